/*
 * Requests an ad configuration for one slot by posting a JSON report of device, package and slot
 * details, then records each outcome with AnalyticsTracker. execute stores the context and payload
 * before anything else, because buildRequest, parseResult, onResponseReceived and the JSON helpers
 * all read the context, params and startTime fields. The request runs through createCallback. The
 * JSON helpers fill the body in buildRequest. Failures in parsing or transport are reported as
 * tracking events rather than thrown.
 */
package app.ad.load;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.model.base.ApiResult;
import app.model.base.HttpApiCall;
import app.model.base.HttpResponse;
import app.model.config.AdConfig;
import app.model.config.ConfigPayload;
import app.device.info.DeviceInfoBuilder;
import app.deviceinfo.DeviceInfoReporter;
import ad.report.AnalyticsTracker;
import app.ad.util.AdLogger;
import ad.util.AppContextHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告配置请求 (发送设备信息获取广告配置)
 */
public class ReportRequest extends HttpApiCall<AdConfig> {

    /**
     * Time in milliseconds taken when execute starts; success, failure and parse-error events all
     * report it as their start.
     */
    public long startTime;
    public Context context;
    /**
     * Must be set before a request is built, since params.slotId, params.count and params.source
     * are read without null checks.
     */
    public ConfigPayload params;

    public ReportRequest(String tag) {
        super(tag);
    }

    @Override
    public String getLogPrefix() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 155);
    }

    /**
     * Assigns all three fields first, then sends through createCallback and reports one tracking
     * event per non-null result. A null result is returned without any event.
     */
    public ApiResult<AdConfig> execute(Context context, ConfigPayload params) {
        this.context = context;
        this.params = params;
        this.startTime = System.currentTimeMillis();

        ApiResult<AdConfig> result = createCallback();
        if (result != null) {
            if (result.isSuccess()) {
                AnalyticsTracker.trackEvent(
                        this.params.slotId,
                        Base64DecryptUtils.decrypt(new byte[]{}, 2),
                        HexDecryptUtils.decrypt(new byte[]{}, 114),
                        this.startTime,
                        "");
            } else {
                // When the result carries data with a non-zero count, the count is reported as
                // text, for example a count of 3 sends "3". Otherwise the error's name is sent,
                // and the two labels switch to the other pair of strings.
                AnalyticsTracker.trackEvent(
                        this.params.slotId,
                        result.getData() != null && result.getData().getCount() != 0
                                ? Base64DecryptUtils.decrypt(new byte[]{}, 253)
                                : HexDecryptUtils.decrypt(new byte[]{}, 37),
                        result.getData() != null && result.getData().getCount() != 0
                                ? Base64DecryptUtils.decrypt(new byte[]{}, 158)
                                : Base64DecryptUtils.decrypt(new byte[]{}, 234),
                        this.startTime,
                        result.getData() != null && result.getData().getCount() != 0
                                ? "" + result.getData().getCount()
                                : result.getError().name());
            }
        }
        return result;
    }

    /**
     * Sends the request through the three-argument execute overload, using the stored context and
     * two decoded strings, and returns its result unchanged.
     */
    public ApiResult<AdConfig> createCallback() {
        return execute(this.context,
                Base64DecryptUtils.decrypt(new byte[]{}, 159),
                Base64DecryptUtils.decrypt(new byte[]{}, 46));
    }

    @Override
    public HttpRequest buildRequest() {
        HttpRequest request = HttpRequest.a(this.tag);
        request.a(HttpRequest.Method.POST);

        // Any exception while filling the body is caught below. The request then goes out with
        // whatever parameters were set before the failure.
        try {
            JSONObject body = new JSONObject();
            body.put(HexDecryptUtils.decrypt(new byte[]{}, 231), buildDeviceInfo());
            body.put(Base64DecryptUtils.decrypt(new byte[]{}, 72), DeviceInfoReporter.buildDeviceInfo(this.context));
            body.put(HexDecryptUtils.decrypt(new byte[]{}, 53), DeviceInfoReporter.buildOwnPackageInfo(this.context));
            body.put(HexDecryptUtils.decrypt(new byte[]{}, 8), buildInfoArray());
            body.put(HexDecryptUtils.decrypt(new byte[]{}, 192), buildExtraInfo());
            body.put(Base64DecryptUtils.decrypt(new byte[]{}, 183),
                    DeviceInfoBuilder.buildPayload(this.context, this.params.source));

            // The whole JSON body travels as one serialized string parameter, next to the slot id
            // and a fixed version value, which String.valueOf renders as "2.1".
            request.b(Base64DecryptUtils.decrypt(new byte[]{}, 200), body.toString());
            request.b(HexDecryptUtils.decrypt(new byte[]{}, 14), this.params.slotId);
            request.b(Base64DecryptUtils.decrypt(new byte[]{}, 243), String.valueOf(2.1));
            request.a(Base64DecryptUtils.decrypt(new byte[]{}, 66),
                    Base64DecryptUtils.decrypt(new byte[]{}, 226));
            // Body and request are written to the debug log only in debug mode, because they carry
            // full device details.
            if (AppContextHolder.isDebug()) {
                AdLogger.logDebugArgs(
                        HexDecryptUtils.decrypt(new byte[]{}, 213),
                        HexDecryptUtils.decrypt(new byte[]{}, 171),
                        body.toString());
                AdLogger.logDebugArgs(
                        Base64DecryptUtils.decrypt(new byte[]{}, 50),
                        Base64DecryptUtils.decrypt(new byte[]{}, 80),
                        request.toString());
            }
        } catch (Exception e) {
            AdLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 143),
                    HexDecryptUtils.decrypt(new byte[]{}, 43), e);
        }
        return request;
    }

    @Override
    public void onResponseReceived(HttpResponse response, long elapsed) {
        // The superclass handles the response first. A null response is skipped here, and only a
        // non-null unsuccessful one produces an error event whose last field ends with the HTTP
        // status code.
        super.onResponseReceived(response, elapsed);
        if (response != null && !response.isSuccess()) {
            AdLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{}, 165),
                    Base64DecryptUtils.decrypt(new byte[]{}, 4));

            AnalyticsTracker.trackEvent(
                    this.params.slotId,
                    HexDecryptUtils.decrypt(new byte[]{}, 185),
                    HexDecryptUtils.decrypt(new byte[]{}, 168),
                    elapsed,
                    HexDecryptUtils.decrypt(new byte[]{}, 203)
                            + response.getStatusCode());
        }
    }

    @Override
    public AdConfig parseResult(String data) {
        try {
            AdConfig config = AdConfig.parse(data);
            if (config.isValid() && config.getMeta() != null) {
                // The tracker's enabled flag follows a boolean in the config's meta object and
                // defaults to true when that key is absent. It is only touched for a valid config
                // that has meta.
                AnalyticsTracker.setEnabled(config.getMeta().optBoolean(HexDecryptUtils.decrypt(new byte[]{}, 171), true));
            }
            return config;
        } catch (Exception e) {
            AdLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 7),
                    Base64DecryptUtils.decrypt(new byte[]{}, 15), e);
            AnalyticsTracker.trackEvent(
                    this.params.slotId,
                    HexDecryptUtils.decrypt(new byte[]{}, 47),
                    Base64DecryptUtils.decrypt(new byte[]{}, 119),
                    this.startTime,
                    e.getMessage());
            return null;
        }
    }

    /**
     * Builds a one-element array holding the slot id and the requested count. If a put fails, the
     * array may be left empty.
     */
    public final JSONArray buildInfoArray() {
        JSONArray array = new JSONArray();
        try {
            JSONObject obj = new JSONObject();
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 23), this.params.slotId);
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 152), this.params.count);
            array.put(obj);
        } catch (Exception e) {
            AdLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 23),
                    Base64DecryptUtils.decrypt(new byte[]{}, 22), e);
        }
        return array;
    }

    /**
     * Adds one fixed key/value pair to the system info. Its JSONException is not caught here and
     * falls through to the catch in buildRequest.
     */
    public final JSONObject buildDeviceInfo() throws JSONException {
        JSONObject info = DeviceInfoReporter.buildSystemInfo(this.context);
        info.put(HexDecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 125));
        return info;
    }

    /**
     * Holds a single fixed pair. A failed put is ignored, so an empty object is returned.
     */
    public final JSONObject buildExtraInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put(HexDecryptUtils.decrypt(new byte[]{}, 102), HexDecryptUtils.decrypt(new byte[]{}, 131));
        } catch (Exception e) {
        }
        return info;
    }
}
