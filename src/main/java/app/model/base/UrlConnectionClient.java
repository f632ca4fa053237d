/*
 * Runs one HTTP request through HttpURLConnection and wraps the outcome in an HttpResponse.
 * execute passes the fixed timeout to doRequest, which opens the connection through
 * openConnection, follows at most one 301/302 redirect by opening a second connection, and exposes
 * the body stream only for a 200 reply. openConnection replays the request's headers and method,
 * and for POST writes a form body through writeFormBody before connecting. A static initializer
 * replaces the process-wide default HTTPS socket factory, so every HttpsURLConnection in the
 * process, not only this client's, gets its sockets configured by that factory.
 */
package app.model.base;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import ad.util.AppLogger;
import ad.util.TimeUtils;
import app.io.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class UrlConnectionClient implements HttpClient {

    /**
     * Used as both the connect and the read timeout, so each phase may take up to three times
     * TimeUtils.ONE_SECOND_MS.
     */
    public static final int timeout = 3 * TimeUtils.ONE_SECOND_MS;

    /**
     * Returns null if any step throws, since response is only assigned as the last step of each
     * branch; callers such as HttpApiCall.readBody treat a null response as an empty body.
     */
    public HttpResponse doRequest(HttpRequest request, int timeout) {
        HttpURLConnection urlconnection = null;
        int responseCode = 0;
        String responseMessage = "";
        HttpResponse response = null;
        try {
            String url = request.a();
            urlconnection = openConnection(url, request, timeout);
            responseCode = urlconnection.getResponseCode();
            responseMessage = urlconnection.getResponseMessage();
            // Only one hop is followed: if the second connection also answers 301 or 302, that
            // code falls through to the non-200 branch below.
            if (responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                url = urlconnection.getHeaderField(HexDecryptUtils.decrypt(new byte[]{}, 58));//跳转后的url.
                urlconnection.disconnect();
                AppLogger.logInfoText(Base64DecryptUtils.decrypt(new byte[]{}, 211),
                        HexDecryptUtils.decrypt(new byte[]{}, 200) + responseCode
                                + HexDecryptUtils.decrypt(new byte[]{}, 76) + responseMessage
                                + Base64DecryptUtils.decrypt(new byte[]{}, 77) + url
                                + Base64DecryptUtils.decrypt(new byte[]{}, 4));
                // The new connection replays the original headers, method and POST body against
                // the URL taken from the redirect header.
                urlconnection = openConnection(url, request, timeout);
                responseCode = urlconnection.getResponseCode();
                responseMessage = urlconnection.getResponseMessage();
            }
            String tag;
            String msg;
            // The log tag and text differ by whether the server sent a status message, so an empty
            // message is not printed.
            if (!TextUtils.isEmpty(responseMessage)) {
                tag = HexDecryptUtils.decrypt(new byte[]{}, 5);
                msg = HexDecryptUtils.decrypt(new byte[]{}, 1) + responseCode
                        + HexDecryptUtils.decrypt(new byte[]{}, 197) + responseMessage;
            } else {
                tag = HexDecryptUtils.decrypt(new byte[]{}, 79);
                msg = HexDecryptUtils.decrypt(new byte[]{}, 212) + responseCode;
            }
            AppLogger.logInfoText(tag, msg);
            // On success the connection is deliberately not disconnected, because the returned
            // stream still reads from it; the code that reads the body takes over that stream.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlconnection.getInputStream();
                if (!TextUtils.isEmpty(urlconnection.getContentEncoding())) {
                    // The encoding is lower-cased before the substring test, so a header value in
                    // any letter case matches the same way.
                    String encoding = urlconnection.getContentEncoding().toLowerCase(Locale.getDefault());
                    if (!TextUtils.isEmpty(encoding)
                            && encoding.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 78)) >= 0) {
                        // Wraps a fresh getInputStream() call, which returns the same connection
                        // stream as the one fetched above, so the body is decompressed
                        // transparently for the caller.
                        GZIPInputStream gis = new GZIPInputStream(urlconnection.getInputStream());
                        inputStream = gis;
                    }
                }
                response = new HttpResponse(responseCode, responseMessage, urlconnection.getContentLength(), inputStream);
            } else {
                // Non-200 replies carry the code and message but a null body, which
                // HttpApiCall.parseResponse turns into a NULL_RESPONSE failure.
                response = new HttpResponse(responseCode, responseMessage, 0, null);
            }
        } catch (Exception e) {
            AppLogger.logError(HexDecryptUtils.decrypt(new byte[]{}, 118),
                    HexDecryptUtils.decrypt(new byte[]{}, 187), e);
        }
        return response;
    }

    public final HttpURLConnection openConnection(String url, HttpRequest ohcRequest, int timeout) throws Exception {
        HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
        List<StringPair> headers = ohcRequest.b();
        if (headers != null) {
            for (StringPair header : headers) {
                urlConnection.setRequestProperty(header.getFirst(), header.getSecond());
            }
        }
        // Any method other than GET gets the second literal, and only POST additionally gets a
        // body written.
        urlConnection.setRequestMethod(ohcRequest.d()== HttpRequest.Method.GET
                ? Base64DecryptUtils.decrypt(new byte[]{}, 241)
                : Base64DecryptUtils.decrypt(new byte[]{}, 8));
        if(ohcRequest.d() == HttpRequest.Method.POST){
            writeFormBody(urlConnection,ohcRequest);
        }
        urlConnection.setConnectTimeout(timeout);
        urlConnection.setReadTimeout(timeout);
        urlConnection.connect();
        return urlConnection;
    }

    /**
     * Encodes every pair as key, separator, value, then a pair separator; pairs whose key or value
     * is null or empty are skipped. For pairs (a,1), (b,empty), (c,2) only a and c are written. If
     * no pairs exist, the output stream is never opened; write failures are swallowed and the
     * writer is always closed quietly.
     */
    public final void writeFormBody(HttpURLConnection urlConnection,HttpRequest ohcRequest) {
        OutputStreamWriter ous = null;
        try {
            urlConnection.setDoOutput(true);
            List<StringPair> postBody = ohcRequest.f();
            if (postBody != null && postBody.size() > 0) {
                StringBuilder sbBody = new StringBuilder();
                for (int i = 0; i < postBody.size(); i++) {
                    StringPair sp = postBody.get(i);
                    if (sp != null && !TextUtils.isEmpty(sp.getFirst())
                            && !TextUtils.isEmpty(sp.getSecond())) {
                        sbBody.append(URLEncoder.encode(sp.getFirst(),
                                Base64DecryptUtils.decrypt(new byte[]{}, 51)));
                        sbBody.append(Base64DecryptUtils.decrypt(new byte[]{}, 86));
                        sbBody.append(URLEncoder
                                .encode(sp.getSecond(), HexDecryptUtils.decrypt(new byte[]{}, 16)));
                        sbBody.append(Base64DecryptUtils.decrypt(new byte[]{}, 64));
                    }
                }
                // Removes the one trailing character left by the pair separator appended after the
                // last kept pair.
                if (sbBody.length() > 0) {
                    sbBody.deleteCharAt(sbBody.length() - 1);
                }
                ous = new OutputStreamWriter(urlConnection.getOutputStream());
                ous.write(sbBody.toString());
                ous.flush();
            }
        } catch (Exception e) {
        } finally {
            StreamUtils.closeQuietly(ous);
        }
    }


    @Override
    public HttpResponse execute(HttpRequest httpRequest) {
        HttpResponse chunked = doRequest(httpRequest, timeout);
        return chunked;
    }

    static {
        // sslcontext is assigned once, so the anonymous factory below can capture it as
        // effectively final.
        SSLContext sslcontext;
        try {
            sslcontext = SSLContext.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 7));
            // Passing null for key managers, trust managers and random source makes the context
            // use the platform defaults for each.
            sslcontext.init(null, null, null);
            // If getInstance or init throws, this line is never reached and the platform's default
            // factory stays in place.
            HttpsURLConnection.setDefaultSSLSocketFactory(new SSLSocketFactory() {
                public SSLSocketFactory delegate = sslcontext.getSocketFactory();

                @Override
                public String[] getDefaultCipherSuites() {
                    return delegate.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return delegate.getSupportedCipherSuites();
                }

                @Override
                public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
                    Socket socket = delegate.createSocket(host, port);
                    return configureSocket(socket);
                }

                @Override
                public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws
                        IOException, UnknownHostException {
                    Socket socket = delegate.createSocket(host, port, localHost, localPort);
                    return configureSocket(socket);
                }

                @Override
                public Socket createSocket(InetAddress host, int port) throws IOException {
                    Socket socket = delegate.createSocket(host, port);
                    return configureSocket(socket);
                }

                @Override
                public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort) throws
                        IOException {
                    Socket socket = delegate.createSocket(host, port, localHost, localPort);
                    return configureSocket(socket);
                }

                @Override
                public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
                    Socket socket = delegate.createSocket(s, host, port, autoClose);
                    return configureSocket(socket);
                }

                // Every createSocket overload funnels through here; plain or null sockets are
                // returned unchanged, and only SSLSocket instances get their enabled protocol list
                // replaced.
                public final Socket configureSocket(Socket socket) {
                    if (socket != null && socket instanceof SSLSocket) {
                        ((SSLSocket) socket).setEnabledProtocols(new String[]{});
                    }
                    return socket;
                }
            });
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

    }
}
