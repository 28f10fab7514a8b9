/*
 * Three difficulty levels, each fixing a numeric code, title and icon resource ids, starting
 * lives, a hint flag and a score base. fromCode finds a level by its code. getLabel turns the
 * title id into text through the Context's resources. Game reads startingLives when a board is
 * reset and scoreBase when it computes a score.
 */
package app.model;

import android.content.Context;

import com.telnotia.sudoku.free.R;

/** Game difficulty options. */
public enum Difficulty {

    /**
     * The arguments are code, title, icon, starting lives, hints allowed and score base.
     */
    EASY(1, R.string.diff_easy, R.drawable.pencil, 7, true, 1000),
    MEDIUM(2, R.string.diff_medium, R.drawable.growth, 5, true, 2000),
    HARD(3, R.string.diff_hard, R.drawable.quality, 3, true, 4000);

    public final boolean allowsHints;

    public final int code;

    public final int iconRes;

    /**
     * Game.computeScore divides this by the number of 3-minute periods played, so MEDIUM's 2000
     * becomes 1000 after 6 minutes.
     */
    public final int scoreBase;

    public final int startingLives;

    public final int titleRes;

    Difficulty(int code, int titleRes, int iconRes,
            int startingLives, boolean allowsHints, int scoreBase) {
        this.code = code;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.startingLives = startingLives;
        this.allowsHints = allowsHints;
        this.scoreBase = scoreBase;
    }

    /** Returns an instance using its code. */
    public static Difficulty fromCode(int code) {
        // This is a linear scan over the three constants, so a code outside 1 to 3 returns null.
        for (Difficulty d : values()) {
            if (d.getCode() == code) return d;
        }

        return null;
    }

    /** Returns the user friendly label for this difficulty. */
    public String getLabel(Context context) {
        return context.getResources().getString(getTitleRes());
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getCode() {
        return code;
    }

    public int getScoreBase() {
        return scoreBase;
    }

    public int getStartingLives() {
        return startingLives;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public boolean allowsHints() {
        return allowsHints;
    }

}
