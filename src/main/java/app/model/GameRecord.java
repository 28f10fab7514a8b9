/*
 * Holds one player's saved state: an id, name and e-mail, score, coins, music choices and the last
 * board played. Fields are public and also reachable through plain getters and setters, so callers
 * may use either.
 */
package app.model;

public class GameRecord {

    public String googleId;
    public String userName;
    public int lastBoardId;
    public long points;
    public int coins;
    public int lastPlayedMusic;
    public boolean playMusic;
    public String userEmail;

    public String getGoogleId() {
        return (googleId);
    }

    /**
     * Adds to the current total instead of replacing it; a negative c lowers the coin count.
     */
    public void addCoins(int c) {
        this.coins += c;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public void setGoogleId(String googleId) {
        this.googleId = googleId;
    }

    public void setPlayMusic(boolean playMusic) {
        this.playMusic = playMusic;
    }

    public int getLastBoardId() {
        return (lastBoardId);
    }

    /**
     * Takes an int but adds it to the long total, so points can grow past the int range over many
     * calls.
     */
    public void addPoints(int c) {
        this.points += c;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public int getLastPlayedMusic() {
        return (lastPlayedMusic);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setLastBoardId(int lastBoardId) {
        this.lastBoardId = lastBoardId;
    }

    public long getPoints() {
        return (points);
    }

    public void setLastPlayedMusic(int lastPlayedMusic) {
        this.lastPlayedMusic = lastPlayedMusic;
    }

    public int getCoins() {
        return (coins);
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public String getUserName() {
        return (userName);
    }

    public String getUserEmail() {
        return (userEmail);
    }

    public boolean isPlayMusic() {
        return playMusic;
    }
}
