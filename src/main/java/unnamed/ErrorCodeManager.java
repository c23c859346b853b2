package unnamed;

import android.content.Context;

import com.hikvision.hikconnect.R;

/** Holds the error code of the last failed device or cloud operation and turns codes into messages. */
public final class ErrorCodeManager {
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
