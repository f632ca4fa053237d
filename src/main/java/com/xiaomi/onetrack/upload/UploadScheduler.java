/*
 * Collects stored events in batches, uploads them and deletes the sent rows. One shared instance
 * owns a background handler thread that receives upload requests. postUploadRequest only hands a
 * priority and delay flag to the ScheduleHandler, while uploadPending runs the batch loop, reading
 * a batch from EventStore and passing its JSON array to sendPayload. sendPayload gzips the JSON
 * text, AES-encrypts it, posts it through HttpClient and lets handleResponse judge the reply,
 * which may also start cloud-config processing or a config refetch. Rows are removed only after a
 * reply judged successful.
 */
package com.xiaomi.onetrack.upload;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.CloudConfigManager;
import com.xiaomi.onetrack.network.HttpClient;
import com.xiaomi.onetrack.crypto.AesCrypto;
import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.database.QueryResult;
import com.xiaomi.onetrack.database.ScheduleHandler;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadScheduler {
    private static final String cachedEndpoint = null;
    private static final String cachedToken = null;
    private static final String cachedSecret = null;
    public static final String defaultHost = null;
    public static final String defaultTag = null;
    public static final String defaultKey = null;

    /**
     * Set once by the constructor and bound to the looper of the thread it starts, so work posted
     * here runs on that thread and not on the caller's.
     */
    private ScheduleHandler workerHandler;

    // ✅ 懒加载：等真正使用时才创建实例
    public static class InstanceHolder {
        private static final UploadScheduler INSTANCE = new UploadScheduler();

        private InstanceHolder() {}

        public static UploadScheduler getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Delegates to the holder, so the instance and its worker thread exist only after the first
     * call.
     */
    public static UploadScheduler getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The thread is started before getLooper is called, because a HandlerThread has no looper
     * until it runs.
     */
    private void startWorkerThread() {
        HandlerThread thread = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 249));
        thread.start();
        workerHandler = new ScheduleHandler(thread.getLooper());
    }

    private UploadScheduler() {
        startWorkerThread();
    }

    /**
     * Synchronized so concurrent callers hand their scheduling calls over one at a time. With no
     * handler the request is only logged and dropped.
     */
    public synchronized void postUploadRequest(int priority, boolean delay) {
        if (workerHandler != null) {
            workerHandler.scheduleMessage(priority, delay);
        } else {
            Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 230),
                    HexDecryptUtils.decrypt(new byte[]{}, 71));
        }
    }

    /**
     * Returns true only when the reply parses as JSON and its status field is 0. Since optInt
     * yields 0 when the field is absent, a JSON object without it also counts as success. Code -3
     * asks ConfigManager to fetch config again but still returns false, as does any other code or
     * a parse error.
     */
    private boolean handleResponse(String response) {
        boolean success = false;
        try {
            JSONObject json = new JSONObject(response);
            int code = json.optInt(HexDecryptUtils.decrypt(new byte[]{}, 253));
            if (code == 0) {
                Logger2.d(HexDecryptUtils.decrypt(new byte[]{},
                        31), HexDecryptUtils.decrypt(new byte[]{}, 188));
                CloudConfigManager.processConfigAsync(json);
                success = true;
            } else if (code == -3) {
                Logger2.e(Base64DecryptUtils.decrypt(new byte[]{},
                        77), Base64DecryptUtils.decrypt(new byte[]{}, 50));
                ConfigManager.getInstance().fetchConfig();
            } else {
                Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 10),
                        HexDecryptUtils.decrypt(new byte[]{}, 93) + code);
            }
        } catch (Exception parseErr) {
            Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 156),
                    Base64DecryptUtils.decrypt(new byte[]{}, 201), parseErr);
        }

        return success;
    }

    /**
     * Returns false only when a send fails, which leaves that batch stored for a later call. A
     * null query result means nothing is pending and counts as success. Each batch holds at most
     * maxCount events, and its ids are captured before sending so that exactly those rows are
     * deleted afterward.
     */
    public boolean uploadPending(int maxCount) {
        Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{},
                121));
        QueryResult result;

        do {
            result = EventStore.getInstance().queryEvents(maxCount);
            if (result == null) {
                Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 147), Base64DecryptUtils.decrypt(new byte[]{},
                        205) + maxCount);
                return true;
            }

            ArrayList<Long> ids = result.ids;
            boolean uploadSuccess = sendPayload(result.data);
            Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 92),
                    HexDecryptUtils.decrypt(new byte[]{}, 0) + uploadSuccess);
            if (!uploadSuccess) {
                return false;
            }

            // When no rows are deleted, the call logs a new Throwable for its stack trace and ends
            // with true instead of querying again.
            int deleted = EventStore.getInstance().deleteByIds(ids);
            if (deleted == 0) {
                Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 101),
                        HexDecryptUtils.decrypt(new byte[]{}, 179), new Throwable());
                return true;
            }
        } while (!result.hasMore);

        Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{},
                131) + maxCount);
        return true;
    }

    /**
     * Any exception is caught and gives false. This includes a null array from compression or
     * encryption reaching encrypted.length. An empty or null response also gives false without
     * being parsed. The secret from ConfigStore is passed to HttpClient along with the encrypted
     * bytes.
     */
    private boolean sendPayload(JSONArray payload) {
        boolean success = false;
        try {
            String secret = ConfigStore.getInstance().getSecret();
            String plainJson = payload.toString();
            String payloadMessage = Base64DecryptUtils.decrypt(new byte[]{},
                    24) + plainJson;
            Logger2.d(Base64DecryptUtils.decrypt(new byte[]{113, 100, 109, 49, 50, 114, 118, 102, 117, 115,
                    105, 78, 52, 52, 84, 116, 103, 43, 89, 61, 10}, 252), payloadMessage);

            // Compression comes before encryption. The logged sizes compare the JSON character
            // count with the encrypted byte count.
            byte[] compressed = gzipCompress(plainJson);
            byte[] encrypted = encryptData(compressed);

            String sizeTag = HexDecryptUtils.decrypt(new byte[]{}, 125);
            String sizeMessage = Base64DecryptUtils.decrypt(new byte[]{}, 81) + plainJson.length()
                    + HexDecryptUtils.decrypt(new byte[]{}, 195) + encrypted.length;
            Logger2.d(sizeTag, sizeMessage);

            String response = HttpClient.postBytes(secret, encrypted);
            Logger2.d(Base64DecryptUtils.decrypt(new byte[]{119, 98, 72, 100, 115, 116, 79, 51, 48, 113,
                    68, 108, 105, 43, 121, 70, 54, 52, 52, 61, 10}, 148),
                    Base64DecryptUtils.decrypt(new byte[]{}, 0) + response);

            if (!TextUtils.isEmpty(response)) {
                success = handleResponse(response);
            }
        } catch (Exception err) {
            Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 13), err);
        }

        return success;
    }

    /**
     * Returns the complete gzip stream, or null if encoding or writing fails. The first byte
     * conversion only sets the buffer's initial capacity. finish writes the gzip trailer, which
     * must happen before toByteArray or the output would be cut short.
     */
    private static byte[] gzipCompress(String text) {
        ByteArrayOutputStream baos = null;
        GZIPOutputStream gzout = null;
        byte[] data = null;

        try {
            byte[] inputBytes = text.getBytes(Base64DecryptUtils.decrypt(new byte[]{},
                    172));
            baos = new ByteArrayOutputStream(inputBytes.length);
            gzout = new GZIPOutputStream(baos);
            gzout.write(text.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 70)));
            gzout.finish();
            data = baos.toByteArray();
        } catch (Exception gzipErr) {
            Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 15),
                    HexDecryptUtils.decrypt(new byte[]{}, 202) + gzipErr.toString());
        } finally {
            IoUtils.closeQuietly(baos);
            IoUtils.closeQuietly(gzout);
        }

        return data;
    }

    /**
     * A null input, such as the result of a failed compression, is logged and returns null. The
     * key is the first entry of ConfigManager's app keys, turned into bytes by AesCrypto.toBytes
     * before encrypting.
     */
    private byte[] encryptData(byte[] raw) {
        byte[] result = null;
        if (raw == null) {
            Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 32),
                    Base64DecryptUtils.decrypt(new byte[]{}, 26));
            return null;
        }

        String aesKey = ConfigManager.getInstance().getAppKeys()[0];
        result = AesCrypto.encrypt(raw, AesCrypto.toBytes(aesKey));
        return result;
    }
}
