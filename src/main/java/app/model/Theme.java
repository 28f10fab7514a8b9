/*
 * Symbol sets for the board, each with a numeric id looked up by fromId and a flag for picture
 * themes. Only the first three carry nine text symbols, read through getSymbol with a 1-based
 * index. The picture-based ones pass no symbols, so their array is empty.
 */
package app.model;

/** Game themes available to use. */
public enum Theme {

    NUMBERS(1, false, "1", "2", "3", "4", "5", "6", "7", "8", "9"),
    ROMANS(2, false, "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX"),
    LETTERS(3, false, "A", "B", "C", "D", "E", "F", "G", "H", "I"),
    FRUITS(4, true), ANIMALS(5, true), GEOMETRY(6, true), FAST_FOOD(7, true),
    ECOLOGY(8, true), TOWN(9, true), BODY(10, true), WEATHER(11, true),
    SCHOOL(12, true), ORIGAMI(13, true), GAMES(14, true), LAND(15, true),
    AUTO(16, true), SPACE(17, true), ANIMALS2(18, true), BALLS(19, true),
    CASINO(20, true), ALIEN(21, true), FLAGS(22, true), INSECTS(23, true),
    FLOWERS(24, true), HATS(25, true), SHOES(26, true), PEOPLE(27, true);

    public final int id;

    public final boolean pictureBased;

    public final String[] symbols;

    Theme(int id, boolean pictureBased, String... symbols) {
        this.id = id;
        this.pictureBased = pictureBased;
        this.symbols = symbols;
    }

    /** Returns an instance using its ID. */
    public static Theme fromId(int id) {
        for (Theme t : values()) {
            // An id that no constant has returns null.
            if (t.getId() == id) return t;
        }

        return null;
    }

    /** Returns the symbol of the theme for the 1-based index. */
    public String getSymbol(int index) {
        // Index 1 gives symbols[0], so ROMANS.getSymbol(4) returns IV. Index 0 or 10, or any index
        // on a picture theme, throws ArrayIndexOutOfBoundsException.
        return symbols[index - 1];
    }

    public int getId() {
        return id;
    }

    public boolean isPictureBased() {
        return pictureBased;
    }

}
