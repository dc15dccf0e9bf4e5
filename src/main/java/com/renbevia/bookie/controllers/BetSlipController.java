/*
 * Turns a bet coefficient into display text in the odds format currently chosen in DataController.
 * The value is first cut to two decimals, or three for Hong Kong, by a Locale.US DecimalFormat and
 * parsed back to a float. It is then passed to the matching Event converter. getBetSlip lazily
 * creates the single shared instance.
 */
package com.renbevia.bookie.controllers;

import com.renbevia.bookie.enums.OddTypes;
import com.renbevia.bookie.models.Event;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class BetSlipController {
    private static BetSlipController betSlip;

    /**
     * Shared static format. Each call to balanceWithFormatInFloat replaces it with a fresh one.
     */
    private static DecimalFormat df = new DecimalFormat("#.##");

    static {
        df.setRoundingMode(RoundingMode.DOWN);
        // US symbols make '.' the decimal separator, so the formatted text parses with
        // Float.valueOf.
        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
    }

    public static BetSlipController getBetSlip() {
        if (betSlip == null) {
            betSlip = new BetSlipController();
        }
        return betSlip;
    }

    public String getFormattedCoefficient(float coefficient) {
        return defineOddType(coefficient);
    }


    private String defineOddType(float multiBetK) {
        // Stays empty if the current type matches none of the cases.
        String oddType = "";
        OddTypes types = DataController.getInstance().getCurrentOddType();
        switch (types) {
            case DECIMAL:
                oddType = Event.getDecimal(balanceWithFormatInFloat(multiBetK, false));
                break;
            case FRACTIONAL:
                oddType = Event.getFractional(balanceWithFormatInFloat(multiBetK, false));
                break;
            case AMERICAN:
                oddType = Event.getAmerican(balanceWithFormatInFloat(multiBetK, false));
                break;
            case HONG_KONG:
                // Only Hong Kong odds keep three decimals.
                oddType = Event.getHongKong(balanceWithFormatInFloat(multiBetK, true));
                break;
            case MALAY:
                oddType = Event.getMalay(balanceWithFormatInFloat(multiBetK, false));
                break;
            case INDO:
                oddType = Event.getIndonesian(balanceWithFormatInFloat(multiBetK, false));
                break;
        }
        return oddType;
    }

    /**
     * A new DecimalFormat rounds half-even. For example, 1.23456 becomes 1.23, or 1.235 when
     * isHongKong is true.
     */
    public static float balanceWithFormatInFloat(float bal, boolean isHongKong) {
        if (isHongKong) {
            df = new DecimalFormat("#.###");
        } else {
            df = new DecimalFormat("#.##");
        }
        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        return replaceCommaFloatValue(df.format(bal));
    }

    public static float replaceCommaFloatValue(String stringValue) {
        // Commas become dots before parsing. Text that is still not a number throws
        // NumberFormatException.
        return Float.valueOf(stringValue.replace(",", "."));
    }
}
