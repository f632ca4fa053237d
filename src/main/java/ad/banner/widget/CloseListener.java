package ad.banner.widget;

/**
 * Told when a native ad's view closes.
 */
public interface CloseListener {
    void onClose();
}
