package app.model;

/**
 * Receives the events that Game fires. Every method does nothing by default, so a listener
 * overrides only the events it handles.
 */
public interface ModelListener {

    /** The solver found no value for the current cell. */
    default void onCannotResolve() {
    }

    /** A check found the board solvable as it stands. */
    default void onCheckOk() {
    }

    /** A check found cells to remove; they are marked. */
    default void onCheckFailed() {
    }

    /** A coin was spent, so the coin count changed. */
    default void onGameUpdated() {
    }

    /** A hint or a check was asked for with no coin left. */
    default void onNoMoreCoins() {
    }

    default void onBoardFinished() {
    }

    default void onGameOver() {
    }

    /** The game started or resumed. */
    default void onStateChanged() {
    }

    /** A wrong entry cost a life. */
    default void onMistake() {
    }
}
