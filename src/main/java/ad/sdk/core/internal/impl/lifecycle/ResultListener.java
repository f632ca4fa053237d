package ad.sdk.core.internal.impl.lifecycle;

/**
 * Told whether an open popup is to close.
 */
public interface ResultListener {
    void onResult(boolean close);
}
