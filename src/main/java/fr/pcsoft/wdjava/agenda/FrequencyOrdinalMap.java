/*
 * Table from each Frequency constant's ordinal to a fixed number, from 1 for SECONDLY to 7 for
 * YEARLY, sized by Frequency.values(). Each assignment sits in its own try that swallows
 * NoSuchFieldError. If a constant is missing at run time, its slot stays 0 while the others are
 * still filled; any slot never assigned also reads 0.
 */
package fr.pcsoft.wdjava.agenda;

class FrequencyOrdinalMap {
    static final int[] ordinals = new int[Frequency.values().length];
    static {
        try {
            ordinals[Frequency.SECONDLY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Frequency.MINUTELY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Frequency.HOURLY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Frequency.DAILY.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Frequency.WEEKLY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Frequency.MONTHLY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[Frequency.YEARLY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
