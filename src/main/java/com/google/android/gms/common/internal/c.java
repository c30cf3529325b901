/*
 * Precondition helpers: a false flag throws IllegalStateException and a null reference throws
 * NullPointerException, each carrying String.valueOf(errorMessage), so a null message reads
 * "null"; otherwise the reference is returned as given.
 */
package com.google.android.gms.common.internal;

/**
 * Argument and state checks.
 */
public final class c
{
    public static void a(boolean expression, Object errorMessage)
    {
        if (!expression)
            throw new IllegalStateException(String.valueOf(errorMessage));
    }

    public static <T> T a(T reference, Object errorMessage)
    {
        if (reference == null)
            throw new NullPointerException(String.valueOf(errorMessage));
        return reference;
    }
}
