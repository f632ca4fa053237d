package app.lifecycle.bridge;

/**
 * Told a value once it is known.
 */
public interface ResultListener {
    void onResult(String value);
}
