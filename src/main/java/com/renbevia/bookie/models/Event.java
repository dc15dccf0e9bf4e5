/*
 * Represents a bettable outcome whose odd arrives as a decimal price and is shown in the user's
 * chosen odds format. setOdd parses the price and, using DataController's current odd type at that
 * moment, stores the formatted text in eventPriceString. The static getters convert a decimal
 * price into each format, and getDecimalFromCurrentType goes the other way, from a value in the
 * current format back to a decimal string. Gson fills the exposed fields from JSON, while
 * marketPosition and eventPriceString are set only through code.
 */
package com.renbevia.bookie.models;

import android.text.TextUtils;

import com.renbevia.bookie.controllers.BetSlipController;
import com.renbevia.bookie.controllers.DataController;
import com.renbevia.bookie.enums.OddTypes;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class Event implements Serializable {
    @Expose
    @SerializedName("eventId")
    private int eventId;
    @Expose
    @SerializedName("odd")
    private float odd;
    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("overUnder")
    private String overUnder;


    @Expose
    @SerializedName("value")
    private double value;

    /**
     * Holds the literal text "null" until setOdd gets a valid price, and again whenever the price
     * is negative or cannot be parsed.
     */
    private String eventPriceString = "null";
    /**
     * Shared by every instance. The static block sets at least two fraction digits, no grouping
     * and US symbols, so 1234.5 prints as 1234.50 with a dot in any device locale.
     */
    private static final DecimalFormat df = new DecimalFormat();

    private int marketPosition;

    public int getMarketPosition() {
        return marketPosition;
    }

    public void setMarketPosition(int marketPosition) {
        this.marketPosition = marketPosition;
    }



    static {
        df.setMinimumFractionDigits(2);
        df.setGroupingUsed(false);
        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));

    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public float getOdd() {

        return odd;
    }

    public String getEventPriceString() {

        return eventPriceString;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getOverUnder() {
        return overUnder;
    }

    public void setOverUnder(String overUnder) {
        this.overUnder = overUnder;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    /**
     * parses the odd and formats it for the current odds type
     *
     * @param odd
     */


    public void setOdd(String odd) {
        try {
            this.odd = Float.parseFloat(odd);
            if (this.odd < 0) {
                eventPriceString = "null";
            } else {
                // The format is fixed when setOdd runs: changing the odd type later leaves
                // eventPriceString unchanged until setOdd is called again.
                switch (DataController.getInstance().getCurrentOddType()) {
                    case DECIMAL:
                        eventPriceString = getDecimal(this.odd);
                        break;
                    case FRACTIONAL:
                        eventPriceString = getFractional(this.odd);
                        break;
                    case AMERICAN:
                        eventPriceString = getAmerican(this.odd);
                        break;
                    case HONG_KONG:
                        eventPriceString = getHongKong(this.odd);
                        break;
                    case MALAY:
                        eventPriceString = getMalay(this.odd);
                        break;
                    case INDO:
                        eventPriceString = getIndonesian(this.odd);
                        break;
                }
            }
        }catch (NumberFormatException e){
            eventPriceString="null";
        }

    }


    /**
     * Turns a decimal price into a fractional one by scaling it by ten to the power of its printed
     * decimal places. For 2.5, the text is "2.5", so value is 10 and newPrice is 25, and
     * asFraction then gives 3/2.
     */
    public static String getFractional(float price) {


        String text = Float.toString(Math.abs(price));
        int integerPlaces = text.indexOf('.');
        int value =  (int)Math.pow(10, text.length() - integerPlaces - 1);
        int newPrice = (int) (value*(price));

        return asFraction(newPrice, value);

    }
    public static String asFraction(long a, long b) {
        long gcd = gcd(a, b);
        // Reduces a/b by their gcd and subtracts one whole, since fractional odds count only the
        // profit; for 25 and 10 the gcd is 5, which gives (5 - 2)/2.
        return (a / gcd - b/ gcd) + "/" + (b / gcd);
    }

    public static long gcd(long a, long b) {
        // Euclid's algorithm by recursion; gcd(25, 10) goes through gcd(10, 5) and gcd(5, 0) to
        // reach 5.
        return b == 0 ? a : gcd(b, a % b);
    }

    /**
     * Prices up to 2 give negative odds, above 2 positive, rounded to the nearest whole number.
     * Examples: 1.5 gives "-200", 3.0 gives "+200".
     */
    public static String getAmerican(float price){
        return price<=2?"-"+Math.round(100/(price-1)):"+"+Math.round((price-1)*100);

    }
    public static String getIndonesian(float price){
        // A price of exactly 1 returns -1 directly, which avoids dividing by zero. Otherwise,
        // rounding half up to three places, 1.5 gives -2.000 and 3.0 gives +2.000.
        return price==1?"-1":
                price<=2?"-"+new BigDecimal(1/(price-1) ).setScale(3,RoundingMode.HALF_UP):
                        "+"+new BigDecimal(price-1).setScale(3,RoundingMode.HALF_UP);

    }
    public static String getMalay(float price){
        // The sign runs opposite to the Indonesian format: 1.5 gives +0.500 and 3.0 gives -0.500.
        return price<=2?"+"+new BigDecimal(price-1).setScale(3,RoundingMode.HALF_UP):
                "-"+new BigDecimal(1/(price-1) ).setScale(3,RoundingMode.HALF_UP);

    }
    public static String getHongKong(float price){
       // Profit per unit stake to three places; 1.85 gives 0.850, because the float error in price
       // - 1 is rounded away.
       return new BigDecimal(price-1).setScale(3,RoundingMode.HALF_UP)+"";
    }
    public static String getDecimal(float price){

        return df.format(price);

    }

    public static String getDecimalFromCurrentType(String value){

        // In the fractional format, the value is read as numerator/denominator, and an empty part
        // defaults to 0 or 1: "3/2" gives 3 / 2 + 1 = 2.5. Text without a slash is not split, so
        // it reads as 0/1 and gives 1. A zero denominator gives 0. An unparsable part resets the
        // numerator to 0 with the denominator left at 1, which also gives 1.
        String formatValue="0";
        if(OddTypes.FRACTIONAL == DataController.getInstance().getCurrentOddType()) {
            String[] rat= new String[2];
            if(value.contains("/"))
                rat = value.split("/");
            float nom=0, den=1;
            try {
                nom = Float.valueOf(rat.length > 0 && rat[0] != null && !TextUtils.isEmpty(rat[0]) ? rat[0] : "0");
                den = Float.valueOf(rat.length > 1 && rat[1] != null && !TextUtils.isEmpty(rat[1]) ? rat[1] : "1");
            }catch (NumberFormatException e){
                nom = 0;
            }

            float number = 0;
            if(den != 0){
                number = (nom / den) + 1;
            }

            formatValue = String.valueOf(BetSlipController.balanceWithFormatInFloat(number, false));
        }else{
            // Other formats are parsed as a single number and converted by the float overload;
            // unparsable text gives "0".
            try {
                float floatValue = Float.valueOf(value);
                formatValue = getDecimalFromCurrentType(floatValue);
            }catch (NumberFormatException e){
                formatValue = "0";
            }
        }
        return formatValue;
    }

    public static String getDecimalFromCurrentType(float price){

        return getDecimalFromCurrentType(price,null);

    }

    /**
     * A null type means the current one. Examples: American -200 and +150 give 1.5 and 2.5, and
     * values strictly between -100 and 100 give 0. Malay or Indonesian -0.5 gives 3, Hong Kong
     * 0.85 gives 1.85, and fractional 1.5, read as 1.5/1, gives 2.5.
     */
    public static  String getDecimalFromCurrentType(float price,OddTypes oddTypes){
        float newPrice=0;
        if(oddTypes == null) {
            oddTypes =  DataController.getInstance().getCurrentOddType();
        }
        switch(oddTypes) {
            case DECIMAL:
                newPrice= 0+price;
                break;
            case FRACTIONAL:
                newPrice= price+1;
                break;

            case AMERICAN:
                if(price > -100 && price<100)
                    newPrice= 0;
                else if(price<0){
                    newPrice= 100/Math.abs(price) + 1;
                }else{
                    newPrice= (price/100+1);
                }
                break;
            case HONG_KONG:
                newPrice= price+1;
                break;
            case MALAY:
                if(price<0){
                    newPrice= (1/Math.abs(price) + 1);
                }else{
                    newPrice= price+1;
                }
                break;
            case INDO:
                if(price<0){
                    newPrice= (1/Math.abs(price) + 1);
                }else{
                    newPrice= price+1;
                }
                break;
        }
        // Only the Hong Kong format passes true as the second argument to
        // balanceWithFormatInFloat.
        return String.valueOf(BetSlipController.balanceWithFormatInFloat(newPrice, oddTypes == OddTypes.HONG_KONG));

    }

    @Override
    public String toString() {
        return "Event{" +
                "eventId=" + eventId +
                ", odd=" + odd +
                ", title='" + title + '\'' +
                ", overUnder='" + overUnder + '\'' +
                ", value=" + value +
                ", eventPriceString='" + eventPriceString + '\'' +
                '}';
    }
}
