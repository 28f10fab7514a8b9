package app.ui;

import android.content.DialogInterface;

import telnotia.sudoku.activities.BoardActivity;

/** Reset on the game-over dialog clears the board and its lives, then plays it again. */
public class GameOverResetListener implements DialogInterface.OnClickListener {

    public final BoardActivity activity;

    public GameOverResetListener(BoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.presenter.resetState();
        activity.reloadBoardView();
    }
}
