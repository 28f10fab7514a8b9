/*
 * Runs the main menu and a one-time startup chain. onCreate queues four steps (database
 * preparation, background music, the rating prompt, rewarded-ad setup), and the first onStart
 * pulls the first step off the queue. Each step calls runNext when it is done, which posts the
 * next queued step to the UI thread. A step that never calls runNext ends the chain there. Button
 * taps route through buttonClicked to screens that read user data from the DAO.
 */
package telnotia.sudoku.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telnotia.sudoku.free.R;

import app.db.migrations.CommentStatus;
import app.model.Utils;
import app.services.BackgroundMusic;
import app.services.RewardedAdManager;
import app.store.SudokuDao;
import app.store.SudokuDbHelper;

import app.ui.base.BaseActivity;

import java.util.Date;
import java.util.LinkedList;

public class MainActivity extends BaseActivity {
	
	// Startup steps, each one triggers the next via runNext()
	public LinkedList<Runnable> startActions = new LinkedList<>();
	public boolean inited = false;
	
	/**
	 * Dispatches on the tapped view's id; any other id, including the credits text registered in
	 * onCreate, does nothing.
	 */
	public void buttonClicked(View view) {
		int id = view.getId();
		switch (id) {
			case R.id.btn_play:
				openBoard();
				break;
			case R.id.btn_score:
				showScore();
				break;
			case R.id.id_btn_choose:
				openDifficultyList();
				break;
			case R.id.btn_instructions:
				showInstructions();
				break;
			case R.id.btn_about:
				showAbout();
				break;
		}
	}
	
	public final void startMusic() {
		BackgroundMusic.playStatic();
		runNext();
	}
	
	public final void initDatabase() {
		final Context me = this;
		// The dialog is not cancelable, so the menu stays blocked until the worker thread
		// dismisses it.
		final ProgressDialog progress = ProgressDialog.show(me, getString(R.string.msg_wait), getString(R.string.msg_db_init));
		progress.setCancelable(false);
		Thread worker = new Thread() {
			public void run() {
				try {
					SudokuDbHelper.prepareDatabase(me);
				} catch (Exception e) {
					// On failure the chain stops, because runNext is never reached. The error
					// toast is posted to the UI thread, and the worker sleeps three seconds so it
					// can be seen before the activity finishes.
					Log.e("InitDatabase", e.getMessage() != null ? e.getMessage() : "null");
					showToast(getString(R.string.msg_db_init_error), Toast.LENGTH_LONG);
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e1) {}
					finish();
					return;
				} finally {
					progress.dismiss();
				}
				runNext();
			}
		};
		worker.start();
	}
	
	public final void showCommentPrompt() {
		SudokuDao comments = getDao();
		int playCount = comments.countFinishedBoards();
		// The prompt is considered only after at least four finished boards, for example when
		// countFinishedBoards returns 4.
		boolean commentRequested = playCount > 3;
		if (commentRequested) {
			CommentStatus status = comments.loadCommentState();
			long commentTs = comments.getCommentPlayMillis();
			Date now = new Date();
			// A "remind later" choice re-prompts only when more than two days separate the saved
			// timestamp from now, which means three or more days by Utils.daysBetween.
			boolean isRemindLater = status == CommentStatus.REMEMBER_LATER && Utils.daysBetween(new Date(commentTs),
					now) > 2;
			// An already-commented status makes this false, so the branch below advances the chain
			// instead.
			commentRequested = status == CommentStatus.DIDNT_COMMENT || isRemindLater;
			if (commentRequested) {
				AlertDialog alert = new AlertDialog.Builder(this).create();
				// The dialog cannot be dismissed without a button, so one of the three handlers
				// always runs and calls runNext.
				alert.setCancelable(false);
				alert.setTitle(R.string.title_comment_play);
				alert.setMessage(String.format(getString(R.string.msg_comment_play), playCount));
				alert.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.button_comment), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Utils.openInMarket(MainActivity.this, "com.telnotia.sudoku.free");
						comments.saveCommentState(CommentStatus.ALREADY_COMMENTED);
						runNext();
					}
				});
				alert.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.button_already_commented), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						comments.saveCommentState(CommentStatus.ALREADY_COMMENTED);
						runNext();
					}
				});
				alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.button_remember_later), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						comments.saveCommentState(CommentStatus.REMEMBER_LATER);
						// The timestamp is stored so the two-day check above can measure from this
						// choice.
						comments.setCommentPlayMillis(new Date().getTime());
						runNext();
					}
				});
				alert.show();
				TextView message = (TextView) alert.findViewById(android.R.id.message);
				message.setTextSize(15f);
			}
		}
		
		// When no dialog was shown, the chain continues here; otherwise a button handler continues
		// it.
		if (!commentRequested) {
			runNext();
		}
	}
	
	public final void showAbout() {
		Intent i = new Intent(this, AboutActivity.class);
		startActivity(i);
	}
	
	public final void openBoard() {
		int boardId = getDao().loadUser().getLastBoardId();
		// A last board id of 0 is treated as no saved board, and play starts at board 1.
		if (boardId == 0) {
			boardId = 1;
		}
		Intent i = new Intent(this, BoardActivity.class);
		i.putExtra("BOARD_ID_KEY", boardId);
		startActivity(i);
	}
	
	public final void showInstructions() {
		Intent i = new Intent(this, InstructionsActivity.class);
		startActivity(i);
	}
	
	public final void openDifficultyList() {
		Intent i = new Intent(this, ListDiffsActivity.class);
		startActivity(i);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		int[] bindings = {
				R.id.btn_play,
				R.id.id_btn_choose,
				R.id.btn_instructions,
				R.id.btn_score,
				R.id.btn_about,
				R.id.txt_credits};
		registerClickViews(bindings);
		BackgroundMusic.init(this);
		queueStartupTasks();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		BackgroundMusic.stopStatic();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// onStart runs every time the activity returns to the foreground; this flag makes sure the
		// startup chain starts only once.
		if (!inited) {
			inited = true;
			runNext();
		}
	}
	
	public final void showScore() {
		SudokuDao dao = getDao();
		long score = dao.loadUser().getPoints();
		// A zero score selects the no-score text; both strings are given the score as a format
		// argument.
		String message = getString(score == 0 ? R.string.msg_no_score : R.string.msg_score, score);
		Utils.showMessage(this, getString(R.string.btn_score), message, true);
	}
	
	public final void queueStartupTasks() {
		// The database step goes first because the rating prompt reads from the DAO. The ad step
		// is last and does not call runNext, which is harmless because the queue is empty by then.
		startActions.add(this::initDatabase);
		startActions.add(this::startMusic);
		startActions.add(this::showCommentPrompt);
		startActions.add(() -> RewardedAdManager.init(this));
	}
	
	public void showToast(final String message, final int length) {
		final Activity parent = this;
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(parent, message, length).show();
			}
		});
	}
	
	// Runs the next queued startup step on the UI thread
	public void runNext() {
		if (!startActions.isEmpty()) {
			// removeFirst takes the step out of the queue, so each step runs at most once.
			runOnUiThread(startActions.removeFirst());
		}
	}
}
