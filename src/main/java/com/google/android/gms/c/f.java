package com.google.android.gms.c;

import android.support.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Listeners waiting for a task. Each one is taken off the queue when it is notified, so it is
 * called once however often the queue is flushed.
 */
final class f<TResult>
{
    private final Object a = new Object();
    private final Queue<d<TResult>> b = new ArrayDeque<d<TResult>>();

    void a(@NonNull d<TResult> listener)
    {
        synchronized (a)
        {
            b.add(listener);
        }
    }

    // Listeners are called outside the lock
    void a(@NonNull b_2<TResult> task)
    {
        while (true)
        {
            d<TResult> listener;
            synchronized (a)
            {
                listener = b.poll();
            }
            if (listener == null)
                return;
            listener.a(task);
        }
    }
}
