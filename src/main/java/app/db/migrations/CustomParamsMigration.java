/*
 * Creates and drops a CUSTOM_PARAMS name/value table; NAME is the primary key, so each name holds
 * at most one row, and VALUE may be NULL.
 */
package app.db.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.store.MigrationStep;

public class CustomParamsMigration extends MigrationStep {
    public CustomParamsMigration(Context context) {
        super(context);
    }

    /**
     * Fails if the table is absent, since no IF EXISTS is given.
     */
    @Override
    public void downgrade(SQLiteDatabase db) {
        db.execSQL("DROP TABLE CUSTOM_PARAMS");
    }

    @Override
    public void upgrade(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE CUSTOM_PARAMS ( " +
                        "NAME VARCHAR(50) NOT NULL CONSTRAINT PK_BOARD PRIMARY KEY, " +
                        "VALUE VARCHAR(500)" +
                        ")"
        );
    }
}
