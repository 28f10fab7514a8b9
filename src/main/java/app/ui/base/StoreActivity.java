package app.ui.base;

import app.store.SudokuDao;

/** Screen that reads and writes the game store. */
public class StoreActivity extends BaseActivity {

    public SudokuDao getStore() {
        return getDao();
    }
}
