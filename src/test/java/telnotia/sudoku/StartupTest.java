/*
 * Checks the app's first start, the prompt asking for a store comment, and the database helper's
 * steps between versions. Helpers write finished times straight into BOARD and count rows with raw
 * SQL, each through a new helper connection. The prompt depends on the stored comment status and
 * on the time it was last asked, which the DAO sets. As the asserts show, main.startActions keeps
 * one step while the prompt waits and is empty once it is answered.
 */
package telnotia.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.telnotia.sudoku.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.db.migrations.CommentStatus;
import app.services.BackgroundMusic;
import app.services.RewardedAdManager;
import app.store.SudokuDao;
import app.store.SudokuDbHelper;
import telnotia.sudoku.activities.MainActivity;

/** First start, the comment prompt and the database versions. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * The DAO and each new helper share the application context, so they open the same database.
     */
    final Context context = RuntimeEnvironment.getApplication();
    final SudokuDao dao = new SudokuDao(context);

    @Test
    public void firstStartMakesTheDatabaseAndRunsTheChainToTheMenu() throws Exception {
        MainActivity main = AppDriver.startMain();

        // The first dialog shown is a progress dialog, which is closed again by the time startMain
        // returns.
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());
        assertEquals(96, count("SELECT COUNT(*) FROM BOARD"));
        // A new user starts with 15 coins and with music on.
        assertEquals(15, dao.loadUser().getCoins());
        assertTrue(dao.loadUser().isPlayMusic());
        assertNotNull("music asked to play", BackgroundMusic.instance.player);
        // loadRequested shows that a rewarded ad was asked for during the start.
        assertTrue("rewarded ad requested", RewardedAdManager.instance.loadRequested);
        assertTrue(main.startActions.isEmpty());
        assertTrue(main.findViewById(R.id.btn_play).isShown());
    }

    @Test
    public void commentPromptAfterMoreThanThreeFinishedBoards() throws Exception {
        // With three finished boards, the progress dialog is the only one shown. With four, the
        // prompt appears and gives the count.
        finishBoards(3);
        AppDriver.startMain();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        finishBoards(4);
        MainActivity main = AppDriver.startMain();
        AlertDialog prompt = AppDriver.latestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(context.getString(R.string.msg_comment_play, 4), AppDriver.message(prompt));
        assertEquals("the chain waits for an answer", 1, main.startActions.size());

        // The negative button opens the store page and records the comment as made, so the next
        // start asks no more.
        AppDriver.click(prompt, AlertDialog.BUTTON_NEGATIVE);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.telnotia.sudoku.free", store.getDataString());
        assertEquals(CommentStatus.ALREADY_COMMENTED, dao.loadCommentState());
        assertTrue(main.startActions.isEmpty());
        assertNotNull(RewardedAdManager.instance);

        AppDriver.startMain();
        assertFalse(AppDriver.latestDialog().isShowing());
    }

    @Test
    public void remindLaterAsksAgainAfterTwoDays() throws Exception {
        finishBoards(4);
        MainActivity main = AppDriver.startMain();
        AppDriver.click(AppDriver.latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(CommentStatus.REMEMBER_LATER, dao.loadCommentState());
        assertTrue(main.startActions.isEmpty());

        AppDriver.startMain();
        assertFalse("not again within two days", AppDriver.latestDialog().isShowing());

        // Moving the last ask back three days passes the two-day wait.
        dao.setCommentPlayMillis(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        AppDriver.startMain();
        AlertDialog prompt = AppDriver.latestDialog();
        assertTrue(prompt.isShowing());

        // The neutral button also records ALREADY_COMMENTED.
        AppDriver.click(prompt, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(CommentStatus.ALREADY_COMMENTED, dao.loadCommentState());
    }

    @Test
    public void databaseStepsUpOnCreateAndBackDown() {
        SudokuDbHelper helper = new SudokuDbHelper(context);
        SQLiteDatabase db = helper.getWritableDatabase();
        // A new helper creates the database at version 3, with 96 boards and one user row.
        assertEquals(3, db.getVersion());
        assertEquals(96, count(db, "SELECT COUNT(*) FROM BOARD"));
        assertEquals(1, count(db, "SELECT COUNT(*) FROM USER_DATA"));

        // onDowngrade from 3 to 1 drops CUSTOM_PARAMS and leaves 60 boards. From 1 to 0 it removes
        // both main tables, and onUpgrade from 0 to 3 brings all 96 boards back.
        helper.onDowngrade(db, 3, 1);
        assertEquals(60, count(db, "SELECT COUNT(*) FROM BOARD"));
        assertEquals(0, count(db, "SELECT COUNT(*) FROM sqlite_master WHERE name = 'CUSTOM_PARAMS'"));

        helper.onDowngrade(db, 1, 0);
        assertEquals(0, count(db, "SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name IN ('BOARD', 'USER_DATA')"));

        helper.onUpgrade(db, 0, 3);
        assertEquals(96, count(db, "SELECT COUNT(*) FROM BOARD"));
        db.close();
    }

    /**
     * Marks the boards with id up to n as finished by setting FINISHED_AT to 1, so a call with 4
     * after a call with 3 adds one more board.
     */
    void finishBoards(int n) {
        SQLiteDatabase db = new SudokuDbHelper(context).getWritableDatabase();
        db.execSQL("UPDATE BOARD SET FINISHED_AT = ? WHERE ID <= ?", new Object[]{1L, n});
        db.close();
    }

    int count(String sql) {
        SQLiteDatabase db = new SudokuDbHelper(context).getReadableDatabase();
        try {
            return count(db, sql);
        } finally {
            db.close();
        }
    }

    /**
     * Reads the first column of the first row. COUNT(*) always yields one row.
     */
    static int count(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            c.moveToNext();
            return c.getInt(0);
        }
    }
}
