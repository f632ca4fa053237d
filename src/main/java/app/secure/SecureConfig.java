package app.secure;

/**
 * The plug-in settings' decoding of the names it is given (asset folders of the plug-in lists).
 * Those names are hidden strings that stay hidden: nothing here decodes them, a name is used as
 * given.
 */
public class SecureConfig {
    public static final SecureConfig SHARED = new SecureConfig();

    public static SecureConfig getShared() {
        return SHARED;
    }

    public String decrypt(String name) {
        return name;
    }
}
