/*
 * Drives account login and logout through one lazily created controller. Both login paths build a
 * LoginInfo, which holds an MD5 of the password unless an OAuth token is stored. They send it
 * through the session manager, post a LoginEvent and then queue the post-login tasks on the task
 * executor. Logout ends device-specific sessions, clears saved device info and push registration,
 * and calls the logout endpoint when a session exists. When the account was used on another
 * device, it also rebuilds the executor, stops threads and camera work and drops cached user data.
 * Static helpers bind a third-party account and report device and network data to the server.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.oblatix.ezvizlog.OblatixLog;
import com.videogo.accountmgt.UserInfo;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.device.DeviceInfoEx;
import com.videogo.eventbus.LoginEvent;
import com.videogo.eventbus.LogoutEvent;
import com.videogo.eventbus.UpdateCameraActivityLogoutEvent;
import com.videogo.pre.http.core.RetrofitFactory;
import com.videogo.pyronix.PyroClientHelper;
import com.videogo.restful.bean.BaseInfo;
import com.videogo.restful.bean.req.ClientReport;
import com.videogo.restful.bean.req.LoginInfo;
import com.videogo.restful.bean.req.OAuthBind;
import com.videogo.restful.bean.resp.UserConfig;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.accountmgr.LoginReq;
import com.videogo.restful.model.accountmgr.LogoutReq;
import com.videogo.restful.model.accountmgr.LogoutResp;
import com.videogo.restful.model.other.ClientReportReq;
import com.videogo.restful.model.other.ClientReportResp;
import com.videogo.restful.model.social.OAuthBindReq;
import com.videogo.restful.model.social.OAuthBindResp;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.ThreadManager;
import com.videogo.util.Utils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Future;

import org.apache.http.message.BasicNameValuePair;

public final class LoginController {
    /**
     * Created on the first getInstance call and not replaced afterwards.
     */
    private static LoginController instance = null;

    /**
     * 硬件特征码, 硬件名称
     */
    public String hardwareCode = null;
    public String hardwareName = null;

    /**
     * 上下文
     */
    public Context context = null;

    /**
     * Local settings; they supply the context and the hardware strings, plus the flags that login
     * and logout change.
     */
    private LocalInfoManager settings = null;

    /**
     * Sends the login request and holds the token that logout clears.
     */
    public SessionManager apiClient = null;

    /**
     * Holds user info and config; logout uses the user name for the device-info file names and
     * resets both on a logout from another device.
     */
    private NetworkSettings userManager = null;

    /**
     * Set to the current time when the post-login tasks start, and back to 0 on a logout from
     * another device.
     */
    private long loginTime = 0;

    /**
     * Runs the post-login tasks; logout from another device stops it and puts a new one in its
     * place.
     */
    public ThreadManager.TaskExecutor taskExecutor;

    /**
     * Future of the reporting task, which is the only task submitted rather than executed; it is
     * cleared on a logout from another device.
     */
    private Future<?> pendingTask;

    /**
     * Player environment that supplies the reverse server, its token store and the server info
     * used by the post-login tasks.
     */
    public PlayerEnvironment reverseServer = null;

    /**
     * 采用单例模式
     */
    public static LoginController getInstance() {
        // The first call builds the controller, which reads settings and other singletons; later
        // calls return that same object.
        if (instance == null) {
            instance = new LoginController();
        }
        return instance;
    }

    /**
     * Its camera-list fetch and previews are stopped on a logout from another device.
     */
    private CameraManager cameraManager = null;

    private LoginController() {
        // Settings must come first, because the context and both hardware strings are read from
        // it.
        settings = LocalInfoManager.getInstance();
        apiClient = SessionManager.getInstance();
        context = settings.appContext;

        hardwareCode = settings.getHardwareCode();
        LogUtil.debugLog("LoginCtrl", "mHardwareCode =" + this.hardwareCode);

        hardwareName = settings.getHardwareName();
        LogUtil.debugLog("LoginCtrl", "mHardwareName =" + this.hardwareName);

        reverseServer = PlayerEnvironment.getInstance();
        cameraManager = CameraManager.getInstance();

        userManager = NetworkSettings.getInstance();
        // The executor kind depends on a phone-model check in settings; logout repeats the same
        // choice when it rebuilds the executor.
        taskExecutor = settings.isHuaweiPhone()?
                ThreadManager.getCompatExecutor():ThreadManager.getDefaultExecutor();
    }

    /**
     * 登录 <br>
     * 需要点线程执行
     *
     * @param userName  用户名
     * @param password  密码
     * @param variCode  新验证码
     * @throws VideoGoNetSDKException
     */
    public final String loginWithImageCode(String userName, String password,
                                           String variCode) throws VideoGoNetSDKException {
        // Sends an empty smCode with the stored hardware code and name; the first-run flag is set
        // only when the server result is non-null.
        String result = doLogin(userName, password, variCode, "", hardwareCode, hardwareName);
        if (result != null) {
            settings.isFirstRun = true;
        }
        return result;
    }

    /**
     * 使用用户名和密码登录
     *
     * @param userName     用户名
     * @param password     用户密码
     * @param imageCode    图片验证码
     * @param smCode       验证码
     * @param featureCode  硬件特征码
     * @param cuName       硬件名称
     * @throws VideoGoNetSDKException
     */
    public final synchronized String doLogin(String userName, String password, String imageCode,
                                             String smCode, String featureCode,
                                             String cuName) throws VideoGoNetSDKException {
        // A null or empty name or password is rejected with code 0 before anything is sent.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            throw new VideoGoNetSDKException("username or password is emperty", 0);
        }
        String oauthToken = settings.oauthToken;
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setAccount(userName);
        // 之前未设置过oauth, 则需要对密码md5
        if (TextUtils.isEmpty(oauthToken)) {
            loginInfo.setPassword(MD5Util.getMD5String(password));
        } else {
            // With a stored OAuth token, the password goes unhashed together with that token.
            loginInfo.setPassword(password);
            loginInfo.setOAuth(oauthToken);
        }
        loginInfo.setFeatureCode(featureCode);
        loginInfo.setSmCode(smCode);
        loginInfo.setCuName(cuName);
        loginInfo.setImageCode(imageCode);
        // Returns the server's result string; if the request throws, no event is posted and no
        // tasks are started.
        String result = apiClient.request(new LoginReq().buidParams(loginInfo));
        OblatixLog.login(userName, result);
        // Listeners receive a LoginEvent with code 0; offline mode is then turned off and the
        // background tasks are queued.
        EventBus.getDefault().post(new LoginEvent((byte) 0));
        settings.isOfflineMode = false;
        startLoginTasks();
        return result;
    }

    /**
     * Uses the client-type path with an empty smCode and the stored hardware code and name.
     */
    public final String loginWithPassword(String userName, String password)
            throws VideoGoNetSDKException {
        return loginWithClientType(userName, password, "", hardwareCode, hardwareName);
    }

    /**
     * 使用用户名和密码登录, 客户端类型为97
     *
     * @param userName     用户名
     * @param password     用户密码
     * @param smCode       验证码
     * @param tamperCode   硬件特征码
     * @param phoneVersion 硬件名称
     * @throws VideoGoNetSDKException
     */
    private synchronized String loginWithClientType(String userName, String password,
                                                    String smCode, String tamperCode,
                                                    String phoneVersion) throws VideoGoNetSDKException {
        // The same empty-credential check as doLogin, with the same code 0.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            throw new VideoGoNetSDKException("username or password is emperty", 0);
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setAccount(userName);

        String oauthToken = settings.oauthToken;
        // 之前未设置过oauth, 则需要对密码md5
        if (TextUtils.isEmpty(oauthToken)) {
            loginInfo.setPassword(MD5Util.getMD5String(password));
        } else {
            loginInfo.setPassword(password);
            loginInfo.setOAuth(oauthToken);
        }
        loginInfo.setFeatureCode(tamperCode);
        loginInfo.setSmCode(smCode);
        // No image code is sent on this path.
        loginInfo.setImageCode(null);
        loginInfo.setCuName(phoneVersion);
        LoginReq loginReq = new LoginReq();
        loginReq.buidParams(loginInfo);
        // 替换第二个参数为客户端类型
        loginReq.nvps.remove(1);
        loginReq.nvps.add(1, new BasicNameValuePair("clientType", "97"));
        // Unlike doLogin, this path neither records the login in the remote log nor clears offline
        // mode before the event.
        String result = apiClient.request(loginReq.nvps);
        EventBus.getDefault().post(new LoginEvent((byte) 0));
        startLoginTasks();
        return result;
    }

    /** After a login: the log server, user config, reverse server, message count and tokens, then the report. */
    private void startLoginTasks() {
        // The five executed tasks are not tracked; the report task is submitted last so that its
        // Future can be held and later cleared.
        loginTime = System.currentTimeMillis();
        taskExecutor.execute(new LoginController$6(this));
        taskExecutor.execute(new LoginController$1(this));
        taskExecutor.execute(new LoginController$2(this));
        taskExecutor.execute(new LoginController$3(this));
        taskExecutor.execute(new LoginController$4(this));
        pendingTask = taskExecutor.submit(new LoginController$5(this));
    }

    /**
     * Runs on the calling thread; isLoginAnotherDevice adds the full reset and, when a session
     * exists, clears the cached user and posts LogoutEvent.
     */
    public final synchronized void logout(Context context, boolean isLoginAnotherDevice) {
        // Syncing stays marked for the whole logout and is set back to false only at the end.
        settings.isSyncing = true;
        // pyronix注销
        List<DeviceInfoEx> deviceList = DeviceInfoManager.getInstance().getDeviceList();
        boolean hasPyronix = false;
        // One device in that category is enough to run the device-specific logout, and it runs
        // once.
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceInfoEx deviceInfoEx = deviceList.get(i);
            if ("pyronix".equals(deviceInfoEx.deviceCategory)) {
                hasPyronix = true;
                break;
            }
        }
        if (hasPyronix) {
            PyroClientHelper.getInstance().logout(this.context);
        }
        // This branch runs only for a logout caused by a sign-in elsewhere. It resets login state
        // and the stored security password, stops all threads and camera work, clears data and
        // notifies camera screens.
        if (isLoginAnotherDevice) {
            LogUtil.debugLog("LoginCtrl", "clearTaskWhenLogin");
            if (taskExecutor != null) {
                // The old executor is stopped before a new one is chosen by the constructor's
                // rule, so later logins queue on a fresh executor.
                taskExecutor.stop();
                taskExecutor = null;
            }
            loginTime = 0;
            pendingTask = null;
            taskExecutor = settings.isHuaweiPhone()?
                    ThreadManager.getCompatExecutor():ThreadManager.getDefaultExecutor();
            settings.isAutoLogin = false;
            settings.flowSampleTime = 0;
            settings.setSecurityPassword("");
            LogUtil.debugLog("LoginCtrl", "ThreadManager.stopAll");
            ThreadManager.stopAll();
            LogUtil.debugLog("LoginCtrl", "stopGetCameraList");
            cameraManager.stopGetCameraList();
            LogUtil.debugLog("LoginCtrl", "stopAllPreRealPlay");
            cameraManager.stopAllPreRealPlay();
            LogUtil.debugLog("LoginCtrl", "Utils.clearData");
            Utils.clearData();
            EventBus.getDefault().post(new UpdateCameraActivityLogoutEvent());
        }
        LogUtil.debugLog("LoginCtrl", "clearDevSaveInfo");
        // Unless device info is to be kept, two per-user preference files are emptied, e.g. user
        // u1 gives u1_devinfo and u1_devinfosafemode; with no user info, nothing is cleared.
        if (!settings.isSaveDevInfo) {
            // clear the saved device info.
            UserInfo userInfo = userManager.getUserInfo();
            SharedPreferences preferences;
            if (userInfo != null) {
                preferences = context
                        .getSharedPreferences(
                                userInfo.getUserName() + "_devinfo",
                                0);
                // commit writes synchronously on this thread.
                preferences.edit().clear().commit();
                preferences = context
                        .getSharedPreferences(
                                userInfo.getUserName() + "_devinfosafemode",
                                0);
                preferences.edit().clear().commit();
            }
        }

        LogUtil.debugLog("LoginCtrl", "saveMobileStatData");
        try {
            // A failure to save stats is logged, and logout continues.
            MobileStatCollector.getInstance().saveStatData();
        } catch (Exception e) {
            LogUtil.errorLog("LoginCtrl", "异常：移动客户端统计信息写入文件异常", e);
        }
        // 注销推送
        Utils.clearNotifications(context);

        LogUtil.debugLog("LoginCtrl", "unregisterPushAccount");
        System.currentTimeMillis();
        try {
            // An IOException from push unregistration is logged, and logout carries on.
            AndroidpnUtils.unregisterPushAccount(context);
        } catch (IOException e2) {
            e2.printStackTrace();
            LogUtil.warnLog("LoginCtrl", " push unregisterPushAccount ", e2);
        }

        LogUtil.debugLog("LoginCtrl", "logoutAccount");
        // 判断是否有session id
        if (LocalInfoManager.hasSession()) {
            // 如果有session id, 表示已经登录过
            long start = System.currentTimeMillis();
            if (isLoginAnotherDevice) {
                NetworkSettings userSettings = this.userManager;
                // The config is replaced by an empty one and the user info is dropped, so later
                // reads find no logged-in user.
                userSettings.userConfig = new UserConfig();
                userSettings.userInfo = null;
                AppCache.currentUser.set((UserInfo) null);
                OblatixLog.logout();
                EventBus.getDefault().post(new LogoutEvent());
            }
            // Webservice账号注销
            try {
                // 调用注销接口，清除access token
                apiClient.client.request(new LogoutReq().buidParams(new BaseInfo()), "/api/user/logout",
                        new LogoutResp());
            } catch (VideoGoNetSDKException e) {
                e.printStackTrace();
            }
            // The empty token marks the session as ended locally.
            apiClient.setToken("");
            new StringBuilder("Webservice账号注销成功, Webservice账号注销耗时：")
                    .append(System.currentTimeMillis() - start);
        }
        // Syncing is cleared, then RetrofitFactory is reset, after the server logout has already
        // been sent.
        settings.isSyncing = false;
        RetrofitFactory.reset();
    }

    /**
     * 绑定第三方帐号
     */
    public static boolean bindOAuth(String userName, String password,
                                    String oauthToken, String oauthId, String oauthAccToken)
            throws VideoGoNetSDKException {
        // Sends the MD5 of the password along with the three OAuth values. Returns true only when
        // a response object comes back; network errors surface as VideoGoNetSDKException.
        OAuthBind bind = new OAuthBind();
        bind.setUserName(userName);
        bind.setPassword(MD5Util.getMD5String(password));
        bind.setOAuth(oauthToken);
        bind.setOAuthId(oauthId);
        bind.setOAuthAccToken(oauthAccToken);
        OAuthBindResp resp = RetrofitFactory2.getInstance().request(
                new OAuthBindReq().buidParams(bind),
                "/api/social/oauth/bind",
                new OAuthBindResp());
        return resp != null;
    }

    /**
     * 上报客户端信息
     */
    public static void reportClientData(Context mContext) {
        LocalInfoManager settings = LocalInfoManager.getInstance();
        TelephonyManager phoneManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Any network type not listed below, including newer ones such as LTE, leaves the string
        // empty.
        int netType = phoneManager.getNetworkType();
        String netTypeStr = "";
        switch (netType) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                netTypeStr = "NETWORK_TYPE_UNKNOWN";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                netTypeStr = "NETWORK_TYPE_GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                netTypeStr = "NETWORK_TYPE_EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                netTypeStr = "NETWORK_TYPE_UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                netTypeStr = "NETWORK_TYPE_CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                netTypeStr = "NETWORK_TYPE_EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                netTypeStr = "NETWORK_TYPE_EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                netTypeStr = "NETWORK_TYPE_1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                netTypeStr = "NETWORK_TYPE_HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                netTypeStr = "NETWORK_TYPE_HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                netTypeStr = "NETWORK_TYPE_HSPA";
                break;
            default:
                break;
        }
        // 创建请求实例
        ClientReport report = new ClientReport();
        report.setDeviceModel(Build.MODEL);
        report.setDeviceOS("Android " + Build.VERSION.RELEASE);
        // Sent as width,height, e.g. 1920,1080.
        report.setScreenResolution(
                settings.videoWidth + "," + settings.videoHeight);
        report.setISP(phoneManager.getNetworkOperatorName());
        report.setNetType(netTypeStr);
        report.setClientVersion(settings.versionName);

        report.setFeatureCode(settings.getHardwareCode());
        // 1 when the device is rooted, else 0.
        report.setRootFlag(LocalInfoManager.getInstance().isRooted() ? 1 : 0);

        // With no last known location, both coordinates are sent as 0.0.
        if (null != settings.lastLocation) {
            report.setLongitude(settings.lastLocation.getLongitude());
            report.setLatitude(settings.lastLocation.getLatitude());
        } else {
            report.setLongitude(0.0);
            report.setLatitude(0.0);
        }

        // A failed report is only printed, and the caller gets no error.
        try {
            SessionManager.getInstance().client
                    .request(new ClientReportReq().buidParams(report), "/api/other/data/client/report",
                            new ClientReportResp());
        } catch (VideoGoNetSDKException e) {
            e.printStackTrace();
        }
    }

}
