package app.ui;

import android.content.DialogInterface;

import app.services.BackgroundMusic;
import telnotia.sudoku.activities.BoardActivity;

/**
 * Next on the board-finished dialog shows the interstitial when it may be shown; its close then
 * opens the next board. Otherwise the next board opens at once.
 */
public class NextBoardListener implements DialogInterface.OnClickListener {

    public final BoardActivity activity;

    public NextBoardListener(BoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.canShowInterstitial()) {
            // Music pauses while the ad shows; the ad's close resumes it.
            BackgroundMusic.pauseStatic();
            activity.interstitialAd.c();
        } else {
            activity.advanceToNextBoard();
        }
    }
}
