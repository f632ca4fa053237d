/*
 * Holds startup switches set through a fluent Builder and fixed by build(). Only verbose and cache
 * are kept in the built config; the constructor reads the other flags through the static getters
 * without storing them. applySettings is the one builder method that acts outside the builder: it
 * pushes the logging flag into the app's log manager, so calls that change logging must come
 * before it.
 */
package app.startup.bootstrap;

public final class EventConfig {
  public static final class Builder {
    public boolean verbose = false;
    public boolean analytics = true;
    public boolean network = true;
    public boolean location = true;
    public boolean logging = true;
    public boolean cache = true;

    /**
     * The getters are static and take the builder as an argument; this is how the EventConfig
     * constructor reads its flags.
     */
    public static boolean getCache(Builder builder) {
      return builder.cache;
    }

    public static boolean getAnalytics(Builder builder) {
      return builder.analytics;
    }

    public static boolean getNetwork(Builder builder) {
      return builder.network;
    }

    public static boolean getVerbose(Builder builder) {
      return builder.verbose;
    }

    public static boolean getLocation(Builder builder) {
      return builder.location;
    }

    public static boolean getLogging(Builder builder) {
      return builder.logging;
    }

    public Builder setVerbose(boolean verbose) {
      this.verbose = verbose;
      return this;
    }

    public Builder disableAnalytics() {
      this.analytics = false;
      return this;
    }

    public Builder disableLogging() {
      this.logging = false;
      return this;
    }

    public EventConfig build() {
      return new EventConfig(this);
    }

    public Builder initDefaults() {
      verbose = false;
      // The chained assignment sets all five of these flags to true, while verbose alone defaults
      // to off.
      analytics = network = location = logging = cache = true;
      return this;
    }

    /** Turns verbose logging on or off. */
    public Builder setEnabled(boolean enabled) {
      verbose = enabled;
      logging = enabled;
      return this;
    }

    /** Applies the logging switch to the app's log. */
    public Builder applySettings() {
      // Uses the logging value at call time, so a later disableLogging or setEnabled does not
      // reach the log manager unless this is called again.
      app.log.LogManager.getInstance().setLoggable(logging);
      return this;
    }
  }

  public final boolean verbose;
  public final boolean cache;

  /**
   * Copies the flags once, so changing the builder after build() does not alter this config.
   */
  public EventConfig(Builder builder) {
    this.verbose = Builder.getVerbose(builder);
    Builder.getAnalytics(builder);
    Builder.getNetwork(builder);
    Builder.getLocation(builder);
    Builder.getLogging(builder);
    this.cache = Builder.getCache(builder);
  }

  public boolean isVerbose() {
    return verbose;
  }

  public boolean isCache() {
    return cache;
  }

  /** The options that the log and SdkManager take: this config. */
  public EventConfig getOptions() {
    return this;
  }
}
