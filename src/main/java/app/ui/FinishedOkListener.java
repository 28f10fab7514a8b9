/*
 * OK on the finished-board dialog ends the board screen, going back to whatever screen opened it.
 */
package app.ui;

import android.content.DialogInterface;

import telnotia.sudoku.activities.BoardActivity;

/** OK on the board-finished dialog leaves the board. */
public class FinishedOkListener implements DialogInterface.OnClickListener {

    public final BoardActivity activity;

    public FinishedOkListener(BoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
