/*
 * Named integer codes used to tell activity results apart; each value must stay distinct from the
 * others.
 */
package com.JalveTix.Olympus.utils;

public class ActivityResults {
    public static final int TAKE_REVIEW_AFTER_BONUS = 10;
    public static final int TAKE_REVIEW = 11;
    public static final int REMOVE_FIRST_PRESENT = 12;
    public static final int REMOVE_FREE_PRESENT = 13;
    public static final int FINISH_ACTIVITY = 20;
}
