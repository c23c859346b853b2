/*
 * Launch screen that decides where the app goes on start. It stops at once when a debugger is
 * attached or the signature check fails, and skips to the main screen when a main activity already
 * exists. Otherwise it shows the version text and starts a background thread. That thread logs in
 * with the saved account and password, or follows the weak-user mode from LiveViewConfig when they
 * are missing. Each outcome is posted as a message to MessageHandler on the main thread, which
 * opens the main, notification, login or verify screen, or shows a hardware pre-verification
 * dialog.
 */
package com.hikvision.hikconnect.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hikvision.hikconnect.R;
import com.hikvision.hikconnect.main.CustomApplication;
import com.hikvision.hikconnect.message.LeaveMessageListActivity;
import com.hikvision.hikconnect.message.MessageActivity;
import com.hikvision.hikconnect.util.ActivityUtils;
import com.hikvision.hikconnect.util.ShortcutUtils;
import com.videogo.androidpn.AndroidpnUtils;
import com.videogo.main.RootActivity;
import com.videogo.pre.biz.BizFactory;
import com.videogo.pre.biz.weakUser.IWeakUserBiz;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.util.LogUtil;
import com.videogo.util.SigntureUtil;
import com.videogo.util.Utils;

import rx.Subscriber;

import unnamed.ActivityStack;
import unnamed.BizCall;
import unnamed.LiveViewConfig;
import unnamed.LocalInfoManager;
import unnamed.LoginController;

public class LoadingActivity extends RootActivity {

    private TextView versionText = null;

    /**
     * The login thread polls this every 50 ms until it is true. It starts out true, so the thread
     * goes straight on unless it is cleared before the thread runs.
     */
    boolean initDone = true;

    private CustomApplication app = null;

    /**
     * Saved credentials copied from LocalInfoManager in onCreate. If either is empty the thread
     * takes the weak-user branch. Both are passed on to the verify-code and hardware-verify
     * screens.
     */
    String account = null;
    String password = null;

    MessageHandler messageHandler = null;
    LocalInfoManager mLocalInfo = null;

    /**
     * Message.what values handled by MessageHandler. NOTIFY_LOGIN_FAIL and
     * NOTIFY_GET_SERVERINFO_FAIL carry an error code in arg1.
     */
    private final static int NOTIFY_LOGIN_SUCCESS = 0;
    private final static int NOTIFY_LOGIN_FAIL = 1;
    private final static int NOTIFY_GET_SERVERINFO_FAIL = 1005;

    private static final int OPEN_WEAK_USER_FAIL = 2;

    /**
     * Dialog ID for showDialog and onCreateDialog, used when login fails with 106002.
     */
    private final static int DIALOG_HARDWARE_PREVERIFY = 1110;

    @Bind(R.id.loading_dot1_iv) ImageView mLoadingDot1Iv;
    @Bind(R.id.loading_dot2_iv) ImageView mLoadingDot2Iv;
    @Bind(R.id.loading_dot3_iv) ImageView mLoadingDot3Iv;
    @Bind(R.id.loading_dot4_iv) ImageView mLoadingDot4Iv;
    @Bind(R.id.loading_dot5_iv) ImageView mLoadingDot5Iv;

    /**
     * Notification extras from the launch intent. The first comma-separated field of the ext picks
     * the screen opened after login.
     */
    private String notificationExt = null;
    private String notificationMessage = null;

    private TextView copyrightText;

    // 按 arg1 依次显示加载圆点
    private Handler dotHandler = new Handler() {
        // Shows one dot for arg1 values 1 to 5 and ignores any other value. The sender of these
        // messages decides the order and timing.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    startDotAnimation(mLoadingDot1Iv);
                    break;
                case 2:
                    startDotAnimation(mLoadingDot2Iv);
                    break;
                case 3:
                    startDotAnimation(mLoadingDot3Iv);
                    break;
                case 4:
                    startDotAnimation(mLoadingDot4Iv);
                    break;
                case 5:
                    startDotAnimation(mLoadingDot5Iv);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Fades the view from fully transparent to opaque over 800 ms at constant speed. It also sets
     * the view visible so it stays shown after the animation. A null view, as after unbind, is
     * skipped.
     */
    private void startDotAnimation(View view) {
        if (view != null) {
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(800);
            animation.setInterpolator(this, android.R.interpolator.linear);
            view.startAnimation(animation);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launch ends before anything is registered or shown if a debugger is attached or the
        // signature hash of the app package differs from the fixed value.
        if (Debug.isDebuggerConnected() || 350072125 != SigntureUtil.getSignatureHash(this, LocalInfoManager.getInstance().appContext.getPackageName())) {
            finish();
            return;
        }
        ActivityStack.getInstance().putActivity(getLocalClassName(), this);
        // A live main activity means the app is already running, so launch goes straight there
        // without logging in again.
        if (((CustomApplication) getApplication()).mainActivity != null) {
            LogUtil.infoLog("LoadingActivity", "main is running");
            ActivityUtils.goToMain(this);
            finish();
            return;
        }
        setContentView(R.layout.loading_page);
        ButterKnife.bind(this);
        versionText = (TextView) findViewById(R.id.loading_verision);
        copyrightText = (TextView) findViewById(R.id.loading_copyright);
        copyrightText.setVisibility(View.INVISIBLE);
        messageHandler = new MessageHandler();
        app = (CustomApplication) getApplication();
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        int height = metric.heightPixels;
        mLocalInfo = LocalInfoManager.getInstance();
        if (mLocalInfo != null) {
            mLocalInfo.setVideoSize(width, height);
            // Status bar height is estimated as 25 dp rounded up to pixels, e.g. density 2.75
            // gives ceil(68.75) = 69.
            mLocalInfo.statusBarHeight = (int) Math.ceil(metric.density * 25);
            account = mLocalInfo.userName;
            password = mLocalInfo.getPassword();
            mLocalInfo.startTime = 0L;
            String version = mLocalInfo.versionName;
            if (Utils.isEmpty(mLocalInfo.versionName)) {
                try {
                    PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
                    version = info.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    LogUtil.debugLog("LocalInfo", "get version name failed!");
                }
            }
            versionText.setText("V" + version.substring(0, 5));
        }
        // Both notification strings stay null when the intent has no extras or lacks those keys.
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            notificationExt = bundle.getString("NOTIFICATION_EXT");
            notificationMessage = bundle.getString("NOTIFICATION_MESSAGE");
        }

        // 判断快捷方式中的intent是否是现在的intent
        if (ShortcutUtils.hasShortcut(this, getString(R.string.app_old_name))) {
            // 需要先删除旧的快捷方式，才可以创建新的快捷方式
            ShortcutUtils.delShortcut(this, getString(R.string.app_old_name), LoadingActivity.class.getName());
            ShortcutUtils.addShortcut(this, LoadingActivity.class.getName());
        }
        Intent intent = getIntent();
        // For a VIEW intent the url query parameter of the data URI is only logged and does not
        // change the login flow.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                String url = uri.getQueryParameter("url");
                LogUtil.debugLog("LoadingActivity", "网页中打开app url = " + url);
            }
        }

        // Login runs off the main thread because loginWithImageCode is a synchronous network call.
        // Each result reaches the UI only as a message to messageHandler.
        new Thread() {

            @Override
            public void run() {
                while (!initDone) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                String sessionId = null;
                // Default error code, kept when login returns null without throwing. It falls to
                // the default case of handleLoginFail.
                int errorCode = 100000;

                // Without both a saved account and a password there is nothing to log in with, so
                // the path depends on weak-user state.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    if (LocalInfoManager.isWeakUser()) {
                        // 如果是弱用户，直接进入首页
                        postMessage(NOTIFY_LOGIN_SUCCESS);
                    } else {
                        // weakLoginType picks the mode. 0 opens a weak user on the server, 1 turns
                        // weak login off and goes to main, and 2 turns it on and validates the
                        // stored weak user name. Any other value posts nothing, so this screen
                        // stays open.
                        switch (LiveViewConfig.weakLoginType.get().intValue()) {
                            case 0:
                                // postMessage hands the result to messageHandler, so only onNext
                                // or onError moves launch on; onCompleted does nothing.
                                BizCall login = BizFactory.create(IWeakUserBiz.class).openWeakUser();
                                login.subscribe(new Subscriber() {

                                    @Override public void onCompleted() {

                                    }

                                    @Override public void onError(Throwable e) {
                                        postMessage(OPEN_WEAK_USER_FAIL);
                                    }

                                    @Override public void onNext(Object result) {
                                        postMessage(NOTIFY_LOGIN_SUCCESS);
                                    }
                                });
                                break;
                            case 1:
                                LiveViewConfig.weakLoginFlag.set(false);
                                postMessage(OPEN_WEAK_USER_FAIL);
                                break;
                            case 2:
                                LiveViewConfig.weakLoginFlag.set(true);
                                String weakUserName = LiveViewConfig.weakUserName.get();
                                // With no weak user name stored there is nothing to validate, so
                                // launch goes to main the same way as after a failed validation.
                                if (TextUtils.isEmpty(weakUserName)) {
                                    postMessage(OPEN_WEAK_USER_FAIL);
                                } else {
                                    BizCall validate = BizFactory.create(IWeakUserBiz.class).weakValidate();
                                    validate.subscribe(new Subscriber() {
                                        @Override public void onCompleted() {

                                        }

                                        @Override public void onError(Throwable e) {
                                            postMessage(OPEN_WEAK_USER_FAIL);
                                        }

                                        @Override public void onNext(Object result) {
                                            // 验证成功，直接登录
                                            postMessage(NOTIFY_LOGIN_SUCCESS);
                                        }
                                    });
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // Checked before the network login, so saved credentials are not used for a
                    // weak user.
                    if (LocalInfoManager.isWeakUser()) {
                        // 如果是弱用户，直接进入首页
                        postMessage(NOTIFY_LOGIN_SUCCESS);
                    } else {
                        try {
                            // The saved country code is put in front of the account, e.g. "44" and
                            // "abc" give "44abc". The image code is null. A VideoGoNetSDKException
                            // leaves sessionId null and records its error code.
                            sessionId = LoginController.getInstance().loginWithImageCode(LocalInfoManager.getInstance().countryCode + account, password, null);
                        } catch (VideoGoNetSDKException e) {
                            errorCode = e.getErrorCode();
                        }
                        if (sessionId != null) {
                            Utils.resetTimer(); // 应用开启后计时清零
                            mLocalInfo.saveLoginInfo(sessionId, account, password);// 保存用户名+密码，自动登录用
                            postMessage(NOTIFY_LOGIN_SUCCESS);
                        } else {
                            // Sent directly instead of through postMessage because the error code
                            // must travel in arg1.
                            if (messageHandler != null) {
                                Message msg = Message.obtain();
                                msg.what = NOTIFY_LOGIN_FAIL;
                                msg.arg1 = errorCode;
                                messageHandler.sendMessage(msg);
                            }
                        }
                    }
                }
            }
        }.start();
    }

    /**
     * 销毁activity时释放资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound dot views; startDotAnimation skips them once they are null.
        ButterKnife.unbind(this);
    }

    /**
     * Sends a message with only what set. The handler was created in onCreate, so it runs the
     * message on the main thread.
     */
    private void postMessage(int what) {
        if (messageHandler != null) {
            Message msg = Message.obtain();
            msg.what = what;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * handle账号异常的情况
     */
    private void handleLoginFail(int errorCode) {
        // Maps the auto-login error code to the next screen. Network (99991) and server (99999)
        // errors show a toast and go to login. 101015 opens VerifyCodeActivity with the saved
        // credentials. 106002 shows the hardware pre-verify dialog and keeps this activity open
        // for it. Any other code goes to login with the code shown in the toast.
        switch (errorCode) {
            case 99991:
                // 网络异常，退出界面
                Utils.showToast(this, R.string.auto_login_fail_network_exception);
                ActivityUtils.goToLogin(this);
                this.finish();
                break;
            case 99999:
                // 服务器异常，退出界面
                Utils.showToast(this, R.string.auto_login_fail_server_exception);
                ActivityUtils.goToLogin(this);
                this.finish();
                break;
            case 101015:
                // 需要验证码
                // 跳转到验证界面
                Bundle bundle = new Bundle();
                bundle.putString("userName", account);
                bundle.putString("password", password);
                Intent verifyCodeIntent = new Intent(LoadingActivity.this, VerifyCodeActivity.class);
                verifyCodeIntent.putExtras(bundle);
                startActivity(verifyCodeIntent);
                finish();
                break;
            case 106002:
                // 需要硬件预验证
                showDialog(DIALOG_HARDWARE_PREVERIFY);
                break;
            default:
                Utils.showErrorToast(this, R.string.auto_login_fail, errorCode);
                ActivityUtils.goToLogin(this);
                this.finish();
                LogUtil.errorLog("LoadingActivity", "handleLoginFail->unknown error, errCode:" + errorCode);
                break;
        }
    }

    final class MessageHandler extends Handler {
        /**
         * Every case except NOTIFY_GET_SERVERINFO_FAIL and a 106002 login failure finishes this
         * activity, directly or through handleLoginFail.
         */
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case NOTIFY_LOGIN_SUCCESS:
                    // The push service starts only when message push is enabled in local settings.
                    if (mLocalInfo.isMessagePush) {
                        AndroidpnUtils.startPushService(LoadingActivity.this);
                    }
                    // When the app is not in the foreground no next screen is opened, but this
                    // activity still finishes below.
                    if (Utils.isAppForeground(LoadingActivity.this)) {
                        int msgCode = -1;
                        if (!TextUtils.isEmpty(notificationExt)) {
                            // msgCode is the first comma-separated field of the ext, e.g. "2,abc"
                            // gives 2. A non-numeric field leaves it at -1.
                            String[] split = notificationExt.split(",");
                            if (split.length > 0) {
                                try {
                                    msgCode = Integer.parseInt(split[0]);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // 1 opens MessageActivity and 2 opens LeaveMessageListActivity, each with
                        // the notification extras and FLAG_ACTIVITY_CLEAR_TOP. Any other value
                        // opens the main screen.
                        if (msgCode == 1 || msgCode == 2) {
                            boolean isMessageMsg = msgCode == 1 ? true : false;
                            Intent intent = new Intent(LoadingActivity.this, isMessageMsg ? MessageActivity.class : LeaveMessageListActivity.class);
                            intent.putExtra("NOTIFICATION_MESSAGE", notificationMessage);
                            intent.putExtra("NOTIFICATION_EXT", notificationExt);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            ActivityUtils.goToMain(LoadingActivity.this);
                        }
                    }
                    LoadingActivity.this.finish();
                    break;
                case NOTIFY_LOGIN_FAIL:
                    // Main is opened first, then handleLoginFail chooses the follow-up by the
                    // error code in msg.arg1.
                    ActivityUtils.goToMain(LoadingActivity.this);
                    handleLoginFail(msg.arg1);
                    break;
                case NOTIFY_GET_SERVERINFO_FAIL:
                    // Only shows a toast; no screen is opened and this activity stays.
                    Utils.showErrorToast(LoadingActivity.this, R.string.get_server_info_eror, msg.arg1);
                    break;
                case OPEN_WEAK_USER_FAIL:
                    // A failed or disabled weak-user login still leads to the main screen.
                    ActivityUtils.goToMain(LoadingActivity.this);
                    LoadingActivity.this.finish();
                    break;
            }
        }
    }

    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
        // The negative button starts hardware verification with the credentials and notification
        // extras. The positive button and cancelling with back both return to the login screen.
        switch (id) {
            case DIALOG_HARDWARE_PREVERIFY:
                return new AlertDialog.Builder(this).setMessage(getString(R.string.hardware_verfy_tip)).setNegativeButton(R.string.hardware_verfy_now, new android.content.DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        bundle.putString("account", account);
                        bundle.putString("password", password);
                        bundle.putString("NOTIFICATION_EXT", notificationExt);
                        bundle.putString("NOTIFICATION_MESSAGE", notificationMessage);
                        ActivityUtils.goToHardwareVerify(LoadingActivity.this, bundle);
                        LoadingActivity.this.finish();
                    }
                }).setPositiveButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        ActivityUtils.goToLogin(LoadingActivity.this);
                        LoadingActivity.this.finish();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override public void onCancel(DialogInterface dialog) {
                        ActivityUtils.goToLogin(LoadingActivity.this);
                        LoadingActivity.this.finish();
                    }
                }).create();
            default:
                return null;
        }
    }

    @Override
    @Deprecated
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            // Centres the dialog's message text before it is shown.
            case DIALOG_HARDWARE_PREVERIFY:
                if (dialog != null) {
                    removeDialog(DIALOG_HARDWARE_PREVERIFY);
                    TextView text = (TextView) dialog.findViewById(android.R.id.message);
                    text.setGravity(Gravity.CENTER);
                }
                break;
            default:
                break;
        }
    }
}
