package app.bridge;

import android.text.TextUtils;

import com.selrira.midapp.ast.api.astchannel.AstChannel;
import com.selrira.midapp.ast.api.astchannel.AstRequest;
import com.selrira.midapp.ast.api.astchannel.AstResponse;
import com.selrira.midapp.ast.api.astchannel.AstTransferStatus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

/**
 * A thread's connection to servers over HTTPS (SdkApiImpl keeps one per thread). Cookies the
 * servers set are kept in memory: in the channel's own jar, or in one jar shared by all channels
 * while cookie sharing is on.
 */
public class ChannelImpl implements AstChannel {

    private static final String logTag = AppLogger.tagFor(ChannelImpl.class);

    /**
     * ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that set them.
     */
    private static final CookieManager sharedCookies = new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    /**
     * This is read and written only under the class lock, in jar() and setCookieSharing.
     */
    private static boolean cookieSharing = false;
    /** Every channel not yet released, so their jars can be cleared. */
    private static final Set<ChannelImpl> channels = Collections.newSetFromMap(new WeakHashMap<ChannelImpl, Boolean>());

    private final CookieManager cookies = new CookieManager(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    /** The map of channels by thread id this channel is kept in. */
    private final Map<Long, AstChannel> owner;
    /**
     * The id is captured at construction, so the channel belongs to the creating thread, and this
     * is its key in owner.
     */
    private final long threadId = Thread.currentThread().getId();
    private volatile boolean alive = true;
    private HttpsURLConnection connection;

    public ChannelImpl(Map<Long, AstChannel> owner) {
        this.owner = owner;
        // The set's weak keys let channels that were never released be collected. Every access
        // locks the set because WeakHashMap is not thread-safe.
        synchronized (channels) {
            channels.add(this);
        }
    }

    /**
     * Sends the request's method, headers and body, waits at most the request's timeout in
     * seconds (0 waits without limit) for connecting and for reading, and returns the HTTP code
     * and body. An HTTP code of 400 or more gives HTTP_ERROR with the server's body; a TLS
     * failure gives SSL_ERROR, a timeout CONN_TIMEOUT, any other failure (and a closed channel)
     * CONN_FAILED with code 0.
     */
    @Override
    public AstResponse transfer(AstRequest request) {
        // A released channel answers CONN_FAILED without opening a connection.
        if (!alive) {
            return new AstResponse(AstTransferStatus.CONN_FAILED, 0, new byte[0]);
        }
        HttpsURLConnection current = null;
        try {
            URL url = new URL(request.getUrl());
            URI uri = url.toURI();
            current = (HttpsURLConnection) url.openConnection();
            // The connection is published under the lock so that release() can cut off a transfer
            // under way.
            synchronized (this) {
                connection = current;
            }
            current.setRequestMethod(request.getHttpMethod().name());
            // The timeout goes from seconds to milliseconds, so 30 becomes 30000. A value of 0
            // means no limit for HttpURLConnection.
            current.setConnectTimeout(request.getTimeout() * 1000);
            current.setReadTimeout(request.getTimeout() * 1000);
            current.setUseCaches(false);
            for (String header : request.getHeader()) {
                int colon = header.indexOf(':');
                // Headers without a colon, or with nothing before it, are skipped. "Accept:
                // application/json" gives name Accept and value application/json.
                if (colon > 0) {
                    current.addRequestProperty(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
                }
            }
            CookieManager jar = jar();
            // The jar gives the Cookie headers for this URI, and an empty value list is not sent.
            for (Map.Entry<String, List<String>> cookie : jar.get(uri, new HashMap<String, List<String>>()).entrySet()) {
                if (!cookie.getValue().isEmpty()) {
                    current.setRequestProperty(cookie.getKey(), TextUtils.join("; ", cookie.getValue()));
                }
            }
            byte[] body = request.getSendData();
            // Output is opened only for a non-empty body. Fixed-length mode sends the body with
            // its length known instead of buffering it.
            if (body.length > 0) {
                current.setDoOutput(true);
                current.setFixedLengthStreamingMode(body.length);
                OutputStream out = current.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            // Response headers exist only once the answer has arrived, so the jar is fed after
            // this call.
            int httpCode = current.getResponseCode();
            jar.put(uri, current.getHeaderFields());
            // For codes of 400 or more the input stream throws, so the body comes from the error
            // stream. That stream may be null, and then the body reads as empty.
            InputStream in = httpCode >= 400 ? current.getErrorStream() : current.getInputStream();
            byte[] received = readAll(in);
            AstTransferStatus status = httpCode >= 400 ? AstTransferStatus.HTTP_ERROR : AstTransferStatus.OK;
            return new AstResponse(status, httpCode, received);
        } catch (SSLException e) {
            AppLogger.LOG.tag(logTag).arg(AstTransferStatus.SSL_ERROR.toString()).arg(e).log();
            return new AstResponse(AstTransferStatus.SSL_ERROR, 0, new byte[0]);
        } catch (SocketTimeoutException e) {
            AppLogger.LOG.tag(logTag).arg(AstTransferStatus.CONN_TIMEOUT.toString()).arg(e).log();
            return new AstResponse(AstTransferStatus.CONN_TIMEOUT, 0, new byte[0]);
        } catch (IOException | URISyntaxException e) {
            AppLogger.LOG.tag(logTag).arg(AstTransferStatus.CONN_FAILED.toString()).arg(e).log();
            return new AstResponse(AstTransferStatus.CONN_FAILED, 0, new byte[0]);
        } finally {
            // The connection is always disconnected and the field cleared, so release() never
            // touches a finished connection.
            synchronized (this) {
                if (current != null) {
                    current.disconnect();
                }
                connection = null;
            }
        }
    }

    /**
     * A null stream gives an empty array. Otherwise the stream is read to its end and always
     * closed, even when a read fails.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in == null) {
            return out.toByteArray();
        }
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    private CookieManager jar() {
        // The class lock pairs with setCookieSharing. The jar is chosen once per transfer, so a
        // switch takes effect with the next transfer.
        synchronized (ChannelImpl.class) {
            return cookieSharing ? sharedCookies : cookies;
        }
    }

    /**
     * Closes the channel: a transfer under way is cut off, later transfers fail, and the channel
     * leaves its map, so the thread gets a new one from getAstChannel().
     */
    @Override
    public void closeConnection() {
        release();
        synchronized (owner) {
            // Only this channel's own entry is removed, so a newer channel the thread already got
            // stays in the map.
            if (owner.get(threadId) == this) {
                owner.remove(threadId);
            }
        }
    }

    /**
     * Whether the channel can still transfer.
     */
    public boolean isAlive() {
        return alive;
    }

    /**
     * Ends the channel without touching its map (the SDK clears the map itself): a transfer under
     * way is cut off, later transfers fail, and the channel's cookies are dropped.
     */
    public void release() {
        // The flag is cleared first, so transfers that start from now on fail at the alive check.
        alive = false;
        synchronized (this) {
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
        // Only the channel's own jar is emptied; the shared jar is left as it is.
        cookies.getCookieStore().removeAll();
        synchronized (channels) {
            channels.remove(this);
        }
    }

    /**
     * Empties the shared jar and the jar of every channel.
     */
    public static void clearCookies() {
        // Released channels have already left the set, and their jars were emptied at release.
        sharedCookies.getCookieStore().removeAll();
        synchronized (channels) {
            for (ChannelImpl channel : channels) {
                channel.cookies.getCookieStore().removeAll();
            }
        }
    }

    /**
     * With sharing on, every channel keeps its cookies in the shared jar; with it off, each in its
     * own.
     */
    public static void setCookieSharing(boolean enable) {
        synchronized (ChannelImpl.class) {
            cookieSharing = enable;
        }
    }
}
