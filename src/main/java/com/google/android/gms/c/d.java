package com.google.android.gms.c;

import android.support.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * A completion listener bound to the executor it runs on.
 */
final class d<TResult>
{
    private final Executor a;
    private final a_2<TResult> b;

    d(@NonNull Executor executor, @NonNull a_2<TResult> listener)
    {
        a = executor;
        b = listener;
    }

    void a(@NonNull final b_2<TResult> task)
    {
        a.execute(new Runnable()
        {
            @Override
            public void run()
            {
                b.a(task);
            }
        });
    }
}
