package app.bridge;

import com.selrira.midapp.ast.api.information.AstClientInformation;
import com.selrira.midapp.ast.api.information.AstInformation;

import java.security.cert.X509Certificate;

/**
 * What the SDK keeps about the app and the session. The editor holds the three values of the last
 * successful init, the data the values the native side reported during the session.
 */
public enum InformationStore implements AstInformation {
    /**
     * As an enum singleton there is one store per process, created on first use.
     */
    INSTANCE;

    private final Editor editor = new Editor();
    private final Data data = new Data();

    public Editor getEditor() {
        return editor;
    }

    public Data getData() {
        return data;
    }

    /**
     * The init values as the app means them: init's identifier is the locale, its secret the
     * version and its version the app name, so passing them back to init repeats the app's init.
     */
    @Override
    public AstClientInformation getClientInformation() {
        // Each field is read once into a local, so the returned object keeps this moment's values
        // even if init or reset changes the editor later. The byte array is shared, not copied.
        final String locale = editor.identifier;
        final byte[] version = editor.secret;
        final String appName = editor.version;
        return new AstClientInformation() {
            @Override
            public String getLocale() {
                return locale;
            }

            @Override
            public byte[] getVersion() {
                return version;
            }

            @Override
            public String getAppName() {
                return appName;
            }
        };
    }

    /** The arguments of the last successful init, in init's own names. */
    public static final class Editor {
        /**
         * These are volatile because init may write them on one thread while another thread reads
         * them.
         */
        private volatile String identifier;
        private volatile byte[] secret;
        private volatile String version;

        /**
         * After this, getClientInformation returns an object whose three values are all null.
         */
        public void reset() {
            identifier = null;
            secret = null;
            version = null;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public void setSecret(byte[] secret) {
            this.secret = secret;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    /** Values the native side reports during a session. */
    public static final class Data {
        /**
         * This is Integer rather than int so clear() can mark it as not reported. setDeviceId
         * boxes its int argument.
         */
        private volatile Integer deviceId;
        private volatile String tenantId;
        private volatile String sdkVersion;
        private volatile X509Certificate certificate;
        private volatile Integer serverBusyTimeout;

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public void setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
        }

        public void setCertificate(X509Certificate certificate) {
            this.certificate = certificate;
        }

        public void setServerBusyTimeout(Integer serverBusyTimeout) {
            this.serverBusyTimeout = serverBusyTimeout;
        }

        /** Forgets every value; see {@link SessionCleaner}. */
        void clear() {
            deviceId = null;
            tenantId = null;
            sdkVersion = null;
            certificate = null;
            serverBusyTimeout = null;
        }
    }
}
