/*
 * Lists the boards of one difficulty, given by the DIFFICULT_KEY intent extra, as cards in a
 * RecyclerView. Tapping an unlocked card starts BoardActivity with that board's id. Boards are
 * reloaded from SudokuDao on every onResume, so progress made in BoardActivity shows on return.
 * The first load builds the adapter around the loaded list; later loads refill that same list in
 * place and notify the adapter, because the adapter keeps a reference to it.
 */
package telnotia.sudoku.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnotia.sudoku.free.R;

import app.model.Difficulty;
import app.model.GameState;
import app.model.Utils;
import app.store.SudokuDao;
import app.ui.base.BaseActivity;

import java.util.List;

public class ListBoardsActivity extends BaseActivity {

    public RecyclerView boardsList;
    public BoardAdapter adapter;
    /**
     * The same list object the adapter holds. Assigning a new list here instead of refilling it
     * would leave the adapter on the old data.
     */
    public List<GameState> boards;
    public Difficulty difficulty;

    public Typeface font;

    public void openBoard(GameState item) {

        // Locked items open nothing and show the locked message.
        if (item.isLocked()) {
            Toast.makeText(this, R.string.msg_board_locked, Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(this, BoardActivity.class);
        // The key must match the getInt call in BoardActivity. The value sent is item.getId().
        intent.putExtra("BOARD_ID_KEY", item.getId());
        startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_boards);

        // Loaded once per activity and applied by each view holder unless the locale is Greek.
        font = Typeface.createFromAsset(getAssets(), "fonts/KGHAPPYSolid.ttf");



        boardsList = (RecyclerView) findViewById(R.id.boards_list);
        boardsList.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        boardsList.setLayoutManager(layoutManager);

        // Requires a Difficulty under this key, as ListDiffsActivity.openBoards sends it; header
        // and loading both use it.
        difficulty = (Difficulty) this.getIntent().getSerializableExtra("DIFFICULT_KEY");

        setHeaderText(difficulty.getLabel(this));

    }

    @Override
    public void onResume() {
        super.onResume();
        loadBoards();
    }

    public final void loadBoards() {
        SudokuDao store = new SudokuDao(this);
        List<GameState> loaded = store.loadBoards(difficulty);


        // Null only before the first onResume, so the adapter is created exactly once and later
        // resumes reuse it.
        if (boards == null) {
            boards = loaded;
            adapter = new BoardAdapter(boards);
            boardsList.setAdapter(adapter);
        } else {
            boards.clear();
            boards.addAll(loaded);
            adapter.notifyDataSetChanged();
        }
    }


    public class BoardAdapter extends RecyclerView.Adapter<BoardAdapter.BoardViewHolder> {
        public List<GameState> boards;


        public BoardAdapter(List<GameState> boards) {
            this.boards = boards;
        }


        @Override
        public ListBoardsActivity.BoardAdapter.BoardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.row_card, parent, false);
            return new BoardViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ListBoardsActivity.BoardAdapter.BoardViewHolder holder, int position) {
            // Each bind sets a new click listener bound to the item at this position, so a
            // recycled holder opens the board it shows now.
            final GameState item = boards.get(position);
            holder.title.setText(item.getName());
            holder.subtitle.setText(getSubtitle(item));
            holder.thumbnail.setImageResource(getIconRes(item));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openBoard(item);
                }
            });

        }

        /**
         * Order of precedence: locked, then finished, then started, otherwise new.
         */
        public final int getIconRes(GameState item) {
            int iconId;
            if (item.isLocked()) {
                iconId = R.drawable.board_blocked;
            }else if (item.hasFinishedAt()) {
                iconId = R.drawable.board_done;
            } else if (item.hasStartedAt()) {
                iconId = R.drawable.board_paused;
            } else {
                iconId = R.drawable.board_new;
            }
            return iconId;
        }


        public final String getSubtitle(GameState item) {
            StringBuilder sb = new StringBuilder();
            // Example: progress 40 with 3 lives gives "40% - <elapsed> - 3 lives". Once the board
            // is finished, its points followed by the points label replace the lives text.
            sb.append(item.getProgress()).append("% - ")
                    .append(Utils.formatElapsed(item.getElapsedMillis())).append(" - ");

            if (item.hasFinishedAt()) {
                sb.append(item.getPoints()).append(" ").append(getString(R.string.points));
            } else {
                sb.append(getLivesText(item));
            }

            return sb.toString();
        }

        public final String getLivesText(GameState item) {
            // The singular label is used only for exactly one life; 0 and 2 or more take the
            // plural, e.g. "0 lives".
            int livesLabel = item.getLives() == 1 ? R.string.live : R.string.lives;
            return item.getLives() + " " + getString(livesLabel);
        }

        @Override
        public int getItemCount() {
            return boards.size();
        }

        public class BoardViewHolder extends RecyclerView.ViewHolder {

            public final TextView title, subtitle;
            public final ImageView thumbnail;

            /**
             * The child views are looked up once per holder and reused on every bind.
             */
            public BoardViewHolder(View item) {
                super(item);
                thumbnail = (ImageView) item.findViewById(R.id.img_thumbnail);
                title = (TextView) item.findViewById(R.id.txt_title);
                subtitle = (TextView) item.findViewById(R.id.txt_subtitle);

                if (!Utils.isGreekLocale()) {
                    title.setTypeface(font);
                    subtitle.setTypeface(font);
                }
            }

        }

    }
}
