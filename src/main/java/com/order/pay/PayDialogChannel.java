/*
 * Offers a payment choice between two other registered channels, numbered 11 and 10, through a
 * two-button MessageDialog, or pays directly when only one of them is enabled. show() builds the
 * dialog with buildDialog(), then lets showPopupChannel11() and showPopupChannel10() each wire one
 * button and report whether their channel is usable; those two results decide between showing the
 * dialog, calling GameBridge.payWithChannel, or reporting failure. Status codes reach the caller
 * through notifyResult: -2 when nothing can pay and 2 when the dialog is closed. Most paths also
 * send an Analytics2 event built from PayManager's order temp info.
 */
package com.order.pay;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.talmetec.event.Analytics2;
import com.gallevio.GameBridge;
import com.pay.me.PolicySource;
import com.reyun.tracking.utils.az;

import app.startup.bootstrap.SdkManager;
import app.asset.secure.LogUtils;
import app.asset.secure.PrefsStore;
import app.config.carrier.AppSettings;
import app.sdk.pay.channel.ChannelRegistry;
import app.config.carrier.MessageDialog;
import app.config.carrier.PayManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A PolicySource that owns no payment backend itself; it delegates to channels 11 and 10 found
 * through ChannelRegistry.
 */
public class PayDialogChannel extends PolicySource {

    /**
     * Fixed priority reported to the PolicySource machinery; how it is ranked against other
     * sources is decided outside this class.
     */
    @Override
    public int getPriority() {
        return 2;
    }

    /**
     * Returns true at once when the source is already enabled; otherwise, if canShow accepts the
     * context, it tells the registry this channel was selected and marks it shown before returning
     * true. Returns false only when it is neither enabled nor showable.
     */
    @Override
    public boolean tryShow(Context context) {
        if (isEnabled()) {
            return true;
        }

        if (canShow(context)) {
            ChannelRegistry.getInstance().notifyChannelSelected(this);
            markShown();
            return true;
        }

        return false;
    }

    /**
     * Constant slot number for this source, 13, separate from the numbers 11 and 10 used to look
     * up the delegate channels.
     */
    @Override
    public int getSlot() {
        return 13;
    }

    /**
     * The display name is produced at runtime by HexDecryptUtils rather than held as a literal.
     */
    @Override
    public String getChannelName() {
        return HexDecryptUtils.decrypt(new byte[]{}, 182);
    }

    /**
     * Entry point for a payment request; every outcome either shows the dialog, hands off to
     * GameBridge, or calls notifyResult with -2.
     */
    @Override
    public void show(Activity activity, AppSettings settings) {
        // A disabled source fails fast with status -2 before any dialog is created.
        if (!isEnabled()) {
            settings.setStatusCode(-2);
            notifyResult(settings);
            return;
        }

        // The dialog is built before the channel checks because both showPopupChannel methods
        // attach their button listeners and done callbacks to this same instance.
        MessageDialog messageDialog = buildDialog(settings);
        // Both checks run before the branch, so each enabled channel gets its listener and done
        // callback even on paths where the dialog is never shown.
        boolean valid11 = showPopupChannel11(messageDialog, settings);
        boolean valid10 = showPopupChannel10(messageDialog, settings);

        // Only when both channels are usable does the user get a choice; the dialog appears first
        // and then the "dialog shown" event is sent.
        if (valid11 && valid10) {
            messageDialog.show();

            // The event is skipped entirely when PayManager has no temp info, so an order with no
            // recorded state produces no analytics.
            HashMap<String, String> tempInfo = PayManager.getInstance().getOrderTempInfo();
            if (tempInfo != null && !tempInfo.isEmpty()) {
                HashMap<String, Object> eventData = new HashMap<>();
                eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 77), az.ZppmZu());
                eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 86), az.nHfsbuTmvgys());
                eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 179), tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 208)));
                eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 194), tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 100)));
                eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 99), tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 133)));
                eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 226), tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 60)));
                eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 143), tempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 100)));

                // Extra fields stored as a JSON string are parsed into a map and merged last, so
                // any key they share with the fixed entries above replaces that entry; a parse
                // failure is only logged and the event is still sent without them.
                String extraJson = tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 184));
                if (extraJson != null && extraJson.length() > 0) {
                    try {
                        eventData.putAll(PrefsStore.parseStringMap(extraJson));
                    } catch (Exception ex) {
                        LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 77) + ex.toString());
                    }
                }

                Analytics2.getInstance().event(SdkManager.instance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 127), eventData);
            }
        } else if (valid11 || valid10) {
            // Only one channel is available: pay through it directly
            int channel = 11;
            // Picks the single usable channel: with valid11 true it stays 11; with valid11 false
            // and valid10 true it becomes 10. For example valid11=false, valid10=true gives
            // channel 10.
            if (!valid11) {
                channel = valid10 ? 10 : channel;
            }
            // Bypasses the dialog and pays straight through the chosen channel with the original
            // settings' index, count, signature and title.
            GameBridge.payWithChannel(settings.getIndex(), settings.getCount(), channel, settings.getSignature(), settings.getTitle());
        } else {
            // Neither channel 11 nor 10 is registered and enabled, so the request fails with -2.
            settings.setStatusCode(-2);
            notifyResult(settings);
        }
    }

    /**
     * Creates the dialog from the SDK context with the order's count and token, wires the close
     * control, and sets the progress value; returns null when the dialog has no window, before any
     * view lookup.
     */
    public final MessageDialog buildDialog(AppSettings settings) {
        MessageDialog messageDialog = new MessageDialog(SdkManager.instance().getContext(), settings.getCount(), settings.getToken());
        // Not cancelable, so back-press or outside taps cannot close it; the close control or a
        // channel's done callback are the ways out.
        messageDialog.setCancelable(false);
        messageDialog.setTitle(HexDecryptUtils.decrypt(new byte[]{}, 8));
        // getWindow() is checked here because every later step looks up views through the window.
        if (messageDialog.getWindow() == null) {
            return null;
        }

        // The close button is found by resource name via Resources.getIdentifier(name, defType,
        // package), so a layout without that name yields no id and findViewById returns null.
        ImageButton imageButton = messageDialog.getWindow().findViewById(SdkManager.instance().getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 56), HexDecryptUtils.decrypt(new byte[]{}, 141), az.IcgUvdExYY()));
        if (imageButton != null) {
            // Closing sends a "dialog closed" event when temp info exists, then reports status 2
            // and dismisses; the result is sent before dismiss.
            imageButton.setOnClickListener(view -> {
                HashMap<String, String> tempInfo = PayManager.getInstance().getOrderTempInfo();
                if (tempInfo != null && !tempInfo.isEmpty()) {
                    HashMap<String, Object> eventData = new HashMap<>();
                    eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 203), az.ZppmZu());
                    eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 105), az.nHfsbuTmvgys());
                    eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 26), tempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 115)));
                    eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 148), tempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 87)));
                    eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 183), tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 173)));
                    eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 200), tempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 39)));
                    eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 97), tempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 211)));
                    eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 225), tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 34)));

                    String extraJson = tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 194));
                    if (extraJson != null && extraJson.length() > 0) {
                        try {
                            eventData.putAll(PrefsStore.parseStringMap(extraJson));
                        } catch (Exception ex) {
                            LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 122), Base64DecryptUtils.decrypt(new byte[]{}, 125) + ex.toString());
                        }
                    }

                    Analytics2.getInstance().event(SdkManager.instance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 168), eventData);
                }

                // Status 2 is the closed-by-user result that the caller receives through
                // notifyResult.
                settings.setStatusCode(2);
                notifyResult(settings);
                messageDialog.dismiss();
            });
        } else {
            // Layouts without an ImageButton use an ImageView as the close control
            ImageView imageView = messageDialog.getWindow().findViewById(SdkManager.instance().getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 150), Base64DecryptUtils.decrypt(new byte[]{}, 40), az.IcgUvdExYY()));
            // Reached only when no ImageButton was found; the debug log is written whether or not
            // the ImageView lookup succeeds.
            LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 108), HexDecryptUtils.decrypt(new byte[]{}, 100));
            // If neither control exists, no close handler is set and, with cancelable off, the
            // dialog can only be closed by a channel's done callback.
            if (imageView != null) {
                imageView.setOnClickListener(view -> {
                    LogUtils.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 71));
                    HashMap<String, String> tempInfo = PayManager.getInstance().getOrderTempInfo();
                    if (tempInfo != null && !tempInfo.isEmpty()) {
                        HashMap<String, Object> eventData = new HashMap<>();
                        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 214), az.ZppmZu());
                        eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 234), az.nHfsbuTmvgys());
                        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 166), tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 128)));
                        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 209), tempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 225)));
                        eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 19), tempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 45)));
                        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 209), tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 142)));
                        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 183), tempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 189)));
                        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 251), tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 68)));

                        String extraJson = tempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 223));
                        if (extraJson != null && extraJson.length() > 0) {
                            try {
                                eventData.putAll(PrefsStore.parseStringMap(extraJson));
                            } catch (Exception ex) {
                                LogUtils.logWarning(Base64DecryptUtils.decrypt(new byte[]{}, 44), Base64DecryptUtils.decrypt(new byte[]{}, 1) + ex.toString());
                            }
                        }

                        Analytics2.getInstance().event(SdkManager.instance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 86), eventData);
                    }

                    settings.setStatusCode(2);
                    notifyResult(settings);
                    messageDialog.dismiss();
                });
            }
        }

        // Set on every path that returns a dialog, after the close handler, using the settings'
        // threshold value.
        messageDialog.setProgress(settings.getThreshold());
        return messageDialog;
    }

    /**
     * Returns true and wires the left button only when the registry has channel 11 and it is
     * enabled; otherwise the left button is left untouched.
     */
    public final boolean showPopupChannel11(MessageDialog messageDialog, AppSettings settings) {
        PolicySource policySource = ChannelRegistry.getInstance().findChannel(11);
        if (policySource != null && policySource.isEnabled()) {
            // When channel 11 finishes a payment it dismisses this dialog; the result settings
            // passed to onDone are not used here.
            policySource.setDoneCallback(new PolicySource.DoneCallback() {
                @Override
                public void onDone(AppSettings resultSettings) {
                    if (messageDialog != null) {
                        messageDialog.dismiss();
                    }
                }
            });

            // A new AppSettings is built from the map form of the caller's settings, so the mode 2
            // and priority 11 set next go on that new object, not on the one passed in.
            AppSettings newSettings = new AppSettings(AppSettings.toMap(settings));
            newSettings.setMode(2);
            newSettings.setPriority(11);
            // Clicking places the order through PayManager with data taken from newSettings; only
            // the token is read from the original settings.
            messageDialog.setLeftClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, Object> orderData = new HashMap<>();
                    orderData.put(Base64DecryptUtils.decrypt(new byte[]{}, 159), newSettings.getIndex());
                    orderData.put(Base64DecryptUtils.decrypt(new byte[]{}, 125), newSettings.getCount());
                    orderData.put(Base64DecryptUtils.decrypt(new byte[]{}, 84), settings.getToken());
                    orderData.put(HexDecryptUtils.decrypt(new byte[]{}, 233), newSettings.getPriority());
                    orderData.put(Base64DecryptUtils.decrypt(new byte[]{}, 160), newSettings.getSignature());
                    orderData.put(Base64DecryptUtils.decrypt(new byte[]{}, 40), newSettings.getTitle());
                    // Extra params are put after the fixed keys, so an extra param with the same
                    // key as a fixed entry replaces it in the HashMap.
                    Map<String, String> extraParams = newSettings.getExtraParams();
                    if (extraParams != null && !extraParams.isEmpty()) {
                        for (String key : extraParams.keySet()) {
                            orderData.put(key, extraParams.get(key));
                        }
                    }

                    // The order is placed before the temp info is read, so the event below
                    // reflects whatever PayManager holds after orderPay returns.
                    PayManager.getInstance().orderPay(orderData);

                    HashMap<String, String> tempInfo = PayManager.getInstance().getOrderTempInfo();
                    if (tempInfo != null && !tempInfo.isEmpty()) {
                        HashMap<String, Object> eventData = new HashMap<>();
                        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 161), az.ZppmZu());
                        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 252), az.nHfsbuTmvgys());
                        eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 68), tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 153)));
                        eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 45), tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 150)));
                        eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 164), tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 223)));
                        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 77), tempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 122)));
                        eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 65), tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 68)));
                        // The chosen channel number is recorded as the string "11", unlike the
                        // dialog-shown and close events, which carry no channel.
                        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 233), String.valueOf(11));

                        // Extras merge the same way as in show(): they are added after the fixed
                        // fields and dropped with a warning if parsing throws.
                        String extraJson = tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 0));
                        if (extraJson != null && extraJson.length() > 0) {
                            try {
                                eventData.putAll(PrefsStore.parseStringMap(extraJson));
                            } catch (Exception ex) {
                                LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 46) + ex.toString());
                            }
                        }

                        Analytics2.getInstance().event(SdkManager.instance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 218), eventData);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Same scheme as showPopupChannel11 for channel 10, but it wires the right button and sets
     * priority 10 on its own AppSettings.
     */
    public final boolean showPopupChannel10(MessageDialog messageDialog, AppSettings settings) {
        PolicySource policySource = ChannelRegistry.getInstance().findChannel(10);
        if (policySource != null && policySource.isEnabled()) {
            policySource.setDoneCallback(new PolicySource.DoneCallback() {
                @Override
                public void onDone(AppSettings resultSettings) {
                    if (messageDialog != null) {
                        messageDialog.dismiss();
                    }
                }
            });

            AppSettings newSettings = new AppSettings(AppSettings.toMap(settings));
            newSettings.setMode(2);
            newSettings.setPriority(10);
            // Despite its name, the map built here is the order data passed to orderPay; the
            // analytics map is traceData further down.
            messageDialog.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, Object> eventData = new HashMap<>();
                    eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 25), newSettings.getIndex());
                    eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 44), newSettings.getCount());
                    // As with channel 11, the token comes from the original settings while the
                    // other fields come from newSettings.
                    eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 230), settings.getToken());
                    eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 33), newSettings.getPriority());
                    eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 103), newSettings.getSignature());
                    eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 219), newSettings.getTitle());
                    Map<String, String> extraParams = newSettings.getExtraParams();
                    if (extraParams != null && !extraParams.isEmpty()) {
                        for (String key : extraParams.keySet()) {
                            eventData.put(key, extraParams.get(key));
                        }
                    }

                    PayManager.getInstance().orderPay(eventData);

                    HashMap<String, String> tempInfo = PayManager.getInstance().getOrderTempInfo();
                    if (tempInfo != null && !tempInfo.isEmpty()) {
                        HashMap<String, Object> traceData = new HashMap<>();
                        traceData.put(HexDecryptUtils.decrypt(new byte[]{}, 83), az.ZppmZu());
                        traceData.put(Base64DecryptUtils.decrypt(new byte[]{}, 121), az.nHfsbuTmvgys());
                        traceData.put(HexDecryptUtils.decrypt(new byte[]{}, 186), tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 62)));
                        traceData.put(Base64DecryptUtils.decrypt(new byte[]{}, 228), tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 211)));
                        traceData.put(Base64DecryptUtils.decrypt(new byte[]{}, 145), tempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 247)));
                        traceData.put(HexDecryptUtils.decrypt(new byte[]{}, 234), tempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 97)));
                        traceData.put(HexDecryptUtils.decrypt(new byte[]{}, 95), tempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 207)));
                        // Channel number stored as the string "10" so the event tells the
                        // right-button choice apart from the left.
                        traceData.put(Base64DecryptUtils.decrypt(new byte[]{}, 161), String.valueOf(10));

                        String extraJson = tempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 68));
                        if (extraJson != null && extraJson.length() > 0) {
                            try {
                                traceData.putAll(PrefsStore.parseStringMap(extraJson));
                            } catch (Exception ex) {
                                LogUtils.logWarning(HexDecryptUtils.decrypt(new byte[]{}, 2), Base64DecryptUtils.decrypt(new byte[]{}, 92) + ex.toString());
                            }
                        }

                        // Sent only when temp info is non-empty; the click has already placed the
                        // order whether or not this event is sent.
                        Analytics2.getInstance().event(SdkManager.instance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 27), traceData);
                    }
                }
            });
            return true;
        }
        return false;
    }
}
