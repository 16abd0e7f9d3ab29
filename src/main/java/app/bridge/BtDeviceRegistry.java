package app.bridge;

/**
 * Holds the hardware device the native side is given. Constructing a registry registers its
 * device; initialize forgets it.
 */
public class BtDeviceRegistry {

    private static volatile BtDevice device;

    public BtDeviceRegistry(BtDevice device) {
        // Constructing a registry replaces the device for every caller, so the last registry built
        // wins.
        BtDeviceRegistry.device = device;
    }

    public static void initialize() {
        device = null;
    }

    public static BtDevice getDevice() {
        return device;
    }
}
