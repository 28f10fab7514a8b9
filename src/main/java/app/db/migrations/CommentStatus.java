/*
 * Maps three statuses to the codes "1"–"3"; fromCode scans values() in order and returns null for
 * any unmatched code, null included.
 */
package app.db.migrations;

public enum CommentStatus {
    DIDNT_COMMENT("1"),
    ALREADY_COMMENTED("2"),
    REMEMBER_LATER("3");
    public String code;

    CommentStatus(String code) {
        this.code = code;
    }

    public static CommentStatus fromCode(String code) {
        for (CommentStatus status : values()) {
            if (status.getCode().equals(code)) return status;
        }
        return null;
    }

    public String getCode() {
        return code;
    }
}
