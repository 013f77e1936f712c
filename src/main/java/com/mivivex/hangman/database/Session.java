/*
 * In-memory model of one play session: an id, a creation time, a database key and a
 * string-to-string parameter map. The counters and the reward flag are not fields but entries in
 * that map under fixed keys, stored as text, so SessionDbAdapter can persist them as generic
 * key/value rows and restore them through setParameter. Each getter treats a missing or empty
 * entry as zero or false.
 */
package com.mivivex.hangman.database;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Session {
    private String sessionId;
    private Date creationDate;
    private Map<String, String> parametersList = new HashMap<>();
    /**
     * Stays null until the session row has been read back from the database.
     */
    private Long sessionPk;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Long getSessionPk() {
        return sessionPk;
    }

    public void setSessionPk(Long sessionPk) {
        this.sessionPk = sessionPk;
    }

    /**
     * Returns the field itself, so callers that change the map change the session.
     */
    public Map<String, String> getParametersList() {
        return parametersList;
    }

    public int incPlayedCount() {
        // Example: PLAYED_COUNT stored as "4" gives 5, which is written back as "5" and returned.
        int count = getPlayedCount() + 1;

        setPlayedCount(count);

        return count;
    }

    public int getPlayedCount() {
        String playedCount = parametersList.get("PLAYED_COUNT");
        // A non-numeric value such as "abc" makes Integer.parseInt throw NumberFormatException.
        return playedCount != null && !playedCount.isEmpty() ? Integer.parseInt(playedCount) : 0;
    }

    public void setPlayedCount(int count) {
        parametersList.put("PLAYED_COUNT", String.valueOf(count));
    }

    public int incInterstitialAdCount() {
        int count = getInterstitialAdCount() + 1;

        setInterstitialAdCount(count);

        return count;
    }

    public int getInterstitialAdCount() {
        String interstitialAdCount = parametersList.get("INTERSTITIAL_AD_COUNT");
        return interstitialAdCount != null && !interstitialAdCount.isEmpty() ? Integer.parseInt(interstitialAdCount) : 0;
    }

    public void setInterstitialAdCount(int count) {
        parametersList.put("INTERSTITIAL_AD_COUNT", String.valueOf(count));
    }

    public void failedGame() {
        // A loss resets SUCCESS_GAME_COUNT to zero while successGame adds one, so the value counts
        // consecutive wins rather than all wins.
        setSuccessPlayedGames(0);
    }

    public int successGame() {
        int count = getSuccessGames() + 1;
        setSuccessPlayedGames(count);
        return count;
    }

    public int getSuccessGames() {
        String successCount = parametersList.get("SUCCESS_GAME_COUNT");
        return successCount != null && !successCount.isEmpty() ? Integer.parseInt(successCount) : 0;
    }

    public void setSuccessPlayedGames(int count) {
        parametersList.put("SUCCESS_GAME_COUNT", String.valueOf(count));
    }

    public void markRewardDone() {
        setRewarded(true);
    }

    public boolean isRewarded() {
        String rewarded = parametersList.get("REWARDED");
        // Boolean.parseBoolean returns true only for "true" in any letter case, so any other text
        // reads as not rewarded.
        return rewarded != null && !rewarded.isEmpty() ? Boolean.parseBoolean(rewarded) : false;
    }

    public void setRewarded(boolean rewarded) {
        parametersList.put("REWARDED", String.valueOf(rewarded));
    }

    @Override
    public String toString() {
        return "Session{" +
                "sessionId='" + sessionId + '\'' +
                ", creationDate=" + creationDate +
                ", parametersList=" + parametersList +
                '}';
    }

    public void setParameter(String key, String value) {
        parametersList.put(key, value);
    }
}
