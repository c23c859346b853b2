package unnamed;

import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.LocalDeviceAbility;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.mcu.iVMS.ui.control.playback.quality.PlaybackShowChannelCompress;
import com.mcu.iVMS.ui.control.playback.quality.bean.ConvertBitrate;
import com.mcu.iVMS.ui.control.playback.quality.bean.ConvertResolution;
import com.mcu.iVMS.ui.control.playback.quality.bean.ConvertStreamPara;

/**
 * The stream conversion of local channels in playback: the resolution, frame rate and bitrate a
 * channel's recordings are converted to, checked against its device's convert abilities and kept
 * on the channel (convertStreamPara, null when the original stream plays).
 */
public final class StreamConvertManager {
    private static final StreamConvertManager INSTANCE = new StreamConvertManager();

    private StreamConvertManager() {
    }

    public static StreamConvertManager getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the device offers a conversion to choose from: its abilities list resolutions and it
     * has a default compress to start from.
     */
    public boolean isConvertSupported(LocalDevice device, LocalChannel channel) {
        return device != null && channel != null && device.deviceAbility != null
                && device.convertCompress != null && device.deviceAbility.getConvertResolutions().length > 0;
    }

    /** Puts the choice of the quality panel on the channel, to be committed next. */
    public void setChannelCompress(LocalChannel channel, PlaybackShowChannelCompress compress) {
        if (channel.convertStreamPara == null) {
            channel.convertStreamPara = new ConvertStreamPara();
        }
        channel.convertStreamPara.resolutionIndex = compress.getResolutionIndex();
        channel.convertStreamPara.frameRateIndex = compress.getFrameRateIndex();
        channel.convertStreamPara.bitrateIndex = compress.getBitrateIndex();
    }

    /**
     * Keeps the channel's chosen conversion when the device can convert to it: the resolution is
     * one of the device's, the frame rate one allowed at it, and the bitrate one allowed at it or a
     * custom value (high bit set). Returns false otherwise.
     */
    public boolean commitConvertStream(LocalDevice device, LocalChannel channel) {
        ConvertStreamPara para = channel.convertStreamPara;
        if (para == null || !isConvertSupported(device, channel) || !device.deviceAbility.supportStreamConvert) {
            return false;
        }
        ConvertResolution resolution = findResolution(device.deviceAbility, para.resolutionIndex);
        if (resolution == null || !hasFrameRate(resolution, para.frameRateIndex) || !hasBitrate(resolution, para.bitrateIndex)) {
            return false;
        }
        saveConvertPara(channel, para);
        return true;
    }

    /** Sets the conversion the channel plays with; null plays the original stream again. */
    public void saveConvertPara(LocalChannel channel, ConvertStreamPara para) {
        channel.convertStreamPara = para;
    }

    private static ConvertResolution findResolution(LocalDeviceAbility ability, int index) {
        for (ConvertResolution resolution : ability.getConvertResolutions()) {
            if (resolution.index == index) {
                return resolution;
            }
        }
        return null;
    }

    private static boolean hasFrameRate(ConvertResolution resolution, int index) {
        for (ConvertFrameRate frameRate : resolution.frameRates) {
            if (frameRate.index == index) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasBitrate(ConvertResolution resolution, int index) {
        if ((index & 0x80000000) != 0) {
            return true;
        }
        for (ConvertBitrate bitrate : resolution.bitrates) {
            if (bitrate.index == index) {
                return true;
            }
        }
        return false;
    }
}
