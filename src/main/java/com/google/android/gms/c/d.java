/*
 * Binds a completion listener to the executor it runs on: a(task) submits one Runnable that calls
 * the listener with that task, so the call happens wherever and whenever the executor runs it.
 */
package com.google.android.gms.c;

import android.support.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * A completion listener bound to the executor it runs on.
 */
final class d<TResult>
{
    private final Executor executor;
    private final a_2<TResult> listener;

    d(@NonNull Executor executor, @NonNull a_2<TResult> listener)
    {
        this.executor = executor;
        this.listener = listener;
    }

    void a(@NonNull final b_2<TResult> task)
    {
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                listener.a(task);
            }
        });
    }
}
