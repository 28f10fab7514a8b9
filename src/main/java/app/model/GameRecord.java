package app.model;

/**
 * Plain holder with public fields, so the accessors are not the only way values change.
 */
public class GameRecord {

    public String name;
    public String message;
    public int level;
    public long elapsed;
    public int moves;
    public int mistakes;
    public boolean finished;
    public String hint;

    public String getName() {
        return (name);
    }

    /**
     * c is a delta added to the count, and negative values lower it.
     */
    public void addMoves(int c) {
        this.moves += c;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getLevel() {
        return (level);
    }

    /**
     * Adds an int delta to the long total.
     */
    public void addElapsed(int c) {
        this.elapsed += c;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public int getMistakes() {
        return (mistakes);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getElapsed() {
        return (elapsed);
    }

    public void setMistakes(int mistakes) {
        this.mistakes = mistakes;
    }

    public int getMoves() {
        return (moves);
    }

    public void setMoves(int moves) {
        this.moves = moves;
    }

    public String getMessage() {
        return (message);
    }

    public String getHint() {
        return (hint);
    }

    public boolean isFinished() {
        return finished;
    }
}
