/*
 * Builds the fixed list of pay channels once, in the shared instance, then finds a channel by its
 * slot and passes a chosen channel to PayManager2's pay listener.
 */
package app.sdk.pay.channel;

import com.order.pay.PayDialogChannel;
import com.pay.me.PolicySource;
import com.pay.sdk.ChannelPaySdk;

import app.config.carrier.PayManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's pay channels by slot: the two-choice pay dialog (13) and the channel pay SDKs (10, 11).
 * A channel chosen is announced to PayManager2's listener.
 */
public class ChannelRegistry {
    public static final ChannelRegistry INSTANCE = new ChannelRegistry();

    public final List<PolicySource> channels = new ArrayList<>();

    public ChannelRegistry() {
        channels.add(new PayDialogChannel());
        channels.add(new ChannelPaySdk(10));
        channels.add(new ChannelPaySdk(11));
    }

    public static ChannelRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Scans the list in order and returns the first channel whose slot matches, or null when none
     * does, so callers must check for null.
     */
    public PolicySource findChannel(int slot) {
        for (PolicySource channel : channels) {
            if (channel.getSlot() == slot) {
                return channel;
            }
        }
        return null;
    }

    public void notifyChannelSelected(PolicySource channel) {
        // When no pay listener has been set, the chosen channel is dropped without any notice.
        PayManager2.PayListener listener = PayManager2.getPayManager().payListener;
        if (listener != null) {
            listener.onChannelSelected(channel);
        }
    }
}
