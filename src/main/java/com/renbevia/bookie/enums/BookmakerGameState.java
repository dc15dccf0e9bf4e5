/*
 * Game states whose toString returns a stored string rather than the constant name, so NOT_STARTED
 * prints as "noStarted".
 */
package com.renbevia.bookie.enums;

public enum BookmakerGameState {
    NOT_STARTED("noStarted"),
    LIVE("live"),
    ENDED("ended");

    private String gameState;

    BookmakerGameState(String gameState) {
        this.gameState = gameState;
    }

    @Override
    public String toString() {
        return gameState;
    }
}
