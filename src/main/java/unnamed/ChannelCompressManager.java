package unnamed;

import com.hikvision.netsdk.HCNetSDK;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.ChannelCompress;
import com.mcu.iVMS.entity.channel.ChannelAbility;
import com.mcu.iVMS.entity.channel.LocalChannel;

/**
 * The quality of local channels: which stream a channel plays (0 main/clear, 1 sub/fluent), kept
 * with the device on the phone, and whether the channel's compression can be set by hand.
 */
public final class ChannelCompressManager implements ChannelQualityChecker, ChannelCompressor {
    private static final ChannelCompressManager INSTANCE = new ChannelCompressManager();

    private ChannelCompressManager() {
    }

    public static ChannelCompressManager getInstance() {
        return INSTANCE;
    }

    public static ChannelCompressor getCompressor() {
        return INSTANCE;
    }

    /**
     * Makes the channel play the given stream and stores that with its device. Returns false, and
     * leaves the channel as it was, when its device is not stored.
     */
    public boolean changeStreamType(LocalChannel channel, int streamType) {
        LocalDevice device = LocalDeviceManager2.getInstance().getDevice(channel.deviceId);
        if (device == null) {
            return false;
        }
        int oldStreamType = channel.streamType;
        channel.streamType = streamType;
        if (!LocalDeviceManager2.getInstance().updateDevice(device, false)) {
            channel.streamType = oldStreamType;
            return false;
        }
        return true;
    }

    /**
     * Sends the channel's compression (resolution, frame rate and bitrate) of the stream it plays
     * to its device, logging in first when the device holds no session. Returns false when the
     * device is not stored, the login fails or the device refuses.
     */
    public boolean applyCompress(LocalChannel channel) {
        LocalDevice device = LocalDeviceManager2.getInstance().getDevice(channel.deviceId);
        if (device == null || !LoginManager.getInstance().login(device)) {
            return false;
        }
        int streamType = channel.streamType;
        ChannelCompress compress = channel.channelCompress;
        return HCNetSDK.getInstance().NET_DVR_SetCompressionCfg(device.userId, channel.getChannelNo(), streamType,
                compress.getResolution(streamType).getIndex(), compress.getFrameRate(streamType).getIndex(),
                compress.getBitrate(streamType).getIndex());
    }

    @Override
    public boolean checkQuality(LocalChannel channel, int streamType) {
        return changeStreamType(channel, streamType);
    }

    @Override
    public boolean changeCompress(LocalChannel channel, int streamType) {
        return changeStreamType(channel, streamType);
    }

    /**
     * Reaches the channel's device before its compression is offered for choice: logs in when the
     * device holds no session. Returns false, with the reason left as the last error code, when the
     * login fails.
     */
    public boolean refreshCompressAbility(LocalDevice device, LocalChannel channel) {
        return LoginManager.getInstance().login(device);
    }

    /** Whether the channel's ability offers resolutions to choose from for the stream it plays. */
    public boolean hasCompressAbility(LocalChannel channel) {
        ChannelAbility ability = channel.channelAbility;
        if (channel.streamType == 1) {
            return ability.supportSubStream && ability.getSubResolutions().length > 0;
        }
        return ability.getMainResolutions().length > 0;
    }

    public boolean isCompressSupported(LocalChannel channel) {
        return hasCompressAbility(channel);
    }
}
