package com.adventnet.iam.security;

public final class MaskUtil
{
    private MaskUtil()
    {
    }

    /** Keeps a quarter of the value's characters (at most 4) at each end and masks the rest. */
    public static String getPartiallyMaskedValue(String value)
    {
        if(value == null)
        {
            return null;
        }
        int keep = Math.min(4, value.length() / 4);
        return value.substring(0, keep) + "*".repeat(value.length() - 2 * keep) + value.substring(value.length() - keep);
    }
}
