package app.bridge;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selrira.midapp.ast.api.enums.AstConfigParameter;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.sdk.sdkapi.ErrorDetail;
import com.selrira.midapp.ast.sdk.sdkapi.SdkCallback;
import com.selrira.midapp.ast.sdk.sdkapi.SdkContextHolder;
import com.selrira.midapp.ast.sdk.sdkapi.SdkException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The SDK's view of the network and of the app's connection settings: the platform's network
 * state, the trust the server is checked against, and the whitelist, error page and other
 * configuration values the app answers through its listener.
 */
public class ConnectionManager {

    private static final String logTag = AppLogger.tagFor(ConnectionManager.class);

    /** Whether the device has a usable network connection. */
    public enum ConnectionState {
        IDLE,
        CONNECTED
    }

    private final SdkCallback callback;

    public ConnectionManager(SdkCallback callback) {
        this.callback = callback;
    }

    /**
     * CONNECTED while the platform reports an active, connected network, IDLE otherwise.
     */
    public ConnectionState getState() {
        ConnectivityManager manager = (ConnectivityManager) SdkContextHolder.INSTANCE.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network both count as IDLE.
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected() ? ConnectionState.CONNECTED : ConnectionState.IDLE;
    }

    /**
     * OK with a connected network, NOT_REACHABLE without one.
     */
    public AstStatus checkConnection() {
        return getState() == ConnectionState.CONNECTED ? AstStatus.OK : AstStatus.NOT_REACHABLE;
    }

    /**
     * The server's certificate is checked against the platform's trusted certificates. OK when
     * the platform offers a trust manager with trusted issuers, INTERNAL_ERROR when it does not.
     */
    public AstStatus verifyServer() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager
                        && ((X509TrustManager) manager).getAcceptedIssuers().length > 0) {
                    return AstStatus.OK;
                }
            }
        } catch (GeneralSecurityException e) {
            // Algorithm or key store failures are logged and end as INTERNAL_ERROR.
            AppLogger.LOG.tag(logTag).arg("verifyServer").arg(e).log();
        }
        return AstStatus.INTERNAL_ERROR;
    }

    /**
     * The app's whitelist of URL patterns, or null when it has none.
     *
     * @throws SdkException if the app's value is not a list of strings
     */
    public List<String> getWhitelist() {
        try {
            return new ConfigReader(callback).readList(AstConfigParameter.WHITELIST);
        } catch (SdkException e) {
            // Any read failure, whether a wrong list type or a wrong element type, is reported
            // with the whitelist's own detail.
            throw new SdkException(ComponentType.ROUTER, ErrorDetail.PARAM_INVALID_WHITELIST_TYPE.code);
        }
    }

    /**
     * The app's error page for web views, or null when it has none (an empty value counts as
     * none).
     */
    public String getErrorMessage() {
        Object value = callback.getAppConfigParameter(AstConfigParameter.WEB_VIEW_ERROR_PAGE);
        // A value of any type is taken by its string form, and both "" and null give null.
        if (value == null || value.toString().isEmpty()) {
            return null;
        }
        return value.toString();
    }

    /**
     * The app configuration as the app answers it, one entry per configuration parameter it has a
     * value for, as a UTF-8 JSON object (lists become arrays).
     *
     * @throws IOException if the app fails to answer a parameter
     */
    public InputStream openAppConfig() throws IOException {
        JSONObject config = new JSONObject();
        // Every parameter is asked once, in declaration order, keyed by the constant's name. For
        // example, WHITELIST with ["a"] gives {"WHITELIST":["a"]}.
        for (AstConfigParameter parameter : AstConfigParameter.values()) {
            Object value;
            try {
                value = callback.getAppConfigParameter(parameter);
            } catch (RuntimeException e) {
                throw new IOException("reading " + parameter + " failed", e);
            }
            if (value == null) {
                // A parameter without a value gets no key at all, rather than a JSON null.
                continue;
            }
            try {
                config.put(parameter.name(), JSONObject.wrap(value));
            } catch (JSONException e) {
                throw new IOException("value of " + parameter + " cannot be stored", e);
            }
        }
        // The stream is in memory, so it can go straight to AppConfigStore.load.
        return new ByteArrayInputStream(config.toString().getBytes(Charset.forName("UTF-8")));
    }
}
