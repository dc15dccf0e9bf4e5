/*
 * Checks how odds convert between decimal and the fractional, American, Hong Kong, Malay and Indo
 * formats, both for display through BetSlipController and back to decimal through Event. The odd
 * type lives in the DataController instance reached through getInstance, so shown sets it before
 * each format call and the @After method puts decimal back for later tests.
 */
package com.renbevia.bookie.controllers;

import com.renbevia.bookie.enums.OddTypes;
import com.renbevia.bookie.models.Event;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class OddsTest {

    @After
    public void backToDecimal() {
        DataController.getInstance().setCurrentOddType(OddTypes.DECIMAL);
    }

    private String shown(OddTypes type, float decimalOdd) {
        DataController.getInstance().setCurrentOddType(type);
        return BetSlipController.getBetSlip().getFormattedCoefficient(decimalOdd);
    }

    @Test
    public void aDecimalOddShowsInEachFormat() {
        assertEquals("2.50", shown(OddTypes.DECIMAL, 2.5f));
        assertEquals("3/2", shown(OddTypes.FRACTIONAL, 2.5f));
        assertEquals("+150", shown(OddTypes.AMERICAN, 2.5f));
        // A decimal odd below 2 gives a negative American odd, -100 / (odd - 1): 1.5 gives -200,
        // and 1.7 gives -142.86, shown as -143.
        assertEquals("-200", shown(OddTypes.AMERICAN, 1.5f));
        assertEquals("+160", shown(OddTypes.AMERICAN, 2.6f));
        assertEquals("-143", shown(OddTypes.AMERICAN, 1.7f));
        assertEquals("1.500", shown(OddTypes.HONG_KONG, 2.5f));
        // Malay and Indo start from the Hong Kong odd, odd - 1: for 2.5 that is 1.5, so Malay
        // shows -1/1.5 = -0.667; for 1.5 it is 0.5, shown as is, while Indo turns it into -1/0.5 =
        // -2.000.
        assertEquals("-0.667", shown(OddTypes.MALAY, 2.5f));
        assertEquals("+0.500", shown(OddTypes.MALAY, 1.5f));
        assertEquals("+1.500", shown(OddTypes.INDO, 2.5f));
        assertEquals("-2.000", shown(OddTypes.INDO, 1.5f));
    }

    @Test
    public void anOddTypedInEachFormatTurnsBackToDecimal() {
        assertEquals("2.5", Event.getDecimalFromCurrentType(2.5f, OddTypes.DECIMAL));
        // -200 American turns back as 1 + 100/200 = 1.5, and +150 as 1 + 150/100 = 2.5.
        assertEquals("1.5", Event.getDecimalFromCurrentType(-200f, OddTypes.AMERICAN));
        assertEquals("2.5", Event.getDecimalFromCurrentType(150f, OddTypes.AMERICAN));
        assertEquals("0.0", Event.getDecimalFromCurrentType(50f, OddTypes.AMERICAN));
        assertEquals("1.85", Event.getDecimalFromCurrentType(0.85f, OddTypes.HONG_KONG));
        assertEquals("3.0", Event.getDecimalFromCurrentType(-0.5f, OddTypes.MALAY));
        assertEquals("3.0", Event.getDecimalFromCurrentType(-0.5f, OddTypes.INDO));
        assertEquals("2.5", Event.getDecimalFromCurrentType(1.5f, OddTypes.FRACTIONAL));
        // The one-argument form reads the odd type from DataController, so fractional is set
        // first; "3/2" gives 1 + 3/2 = 2.5.
        DataController.getInstance().setCurrentOddType(OddTypes.FRACTIONAL);
        assertEquals("2.5", Event.getDecimalFromCurrentType("3/2"));
        assertEquals("1.0", Event.getDecimalFromCurrentType("abc"));
        assertEquals("0.0", Event.getDecimalFromCurrentType("3/0"));
    }
}
