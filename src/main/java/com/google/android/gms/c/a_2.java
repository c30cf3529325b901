package com.google.android.gms.c;

import android.support.annotation.NonNull;

/**
 * Called once when the task it was added to completes.
 */
public interface a_2<TResult>
{
    void a(@NonNull b_2<TResult> task);
}
