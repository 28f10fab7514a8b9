package app.model;

import java.util.Date;

/** Persisted state of a game: difficulty, theme, timing and counters. */
public class GameState {

    public boolean paused;

    public String puzzleId;

    /** Progress percent of the filled cells. */
    public int moveCount;

    /**
     * resetState and computeScore use this without a null check, so it must be set.
     */
    public Difficulty difficulty;

    /** Score reached when the game was finished. */
    public int hintsUsed;

    /**
     * Passed to findNextBoardId when the game is first finished.
     */
    public int attempts;

    public Theme theme;

    /** Time the game was finished, or null. */
    public Date lastPlayed;

    /** Time the user started to play the game. */
    public Date startedAt;

    /**
     * Game copies this into the user record as its level when saving.
     */
    public int score;

    /**
     * Play time up to the last stop. A span still running is not included.
     */
    public long elapsedMillis;

    /** Number of remaining cells to win the game. */
    public int remainingCells;

    /** Remaining lives. */
    public int lives;

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setScore(int score) {
        this.score = score;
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

    public void setPuzzleId(String puzzleId) {
        this.puzzleId = puzzleId;
    }

    public void setLastPlayed(Date lastPlayed) {
        this.lastPlayed = lastPlayed;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public Date getLastPlayed() {
        return lastPlayed;
    }

    public void setStartedAt(Date startedAt) {
        this.startedAt = startedAt;
    }

    public void setAttempts(int attempts) {
        this.attempts = attempts;
    }

    public int getScore() {
        return score;
    }

    public void setHintsUsed(int hintsUsed) {
        this.hintsUsed = hintsUsed;
    }

    public String getPuzzleId() {
        return puzzleId;
    }

    public void setMoveCount(int moveCount) {
        this.moveCount = moveCount;
    }

    public int getAttempts() {
        return attempts;
    }

    public void setLives(int lives) {
        this.lives = lives;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setRemainingCells(int remainingCells) {
        this.remainingCells = remainingCells;
    }

    public int getHintsUsed() {
        return hintsUsed;
    }

    public int getMoveCount() {
        return moveCount;
    }

    public int getLives() {
        return lives;
    }

    public int getRemainingCells() {
        return remainingCells;
    }

    public long getElapsedMillis() {
        return elapsedMillis;
    }

    public Date getStartedAt() {
        return startedAt;
    }

    public boolean hasLastPlayed() {
        // saveState treats the change from false to true as the first finish.
        return lastPlayed != null;
    }

    public boolean isOutOfLives() {
        // Zero or fewer lives counts as out, and Game then resets the game on restore.
        return lives <= 0;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean hasStartedAt() {
        // Game stores the epoch rather than null for a game never started, so this is true after
        // any save.
        return startedAt != null;
    }

}
