package app.model;

/** Events emitted by the model. */
public enum GameEvent {

    /**
     * EMPTED_COINS fires when a spend reaches zero. EMPTY_COINS fires when none were left.
     */
    STARTED, FINISHED, LOSE_LIFE, SPEND_COIN, EMPTY_COINS, EMPTED_COINS,
    GAME_OVER, CANNOT_RESOLVE, CHECK_OK, CHECK_NOK

}
