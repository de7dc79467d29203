package androidx.lifecycle;

/**
 * Stand-in for androidx's LiveData, served only by Google's own registry: a value holder, without
 * observers, as nothing here observes it.
 */
public abstract class LiveData<T> {
    private volatile T mValue;

    public T getValue() {
        return mValue;
    }

    /**
     * Unlike androidx, no main-thread check.
     */
    protected void setValue(T value) {
        mValue = value;
    }
}
