package unnamed;

/** The local devices under the name some screens use: the one store is LocalDeviceManager2. */
public final class LocalDeviceManager {
    private LocalDeviceManager() {
    }

    public static LocalDeviceManager2 getInstance() {
        return LocalDeviceManager2.getInstance();
    }
}
