/*
 * Holds app-wide settings and session state in one instance and mirrors most fields to a private
 * SharedPreferences file named videoGo. init creates the instance once from the Application. The
 * constructor opens the preferences and hands the loading of stored values, version info and
 * device identifiers to a single-thread pool, so fields keep their declared defaults until that
 * task has run. Setters update the field first and then write the same value through one shared
 * editor and commit it. Device identifiers (a hashed hardware code, a Base64 model name and the
 * plain model) are derived lazily, cached in fields and persisted. Passwords pass through up to
 * three encrypted stores, and the server address comes from a stored domain, a file on external
 * storage read when the class loads, or a built-in default.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.wireless.security.jaq.JAQException;
import com.alibaba.wireless.security.jaq.SecurityCipher;
import com.videogo.accountmgt.UserInfo;
import com.videogo.pre.model.device.alarmhost.DefendTypeInfo;
import com.videogo.util.AESUtils;
import com.videogo.util.DESHelper;
import com.videogo.util.Installation;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton used to store information in RAM and on disk.
 */
public final class LocalInfoManager {
    private static String TAG_LOG = "LocalInfo";
    /**
     * Hardware-code hashes checked by isUnknownHash, compared ignoring case; a built code that
     * matches one of them gets the installation id mixed in before it is used.
     */
    private static String[] deviceIdBlacklist = {"70b3ef8c687401763eb3701d13551da3", "a0af25ea9cca2a78f6f09770668713f8", "2ed20c5439a3537b36dbc3f65fb40bb1", "309aaacc676cab57e08edff202997b85", "b99834bc19bbad24580b3adfa04fb947", "5c16c5a981d50f754a7a290c0c950a52", "3c113b58e26a6dc708c50bb57bff9c31", "8edf4128562283e898efca2facfc0349", "463c2de3ce74b3b4bb9e337284a5dc95", "018848aeb64e6fb8c461fb0be79cf867", "7f9e2c84e821090db5447c273e84a494", "c8b832d2677d523d5948f7a5b3787023", "d5d7dff982f9dd70304a87f75c04c97f", "34cbeec7a5552b1de3265cdeec5922ed", "7f79739cc33e61100f859aec53d099ed", "597cf3a8d6ae739637914fe50fb5ce85", "f70749ce6121c08c0b0e30a8c2d2768f", "48a35b921d66c35d825c333cc4b751a1", "fc27b2cc9e466500af88471652b6d326", "7e7b35c6e953bd340bca0d90c6f71a11", "7947ea7a35a022b653811785309b0648", "00f12a2b198426dfbce7db9eb50250df", "7ba2a06d685ceb4e19a4c71681680d73", "4f9c52e31b14c2e75b262847966e8e9b", "70d661ec9623ade8ffc628685230f949", "fa5abbea8c88acd7363a0ccad8b433c7", "7adf2a86059a18f58c17569f7f90a1e8", "38fd17539b34a7a29354d0961a3ae02a", "f6c506ad4310d4f8582322d0ce5ddac0", "78fec5337f8e78b89f0d2d71115e1b89", "d054da329fecbbe7a73804829c713eca", "929ec8cc6e6a01997bf40f030eaf9129", "f625470d6f99d0b3dd4f3393a7f44115", "462efd8ae68132b4c85fa8a808c529b9", "ce5bba832ab751ed8e828f19ecf0a9e5", "2cdba23e6fa884d24783884fa287d9aa", "89ddc560a74b88ecf6b33fa4c635d3fb", "07c77f26ed1b7656e45ff57ad179e02d", "8e5e996d58070d61d7267f24f78e72b8", "cbd0d21e1a918d1fdcced310918314e7", "780218f32d62642edc4f7fc6ed5ee79b", "c8bc3e5de87aba24951f9fefd95a1372", "2985a37b5f27500606ad67ca7e8bf1e8", "bbbf25ffd0c1a3ad711bbae93c32adc4", "18a7a7b04575dd84998f44ee3fded048", "c4528a667c1a25baabf39208ff0e3fee", "2fed41e53ef4033e2c6c5c7ae995d1ef", "ad9212edb08271509c5679b79b52db2a", "0efaf840111b6d61e00fd1f00e744003", "c5e89e9227767c3923fcacaf47080677", "74b45bec67843f6b0adcfabacca29b25", "becb3c43c2943a0bde3e9d9c0dda7077", "996b232e5eab9ac38f0a047c2641e5fd", "af46dd8747ccda93c690926effcc3356", "2b02afeaa641ebb7a50cc4f1b1aac0bb", "8d8537e22b1661739d23c92ea8b386d6", "05f2f8346271f70411895f5041f37261", "ae81a10d3731a3d33f07b2c18b444623", "4ae709fc86158d1ad050bce254776611", "225578fe3a755052bba0c84e220792d3", "7a2196392d6c838503f05dc4fe3a3642", "33b1601a8d81cabd199404e623770106", "6520c74c4af26e108b869fa004e75332", "ccd2aa7a37e597597b964c4643dcef1c", "77dbe49b80b50ac7b6d1caa1821fcb2d", "c98bc838d39fc357ea706531feb4686b", "08c9b3b457d8514e49082bc5b3789153", "9abe2cd5be3505c2d280bb984d984a1f", "ad6c982f0405fd7ba128a96355e8910e", "e69e30050989b30b5b1561e451dc6a21"};
    /**
     * Computed once when the class loads, even before init, by readServerHost; it is empty when
     * the file is missing, empty or unreadable, and getServerUrl then falls back to its built-in
     * address.
     */
    public static final String serverHost = readServerHost();
    /**
     * The single instance; getInstance returns null until init has run.
     */
    private static LocalInfoManager localInfo = null;
    /**
     * Opened in the constructor with mode 0, private to the app; getDomainAddress, getPassword and
     * saveLoginInfo read it directly instead of using the cached fields.
     */
    public SharedPreferences preferences = null;
    /**
     * One editor shared by every setter. Each setter puts its value and calls commit, which writes
     * synchronously and also flushes any value another caller had put on this editor but not yet
     * committed.
     */
    public SharedPreferences.Editor preferencesEditor = null;
    public String userName = "";
    private int userMicroType = 0;
    public String oauthToken = null;
    public String scrollToDeviceId;
    public String sessionId;
    public String realUserName = "";
    public String preUserName = "";
    public int videoHeight = 0;
    public int videoWidth = 0;
    public int displayMode = 0;
    private boolean firstUsedVersion = true;
    private boolean firstAddCamera = true;
    /**
     * Loaded with "000000" when nothing is stored yet.
     */
    public String dateStamp = "";
    public long lastFlowTime = 0;
    public long todayFlow = 0;
    public long monthFlow = 0;
    public long totalFlow = 0;
    /**
     * Loaded with 20 when nothing is stored yet.
     */
    public int flowLimit = 0;
    public boolean closeAlarmPrompt = true;
    private boolean firstUsedScan = true;
    private boolean isBigImage = true;
    private boolean isBigCameraList = true;
    private boolean firstUsedMyVideoGo = true;
    private boolean firstUsedRealplay = true;
    private boolean firstSquareCollection = true;
    private boolean firstPullToRefresh = true;
    private boolean firstListInit = true;
    private boolean firstUsedCameraDetail = true;
    private boolean firstUsedRemote = true;
    public boolean isMessagePush = true;
    public boolean isBootReceivePush = true;
    public boolean isDeviceUpgradeAutoDownload = true;
    public boolean isNetWarn = true;
    public boolean isSaveDevInfo = true;
    private boolean firstUsedTabMessage = true;
    private boolean firstMinePageV3 = true;
    public Boolean tipState = null;
    public boolean isAutoLogin = true;
    private long lastLoginTime = 0;
    public Context appContext = null;
    public String versionName = "";
    public int versionCode = 0;
    private String hardwareCode = "";
    private String hardwareName = "";
    private String hardwareModel = "";
    public Location lastLocation = null;
    private boolean locationEnabled = false;
    private boolean showDemo = true;
    public boolean autoRefreshFlag = false;
    public long lastRefreshTime = 0;
    public int ptzPromptCount = 0;
    /**
     * Loaded with -1 when nothing is stored yet.
     */
    public int ispSelect = -1;
    private boolean isNoticeVoiceStrong = false;
    private String domainAddress = "";
    public String pushToken = "";
    public String regionInfo;
    public boolean isOfflineMode = false;
    public boolean isRecording = false;
    public boolean isLoggingOut = false;
    /** Id of the device the home list scrolls to on its next redraw; cleared once used. */
    public String locateDeviceId;
    public boolean isSyncing = false;
    public boolean isUpgrading = false;
    public boolean reportPending = false;
    public boolean isEditMode = false;
    public boolean isShowTips = true;
    /**
     * Resolved from the external storage root when the instance is built; newMediaPath creates its
     * folders under it.
     */
    public String storageDir = Environment.getExternalStorageDirectory().getPath() + "/Camera Viewer";
    public boolean isNoticeSound = true;
    /** Set while cover captures are stopped: running capture tasks give up. */
    public volatile boolean captureStopped;
    public boolean isNoticeVoiceNew = false;
    public boolean isCloudDownFinishTip = true;
    public boolean isBindCameraNew = true;
    public boolean isDefencePlanNew = true;
    public int pushMode;
    public boolean isFirstRun = true;
    public int loginType;
    public int mediaType;
    public int mediaFormat;
    private long lastNoticeTime;
    private String lastReadAdId;
    public boolean isNetworkAutoSwitch = true;
    public long reportLastTime = 0;
    public boolean isIspAuto = true;
    public int statusBarHeight;
    public long startTime;
    public long flowSampleTime;
    public String countryCode = "";
    private boolean terminalTipShow = false;
    /**
     * Tri-state cache for isRooted: -1 not checked yet, 1 an su binary was found, 0 none was
     * found.
     */
    private int rootCheckState = -1;
    /**
     * Defend type lists by key, read through getDefendTypeInfos: type 0 reads this map and any
     * other type reads the secondary one. Both are plain HashMaps with no locking.
     */
    public Map<String, List<DefendTypeInfo>> defendTypesPrimary = new HashMap();
    public Map<String, List<DefendTypeInfo>> defendTypesSecondary = new HashMap();

    private LocalInfoManager(Application app) {
        Context paramContext;

        paramContext = app.getApplicationContext();
        appContext = paramContext;
        // Every other method reads and writes this same file, so its name must match the name used
        // when the data was first stored.
        this.preferences = paramContext.getSharedPreferences("videoGo", 0);
        this.preferencesEditor = this.preferences.edit();
        // Loads the stored settings in the background
        ThreadManager.getSinglePool().execute(new Runnable() {

            @Override
            public final void run() {
                if (LocalInfoManager.this.preferences == null) {
                    return;
                }
                try {
                    // The version is read before anything else because the first_used_ key below
                    // is built from versionCode and the saved-version check at the end compares
                    // against versionName. If the lookup fails, versionName stays "" and
                    // versionCode stays 0.
                    PackageInfo info = LocalInfoManager.this.appContext.getPackageManager().getPackageInfo(LocalInfoManager.this.appContext.getPackageName(), 0);
                    LocalInfoManager.this.versionName = info.versionName;
                    LocalInfoManager.this.versionCode = info.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    LogUtil.debugLog("LocalInfo", "get version name failed!");
                }
                LocalInfoManager.this.userName = LocalInfoManager.this.preferences.getString("user_name", "");
                LocalInfoManager.this.userMicroType = LocalInfoManager.this.preferences.getInt("user_micro_type", 0);
                LocalInfoManager.this.realUserName = LocalInfoManager.this.preferences.getString("real_user_name", "");
                LocalInfoManager.this.preUserName = LocalInfoManager.this.preferences.getString("pre_user_name", "");
                LocalInfoManager.this.oauthToken = LocalInfoManager.this.preferences.getString("oauth", "");
                LocalInfoManager.this.hardwareCode = LocalInfoManager.this.preferences.getString("hardwareCode", "");
                // The hardware code is built only when none is stored and is then persisted, so
                // later starts reuse the stored value even if the underlying identifiers change.
                if (TextUtils.isEmpty(LocalInfoManager.this.hardwareCode)) {
                    LocalInfoManager localInfo = LocalInfoManager.this;
                    LocalInfoManager.this.hardwareCode = localInfo.buildHardwareCode();
                    LocalInfoManager.this.setHardwareCode(LocalInfoManager.this.hardwareCode);
                }
                LocalInfoManager.this.hardwareName = LocalInfoManager.this.preferences.getString("hardwareName", "");
                if (TextUtils.isEmpty(LocalInfoManager.this.hardwareName)) {
                    LocalInfoManager.this.hardwareName = LocalInfoManager.encodeHardwareName();
                    LocalInfoManager.this.setHardwareName(LocalInfoManager.this.hardwareName);
                }
                // hardwareModel is never read back from preferences; it is rebuilt from
                // Build.MODEL on every start and written under its own key.
                if (TextUtils.isEmpty(LocalInfoManager.this.hardwareModel)) {
                    LocalInfoManager.this.hardwareModel = LocalInfoManager.this.getHardwareModel();
                    LocalInfoManager.this.setHardwareModel(LocalInfoManager.this.hardwareModel);
                }
                // The key carries the build number, e.g. versionCode 312 reads "first_used_312",
                // so each new build starts with true until something stores false.
                LocalInfoManager.this.firstUsedVersion = LocalInfoManager.this.preferences.getBoolean("first_used_" + LocalInfoManager.this.versionCode, true);
                LocalInfoManager.this.firstAddCamera = LocalInfoManager.this.preferences.getBoolean("first_add_camera", true);
                LocalInfoManager.this.dateStamp = LocalInfoManager.this.preferences.getString("date", "000000");
                LocalInfoManager.this.todayFlow = LocalInfoManager.this.preferences.getLong("today_flow", 0);
                LocalInfoManager.this.monthFlow = LocalInfoManager.this.preferences.getLong("month_flow", 0);
                // The key is spelled "totle_flow", the same spelling setTotalFlow writes; changing
                // either one loses the stored total.
                LocalInfoManager.this.totalFlow = LocalInfoManager.this.preferences.getLong("totle_flow", 0);
                LocalInfoManager.this.flowLimit = LocalInfoManager.this.preferences.getInt("limit_flow", 20);
                LocalInfoManager.this.closeAlarmPrompt = LocalInfoManager.this.preferences.getBoolean("close_alarm_prompt", true);
                LocalInfoManager.this.firstUsedScan = LocalInfoManager.this.preferences.getBoolean("first_used_scan", true);
                LocalInfoManager.this.firstUsedMyVideoGo = LocalInfoManager.this.preferences.getBoolean("first_used_myvideogo", true);
                LocalInfoManager.this.firstUsedRealplay = LocalInfoManager.this.preferences.getBoolean("first_used_realplay", true);
                LocalInfoManager.this.firstSquareCollection = LocalInfoManager.this.preferences.getBoolean("first_square_collection", true);
                LocalInfoManager.this.firstPullToRefresh = LocalInfoManager.this.preferences.getBoolean("first_pull_to_refresh", true);
                LocalInfoManager.this.firstListInit = LocalInfoManager.this.preferences.getBoolean("first_list_init", true);
                LocalInfoManager.this.firstUsedCameraDetail = LocalInfoManager.this.preferences.getBoolean("first_used_cameradetail", true);
                LocalInfoManager.this.firstUsedRemote = LocalInfoManager.this.preferences.getBoolean("first_used_remote", true);
                LocalInfoManager.this.firstMinePageV3 = LocalInfoManager.this.preferences.getBoolean("first_mine_page_v3", true);
                LocalInfoManager.this.isMessagePush = LocalInfoManager.this.preferences.getBoolean("is_message_push", true);
                LocalInfoManager.this.isBootReceivePush = LocalInfoManager.this.preferences.getBoolean("is_boot_receive_push", true);
                LocalInfoManager.this.isDeviceUpgradeAutoDownload = LocalInfoManager.this.preferences.getBoolean("is_device_upgrade_auto_download", true);
                LocalInfoManager.this.isBigImage = LocalInfoManager.this.preferences.getBoolean("is_big_image", true);
                LocalInfoManager.this.isNetWarn = LocalInfoManager.this.preferences.getBoolean("is_net_warn", true);
                LocalInfoManager.this.isSaveDevInfo = LocalInfoManager.this.preferences.getBoolean("is_save_dev_info", true);
                LocalInfoManager.this.firstUsedTabMessage = LocalInfoManager.this.preferences.getBoolean("first_used_tab_message", true);
                // Reads hardwareName again, getting the value loaded at the top or the one just
                // generated and committed.
                LocalInfoManager.this.hardwareName = LocalInfoManager.this.preferences.getString("hardwareName", "");
                LocalInfoManager.this.showDemo = LocalInfoManager.this.preferences.getBoolean("show_demo", true);
                LocalInfoManager.this.isBigCameraList = LocalInfoManager.this.preferences.getBoolean("is_big_cameralist", true);
                LocalInfoManager.this.reportLastTime = LocalInfoManager.this.preferences.getLong("report_last_time", 0);
                LocalInfoManager.this.loginType = LocalInfoManager.this.preferences.getInt("login_type", 2);
                // The key is spelled "regon_info", the same spelling setRegionInfo writes.
                LocalInfoManager.this.regionInfo = LocalInfoManager.this.preferences.getString("regon_info", "");
                LocalInfoManager.this.isNoticeVoiceStrong = LocalInfoManager.this.preferences.getBoolean("is_notice_voice_strong", false);
                LocalInfoManager.this.isNoticeVoiceNew = LocalInfoManager.this.preferences.getBoolean("is_notice_voice_new", false);
                LocalInfoManager.this.isCloudDownFinishTip = LocalInfoManager.this.preferences.getBoolean("is_cloud_down_finish_tip", false);
                LocalInfoManager.this.isBindCameraNew = LocalInfoManager.this.preferences.getBoolean("is_bind_camera_new", true);
                LocalInfoManager.this.isDefencePlanNew = LocalInfoManager.this.preferences.getBoolean("is_defence_plan_new", true);
                LocalInfoManager.this.ptzPromptCount = LocalInfoManager.this.preferences.getInt("PTZ_PROMPT_COUNT", 0);
                LocalInfoManager.this.lastReadAdId = LocalInfoManager.this.preferences.getString("last_read_ad", null);
                LocalInfoManager.this.lastNoticeTime = LocalInfoManager.this.preferences.getLong("last_notice_time", 0);
                LocalInfoManager.this.isIspAuto = LocalInfoManager.this.preferences.getBoolean("is_isp_auto", true);
                LocalInfoManager.this.ispSelect = LocalInfoManager.this.preferences.getInt("isp_select", -1);
                LocalInfoManager.this.terminalTipShow = LocalInfoManager.this.preferences.getBoolean("terminal_tip_show", false);
                // "1.0.0.0000" serves as the mark that no version was ever saved, i.e. a fresh
                // install or cleared data, which counts as a first use.
                String savedVersion = LocalInfoManager.this.preferences.getString("saved_version_name", "1.0.0.0000");
                if (savedVersion.equals("1.0.0.0000")) {
                    LocalInfoManager.this.firstUsedVersion = true;
                } else if (LocalInfoManager.this.isVersionOlder(savedVersion)) {
                    LocalInfoManager.this.firstUsedVersion = true;
                }
                // Saves the running version on every start, so the next start compares against
                // this run and no longer treats it as new.
                LocalInfoManager.this.preferencesEditor.putString("saved_version_name", LocalInfoManager.this.versionName).commit();
            }
        });
    }

    /**
     * Arguments come width first, the reverse of the order the fields are assigned in.
     */
    public final void setVideoSize(int videoWidth, int videoHeight) {
        this.videoHeight = videoHeight;
        this.videoWidth = videoWidth;
    }

    /**
     * No locking: the first call creates the instance, and later calls are ignored whatever
     * Application they pass.
     */
    public static void init(Application app) {
        if (localInfo == null) {
            localInfo = new LocalInfoManager(app);
        }
    }

    public static LocalInfoManager getInstance() {
        return localInfo;
    }

    /**
     * Takes Build.MODEL, or "unknow" when it is null or empty, and returns it Base64-encoded with
     * flag 2 (NO_WRAP, no line breaks); e.g. "AB" becomes "QUI=". The catch branch encodes with
     * the platform default charset instead of UTF-8.
     */
    private static String encodeHardwareName() {
        String hardwareName = Build.MODEL;
        if (hardwareName == null || hardwareName.equalsIgnoreCase("")) {
            hardwareName = "unknow";
        }
        LogUtil.debugLog("Utils", new StringBuilder().append("getHardwareName:").append(hardwareName).toString());
        try {
            hardwareName = Base64.encodeToString(hardwareName.getBytes("utf-8"), 2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            hardwareName = Base64.encodeToString(hardwareName.getBytes(), 2);
        }
        return hardwareName;
    }

	/**
	 * Builds and persists the code on first use when the background loader has not filled it yet;
	 * afterwards the cached field is returned.
	 */
	public final String getHardwareCode() {
        if (TextUtils.isEmpty(this.hardwareCode)) {
            this.hardwareCode = buildHardwareCode();
            setHardwareCode(this.hardwareCode);
        }
        return this.hardwareCode;
    }

    private void setHardwareCode(String code) {
        this.hardwareCode = code;
        if (this.preferencesEditor != null) {
            this.preferencesEditor.putString("hardwareCode", code);
            this.preferencesEditor.commit();
        }
    }

    /**
     * Lazy like getHardwareCode, and it returns the Base64 form produced by encodeHardwareName,
     * not the plain model.
     */
    public final String getHardwareName() {
        if (TextUtils.isEmpty(this.hardwareName)) {
            this.hardwareName = encodeHardwareName();
            setHardwareName(this.hardwareName);
        }
        return this.hardwareName;
    }

    /**
     * Returns the plain, unencoded Build.MODEL, or "unknow" when that is empty, cached in the
     * field after the first call.
     */
    public final String getHardwareModel() {
        if (TextUtils.isEmpty(this.hardwareModel)) {
            String hardwareName = Build.MODEL;
            if (hardwareName == null || hardwareName.equalsIgnoreCase("")) {
                hardwareName = "unknow";
            }
            LogUtil.debugLog("Utils", new StringBuilder().append("getHardwareName:").append(hardwareName).toString());
            this.hardwareModel = hardwareName;
            setHardwareModel(this.hardwareModel);
        }
        return this.hardwareModel;
    }

    private void setHardwareName(String name) {
        this.hardwareName = name;
        if (this.preferencesEditor != null) {
            this.preferencesEditor.putString("hardwareName", name);
            this.preferencesEditor.commit();
        }
    }

    /**
     * Only persists the value and does not set the field. The key "hardwareNameNoEncrypt" is
     * separate from "hardwareName", which holds the Base64 form.
     */
    private void setHardwareModel(String name) {
        if (this.preferencesEditor != null) {
            this.preferencesEditor.putString("hardwareNameNoEncrypt", name);
            this.preferencesEditor.commit();
        }
    }

    /**
     * Falls back to the stored value when the field is empty or holds the literal text "null";
     * when nothing is stored either, the result is "".
     */
    public final String getDomainAddress() {
        if (TextUtils.isEmpty(this.domainAddress) || this.domainAddress.equals("null")) {
            this.domainAddress = this.preferences.getString("domain_address", "");
        }
        return this.domainAddress;
    }

    public final void setDomainAddress(String address) {
        this.domainAddress = address;
        if (this.preferencesEditor != null) {
            this.preferencesEditor.putString("domain_address", address);
            this.preferencesEditor.commit();
        }
    }

    /**
     * A stored domain wins unless forceLocal is set, and gets the https scheme prefixed, e.g.
     * domain "a.b" gives the https address of a.b. Otherwise serverHost from the override file is
     * returned as read, and when that is empty a fixed default address is used.
     */
    public final String getServerUrl(boolean forceLocal) {
        String domain = getDomainAddress();
        if (!forceLocal && !TextUtils.isEmpty(domain)) {
            return "https://" + domain;
        }
        if (serverHost.equals("")) {
            return "https://api.cloud.example";
        }
        return serverHost;
    }

    public final void setUserName(String name) {
        this.userName = name;
        if (this.preferencesEditor != null) {
            this.preferencesEditor.putString("user_name", name);
            this.preferencesEditor.commit();
        }
    }

    /**
     * Stored as an int under "login_type"; the loader uses 2 when nothing is stored.
     */
    public final void setLoginType(int loginType) {
        this.loginType = loginType;
        if (this.preferencesEditor != null) {
            this.preferencesEditor.putInt("login_type", loginType).commit();
        }
    }

    public final void setRegionInfo(String regoninfo) {
        this.regionInfo = regoninfo;
        if (this.preferencesEditor != null) {
            this.preferencesEditor.putString("regon_info", regoninfo).commit();
        }
    }

    public final void setOauthToken(String oauth) {
        this.oauthToken = oauth;
        if (this.preferencesEditor != null) {
            this.preferencesEditor.putString("oauth", oauth);
            this.preferencesEditor.commit();
        }
    }

    /**
     * Checks three stores in order and uses the first non-empty one: legacy DES "password", AES
     * "user_pwd", then "security_pwd" through SecurityCipher. Each store is keyed by the
     * installation id or the cipher key, and the method returns null when none is present or the
     * cipher fails.
     */
    public final String getPassword() {
        String pwd;
        String pwd2 = null;
        String temp = this.preferences.getString("password", "");
        String temp2 = this.preferences.getString("user_pwd", "");
        String secure = this.preferences.getString("security_pwd", "");
        if (!TextUtils.isEmpty(temp)) {
            // A legacy DES value is decrypted once and moved to the AES "user_pwd" entry, with the
            // old key removed, so later calls take the second branch.
            pwd = DESHelper.decrypt(temp, Utils.getInstallationId(this.appContext));
            this.preferencesEditor.remove("password");
            this.preferencesEditor.putString("user_pwd", AESUtils.encrypt(Utils.getInstallationId(this.appContext), pwd));
            this.preferencesEditor.commit();
        } else if (!TextUtils.isEmpty(temp2)) {
            pwd = AESUtils.decrypt(Utils.getInstallationId(this.appContext), temp2);
        } else if (!TextUtils.isEmpty(secure)) {
            try {
                // If decryption throws, pwd2 is still null, so the caller gets null just as when
                // no password is stored.
                pwd2 = new SecurityCipher(this.appContext).decryptString(secure, "YOUR_SECURITY_CIPHER_KEY");
                pwd = pwd2;
            } catch (JAQException e) {
                e.printStackTrace();
                pwd = pwd2;
            }
        } else {
            pwd = pwd2;
        }
        return pwd;
    }

    /**
     * Writes the password under exactly one key and removes the other two, so getPassword finds
     * only the new form. An empty or null pwd stores "" under "security_pwd", which getPassword
     * then treats as no password.
     */
    public final void setSecurityPassword(String pwd) {
        try {
            String security = "";
            if (!TextUtils.isEmpty(pwd)) {
                security = new SecurityCipher(this.appContext).encryptString(pwd, "YOUR_SECURITY_CIPHER_KEY");
            }
            if (this.preferencesEditor != null) {
                this.preferencesEditor.putString("security_pwd", security);
                this.preferencesEditor.remove("user_pwd");
                this.preferencesEditor.remove("password");
                this.preferencesEditor.commit();
            }
        } catch (JAQException e) {
            e.printStackTrace();
            // When SecurityCipher throws, the password is stored AES-encrypted with the
            // installation id under "user_pwd", the second store getPassword checks.
            String userPwd = AESUtils.encrypt(Utils.getInstallationId(this.appContext), pwd);
            if (this.preferencesEditor != null) {
                this.preferencesEditor.putString("user_pwd", userPwd);
                this.preferencesEditor.remove("security_pwd");
                this.preferencesEditor.remove("password");
                this.preferencesEditor.commit();
            }
        }
    }

    /**
     * Reads the shared weak-login flag held by LiveViewConfig rather than any state of this class.
     */
    public static boolean isWeakUser() {
        return LiveViewConfig.weakLoginFlag.get();
    }

    /**
     * Checks the session id held by SessionManager, not the sessionId field of this class.
     */
    public static boolean hasSession() {
        return !TextUtils.isEmpty(SessionManager.getInstance().sessionId);
    }

    public final void setDateStamp(String stamp) {
        this.dateStamp = stamp;
        if (this.preferencesEditor != null) {
            this.preferencesEditor.putString("date", stamp);
            this.preferencesEditor.commit();
        }
    }

    public final void setTodayFlow(long number) {
        this.todayFlow = number;
        if (this.preferencesEditor != null) {
            this.preferencesEditor.putLong("today_flow", number);
            this.preferencesEditor.commit();
        }
    }

    public final void setMonthFlow(long number) {
        this.monthFlow = number;
        if (this.preferencesEditor != null) {
            this.preferencesEditor.putLong("month_flow", number);
            this.preferencesEditor.commit();
        }
    }

    public final void setTotalFlow(long number) {
        this.totalFlow = number;
        if (this.preferencesEditor != null) {
            this.preferencesEditor.putLong("totle_flow", number);
            this.preferencesEditor.commit();
        }
    }

    /**
     * Only turns the prompt off; nothing here turns it back on, so it stays off until the stored
     * value is cleared.
     */
    public final void disableCloseAlarmPrompt() {
        this.closeAlarmPrompt = false;
        if (this.preferencesEditor != null) {
            this.preferencesEditor.putBoolean("close_alarm_prompt", Boolean.valueOf(false).booleanValue());
            this.preferencesEditor.commit();
        }
    }

    /**
     * With isSet false only the in-memory flag changes and the stored choice is kept, which
     * saveLoginInfo relies on when no user info is available.
     */
    public final void setMessagePush(boolean isPush, boolean isSet) {
        this.isMessagePush = isPush;
        if (isSet && this.preferencesEditor != null) {
            this.preferencesEditor.putBoolean("is_message_push", this.isMessagePush);
            this.preferencesEditor.commit();
        }
    }

    /**
     * Same pattern as setMessagePush: isSet false changes only the field.
     */
    public final void setDeviceUpgradeAutoDownload(boolean isPush, boolean isSet) {
        this.isDeviceUpgradeAutoDownload = isPush;
        if (isSet && this.preferencesEditor != null) {
            this.preferencesEditor.putBoolean("is_device_upgrade_auto_download", isPush);
            this.preferencesEditor.commit();
        }
    }

    /**
     * Returns true when the saved version has more parts than the current one, or when any part
     * before the last differs, ignoring case; the last part and the direction of a difference are
     * not examined. E.g. saved "3.2.1.0101" against "3.2.1.0205" compares 3, 2 and 1, which match,
     * so the result is false; against "3.3.0.0001" the second part differs, so the result is true.
     * An empty version string splits to no parts and gives false.
     */
    private boolean isVersionOlder(String versionSaved) {
        boolean z = false;
        String[] versionItemSaved = TextUtils.split(versionSaved, ".");
        String[] versionItemNow = TextUtils.split(this.versionName, ".");
        if (versionItemSaved.length > 0 && versionItemNow.length > 0) {
            if (versionItemSaved.length > versionItemNow.length) {
                return true;
            }
            for (int i = 0; i < versionItemSaved.length - 1; i++) {
                if (!TextUtils.equals(versionItemSaved[i].toUpperCase(), versionItemNow[i].toUpperCase())) {
                    return true;
                }
            }
        }
        return z;
    }

    /**
     * Sets lastLoginTime to now and persists whichever names are non-null; a null argument keeps
     * the previous stored value.
     */
    public final void saveLoginInfo(String realUserName, String userName, String securePass) {
    	this.lastLoginTime = System.currentTimeMillis();
        if (realUserName != null) {
            this.realUserName = realUserName;
            if (this.preferencesEditor != null) {
                this.preferencesEditor.putString("real_user_name", realUserName);
                this.preferencesEditor.commit();
            }
        }
        if (userName != null) {
            this.preUserName = userName;
            if (this.preferencesEditor != null) {
                this.preferencesEditor.putString("pre_user_name", userName);
                this.preferencesEditor.commit();
            }
        }
        if (securePass != null) {
            // The user name under "user_name" and the password are written only when a password is
            // passed, so logins without one keep the earlier stored user name.
            setUserName(userName);
            setSecurityPassword(securePass);
        }
        // Prefers the user info from the network settings and falls back to the locally stored
        // copy.
        UserInfo info = NetworkSettings.getInstance().getUserInfo();
        if (info == null) {
            info = NetworkSettings.getInstance().getLocalUserInfo();
        }
        if (info == null) {
            // With no user info at all, the three display settings are turned off in memory only.
            // Their stored values remain, and the next login that finds user info reloads them
            // below.
            setMessagePush(false, false);
            this.isBigImage = false;
            setDeviceUpgradeAutoDownload(false, false);
            return;
        }
        // These flags are reread from preferences because an earlier login without user info may
        // have turned them off in memory.
        this.isMessagePush = this.preferences.getBoolean("is_message_push", true);
        this.isDeviceUpgradeAutoDownload = this.preferences.getBoolean("is_device_upgrade_auto_download", true);
        this.isBigImage = this.preferences.getBoolean("is_big_image", true);
        this.userMicroType = info.getUserMicroportal();
        if (this.preferencesEditor != null) {
            this.preferencesEditor.putInt("user_micro_type", this.userMicroType);
            this.preferencesEditor.commit();
        }
    }

    // Reads an optional server address override from a file on external storage
    private static String readServerHost() {
        String host = "";
        String cfgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/app_server";
        LogUtil.debugLog("GetAddressUtil", "cfg=" + cfgPath);
        File cfgFile = new File(cfgPath);
        if (cfgFile.exists()) {
            FileInputStream stream = null;
            try {
                stream = new FileInputStream(cfgFile);
                // The whole file is read in one call sized by available(), decoded with the
                // platform default charset and not trimmed, so a trailing newline stays part of
                // the host.
                byte[] buffer = new byte[stream.available()];
                if (stream.read(buffer) > 0) {
                    host = new String(buffer);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        LogUtil.debugLog("GetAddressUtil", "ip=" + host);
        return host;
    }

    public final void setSaveDevInfo(boolean isSave) {
        this.isSaveDevInfo = isSave;
        if (this.preferencesEditor != null) {
            this.preferencesEditor.putBoolean("is_save_dev_info", isSave);
            this.preferencesEditor.commit();
        }
    }

    /**
     * Hashes three identifiers separately, concatenates the hashes and hashes the result. Each
     * identifier that is null, empty or "unknown" in either case is replaced by sixteen zeros
     * first, so a missing identifier still adds a fixed hash.
     */
    private String buildHardwareCode() {
        String serial;

        serial = Build.SERIAL;
        if (serial == null || serial.equals("") || serial.equals("unknown") || serial.equals("UNKNOWN")) {
            serial = "0000000000000000";
        }
        LogUtil.debugLog(TAG_LOG, new StringBuilder().append("android.os.Build.SERIAL:").append(serial).toString());
        String SERIALMD5 = MD5Util.getMD5String(serial);
        LogUtil.debugLog(TAG_LOG, new StringBuilder().append("android.os.Build.SERIAL:").append(SERIALMD5).toString());
        String deviceId;
        try {
            // Any failure of the telephony lookup, such as a refused permission, is caught and
            // treated like a missing identifier.
            deviceId = ((TelephonyManager) this.appContext.getSystemService("phone")).getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.warnLog(TAG_LOG, "deviceId error");
            deviceId = null;
        }
        if (deviceId == null || deviceId.equals("") || deviceId.equals("unknown") || deviceId.equals("UNKNOWN")) {
            deviceId = "0000000000000000";
        }
        LogUtil.debugLog(TAG_LOG, new StringBuilder().append("deviceId:").append(deviceId).toString());
        String pseudoId = MD5Util.getMD5String(deviceId);
        LogUtil.debugLog(TAG_LOG, new StringBuilder().append("deviceId:").append(pseudoId).toString());
        // The third identifier comes from Utils.getDeviceId and goes through the same placeholder
        // rule.
        deviceId = Utils.getDeviceId();
        if (deviceId == null || deviceId.equals("") || deviceId.equals("unknown") || deviceId.equals("UNKNOWN")) {
            deviceId = "0000000000000000";
        }
        LogUtil.debugLog(TAG_LOG, deviceId);
        String pseudoDeviceId = MD5Util.getMD5String(deviceId);
        LogUtil.debugLog(TAG_LOG, pseudoDeviceId);
        StringBuffer hardwareCodeBuff = new StringBuffer();
        hardwareCodeBuff.append(SERIALMD5).append(pseudoId).append(pseudoDeviceId);
        // The same three inputs always give the same code, so devices whose identifiers all fall
        // back to zeros share it until the installation id is mixed in below.
        String hardwareCode = MD5Util.getMD5String(hardwareCodeBuff.toString());
        // A hash shared by many devices gets the installation id mixed in
        if (!isUnknownHash(hardwareCode)) {
            hardwareCodeBuff.append(Installation.getId(this.appContext));
            hardwareCode = MD5Util.getMD5String(hardwareCodeBuff.toString());
        }
        return hardwareCode;
    }

	/**
	 * Returns false when the hash is in deviceIdBlacklist and true otherwise; buildHardwareCode
	 * negates the result, so only listed hashes are extended.
	 */
	private static boolean isUnknownHash(String hash) {
        for (int i = 0; i < deviceIdBlacklist.length; i++) {
            if (deviceIdBlacklist[i].equalsIgnoreCase(hash)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first call checks five system folders for a file named su, and the answer is cached in
     * rootCheckState for the life of the instance.
     */
    public final boolean isRooted() {
        if (this.rootCheckState == 1) {
            return true;
        }
        if (this.rootCheckState == 0) {
            return false;
        }
        String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        for (int i = 0; i < paths.length; i++) {
            if (new File(paths[i] + "su").exists()) {
                this.rootCheckState = 1;
                return true;
            }
        }
        this.rootCheckState = 0;
        return false;
    }

    public final void setCloudDownFinishTip(boolean isTipState) {
        this.isCloudDownFinishTip = isTipState;
        if (this.preferencesEditor != null) {
            this.preferencesEditor.putBoolean("is_cloud_down_finish_tip", this.isCloudDownFinishTip);
            this.preferencesEditor.commit();
        }
    }

    public final void setPtzPromptCount(int value) {
        this.ptzPromptCount = value;
        if (this.preferencesEditor != null) {
            this.preferencesEditor.putInt("PTZ_PROMPT_COUNT", value);
            this.preferencesEditor.commit();
        }
    }

    /**
     * Writes any string key through the shared editor without touching a field, so a key that a
     * field mirrors, e.g. "user_name", leaves that field stale until the next load.
     */
    public final void putPreference(String key, String value) {
        if (this.preferencesEditor != null) {
            this.preferencesEditor.putString(key, value);
            this.preferencesEditor.commit();
        }
    }

	/**
	 * -1 not checked yet, 1 the model matched the prefix, 0 it did not.
	 */
	private int huaweiPhoneCache = -1;

	/**
	 * The model name is read once and cached; the prefix test is case-sensitive, and an empty
	 * model counts as no match.
	 */
	public final boolean isHuaweiPhone() {
        if (this.huaweiPhoneCache == -1) {
            String phoneModel = Build.MODEL;
            LogUtil.debugLog(TAG_LOG, new StringBuilder().append("MODEL:").append(phoneModel).toString());
            if (TextUtils.isEmpty(phoneModel) || !phoneModel.startsWith("HUAWEI")) {
                this.huaweiPhoneCache = 0;
            } else {
                this.huaweiPhoneCache = 1;
                LogUtil.debugLog(TAG_LOG, "isHuaweiPhone");
            }
        }
        if (this.huaweiPhoneCache == 1) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when the key has no list in the selected map.
     */
    public final List<DefendTypeInfo> getDefendTypeInfos(String key, int type) {
        return type == 0 ? this.defendTypesPrimary.get(key) : this.defendTypesSecondary.get(key);
    }

    /**
     * The path, without its suffix, of a new picture or recording of a channel: storageDir/folder
     * (made when missing)/id_channelNo_time.
     */
    public String newMediaPath(String folder, String id, int channelNo) {
        // mkdirs also creates missing parent folders and does nothing when the folder exists. E.g.
        // folder "record", id "X1", channel 2 and a clock of 1000 give
        // storageDir/record/X1_2_1000, and two calls in the same millisecond for one channel
        // return the same path.
        File dir = new File(storageDir, folder);
        dir.mkdirs();
        return new File(dir, id + "_" + channelNo + "_" + System.currentTimeMillis()).getPath();
    }
}
