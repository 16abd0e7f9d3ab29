package app.bridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * Holds the app configuration last read through ConnectionManager.openAppConfig(): a JSON object
 * of configuration parameter names and values.
 */
public enum AppConfigStore {
    /**
     * There is one shared store, and load and toBytes both synchronize on it.
     */
    INSTANCE;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private JSONObject config;

    /**
     * Reads the whole stream, closes it, and keeps the configuration if it is a JSON object.
     */
    public synchronized void load(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("no app configuration");
        }
        try {
            // The field is replaced only after a successful parse, so a failed load keeps the
            // earlier configuration. readAll closes the stream in every case.
            config = new JSONObject(new String(ChannelImpl.readAll(in), UTF8));
        } catch (JSONException e) {
            throw new IOException("app configuration is not a JSON object", e);
        }
    }

    /**
     * The loaded configuration as UTF-8 JSON.
     */
    public synchronized byte[] toBytes() throws IOException {
        // Nothing is available until one load has succeeded.
        if (config == null) {
            throw new IOException("no app configuration loaded");
        }
        return config.toString().getBytes(UTF8);
    }
}
