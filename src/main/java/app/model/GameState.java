package app.model;

import java.util.Date;

/** Persisted state of a game: difficulty, theme, timing and counters. */
public class GameState {

    public boolean locked;

    public String name;

    /** Progress percent of the filled cells. */
    public int progress;

    /**
     * resetState and computeScore use this without a null check, so it must be set.
     */
    public Difficulty difficulty;

    /** Score reached when the game was finished. */
    public int points;

    /**
     * Passed to findNextBoardId when the game is first finished.
     */
    public int order;

    public Theme theme;

    /** Time the game was finished, or null. */
    public Date finishedAt;

    /** Time the user started to play the game. */
    public Date startedAt;

    /**
     * Game copies this into the user record as its last board id when saving.
     */
    public int id;

    /**
     * Play time up to the last stop. A span still running is not included.
     */
    public long elapsedMillis;

    /** Number of remaining cells to win the game. */
    public int missingNrs;

    /** Remaining lives. */
    public int lives;

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setElapsedMillis(long elapsedMillis) {
        this.elapsedMillis = elapsedMillis;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFinishedAt(Date finishedAt) {
        this.finishedAt = finishedAt;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public Date getFinishedAt() {
        return finishedAt;
    }

    public void setStartedAt(Date startedAt) {
        this.startedAt = startedAt;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getId() {
        return id;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getName() {
        return name;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getOrder() {
        return order;
    }

    public void setLives(int lives) {
        this.lives = lives;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setMissingNrs(int missingNrs) {
        this.missingNrs = missingNrs;
    }

    public int getPoints() {
        return points;
    }

    public int getProgress() {
        return progress;
    }

    public int getLives() {
        return lives;
    }

    public int getMissingNrs() {
        return missingNrs;
    }

    public long getElapsedMillis() {
        return elapsedMillis;
    }

    public Date getStartedAt() {
        return startedAt;
    }

    public boolean hasFinishedAt() {
        // saveState treats the change from false to true as the first finish.
        return finishedAt != null;
    }

    public boolean isOutOfLives() {
        // Zero or fewer lives counts as out, and Game then resets the game on restore.
        return lives <= 0;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean hasStartedAt() {
        // Game stores the epoch rather than null for a game never started, so this is true after
        // any save.
        return startedAt != null;
    }

}
