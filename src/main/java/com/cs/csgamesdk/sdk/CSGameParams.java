package com.cs.csgamesdk.sdk;

/**
 * What the game tells the SDK about itself at initSDK.
 */
public class CSGameParams {

    private final String gameId;
    private final String referer;

    public CSGameParams(String gameId, String referer) {
        this.gameId = gameId;
        this.referer = referer;
    }

    public String getGameId() {
        return gameId;
    }

    public String getReferer() {
        return referer;
    }
}
