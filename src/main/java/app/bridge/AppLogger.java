package app.bridge;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * The SDK's Java logger. Messages are numeric ids; an entry is built from a tag, ids and values
 * and written to logcat as "[id] value [id] ..." when it is terminated with log().
 * <p>
 * Logging is off until {@link #initialize(Context)} finds the log-enable file
 * {@value #LOG_ENABLE_FILE} in the external storage directory, the file the app's SDK protocol
 * setting creates and deletes.
 */
public final class AppLogger {

    /** Name of the file whose presence switches the SDK log on */
    static final String LOG_ENABLE_FILE = "astSdkLogging.enable";

    /** Tag of entries started without one */
    private static final String DEFAULT_TAG = "AstSdk";

    /** Entry point of every log statement */
    public static final AppLogger LOG = new AppLogger();

    /**
     * This is volatile so that a switch made by initialize is seen by entries logged on other
     * threads.
     */
    private static volatile boolean enabled = false;

    private AppLogger() {
    }

    /**
     * Switches the log on when the log-enable file exists, off otherwise; the file is looked at
     * once per call, so a change of the setting takes effect with the next SDK instance.
     */
    public static void initialize(Context context) {
        enabled = new File(Environment.getExternalStorageDirectory(), LOG_ENABLE_FILE).exists();
        LOG.tag(DEFAULT_TAG).arg(context.getPackageName()).arg(enabled).log();
    }

    public static String tagFor(Class<?> type) {
        // logcat tags longer than 23 characters are refused by older platforms
        String tag = DEFAULT_TAG + "." + type.getSimpleName();
        // For example, "AstSdk." plus "ConnectionManager" is 24 characters and becomes
        // "AstSdk.ConnectionManage".
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    public static String tagFor(Object object) {
        return tagFor(object.getClass());
    }

    public Entry tag(String tag) {
        return new Entry(tag);
    }

    public Entry message(int id) {
        return new Entry(DEFAULT_TAG).message(id);
    }

    /**
     * One log statement. Ids are written as "[id]", values as their string form; the first
     * Throwable among the values is also passed to logcat for its stack trace.
     */
    public static final class Entry {

        private final String tag;
        private final StringBuilder text = new StringBuilder();
        private Throwable cause;

        private Entry(String tag) {
            // A null tag falls back to the default tag.
            this.tag = tag == null ? DEFAULT_TAG : tag;
        }

        private Entry append(Object value) {
            // Only the first Throwable becomes the cause. Later ones are still written as text.
            if (value instanceof Throwable && cause == null) {
                cause = (Throwable) value;
            }
            // Values are separated by single spaces, with none before the first.
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(value);
            return this;
        }

        public Entry message(int id) {
            return append("[" + id + "]");
        }

        public Entry arg(Object value) {
            return append(value);
        }

        public Entry cause(Throwable cause) {
            return append(cause);
        }

        /** Logs the URL without its query, fragment and user info. */
        public Entry url(String url) {
            return append(ByteUtils.stripUrlQuery(url));
        }

        public void log() {
            // Entries are built even while logging is off, so their arguments are still evaluated;
            // only the write is skipped.
            if (!enabled) {
                return;
            }
            // With a cause, the entry is written as a warning so that logcat prints the stack
            // trace.
            if (cause != null) {
                Log.w(tag, text.toString(), cause);
            } else {
                Log.d(tag, text.toString());
            }
        }
    }
}
