/*
 * Names the keys of the CUSTOM_PARAMS table; each constant's value is the text stored in the NAME
 * column and returned by getKey.
 */
package app.store;

public enum ParamKey {

    COMMENT_GOOGLE_PLAY("COMMENT_GOOGLE_PLAY"),
    COMMENT_GOOGLE_PLAY_MILLIS("COMMENT_GOOGLE_PLAY_MILLIS"),
    INSTR_RESOLVE_NR("INSTR_RESOLVE_NR"),
    INSTR_CHECK_BOARD("INSTR_CHECK_BOARD"),
    INSTR_REWARDED_VIDEO("INSTR_REWARDED_VIDEO"),
    ;

    public String value;

    private ParamKey(final String value) {
        this.value = value;
    }

    public String getKey() {
        return value;
    }

}
