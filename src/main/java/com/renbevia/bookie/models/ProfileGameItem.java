/*
 * Describes one bet shown on a profile, filled by Gson from the JSON keys named in each
 * @SerializedName, with plain getters and setters over the stored values. Amounts, odds and times
 * arrive as strings, and two fields are typed Object so they accept whatever JSON shape is sent.
 * The one piece of logic turns gameWhen, a count of seconds held as text, into a readable date:
 * getDateFormatter parses it and hands it to the static getDate.
 */
package com.renbevia.bookie.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ProfileGameItem {

    @SerializedName("gameId")
    @Expose
    private String gameId;
    @SerializedName("gameName")
    @Expose
    private String gameName;
    @SerializedName("sportName")
    @Expose
    private String sportName;
    @SerializedName("betAmount")
    @Expose
    private String betAmount;
    /**
     * Typed Object, so Gson fills it with its default mapping: a JSON string stays a String, a
     * number becomes a Double and an object becomes a map, so callers must check the runtime type
     * before using it.
     */
    @SerializedName("betDate")
    @Expose
    private Object betDate;
    @SerializedName("potentialWinAmount")
    @Expose
    private String potentialWinAmount;
    @SerializedName("odd")
    @Expose
    private String odd;
    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("eventName")
    @Expose
    private String eventName;

    @SerializedName("participantId")
    @Expose
    private String participantId;

    @SerializedName("where")
    @Expose
    private String where;


    @SerializedName("gameWhen")
    @Expose
    private String gameWhen;
    /**
     * Like betDate, an untyped value whose runtime class depends on the JSON received.
     */
    @SerializedName("value")
    @Expose
    private Object value;
    @SerializedName("betStatus")
    @Expose
    private String betStatus;
    @SerializedName("gameState")
    @Expose
    private String gameState;

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getSportName() {
        return sportName;
    }

    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getGameId() {
        return gameId;
    }
    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
    }

    public String getGameWhen() {
        return gameWhen;
    }

    public void setGameWhen(String gameWhen) {
        this.gameWhen = gameWhen;
    }


    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }


    public String getParticipantId() {
        return participantId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }


    public String getOdd() {
        return odd;
    }

    public void setOdd(String odd) {
        this.odd = odd;
    }




    public String getBetStatus() {
        return betStatus;
    }

    public void setBetStatus(String betStatus) {
        this.betStatus = betStatus;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getBetAmount() {
        return betAmount;
    }

    public void setBetAmount(String betAmount) {
        this.betAmount = betAmount;
    }

    public Object getBetDate() {
        return betDate;
    }

    public void setBetDate(Object betDate) {
        this.betDate = betDate;
    }

    public String getPotentialWinAmount() {
        return potentialWinAmount;
    }

    public void setPotentialWinAmount(String potentialWinAmount) {
        this.potentialWinAmount = potentialWinAmount;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getGameState() {
        return gameState;
    }

    public void setGameState(String gameState) {
        this.gameState = gameState;
    }

    /**
     * Treats the argument as seconds since the epoch, whatever its name says: it is multiplied by
     * 1000 to get the milliseconds Date expects, so 60 becomes 60000 ms, one minute past the
     * epoch.
     */
    public static String getDate(long milliSeconds) {
        Date date = new Date(milliSeconds * 1000);
        // A new formatter is built on every call because SimpleDateFormat is not thread-safe. The
        // "h" field is the 12-hour clock with its AM/PM marker, and the device's default time zone
        // applies.
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d yyyy h:mm a", Locale.US);
        return sdf.format(date);
    }

    /**
     * gameWhen must be a whole number of seconds written in decimal; null, or text such as "12.5",
     * makes Long.parseLong throw NumberFormatException, which reaches the caller. For "60" the
     * result is getDate(60).
     */
    public String getDateFormatter() {
        long seconds = Long.parseLong(gameWhen);
        return getDate(seconds);
    }


}
