/*
 * Extends GameState with the fields Game reads in restoreFromState and writes in saveState: the
 * puzzle givens, the encoded board, the mistake, hint and check counts, and the cursor cell.
 */
package app.model;

/** GameState with the board, the puzzle and the play counters. */
public class SavedGame extends GameState {

    /**
     * Cells are joined by semicolons, each holding its candidate digits as characters. One digit
     * is a value, several are pencil marks, and none is an empty cell.
     */
    public String board;

    /** Wrong entries made on this board. */
    public int errors;

    /**
     * One digit character per cell, read row by row, where 0 is an empty cell. Game.loadBoard
     * marks each nonzero digit as a fixed given.
     */
    public String puzzle;

    public int helps;

    public int checks;

    /**
     * Restored as Game's selected row and col, each 0 to 8.
     */
    public int curRow;

    public int curCol;

    public void setBoard(String board) {
        this.board = board;
    }

    public void setPuzzle(String puzzle) {
        this.puzzle = puzzle;
    }

    public void setCurCol(int curCol) {
        this.curCol = curCol;
    }

    public void setCurRow(int curRow) {
        this.curRow = curRow;
    }

    public void setChecks(int checks) {
        this.checks = checks;
    }

    public void setErrors(int errors) {
        this.errors = errors;
    }

    public void setHelps(int helps) {
        this.helps = helps;
    }

    public int getCurCol() {
        return curCol;
    }

    public int getCurRow() {
        return curRow;
    }

    public String getBoard() {
        return board;
    }

    public String getPuzzle() {
        return puzzle;
    }

    public int getChecks() {
        return checks;
    }

    public int getErrors() {
        return errors;
    }

    public int getHelps() {
        return helps;
    }
}
