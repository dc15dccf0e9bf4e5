/*
 * Six odds display formats, with no values or behavior beyond their names.
 */
package com.renbevia.bookie.enums;

public enum OddTypes {
    DECIMAL, FRACTIONAL, AMERICAN, HONG_KONG, MALAY, INDO
}
