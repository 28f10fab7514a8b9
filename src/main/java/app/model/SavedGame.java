package app.model;

/** GameState with the board, the puzzle and the play counters. */
public class SavedGame extends GameState {

    /**
     * Holds each cell's candidates in the semicolon format that Game.encode writes.
     */
    public String board;

    /**
     * Game saves its mistakes here, its move count in filledCells, its check count in row and its
     * selected row in hintCount. restoreFromState reads them back the same way.
     */
    public int checks;

    /**
     * One digit per cell, row by row, with 0 for a cell that is not given.
     */
    public String puzzle;

    public int filledCells;

    public int row;

    public int hintCount;

    public int col;

    public void setBoard(String board) {
        this.board = board;
    }

    public void setPuzzle(String puzzle) {
        this.puzzle = puzzle;
    }

    public void setCol(int col) {
        this.col = col;
    }

    public void setHintCount(int hintCount) {
        this.hintCount = hintCount;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setChecks(int checks) {
        this.checks = checks;
    }

    public void setFilledCells(int filledCells) {
        this.filledCells = filledCells;
    }

    public int getCol() {
        return col;
    }

    public int getHintCount() {
        return hintCount;
    }

    public String getBoard() {
        return board;
    }

    public String getPuzzle() {
        return puzzle;
    }

    public int getRow() {
        return row;
    }

    public int getChecks() {
        return checks;
    }

    public int getFilledCells() {
        return filledCells;
    }
}
