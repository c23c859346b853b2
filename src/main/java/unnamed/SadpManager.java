/*
 * Wraps the SADP device discovery library. A lazily created singleton holds the Sadp instance,
 * forwards each found device to the registered DeviceFindListener through findCallback, and reads
 * retry and lock counts from lockInfo once that has been set. isWeakPassword is a standalone check
 * on password length and character kinds. getLastErrorName turns the library's last error code
 * into a name by matching it against public int fields.
 */
package unnamed;

import android.text.TextUtils;

import com.hikvision.hikconnect.main.CustomApplication;
import com.hikvision.sadp.DeviceFindCallBack;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.hikvision.sadp.SADP_DEV_LOCK_INFO;
import com.hikvision.sadp.Sadp;

import java.io.File;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

public class SadpManager {
    private static SadpManager instance;

    private static final String logDir = CustomApplication.getInstance().getFilesDir() + File.separator + "sadpLogs" + File.separator;

    private SadpManager() {}

    /**
     * Creation happens under the class lock, so concurrent first calls produce one instance.
     */
    public static SadpManager getInstance() {
        synchronized (SadpManager.class) {
            if (instance == null) {
                instance = new SadpManager();
            }
        }
        return instance;
    }

    /**
     * Runtime retention lets getLastErrorName read the label through reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface ErrorName {
        String label();
    }

    public static byte statusA = -1;
    public static byte statusB = -1;
    public static byte statusC = -1;
    public static byte statusD = -1;
    public Sadp sadp = Sadp.getInstance();
    public SADP_DEV_LOCK_INFO lockInfo = null;
    public DeviceFindListener listener;
    public byte searchType = 1;

    /**
     * SADP设备查找回调
     */
    public DeviceFindCallBack findCallback = new DeviceFindCallBack() {
        @Override
        public final void fDeviceFindCallBack(SADP_DEVICE_INFO sadp_device_info) {
            // The serial bytes become a String in the platform charset, and trim removes leading
            // and trailing characters up to U+0020, which include NUL characters. When no listener
            // is set, the event is dropped.
            if (null != sadp_device_info) {
                String netWork = new String(sadp_device_info.szSerialNO).trim();
                if (listener != null) {
                    listener.onDeviceFound(netWork, sadp_device_info.byActivated, sadp_device_info.byHCPlatform, sadp_device_info.byEnableHCPlatform, sadp_device_info.byModifyVerificationCode);
                }
            }
        }
    };

    /**
     * Weak means null or empty, a length outside 8..16, or only one kind among digits, lowercase,
     * uppercase and other characters. Examples: "abcdefgh" is weak (one kind), "abcd1234" is not
     * (two kinds), and "Ab1!" is weak (length 4).
     */
    public static boolean isWeakPassword(String s) {
        // 长度在8到16之间且包含至少两类字符时不视为弱密码
        boolean weak = false;
        if (TextUtils.isEmpty(s)) {
            return true;
        }
        int length = s.length();
        if (length < 8 || length > 16) {
            return true;
        }
        int digitCount = 0;
        int lowerCount = 0;
        int upperCount = 0;
        int otherCount = 0;
        for (int index = 0; index < length; index++) {
            char charAt = s.charAt(index);
            if (charAt >= '0' && charAt <= '9') {
                digitCount++;
            } else if (charAt >= 'a' && charAt <= 'z') {
                lowerCount++;
            } else if (charAt >= 'A' && charAt <= 'Z') {
                upperCount++;
            } else {
                otherCount++;
            }
        }
        int kinds = digitCount > 0 ? 1 : 0;
        if (lowerCount > 0) {
            kinds++;
        }
        if (upperCount > 0) {
            kinds++;
        }
        if (otherCount > 0) {
            kinds++;
        }
        if (kinds <= 1) {
            return true;
        }
        // With exactly two kinds, weak keeps its initial false whichever pair appears, so
        // lowercase plus symbols also returns false.
        if (kinds == 2) {
            if ((digitCount > 0 && lowerCount > 0) || (digitCount > 0 && upperCount > 0)) {
                weak = false;
            }
        } else if (kinds >= 3) {
            return false;
        }
        return weak;
    }

    /**
     * 获取重试次数
     *
     * @return 重试次数，无锁定信息时为0
     */
    public final int getRetryTime() {
        // The byte is widened with its sign, so results lie in -128..127, and the value is 0 while
        // lockInfo is null; getSurplusLockTime works the same way.
        int retryTime = 0;
        if (lockInfo != null) {
            retryTime = (int) lockInfo.byRetryTime;
        }
        return retryTime;
    }

    public final int getSurplusLockTime() {
        int surplusLockTime = 0;
        if (lockInfo != null) {
            surplusLockTime = (int) lockInfo.bySurplusLockTime;
        }
        return surplusLockTime;
    }

    public interface DeviceFindListener {
        void onDeviceFound(String serialNumber, byte activated, byte hcPlatform, byte enableHcPlatform, byte modifyVerificationCode);
    }

    /**
     * Scans this class's public fields by reflection. An int field whose value equals the code
     * yields its ErrorName label if it has one, or else its field name. Byte and object fields
     * fail the type check, and with no match the code is returned as a decimal string.
     */
    public final String getLastErrorName() {
        int errCode = sadp.SADP_GetLastError();
        for (Field field : SadpManager.class.getFields()) {
            try {
                if (field.getType() == int.class && ((Integer) field.get(this)) == errCode) {
                    String name = field.getName();
                    if (field.isAnnotationPresent(SadpManager.ErrorName.class)) {
                        name = field.getAnnotation(SadpManager.ErrorName.class).label();
                    }
                    return name;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return errCode + "";
    }
}
