package app.ui.base;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import app.model.Utils;
import app.store.SudokuDao;
import app.ui.lifecycle.ActivityTracker;

/**
 * Base of every screen: the title, the app's font on chosen views, the clicks of registered views
 * and the data store. It also tells ActivityTracker which screen is in front.
 */
public class BaseActivity extends Activity {

    /**
     * Each registered view sends its clicks to buttonClicked.
     */
    public void registerClickViews(int[] ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this::buttonClicked);
        }
    }

    /** Receives the clicks of the views given to registerClickViews. */
    public void buttonClicked(View view) {
    }

    public void setHeaderTitle(int titleRes) {
        setTitle(titleRes);
    }

    public void setHeaderText(String text) {
        setTitle(text);
    }

    /**
     * In the Greek locale the custom font is skipped and the default typeface is kept, as on the
     * list screens.
     */
    public void styleViews(int... ids) {
        if (Utils.isGreekLocale()) {
            return;
        }
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/KGHAPPYSolid.ttf");
        for (int id : ids) {
            ((TextView) findViewById(id)).setTypeface(font);
        }
    }

    public SudokuDao getDao() {
        return new SudokuDao(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.setCurrent(this);
    }

    @Override
    public void onPause() {
        ActivityTracker.clear(this);
        super.onPause();
    }
}
