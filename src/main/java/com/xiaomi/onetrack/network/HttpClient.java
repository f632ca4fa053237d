/*
 * Sends HTTP requests and checks whether a URL answers. postBytes writes a raw byte body with
 * headers carrying an app key, the current time, the network type and the carrier. Both post and
 * get pass into request, which turns a parameter map into a URL-encoded query with buildQuery.
 * Depending on which method constant it receives, request either appends that query to the URL or
 * writes it as the body, and buildQuery can add a digest computed by sign. The request methods
 * return the response text, or null when the exchange fails, and always close streams and
 * disconnect in a finally block.
 */
package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.crypto.ConfigManager;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.model.ContextHolder;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members, and the private constructor stops instances from being created.
 */
public class HttpClient {
    /**
     * Connect and read limits in milliseconds (10 000 and 15 000), applied to every connection
     * opened in postBytes, isUrlReachable and request.
     */
    public static final int CONNECT_TIMEOUT = 10 * 1000;
    public static final int READ_TIMEOUT = 15 * 1000;
    /**
     * Number of redirect hops isUrlReachable follows before it gives up and reports the URL as
     * reachable.
     */
    private static final int MAX_REDIRECTS = 3;
    /**
     * The tag passed to every Logger2 call in this class; it is set once when the class is
     * initialized.
     */
    private static String LOG_TAG = Base64DecryptUtils.decrypt(new byte[]{}, 36);

    // Obfuscated string constants, decrypted when the class is loaded
    private static final String DECODED_77 = HexDecryptUtils.decrypt(new byte[]{}, 77);
    private static final String DECODED_43 = Base64DecryptUtils.decrypt(new byte[]{}, 43);
    private static final String DECODED_5 = Base64DecryptUtils.decrypt(new byte[]{}, 5);
    private static final String DECODED_138 = HexDecryptUtils.decrypt(new byte[]{}, 138);
    private static final String DECODED_71 = Base64DecryptUtils.decrypt(new byte[]{}, 71);
    private static final String DECODED_22 = HexDecryptUtils.decrypt(new byte[]{}, 22);

    private HttpClient() {
    }

    /**
     * Posts the given bytes unchanged and returns the response decoded as text. The parameters
     * argument must not be null, because its length is read for the debug log before the try
     * block, so a null would throw outside the IOException handler.
     */
    public static String postBytes(String path, byte[] parameters) throws IOException {
        OutputStream outputStream = null;
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        String content = null;
        Logger2.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 140) + path
                + Base64DecryptUtils.decrypt(new byte[]{}, 19) + parameters.length);
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 120));
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 250),
                    Base64DecryptUtils.decrypt(new byte[]{}, 85));
            // Takes the element at index 1, so getAppKeys must return at least two entries or this
            // throws.
            String appKey = ConfigManager.getInstance().getAppKeys()[1];
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 40), appKey);
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 126),
                    Long.toString(System.currentTimeMillis()));
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 57),
                    NetworkUtils.getNetType(ContextHolder.getContext()).toString());
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 27), ContextHolder.getCarrier());
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 232),
                    Base64DecryptUtils.decrypt(new byte[]{}, 246));
            Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 185) + appKey);
            // All headers must be set before getOutputStream, because opening the output stream
            // sends the request line and headers.
            outputStream = conn.getOutputStream();
            outputStream.write(parameters, 0, parameters.length);
            outputStream.flush();
            // The status is only logged; whether a failing status yields null depends on
            // getInputStream throwing, which HttpURLConnection does for error responses.
            int statusCode = conn.getResponseCode();

            inputStream = conn.getInputStream();
            byte[] result = IoUtils.readAll(inputStream);
            Logger2.debug(LOG_TAG, String.format(Base64DecryptUtils.decrypt(new byte[]{}, 183), path,
                    Integer.valueOf(statusCode)));
            content = new String(result, Base64DecryptUtils.decrypt(new byte[]{}, 66));
        } catch (IOException e) {
            Logger2.error(LOG_TAG, String.format(Base64DecryptUtils.decrypt(new byte[]{}, 53), path,
                    e.getMessage()));
            // Any IOException, whether from connecting, writing, reading or an error status, ends
            // as a logged null result rather than propagating.
            return null;
        } finally {
            // The cleanup runs on both the success and the failure path; each helper receives null
            // when the step that would have opened that resource never ran.
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
            IoUtils.disconnect(conn);
        }

        return content;
    }

    /**
     * With this overload canBeOverwritten is true, so buildQuery appends the signature parameter.
     */
    public static String post(String path, Map<String, String> parameters) throws IOException {
        return post(path, parameters, true);
    }

    public static String post(String path, Map<String, String> parameters,
            boolean canBeOverwritten) throws IOException {
        return request(HexDecryptUtils.decrypt(new byte[]{}, 113), path, parameters, canBeOverwritten);
    }

    /**
     * Reports false only for a 5xx answer or an exception, and true for any other final status. A
     * blank URL, exceeding the redirect limit and one specific protocol error also count as
     * reachable.
     */
    public static boolean isUrlReachable(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) {
            Logger2.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 134));
            return true;
        }
        // Starting at 0 makes the first pass skip the redirect branch, so the first request goes
        // to urlStr itself.
        int responseCode = 0;
        int redirects = 0;
        HttpURLConnection conn = null;
        String urlTemp = urlStr;
        try {
            while (true) {
                // Trace for a chain of 3xx answers: the responses to requests one, two and three
                // each raise redirects to 1, 2 and 3. If request four also answers 3xx, this check
                // returns true.
                if (redirects >= MAX_REDIRECTS) {
                    Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 155));
                    return true;
                }
                // follow the redirect target of the previous response
                if ((responseCode / 100) == 3) {
                    redirects++;
                    // The target is read from the previous connection's header and resolved below
                    // against that connection's URL, so relative targets work.
                    urlTemp = conn.getHeaderField(Base64DecryptUtils.decrypt(new byte[]{}, 48));
                    Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 110) + urlTemp);
                }
                // On the first pass conn is null, so the URL is parsed without a base.
                URL url = new URL(conn == null ? null : conn.getURL(), urlTemp);
                conn = (HttpURLConnection) url.openConnection();
                // Automatic following is turned off so that each hop passes through the counting
                // logic above.
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 15));
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);
                responseCode = conn.getResponseCode();
                Logger2.debug(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 39) + urlTemp
                        + HexDecryptUtils.decrypt(new byte[]{}, 254) + responseCode);
                // For example, 200 and 404 both return true here, 503 falls through to return
                // false, and 302 loops again.
                if (responseCode / 100 != 5 && responseCode / 100 != 3) {
                    return true;
                }
                // server errors count as unreachable, redirects are followed
                if (responseCode / 100 != 3) {
                    return false;
                }
            }
        } catch (ProtocolException e) {
            // Only a ProtocolException whose message contains one particular decrypted string
            // counts as reachable. Any other ProtocolException leaves the catch and reaches the
            // final return false.
            if (!TextUtils.isEmpty(e.getMessage())
                    && e.getMessage().contains(HexDecryptUtils.decrypt(new byte[]{}, 241))) {
                Logger2.debug(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 52));
                return true;
            }
        } catch (Exception e) {
            Logger2.error(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 155) + e.getMessage());
        } finally {
            try {
                // Only the connection from the latest hop is still referenced at this point, and
                // any failure while disconnecting is swallowed so the computed result stands.
                IoUtils.disconnect(conn);
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Passes no parameters, so no query or signature is added and the path is requested as given.
     */
    public static String get(String path) throws IOException {
        return get(path, null, false);
    }

    /**
     * The same request as the one-argument form, but with the map encoded and signed.
     */
    public static String get(String path, Map<String, String> parameters) throws IOException {
        return get(path, parameters, true);
    }

    public static String get(String path, Map<String, String> parameters,
            boolean canBeOverwritten) throws IOException {
        return request(Base64DecryptUtils.decrypt(new byte[]{}, 218), path, parameters, canBeOverwritten);
    }

    /**
     * Returns the body of the response as text, or null on any exception, and logs the failure.
     */
    private static String request(String method, String path, Map<String, String> parameters,
            boolean canBeOverwritten) {
        String requestPath = path;
        String query = null;
        OutputStream outputStream = null;
        InputStream inputStream = null;
        HttpURLConnection conn = null;

        try {
            if (parameters != null) {
                query = buildQuery(parameters, canBeOverwritten);
            }

            // the query is appended to the URL for this method and sent as body otherwise
            if (Base64DecryptUtils.decrypt(new byte[]{}, 14).equals(method) && query != null) {
                // Uses requestPath so that the logging below still shows the path the caller
                // passed in.
                requestPath += HexDecryptUtils.decrypt(new byte[]{}, 157) + query;
            }

            URL url = new URL(requestPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);

            // The request method is chosen by matching the method argument against two decrypted
            // constants. For any other value, or for the second constant when query is null, no
            // method is set and the connection keeps HttpURLConnection's default of GET.
            if (HexDecryptUtils.decrypt(new byte[]{}, 225).equals(method)) {
                conn.setRequestMethod(Base64DecryptUtils.decrypt(new byte[]{}, 152));
            } else if (HexDecryptUtils.decrypt(new byte[]{}, 201).equals(method) && query != null) {
                conn.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 32));
                conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 136),
                        Base64DecryptUtils.decrypt(new byte[]{}, 85));
                // setDoOutput must come before getOutputStream, and the encoded query becomes the
                // whole request body.
                conn.setDoOutput(true);
                byte[] entity = query.getBytes(Base64DecryptUtils.decrypt(new byte[]{}, 106));

                outputStream = conn.getOutputStream();
                outputStream.write(entity, 0, entity.length);
                outputStream.flush();
            }

            // Reading the status commits the request; for an error status the following
            // getInputStream throws and the catch returns null.
            int statusCode = conn.getResponseCode();

            inputStream = conn.getInputStream();
            byte[] result = IoUtils.readAll(inputStream);
            Logger2.debug(LOG_TAG, String.format(HexDecryptUtils.decrypt(new byte[]{}, 202), path,
                    Integer.valueOf(statusCode)));

            return new String(result, HexDecryptUtils.decrypt(new byte[]{}, 218));
        } catch (Exception e) {
            Logger2.error(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 82), e);
        } finally {
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
            IoUtils.disconnect(conn);
        }

        return null;
    }

    /**
     * Joins the non-empty parameter names into name-separator-value pairs, URL-encoding both
     * sides. For example, two entries with non-empty names give exactly one joining separator and
     * no leading one.
     */
    private static String buildQuery(Map<String, String> parameters, boolean canBeOverwritten) {
        StringBuilder queryBuilder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                String name = entry.getKey();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                // A separator is written only when something precedes it, which also stays correct
                // when entries with empty names are skipped.
                if (queryBuilder.length() > 0) {
                    queryBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 159));
                }
                String value = entry.getValue();
                queryBuilder.append(URLEncoder.encode(name, HexDecryptUtils.decrypt(new byte[]{}, 94)))
                        .append(Base64DecryptUtils.decrypt(new byte[]{}, 192))
                        .append(
                                URLEncoder.encode(value == null ? HexDecryptUtils.decrypt(new byte[]{}, 109) : value,
                                        Base64DecryptUtils.decrypt(new byte[]{}, 62)));
            }
            // append the signature of all parameters as an extra query parameter
            if (canBeOverwritten) {
                // The signature covers the original unencoded map, including every entry sign
                // accepts, not the encoded text built above.
                String sginValue = sign(parameters);
                if (queryBuilder.length() > 0) {
                    queryBuilder.append(Base64DecryptUtils.decrypt(new byte[]{}, 217));
                }
                queryBuilder.append(URLEncoder.encode(HexDecryptUtils.decrypt(new byte[]{}, 213),
                                Base64DecryptUtils.decrypt(new byte[]{}, 43)))
                        .append(Base64DecryptUtils.decrypt(new byte[]{}, 20))
                        .append(URLEncoder.encode(sginValue, Base64DecryptUtils.decrypt(new byte[]{}, 156)));
            }
        } catch (UnsupportedEncodingException e) {
            // On an encoding failure the text built up to that point is still returned.
            Logger2.error(LOG_TAG, HexDecryptUtils.decrypt(new byte[]{}, 225));
        }
        return queryBuilder.toString();
    }

    /**
     * Hashes the parameters after sorting their keys in natural String order, which is
     * case-sensitive, so keys B, a, b come out as B, a, b. Each key is followed directly by its
     * value with no separator, so {a=1, b=2} becomes a1b2 before a fixed suffix is added. A null
     * map hashes the suffix alone.
     */
    public static String sign(Map<String, String> parameters) {
        StringBuilder builder = new StringBuilder();

        if (parameters != null) {
            List<String> keys = new ArrayList<String>(parameters.keySet());
            Collections.sort(keys);

            for (String key : keys) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                // StringBuilder writes a null value as the text null, which differs from the
                // replacement buildQuery uses for the same value.
                builder.append(key).append(parameters.get(key));
            }
        }

        String sortedParamsString = builder.append(HexDecryptUtils.decrypt(new byte[]{}, 114)).toString();
        return DigestUtils.hashString(sortedParamsString);
    }

    /**
     * These public constants are computed once at class initialization like the private ones and
     * can be read from other classes; nothing in this class reads them.
     */
    public static final String DECODED_30 = Base64DecryptUtils.decrypt(new byte[]{}, 30);

    public static final String DECODED_78 = Base64DecryptUtils.decrypt(new byte[]{}, 78);

    public static final String DECODED_210 = Base64DecryptUtils.decrypt(new byte[]{}, 210);

    public static final String DECODED_84 = Base64DecryptUtils.decrypt(new byte[]{}, 84);

    public static final String DECODED_227 = Base64DecryptUtils.decrypt(new byte[]{}, 227);
}
