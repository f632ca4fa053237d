package ad.click;

import sdk.click.ClickHelper;

/**
 * sdk.click.ClickHelper under the name this package uses.
 */
public class AdSlot extends ClickHelper {
}
