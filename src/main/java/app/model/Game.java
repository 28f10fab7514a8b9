package app.model;

import android.content.Context;

import app.services.AnalyticsEvents;
import app.store.SudokuDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * State of the game: id, timing, board and status.
 * Drives the current game status, computing the game score from the
 * mistakes, hints and checks used. Client implementations can register
 * ModelListener for game events.
 * Each cell keeps up to 4 candidate digits and their count; if the count
 * is 1, the digit is the value of that cell.
 * Serialization is performed in the following way: a semicolon (;) is between
 * each cell, then each candidate digit is written as a character (e.g. 0-9).
 */
public class Game {

    /**
     * Used to create the data store and for analytics calls.
     */
    public final Context context;

    /** Persisted state of the game. */
    public SavedGame state;

    public String name;

    public boolean running;

    public long startedAt;

    public long resumedAt;

    /** Accumulated play time in milliseconds. */
    public long elapsedMillis;

    public int hintCount;

    public Theme theme;

    public int score;

    /**
     * Holds up to 4 candidates per cell. Only the first candidateCounts[r][c] entries are
     * meaningful.
     */
    public int[][][] candidates;

    public int checkCount;

    public int filledCells;

    public int lives;

    /**
     * Only loadBoard sets this, and it only adds to it, so it must be zeroed before a reload.
     */
    public int givenCount;

    /**
     * row and col select the current cell that hints, entries and clearCell act on.
     */
    public int row;

    public int col;

    public boolean[][] fixed;

    public int[][] candidateCounts;

    /**
     * Number of cells currently marked wrong. It must match wrongCells, since isSolved needs it at
     * 0.
     */
    public int conflicts;

    public List<ModelListener> listeners = new ArrayList<ModelListener>();

    /**
     * Counts every wrong entry and is kept across saves. computeScore takes 100 points for each.
     */
    public int mistakes;

    /**
     * Indexed by digit 1 to 9, with slot 0 unused. Only single values not marked wrong are
     * counted.
     */
    public int[] digitCounts;

    public boolean[][] checked;

    /** Timestamp of last pause time; 0 when never started. */
    public long pausedAt;

    /** Timestamp of finish as millis since the epoch, or 0 if not finished. */
    public long finishedAt;

    public boolean[][] wrongCells;

    /** Creates the game from its saved state. */
    public Game(SavedGame state, Context context) {
        this.state = state;
        this.context = context;

        // Restoring here means the arrays exist before any other method runs.
        restore();
    }

    /** Start or restart from a cleared state, no candidates. */
    public void resetState() {
        // The timer stops without saving, since the state is cleared right after. It restarts at
        // the end if it was running.
        boolean wasRunning = running;

        if (wasRunning) stopTimer(false);

        state.setBoard(null);
        state.setProgress(0);
        state.setCurRow(0);
        state.setCurCol(0);
        state.setErrors(0);
        state.setHelps(0);
        state.setChecks(0);
        state.setStartedAt(null);
        state.setFinishedAt(null);
        state.setPoints(0);
        // Lives restart at the difficulty's startingLives.
        state.setLives(state.getDifficulty().getStartingLives());
        state.setElapsedMillis(0);
        // The last finish and its score go too, so the save below neither keeps the board finished
        // nor adds that score to the user's points again.
        finishedAt = 0;
        score = 0;

        // Fields are rebuilt from the cleared state before saving; otherwise saveState would write
        // the old board back.
        restoreFromState();
        saveState();

        if (wasRunning) {
            start();
        }
    }

    /** Resolves the current cell. */
    public void useHint() {
        // With no coin left on the user record, only EMPTY_COINS fires.
        if (createDao().loadUser().getCoins() == 0) {
            fireEvent(GameEvent.EMPTY_COINS);
        } else {
            // Clearing first makes getValues pass this cell to the solver as 0.
            clearCell();
            int helped = SudokuSolver.valueAt(getValues(), row, col);

            // 0 means the solver gave no value, and then no coin is spent.
            if (helped != 0) {
                // The hinted cell is marked fixed like a given. It also counts in hintCount, which
                // costs 50 points each; both are set first, since placing the last digit finishes
                // the board.
                fixed[row][col] = true;
                hintCount++;
                placeValue(helped);
                spendCoin();
                AnalyticsEvents.logResolveNumber(context, this);
            } else {
                AnalyticsEvents.logCannotResolveNumber(context, this);
                fireEvent(GameEvent.CANNOT_RESOLVE);
            }
        }
    }

    /** Starts or resumes the game. */
    public void start() {
        // A solved board is never restarted, so its finish time and score stay.
        if (!running && !isSolved()) {
            running = true;

            long now = System.currentTimeMillis();

            // startedAt is 0 only for a game never started, so level start is logged once, and
            // again after resetState.
            if (startedAt == 0) {
                startedAt = now;
                AnalyticsEvents.logLevelStart(context, this);
            }

            // Marks the start of the current running span, which stopTimer adds to elapsedMillis.
            resumedAt = now;
            fireEvent(GameEvent.STARTED);
        }
    }

    /** Persists all state updates. */
    public final void saveState() {
        // Read before finishedAt is overwritten, so firstFinish is true only on the save that
        // first records a finish.
        boolean playFirstTime = !state.hasFinishedAt();

        // These pairs must mirror the reads in restoreFromState.
        state.setErrors(mistakes);
        state.setHelps(hintCount);
        state.setChecks(checkCount);
        state.setLives(lives);
        state.setCurCol(col);
        state.setCurRow(row);
        state.setBoard(encode());
        // A game never started stores the epoch (0), which restoreFromState turns back into 0.
        state.setStartedAt(new Date(startedAt));
        state.setFinishedAt(finishedAt == 0 ? null : new Date(finishedAt));
        state.setMissingNrs(getRemainingCells());
        state.setElapsedMillis(elapsedMillis);
        state.setPoints(score);
        state.setProgress(getProgressPercent());

        SudokuDao dao = createDao();

        GameRecord record = dao.loadUser();
        record.addPoints(score);
        record.setLastBoardId(state.getId());

        boolean firstFinish = playFirstTime && state.hasFinishedAt();

        if (firstFinish) {
            int nextId = dao.findNextBoardId(state.getOrder());

            // 0 means no next board was found, so the last board id set above is kept.
            if (nextId != 0) {
                record.setLastBoardId(nextId);
            }
        }

        dao.saveBoard(state, record, firstFinish);
    }

    /** Spends one coin. */
    public final void spendCoin() {
        SudokuDao dao = createDao();

        GameRecord record = dao.loadUser();
        record.addCoins(-1);
        dao.saveUser(record);

        GameEvent event;

        // EMPTED_COINS marks the spend that reaches zero. EMPTY_COINS fires when there is no coin
        // left to spend.
        if (record.getCoins() == 0) {
            AnalyticsEvents.logEmptyCoins(context, this);
            event = GameEvent.EMPTED_COINS;
        } else {
            event = GameEvent.SPEND_COIN;
        }

        fireEvent(event);
    }

    /** Computes the current score. */
    public final int computeScore() {
        // Example: HARD has a base of 4000, and 6 minutes played gives 2 periods, so 2000. Then 2
        // mistakes, 3 hints and 1 check take 200, 150 and 25, leaving 1625. Under 3 minutes, no
        // division happens.
        int score = state.getDifficulty().getScoreBase();
        // The base score is divided by the number of 3-minute periods played.
        double periods = elapsedMillis / 180000.0;

        // The compound assignment truncates the double result back to int.
        if (periods > 1) score /= periods;

        score -= mistakes * 100;
        score -= hintCount * 50;
        score -= checkCount * 25;

        // The score never drops below 100.
        if (score < 100) {
            score = 100;
        }

        return score;
    }

    /** Sets a value. */
    public final void setCellValue(int value) {
        // count is the number of candidates before this entry. At most 4 are kept, so a fifth
        // entry is ignored.
        int count = candidateCounts[row][col];

        if (count == 4) return;

        // Already set, should not repeat.
        if (count == 1 && candidates[row][col][0] == value) return;

        // After this, count holds the new number of candidates.
        candidates[row][col][count] = value;
        count++;
        candidateCounts[row][col]++;
        checked[row][col] = false;

        boolean oldWrongMark = wrongCells[row][col];
        boolean gameOver = false;
        boolean lifeLost = false;

        // Tests this cell's value against its row, column and box.
        boolean wrongMark = !isCellValid(row, col);

        // The assignment stores the new mark. Any entry that leaves the cell wrong counts a
        // mistake and costs a life, even if the cell was already wrong.
        if (wrongCells[row][col] = wrongMark) {
            mistakes++;
            lifeLost = true;

            // Game over fires only when lives reach exactly 0.
            if (--lives == 0) {
                gameOver = true;
            }
        }

        // conflicts changes only when the mark flips, so it keeps counting marked cells.
        if (wrongMark && !oldWrongMark) {
            conflicts++;
        } else if (!wrongMark && oldWrongMark) {
            conflicts--;
        }

        // Count 1 means the cell just became a single value. Count 2 means a value just turned
        // into pencil marks, so the old value leaves filledCells and digitCounts.
        if (count == 1) {
            filledCells++;

            if (!wrongMark) {
                digitCounts[value]++;
            }

            finishIfSolved();
        } else if (count == 2) {
            filledCells--;

            if (!oldWrongMark) {
                digitCounts[candidates[row][col][0]]--;
            }
        }

        // The former single value no longer stands, so peers marked wrong for matching it are
        // cleared.
        if (count == 2) {
            clearWrongPeers(candidates[row][col][count - 2]);
        }

        // Events fire after every counter is updated, so listeners see the final state.
        if (lifeLost) {
            fireEvent(GameEvent.LOSE_LIFE);
        }

        if (gameOver) {
            gameOver();
        }
    }

    /** Copies all candidates to another array. */
    public void copyCandidates(int row, int col, int[] copy) {
        // copy must hold at least the cell's candidate count; only that many entries are written.
        int count = candidateCounts[row][col];

        for (int i = 0; i < count; i++) {
            copy[i] = candidates[row][col][i];
        }
    }

    /** Adds a listener of state changes. */
    public void addListener(ModelListener listener) {
        listeners.add(listener);
    }

    /** Notifies all model listeners of an event. */
    public final void fireEvent(GameEvent event) {
        // Listeners are called in the order they were added.
        for (ModelListener l : listeners) {
            switch (event) {
                case CANNOT_RESOLVE: l.onCannotResolve();      break;
                case CHECK_OK:       l.onCheckOk();           break;
                case CHECK_NOK:      l.onCheckFailed();   break;
                case EMPTED_COINS:   l.onGameUpdated();          break;
                case EMPTY_COINS:    l.onNoMoreCoins();         break;
                case FINISHED:       l.onBoardFinished();              break;
                case GAME_OVER:      l.onGameOver();               break;
                case SPEND_COIN:     l.onGameUpdated();             break;
                case STARTED:        l.onStateChanged();               break;
                case LOSE_LIFE:      l.onMistake();             break;
            }
        }
    }

    /** Initializes the board and pencil marks from the string version. */
    public void loadBoard(String board, String marks) {
        // Expects fresh arrays and zeroed counters, as restoreFromState provides, because the
        // counts only add up.
        int row = 0;
        int col = 0;

        for (int i = 0; i < board.length(); i++) {
            // One digit per cell, row by row. A non-digit character makes parseInt throw.
            int digit = Integer.parseInt(board.substring(i, i + 1));

            if (digit != 0) {
                candidates[row][col][0] = digit;
                candidateCounts[row][col] = 1;
                // Given digits are fixed and counted in givenCount, which getProgressPercent
                // subtracts.
                fixed[row][col] = true;
                givenCount++;
                filledCells++;
                digitCounts[digit]++;
            }

            if (++col >= 9) {
                row++;
                col = 0;
            }
        }

        if (marks != null && marks.length() > 0) {
            // One entry per cell. An empty entry leaves the cell empty.
            String[] cells = marks.split(";");
            row = 0;
            col = 0;

            for (int i = 0; i < cells.length; i++) {
                String bits = cells[i];

                // Fixed cells keep their given digit, but their entry still moves the position on.
                if (bits.length() > 0 && !fixed[row][col]) {
                    for (int n = 0; n < bits.length(); n++) {
                        int value = Character.getNumericValue(bits.charAt(n));
                        candidates[row][col][candidateCounts[row][col]] = value;
                        candidateCounts[row][col]++;

                        // The cell is checked once, when its last candidate is in.
                        if (n == bits.length() - 1 && !isCellValid(row, col)) {
                            wrongCells[row][col] = true;
                            conflicts++;
                        }

                        // A one-character entry is a value. Longer entries are pencil marks and
                        // are not counted as filled. A value marked wrong is not counted in
                        // digitCounts, as in setCellValue.
                        if (bits.length() == 1) {
                            if (!wrongCells[row][col]) {
                                digitCounts[value]++;
                            }
                            filledCells++;
                        }
                    }
                }

                if (++col >= 9) {
                    row++;
                    col = 0;
                }
            }
        }
    }

    /** Stops the clock. */
    public void stopTimer(boolean save) {
        // Returning when already stopped keeps the running span from being added twice.
        if (!running) return;

        running = false;
        pausedAt = System.currentTimeMillis();
        elapsedMillis += pausedAt - resumedAt;

        // Callers that save on their own, such as finish and resetState, pass false.
        if (save) {
            saveState();
        }
    }

    /** Returns true if the cell is valid. */
    public final boolean isCellValid(int row, int col) {
        // An empty cell and a cell with pencil marks are always valid. A single value is wrong
        // only when a peer in its row, column or box holds the same value, so a clash elsewhere
        // in those does not reach it.
        if (candidateCounts[row][col] != 1) return true;
        int value = candidates[row][col][0];

        for (int i = 0; i < 9; i++) {
            // The i-th cell of the box, counted from its top-left corner.
            int r = boxOrigin(row) + i / 3;
            int c = boxOrigin(col) + i % 3;

            if ((i != col && candidateCounts[row][i] == 1 && candidates[row][i][0] == value)
                    || (i != row && candidateCounts[i][col] == 1 && candidates[i][col][0] == value)
                    || ((r != row || c != col) && candidateCounts[r][c] == 1
                            && candidates[r][c][0] == value)) {
                return false;
            }
        }

        return true;
    }

    /** Checks the board with the solver, spending one coin. */
    public void checkAnswers() {
        if (createDao().loadUser().getCoins() > 0) {
            // A fresh array drops any earlier check marks before it goes to the solver.
            checked = new boolean[9][9];
            boolean result = SudokuSolver.minimizePuzzle(
                    getValues(), fixed, checked);

            fireEvent(result ? GameEvent.CHECK_OK : GameEvent.CHECK_NOK);
            // Each check costs a coin and 25 points in computeScore.
            checkCount++;
            spendCoin();
            AnalyticsEvents.logCheckBoard(context, this, result);
        } else {
            fireEvent(GameEvent.EMPTY_COINS);
        }
    }

    /** Returns true if no digit is used more than once in this column. */
    public final boolean isColumnUnique(int col) {
        // Size 10 lets digits 1 to 9 index it directly. Cells with pencil marks are skipped.
        boolean[] valuesSeen = new boolean[10];

        for (int i = 0; i < 9; i++) {
            if (candidateCounts[i][col] == 1) {
                int value = candidates[i][col][0];

                if (valuesSeen[value]) {
                    return false;
                }

                valuesSeen[value] = true;
            }
        }

        return true;
    }

    /** Returns true if no digit is used more than once in this 3x3 box. */
    public final boolean isBoxUnique(int row, int col) {
        // row and col must be the top-left corner of a box from boxOrigin. Above 6, the indexes
        // run past the grid.
        int rs = row + 2;
        int cs = col + 2;
        boolean[] valuesSeen = new boolean[10];

        for (int r = row; r <= rs; r++) {
            for (int c = col; c <= cs; c++) {
                if (candidateCounts[r][c] == 1) {
                    int value =  candidates[r][c][0];

                    if (valuesSeen[value]) {
                        return false;
                    }

                    valuesSeen[value] = true;
                }

            }
        }

        return true;
    }

    public int getValue(int r, int c) {
        // Only meaningful when the cell holds exactly one candidate.
        return candidates[r][c][0];
    }

    /** Finishes the game when solved. */
    public final void finishIfSolved() {
        if (isSolved()) {
            finish();
        }
    }

    /** Returns true if no digit is used more than once in this row. */
    public final boolean isRowUnique(int row) {
        boolean[] valuesSeen = new boolean[10];

        for (int i = 0; i < 9; i++) {
            if (candidateCounts[row][i] == 1) {
                int value = candidates[row][i][0];

                if (valuesSeen[value]) {
                    return false;
                }

                valuesSeen[value] = true;
            }
        }

        return true;
    }

    /** Returns the index of the candidate in the current cell, or -1. */
    public final int indexOfCandidate(int candidate) {
        for (int i = 0; i < candidateCounts[row][col]; i++) {
            if (candidates[row][col][i] == candidate) return i;
        }

        return -1;
    }

    public int getCandidateCount(int row, int col) {
        return candidateCounts[row][col];
    }

    /** Erases all candidates from the current cell. */
    public void clearCell() {
        // An empty cell has nothing to undo.
        if (candidateCounts[row][col] == 0) return;
        // Read before the mark is cleared, because digitCounts only holds values not marked wrong.
        boolean oldWrongMark = wrongCells[row][col];

        if (wrongCells[row][col]) {
            wrongCells[row][col] = false;
            conflicts--;
        }

        if (candidateCounts[row][col] == 1) {
            filledCells--;

            if (!oldWrongMark) {
                digitCounts[candidates[row][col][0]]--;
            }
        }

        // Peers marked wrong for matching the first candidate are cleared before the count drops
        // to 0.
        clearWrongPeers(candidates[row][col][0]);
        candidateCounts[row][col] = 0;
    }

    public int getDigitCount(int value) {
        return digitCounts[value];
    }

    public final SudokuDao createDao() {
        return new SudokuDao(context);
    }

    public boolean isMarkedWrong(int row, int col) {
        return wrongCells[row][col];
    }

    public final void finish() {
        // Stopping without saving lets the single save below include finishedAt and score.
        stopTimer(false);
        // If the timer was already stopped, the last pause time becomes the finish time.
        finishedAt = pausedAt;
        score = computeScore();
        saveState();

        AnalyticsEvents.logLevelEnd(context, this);
        fireEvent(GameEvent.FINISHED);
    }

    /** Returns true if all 9 instances of the value are in the grid. */
    public boolean isDigitComplete(int value) {
        // Values marked wrong are not counted.
        return getDigitCount(value) == 9;
    }

    public boolean isChecked(int row, int col) {
        return checked[row][col];
    }

    public final void gameOver() {
        // pause saves the state before listeners hear of the game over.
        pause();
        fireEvent(GameEvent.GAME_OVER);
    }

    /**
     * Clears the wrong marks of cells holding the digit in the current row,
     * column and box.
     */
    public final void clearWrongPeers(int digit) {
        // Only cells marked wrong whose single value equals the digit are cleared. Each lowers
        // conflicts by one, and its value now counts in digitCounts.
        for (int i = 0; i < 9; i++) {
            if (i != row && wrongCells[i][col]
                    && candidateCounts[i][col] == 1
                    && candidates[i][col][0] == digit) {
                wrongCells[i][col] = false;
                conflicts--;
                digitCounts[digit]++;
            }
        }

        for (int i = 0; i < 9; i++) {
            if (i != col && wrongCells[row][i]
                    && candidateCounts[row][i] == 1
                    && candidates[row][i][0] == digit) {
                wrongCells[row][i] = false;
                conflicts--;
                digitCounts[digit]++;
            }
        }

        int rs = boxOrigin(row);
        int cs = boxOrigin(col);

        for (int r = rs; r < (rs + 3); r++) {
            for (int c = cs; c < (cs + 3); c++) {
                // Cells sharing the row or column were handled by the loops above, so they are
                // skipped here.
                if (r != row && c != col
                        && wrongCells[r][c]
                        && candidateCounts[r][c] == 1
                        && candidates[r][c][0] == digit) {
                    wrongCells[r][c] = false;
                    conflicts--;
                    digitCounts[digit]++;
                }
            }
        }
    }

    public boolean isFixed(int row, int col) {
        return fixed[row][col];
    }

    /** Returns the stringified version of the current board. */
    public String encode() {
        // Always writes 81 entries with 80 semicolons. Example: a cell holding 5, an empty cell
        // and a cell marked 1 and 2 give "5;;12".
        StringBuilder sb = new StringBuilder(1000);

        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
                if (row > 0 || col > 0) {
                    sb.append(';');
                }

                for (int i = 0; i < candidateCounts[row][col]; i++) {
                    sb.append(
                            Character.forDigit(candidates[row][col][i], 10));
                }
            }
        }

        return sb.toString();
    }

    public void setCol(int col) {
        this.col = col;
    }

    public boolean hasSameValueAsCurrent(int row, int col) {
        // Both cells must hold a single value. Pencil marks never match.
        if (candidateCounts[this.row][this.col] != 1) return false;
        if (candidateCounts[row][col] != 1) return false;

        return candidates[row][col][0] == candidates[this.row][this.col][0];
    }

    public int getCol() {
        return col;
    }

    public void placeValue(int value) {
        // If the value is not already among several candidates, setCellValue adds it as another
        // pencil mark.
        int index = indexOfCandidate(value);

        // The value is already one of several candidates: clear the cell first.
        if (candidateCounts[row][col] > 1 && index >= 0) {
            clearCell();
        }

        setCellValue(value);
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    /** Returns the first index of the 3x3 box containing the given index. */
    public final int boxOrigin(int x) {
        // 0 to 2 map to 0, 3 to 5 map to 3, and 6 to 8 map to 6. Any other value gives 0.
        switch (x) {
            case 0: case 1: case 2: return 0;
            case 3: case 4: case 5: return 3;
            case 6: case 7: case 8: return 6;
        }

        return 0;
    }

    public String getElapsedText() {
        // While running, the open span since resumedAt is added without being stored.
        return Utils.formatElapsed(running
                ? elapsedMillis + (System.currentTimeMillis() - resumedAt)
                : elapsedMillis);
    }

    public String getName() {
        return name;
    }

    public Theme getTheme() {
        return theme;
    }

    public int getScore() {
        return score;
    }

    public int getProgressPercent() {
        // Example: 30 givens and 45 filled cells give 100 * 15 / 51 = 29, rounded down by integer
        // division.
        return 100 * (filledCells - givenCount) / (81 - givenCount);
    }

    public int getHintCount() {
        return hintCount;
    }

    public int getLives() {
        return lives;
    }

    /** Returns the number of cells in the grid without a single value. */
    public int getRemainingCells() {
        return 81 - filledCells;
    }

    public long getElapsedSeconds() {
        // Excludes the running span and truncates to whole seconds.
        return elapsedMillis / 1000;
    }

    /**
     * Returns an array with the currently selected values (cells with pencil
     * marks are returned as zeroes).
     */
    public final int[][] getValues() {
        int[][] values = new int[9][9];

        for (int row = 0; row < 9; row++) {
            for (int col = 0; col < 9; col++) {
                if (candidateCounts[row][col] == 1) {
                    values[row][col] = candidates[row][col][0];
                }
            }
        }

        return values;
    }

    /** Initializes all fields from the saved state, resetting it when out of lives. */
    public void restore() {
        // Out of lives means 0 or fewer. The game then restarts with the difficulty's starting
        // lives.
        if (state.isOutOfLives()) {
            resetState();
        } else {
            restoreFromState();
        }
    }

    public boolean isCurrentFixed() {
        return fixed[row][col];
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Returns true if all 81 cells hold a single value and no cell is marked
     * wrong.
     */
    public boolean isSolved() {
        // A full board with any cell marked wrong is not solved.
        return filledCells == 81 && conflicts == 0;
    }

    public final void restoreFromState() {
        // Every array and counter is rebuilt because loadBoard only adds to them.
        candidates = new int[9][9][4];
        candidateCounts = new int[9][9];
        checked = new boolean[9][9];
        wrongCells = new boolean[9][9];
        fixed = new boolean[9][9];
        digitCounts = new int[10];
        givenCount = 0;
        filledCells = 0;
        conflicts = 0;
        name = state.getName();
        lives = state.getLives();
        // These reads mirror saveState.
        row = state.getCurRow();
        col = state.getCurCol();
        startedAt = state.getStartedAt() == null
                ? 0 : state.getStartedAt().getTime();
        elapsedMillis = state.getElapsedMillis();
        mistakes = state.getErrors();
        hintCount = state.getHelps();
        checkCount = state.getChecks();
        theme = state.getTheme();

        // The givens load before the saved board, so fixed cells are known when the entries are
        // applied.
        loadBoard(state.getPuzzle(), state.getBoard());
    }

    /** Pauses the game. */
    public void pause() {
        // Unlike stopTimer(false), this also saves the state.
        stopTimer(true);
    }

}
