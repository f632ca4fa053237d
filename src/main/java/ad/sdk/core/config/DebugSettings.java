package ad.sdk.core.config;

/** The ad SDK's debug switch; off unless a debug build turns it on. */
public class DebugSettings {
    private static final DebugSettings INSTANCE = new DebugSettings();

    public boolean debugEnabled;

    public static DebugSettings getInstance() {
        return INSTANCE;
    }
}
