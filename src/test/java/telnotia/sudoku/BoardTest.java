/*
 * Plays boards through the real screens with AppDriver, restarting the app before each test and
 * opening a chosen board from the menu's Play button. Each test taps cells and keypad keys,
 * answers the dialogs and then checks three things: the Game presenter, the BoardView's copy of
 * the settings, and what SudokuDao stored. The numbers asserted rest on a fresh user, who starts
 * with 15 coins and 7 lives. Dialogs that a worker thread brings up are awaited, not read at once.
 */
package telnotia.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telnotia.sudoku.AppDriver.awaitDialog;
import static telnotia.sudoku.AppDriver.click;
import static telnotia.sudoku.AppDriver.enter;
import static telnotia.sudoku.AppDriver.latestDialog;
import static telnotia.sudoku.AppDriver.message;
import static telnotia.sudoku.AppDriver.press;
import static telnotia.sudoku.AppDriver.touchCell;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.ads.InterstitialAd;
import com.telnotia.sudoku.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.bitmaps.KeypadKey;
import app.model.Game;
import app.model.GameRecord;
import app.model.SavedGame;
import app.model.SudokuSolver;
import app.store.SudokuDao;
import app.store.SudokuDbHelper;
import telnotia.sudoku.activities.BoardActivity;
import telnotia.sudoku.activities.MainActivity;
import telnotia.sudoku.views.BoardView;

/** A board played from the menu's Play button. */
@RunWith(RobolectricTestRunner.class)
public class BoardTest {

    MainActivity main;
    SudokuDao dao;
    ActivityController<BoardActivity> controller;
    BoardActivity board;
    BoardView view;
    Game game;
    int[][] solution;

    /**
     * A new startMain per test clears the app's static singletons, so coins, ads and music start
     * over as in a new process.
     */
    @Before
    public void start() throws Exception {
        main = AppDriver.startMain();
        dao = new SudokuDao(main);
    }

    /**
     * Play opens the user's last board, so the board id is stored first and then the menu is
     * tapped. The solution comes from the solver, so tests know which digits are right.
     */
    void open(int boardId) {
        GameRecord user = dao.loadUser();
        user.setLastBoardId(boardId);
        dao.saveUser(user);
        controller = AppDriver.openBoard(main);
        board = controller.get();
        view = board.boardView;
        game = board.presenter;
        solution = AppDriver.solution(game);
    }

    /**
     * Reads the stored count. Tests also check view.settings where a change must reach the screen.
     */
    int coins() {
        return dao.loadUser().getCoins();
    }

    /**
     * Lives go 7 to 6 on the wrong 2, which clashes on board 1. CLEAR is needed between entries,
     * since a second digit would become a pencil mark instead of a new value.
     */
    @Test
    public void digitsGoInAsValuesOrPencilMarksAndMistakesCostLives() {
        open(1);
        enter(view, 0, 0, solution[0][0]);
        assertEquals(1, game.getCandidateCount(0, 0));
        assertEquals(solution[0][0], game.getValue(0, 0));
        assertEquals(7, game.getLives());

        press(view, KeypadKey.CLEAR);
        enter(view, 0, 0, 2);
        assertTrue(game.isMarkedWrong(0, 0));
        assertEquals(6, game.getLives());
        assertTrue("red flash", view.flashStart > 0);
        assertEquals(50, view.frameDelay);

        press(view, KeypadKey.CLEAR);
        assertEquals(0, game.getCandidateCount(0, 0));
        assertFalse(game.isMarkedWrong(0, 0));
        assertEquals(0, game.conflicts);

        // Five digits are pressed without clearing, and only four marks are kept. The wrong digits
        // among them cost no life, because pencil marks are not values.
        for (int digit : new int[]{solution[0][0], 1, 2, 3, 5}) {
            press(view, KeypadKey.valueOf("NUMBER_" + digit));
        }
        assertEquals("up to 4 pencil marks", 4, game.getCandidateCount(0, 0));
        assertEquals(6, game.getLives());
        press(view, KeypadKey.valueOf("NUMBER_" + solution[0][0]));
        assertEquals(1, game.getCandidateCount(0, 0));
        assertEquals(solution[0][0], game.getValue(0, 0));
    }

    /**
     * On the game-over dialog, the positive button resets the board to 7 lives and an empty (0,0)
     * and restarts the clock. The negative button leaves the screen.
     */
    @Test
    public void noLivesLeftEndsTheGameWithBackOrReset() {
        open(1);
        loseAllLives();
        AlertDialog over = latestDialog();
        assertEquals(board.getString(R.string.msg_game_over), message(over));
        assertFalse(game.isRunning());

        click(over, AlertDialog.BUTTON_POSITIVE);
        assertEquals(7, game.getLives());
        assertEquals(0, game.getCandidateCount(0, 0));
        assertTrue(game.isRunning());

        loseAllLives();
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(board.isFinishing());
    }

    /**
     * Each pass costs one life and clears the cell, so the next 2 goes in as a value and not as a
     * pencil mark. The loop stops at one life. The last wrong entry stays in the cell and ends the
     * game.
     */
    void loseAllLives() {
        for (int i = game.getLives(); i > 1; i--) {
            enter(view, 0, 0, 2);
            press(view, KeypadKey.CLEAR);
        }
        enter(view, 0, 0, 2);
    }

    /**
     * The first hint shows the explanation, and its OK spends one coin: 15 to 14. The second hint
     * skips the explanation: 14 to 13.
     */
    @Test
    public void hintFillsTheSolversDigitForACoin() {
        open(1);
        touchCell(view, 0, 0);
        press(view, KeypadKey.RESOLVE);
        assertEquals(board.getString(R.string.msg_reveal_explanation), message(latestDialog()));
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(solution[0][0], game.getValue(0, 0));
        assertTrue(game.isFixed(0, 0));
        assertEquals(14, coins());
        assertEquals(14, view.settings.getCoins());

        AlertDialog explained = latestDialog();
        touchCell(view, 0, 1);
        press(view, KeypadKey.RESOLVE);
        assertEquals("explained once", explained, latestDialog());
        assertEquals(solution[0][1], game.getValue(0, 1));
        assertEquals(13, coins());

        // With a clashing 2 at (0,2), the hint at (2,7) gets the cannot-resolve dialog and the
        // coin count stays 13.
        enter(view, 0, 2, 2);
        touchCell(view, 2, 7);
        press(view, KeypadKey.RESOLVE);
        assertEquals(board.getString(R.string.msg_cannot_resolve), message(latestDialog()));
        assertEquals(13, coins());
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);

        // Zero coins are written straight to the store. The no-more-coins dialog's OK then offers
        // the rewarded video.
        GameRecord user = dao.loadUser();
        user.setCoins(0);
        dao.saveUser(user);
        press(view, KeypadKey.RESOLVE);
        assertEquals(board.getString(R.string.msg_no_more_coins), message(latestDialog()));
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("coins offered", board.getString(R.string.msg_reward_explanation), message(latestDialog()));
    }

    /**
     * The check's OK starts the worker thread. The result is awaited, and the wait dialog must
     * have been shown and closed. One coin goes: 15 to 14.
     */
    @Test
    public void checkRunsOnItsThreadAndMarksTheCellsToRemove() throws Exception {
        open(1);
        press(view, KeypadKey.CHECK_BOARD);
        assertEquals(board.getString(R.string.msg_check_explanation), message(latestDialog()));
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        awaitDialog(board.getString(R.string.msg_check_ok));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && !d.isShowing()));
        assertEquals(14, coins());

        // The digit chosen breaks no rule, so entering it marks nothing wrong and only the check
        // can flag it. The second check asks nothing and spends a coin: 14 to 13.
        int[] cell = wrongButAllowed();
        enter(view, 0, 0, solution[0][0]);
        enter(view, cell[0], cell[1], cell[2]);
        assertFalse(game.isMarkedWrong(cell[0], cell[1]));
        press(view, KeypadKey.CHECK_BOARD);
        click(awaitDialog(board.getString(R.string.msg_check_nok)), AlertDialog.BUTTON_POSITIVE);
        assertTrue(game.isChecked(cell[0], cell[1]));
        assertFalse("a right digit stays", game.isChecked(0, 0));
        assertEquals(13, coins());
    }

    /** An open cell and a digit that breaks no rule yet is not the solution's. */
    int[] wrongButAllowed() {
        SudokuSolver.Board grid = new SudokuSolver.Board(game.getValues());
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 9; c++) {
                boolean[] blocked = grid.blockedDigits(r, c);
                for (int d = 1; d <= 9 && !game.isFixed(r, c); d++) {
                    if (!blocked[d] && d != solution[r][c]) {
                        return new int[]{r, c, d};
                    }
                }
            }
        }
        throw new AssertionError();
    }

    /**
     * The same hint and check on board 53. The ok result is still awaited from the worker thread.
     */
    @Test
    public void hintAndCheckWorkOnTheHardestSeededBoard() throws Exception {
        open(53);
        touchCell(view, 0, 0);
        press(view, KeypadKey.RESOLVE);
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(solution[0][0], game.getValue(0, 0));

        press(view, KeypadKey.CLEAR);
        press(view, KeypadKey.CHECK_BOARD);
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        awaitDialog(board.getString(R.string.msg_check_ok));
    }

    /**
     * The negative answer keeps the entry at (0,0). The positive answer clears it, restores 7
     * lives and keeps the clock running.
     */
    @Test
    public void restartAsksThenClearsTheBoardAndLives() {
        open(1);
        enter(view, 0, 0, solution[0][0]);
        enter(view, 0, 1, 2);
        press(view, KeypadKey.RESTART_BOARD);
        assertEquals(board.getString(R.string.msg_config_reset_game), message(latestDialog()));
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, game.getCandidateCount(0, 0));

        press(view, KeypadKey.RESTART_BOARD);
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, game.getCandidateCount(0, 0));
        assertEquals(7, game.getLives());
        assertTrue(game.isRunning());
    }

    /**
     * Each press flips the setting, both in the store and in the view's settings.
     */
    @Test
    public void musicKeyFlipsAndSavesTheSetting() {
        open(1);
        press(view, KeypadKey.TOGGLE_MUSIC);
        assertFalse(dao.loadUser().isPlayMusic());
        assertFalse(view.settings.isPlayMusic());
        press(view, KeypadKey.TOGGLE_MUSIC);
        assertTrue(dao.loadUser().isPlayMusic());
        assertTrue(view.settings.isPlayMusic());
    }

    /**
     * OK on the explanation plays the video, which adds 10 coins: 15 becomes 25, and the toast
     * says so.
     */
    @Test
    public void coinsKeyPlaysTheRewardedVideoAndAddsItsCoins() {
        open(1);
        press(view, KeypadKey.GET_COINS);
        assertEquals(board.getString(R.string.msg_reward_explanation), message(latestDialog()));
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(25, coins());
        assertEquals(25, view.settings.getCoins());
        assertEquals("You won 10 coins!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The network is removed before the app restarts. The ad manager is built anew in startMain,
     * so no video loads. The wait dialog must sit on the board screen in front, and no coins are
     * added.
     */
    @Test
    public void coinsKeyAsksToWaitWhenNoVideoWasLoaded() throws Exception {
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        main = AppDriver.startMain();
        open(1);
        press(view, KeypadKey.GET_COINS);
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        AlertDialog wait = latestDialog();
        assertEquals(board.getString(R.string.msg_video_not_loaded), message(wait));
        assertEquals("shown on the board in front", board, ((ContextWrapper) wait.getContext()).getBaseContext());
        assertEquals(15, coins());

        // The second press asks nothing, and the assertion expects the 10 coins this time.
        click(wait, AlertDialog.BUTTON_POSITIVE);
        press(view, KeypadKey.GET_COINS);
        assertEquals(25, coins());
    }

    /**
     * Finishing board 1 stores its finish and points, adds the score to the user's points, moves
     * the last board to 2 and unlocks only board 2. The positive button is Next. Here no
     * interstitial may be shown, so Next opens Easy-2 at once.
     */
    @Test
    public void finishingABoardScoresUnlocksAndNextOpensTheNextBoard() {
        open(1);
        AppDriver.solve(view, game);
        AlertDialog done = latestDialog();
        assertEquals(board.getString(R.string.msg_board_finished, game.getElapsedText(), game.getScore()), message(done));

        SavedGame saved = dao.loadBoard(1);
        assertTrue(saved.hasFinishedAt());
        assertEquals(game.getScore(), saved.getPoints());
        assertEquals(game.getScore(), dao.loadUser().getPoints());
        assertEquals(2, dao.loadUser().getLastBoardId());
        assertFalse(dao.loadBoard(2).isLocked());
        assertTrue(dao.loadBoard(3).isLocked());
        assertEquals(1, dao.loadDifficultyStats().get(0).getWins());
        assertEquals(32, dao.loadDifficultyStats().get(0).getGames());

        click(done, AlertDialog.BUTTON_POSITIVE);
        assertEquals(2, board.board.getId());
        assertEquals("Easy-2", board.presenter.getName());
        assertTrue(board.presenter.isRunning());
    }

    @Test
    public void nextShowsTheInterstitialFirstWhenBoardsWereFinished() {
        SQLiteDatabase db = new SudokuDbHelper(main).getWritableDatabase();
        db.execSQL("UPDATE BOARD SET FINISHED_AT = ? WHERE ID IN (?, ?)", new Object[]{1L, 50, 51});
        db.close();
        open(1);
        boolean[] shown = {false};
        InterstitialAd ad = new InterstitialAd(board) {
            @Override
            public void c() {
                shown[0] = true;
                super.c();
            }
        };
        ad.a(board.interstitialAd.listener);
        ad.a(board.interstitialAd.adUnitId);
        ad.a(app.services.TestDeviceIds.create());
        board.interstitialAd = ad;

        AppDriver.solve(view, game);
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(shown[0]);
        assertEquals(2, board.board.getId());
    }

    /**
     * Pausing stops the clock and saves the encoded board. Reopening after destroy brings back the
     * value, the wrong mark, the lives and no less elapsed time.
     */
    @Test
    public void leavingStopsTheClockAndSavesComingBackRestores() {
        open(1);
        enter(view, 0, 0, solution[0][0]);
        enter(view, 0, 1, 2);
        controller.pause();
        assertFalse(game.isRunning());
        long elapsed = game.elapsedMillis;
        assertEquals(game.encode(), dao.loadBoard(1).getBoard());
        controller.resume();
        assertTrue(game.isRunning());
        controller.pause().stop().destroy();

        open(1);
        assertEquals(solution[0][0], game.getValue(0, 0));
        assertTrue(game.isMarkedWrong(0, 1));
        assertEquals(6, game.getLives());
        assertTrue(game.elapsedMillis >= elapsed);
    }

    /**
     * Clicking the banner adds one coin, 15 to 16.
     */
    @Test
    public void bannerAdEventAddsACoin() {
        open(1);
        board.findViewById(R.id.adView).performClick();
        assertEquals(16, coins());
        assertEquals(16, view.settings.getCoins());
        assertNotNull(board.interstitialAd);
    }
}
