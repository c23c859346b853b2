package unnamed;

import com.mcu.iVMS.entity.LocalDevice;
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

    @Override
    public boolean checkQuality(LocalChannel channel, int streamType) {
        return changeStreamType(channel, streamType);
    }

    @Override
    public boolean changeCompress(LocalChannel channel, int streamType) {
        return changeStreamType(channel, streamType);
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
