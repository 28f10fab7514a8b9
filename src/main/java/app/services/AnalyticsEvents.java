/*
 * Static helpers that each build a Bundle of parameters and pass it to the FirebaseAnalytics
 * instance for the given Context under a fixed event name. Most of them read their values from the
 * Game they are given. The game-end call instead opens a SudokuDao and reads points and coins from
 * the stored user record. The class has no fields, so nothing is shared between calls and they may
 * be made in any order.
 */
package app.services;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.model.Game;
import app.model.GameRecord;
import app.store.SudokuDao;

/**
 * Each method logs one Firebase event. Every event except game_end carries the board's name as
 * level_name, so the events of one board can be grouped.
 */
public class AnalyticsEvents {

    /**
     * A new SudokuDao is opened and the user record loaded on every call; because no Game is
     * passed in, its figures describe the user rather than a single board.
     */
    public static void logGameEnd(Context context) {
        SudokuDao store = new SudokuDao(context);
        GameRecord user = store.loadUser();
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        // "points" and "qt_coins" come from the stored user record, not from a game.
        bundle.putLong("points", user.getPoints());
        bundle.putInt("qt_coins", user.getCoins());
        analytics.logEvent("game_end", bundle);
    }

    /**
     * This event, empty_coins, level_start and resolve_number each send only level_name and differ
     * only in the event name.
     */
    public static void logCannotResolveNumber(Context context, Game game) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("level_name", game.getName());
        analytics.logEvent("cannot_resolve_number", bundle);
    }

    public static void logCheckBoard(Context context, Game game, boolean validOrWon) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        // The caller's flag is stored as given, so one check_board event covers both failing and
        // passing checks; read board_ok to tell them apart.
        bundle.putBoolean("board_ok", validOrWon);
        bundle.putString("level_name", game.getName());
        analytics.logEvent("check_board", bundle);
    }

    public static void logEmptyCoins(Context context, Game game) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("level_name", game.getName());
        analytics.logEvent("empty_coins", bundle);
    }

    public static void logLevelEnd(Context context, Game game) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        // "spent_time" holds elapsed seconds, "qt_helps" holds the hint count and "points" holds
        // the score.
        bundle.putLong("spent_time", game.getElapsedSeconds());
        // The hint count goes in with putInt while time and score go in with putLong, so readers
        // of level_end must expect mixed parameter types.
        bundle.putInt("qt_helps", game.getHintCount());
        bundle.putLong("points", game.getScore());
        bundle.putString("level_name", game.getName());
        analytics.logEvent("level_end", bundle);
    }

    public static void logLevelStart(Context context, Game game) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("level_name", game.getName());
        analytics.logEvent("level_start", bundle);
    }

    public static void logResolveNumber(Context context, Game game) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        Bundle bundle = new Bundle();
        bundle.putString("level_name", game.getName());
        analytics.logEvent("resolve_number", bundle);
    }

}
