package com.google.android.gms.c;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.Executor;

/**
 * Completes at most once. State is read and written under lock a, but listeners run after the lock
 * is released.
 */
final class g<TResult> extends b_2<TResult>
{
    private boolean c_3;
    private TResult d;
    private Exception e;
    private final Object a;
    private final f<TResult> b = new f<TResult>();

    g()
    {
        a = new Object();
    }

    private void c()
    {
        com.google.android.gms.common.internal.c.a(!c_3, "Task is already complete");
    }

    // Notifies the queued listeners right away when the task has already finished
    private void d()
    {
        synchronized (a)
        {
            if (!c_3)
                return;
        }
        // Runs outside the lock, so listener code never runs while the lock is held.
        b.a(this);
    }

    @Override
    @NonNull
    public b_2<TResult> a(@NonNull Executor executor, @NonNull a_2<TResult> listener)
    {
        // The listener is queued before the completion check, so one added after completion still
        // gets called by d().
        b.a(new d(executor, listener));
        d();
        return this;
    }

    public void a(@NonNull Exception exception)
    {
        com.google.android.gms.common.internal.c.a(exception, "Exception must not be null");
        synchronized (a)
        {
            c();
            c_3 = true;
            e = exception;
        }
        // Listeners are notified only after the lock is released and the exception is stored.
        b.a(this);
    }

    public void a(TResult obj)
    {
        synchronized (a)
        {
            c();
            c_3 = true;
            d = obj;
        }
        b.a(this);
    }

    @Override
    public boolean a()
    {
        boolean flag;
        synchronized (a)
        {
            flag = c_3;
            if (flag)
            {
                if (e == null)
                    flag = true;
                else
                    flag = false;
            } else
            {
                flag = false;
            }
        }
        return flag;
    }

    @Override
    @Nullable
    public Exception b()
    {
        Exception exception1;
        synchronized (a)
        {
            exception1 = e;
        }
        return exception1;
    }

    /**
     * Unlike a(Exception), finishing a task that is already complete returns false instead of
     * calling c().
     */
    public boolean b(@NonNull Exception exception)
    {
        com.google.android.gms.common.internal.c.a(exception, "Exception must not be null");
        synchronized (a)
        {
            if (c_3)
                return false;
            c_3 = true;
            e = exception;
        }
        b.a(this);
        return true;
    }
}
