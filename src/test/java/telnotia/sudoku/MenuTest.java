/*
 * Taps the main menu's buttons under Robolectric and checks what each one opens: the board, the
 * score dialog, the difficulty list with its board list, the instructions and the about screen.
 * Before each test a fresh main activity is made, with a DAO on it. Some tests change the stored
 * user through that DAO and tap again, so the screen reads the new state. An intent started by a
 * tap is either checked as it is or passed to Robolectric.buildActivity to build the screen it
 * names.
 */
package telnotia.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotia.sudoku.free.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.model.Difficulty;
import app.model.GameRecord;
import app.store.SudokuDao;
import telnotia.sudoku.activities.AboutActivity;
import telnotia.sudoku.activities.BoardActivity;
import telnotia.sudoku.activities.InstructionsActivity;
import telnotia.sudoku.activities.ListBoardsActivity;
import telnotia.sudoku.activities.ListDiffsActivity;
import telnotia.sudoku.activities.MainActivity;

/** The menu's buttons and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Rebuilt in start before each test, so no test touches another test's activity.
     */
    MainActivity main;
    SudokuDao dao;

    @Before
    public void start() throws Exception {
        main = AppDriver.startMain();
        dao = new SudokuDao(main);
    }

    @Test
    public void playOpensTheLastBoardOrBoardOne() {
        // A fresh user has no stored last board, so the intent asks for board id 1.
        Intent play = AppDriver.tapForIntent(main, R.id.btn_play);
        assertEquals(BoardActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("BOARD_ID_KEY", -1));

        GameRecord user = dao.loadUser();
        user.setLastBoardId(23);
        dao.saveUser(user);
        // Once 23 is saved as the last board id, the opened board is named Medium-3. The stored
        // id, not a list position, picks the board.
        BoardActivity board = AppDriver.openBoard(main).get();
        assertEquals("Medium-3", board.presenter.getName());
    }

    @Test
    public void scoreShowsThePointsOrTheNoScoreMessage() {
        main.findViewById(R.id.btn_score).performClick();
        // With no points yet the dialog shows the no-score message. After 1250 points are saved, a
        // second tap reads the user again and puts the points into the message.
        assertEquals(main.getString(R.string.msg_no_score), AppDriver.message(AppDriver.latestDialog()));

        GameRecord user = dao.loadUser();
        user.addPoints(1250);
        dao.saveUser(user);
        main.findViewById(R.id.btn_score).performClick();
        assertEquals("You have 1250 points.", AppDriver.message(AppDriver.latestDialog()));
    }

    @Test
    public void difficultiesThenBoardsOfOne() {
        Intent choose = AppDriver.tapForIntent(main, R.id.id_btn_choose);
        ListDiffsActivity diffs = Robolectric.buildActivity(ListDiffsActivity.class, choose).setup().get();
        assertEquals(main.getString(R.string.diff_activity_title), diffs.getTitle());
        RecyclerView list = diffs.findViewById(R.id.diffs_list);
        // getChildCount counts only the rows laid out; here that is all three difficulties.
        assertEquals(3, list.getChildCount());
        String[] titles = {"Easy", "Medium", "Hard"};
        int[] icons = {R.drawable.pencil, R.drawable.growth, R.drawable.quality};
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], text(list, i, R.id.txt_title));
            // Every difficulty starts with 0 of its 32 boards finished.
            assertEquals("0 finished of 32 boards", text(list, i, R.id.txt_subtitle));
            assertEquals(icons[i], icon(list, i));
        }
        TextView title = list.getChildAt(0).findViewById(R.id.txt_title);
        // The title's typeface must differ from Typeface.DEFAULT, which shows that a font of the
        // app's own was set on it.
        assertNotEquals("the app's font", Typeface.DEFAULT, title.getTypeface());

        // Row 2 is Hard. Its intent carries the Difficulty value as a serializable extra, and the
        // boards screen takes its title and its 32 rows from that value.
        list.getChildAt(2).performClick();
        Intent open = shadowOf(diffs).getNextStartedActivity();
        assertEquals(Difficulty.HARD, open.getSerializableExtra("DIFFICULT_KEY"));
        ListBoardsActivity boards = Robolectric.buildActivity(ListBoardsActivity.class, open).setup().get();
        assertEquals("Hard", boards.getTitle());
        assertEquals(32, boards.adapter.getItemCount());
        RecyclerView rows = boards.findViewById(R.id.boards_list);
        assertEquals("Hard-1", text(rows, 0, R.id.txt_title));
        assertEquals("0% - 00:00 - 3 lives", text(rows, 0, R.id.txt_subtitle));
        // At start only the first board of a difficulty is open: row 0 shows the new-board icon
        // and row 1 the locked icon.
        assertEquals(R.drawable.board_new, icon(rows, 0));
        assertEquals(R.drawable.board_blocked, icon(rows, 1));

        // Tapping a locked row shows a toast and starts nothing, so getNextStartedActivity returns
        // null. Tapping Hard-1 then asks for board id 41.
        rows.getChildAt(1).performClick();
        assertEquals(main.getString(R.string.msg_board_locked), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(boards).getNextStartedActivity());
        rows.getChildAt(0).performClick();
        Intent board = shadowOf(boards).getNextStartedActivity();
        assertEquals(BoardActivity.class.getName(), board.getComponent().getClassName());
        assertEquals(41, board.getIntExtra("BOARD_ID_KEY", -1));
    }

    @Test
    public void instructionsShowTheHtmlText() {
        Intent open = AppDriver.tapForIntent(main, R.id.btn_instructions);
        InstructionsActivity screen = Robolectric.buildActivity(InstructionsActivity.class, open).setup().get();
        String text = ((TextView) screen.findViewById(R.id.txtInstructions)).getText().toString();
        assertTrue(text.startsWith("How to play"));
        // The instructions are rendered from HTML, so no raw paragraph tag may be left in the
        // text.
        assertFalse(text.contains("<p>"));
    }

    @Test
    public void aboutShowsTheVersionAndSendsItsLinks() {
        Intent open = AppDriver.tapForIntent(main, R.id.btn_about);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open).setup().get();
        assertEquals("About", about.getTitle());
        String text = ((TextView) about.findViewById(R.id.txtAbout)).getText().toString();
        assertTrue(text, text.contains("Version 1.0"));
        // The (?s) flag lets .* run across the line breaks of the about text. The date must be two
        // digits, two digits and four digits, joined by slashes.
        assertTrue(text, text.matches("(?s).*Last update: \\d\\d/\\d\\d/\\d{4}.*"));

        // Each button starts an ACTION_VIEW intent whose data is the link. The privacy link is
        // compared with the string resource, while the store link is written out in full.
        about.findViewById(R.id.btn_privacy_policy).performClick();
        Intent policy = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(about.getString(R.string.url_privay_policy), policy.getDataString());
        about.findViewById(R.id.btn_see_more_apps).performClick();
        Intent apps = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apps.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=TelnoTia", apps.getDataString());
    }

    /**
     * getChildAt returns null for a row that is not laid out, and the lookup then throws a
     * NullPointerException.
     */
    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Compares icons by the resource id the thumbnail's drawable was made from, as Robolectric's
     * shadow records it, not by pixels.
     */
    static int icon(RecyclerView list, int row) {
        ImageView image = list.getChildAt(row).findViewById(R.id.img_thumbnail);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
