package app.bridge;

/**
 * The information about a hardware device that the SDK passes to onInformationAvailable with
 * the key DEVICE_INFORMATION.
 */
public class DeviceInformation {

    private int battery;
    private String model;
    private byte[] deviceInfo;

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * The array is kept and returned as is, not copied, so changes on either side show through.
     */
    public byte[] getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(byte[] deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public String toString() {
        // deviceInfo is passed on as set, including null. battery shows 0 until setBattery is
        // called.
        return "[battery " + battery + ", model " + model + ", info " + ByteUtils.toHex(deviceInfo) + "]";
    }
}
