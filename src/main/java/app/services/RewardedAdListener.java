/*
 * Receives callbacks from the ad object it is given and turns them into app effects. One callback
 * adds q() coins to the saved user record, notifies the listener and shows a toast. Another marks
 * loading as failed and, when enabled, schedules a new load request on a thread. Others clear that
 * flag, pause or resume the background music, or request another load. The manager reads the flag
 * through hasLoadFailed.
 */
package app.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import c.b.b.b.a.t.b_2;
import c.b.b.b.a.t.c_2;
import c.b.b.b.a.t.d_2;

import com.telnotia.sudoku.free.R;

import app.model.GameRecord;
import app.model.Utils;
import app.store.SudokuDao;

/**
 * Ad callbacks.
 */
public class RewardedAdListener implements d_2 {

    public final Context context;
    public final c_2 rewardedAd;
    /**
     * When false, neither the retry after b nor the reload in L happens.
     */
    public final boolean enabled;
    /**
     * Set by b and cleared by O, S and L.
     */
    public boolean loadFailed;
    public ProgressListener listener;
    /**
     * The thread sets this back to null only after posting the reload.
     */
    public Thread timerThread;

    /**
     * Ad callbacks.
     */
    public RewardedAdListener(Context context, c_2 rewardedAd, boolean enabled) {
        this.context = context;
        this.rewardedAd = rewardedAd;
        this.enabled = enabled;
    }

    @Override
    public void a(b_2 reward) {
        // The amount from q() is added to the user's coins and saved before the listener is told.
        // setListener must have been called first.
        int amount = reward.q();
        SudokuDao store = new SudokuDao(context);
        GameRecord user = store.loadUser();
        user.addCoins(amount);
        store.saveUser(user);
        listener.onDataReady(user);

        String message;
        // The message is chosen by amount: 1 coin uses msg_won_coin, and 5 uses msg_won_coins with
        // 5 filled in.
        if (amount == 1) {
            message = context.getString(R.string.msg_won_coin);
        } else {
            message = context.getString(R.string.msg_won_coins, amount);
        }
        Utils.showToast(context, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void b(int errorCode) {
        // If we got an error we won't show the ad
        loadFailed = true;
        if (loadFailed) {
            if (enabled) {
                // ask to load it again after a while, during a game

                timerThread = new Thread() {
                    @Override
                    public void run() {
                        // When sleepSafely returns false the retry is dropped and no load is
                        // requested.
                        if (!Utils.sleepSafely(18000)) {
                            return;
                        }
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        // The load request is posted to the main looper, so it runs on the UI
                        // thread rather than on this one.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                rewardedAd.a(context.getString(R.string.ad_id_rewarded), TestDeviceIds.create());
                            }
                        });
                        // Finished in peace
                        timerThread = null;
                    }
                };
                timerThread.start();
            }
        }
    }

    @Override
    public void N() {
    }

    @Override
    public void O() {
        loadFailed = false;
        BackgroundMusic.pauseStatic();
    }

    @Override
    public void S() {
        loadFailed = false;
    }

    @Override
    public void l() {
    }

    @Override
    public void L() {
        loadFailed = false;
        // Music comes back only if the saved setting allows it, since resumeStatic checks that
        // setting.
        BackgroundMusic.resumeStatic();
        if (enabled) {
            rewardedAd.a(context.getString(R.string.ad_id_rewarded), TestDeviceIds.create());
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
    }

    /**
     * Must be called before the coin callback runs, because that callback notifies the listener
     * without a null check.
     */
    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public boolean hasLoadFailed() {
        return loadFailed;
    }
}
