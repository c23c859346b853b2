package unnamed;

import android.content.Context;

import com.hikvision.hikconnect.R;

/** Holds the error code of the last failed device or cloud operation and turns codes into messages. */
public final class ErrorCodeManager {
    /** The app's own refusals of a local device's settings, each with its message. */
    public static final int ERROR_DEVICE_ADDRESS_NULL = 5601;
    public static final int ERROR_DEVICE_PORT_RANGE = 5602;
    private static final ErrorCodeManager INSTANCE = new ErrorCodeManager();
    private volatile int lastErrorCode;

    public static ErrorCodeManager getInstance() {
        return INSTANCE;
    }

    public void setLastErrorCode(int errorCode) {
        lastErrorCode = errorCode;
    }

    public int getLastErrorCode() {
        return lastErrorCode;
    }

    public int getLastError() {
        return getLastErrorCode();
    }

    /** The message shown for an error code. */
    public String getErrorString(int errorCode) {
        Context context = LocalInfoManager.getInstance().appContext;
        if (errorCode == ERROR_DEVICE_ADDRESS_NULL) {
            return context.getString(R.string.kErrorDeviceAddressNull);
        }
        if (errorCode == ERROR_DEVICE_PORT_RANGE) {
            return context.getString(R.string.kErrorDevicePortRange);
        }
        return context.getString(R.string.error_code_message, errorCode);
    }

    public String getErrorMessage(int errorCode) {
        return getErrorString(errorCode);
    }

    public String getErrorInfo(int errorCode) {
        return getErrorString(errorCode);
    }

    public String getErrorDescription(int errorCode) {
        return getErrorString(errorCode);
    }
}
