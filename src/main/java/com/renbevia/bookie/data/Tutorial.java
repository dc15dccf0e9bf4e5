/*
 * Empty public class with no fields, methods or constructors of its own.
 */
package com.renbevia.bookie.data;

public class Tutorial {
}
