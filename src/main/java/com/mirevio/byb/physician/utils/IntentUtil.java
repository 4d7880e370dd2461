package com.mirevio.byb.physician.utils;

/**
 * Declares an empty class with no fields or methods of its own.
 */
public class IntentUtil {
}
