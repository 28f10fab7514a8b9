/*
 * Keeps one shared manager, created by init, that owns the ad object from i.a, its
 * RewardedAdListener and a flag recording whether a load has been requested. The constructor
 * registers the listener and makes an unforced load request, which goes ahead only when
 * shouldShowAd allows it. showOrFail calls r() when a load was requested and E() returns true.
 * Otherwise it shows a sorry message after a failed load, or forces a load and shows a wait
 * message. The static wrappers do nothing before init and print any Throwable.
 */
package app.services;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import c.b.b.b.a.i;
import c.b.b.b.a.t.c_2;

import com.telnotia.sudoku.free.R;

import app.model.GameRecord;
import app.model.Utils;
import app.store.SudokuDao;
import app.ui.lifecycle.ActivityTracker;

/**
 * Loads and shows rewarded video ads.
 */
public class RewardedAdManager {
    public static RewardedAdManager instance;
    public static void init(Context context) {
        instance = new RewardedAdManager(context);
    }

    /**
     * Forwards to the listener made in setup; before init the call has no effect.
     */
    public static void setProgressListener(ProgressListener listener) {
        try {
            if (instance != null) {
                if (instance.listener != null) {
                    instance.listener.setListener(listener);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void loadAdStatic(boolean enableCoinsReward) {
        try {
            if (instance != null) {
                instance.requestLoad(enableCoinsReward);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void showAdStatic() {
        try {
            if (instance != null) {
                instance.showOrFail();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public SudokuDao store;
    public Context context;
    public RewardedAdListener listener;
    public c_2 adService;
    /**
     * Set by the first request and never cleared in this class, so requestLoad issues at most one
     * load per manager; later loads come from the listener, which calls the ad object directly.
     */
    public boolean loadRequested;

    public RewardedAdManager(Context context) {
        this.context = context;
        store = new SudokuDao(context);
        setup();
    }

    public final void setup() {
        adService = i.a(context);
        listener = new RewardedAdListener(context, adService, true);
        adService.a(listener);

        requestLoad(false);
    }

    public final void showOrFail() {
        if (adService == null) {
            return;
        }

        if (loadRequested && adService.E()) {
            adService.r();
        } else {

            int titleId;
            int messageId;
            // A failure reported by the listener takes priority, so the user sees the error
            // message instead of being asked to wait.
            if ((listener != null) && listener.hasLoadFailed()) {
                titleId = R.string.sorry;
                messageId = R.string.msg_video_error;

            } else {
                // force bypasses shouldShowAd, but the request is still skipped if one was made
                // before.
                requestLoad(true);
                titleId = R.string.wait;
                messageId = R.string.msg_video_not_loaded;
            }
            showMessage(titleId, messageId);
        }
    }

    public final void showMessage(int titleId, int messageId) {
        // Shows a dialog with title and message on the tracked activity; with no activity it falls
        // back to a toast showing only the message.
        Activity activity = ActivityTracker.current(null);
        if (activity != null) {
            Utils.showMessageThen(
                    activity,
                    context.getString(titleId),
                    context.getString(messageId),
                    true,
                    null);
        } else {
            Utils.showToastResource(context, messageId, Toast.LENGTH_SHORT);
        }
    }

    public final void requestLoad(boolean force) {
        if (adService == null) {
            return;
        }
        // Once a load has been requested, every later call returns here.
        if (loadRequested) {
            // It's already there
            return;
        }
        if (force || shouldShowAd(store)) {

            adService.a(context.getString(R.string.ad_id_rewarded), TestDeviceIds.create());
            loadRequested = true;
        }
    }

    public final boolean shouldShowAd(SudokuDao store) {
        // A fresh record is read from the store passed in, so the coin count is current at each
        // call.
        GameRecord user = store.loadUser();
        // Under 15 coins a load is always requested. At 15 or more it happens only when connected;
        // for example, 15 coins while offline gives false.
        boolean shouldShowAd = user.getCoins() < 15;
        if (shouldShowAd) {
            return true;
        }
        return Connectivity.isConnected(context);
    }
}
