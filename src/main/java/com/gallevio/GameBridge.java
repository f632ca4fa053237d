/*
 * Static bridge between the game and PayManager2: most Java entry points forward straight to the
 * PayManager2 singleton, and the native methods declared here carry pay events the other way.
 * initSdk registers a PayManager2 listener and a certification callback that call those native
 * methods. It then also passes each event to the optional static eventListener. failListener and
 * eventListener are plain static fields set through their setters and read without locking. Work
 * that touches UI is posted with MainThreadRunner.
 */
package com.gallevio;

import android.widget.Toast;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.pay.me.PolicySource;

import app.startup.bootstrap.SdkManager;
import ad.util.MainThreadRunner;
import app.config.carrier.AppSettings;
import app.config.carrier.PayManager2;
import app.config.carrier.SimCarrierDetector;

import java.util.HashMap;

public class GameBridge {
    /**
     * Null until setFailListener is called; every use checks for null first.
     */
    public static PayManager2.OrderListener failListener;
    public static PayManager2.PayListener eventListener;

    /**
     * These have no Java body; calling one before its native library is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native void RMVIhEJZjClgbxKX();

    public static native void zborspxJVTplSyjc(String p0);

    public static native void AOXQgsFtblsIngVS(int p0, int p1, int p2, String p3, String p4);

    public static native void ZYWNjz(HashMap<String, String> p0);

    public static native void ZghbbpPPDKxDAef(int p0, String p1);

    public static native void blUnDs(HashMap<String, String> p0);

    public static void initSdk() {
        // If SdkManager has no application yet, nothing is registered, and later pay events do not
        // reach the native side; so this must run after the application is set.
        if (SdkManager.getInstance().getApplication() != null) {
            PayManager2.getPayManager().setPayListener(new PayManager2.PayListener() {
                @Override
                public void onOrderCreated(AppSettings result) {
                    // The native side gets the order as a map before eventListener sees the
                    // AppSettings object itself.
                    GameBridge.blUnDs(AppSettings.toMap(result));
                    if (GameBridge.eventListener != null) {
                        GameBridge.eventListener.onOrderCreated(result);
                    }
                }

                @Override
                public void onChannelSelected(PolicySource mavenXml) {
                    String value = mavenXml.getValue();
                    // A channel with a null value is not sent to native code, but eventListener is
                    // still told about it.
                    if (value != null) {
                        GameBridge.ZghbbpPPDKxDAef(mavenXml.getId(), value);
                    }
                    if (GameBridge.eventListener != null) {
                        GameBridge.eventListener.onChannelSelected(mavenXml);
                    }
                }
            });
            PayManager2.getPayManager().setOpenCertificationCallback(new Runnable() {
                @Override
                public void run() {
                    GameBridge.RMVIhEJZjClgbxKX();
                }
            });
        }
    }

    public static void submitOrder(String str, String orderId, int order, String str2, String str3, String appId, int str4, int str5, String productId) {
        PayManager2.getPayManager().reportPayEvent(str, orderId, order, str2, str3, appId, str4, str5, productId);
    }

    public static boolean openAppraisal() {
        return PayManager2.getPayManager().openAppraise();
    }

    public static boolean openMarket2(String str) {
        return PayManager2.getPayManager().openMarket(str);
    }

    public static void updatePayCode(int i) {
        PayManager2.getPayManager().updatePayCode(i);
    }

    public static void resetState() {
        PayManager2.getPayManager().dismissLoading();
    }

    public static void showInterstitialAd() {
        PayManager2.getPayManager().showLoading();
    }

    /**
     * failListener sees the order before PayManager2 processes it, so any state it reads reflects
     * the moment just before processing.
     */
    public static void dispatchResult(HashMap<String, String> str) {
        AppSettings result = new AppSettings(str);
        if (failListener != null) {
            failListener.onOrder(result);
        }
        PayManager2.getPayManager().processPayOrder(result);
    }

    public static void setPayType(int i) {
        PayManager2.getPayManager().setDefaultPayType(i);
    }

    /* Splits the input into nine fields and forwards them to submitOrder; malformed input is ignored. */
    public static void parseAndDispatch(String str) {
        // The length check only screens out short inputs; split's limit of -1 keeps trailing empty
        // fields, so an input whose last field is empty still yields nine parts, and split reads
        // the separator as a regular expression.
        if (str != null && str.length() > 9) {
            String[] split = str.split(HexDecryptUtils.decrypt(new byte[]{-6}, 132), -1);
            if (split.length >= 9) {
                // Fields 2, 6 and 7 must be integers; a non-numeric one throws
                // NumberFormatException, which is swallowed, so the order is dropped silently, and
                // any fields past the ninth are ignored.
                try {
                    submitOrder(split[0], split[1], Integer.parseInt(split[2]), split[3], split[4], split[5], Integer.parseInt(split[6]), Integer.parseInt(split[7]), split[8]);
                } catch (Exception e) {
                }
            }
        }
    }

    public static int getDefaultPayType2() {
        return PayManager2.getPayManager().getDefaultPayType();
    }

    public static boolean isExitGame2() {
        return PayManager2.getPayManager().isExitGame();
    }

    public static void exitGame() {
        PayManager2.getPayManager().openExitGame();
    }

    public static int getMarketType2() {
        return PayManager2.getPayManager().getMarketType();
    }

    public static boolean isMoreGameAvailable() {
        return PayManager2.getPayManager().isMoreGame();
    }

    public static void openMoreGame2() {
        PayManager2.getPayManager().openMoreGame();
    }

    public static void setFailListener(PayManager2.OrderListener onOrderListener) {
        failListener = onOrderListener;
    }

    public static void setEventListener(PayManager2.PayListener payListener) {
        eventListener = payListener;
    }

    public static void notifyFailure() {
        // Each listener is called independently; eventListener gets a fresh AppSettings whose code
        // is -1 through onOrderCreated, so code -1 is the failure marker it must check.
        if (failListener != null) {
            failListener.onFail();
        }
        if (eventListener != null) {
            AppSettings order = new AppSettings();
            order.setCode(-1);
            eventListener.onOrderCreated(order);
        }
    }

    public static int getAppVersionCode() {
        // Returns SimCarrierDetector's carrier type for the SdkManager application.
        return SimCarrierDetector.getCarrierType(SdkManager.getInstance().getApplication());
    }

    public static void showToast(String str) {
        final String message = str;
        // Toast must be shown from a thread with a looper, so the call is posted to the main
        // thread; the final copy lets the Runnable capture the argument.
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SdkManager.getInstance().getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void performActionOnUi(int i) {
        final int action = i;
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Runs later on the main thread, so the caller returns before the mapping takes
                // effect.
                PayManager2.getPayManager().mapPayType(action);
            }
        });
    }

    public static void showExitIfEnabled(boolean z) {
        // Only true changes state, setting pay state 1; false leaves the current state untouched.
        if (z) {
            PayManager2.getPayManager().setPayState(1);
        }
    }

    /** Starts a pay in the engine: the pay point, price, channel and the order's text. */
    public static void startPay(int index, int count, int channel, String signature, String title) {
        // All five arguments go in the same order to AOXQgsFtblsIngVS.
        AOXQgsFtblsIngVS(index, count, channel, signature, title);
    }

    /** Starts a pay in the engine from the order's JSON. */
    public static void startPayWithJson(String json) {
        zborspxJVTplSyjc(json);
    }

    /** The pay on a channel chosen from the pay dialog: startPay under the dialog's name. */
    public static void payWithChannel(int index, int count, int channel, String signature, String title) {
        startPay(index, count, channel, signature, title);
    }
}
