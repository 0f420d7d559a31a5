package com.adventnet.iam.security;

public final class SecurityUtil
{
    private SecurityUtil()
    {
    }

    public static boolean isValid(Object value)
    {
        return value instanceof String ? !((String) value).trim().isEmpty() : value != null;
    }
}
