/*
 * Maps outcomes to fixed numeric event ids and forwards them to EventDispatcher, or passes
 * durations to DurationReporter. Most wrappers pass a ReportContext plus an optional int value.
 * The load and click results build EventParams from three fields, and reportInterstitialResult
 * picks one of four ids by ad position and success. Some ids go through reportStatus and the rest
 * through reportEvent, which is easy to mix up when adding a wrapper.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.constants.AdPosition;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.report.EventDispatcher;
import com.qq.e.comm.plugin.report.EventParams;
import com.qq.e.comm.plugin.report.ReportContext;

public class ReportHelper {

    /**
     * A null exception or message leaves that parameter out, so two nulls produce an empty
     * EventParams.
     */
    public static EventParams buildErrorParams(Exception exception, String message) {
        EventParams params = new EventParams();
        if (exception != null) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 91), exception.getMessage());
        }
        if (message != null) {
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 221), message);
        }
        return params;
    }

    /**
     * For the fullscreen interstitial, success reports 1030009 and failure 1030007. For the
     * unified interstitial, success reports 1031007 and failure 1031008. Any other position
     * returns without reporting.
     */
    public static void reportInterstitialResult(AdPosition adPosition, boolean success, ReportContext reportContext, int value,
                         Exception exception) {
        int eventId;
        EventParams eventParams = null;
        if (adPosition == AdPosition.UNIFIED_INTERSTITIAL_FULLSCREEN) {
            if (success) {
                eventId = 1030009;
            } else {
                eventId = 1030007;
            }
        } else if (adPosition != AdPosition.UNIFIED_INTERSTITIAL) {
            return;
        } else {
            if (success) {
                eventId = 1031007;
            } else {
                eventId = 1031008;
            }
        }
        // error details are only attached to failures
        if (!success) {
            // The message argument is always null here, so only the exception's message is
            // attached.
            eventParams = buildErrorParams(exception, null);
        }
        EventDispatcher.reportStatus(eventId, reportContext, Integer.valueOf(value), eventParams);
    }

    public static void reportAdRequest(AdItem adItem) {
        EventDispatcher.reportEvent(1130103, ReportContext.from(adItem));
    }

    /**
     * The code and the two longs go into EventParams as the fifth argument, with null in the two
     * value slots before it.
     */
    public static void reportAdLoadResult(AdItem adItem, int code, long firstValue, long secondValue) {
        EventDispatcher.reportEvent(1130105, ReportContext.from(adItem), null, null,
                new EventParams().put(HexDecryptUtils.decrypt(new byte[]{}, 226), Integer.valueOf(code)).put(
                        HexDecryptUtils.decrypt(new byte[]{}, 18), Long.valueOf(firstValue)).put(
                        Base64DecryptUtils.decrypt(new byte[]{}, 31),
                        Long.valueOf(secondValue)));
    }

    /**
     * Status event 1401007 with code 1001; reportEvent1401007Code1002 sends the same id with 1002.
     */
    public static void reportEvent1401007Code1001(ReportContext reportContext) {
        EventDispatcher.reportStatus(1401007, reportContext, Integer.valueOf(1001));
    }

    public static void reportEvent9411007(ReportContext reportContext, int value) {
        EventDispatcher.reportEvent(9411007, reportContext, Integer.valueOf(value));
    }

    /**
     * Each duration wrapper hands its arguments to DurationReporter unchanged.
     */
    public static void reportDuration(ReportContext reportContext, long duration) {
        DurationReporter.reportDuration(reportContext, duration);
    }

    public static void reportDurationRange(ReportContext reportContext, long first, long second) {
        DurationReporter.reportDurationRange(reportContext, first, second);
    }

    public static void reportEvent9411005(ReportContext reportContext, EventParams eventParams) {
        // The value is fixed at 3, and the caller's params are passed through as given.
        EventDispatcher.reportEvent(9411005, reportContext, Integer.valueOf(3), eventParams);
    }

    /**
     * true reports 1030023 and false reports 1030022, with no value or params.
     */
    public static void reportByFlag(boolean flag, ReportContext reportContext) {
        int eventId;
        if (flag) {
            eventId = 1030023;
        } else {
            eventId = 1030022;
        }
        EventDispatcher.reportEvent(eventId, reportContext);
    }

    /**
     * true reports 1030020 and false reports 1030017, with the params in the fifth argument slot.
     */
    public static void reportByFlagWithParams(boolean flag, ReportContext reportContext, EventParams eventParams) {
        int eventId;
        if (flag) {
            eventId = 1030020;
        } else {
            eventId = 1030017;
        }
        EventDispatcher.reportEvent(eventId, reportContext, null, null, eventParams);
    }

    /**
     * Same shape as reportAdLoadResult, but with id 1130104 and its own three parameter keys.
     */
    public static void reportAdClickResult(AdItem adItem, int code, long firstValue, long secondValue) {
        EventDispatcher.reportEvent(1130104, ReportContext.from(adItem), null, null,
                new EventParams().put(HexDecryptUtils.decrypt(new byte[]{}, 158), Integer.valueOf(code)).put(
                        Base64DecryptUtils.decrypt(new byte[]{}, 230), Long.valueOf(firstValue)).put(
                        Base64DecryptUtils.decrypt(new byte[]{}, 16),
                        Long.valueOf(secondValue)));
    }

    public static void reportEvent1401007Code1002(ReportContext reportContext) {
        EventDispatcher.reportStatus(1401007, reportContext, Integer.valueOf(1002));
    }

    public static void reportEvent9411006(ReportContext reportContext, int value) {
        EventDispatcher.reportEvent(9411006, reportContext, Integer.valueOf(value));
    }

    public static void reportElapsedTime(ReportContext reportContext, long duration) {
        DurationReporter.reportElapsedTime(reportContext, duration);
    }

    public static void reportEvent1401005(ReportContext reportContext) {
        EventDispatcher.reportEvent(1401005, reportContext);
    }

    public static void reportEvent9411004(ReportContext reportContext, int value) {
        EventDispatcher.reportEvent(9411004, reportContext, Integer.valueOf(value));
    }

    public static void reportCostTime(ReportContext reportContext, long duration) {
        DurationReporter.reportCostTime(reportContext, duration);
    }

    public static void reportEvent9411009(ReportContext reportContext) {
        // The value is fixed at 3 regardless of caller input.
        EventDispatcher.reportEvent(9411009, reportContext, Integer.valueOf(3));
    }

    public static void reportEvent9411008(ReportContext reportContext, int value) {
        EventDispatcher.reportEvent(9411008, reportContext, Integer.valueOf(value));
    }

    public static void reportWaitTime(ReportContext reportContext, long duration) {
        DurationReporter.reportWaitTime(reportContext, duration);
    }

    public static void reportEvent1401000(ReportContext reportContext) {
        EventDispatcher.reportEvent(1401000, reportContext);
    }

    public static void reportEvent9411002(ReportContext reportContext, int value) {
        EventDispatcher.reportEvent(9411002, reportContext, Integer.valueOf(value));
    }

    public static void reportEvent1401002(ReportContext reportContext) {
        EventDispatcher.reportEvent(1401002, reportContext);
    }

    public static void reportEvent9411000(ReportContext reportContext, int value) {
        EventDispatcher.reportEvent(9411000, reportContext, Integer.valueOf(value));
    }

    public static void reportEvent1030013(ReportContext reportContext) {
        EventDispatcher.reportEvent(1030013, reportContext);
    }

    public static void reportEvent9411001(ReportContext reportContext, int value) {
        EventDispatcher.reportEvent(9411001, reportContext, Integer.valueOf(value));
    }

    public static void reportEvent9411003(ReportContext reportContext, int value) {
        EventDispatcher.reportEvent(9411003, reportContext, Integer.valueOf(value));
    }

    public static void reportEvent1401001(ReportContext reportContext, int value) {
        // Unlike the 9411xxx wrappers, the value goes in the fourth argument slot rather than the
        // third.
        EventDispatcher.reportEvent(1401001, reportContext, null, Integer.valueOf(value), null);
    }
}
