/*
 * Lists every difficulty with its win and game counts, loaded from SudokuDao's difficulty stats on
 * each onResume, and opens ListBoardsActivity for the tapped difficulty. As with the board list,
 * the adapter keeps the list made on the first load; later loads clear and refill that list and
 * call notifyDataSetChanged, so the adapter is never replaced.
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

import com.telnotia.sudoku.free.R;

import app.model.DifficultyStats;
import app.model.Utils;
import app.store.SudokuDao;
import app.ui.base.BaseActivity;

import java.util.List;

public class ListDiffsActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    public List<DifficultyStats> diffs;
    public Typeface font;

    public void openBoards(DifficultyStats diffStats) {

        Intent intent = new Intent(this, ListBoardsActivity.class);
        // The key must match the getSerializableExtra call in ListBoardsActivity, which casts the
        // value back to Difficulty.
        intent.putExtra("DIFFICULT_KEY", diffStats.getDifficulty());
        startActivity(intent);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_diffs);


        // Loaded once in onCreate; the view holders apply it unless the locale is Greek.
        font = Typeface.createFromAsset(getAssets(), "fonts/KGHAPPYSolid.ttf");

        recyclerView = (RecyclerView) findViewById(R.id.diffs_list);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        setHeaderTitle(R.string.diff_activity_title);

    }

    @Override
    public void onResume() {
        super.onResume();
        loadDiffs();
    }

    public final void loadDiffs() {
        SudokuDao store = new SudokuDao(this);
        List<DifficultyStats> loaded = store.loadDifficultyStats();


        // Null only on the first resume; later resumes keep the adapter and refill its list.
        if (diffs == null) {
            diffs = loaded;
            adapter = new DiffAdapter(diffs);
            recyclerView.setAdapter(adapter);
        } else {
            diffs.clear();
            diffs.addAll(loaded);
            adapter.notifyDataSetChanged();
        }
    }


    public class DiffAdapter extends RecyclerView.Adapter<DiffAdapter.DiffViewHolder> {
        public List<DifficultyStats> diffs;

        public DiffAdapter(List<DifficultyStats> diffs) {
            this.diffs = diffs;
        }


        @Override
        public DiffViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.row_card, parent, false);
            return new DiffViewHolder(view);
        }

        @Override
        public void onBindViewHolder(DiffViewHolder holder, int position) {
            final DifficultyStats diffStats = diffs.get(position);
            holder.title.setText(diffStats.getDifficulty().getLabel(ListDiffsActivity.this));
            holder.subtitle.setText(getSubtitle(diffStats));
            holder.thumbnail.setImageResource(diffStats.getDifficulty().getIconRes());
            // A new listener is set on each bind, so a recycled card opens the difficulty it shows
            // now.
            holder.itemView.setOnClickListener(v -> openBoards(diffStats));

        }


        public final String getSubtitle(DifficultyStats diffStats) {
            // The singular format is used only when games is exactly 1. The format receives wins
            // and then games, e.g. 2 wins of 5 games fills the placeholders in that order.
            int formatRes = diffStats.getGames() == 1 ? R.string.diff_card_subtitle_singular : R.string.diff_card_subtitle;
            return ListDiffsActivity.this.getString(formatRes, diffStats.getWins(), diffStats.getGames());
        }

        @Override
        public int getItemCount() {
            return diffs.size();
        }

        public class DiffViewHolder extends RecyclerView.ViewHolder {

            public final TextView title, subtitle;
            public final ImageView thumbnail;

            public DiffViewHolder(View item) {
                super(item);
                thumbnail = (ImageView) item.findViewById(R.id.img_thumbnail);
                title = (TextView) item.findViewById(R.id.txt_title);
                subtitle = (TextView) item.findViewById(R.id.txt_subtitle);

                // The custom font is skipped for the Greek locale; otherwise title and subtitle
                // both use it.
                if (!Utils.isGreekLocale()) {
                    title.setTypeface(font);
                    subtitle.setTypeface(font);
                }

            }

        }

    }
}
