package app.bridge;

/**
 * Builds the entries by which the Java handler classes are registered with the native SDK, and
 * tells whether the native side is present at all.
 */
public final class ClassKeyProvider {

    /** The class through which the SDK reaches its native side */
    private static final String NATIVE_CLASS = "com.selrira.midapp.ast.sdk.sdkapi.SdkInterface";

    /**
     * True when the native interface class can be loaded and initialised; without it the SDK
     * reports ERROR_NATIVE_LIBRARY_NOT_EXIST and does nothing else.
     */
    public static final boolean nativeLoaded;

    static {
        boolean loaded;
        try {
            // Initialising the class runs its static initialiser, so a failure there also counts
            // as not loaded.
            Class.forName(NATIVE_CLASS, true, ClassKeyProvider.class.getClassLoader());
            loaded = true;
        } catch (Throwable t) {
            loaded = false;
        }
        nativeLoaded = loaded;
    }

    private ClassKeyProvider() {
    }

    /**
     * Entry for one handler class: [0] the Class object, [1] its name in the slash-separated
     * form the native side looks classes up by.
     */
    public static Object[] getKey(Class<?> handler) {
        // For example, app.bridge.ChannelImpl gives "app/bridge/ChannelImpl".
        return new Object[] { handler, handler.getName().replace('.', '/') };
    }
}
