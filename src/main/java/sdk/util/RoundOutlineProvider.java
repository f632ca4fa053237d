package sdk.util;

import ad.util.RoundedOutlineProvider;

/**
 * ad.util.RoundedOutlineProvider under the name this package uses.
 */
public class RoundOutlineProvider extends RoundedOutlineProvider {
    public RoundOutlineProvider(int radius) {
        super(radius);
    }
}
