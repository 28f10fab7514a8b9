/*
 * Tests the background music and the analytics log. The static music base URL is pointed at a
 * local JDK HTTP server, or at a port nothing listens on, and the old URL is put back in finally.
 * Robolectric shadows mount external storage and make every media file one second long. await
 * polls in real time because the downloads run off the test thread, then idles the app through the
 * driver. The analytics test plays one board to the end and compares the logged events in order.
 */
package telnotia.sudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static telnotia.sudoku.AppDriver.click;
import static telnotia.sudoku.AppDriver.latestDialog;
import static telnotia.sudoku.AppDriver.press;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.telnotia.sudoku.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.bitmaps.KeypadKey;
import app.model.GameRecord;
import app.services.BackgroundMusic;
import app.services.ExternalStorage;
import app.store.SudokuDao;
import telnotia.sudoku.activities.BoardActivity;
import telnotia.sudoku.activities.MainActivity;

/** Background music and analytics. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void tracksAreFetchedFromTheBaseUrlAndPlayedInTurn() throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port. The handler records every path asked for and
        // answers each request with the same four bytes.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            // The length of 4 matches the body written on the next line.
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write(new byte[]{1, 2, 3, 4});
            exchange.close();
        });
        server.start();
        // The base URL is a static field shared by every test in the JVM, so its value is saved
        // here and restored in finally.
        String baseUrl = BackgroundMusic.dropboxBaseUrl;
        try {
            BackgroundMusic.dropboxBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // The music of earlier tests' app starts looks for tracks 2 s after its start: let it
            // find no storage before this start's storage is mounted.
            Thread.sleep(2500);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
            MainActivity main = AppDriver.startMain();
            // Waits until five paths have been asked for and playback has started.
            await(() -> asked.size() == 5 && BackgroundMusic.isPlayingStatic());
            // The first request is for the first track's path under the base URL, with ?dl=1 kept
            // on it.
            assertEquals("/b79u0m6x9tif367/fma_when_im_with_you.mp3?dl=1", asked.get(0));
            assertTrue(new File(ExternalStorage.appDir(), "fma_kiss_the_sky.mp3").exists());
            SudokuDao dao = new SudokuDao(main);
            // The stored index of the last played track starts at 0.
            assertEquals("first track", 0, dao.loadUser().getLastPlayedMusic());

            // The media info provider makes each track last 1000 ms. After 1.5 s of main-looper
            // time the first track has ended, and the stored index moves from 0 to 1.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertEquals("next track", 1, dao.loadUser().getLastPlayedMusic());
            assertTrue(BackgroundMusic.isPlayingStatic());

            BoardActivity board = AppDriver.openBoard(main).get();
            // The first press of the music key pauses playback and the second resumes it; the
            // static state follows each press.
            press(board.boardView, KeypadKey.TOGGLE_MUSIC);
            assertFalse(BackgroundMusic.isPlayingStatic());
            press(board.boardView, KeypadKey.TOGGLE_MUSIC);
            assertTrue(BackgroundMusic.isPlayingStatic());
        } finally {
            BackgroundMusic.dropboxBaseUrl = baseUrl;
            server.stop(0);
        }
    }

    @Test
    public void musicStartsOnALaterPlayWhenTheFirstFoundNoTrack() throws Exception {
        String baseUrl = BackgroundMusic.dropboxBaseUrl;
        // Binding port 0 and closing the socket at once leaves a port nothing listens on, so the
        // download is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            BackgroundMusic.dropboxBaseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
            AppDriver.startMain();
            // The download is refused, so nothing plays after the first play.
            await(() -> BackgroundMusic.instance.player == null);

            // Writing the first track's file by hand lets a later play find a track with no
            // download.
            Files.write(new File(ExternalStorage.appDir(), "fma_when_im_with_you.mp3").toPath(), new byte[]{1, 2, 3, 4});
            BackgroundMusic.playStatic();
            assertTrue(BackgroundMusic.isPlayingStatic());
        } finally {
            BackgroundMusic.dropboxBaseUrl = baseUrl;
        }
    }

    @Test
    public void aDownloadBrokenMidwayLeavesNoTrack() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A length of 0 asks for chunked transfer. The handler throws after four bytes, so the
            // client sees the body end early.
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(new byte[]{1, 2, 3, 4});
            exchange.getResponseBody().flush();
            throw new IOException("connection dropped");
        });
        server.start();
        String baseUrl = BackgroundMusic.dropboxBaseUrl;
        try {
            BackgroundMusic.dropboxBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // As above: earlier app starts' music must find no storage.
            Thread.sleep(2500);
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // ensureTracks runs on a new instance on the test thread. After the broken download,
            // no file may be left under the track's name.
            new BackgroundMusic(RuntimeEnvironment.getApplication()).ensureTracks(true);
            assertFalse(new File(ExternalStorage.appDir(), "fma_when_im_with_you.mp3").exists());
        } finally {
            BackgroundMusic.dropboxBaseUrl = baseUrl;
            server.stop(0);
        }
    }

    /**
     * Polls every 20 ms for up to 20 s. Whether the condition came true or time ran out, the app
     * is idled and the condition checked once more, so a timeout fails at the assertion.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        AppDriver.idle();
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void boardEventsReachTheAnalyticsLog() throws Exception {
        MainActivity main = AppDriver.startMain();
        SudokuDao dao = new SudokuDao(main);
        GameRecord user = dao.loadUser();
        // Board id 96 is the board the log names Hard-32.
        user.setLastBoardId(96);
        dao.saveUser(user);
        BoardActivity board = AppDriver.openBoard(main).get();
        // Selecting a cell and resolving it, confirmed in its dialog, counts one help. The board
        // check is confirmed next and must report the board correct before the rest is solved.
        AppDriver.touchCell(board.boardView, 0, 0);
        press(board.boardView, KeypadKey.RESOLVE);
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        press(board.boardView, KeypadKey.CHECK_BOARD);
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        AppDriver.awaitDialog(board.getString(R.string.msg_check_ok));
        AppDriver.solve(board.boardView, board.presenter);
        AlertDialog done = latestDialog();
        assertEquals(board.getString(R.string.msg_game_finished, board.presenter.getElapsedText(),
                board.presenter.getScore()), AppDriver.message(done));

        // The analytics class logs each event under this tag, its name first and then its
        // parameters in key order, which is the form the expected strings follow.
        List<String> events = ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .map(log -> log.msg).collect(Collectors.toList());
        int score = board.presenter.getScore();
        // qt_helps=1 comes from the single resolve. The points and spent time in level_end are
        // read from the presenter once the board is finished.
        assertEquals(List.of(
                "level_start level_name=Hard-32",
                "resolve_number level_name=Hard-32",
                "check_board board_ok=true level_name=Hard-32",
                "level_end level_name=Hard-32 points=" + score + " qt_helps=1 spent_time=" + board.presenter.getElapsedSeconds(),
                "game_end points=" + score + " qt_coins=13"), events);

        // The negative button of the finish dialog closes the board screen.
        click(done, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(board.isFinishing());
    }
}
