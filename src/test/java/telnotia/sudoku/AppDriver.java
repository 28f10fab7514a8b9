package telnotia.sudoku;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.telnotia.sudoku.free.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import app.bitmaps.IconCache;
import app.bitmaps.KeypadKey;
import app.model.Game;
import app.model.SudokuSolver;
import app.services.BackgroundMusic;
import app.services.RewardedAdManager;
import telnotia.sudoku.activities.BoardActivity;
import telnotia.sudoku.activities.MainActivity;
import telnotia.sudoku.views.BoardView;

/** Drives the app as a user would: starts it, taps views, cells and keys, answers dialogs. */
public class AppDriver {

    /** Starts the app at its launcher screen and lets the startup chain run. */
    public static MainActivity startMain() throws InterruptedException {
        // The app keeps these in static fields; each test starts it as a new process would.
        RewardedAdManager.instance = null;
        BackgroundMusic.instance = null;
        IconCache.instance = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The database is made on a worker thread, which then queues the next startup step.
        long end = System.currentTimeMillis() + 20000;
        while (main.startActions.size() > 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        Thread.sleep(50);
        idle();
        return main;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a menu button and returns the screen it asked to open. */
    public static Intent tapForIntent(android.app.Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    public static ActivityController<BoardActivity> openBoard(MainActivity main) {
        return Robolectric.buildActivity(BoardActivity.class, tapForIntent(main, R.id.btn_play)).setup();
    }

    public static void tap(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    public static void touchCell(BoardView view, int row, int col) {
        tap(view, view.boardLeft + (col + 0.5f) * view.cellWidth, view.boardTop + (row + 0.5f) * view.cellHeight);
    }

    public static void press(BoardView view, KeypadKey key) {
        tap(view, view.boardLeft + (key.getStart() + 0.5f) * view.cellSpacingX,
                view.gridTop + (key.getGroup() + 0.5f) * view.cellSpacingY);
    }

    /** Touches the cell, then the digit's key. */
    public static void enter(BoardView view, int row, int col, int digit) {
        touchCell(view, row, col);
        press(view, KeypadKey.valueOf("NUMBER_" + digit));
    }

    /** The solved grid of the game's puzzle. */
    public static int[][] solution(Game game) {
        int[][] grid = new int[9][9];
        for (int i = 0; i < 81; i++) {
            grid[i / 9][i % 9] = game.state.getPuzzle().charAt(i) - '0';
        }
        SudokuSolver solver = new SudokuSolver(grid);
        solver.solve();
        return solver.board.cells;
    }

    /** Enters the solution's digit into every cell not given, the last one finishing the board. */
    public static void solve(BoardView view, Game game) {
        int[][] solution = solution(game);
        for (int r = 0; r < 9; r++) {
            for (int c = 0; c < 9; c++) {
                if (!game.isFixed(r, c)) {
                    enter(view, r, c, solution[r][c]);
                }
            }
        }
    }

    /** Waits for the dialog with this message, such as the one a worker thread brings up. */
    public static AlertDialog awaitDialog(String message) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            AlertDialog dialog = latestDialog();
            if (dialog != null && dialog.isShowing() && message.equals(message(dialog))) {
                return dialog;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog: " + message);
    }

    public static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    public static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }
}
