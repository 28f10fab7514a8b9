/*
 * Mutable holder of a win count and a game count for one Difficulty; the fields are public, and
 * the setters store values as given.
 */
package app.model;

/** Two counters kept for one difficulty. */
public class DifficultyStats {

    public Difficulty difficulty;
    public int wins;
    public int games;

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public void setWins(int wins) {
        this.wins = wins;
    }

    public int getWins() {
        return wins;
    }

    public void setGames(int games) {
        this.games = games;
    }

    public int getGames() {
        return games;
    }

}
