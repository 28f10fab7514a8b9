/*
 * Back on the game-over dialog ends the board screen instead of resetting the board for another
 * try.
 */
package app.ui;

import android.content.DialogInterface;

import telnotia.sudoku.activities.BoardActivity;

/** Back on the game-over dialog leaves the board. */
public class GameOverBackListener implements DialogInterface.OnClickListener {

    public final BoardActivity activity;

    public GameOverBackListener(BoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
