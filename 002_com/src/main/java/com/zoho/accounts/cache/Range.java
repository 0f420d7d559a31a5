/*
 * Half-open interval of longs, start included and end excluded, except for the Long.MAX_VALUE case
 * below.
 */
package com.zoho.accounts.cache;

class Range {

    long start;
    long end;

    public Range(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public boolean isInRange(long val) {
        // e.g. Range(0, 10) holds 0 through 9 but not 10.
        if (val >= start && val < end) {
            return true;
        }
        // End range, if end value is Long.MAX_VALUE
        else if (val == Long.MAX_VALUE && end == val) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "Start : " + start + " End : " + end;
    }
}
