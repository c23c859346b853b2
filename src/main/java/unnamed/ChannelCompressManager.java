package unnamed;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_COMPRESSION_ABILITY;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.channel.ChannelCompress;
import com.mcu.iVMS.entity.channel.ChannelAbility;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.mobile.streamconfig.Bitrate;
import com.mobile.streamconfig.FrameRate;
import com.mobile.streamconfig.Resolution;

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
     * Sends the channel's compression (resolution, frame rate and bitrate) of each of its streams
     * to its device, as the stream a custom choice edits may be the one the channel switches to
     * next; logs in first when the device holds no session. Returns false when the device is not
     * stored, the login fails or the device refuses; a refusal puts the channel's compression back
     * to what the device holds.
     */
    public boolean applyCompress(LocalChannel channel) {
        LocalDevice device = LocalDeviceManager2.getInstance().getDevice(channel.deviceId);
        if (device == null || !LoginManager.getInstance().login(device)) {
            return false;
        }
        ChannelCompress compress = channel.channelCompress;
        for (int streamType = 0; streamType < 2; streamType++) {
            if (compress.getResolution(streamType) == null) {
                continue; // a stream the device lacks
            }
            if (!HCNetSDK.getInstance().NET_DVR_SetCompressionCfg(device.userId, channel.getChannelNo(), streamType,
                    compress.getResolution(streamType).getIndex(), compress.getFrameRate(streamType).getIndex(),
                    compress.getBitrate(streamType).getIndex())) {
                int error = HCNetSDK.getInstance().NET_DVR_GetLastError();
                refreshCompressAbility(device, channel);
                ErrorCodeManager.getInstance().setLastErrorCode(error);
                return false;
            }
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

    /**
     * Reads the channel's compression ability and settings from its device before they are offered
     * for choice, logging in first when the device holds no session. Returns false, with the reason
     * left as the last error code, when the login or the query fails.
     */
    public boolean refreshCompressAbility(LocalDevice device, LocalChannel channel) {
        if (!LoginManager.getInstance().login(device)) {
            return false;
        }
        // The device reports each stream's resolutions with the frame rates (fps) and bitrates
        // (Kbps) allowed at each, and what the stream is set to now.
        for (int streamType = 0; streamType < 2; streamType++) {
            NET_DVR_COMPRESSION_ABILITY reply = new NET_DVR_COMPRESSION_ABILITY();
            if (!HCNetSDK.getInstance().NET_DVR_GetCompressionAbility(device.userId, channel.getChannelNo(), streamType, reply)) {
                ErrorCodeManager.getInstance().setLastErrorCode(HCNetSDK.getInstance().NET_DVR_GetLastError());
                return false;
            }
            Resolution[] resolutions = new Resolution[reply.resolutions.length];
            for (int i = 0; i < resolutions.length; i++) {
                FrameRate[] frameRates = new FrameRate[reply.frameRates[i].length];
                for (int j = 0; j < frameRates.length; j++) {
                    frameRates[j] = new FrameRate(reply.frameRates[i][j], reply.frameRates[i][j] + " fps");
                }
                Bitrate[] bitrates = new Bitrate[reply.bitrates[i].length];
                for (int j = 0; j < bitrates.length; j++) {
                    bitrates[j] = new Bitrate(reply.bitrates[i][j], reply.bitrates[i][j] + " Kbps");
                }
                resolutions[i] = new Resolution(reply.resolutions[i], reply.resolutionNames[i], frameRates, bitrates);
            }
            if (streamType == 0) {
                channel.channelAbility.setMainResolutions(resolutions);
            } else {
                channel.channelAbility.setSubResolutions(resolutions);
                channel.channelAbility.supportSubStream = resolutions.length > 0;
            }
            channel.channelCompress.setResolution(streamType, reply.resolution);
            channel.channelCompress.setFrameRate(streamType, reply.frameRate);
            channel.channelCompress.setBitrate(streamType, reply.bitrate);
        }
        return true;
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
