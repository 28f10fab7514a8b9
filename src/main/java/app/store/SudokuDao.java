/*
 * Reads and writes the game's SQLite store: the single user row, named text parameters, board rows
 * and per-difficulty counts. Each public entry point opens its own database through SudokuDbHelper
 * and closes it in a finally block. The final helpers readUser, writeUser and unlockNextBoard
 * instead take an open database, so saveBoard can run them inside one transaction. Board reads
 * share one column order: readBoardInfo consumes the summary columns and returns the next index,
 * and readBoard continues from there. The typed parameter getters and setters all pass through
 * getParam and setParam, which store values as text.
 */
package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.db.migrations.CommentStatus;
import app.model.Difficulty;
import app.model.DifficultyStats;
import app.model.GameRecord;
import app.model.GameState;
import app.model.SavedGame;
import app.model.Theme;
import app.model.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SudokuDao {

    public final Context context;

    public SudokuDao(final Context context) {
        super();
        this.context = context;
    }

    /**
     * Runs SQL that has no placeholders, passing an empty argument array.
     */
    public static final Cursor query(final SQLiteDatabase d, final String string) {
        return d.rawQuery(string, new String[0]);
    }

    /**
     * Binds one int to the single placeholder as its decimal string, since rawQuery binds only
     * strings.
     */
    public static final Cursor queryWithIntArg(final SQLiteDatabase d, final String string, final int id) {
        return d.rawQuery(string, new String[]{String.valueOf(id)});
    }

    /**
     * Converts each argument with toString, so values of any type fill the ? placeholders in
     * order.
     */
    public static final Cursor queryWithArgs(final SQLiteDatabase d, final String string, final Object... args) {
        String[] argStrings = new String[args.length];
        for (int i = 0; i < args.length; ++i) {
            argStrings[i] = args[i].toString();
        }
        return d.rawQuery(string, argStrings);
    }

    /**
     * Opens a readable database just for this read and closes it even when readUser throws.
     */
    public GameRecord loadUser() {
        final SQLiteDatabase d = new SudokuDbHelper(context).getReadableDatabase();
        try {
            return readUser(d);
        } finally {
            d.close();
        }
    }

    /**
     * Only the first row of USER_DATA is read. The counter i walks the columns in SELECT order, so
     * a new column must go at the same position in both the query and the reads. Returns null when
     * the table is empty. PLAY_MUSIC is an integer, and any non-zero value counts as true.
     */
    public final GameRecord readUser(SQLiteDatabase d) {
        final Cursor c = query(d,
                "SELECT GOOGLE_ID, USER_NAME, USER_EMAIL, QT_COINS, " +
                "POINTS, LAST_BOARD_ID, PLAY_MUSIC, LAST_PLAYED_MUSIC FROM USER_DATA");
        try {
            if (c.moveToNext()) {
                int i = 0;
                GameRecord u = new GameRecord();
                u.setGoogleId(c.getString(i++));
                u.setUserName(c.getString(i++));
                u.setUserEmail(c.getString(i++));
                u.setCoins(c.getInt(i++));
                u.setPoints(c.getInt(i++));
                u.setLastBoardId(c.getInt(i++));
                u.setPlayMusic(c.getInt(i++) != 0);
                u.setLastPlayedMusic(c.getInt(i++));
                return u;
            } else {
                return null;
            }
        } finally {
            c.close();
        }
    }

    public void saveUser(GameRecord gameRecord) {
        final SQLiteDatabase d = new SudokuDbHelper(context).getWritableDatabase();
        try {
            writeUser(gameRecord, d);
        } finally {
            d.close();
        }
    }

    /**
     * The empty where clause makes the update apply to every row of USER_DATA. No row is inserted,
     * so this only has an effect once a user row exists. The music flag is written as 1 or 0 to
     * match readUser.
     */
    public final void writeUser(GameRecord gameRecord, SQLiteDatabase d) {
        ContentValues x = new ContentValues();
        x.put("GOOGLE_ID", gameRecord.getGoogleId());
        x.put("USER_NAME", gameRecord.getUserName());
        x.put("USER_EMAIL", gameRecord.getUserEmail());
        x.put("QT_COINS", gameRecord.getCoins());
        x.put("POINTS", gameRecord.getPoints());
        x.put("LAST_BOARD_ID", gameRecord.getLastBoardId());
        x.put("PLAY_MUSIC", gameRecord.isPlayMusic() ? 1 : 0);
        x.put("LAST_PLAYED_MUSIC", gameRecord.getLastPlayedMusic());
        d.update("USER_DATA", x, "", null);
    }

    /**
     * Looks the value up by the key's stored name. It returns null when no row exists, which the
     * other parameter methods treat as unset.
     */
    public String getParam(final ParamKey key) {
        final SQLiteDatabase d = new SudokuDbHelper(context).getReadableDatabase();
        try {
            final Cursor c = queryWithArgs(d, "SELECT VALUE FROM CUSTOM_PARAMS WHERE NAME = ?", key.getKey());
            try {
                if (c.moveToNext()) {
                    return c.getString(0);
                } else {
                    return null;
                }
            } finally {
                c.close();
            }
        } finally {
            d.close();
        }
    }

    /**
     * A stored value is returned as is, even when it is empty; only a missing row yields
     * defaultValue.
     */
    public String getParamOrDefault(final ParamKey key, final String defaultValue) {
        final String result = getParam(key);
        return result == null ? defaultValue : result;
    }

    /**
     * The default is passed as text, so a missing row and a stored number go through the same
     * parse. A stored value that is not an integer is logged and replaced by defaultValue. For
     * example, no row with default 5 gives "5", which parses to 5.
     */
    public int getIntParam(final ParamKey key, final int defaultValue) {
        final String paramOrDefault = getParamOrDefault(key, Integer.toString(defaultValue));
        try {
            return Integer.valueOf(paramOrDefault);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Booleans ride on the int form: true is stored as 1, and any non-zero stored number reads as
     * true, so "2" gives true and "0" gives false.
     */
    public boolean getBoolParam(final ParamKey key, final boolean defaultValue) {
        return getIntParam(key, defaultValue ? 1 : 0) != 0;
    }

    /**
     * Reads the current value first to choose the action. An unchanged value returns without
     * opening a writable database. A null value deletes the row, a new key inserts, and an
     * existing key updates.
     */
    public void setParam(ParamKey key, String value) {
        final String oldValue = getParam(key);
        if (Utils.equalsSafe(oldValue, value)) {
            return;
        }
        final SQLiteDatabase d = new SudokuDbHelper(context).getWritableDatabase();
        try {
            final String where = "NAME = '" + key.getKey() + "'";
            if (value == null) {
                d.execSQL("DELETE FROM CUSTOM_PARAMS WHERE " + where);
            } else {
                final ContentValues x = new ContentValues();
                x.put("VALUE", value);
                x.put("NAME", key.getKey());
                // oldValue comes from the earlier read, so an absent row gets an insert rather
                // than an update that would match nothing.
                if (oldValue == null) {
                    d.insert("CUSTOM_PARAMS", null, x);
                } else {
                    d.update("CUSTOM_PARAMS", x, where, null);
                }
            }
        } finally {
            d.close();
        }
    }

    public void setIntParam(final ParamKey key, final int value) {
        setParam(key, Integer.toString(value));
    }

    public void setBoolParam(final ParamKey key, final boolean value) {
        setIntParam(key, value ? 1 : 0);
    }

    /**
     * Counts the rows whose FINISHED_AT is set, across all difficulties, and returns 0 if the
     * query yields no row.
     */
    public int countFinishedBoards() {
        final SQLiteDatabase d = new SudokuDbHelper(context).getWritableDatabase();
        try {
            final Cursor c = query(d, "SELECT COUNT(ID) FROM BOARD WHERE FINISHED_AT IS NOT NULL ");
            try {
                if (c.moveToNext()) {
                    return c.getInt(0);
                } else {
                    return 0;
                }
            } finally {
                c.close();
            }
        } finally {
            d.close();
        }
    }

    /**
     * Fills the summary fields from the first thirteen columns, in the order used by loadBoards
     * and loadBoard. It returns the index of the next unread column, 13, so readBoard can carry on
     * from there. Timestamps are epoch milliseconds, and a stored 0 becomes a null Date.
     */
    public final int readBoardInfo(final Cursor c, final GameState b) {
        int i = 0;
        b.setId(c.getInt(i++));
        b.setOrder(c.getInt(i++));
        b.setName(c.getString(i++));
        b.setDifficulty(Difficulty.fromCode(c.getInt(i++)));
        b.setTheme(Theme.fromId(c.getInt(i++)));
        b.setLocked(c.getInt(i++) != 0);
        b.setElapsedMillis(c.getInt(i++));
        b.setLives(c.getInt(i++));
        b.setMissingNrs(c.getInt(i++));
        {
            final long t = c.getLong(i++);
            b.setStartedAt(t == 0 ? null : new Date(t));
        }
        {
            final long t = c.getLong(i++);
            b.setFinishedAt(t != 0 ? new Date(t) : null);
        }
        b.setPoints(c.getInt(i++));
        b.setProgress(c.getInt(i++));
        return i;
    }

    /**
     * Continues from column i, as returned by readBoardInfo, over seven more columns and returns
     * the index after them. In loadBoard's query, the puzzle comes from FORMER_NRS and the current
     * grid from FILLED_NRS.
     */
    public final int readBoard(final Cursor c, final SavedGame b, int i) {
        b.setErrors(c.getInt(i++));
        b.setHelps(c.getInt(i++));
        b.setChecks(c.getInt(i++));
        b.setPuzzle(c.getString(i++));
        b.setBoard(c.getString(i++));
        b.setCurRow(c.getInt(i++));
        b.setCurCol(c.getInt(i++));
        return i;
    }

    /**
     * Returns summary rows for the given difficulty only, ordered by ID, or an empty list when
     * none match. The grid columns are not selected, so these are filled as GameState rather than
     * SavedGame.
     */
    public List<GameState> loadBoards(final Difficulty difficulty) {
        final SQLiteDatabase d = new SudokuDbHelper(context).getReadableDatabase();
        try {
            final Cursor c = queryWithIntArg(d,
                    "SELECT ID, NR_ORDER, NAME, DIFF_ID, PIC_TYPE, LOCKED, " +
                    "SPENT_TIME, QT_LIVES, QT_MISSING_NRS, STARTED_AT, " +
                    "FINISHED_AT, POINTS, PROGRESS " +
                    "FROM BOARD WHERE DIFF_ID = ? ORDER BY ID",
                    difficulty.getCode());
            try {
                List<GameState> boards = new ArrayList<>();
                while (c.moveToNext()) {
                    final GameState b = new GameState();
                    readBoardInfo(c, b);
                    boards.add(b);
                }
                return boards;
            } finally {
                c.close();
            }
        } finally {
            d.close();
        }
    }

    /**
     * Loads one full board by ID, or returns null when no row has that ID.
     */
    public SavedGame loadBoard(final int id) {
        final SQLiteDatabase d = new SudokuDbHelper(context).getReadableDatabase();
        try {
            final Cursor c = queryWithIntArg(d,
                    "SELECT ID, NR_ORDER, NAME, DIFF_ID, PIC_TYPE, LOCKED, " +
                    "SPENT_TIME, QT_LIVES, QT_MISSING_NRS, STARTED_AT, " +
                    "FINISHED_AT, POINTS, PROGRESS, QT_ERRORS, QT_HELPS, " +
                    "QT_CHECKS, FORMER_NRS, FILLED_NRS, CUR_ROW, CUR_COL " +
                    "FROM BOARD WHERE ID = ?",
                    id);
            try {
                if (c.moveToNext()) {
                    final SavedGame b = new SavedGame();
                    // the board columns follow the summary columns
                    readBoard(c, b, readBoardInfo(c, b));
                    return b;
                } else {
                    return null;
                }
            } finally {
                c.close();
            }
        } finally {
            d.close();
        }
    }

    /**
     * Finds the board with the smallest NR_ORDER above order and returns 0 when no later one
     * exists. It looks across all difficulties, since the query has no DIFF_ID filter. For
     * example, with orders 3, 5 and 9 and order 5, it returns the ID of the order-9 board.
     */
    public int findNextBoardId(final int order) {
        final SQLiteDatabase d = new SudokuDbHelper(context).getReadableDatabase();
        try {
            final Cursor c = queryWithIntArg(d,
                "SELECT ID FROM BOARD WHERE NR_ORDER > ? ORDER BY NR_ORDER LIMIT 1",
                order);
            try {
                if (c.moveToNext()) {
                    return c.getInt(0);
                } else {
                    return 0;
                }
            } finally {
                c.close();
            }
        } finally {
            d.close();
        }
    }

    /**
     * Unlocks the board one place after this one within the same difficulty: order 4 unlocks
     * NR_ORDER 5. If no row has that order, the update changes nothing. It uses the caller's
     * database so it can join saveBoard's transaction.
     */
    public final void unlockNextBoard(final SavedGame board, final SQLiteDatabase d) {
        final String diffId = Integer.toString(board.getDifficulty().getCode());
        final String nrOrder = Integer.toString(board.getOrder() + 1);
        final ContentValues unlock = new ContentValues();
        unlock.put("LOCKED", 0);
        d.update("BOARD", unlock, "DIFF_ID = ? AND NR_ORDER = ?",
            new String[]{ diffId, nrOrder });
    }

    /**
     * Saves the board's progress, the user row and, optionally, the next unlock in one
     * transaction. setTransactionSuccessful is reached only when every step finishes, so if any
     * step throws, endTransaction rolls all of them back. NAME, NR_ORDER, DIFF_ID, PIC_TYPE and
     * FORMER_NRS are not written and keep their stored values.
     */
    public void saveBoard(SavedGame board, GameRecord user, boolean unlockNext) {
        final SQLiteDatabase d = new SudokuDbHelper(context).getWritableDatabase();
        try {
            d.beginTransaction();
            try {
                final ContentValues x = new ContentValues();
                x.put("LOCKED", board.isLocked());
                x.put("SPENT_TIME", board.getElapsedMillis());
                x.put("QT_LIVES", board.getLives());
                x.put("QT_MISSING_NRS", board.getMissingNrs());
                // Null dates are stored as SQL NULL; readBoardInfo reads them back as null.
                x.put("STARTED_AT", board.getStartedAt() == null ? null : board.getStartedAt().getTime());
                x.put("FINISHED_AT", board.getFinishedAt() == null ? null : board.getFinishedAt().getTime());
                x.put("POINTS", board.getPoints());
                x.put("PROGRESS", board.getProgress());
                x.put("QT_ERRORS", board.getErrors());
                x.put("QT_HELPS", board.getHelps());
                x.put("QT_CHECKS", board.getChecks());
                x.put("FILLED_NRS", board.getBoard());
                x.put("CUR_ROW", board.getCurRow());
                x.put("CUR_COL", board.getCurCol());
                d.update("BOARD", x, "ID = ?", new String[]{ String.valueOf(board.getId()) });

                writeUser(user, d);
                // The next board is unlocked only when the caller asks for it and the difficulty's
                // allowsHints returns true.
                if (unlockNext && board.getDifficulty().allowsHints()) {
                    unlockNextBoard(board, d);
                }
                d.setTransactionSuccessful();
            } finally {
                d.endTransaction();
            }
        } finally {
            d.close();
        }
    }

    /**
     * Falls back to DIDNT_COMMENT's code when no status is stored.
     */
    public CommentStatus loadCommentState() {
        return CommentStatus.fromCode(getParamOrDefault(ParamKey.COMMENT_GOOGLE_PLAY,
            CommentStatus.DIDNT_COMMENT.getCode()));
    }

    public void saveCommentState(final CommentStatus commentStatus) {
        setParam(ParamKey.COMMENT_GOOGLE_PLAY, commentStatus.getCode());
    }

    /**
     * An unset value reads as 0 milliseconds.
     */
    public long getCommentPlayMillis() {
        return Long.parseLong(getParamOrDefault(ParamKey.COMMENT_GOOGLE_PLAY_MILLIS, "0"));
    }

    public void setCommentPlayMillis(final long t) {
        setParam(ParamKey.COMMENT_GOOGLE_PLAY_MILLIS, Long.toString(t));
    }

    /**
     * Builds one entry per Difficulty value, in enum order, using a single open database. games
     * counts every board of that difficulty, and wins counts those with FINISHED_AT set. COUNT
     * always returns a row, so a difficulty with no boards gets counts of 0.
     */
    public List<DifficultyStats> loadDifficultyStats() {
        List<DifficultyStats> stats = new ArrayList<>();
        final SQLiteDatabase d = new SudokuDbHelper(context).getReadableDatabase();
        try {
            for (final Difficulty diff : Difficulty.values()) {
                DifficultyStats es = new DifficultyStats();
                es.setDifficulty(diff);
                {
                    final Cursor c = queryWithIntArg(d,
                            "SELECT COUNT(*) FROM BOARD WHERE DIFF_ID = ?",
                            diff.getCode());
                    try {
                        if (c.moveToNext()) {
                            es.setGames(c.getInt(0));
                        }
                    } finally {
                        c.close();
                    }
                }
                {
                    final Cursor c = queryWithIntArg(d,
                            "SELECT COUNT(*) FROM BOARD WHERE DIFF_ID = ? AND FINISHED_AT IS NOT NULL",
                            diff.getCode());
                    try {
                        if (c.moveToNext()) {
                            es.setWins(c.getInt(0));
                        }
                    } finally {
                        c.close();
                    }
                }
                stats.add(es);
            }
        } finally {
            d.close();
        }
        return stats;
    }

}
