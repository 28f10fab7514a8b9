/*
 * Solves 9×9 Sudoku grids held as int arrays in which 0 marks an empty cell. Board keeps its own
 * copy of the grid and fills it in place with two kinds of pass: a cell with only one possible
 * digit, and a box with only one possible cell for a digit. propagate alternates these passes
 * until the board is full, contradicts itself or stalls. On a stall, search tries every allowed
 * digit in every empty cell on copies, propagates each copy and recurses depth-first, recording
 * expanded boards in visited and throwing past a fixed count. solve runs this on the instance's
 * board, and valueAt and minimizePuzzle wrap it as static helpers.
 */
package app.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SudokuSolver {

    /**
     * TRUE means every cell is filled, FALSE that progress stopped with empty cells left, and
     * ERROR that an empty cell or a missing digit has no legal place left.
     */
    public enum SolveState {TRUE, FALSE, ERROR}

    public static class Board {

        /**
         * Indexed [row][col] with values 0 to 9. The blocked and tally arrays are indexed by these
         * values, so they need length 10.
         */
        public int[][] cells;

        /**
         * Copies the grid, so changes to the board never reach the caller's array, and copies made
         * by copy() are independent of each other.
         */
        public Board(int[][] grid) {
            cells = copyGrid(grid);
        }

        public Board copy() {
            return new Board(cells);
        }

        /**
         * Maps a row or column index to the first index of its 3-wide band. For example, 4 gives 3
         * and 7 gives 6, and any index outside 0 to 8 falls to 0.
         */
        public final int boxStart(int index) {
            switch (index) {
                case 0:
                case 1:
                case 2:
                    return 0;
                case 3:
                case 4:
                case 5:
                    return 3;
                case 6:
                case 7:
                case 8:
                    return 6;
                default:
                    return 0;
            }
        }

        /**
         * Repeats passes until one makes no progress. progressFlag[0] tells whether the call placed
         * any digit. FALSE means some empty cell stayed open. ERROR returns at once and keeps the
         * digits placed so far.
         */
        public SolveState applySingles(boolean[] progressFlag) {
            boolean guard;
            boolean accept;
            progressFlag[0] = false;
            do {
                guard = false;
                // accept is reset on every pass, so only the final pass, which placed nothing,
                // decides the result. A board with no empty cells skips every cell and returns
                // TRUE.
                accept = true;
                for (int r = 0; r < 9; r++) {
                    for (int c = 0; c < 9; c++) {
                        if (cells[r][c] == 0) {
                            SolveState st = fillCell(r, c);
                            switch (st) {
                                case FALSE:
                                    accept = false;
                                    break;
                                case TRUE:
                                    progressFlag[0] = true;
                                    guard = true;
                                    break;
                                case ERROR:
                                    return SolveState.ERROR;
                            }
                        }
                    }
                }
            } while (guard);
            if (accept) {
                return SolveState.TRUE;
            } else {
                return SolveState.FALSE;
            }
        }

        /**
         * br and bc are box coordinates from 0 to 2, scaled by 3 to reach the box's top-left cell.
         * tally is cleared first so one array can serve many checks.
         */
        public final boolean hasBoxConflict(int br, int bc, boolean[] tally) {
            Arrays.fill(tally, false);
            int r0 = br * 3;
            int c0 = bc * 3;
            for (int r = r0; r < r0 + 3; r++) {
                for (int c = c0; c < c0 + 3; c++) {
                    if (cells[r][c] != 0) {
                        // A digit already marked in this box is a repeat, so the check stops at
                        // the first duplicate.
                        if (tally[cells[r][c]]) {
                            return true;
                        }
                        tally[cells[r][c]] = true;
                    }
                }
            }
            return false;
        }

        public final boolean hasColumnConflict(int c, boolean[] tally) {
            Arrays.fill(tally, false);
            for (int r = 0; r < 9; r++) {
                if (cells[r][c] != 0) {
                    if (tally[cells[r][c]]) {
                        return true;
                    }
                    tally[cells[r][c]] = true;
                }
            }
            return false;
        }

        /**
         * Returns flags for digits 1 to 9 that already appear in the cell's row, column or box.
         * Index 0 stays false because the mark methods skip zeros.
         */
        public boolean[] blockedDigits(int r, int c) {
            boolean[] blocked = new boolean[10];
            markColumn(c, blocked);
            markRow(r, blocked);
            markBox(r, c, blocked);
            return blocked;
        }

        public SolveState propagate() {
            // Both flags start true, so the first round always runs the hidden-singles pass even
            // when the singles pass placed nothing.
            boolean[] singleFlag = new boolean[]{true};
            boolean[] hiddenFlag = new boolean[]{true};
            SolveState result;
            while (true) {
                SolveState s1 = applySingles(singleFlag);
                // TRUE (board full) or ERROR (contradiction) ends propagation at once. Only FALSE,
                // meaning empty cells remain, goes on to the next step.
                if (s1 != SolveState.FALSE) {
                    result = s1;
                    break;
                }
                // Here hiddenFlag still holds the result of the previous round. Another
                // hidden-singles pass is worth running only if something changed since then.
                if (singleFlag[0] || hiddenFlag[0]) {
                    SolveState s2 = applyHiddenSingles(hiddenFlag);
                    if (s2 != SolveState.FALSE) {
                        result = s2;
                        break;
                    }
                    // Loops again if either pass placed a digit in this round. Once neither did,
                    // the board has stalled and FALSE is returned for search to branch on.
                    if (singleFlag[0] || hiddenFlag[0]) {
                        continue;
                    }
                }
                result = SolveState.FALSE;
                break;
            }
            return result;
        }

        /**
         * The result of freeDigit decides the outcome: 0 leaves the cell empty as FALSE, -1
         * means no digit fits and gives ERROR, and any other value is written into the cell.
         */
        public SolveState fillCell(int r, int c) {
            // The digit is written straight into cells, so later cells in the same applySingles
            // pass already see it as blocking.
            int digit = freeDigit(blockedDigits(r, c));
            if (digit == 0) {
                return SolveState.FALSE;
            }
            if (digit == -1) {
                return SolveState.ERROR;
            }
            cells[r][c] = digit;
            return SolveState.TRUE;
        }

        // For each box, places a missing digit when only one cell of the box is left free for it
        public SolveState applyHiddenSingles(boolean[] updateFlag) {
            boolean pass;
            int total = 0;
            // updateFlag[0] tells whether the call placed any digit, pass whether the last pass did.
            updateFlag[0] = false;
            do {
                pass = false;
                total = 0;
                for (int bRow = 0; bRow < 9; bRow += 3) {
                    for (int bCol = 0; bCol < 9; bCol += 3) {
                        // For the current box, grid marks filled cells by their offset in the box
                        // and digitSeen marks the digits already present.
                        boolean[] digitSeen = new boolean[10];
                        boolean[][] grid = new boolean[3][3];
                        int r;
                        int c;
                        int count = 0;
                        for (r = bRow; r < bRow + 3; r++) {
                            for (c = bCol; c < bCol + 3; c++) {
                                if (cells[r][c] != 0) {
                                    grid[r - bRow][c - bCol] = true;
                                    digitSeen[cells[r][c]] = true;
                                    count++;
                                }
                            }
                        }
                        total += count;
                        // A full box has no missing digit to place, so it is skipped.
                        if (count != 9) {
                            for (int digit = 1; digit < 10; digit++) {
                                if (!digitSeen[digit]) {
                                    // shadow starts as the filled cells. It then gains each box
                                    // cell ruled out for this digit, and itemsToCheck counts the
                                    // cells covered so far.
                                    boolean[][] shadow = copyMask(grid);
                                    int itemsToCheck = count;
                                    for (r = bRow; r < bRow + 3; r++) {
                                        // The scan covers the whole row. Since the digit is
                                        // missing from this box, any match lies outside it and
                                        // rules out all three box cells in that row.
                                        for (c = 0; c < 9; c++) {
                                            if (cells[r][c] == digit) {
                                                for (int i = 0; i < 3; i++) {
                                                    if (!shadow[r - bRow][i]) {
                                                        itemsToCheck++;
                                                        shadow[r - bRow][i] = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The same cover is applied by column. A column holding the
                                    // digit elsewhere rules out the three box cells in that
                                    // column.
                                    for (c = bCol; c < bCol + 3; c++) {
                                        for (r = 0; r < 9; r++) {
                                            if (cells[r][c] == digit) {
                                                for (int i = 0; i < 3; i++) {
                                                    if (!shadow[i][c - bCol]) {
                                                        itemsToCheck++;
                                                        shadow[i][c - bCol] = true;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // All nine cells covered means the digit has no place in this
                                    // box, so the board is contradictory. For example, 6 filled
                                    // cells plus 3 cells covered by the digit's rows and columns
                                    // give 9.
                                    if (itemsToCheck == 9) {
                                        return SolveState.ERROR;
                                    }
                                    // Exactly 8 covered leaves one cell. For example, 5 filled
                                    // cells plus 2 cells from one row and 1 from one column give
                                    // 8, so the digit goes into the single uncovered cell.
                                    if (itemsToCheck == 8) {
                                        outer:
                                        for (int i = 0; i < 3; i++) {
                                            for (int j = 0; j < 3; j++) {
                                                if (!shadow[i][j]) {
                                                    count++;
                                                    // grid and count are updated too, so the next
                                                    // missing digit of this box treats the new cell as
                                                    // filled.
                                                    grid[i][j] = true;
                                                    cells[i + bRow][j + bCol] = digit;
                                                    updateFlag[0] = true;
                                                    pass = true;
                                                    total++;
                                                    break outer;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } while (pass);
            if (total == 81) {
                return SolveState.TRUE;
            } else {
                return SolveState.FALSE;
            }
        }

        public final void markBox(int r, int c, boolean[] blocked) {
            // Uses boxStart on both coordinates to scan the 3×3 box that contains (r, c).
            for (int row = boxStart(r); row < boxStart(r) + 3; row++) {
                for (int col = boxStart(c); col < boxStart(c) + 3; col++) {
                    if (cells[row][col] > 0) {
                        blocked[cells[row][col]] = true;
                    }
                }
            }
        }

        public final boolean hasRowConflict(int r, boolean[] tally) {
            Arrays.fill(tally, false);
            for (int c = 0; c < 9; c++) {
                if (cells[r][c] != 0) {
                    if (tally[cells[r][c]]) {
                        return true;
                    }
                    tally[cells[r][c]] = true;
                }
            }
            return false;
        }

        // The one free digit when exactly one is free, -1 when every digit is blocked, 0 when
        // several are free
        public final int freeDigit(boolean[] blocked) {
            int free = -1;
            for (int d = 1; d <= 9; d++) {
                if (!blocked[d]) {
                    // A second free digit ends the scan early with 0. For example, if only 4 is
                    // free the result is 4, and if 4 and 7 are free it is 0.
                    if (free != -1) {
                        return 0;
                    }
                    free = d;
                }
            }
            return free;
        }

        public final void markColumn(int c, boolean[] blocked) {
            for (int r = 0; r < 9; r++) {
                if (cells[r][c] > 0) {
                    blocked[cells[r][c]] = true;
                }
            }
        }

        /**
         * Checks the given digits for repeats in all 9 columns, 9 rows and 9 boxes, reusing one
         * tally array that each check clears.
         */
        public boolean hasConflict() {
            boolean[] tally = new boolean[10];
            for (int c = 0; c < 9; c++) {
                if (hasColumnConflict(c, tally)) {
                    return true;
                }
            }
            for (int r = 0; r < 9; r++) {
                if (hasRowConflict(r, tally)) {
                    return true;
                }
            }
            for (int br = 0; br < 3; br++) {
                for (int bc = 0; bc < 3; bc++) {
                    if (hasBoxConflict(br, bc, tally)) {
                        return true;
                    }
                }
            }
            return false;
        }

        public final void markRow(int r, boolean[] blocked) {
            for (int c = 0; c < 9; c++) {
                if (cells[r][c] > 0) {
                    blocked[cells[r][c]] = true;
                }
            }
        }

        /**
         * Compares all 81 cells, so two boards with the same digits count as equal. visited relies
         * on this together with hashCode.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            Board that = (Board) obj;
            for (int r = 0; r < 9; r++) {
                for (int c = 0; c < 9; c++) {
                    if (cells[r][c] != that.cells[r][c]) {
                        return false;
                    }
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            // XOR of all cell values, so equal boards always hash alike. Values up to 9 keep the
            // hash between 0 and 15.
            int h = 0;
            for (int r = 0; r < 9; r++) {
                for (int c = 0; c < 9; c++) {
                    h ^= cells[r][c];
                }
            }
            return h;
        }

        @Override
        public String toString() {
            // Produces nine lines of space-separated digits, with zeros shown for empty cells.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 9; i++) {
                for (int j = 0; j < 9; j++) {
                    sb.append(cells[i][j]).append(" ");
                }
                sb.append("\n");
            }
            return sb.toString();
        }
    }

    /**
     * Boards already expanded by search on this solver. Its size also serves as the bound on how
     * much search may explore.
     */
    public Set<Board> visited = new HashSet<Board>();
    /**
     * The board that solve works on. On success it is replaced by the solved board.
     */
    public Board board;

    public SudokuSolver(int[][] grid) {
        board = new Board(grid);
    }

    /**
     * Solves a separate copy and reads one cell of the solution. It returns 0 when no solution is
     * found, including when search hits its limit, and the caller's grid is not changed.
     */
    public static int valueAt(int[][] grid, int row, int col) {
        SudokuSolver solver = new SudokuSolver(grid);
        if (solver.solve()) {
            return solver.board.cells[row][col];
        }
        return 0;
    }

    /**
     * Removes at most one cell: the first nonzero, non-fixed cell in row-major order. Its
     * row, column and value are recorded. Nothing changes when no such cell exists.
     */
    public static void extractFirstCell(int[][] grid, boolean[][] fixed, boolean[][] removed, List<int[]> buffer) {
        // Scans in row-major order, and fixed cells are never taken.
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 9; c++) {
                if (grid[r][c] != 0 && !fixed[r][c]) {
                    buffer.add(new int[]{r, c, grid[r][c]});
                    grid[r][c] = 0;
                    removed[r][c] = true;
                    return;
                }
            }
        }
    }

    /**
     * Returns true at once when grid already solves. Otherwise cells are removed from a copy until
     * the copy solves or none is left, so grid itself is untouched.
     */
    public static boolean minimizePuzzle(int[][] grid, boolean[][] fixed, boolean[][] removed) {
        // fixed cells are never removed. removed gains a mark for each cell taken out, and a mark
        // is cleared only if restoring that cell alone still lets the copy solve.
        SudokuSolver finalSolver = new SudokuSolver(grid);
        if (finalSolver.solve()) {
            return true;
        }
        int[][] current = copyGrid(grid);
        List<int[]> removedBuffer = new ArrayList<int[]>();
        // The loop also ends when no cell is left to remove, as when the fixed cells alone
        // do not solve.
        int extracted;
        // Each round removes the next removable cell. For example, with cells A, B and C removed
        // in that order and the copy first solving after C, the loop below restores A alone, then
        // B alone, while C stays removed.
        do {
            extracted = removedBuffer.size();
            extractFirstCell(current, fixed, removed, removedBuffer);
        } while (extracted < removedBuffer.size() && !(new SudokuSolver(current)).solve());
        // The last removed cell is never restored, since its removal is what made the copy solve
        // (or no cell was left, and every removed mark stays).
        // Each other cell is put back alone, and its removed mark is cleared if the copy still
        // solves. The cell is zeroed again before the next one.
        for (int k = 0; k < removedBuffer.size() - 1; k++) {
            int[] triple = removedBuffer.get(k);
            int r0 = triple[0];
            int c0 = triple[1];
            int val = triple[2];
            current[r0][c0] = val;
            // A new solver is needed on each try because solve changes its own board and fills
            // visited.
            if ((new SudokuSolver(current)).solve()) {
                removed[r0][c0] = false;
            }
            current[r0][c0] = 0;
        }
        return false;
    }

    /**
     * Copies row by row and uses each row's own length, so ragged arrays copy too. No source row
     * is shared with the result.
     */
    public static int[][] copyGrid(int[][] source) {
        int[][] clone = new int[source.length][];
        for (int i = 0; i < source.length; i++) {
            clone[i] = new int[source[i].length];
            System.arraycopy(source[i], 0, clone[i], 0, source[i].length);
        }
        return clone;
    }

    /**
     * Used in applyHiddenSingles so that marking shadow never changes the box's grid of filled
     * cells.
     */
    public static boolean[][] copyMask(boolean[][] source) {
        boolean[][] clone = new boolean[source.length][];
        for (int i = 0; i < source.length; i++) {
            clone[i] = new boolean[source[i].length];
            System.arraycopy(source[i], 0, clone[i], 0, source[i].length);
        }
        return clone;
    }

    public final Board resolveBranch(Board root) {
        // propagate fills root in place, so even a failed branch leaves root partly filled.
        SolveState st = root.propagate();
        switch (st) {
            case FALSE:
                // A stalled board is handed to search, which works on copies of it.
                return search(root);
            case ERROR:
                return null;
            case TRUE:
                return root;
            default:
                return null;
        }
    }

    public final boolean solve() {
        // Rejects grids whose givens already repeat a digit, before anything is filled.
        if (board.hasConflict()) {
            return false;
        }
        try {
            // board may already be changed by propagate here, even when false is returned later.
            Board result = resolveBranch(board);
            if (result != null) {
                board = result;
                return true;
            }
        } catch (IllegalStateException ex) {
        }
        return false;
    }

    // Depth-first search over single-cell guesses, bounded by the number of visited boards
    public final Board search(Board root) {
        // A board already expanded yields nothing new, so it is cut off here.
        if (visited.contains(root)) {
            return null;
        }
        // The limit is checked before adding, so visited grows to 121 boards at most before the
        // throw.
        if (visited.size() > 120) {
            throw new IllegalStateException("Tries limit reached!");
        }
        visited.add(root);
        List<Board> frontier = new ArrayList<Board>();
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 9; c++) {
                // Branches on every empty cell and every allowed digit, not just one cell, so one
                // call can create many children.
                if (root.cells[r][c] == 0) {
                    boolean[] blocked = root.blockedDigits(r, c);
                    for (int d = 1; d < 10; d++) {
                        if (blocked[d]) {
                            continue;
                        }
                        Board nxt = root.copy();
                        nxt.cells[r][c] = d;
                        SolveState st = nxt.propagate();
                        // A child that propagates to a full board is returned at once. FALSE
                        // children are queued, and ERROR children are dropped because the
                        // fall-through into ERROR does nothing.
                        switch (st) {
                            case TRUE:
                                return nxt;
                            case FALSE:
                                frontier.add(nxt);
                            case ERROR:
                        }
                    }
                }
            }
        }
        // Children are explored only after all of them have been generated, in cell and digit
        // order.
        for (Board child : frontier) {
            Board sol = search(child);
            if (sol != null) {
                return sol;
            }
        }
        return null;
    }
}
