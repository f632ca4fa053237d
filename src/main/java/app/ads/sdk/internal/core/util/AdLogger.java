package app.ads.sdk.internal.core.util;

import ad.util.AppLogger;

/**
 * The ad SDK's logger, AppLogger, under the name this package uses.
 */
public class AdLogger extends AppLogger {
}
