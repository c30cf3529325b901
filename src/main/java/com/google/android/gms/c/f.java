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
    private final Object lock = new Object();
    private final Queue<d<TResult>> queue = new ArrayDeque<d<TResult>>();

    void a(@NonNull d<TResult> listener)
    {
        synchronized (lock)
        {
            queue.add(listener);
        }
    }

    // Listeners are called outside the lock
    void a(@NonNull b_2<TResult> task)
    {
        while (true)
        {
            d<TResult> listener;
            synchronized (lock)
            {
                listener = queue.poll();
            }
            if (listener == null)
                return;
            listener.a(task);
        }
    }
}
