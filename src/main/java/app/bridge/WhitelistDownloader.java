package app.bridge;

import com.selrira.midapp.ast.sdk.sdkapi.SdkException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

/**
 * Downloads a URL over HTTPS only if the URL is on the whitelist; redirects are followed only to
 * whitelisted HTTPS URLs. The server's certificate is checked against the platform's trusted
 * certificates.
 *
 * Whitelist rule (also used by WhitelistWebViewClient): every entry is a regular expression, and
 * a URL is permitted when one entry matches its whole external form.
 */
public final class WhitelistDownloader {

    private static final String logTag = AppLogger.tagFor(WhitelistDownloader.class);
    private static final int MAX_REDIRECTS = 5;

    private final List<Pattern> whitelist;

    /**
     * @param whitelist regular expressions of the permitted URLs; null permits none
     * @throws java.util.regex.PatternSyntaxException if an entry is not a regular expression
     * @throws ClassCastException if an entry is not a String
     */
    public WhitelistDownloader(List<String> whitelist) {
        this.whitelist = compile(whitelist);
    }

    /**
     * Compiles the whitelist entries.
     */
    static List<Pattern> compile(Collection<String> entries) {
        List<Pattern> patterns = new ArrayList<Pattern>();
        if (entries != null) {
            for (String entry : entries) {
                // Pattern.compile throws for a malformed or null entry, so a single bad entry
                // fails the whole constructor.
                patterns.add(Pattern.compile(entry));
            }
        }
        return patterns;
    }

    /**
     * Whether a pattern of the whitelist matches the whole URL.
     */
    static boolean isPermitted(List<Pattern> whitelist, String url) {
        if (url == null) {
            return false;
        }
        for (Pattern pattern : whitelist) {
            if (pattern.matcher(url).matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the URL and returns the response body.
     *
     * @throws SdkException DOWNLOADER_URL_BLOCKED for a URL (or redirect target) off the whitelist
     *         or not https, DOWNLOADER_SSL_UNTRUSTED when the TLS connection fails (untrusted
     *         certificate, failed handshake), DOWNLOADER_UNHANDLED_EXCEPTION for other failures
     */
    public InputStream download(URL url) {
        URL current = url;
        // There are six passes at most: the first request plus five redirects.
        for (int redirects = 0; redirects <= MAX_REDIRECTS; redirects++) {
            // The check is repeated on every pass, so each redirect target must again be
            // whitelisted and https. A pattern that matched an http URL still would not let it
            // through.
            if (!isPermitted(whitelist, current.toExternalForm()) || !"https".equals(current.getProtocol())) {
                AppLogger.LOG.tag(logTag).arg(ErrorCode.DOWNLOADER_URL_BLOCKED.toString()).url(current.toExternalForm()).log();
                throw new SdkException(ComponentType.WEBVIEW_MODEL, ErrorCode.DOWNLOADER_URL_BLOCKED.code);
            }
            HttpsURLConnection connection = null;
            try {
                URLConnection opened = current.openConnection();
                // The connection is refused with the blocked code unless it really is HTTPS.
                if (!(opened instanceof HttpsURLConnection)) {
                    throw new SdkException(ComponentType.WEBVIEW_MODEL, ErrorCode.DOWNLOADER_URL_BLOCKED.code);
                }
                connection = (HttpsURLConnection) opened;
                // Automatic redirects are off so that every hop passes the whitelist check above.
                connection.setInstanceFollowRedirects(false);
                int code = connection.getResponseCode();
                String location = connection.getHeaderField("Location");
                // A 3xx response without a Location header is returned as a body, not followed.
                if (code >= 300 && code < 400 && location != null) {
                    connection.disconnect();
                    current = new URL(current, location);
                    continue;
                }
                // For codes of 400 and above, getInputStream throws IOException, which maps to the
                // unhandled-exception code.
                return connection.getInputStream();
            } catch (SSLException e) {
                AppLogger.LOG.tag(logTag).arg(ErrorCode.DOWNLOADER_SSL_UNTRUSTED.toString()).arg(e).log();
                disconnect(connection);
                throw new SdkException(ComponentType.WEBVIEW_MODEL, ErrorCode.DOWNLOADER_SSL_UNTRUSTED.code);
            } catch (IOException e) {
                AppLogger.LOG.tag(logTag).arg(ErrorCode.DOWNLOADER_UNHANDLED_EXCEPTION.toString()).arg(e).log();
                disconnect(connection);
                throw new SdkException(ComponentType.WEBVIEW_MODEL, ErrorCode.DOWNLOADER_UNHANDLED_EXCEPTION.code);
            }
        }
        // This is reached only when a sixth redirect would be needed.
        throw new SdkException(ComponentType.WEBVIEW_MODEL, ErrorCode.DOWNLOADER_UNHANDLED_EXCEPTION.code);
    }

    private static void disconnect(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
