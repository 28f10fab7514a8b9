/*
 * Tests Game, SudokuSolver and SudokuDao directly, without screens, on a database prepared afresh
 * before each test. A Game is loaded from a stored board and driven the way the keypad would drive
 * it: select a row and column, then call placeValue, useHint or clearCell. The assertions cover
 * the score formula, wrong marks and digit counts, pencil marks, the encoded save, unlocking and
 * the solver's results on the seeded boards.
 */
package telnotia.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.Game;
import app.model.ModelListener;
import app.model.SavedGame;
import app.model.SudokuSolver;
import app.store.SudokuDao;
import app.store.SudokuDbHelper;

/** The rules the board jobs rest on: score, wrong marks, pencil marks, saving, unlocking, solving. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

    final Context context = RuntimeEnvironment.getApplication();
    final SudokuDao dao = new SudokuDao(context);

    /**
     * Creates the database with its seeded boards, so each test loads them from the store.
     */
    @Before
    public void makeDatabase() {
        SudokuDbHelper.prepareDatabase(context);
    }

    Game load(int boardId) {
        return new Game(dao.loadBoard(boardId), context);
    }

    /**
     * placeValue acts on the selected cell, so the row and column are set first.
     */
    static void put(Game game, int row, int col, int digit) {
        game.setRow(row);
        game.setCol(col);
        game.placeValue(digit);
    }

    /** Enters the solution's digit into the open cells among the first `cells` in row order. */
    static void fillSolution(Game game, int cells) {
        int[][] solution = AppDriver.solution(game);
        for (int i = 0; i < cells; i++) {
            if (!game.isFixed(i / 9, i % 9)) {
                put(game, i / 9, i % 9, solution[i / 9][i % 9]);
            }
        }
    }

    /**
     * Board 41 starts from 4000 points. At 6 minutes the time halves it, to 2000. Two mistakes
     * take 200, three hints take 150 and one check takes 25, so the score is 1625. At 2 minutes
     * nothing is halved, giving 3625. With 50 mistakes the result would drop far below zero, but
     * it is held at 100.
     */
    @Test
    public void scoreFallsWithTimeMistakesMovesAndChecksDownTo100() {
        Game hard = load(41);
        hard.elapsedMillis = 6 * 60 * 1000;
        hard.mistakes = 2;
        hard.hintCount = 3;
        hard.checkCount = 1;
        assertEquals(4000 / 2 - 200 - 150 - 25, hard.computeScore());
        hard.elapsedMillis = 2 * 60 * 1000;
        assertEquals(4000 - 200 - 150 - 25, hard.computeScore());
        hard.mistakes = 50;
        assertEquals(100, hard.computeScore());
    }

    /**
     * This relies on (8,8) being open on board 1. The hint there must finish the board once, and
     * save the score to the user's points.
     */
    @Test
    public void hintOnTheLastOpenCellFinishesOnce() {
        Game game = load(1);
        game.start();
        int[] finished = {0};
        game.addListener(new ModelListener() {
            @Override
            public void onBoardFinished() {
                finished[0]++;
            }
        });
        fillSolution(game, 80);
        game.setRow(8);
        game.setCol(8);
        game.useHint();
        assertEquals(1, finished[0]);
        assertEquals(game.getScore(), dao.loadUser().getPoints());
    }

    /**
     * The second 6 in row 0 is marked wrong, and the first one is not. Each clash adds one to
     * conflicts and mistakes. A correct 9 beside the clash changes neither count.
     */
    @Test
    public void wrongMarksFollowTheirPeersAndPencilMarksAreNotValues() {
        Game game = load(1);
        int sixes = game.getDigitCount(6);
        put(game, 0, 0, 6);
        put(game, 0, 1, 6);
        assertTrue(game.isMarkedWrong(0, 1));
        assertFalse(game.isMarkedWrong(0, 0));
        assertEquals(1, game.conflicts);
        assertEquals(1, game.mistakes);
        assertEquals("a digit marked wrong is not counted", sixes + 1, game.getDigitCount(6));

        put(game, 0, 2, 9);
        assertFalse("a right digit beside a clash", game.isMarkedWrong(0, 2));
        assertEquals(1, game.conflicts);
        assertEquals(1, game.mistakes);

        // Clearing (0,0) ends the clash, so the mark on (0,1) goes and its 6 counts.
        game.setRow(0);
        game.setCol(0);
        game.clearCell();
        assertFalse("the peer's mark goes with the digit", game.isMarkedWrong(0, 1));
        assertEquals(0, game.conflicts);
        assertEquals("the peer's digit counts now", sixes + 1, game.getDigitCount(6));

        // A 4 added to the 6 makes two pencil marks. The cell then counts as open, and its 6 stops
        // counting. The encoded board separates cells with ';', leaves open cells empty and writes
        // marks in the order entered, so this cell reads "64".
        int remaining = game.getRemainingCells();
        put(game, 0, 1, 4);
        assertEquals("a second digit makes pencil marks", 2, game.getCandidateCount(0, 1));
        assertEquals(remaining + 1, game.getRemainingCells());
        assertEquals(sixes, game.getDigitCount(6));
        assertEquals(";64;9;2;3;1;;5;7", game.encode().substring(0, 16));
    }

    /**
     * Pausing saves the board. A game loaded again from the store must match it, field by field.
     */
    @Test
    public void savedGameComesBackAsItWas() {
        Game game = load(1);
        game.start();
        put(game, 0, 0, 6);
        put(game, 0, 1, 6);
        put(game, 0, 2, 1);
        put(game, 0, 2, 9);
        game.checkCount = 2;
        game.hintCount = 3;
        game.setRow(5);
        game.setCol(7);
        game.pause();

        Game back = load(1);
        assertEquals(game.encode(), back.encode());
        assertTrue(back.isMarkedWrong(0, 1));
        assertFalse("pencil marks are not a value", back.isMarkedWrong(0, 2));
        assertEquals(game.conflicts, back.conflicts);
        assertEquals(game.getDigitCount(6), back.getDigitCount(6));
        assertEquals(game.getLives(), back.getLives());
        assertEquals(game.mistakes, back.mistakes);
        assertEquals(2, back.checkCount);
        assertEquals(3, back.getHintCount());
        assertEquals(5, back.getRow());
        assertEquals(7, back.getCol());
        assertEquals(game.elapsedMillis, back.elapsedMillis);
        assertEquals(game.startedAt, back.startedAt);
        assertEquals(game.getProgressPercent(), dao.loadBoard(1).getProgress());
    }

    /**
     * The next board id comes from the next order of the same difficulty: order 1021 is id 61, and
     * only that board is unlocked. A reset clears the finish but does not take the points back.
     */
    @Test
    public void finishingUnlocksTheNextOrderOfTheSameDifficulty() {
        Game game = load(20);
        game.start();
        fillSolution(game, 81);
        assertTrue(dao.loadBoard(20).hasFinishedAt());
        assertEquals("order 1021 follows 1020", 61, dao.loadUser().getLastBoardId());
        assertFalse(dao.loadBoard(61).isLocked());
        assertTrue(dao.loadBoard(62).isLocked());
        assertEquals(game.getScore(), dao.loadUser().getPoints());

        long points = dao.loadUser().getPoints();
        game.resetState();
        assertFalse("a reset board is not finished", dao.loadBoard(20).hasFinishedAt());
        assertEquals("the score counts once", points, dao.loadUser().getPoints());
    }

    /**
     * For each of seeded boards 1 to 96, the solver must solve it, keep its givens and leave no
     * clash. minimizePuzzle must also succeed with no cells flagged.
     */
    @Test
    public void solverSolvesEverySeededBoard() {
        for (int id = 1; id <= 96; id++) {
            SavedGame board = dao.loadBoard(id);
            int[][] grid = new int[9][9];
            for (int i = 0; i < 81; i++) {
                grid[i / 9][i % 9] = board.getPuzzle().charAt(i) - '0';
            }
            SudokuSolver solver = new SudokuSolver(grid);
            assertTrue("board " + id, solver.solve());
            for (int i = 0; i < 81; i++) {
                int given = grid[i / 9][i % 9];
                assertTrue("board " + id, given == 0 || given == solver.board.cells[i / 9][i % 9]);
            }
            assertFalse("board " + id, solver.board.hasConflict());
            assertTrue("board " + id, SudokuSolver.minimizePuzzle(grid, new boolean[9][9], new boolean[9][9]));
        }
    }

    /**
     * Propagation alone fills this puzzle, with no search.
     */
    @Test
    public void singlesAndHiddenSinglesTakeTurnsUntilTheBoardIsFull() {
        int[][] grid = new int[9][9];
        String puzzle = "000691400964050070003000096430009200079402030200005947050900000090026584048500009";
        for (int i = 0; i < 81; i++) {
            grid[i / 9][i % 9] = puzzle.charAt(i) - '0';
        }
        assertEquals(SudokuSolver.SolveState.TRUE, new SudokuSolver.Board(grid).propagate());
    }

    /**
     * The two given 5s clash in row 0, so the givens cannot be solved. The thread and its timed
     * join prove the check ends. It fails, and it flags the entered 3 for removal.
     */
    @Test
    public void checkEndsWhenTheGivensAloneDoNotSolve() throws InterruptedException {
        int[][] grid = new int[9][9];
        boolean[][] given = new boolean[9][9];
        grid[0][0] = grid[0][1] = 5;
        given[0][0] = given[0][1] = true;
        grid[4][4] = 3;
        boolean[][] removed = new boolean[9][9];
        boolean[] solved = {true};
        Thread check = new Thread(() -> solved[0] = SudokuSolver.minimizePuzzle(grid, given, removed));
        check.setDaemon(true);
        check.start();
        check.join(20000);
        assertFalse("the check ends", check.isAlive());
        assertFalse(solved[0]);
        assertTrue(removed[4][4]);
    }

    /**
     * freeDigit returns 0 when several digits are free, -1 when none is, and the digit itself when
     * exactly one is free.
     */
    @Test
    public void nakedSingleIsTheOneFreeDigit() {
        SudokuSolver.Board board = new SudokuSolver.Board(new int[9][9]);
        boolean[] blocked = new boolean[10];
        assertEquals("several free", 0, board.freeDigit(blocked));
        java.util.Arrays.fill(blocked, true);
        assertEquals("none free", -1, board.freeDigit(blocked));
        blocked[7] = false;
        assertEquals(7, board.freeDigit(blocked));
    }
}
