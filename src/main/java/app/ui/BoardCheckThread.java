package app.ui;

import android.app.ProgressDialog;

import telnotia.sudoku.activities.BoardActivity;

/**
 * Runs the board check off the UI thread, then closes the wait dialog. The check's own events
 * bring up the result dialog.
 */
public class BoardCheckThread extends Thread {

    public final BoardActivity activity;
    public final ProgressDialog progress;

    public BoardCheckThread(BoardActivity activity, ProgressDialog progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void run() {
        activity.presenter.checkAnswers();
        activity.runOnUiThread(progress::dismiss);
    }
}
