package unnamed;

/** The way the device being added is reached (IP/domain, DDNS, panel), chosen from the add menu. */
public final class DeviceRegisterMode {
    private static final DeviceRegisterMode INSTANCE = new DeviceRegisterMode();
    private volatile int mode;

    public static DeviceRegisterMode getInstance() {
        return INSTANCE;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getRegMode() {
        return getMode();
    }

    public void setRegMode(int mode) {
        setMode(mode);
    }

    public void setRegisterMode(int mode) {
        setMode(mode);
    }
}
