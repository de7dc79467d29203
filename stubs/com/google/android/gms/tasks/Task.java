package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services' Task: one that has already completed successfully with its
 * result; completion listeners run on the main looper.
 */
public class Task<T> {
    private final T mResult;

    public Task(T result) {
        mResult = result;
    }

    public Task<T> addOnCompleteListener(final OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(Task.this);
            }
        });
        return this;
    }

    public boolean isSuccessful() {
        // Always true here; real tasks can fail.
        return true;
    }

    public T getResult() {
        return mResult;
    }

    /** A successful task has no exception. */
    public Exception getException() {
        return null;
    }
}
