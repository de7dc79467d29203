package androidx.lifecycle;

/**
 * Stand-in for androidx's MutableLiveData: a LiveData whose value its owner sets.
 */
public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void setValue(T value) {
        super.setValue(value);
    }
}
