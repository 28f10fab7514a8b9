/*
 * Opens sudoku.db at schema version 3 and builds or changes its schema by running MigrationStep
 * objects in order. The step at index i moves the schema from version i to i+1. A fresh install
 * runs every step from 0, and an upgrade runs only the steps above the stored version. A downgrade
 * runs the matching downgrade methods in reverse.
 */
package app.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.db.migrations.BoardsMigration;
import app.db.migrations.CustomParamsMigration;
import app.db.migrations.ExtraBoardsMigration;

public class SudokuDbHelper extends SQLiteOpenHelper {

    public Context context;

    public SudokuDbHelper(final Context context) {
        super(context, "sudoku.db", null, 3);
        this.context = context;
    }

    /**
     * Forces the open, which creates or migrates the database, then closes it at once.
     */
    public static void prepareDatabase(final Context context) {
        final SQLiteDatabase db = new SudokuDbHelper(context).getReadableDatabase();
        if (db != null) {
            db.close();
        }
    }

    public final MigrationStep[] createSteps() {
        return new MigrationStep[] {
            new BoardsMigration(context),
            new CustomParamsMigration(context),
            new ExtraBoardsMigration(context),
        };
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // An empty database is treated as version 0, so it gets the same steps as a full upgrade.
        onUpgrade(db, 0, 3);
    }

    @Override
    public void onDowngrade(final SQLiteDatabase db, final int fromVersion, final int toVersion) {
        final MigrationStep[] steps = createSteps();
        // Walks the indexes down from fromVersion-1 to toVersion, so going from 3 to 1 undoes
        // steps 2 and then 1.
        for (int i = fromVersion - 1; i >= toVersion; --i) {
            Log.i(SudokuDbHelper.class.getSimpleName(), "Downgrading from version " + (i+1) + " to " + i + "...");
            if (steps[i] != null) {
                steps[i].downgrade(db);
            }
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int fromVersion, final int toVersion) {
        final MigrationStep[] steps = createSteps();
        for (int i = fromVersion; i < toVersion; ++i) {
            Log.i(SudokuDbHelper.class.getSimpleName(), "Upgrading from version " + i + " to " + (i+1) + "...");
            if (steps[i] != null) {
                steps[i].upgrade(db);
            }
        }
    }

}
