package app.bridge;

/**
 * The hardware reader attached to the SDK, reached through the SDK's connection.
 */
public class BtDevice {

    private final ConnectionManager connection;

    /**
     * This keeps the connection through which the reader is reached.
     */
    public BtDevice(ConnectionManager connection) {
        this.connection = connection;
    }
}
