package app.ui;

import telnotia.sudoku.activities.BoardActivity;

/** After the no-more-coins dialog, the rewarded video that gives coins is offered. */
public class NoCoinsAction implements Runnable {

    public final BoardActivity activity;

    public NoCoinsAction(BoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showRewardedVideoExplanation();
    }
}
