package com.google.android.gms.c;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.Executor;

/**
 * A task that completes once, with a result or an exception.
 */
public abstract class b_2<TResult>
{
    /**
     * Adds a listener that is called on the executor once the task completes.
     */
    @NonNull
    public abstract b_2<TResult> a(@NonNull Executor executor, @NonNull a_2<TResult> listener);

    /**
     * Whether the task completed with a result.
     */
    public abstract boolean a();

    @Nullable
    public abstract Exception b();
}
