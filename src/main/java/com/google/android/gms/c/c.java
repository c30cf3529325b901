package com.google.android.gms.c;

import android.support.annotation.NonNull;

/**
 * Every completion call forwards to the single g created in the constructor.
 */
public class c<TResult>
{
    private final g<TResult> a;

    public c()
    {
        a = new g<TResult>();
    }

    @NonNull
    public b_2<TResult> a()
    {
        return a;
    }

    public void a(@NonNull Exception exception)
    {
        a.a(exception);
    }

    public void a(TResult result)
    {
        a.a(result);
    }

    /**
     * Returns false and leaves the stored result unchanged if the task has already completed.
     */
    public boolean b(@NonNull Exception exception)
    {
        return a.b(exception);
    }
}
