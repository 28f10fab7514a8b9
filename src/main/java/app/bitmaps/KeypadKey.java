/*
 * Describes the keys of a keypad laid out in two groups, each key covering a span of positions
 * within its group, with an optional digit and two flags. lookup turns a group and a selected
 * position back into a key by scanning every constant against start..getEnd(). Keys with a value
 * enter that digit; keys without one are actions handled by name elsewhere.
 */
package app.bitmaps;

public enum KeypadKey {
    /**
     * GET_COINS is the only key two positions wide (positions 0 and 1 of group 0); in each group
     * the spans together cover positions 0 to 7 without overlap, so lookup finds at most one key.
     */
    GET_COINS(0,0,2, null,false,false),
    NUMBER_1(0,2,1, 1,true,true),
    NUMBER_2(0,3,1, 2,true,true),
    NUMBER_3(0,4,1, 3,true,true),
    NUMBER_4(0,5,1, 4,true,true),
    NUMBER_5(0,6,1, 5,true,true),
    RESOLVE(0,7,1, null,true,true),
    TOGGLE_MUSIC(1,0,1, null,false,false),
    RESTART_BOARD(1,1,1, null,false,true),
    NUMBER_6(1,2,1, 6,true,true),
    NUMBER_7(1,3,1, 7,true,true),
    NUMBER_8(1,4,1, 8,true,true),
    NUMBER_9(1,5,1, 9,true,true),
    CLEAR(1,6,1, null,true,true),
    CHECK_BOARD(1,7,1, null,false,true);



    public final int group;
    public final int start;
    public final int length;
    /**
     * Null for every action key; hasValue tests exactly this, so callers can split digits from
     * actions.
     */
    public final Integer value;
    public final boolean selectionNeeded;
    public final boolean boardAction;

    KeypadKey(int group, int start, int length, Integer value, boolean selectionNeeded, boolean boardAction) {
        this.group = group;
        this.start = start;
        this.length = length;
        this.value = value;
        this.selectionNeeded = selectionNeeded;
        this.boardAction = boardAction;
    }

    // Finds the key of the given group whose span [start, end] contains the selected position.
    public static KeypadKey lookup(int currentGroup, int selectedKey) {
        for(KeypadKey k : values()){
            if (k.getGroup() == currentGroup && (selectedKey>=k.getStart() && selectedKey<=k.getEnd())){
                return k;
            }
        }
        // Reached for a position outside 0..7 or an unknown group, e.g. lookup(2, 0) or lookup(0,
        // 8).
        return null;
    }

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }

    /**
     * Inclusive end: GET_COINS gives 0 + 2 - 1 = 1, and a one-wide key gives its own start.
     */
    public int getEnd(){
        return start + length - 1;
    }

    public Integer getValue() {
        return value;
    }

    public int getGroup() {
        return group;
    }

    public boolean isSelectionNeeded() {
        return selectionNeeded;
    }

    public boolean isBoardAction() {
        return boardAction;
    }

    public boolean hasValue() {
        return value!=null;
    }
}
