/*
 * Sends movement, zoom, focus, preset and display commands for the camera of a PlaySession.
 * ptzControl uses the LAN path through HCNetSDK when the session's player is in play mode 2, and
 * the CAS path otherwise. Both paths report failures to the caller's Handler as message 123,
 * carrying an error code and the command. The CAS path caches the device operation code and key on
 * the DeviceInfoEx, fetches them again when missing or after certain error codes, and sends the
 * request at most four times.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_DISPLAY_INFO;
import com.hik.CASClient.ST_PTZ_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.hikvision.netsdk.HCNetSDK;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.HCNetSDKException;
import com.videogo.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class PtzController2
{
    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile PtzController2 mInstance;

    private LocalInfoManager appSettings = null;

    private CASClient casClient = null;
    private HCNetSDK netSdk = null;
    /**
     * Hardware code from LocalInfoManager, passed next to the SessionManager session key when
     * fetching operation codes.
     */
    private String sessionId = null;
    private SessionManager sessionManager;

    /**
     * Copies the client references from PlayerEnvironment once; later replacements there are not
     * seen by this singleton.
     */
    private PtzController2()
    {
        appSettings = LocalInfoManager.getInstance();
        casClient = PlayerEnvironment.getInstance().casClient;
        netSdk = PlayerEnvironment.getInstance().netSdk;
        sessionId = appSettings.getHardwareCode();
        sessionManager = SessionManager.getInstance();
    }

    public static PtzController2 getInstance()
    {
        if (mInstance == null)
        {
            synchronized (PtzController2.class)
            {
                if(mInstance == null)
                {
                    mInstance = new PtzController2();
                }
            }
        }
        return mInstance;
    }

    /**
     * Maps command and action numbers to the text sent in CAS requests; 4, 10 and any other
     * unlisted value give an empty string. Example: command 0 with action 100 sends "UP" and
     * "START".
     */
    private static String getCommandName(int command)
    {
        String str;
        switch (command)
        {
        case 0:
            str = "UP";
            break;
        case 1:
            str = "DOWN";
            break;
        case 2:
            str = "LEFT";
            break;
        case 3:
            str = "RIGHT";
            break;
        case 5:
            str = "ZOOMIN";
            break;
        case 6:
            str = "ZOOMOUT";
            break;
        case 7:
            str = "SET_PRESET";
            break;
        case 8:
            str = "CLE_PRESET";
            break;
        case 9:
            str = "GOTO_PRESET";
            break;
        case 11:
            str = "FOCUSNEAR";
            break;
        case 12:
            str = "FOCUSFAR";
            break;
        case 100:
            str = "START";
            break;
        case 101:
            str = "STOP";
            break;
        case 102:
            str = "CENTER";
            break;
        default:
            str = "";
            break;
        }
        return str;
    }

    /**
     * Maps the same numbers to HCNetSDK codes for the LAN path; unlisted values, including 4 and
     * 102 (CENTER), give -1. Example: UP (0) with START (100) becomes 21 and 0, and GOTO_PRESET
     * (9) becomes 39.
     */
    private static int getCommandCode(int command)
    {
        int code;
        switch (command)
        {
        case 0:
            code = 21;
            break;
        case 1:
            code = 22;
            break;
        case 2:
            code = 23;
            break;
        case 3:
            code = 24;
            break;
        case 5:
            code = 11;
            break;
        case 6:
            code = 12;
            break;
        case 7:
            code = 8;
            break;
        case 8:
            code = 9;
            break;
        case 9:
            code = 39;
            break;
        case 11:
            code = 13;
            break;
        case 12:
            code = 14;
            break;
        case 100:
            code = 0;
            break;
        case 101:
            code = 1;
            break;
        default:
            code = -1;
            break;
        }
        return code;
    }

    /**
     * session.realPlayer must not be null, because its play mode is read first. On the LAN path, a
     * missing device, camera or SDK sends 400001 with command 0, and a failed session acquire
     * sends the exception's code. A false SDK result sends 330000 plus the SDK's last error.
     */
    public final void ptzControl(PlaySession session, Handler handler, int command, int action, int speed)
    {
    	RealPlayer player = session.realPlayer;
        if (player.getPlayMode() == 2) // lan 
        {
            LogUtil.debugLog("RealPlayerCtrl", "ptzControlLan:command=" + command + ", action=" + action + ", speed=" + speed + ", presetIndex=" + 0);
            DeviceInfoEx deviceInfoEx = session.deviceInfo;
            CameraInfoEx cameraInfoEx = session.cameraInfo;
            boolean result = false;
            if ((deviceInfoEx == null) || (cameraInfoEx == null) || (netSdk == null))
            {
                sendMessage(handler, 400001, 0);
                return;
            }
            int userId = -1;
            try
            {
                // If acquiring throws, the method returns here, before any release.
                userId = deviceInfoEx.acquireLanSession();
            }
            catch (HCNetSDKException exception)
            {
                exception.printStackTrace();

                sendMessage(handler, exception.getErrorCode(), command);
                return;
            }

            // Preset commands 7, 8 and 9 use the preset call with preset index 0. Every other
            // command, including 4, uses the speed call with the action mapped through
            // getCommandCode as well.
            switch (command)
            {
            case 7:
            case 8:
            case 9:
                result = netSdk.NET_DVR_PTZPreset_Other(userId, cameraInfoEx.getChannelNo(), getCommandCode(command), 0);
                break;
            default:
                result = netSdk.NET_DVR_PTZControlWithSpeed_Other(userId, cameraInfoEx.getChannelNo(), getCommandCode(command), getCommandCode(action), speed);
                break;
            }

            if (!result)
            {
                sendMessage(handler, 330000 + this.netSdk.NET_DVR_GetLastError(), command);
            }
            // Runs whether the SDK call succeeded or failed.
            deviceInfoEx.releaseLanSession();
        }
        else // CAS 
        {
        	ptzControlCas(session, handler, command, action, speed);
        }
    }

    /**
     * Each attempt sets the CAS address as the server, makes sure an operation code and key are
     * cached, chooses forwarded or direct routing, and sends. attempt runs from 1 to 4 inside the
     * loop, so there are at most four sends. Attempts 1 to 3 loop again after a failure, and only
     * the failure of attempt 4 is reported.
     */
    private void ptzControlCas(PlaySession session, Handler handler, int command, int action, int speed)
    {
        LogUtil.debugLog("RealPlayerCtrl", "ptzControl:command=" + command + ", action=" + action + ", speed=" + speed + ", presetIndex=" + 0);
        DeviceInfoEx deviceInfoEx = session.deviceInfo;
        CameraInfoEx cameraInfoEx = session.cameraInfo;
        if ((deviceInfoEx == null) || (cameraInfoEx == null) || (this.casClient == null))
        {
            sendMessage(handler, 400001, 0);
            return;
        }
        String sessionKey = sessionManager.sessionId;
        int attempt = 0;
        while (attempt <= 3)
        {
            attempt++;
            List<ST_DEV_INFO> deviceInfos = new ArrayList<>();
            ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
            serverInfo.szServerIP = deviceInfoEx.getCasIp();
            serverInfo.nServerPort = deviceInfoEx.getCasPort();

            // Up to three fetches per attempt; the first success fills operationCode, casKey and
            // casEncryptType and ends the loop. If they are still missing, the error from the last
            // fetch is reported and no further attempt is made.
            if ((deviceInfoEx.operationCode == null) || (deviceInfoEx.casKey == null))
            {
                int errorCode = 0;
                // 获取设备操作码
                for (int k = 0; k < 3; k++)
                {
                    boolean ret = this.casClient.getDevOperationCodeEx(serverInfo, sessionKey, sessionId, new String[] { deviceInfoEx.getDeviceSerial() }, 1, deviceInfos);
                    errorCode = 380000 + this.casClient.getLastError();
                    if ((ret) && (deviceInfos.size() > 0))
                    {
                         deviceInfoEx.operationCode = deviceInfos.get(0).szOperationCode;
                         deviceInfoEx.casKey = deviceInfos.get(0).szKey;
                         deviceInfoEx.casEncryptType = deviceInfos.get(0).enEncryptType;
                        break;
                    }
                }

                if ((deviceInfoEx.operationCode == null) || (deviceInfoEx.casKey == null))
                {
                	sendMessage(handler, errorCode, command);
                    return;
                }
            }

            ST_DEV_INFO devInfo = new ST_DEV_INFO();
            devInfo.szDevSerial = deviceInfoEx.getDeviceSerial();
            devInfo.szOperationCode =  deviceInfoEx.operationCode;
            devInfo.szKey =  deviceInfoEx.casKey;
            devInfo.enEncryptType =  deviceInfoEx.casEncryptType;

            int ptzModel = deviceInfoEx.getSupportValue("support_ptz_model");
            boolean forward = true;
            // Only models 0 and 1 may skip the server. getInLan() is checked before getNetReachable(); if neither is
            // 1, the request keeps the server from getCasIp() and getCasPort().
            if ((ptzModel == 1) || (ptzModel == 0))
            {
                if ( deviceInfoEx.getInLan() == 1)
                {
                    forward = false;
                    serverInfo.szServerIP = deviceInfoEx.getLocalIp();
                    serverInfo.nServerPort = deviceInfoEx.getLocalCmdPort();
                }
                else if ( deviceInfoEx.getNetReachable() == 1)
                {
                    forward = false;
                    serverInfo.szServerIP = deviceInfoEx.getNetIp();
                    serverInfo.nServerPort = deviceInfoEx.getNetCmdPort();
                }
            }
            // Logs which route was chosen.
            if (forward)
                LogUtil.debugLog("PTZ control info", "转发");
            else
                LogUtil.debugLog("PTZ control info", "直连");

            boolean ret;
            switch (command)
            {
            // Command 4 is a display command: the action's name becomes its command text, so
            // action 102 sends "CENTER" on the camera's channel.
            case 4:
            {
                ST_DISPLAY_INFO displayInfo = new ST_DISPLAY_INFO();
                displayInfo.szCommand = getCommandName(action);
                displayInfo.iChannel = cameraInfoEx.getChannelNo();
                displayInfo.szRes = "";
                ret = this.casClient.displayCtrl(sessionKey, serverInfo, devInfo, displayInfo, forward);
                break;
            }
            default:
            {
                ST_PTZ_INFO ptzInfo = new ST_PTZ_INFO();
                ptzInfo.szCommand = getCommandName(command);
                ptzInfo.iChannel = cameraInfoEx.getChannelNo();
                ptzInfo.szAction = getCommandName(action);
                ptzInfo.iSpeed = speed;
                ptzInfo.iPresetIndex = 0;
                ret = this.casClient.ptzCtrl(sessionKey, serverInfo, devInfo, ptzInfo, forward);
                break;
            }
            }
            // Read right after the call; on success it is ignored and the method returns.
            int errorCode = 380000 + this.casClient.getLastError();

            if (ret)
                return;
            if ((errorCode == 380042) || (errorCode == 380003))
            {
                // the cached operation code is no longer valid, fetch it again on the next attempt
            	deviceInfoEx.operationCode = null;
            	deviceInfoEx.casKey = null;
            }
            if (attempt > 3)
            {
                sendMessage(handler, errorCode, command);
                return;
            }
        }
    }

    /**
     * Posts message 123 with arg1 set to the error code and arg2 to the command. With a null
     * handler, the error is only logged and dropped.
     */
    private static void sendMessage(Handler handler, int errorCode, int command)
    {
        if (handler == null)
        {
            LogUtil.warnLog("RealPlayerCtrl", "sendMessage handler is null:" + 123);
            return;
        }
        Message message = Message.obtain();
        message.what = 123;
        message.arg1 = errorCode;
        message.arg2 = command;
        message.obj = null;
        handler.sendMessage(message);
    }

}
