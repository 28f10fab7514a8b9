package app.ui;

import telnotia.sudoku.activities.BoardActivity;

/** After the check-failed dialog, the board is drawn again with the cells to remove marked. */
public class CheckFailedAction implements Runnable {

    public final BoardActivity activity;

    public CheckFailedAction(BoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.boardView.invalidate();
    }
}
