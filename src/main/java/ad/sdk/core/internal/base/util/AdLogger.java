package ad.sdk.core.internal.base.util;

import ad.util.AppLogger;

/**
 * The ad SDK's logger, AppLogger, under the name this package uses.
 */
public class AdLogger extends AppLogger {
}
