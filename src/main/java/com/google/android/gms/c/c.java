/*
 * Owns one g task and hands it out through a(); the other methods complete it by forwarding to g,
 * where repeat completions hit checkNotComplete, except b, which returns false.
 */
package com.google.android.gms.c;

import android.support.annotation.NonNull;

public class c<TResult>
{
    private final g<TResult> task;

    public c()
    {
        task = new g<TResult>();
    }

    @NonNull
    public b_2<TResult> a()
    {
        return task;
    }

    public void a(@NonNull Exception exception)
    {
        task.a(exception);
    }

    public void a(TResult result)
    {
        task.a(result);
    }

    public boolean b(@NonNull Exception exception)
    {
        return task.b(exception);
    }
}
