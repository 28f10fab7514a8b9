/*
 * Resolves the app's folder on shared external storage, creating it when absent and throwing
 * IOException when the storage is not mounted.
 */
package app.services;

import android.annotation.TargetApi;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

@TargetApi(11)
public class ExternalStorage {

    public static File appDir() throws IOException {
        if (!isWritable()) {
            throw new IOException("External storage not writable!");
        }
        File rootDir = Environment.getExternalStorageDirectory();
        File myDir = new File(rootDir, "SudokuM4H");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        return myDir;
    }

    /**
     * Only the fully mounted state counts, so a read-only mount returns false.
     */
    public static boolean isWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
