/*
 * Plays a rotating set of background MP3 tracks from the app folder on external storage and
 * downloads any that are missing. One shared instance, set by init, is driven through the static
 * wrappers, which do nothing before init and print any Throwable instead of throwing it. When no
 * player exists, play installs a placeholder, tries to start the next stored track, and starts a
 * thread that downloads missing files after a pause. The stored user record supplies both the
 * music on/off setting and the index of the last track played, which pickNextTrackFile advances
 * and saves. Each finished track starts the next one through the completion listener.
 */
package app.services;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import app.model.GameRecord;
import app.model.Utils;
import app.store.SudokuDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BackgroundMusic {
    /**
     * buildUrl joins these two around a hash and a file name; they are not final, so changing them
     * changes every later download URL.
     */
    public static String dropboxBaseUrl = "https://www.dropbox.com/s/";
    public static String dropboxSuffix = "?dl=1";
    /**
     * Entries match trackNames by index, and buildUrl takes the hash at the index findTrackIndex
     * returns, so both arrays must keep the same length and order.
     */
    public static final String[] trackHashes = new String[] {
            "b79u0m6x9tif367",
            "k2xcqgfvkx4m4qg",
            "8mq9ic49yxctjg4",
            "2xtpjb94vo597d3",
            "d6h20dz19mjqx08"
    };
    /**
     * Files are stored as each name plus ".mp3" and are played in this order, wrapping from the
     * last back to the first.
     */
    public static final String[] trackNames = new String[] {
            "fma_when_im_with_you",
            "fma_reach_for_success",
            "fma_follow_your_dreams",
            "fma_inspiring_and_upbeat",
            "fma_kiss_the_sky"
    };

    /**
     * Null while nothing is set up; during startDelayedPlay it briefly holds an unprepared
     * placeholder.
     */
    public MediaPlayer player;
    public SudokuDao store;
    public Context context;

    public static void init(Context context) {
        instance = new BackgroundMusic(context);
    }

    /**
     * Null until init runs; each static wrapper checks it first.
     */
    public static BackgroundMusic instance;

    public static void playStatic() {
        try {
            if (instance != null) {
                instance.play();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void stopStatic() {
        try {
            if (instance != null) {
                instance.stop();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void pauseStatic() {
        try {
            if (instance != null) {
                instance.pause();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns false both before init and when the check throws.
     */
    public static boolean isPlayingStatic() {
        try {
            if (instance != null) {
                return instance.isPlaying();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public BackgroundMusic(Context context) {
        this.context = context;
        store = new SudokuDao(context);
    }

    public final boolean isPlaying() {
        return (player != null) && player.isPlaying();
    }

    public final void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Resuming consults the saved setting rather than the player state, so a resume after music
     * was turned off leaves it paused.
     */
    public static void resumeStatic() {
        try {
            if (instance != null) {
                instance.syncWithSettings();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public final void syncWithSettings() {
        GameRecord record = store.loadUser();
        // Music plays only while the stored record reports isPlayMusic(); otherwise it is paused,
        // not released.
        boolean canPlay = record.isPlayMusic();
        if (canPlay) {
            // These calls go through the static wrappers and therefore act on the instance set by
            // init, not necessarily on this object.
            if (!isPlayingStatic()) {
                playStatic();
            }
        } else {
            if (isPlayingStatic()) {
                pauseStatic();
            }
        }
    }

    /**
     * With no player, setup goes through startDelayedPlay, which does nothing when music is off;
     * otherwise the existing player continues from where it was paused.
     */
    public final void play() {
        if (player == null) {
            startDelayedPlay();
        } else {
            player.start();
        }
    }

    public final void stop() {
        if (player != null) {
            try {
                player.stop();
            } finally {
                // The player is released and nulled, even when stop throws on the unprepared
                // placeholder, so the next play() builds a new one through startDelayedPlay.
                player.release();
                player = null;
            }
        }
    }

    /**
     * Static forms used by the download thread and the completion listener.
     */
    public static void downloadMissingStatic(BackgroundMusic that, boolean forceNow) {
        that.ensureTracks(forceNow);
    }

    public static boolean tryStartNextTrack(BackgroundMusic that) {
        return that.startNextTrack();
    }

    /**
     * Returns the next track file that exists and saves its index, or null when no candidate
     * exists or any exception occurs, including the IOException appDir throws when storage is not
     * writable.
     */
    public final File pickNextTrackFile() {
        try {
            GameRecord record = store.loadUser();
            // The record's lastPlayedMusic holds the index of the last track played. For example,
            // 4 becomes 5, which wraps to 0.
            int index = record.getLastPlayedMusic();
            index++;
            if (index >= trackNames.length) {
                index = 0;
            }

            // Try the next track, then fall back to the first one
            while (true) {
                File f = new File(ExternalStorage.appDir(), trackNames[index] + ".mp3");
                if (f.exists()) {
                    record.setLastPlayedMusic(index);
                    store.saveUser(record);
                    return f;
                }
                // For example, with last index 2 and no file for 3, the loop checks 3 and then 0,
                // and returns null if 0 is missing too. When the next index is already 0, only
                // track 0 is checked.
                if (index == 0) {
                    return null;
                }
                index = 0;
            }
        } catch (Exception ex) {
            return null;
        }
    }

    public final void startDelayedPlay() {
        GameRecord record = store.loadUser();
        if (record.isPlayMusic()) {
            // A placeholder player keeps play() from starting a second setup while this one runs;
            // startNextTrack releases it, or the download thread when no track could start.
            final MediaPlayer placeholder = player = new MediaPlayer();
            // started is false when no file could be played; passing !started to the download pass
            // makes it run even without a connection.
            final boolean started = startNextTrack();

            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Utils.sleepSafely(2000);
                        // Runs on the new thread after the sleepSafely pause, so the download
                        // never blocks the caller of play.
                        downloadMissingStatic(BackgroundMusic.this, !started);
                        // Still nothing plays: the placeholder goes, so the next play sets up again.
                        if (player == placeholder) {
                            placeholder.release();
                            player = null;
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * Releases whatever player exists, the placeholder included, before creating one for the
     * picked file. When create returns null, player stays null, so the thread's identity check
     * skips the release. When no file is picked, player is untouched and the placeholder remains
     * for the thread to release.
     */
    public final boolean startNextTrack() {
        final File nextTrack = pickNextTrackFile();
        if (nextTrack == null) {
            return false;
        }

        if (player != null) {
            player.release();
        }
        player = MediaPlayer.create(context, Uri.fromFile(nextTrack));

        if (player != null) {
            // Both channels are set to one tenth of full volume before playback starts.
            player.setVolume(0.1f, 0.1f);
            player.start();
            // Each completed track starts the next one, so playback cycles through the stored
            // files until stop is called.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    tryStartNextTrack(BackgroundMusic.this);
                }
            });
            return true;
        } else {
            // The player could not be created from the file, so drop the file.
            try {
                if (nextTrack.exists()) {
                    nextTrack.delete();
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Cuts the name at the first dot, so "fma_kiss_the_sky.mp3" gives "fma_kiss_the_sky" and index
     * 4. A name with no dot makes indexOf return -1, and substring then throws.
     */
    public final int findTrackIndex(String fileName) {
        int dot = fileName.indexOf('.');
        String title = fileName.substring(0, dot);
        for (int i = 0; i < trackNames.length; i++) {
            if (trackNames[i].equals(title)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns at once when offline and not enabled. Otherwise it walks the tracks in order and
     * stops at the first missing file whose download fails, or, when offline, at the first missing
     * file whatever the result.
     */
    public final void ensureTracks(boolean enabled) {
        boolean canDownload = Connectivity.isConnected(context);

        if (!canDownload && !enabled) {
            return;
        }

        try {
            File dir = ExternalStorage.appDir();
            for (int i = 0; i < trackNames.length; i++) {
                String fileName = trackNames[i];
                File file = new File(dir, fileName + ".mp3");
                if (!file.exists()) {
                    boolean singleDownloaded = downloadWithRetries(file, 3, 3000);

                    // Playback is tried right after track 0's attempt when enabled, whether or not
                    // that download succeeded.
                    if (enabled && (i == 0)) {
                        startNextTrack();
                    }

                    if (singleDownloaded && canDownload) {
                        continue;
                    } else {
                        // Stop after a failed download or when not allowed to download
                        break;
                    }
                }
            }
        } catch (Throwable t) {
             t.printStackTrace();
        }
    }

    /**
     * Calls downloadFile up to maxRetries times with retryPause passed to sleepSafely between
     * attempts; for example, 3 and 3000 give three tries and two pauses. An IOException ends the
     * loop and propagates, so retries cover only non-OK responses and unknown names.
     */
    public final boolean downloadWithRetries(File file, int maxRetries, long retryPause) throws IOException {
        int attempts = 0;
        while (!downloadFile(file)) {
            attempts++;
            if (attempts == maxRetries) {
                return false;
            }
            Utils.sleepSafely(retryPause);
        }
        return true;
    }

    /**
     * The body is written to the target file only on HTTP 200; the finally block closes both
     * streams and disconnects whatever the outcome.
     */
    public final boolean downloadFile(File file) throws IOException {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            String fileName = file.getName();
            String urlString = buildUrl(fileName);
            if (urlString == null) {
                return false;
            }
            URL url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {

                in = connection.getInputStream();
                out = new FileOutputStream(file);
                // Copies in 16 KB chunks, writing only the count of bytes each read returned.
                byte[] buffer = new byte[16 * 1024];
                int count;
                try {
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } catch (IOException e) {
                    // A broken download leaves no file, so that a later run fetches it again.
                    file.delete();
                    throw e;
                }
                return true;
            } else {
                // Failed to download the file
                return false;
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * For "fma_kiss_the_sky.mp3" it joins the base, the fifth hash, a slash, the file name and the
     * suffix. An unknown name gives null, and downloadFile then returns false.
     */
    public final String buildUrl(String fileName) {
        int trackIndex = findTrackIndex(fileName);
        if (trackIndex < 0) {
            return null;
        }
        return dropboxBaseUrl + trackHashes[trackIndex] + "/" + fileName + dropboxSuffix;
    }
}
