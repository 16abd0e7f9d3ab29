package app.bridge;

/**
 * The components of the SDK's Java layer, named as the source of an error or an alert. The id is
 * what the native side and the app's onAlert receive as the subsystem.
 */
public enum ComponentType {
    ROUTER(601),
    WEBVIEW_MODEL(602),
    JNI_SDK_LISTENER(603),
    JNI_JAVA_WRAPPER(604),
    JNI_KEYSTORAGE_LISTENER(605),
    JNI_MESSAGING_LISTENER(606),
    JNI_OFFLINE_FUNCTIONS_LISTENER(607),
    JNI_UPDATE_LISTENER(608),
    ANONYMOUS_ACTIVATION(609);

    /**
     * The ids are fixed rather than taken from ordinals, so reordering or adding constants leaves
     * the values the native side receives unchanged.
     */
    private final int id;

    ComponentType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
