package ad.sdk.core.internal.common.util;

/**
 * ad.util.RoundedOutlineProvider under the name this package uses.
 */
public class RoundedOutlineProvider extends ad.util.RoundedOutlineProvider {
    public RoundedOutlineProvider(int radius) {
        super(radius);
    }
}
