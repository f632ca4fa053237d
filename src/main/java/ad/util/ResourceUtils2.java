/*
 * Looks up resource ids by name; each method fixes the resource type it passes to
 * ResourceValueParser.getIdentifier, and the lookup itself is done there.
 */
package ad.util;

/**
 * Resource ids by name in the application's package, one method a resource type.
 */
public final class ResourceUtils2 {
    public static int getIdentifierForId(String name) {
        return ResourceValueParser.getIdentifier("id", name);
    }

    /**
     * The same lookup as getIdentifierForId, under a second name.
     */
    public static int getViewId(String name) {
        return getIdentifierForId(name);
    }

    public static int getIdentifierForDimen(String name) {
        return ResourceValueParser.getIdentifier("dimen", name);
    }

    public static int getIdentifierForLayout(String name) {
        return ResourceValueParser.getIdentifier("layout", name);
    }

    public static int getIdentifierForColor(String name) {
        return ResourceValueParser.getIdentifier("color", name);
    }

    public static int getIdentifierForAnim(String name) {
        return ResourceValueParser.getIdentifier("anim", name);
    }

    public static int getIdentifierForStyle(String name) {
        return ResourceValueParser.getIdentifier("style", name);
    }
}
