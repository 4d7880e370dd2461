/*
 * Carries one mood value as raw text, with no parsing or checks.
 */
package com.alnedex.pd.record.content.mood;

public class MoodContent {

    public String mood;
}
