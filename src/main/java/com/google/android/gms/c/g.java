package com.google.android.gms.c;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.Executor;

/**
 * Completes at most once. State is read and written under lock, but listeners run after the lock
 * is released.
 */
final class g<TResult> extends b_2<TResult>
{
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final Object lock;
    private final f<TResult> listeners = new f<TResult>();

    g()
    {
        lock = new Object();
    }

    private void checkNotComplete()
    {
        com.google.android.gms.common.internal.c.a(!complete, "Task is already complete");
    }

    // Notifies the queued listeners right away when the task has already finished
    private void notifyIfComplete()
    {
        synchronized (lock)
        {
            if (!complete)
                return;
        }
        // Runs outside the lock, so listener code never runs while the lock is held.
        listeners.a(this);
    }

    @Override
    @NonNull
    public b_2<TResult> a(@NonNull Executor executor, @NonNull a_2<TResult> listener)
    {
        // The listener is queued before the completion check, so one added after completion still
        // gets called by notifyIfComplete().
        listeners.a(new d<TResult>(executor, listener));
        notifyIfComplete();
        return this;
    }

    public void a(@NonNull Exception exception)
    {
        com.google.android.gms.common.internal.c.a(exception, "Exception must not be null");
        synchronized (lock)
        {
            checkNotComplete();
            complete = true;
            this.exception = exception;
        }
        // Listeners are notified only after the lock is released and the exception is stored.
        listeners.a(this);
    }

    public void a(TResult obj)
    {
        synchronized (lock)
        {
            checkNotComplete();
            complete = true;
            result = obj;
        }
        listeners.a(this);
    }

    @Override
    public boolean a()
    {
        synchronized (lock)
        {
            return complete && exception == null;
        }
    }

    @Override
    @Nullable
    public Exception b()
    {
        synchronized (lock)
        {
            return exception;
        }
    }

    /**
     * Unlike a(Exception), finishing a task that is already complete returns false instead of
     * calling checkNotComplete().
     */
    public boolean b(@NonNull Exception exception)
    {
        com.google.android.gms.common.internal.c.a(exception, "Exception must not be null");
        synchronized (lock)
        {
            if (complete)
                return false;
            complete = true;
            this.exception = exception;
        }
        listeners.a(this);
        return true;
    }
}
