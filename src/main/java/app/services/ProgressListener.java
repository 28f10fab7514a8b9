/*
 * Callback through which a saved, updated GameRecord is passed on.
 */
package app.services;

import app.model.GameRecord;

public interface ProgressListener {
    void onDataReady(GameRecord gameRecord);
}
