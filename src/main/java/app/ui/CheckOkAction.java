package app.ui;

import telnotia.sudoku.activities.BoardActivity;

/** After the check-ok dialog, play goes on. */
public class CheckOkAction implements Runnable {

    public final BoardActivity activity;

    public CheckOkAction(BoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reloadBoardView();
    }
}
