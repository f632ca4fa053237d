package ad.sdk.core.agent;

/**
 * An ad network plug-in's agent for one ad format, with the mode of the request it serves.
 */
public abstract class BaseAgent {
    public String mode;

    public void setMode(String mode) {
        this.mode = mode;
    }
}
