/*
 * Runs ad requests with at most ten in flight and queues the rest. enqueue either starts a payload
 * at once or parks it in waitingQueue. Each started task runs on MainThreadRunner.cachedPool,
 * executes a ReportRequest from RequestFactory, turns the returned items into BaseAdInfo objects
 * with refresh settings from the response meta, and answers through the payload's callback.
 * However a task ends, onTaskFinished frees its slot and starts the oldest waiting payload; within
 * this class both deques change only inside methods synchronized on the instance.
 */
package app.ad.load;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import ad.util.AppContextHolder;
import ad.util.AppLogger;
import ad.util.MainThreadRunner;
import app.util.error.AdError;
import app.model.base.ApiResult;
import app.model.config.AdConfig;
import app.model.config.ConfigPayload;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequest {

    private static final int MAX_CONCURRENT_TASKS = 10;

    public final Deque<ConfigPayload> waitingQueue = new ArrayDeque<>();
    public final Deque<ConfigPayload> runningQueue = new ArrayDeque<>();

    /**
     * Called from every task's finally block. Removing before promoting keeps the count steady:
     * with ten running and two waiting, one finishing drops it to nine, then the oldest waiting
     * payload is added and started, bringing it back to ten with one still waiting.
     */
    private synchronized void onTaskFinished(ConfigPayload config) {
        runningQueue.remove(config);
        if (waitingQueue.size() > 0) {
            ConfigPayload nextConfig = waitingQueue.poll();
            runningQueue.add(nextConfig);
            startTask(nextConfig);
        }
    }

    /**
     * A payload counts against the limit only once it is in runningQueue, which is what lets
     * onTaskFinished free its slot later; the eleventh payload arriving while ten run waits in
     * waitingQueue instead.
     */
    public synchronized void enqueue(ConfigPayload config) {
        if (runningQueue.size() < MAX_CONCURRENT_TASKS) {
            runningQueue.add(config);
            startTask(config);
        } else {
            waitingQueue.add(config);
        }
    }

    /**
     * Builds the message used for server code 300255. Sources "0" and "1" wrap the slot id in
     * their own prefix and suffix; TextUtils.equals tolerates null, so a null or any other source
     * gets a fixed text without the slot id.
     */
    private String buildPath(String slotId, String source) {
       if(TextUtils.equals(source, String.valueOf(0))){
           return HexDecryptUtils.decrypt(new byte[]{},103) + slotId + Base64DecryptUtils.decrypt(new byte[]{},32);
       }else if(TextUtils.equals(source, String.valueOf(1))){
            return HexDecryptUtils.decrypt(new byte[]{},189) + slotId + HexDecryptUtils.decrypt(new byte[]{},227);
        }else {
           return HexDecryptUtils.decrypt(new byte[]{},69);
       }
    }

    /**
     * optLong and optInt return 0 for a missing or non-numeric key, so an absent field sets the
     * refresh interval or circulation limit to 0; a null meta or ad changes nothing.
     */
    public final void applyIntervalConfig(JSONObject meta, BaseAdInfo ad) {
        if (meta == null || ad == null) return;
        try {
            long configInt  = meta.optLong(HexDecryptUtils.decrypt(new byte[]{},59));
            int circulationTime = meta.optInt(Base64DecryptUtils.decrypt(new byte[]{},207));
            ad.setRefreshInterval(configInt );
            ad.setCirculationMaxTime(circulationTime);
        } catch (Exception e) {
            AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{},198), HexDecryptUtils.decrypt(new byte[]{},171), e);
        }
    }
    /**
     * Returns an empty list, never null, when config is null or has no data.
     */
    private List<BaseAdInfo> parseAds(AdConfig config) {
        List<BaseAdInfo> list = new ArrayList<>();

        if (config == null  || !config.hasData()) {
            return list;
        }
        JSONArray arrays = config.getItems();
        JSONObject meta = config.getMeta();
        for (int i = 0; i < arrays.length(); i++) {
            try {
                // A non-object entry throws JSONException and is logged and skipped, so the list
                // may be shorter than the array; Gson exceptions are not caught here and reach
                // startTask's catch.
                JSONObject obj = arrays.getJSONObject(i);
                BaseAdInfo ad = GsonHolder.b().fromJson(obj.toString(), BaseAdInfo.class);
                applyIntervalConfig(meta, ad);
                list.add(ad);
            } catch (JSONException e) {
                AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{},42), Base64DecryptUtils.decrypt(new byte[]{},38), e);
            }
        }
        return list;
    }

    public final void startTask(final ConfigPayload config) {
        MainThreadRunner.cachedPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiResult<AdConfig> resultData = RequestFactory
                            .create()
                            .execute(AppContextHolder.getAppContext(), config);
                    // Success needs a result, a success flag and non-empty data; everything else
                    // is reported through onLoadFailed.
                    if (resultData != null && resultData.isSuccess() && resultData.getData().hasData()) {
                        List<BaseAdInfo> list = parseAds(resultData.getData());
                        config.callback.onAdsLoaded(list);
                    } else {
                        AdError error = new AdError();
                        if(resultData == null){
                            AppLogger.logErrorText(HexDecryptUtils.decrypt(new byte[]{},210), Base64DecryptUtils.decrypt(new byte[]{},149) +
                                    error.getErrorCode());
                        }else{
                            // A nonzero server type wins over the transport error: type 300255
                            // becomes code 2002 with the buildPath message, while another type,
                            // say 300100, is passed through as the code with the server's message.
                            if(resultData.getData() != null && resultData.getData().getType() != 0){
                                int type = resultData.getData().getType();
                                String message = resultData.getData().getMessage();
                                // Server code 300255 is reported as 2002 with a locally built message
                                if(type == 300255){
                                    error.setErrorCode(2002);
                                    message = buildPath(config.slotId, config.source);
                                }else{
                                    error.setErrorCode(type);
                                }
                                error.setErrorMessage(message);
                                AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{},42), HexDecryptUtils.decrypt(new byte[]{},236) +
                                        type);
                            }else{
                                // With type 0 or no data, the code comes from the result's error
                                // value.
                                error.setErrorCode(resultData.getError().value());
                                AppLogger.logErrorText(Base64DecryptUtils.decrypt(new byte[]{},127), HexDecryptUtils.decrypt(new byte[]{},193) +
                                        error.getErrorCode());
                            }
                        }
                        config.callback.onLoadFailed(error);
                    }
                } catch (Exception e) {
                    // Exceptions from the request, from parsing or from onAdsLoaded end here as a
                    // failure with a fixed message.
                    AdError error = new AdError();
                    error.setErrorMessage(Base64DecryptUtils.decrypt(new byte[]{},37));
                    config.callback.onLoadFailed(error);
                    AppLogger.logError(Base64DecryptUtils.decrypt(new byte[]{},226), Base64DecryptUtils.decrypt(new byte[]{},137), e);
                } finally {
                    // Runs on every path, so a failed task still frees its slot for the next
                    // waiting payload.
                    onTaskFinished(config);
                }
            }
        });
    }
}
