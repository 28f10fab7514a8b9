package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telnotia.sudoku.free.R;

import app.model.Difficulty;
import app.model.Theme;

/**
 * One schema version step. upgrade moves to the next version, and downgrade reverses it.
 */
public abstract class MigrationStep {

    public Context context;

    public MigrationStep(final Context context) {
        super();
        this.context = context;
    }

    /**
     * Any difficulty not listed gets the default prefix.
     */
    public Integer getTitlePrefixRes(Difficulty difficulty) {
        switch (difficulty) {
            case EASY:
                return R.string.diff_easy_prefix;
            case MEDIUM:
                return R.string.diff_medium_prefix;
            case HARD:
                return R.string.diff_hard_prefix;
            default:
                return R.string.diff_default_prefix;
        }
    }

    public abstract void downgrade(final SQLiteDatabase db);

    /**
     * A new board starts with the difficulty's starting lives. NAME is the localized prefix, then
     * "-", then the title, fixed in the device language at migration time. Columns not put here
     * keep their table defaults.
     */
    public void insertBoard(final SQLiteDatabase d, final int nr, int order, final String title,
            final Difficulty difficulty, final Theme pic, final int locked, final String formerNrs)
    {
        ContentValues x = new ContentValues();
        x.put("ID", nr);
        x.put("NR_ORDER", order);
        x.put("NAME", context.getString(getTitlePrefixRes(difficulty)) + "-" + title);
        x.put("FORMER_NRS", formerNrs);
        x.put("DIFF_ID", difficulty.getCode());
        x.put("PIC_TYPE", pic.getId());
        x.put("QT_LIVES", difficulty.getStartingLives());
        x.put("LOCKED", locked);
        d.insert("BOARD", null, x);
    }

    public abstract void upgrade(final SQLiteDatabase db);

}
