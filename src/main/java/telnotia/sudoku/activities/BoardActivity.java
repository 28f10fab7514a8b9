/*
 * Runs one Sudoku board. onCreate reads the board id from the intent, loads it into a Game
 * presenter whose ModelListener callbacks become dialogs or view refreshes, and wires the
 * BoardView keypad to presenter calls or explanation dialogs. The presenter is started in onResume
 * and paused in onPause. When a board completes, onBoardCompleted stores the next board id, which
 * advanceToNextBoard later loads. Coin and music changes are written to the stored user record
 * first and then that record is handed to the view.
 */
package telnotia.sudoku.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telnotia.sudoku.free.R;

import app.bitmaps.KeypadKey;
import app.model.Game;
import app.model.GameRecord;
import app.model.ModelListener;
import app.model.SavedGame;
import app.model.Utils;
import app.services.AnalyticsEvents;
import app.services.BackgroundMusic;
import app.services.RewardedAdManager;
import app.services.TestDeviceIds;
import app.store.ParamKey;
import app.store.SudokuDao;
import app.ui.BoardCheckThread;
import app.ui.CheckFailedAction;
import app.ui.CheckOkAction;
import app.ui.FinishedOkListener;
import app.ui.GameOverBackListener;
import app.ui.GameOverResetListener;
import app.ui.NextBoardListener;
import app.ui.NoCoinsAction;
import app.ui.base.StoreActivity;

import telnotia.sudoku.views.BoardView;

public class BoardActivity extends StoreActivity {

    /**
     * Built in loadInterstitialAd during onCreate; canShowInterstitial treats null as no ad.
     */
    public InterstitialAd interstitialAd;


    public BoardView boardView;
    public Game presenter;
    public SavedGame board;
    public int finishedBoards;
    /**
     * Set by the interstitial listener's e() callback; advanceToNextBoard turns it into one coin
     * and clears it.
     */
    public boolean pendingAd = false;
    /**
     * Written on the UI thread by onBoardCompleted and read by advanceToNextBoard; it must be set
     * before advanceToNextBoard runs.
     */
    public int nextBoardId;

    /**
     * Flips and saves the user record's music flag, resumes music, then gives the view the
     * record that was just saved.
     */
    public final void toggleMusic() {
        SudokuDao store = getStore();
        GameRecord user = store.loadUser();
        user.setPlayMusic(!user.isPlayMusic());
        store.saveUser(user);

        BackgroundMusic.resumeStatic();
        boardView.onDataReady(user);
    }

    /**
     * Each call builds a fresh Game with a new listener around the stored board. The new Game is
     * not started here; in onCreate, onResume starts it.
     */
    public final void loadBoard(int boardId) {
        this.board = getStore().loadBoard(boardId);
        presenter = new Game(this.board, this);

        // The callbacks that show dialogs go through methods that use runOnUiThread. onNoMoreCoins
        // and onGameUpdated reload the user from the store, so the view always gets the latest
        // saved record.
        presenter.addListener(new ModelListener() {
            @Override
            public void onCannotResolve() {
                showCannotResolveDialog();
            }

            @Override
            public void onCheckOk() {
                showCheckOkDialog();
            }

            @Override
            public void onBoardFinished() {
                onBoardCompleted();
            }

            @Override
            public void onGameOver() {
                showGameOverDialog();
            }

            @Override
            public void onNoMoreCoins() {
                showNoMoreCoinsDialog();
                boardView.onDataReady(getStore().loadUser());
            }

            @Override
            public void onGameUpdated() {
                boardView.onDataReady(getStore().loadUser());
            }

            @Override
            public void onCheckFailed() {
                showCheckFailedDialog();
            }
        });

        // The keypad listener is set only once. It reads the presenter field each time a key is
        // pressed rather than capturing one Game, so it keeps working after loadBoard replaces the
        // presenter.
        if (boardView.getKbListener() == null) {
            boardView.setKbListener((KeypadKey key) -> {
                // Digit keys go straight to placeValue. Each of the six keys without a value has a
                // case below, so no key falls through unhandled.
                if (key.hasValue()) {
                    presenter.placeValue(key.getValue());
                } else {
                    switch (key) {
                        case RESOLVE:
                            showResolveExplanation();
                            break;
                        case CLEAR:
                            presenter.clearCell();
                            break;
                        case CHECK_BOARD:
                            showCheckExplanation();
                            break;
                        case RESTART_BOARD:
                            confirmResetGame();
                            break;
                        case TOGGLE_MUSIC:
                            toggleMusic();
                            break;
                        case GET_COINS:
                            showRewardedVideoExplanation();
                            break;
                    }
                }
            });
        }
        // Handed to the view only after the listener is attached, so events raised once the view
        // uses the model reach the dialogs.
        boardView.setModel(presenter);
    }

    /**
     * finishedBoards starts at the stored count of finished boards and rises by one per completed
     * board. At least two are needed before an interstitial is allowed.
     */
    public final boolean canShowInterstitial() {
        // Example: with a stored count of 1, the first board completed in this session makes
        // finishedBoards 2, which passes the second check.
        if (interstitialAd == null) {
            return false;
        }
        if (finishedBoards <= 1) {
            return false;
        }
        if (!interstitialAd.b()) {
            return false;
        }
        return true;
    }

    public final void showCannotResolveDialog() {
        Utils.showMessageThen(this
                , getString(R.string.title_cannot_resolve)
                , getString(R.string.msg_cannot_resolve)
                , false
                , null);
    }


    public final void showCheckExplanation() {
        String title = getString(R.string.instructions);
        String msg = getString(R.string.msg_check_explanation);
        // The explanation is tied to INSTR_CHECK_BOARD. The runnable then shows a wait dialog that
        // cannot be cancelled and starts BoardCheckThread, passing it both the activity and that
        // dialog, so the check runs off the UI thread.
        Utils.showDialogOnce(this
                , ParamKey.INSTR_CHECK_BOARD
                , title
                , msg
                , () -> {
                    ProgressDialog dialog = ProgressDialog.show(BoardActivity.this,
                            getString(R.string.title_wait_board_check),
                            getString(R.string.msg_wait_board_check));
                    dialog.setCancelable(false);
                    BoardCheckThread checkThread = new BoardCheckThread(BoardActivity.this, dialog);
                    checkThread.start();
                });

    }


    /**
     * runOnUiThread runs the work at once when already on the UI thread and posts it otherwise, so
     * this and the other dialog methods can be called from any thread. None of these dialogs can
     * be cancelled; the user has to press a button, which then runs the given action.
     */
    public final void showCheckFailedDialog() {
        runOnUiThread(() -> Utils.showMessageThen(BoardActivity.this
                , BoardActivity.this.getString(R.string.title_board_check)
                , BoardActivity.this.getString(R.string.msg_check_nok)
                , false
                , new CheckFailedAction(BoardActivity.this))
        );
    }

    public final void showCheckOkDialog() {
        runOnUiThread(() -> Utils.showMessageThen(BoardActivity.this
                , BoardActivity.this.getString(R.string.title_board_check)
                , BoardActivity.this.getString(R.string.msg_check_ok)
                , false
                , new CheckOkAction(BoardActivity.this))
        );
    }

    public void showNoMoreCoinsDialog() {
        runOnUiThread(() -> Utils.showMessageThen(BoardActivity.this
                , getString(R.string.title_ops)
                , getString(R.string.msg_no_more_coins)
                , false
                , new NoCoinsAction(BoardActivity.this))
        );
    }


    /**
     * finishedBoards is raised at once, while the dialog work is posted. nextBoardId must be set
     * here, because advanceToNextBoard later loads that id.
     */
    public final void onBoardCompleted() {
        finishedBoards++;
        runOnUiThread(() -> {
            // 0 means there is no next board left to play
            nextBoardId = getStore().findNextBoardId(board.getOrder());

            if (nextBoardId == 0) {
                AnalyticsEvents.logGameEnd(BoardActivity.this);
            }

            String title = getString(R.string.title_game_finished);
            // The same two format arguments, elapsed text and score, are passed whichever message
            // is chosen. The final-game message is used when nextBoardId is 0.
            String msg = getString(nextBoardId == 0 ? R.string.msg_game_finished : R.string.msg_board_finished, presenter.getElapsedText(), presenter.getScore());
            AlertDialog.Builder builder = new AlertDialog.Builder(BoardActivity.this);

            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.setTitle(title);
            dialog.setMessage(msg);

            // OK is always offered. Next is added only when a later board exists (nextBoardId >
            // 0), so on the last board the dialog has just one button.
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.ok), new FinishedOkListener(BoardActivity.this));
            if (nextBoardId > 0) {
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.next), new NextBoardListener(BoardActivity.this));
            }

            dialog.show();
            // The dialog's message view exists only after show(), so the text size is changed
            // afterwards.
            TextView textView = (TextView) dialog.findViewById(android.R.id.message);
            textView.setTextSize(15);
        });
    }


    public void showGameOverDialog() {
        runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(BoardActivity.this);

            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.setTitle(getString(R.string.title_game_over));
            dialog.setMessage(getString(R.string.msg_game_over));

            // Back and Reset are the only ways out because the dialog cannot be cancelled.
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.back), new GameOverBackListener(BoardActivity.this));
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.reset), new GameOverResetListener(BoardActivity.this));
            dialog.show();
            TextView textView = (TextView) dialog.findViewById(android.R.id.message);
            textView.setTextSize(15);
        });
    }

    public final void showRewardedVideoExplanation() {
        String title = getString(R.string.instructions);
        String msg = getString(R.string.msg_reward_explanation);
        // The explanation is tied to INSTR_REWARDED_VIDEO; its runnable shows the rewarded ad
        // through the static manager.
        Utils.showDialogOnce(this, ParamKey.INSTR_REWARDED_VIDEO, title, msg, () -> {
            RewardedAdManager.showAdStatic();
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_board);

        boardView = (BoardView)findViewById(R.id.boardview);

        // Requires the extras bundle to hold BOARD_ID_KEY, as ListBoardsActivity.openBoard sends
        // it.
        int boardId = getIntent().getExtras().getInt("BOARD_ID_KEY");


        // Seeds the per-session counter that canShowInterstitial checks.
        finishedBoards = getStore().countFinishedBoards();

        // boardView must already be found, since loadBoard calls into it.
        loadBoard(boardId);
        loadBannerAd();
        loadInterstitialAd();

        // The view is registered as the rewarded-ad manager's progress listener.
        RewardedAdManager.setProgressListener(boardView);
    }

    @Override
    public void onDestroy() {
        if(boardView != null){
            boardView.recycleBuffer();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // presenter is set in onCreate, so it exists by the time the activity pauses or resumes.
        this.presenter.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.start();
    }


    public final void loadBannerAd() {
        final AdView adView = (AdView) findViewById(R.id.adView);
        adView.a(TestDeviceIds.create());
        // Each time the banner listener's e() callback fires, one coin is added, saved, and the
        // saved record is pushed to the view.
        adView.setAdListener(new AdListener() {
            @Override
            public void e() {
                SudokuDao store = getStore();
                GameRecord user = store.loadUser();
                user.addCoins(1);
                store.saveUser(user);
                boardView.onDataReady(user);
            }
        });
    }

    public final void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.a(getString(R.string.ad_id_interst_between_boards));
        interstitialAd.a(TestDeviceIds.create());

        // e() only sets the flag; the coin is granted later in advanceToNextBoard. a() resumes
        // music, loads and starts the next board, then calls a() on the ad again with a new
        // TestDeviceIds result, as was done once at creation.
        AdListener lis = new AdListener() {
            @Override
            public void e() {
                pendingAd = true;
            }

            @Override
            public void a() {
                BackgroundMusic.resumeStatic();
                advanceToNextBoard();
                interstitialAd.a(TestDeviceIds.create());
            }
        };
        interstitialAd.a(lis);
    }


    public final void confirmResetGame() {
        // Both answers restart the presenter through reloadBoardView; only the confirm branch
        // resets the game state first.
        Utils.showConfirm(this
                ,  getString(R.string.msg_config_reset_game)
                ,  new Runnable() { public void run() {
                    presenter.resetState();
                    reloadBoardView();
                }}
                ,  new Runnable() { public void run() {
                    reloadBoardView();
                }});

    }

    /**
     * Calls only presenter.start(); it does not reload the board from the store.
     */
    public final void reloadBoardView() {
        presenter.start();
    }


    public final void showResolveExplanation() {
        String title = getString(R.string.instructions);
        String msg = getString(R.string.msg_reveal_explanation);
        // After the one-time explanation tied to INSTR_RESOLVE_NR, the runnable uses a hint
        // through the presenter and then calls loadAdStatic(false) on the rewarded-ad manager.
        Utils.showDialogOnce(this
                , ParamKey.INSTR_RESOLVE_NR
                , title
                , msg
                , () -> {
                    presenter.useHint();
                    RewardedAdManager.loadAdStatic(false);
                });

    }


    /**
     * Loads the id stored in nextBoardId by onBoardCompleted. loadBoard does not start the new
     * Game, so start is called at the end.
     */
    public final void advanceToNextBoard() {
        loadBoard(nextBoardId);
        // an ad event seen while the interstitial was up grants one coin
        if (pendingAd) {
            SudokuDao store = getStore();
            GameRecord user = store.loadUser();
            user.addCoins(1);
            store.saveUser(user);
            boardView.onDataReady(user);
            pendingAd = false;
        }
        // Started after any coin grant, so the new Game runs with the updated user record already
        // saved.
        presenter.start();
    }

}
