package unnamed;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_COMPRESSION_ABILITY;
import com.mcu.iVMS.entity.LocalDevice;
import com.mcu.iVMS.entity.LocalDeviceAbility;
import com.mcu.iVMS.entity.channel.LocalChannel;
import com.mcu.iVMS.ui.control.playback.quality.PlaybackConvertDeviceCompress;
import com.mcu.iVMS.ui.control.playback.quality.PlaybackShowChannelCompress;
import com.mcu.iVMS.ui.control.playback.quality.bean.ConvertBitrate;
import com.mcu.iVMS.ui.control.playback.quality.bean.ConvertResolution;
import com.mcu.iVMS.ui.control.playback.quality.bean.ConvertStreamPara;

import java.util.Arrays;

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

    /**
     * Reads from the logged-in device what its recordings can be converted to (resolutions, each
     * with the frame rates in fps and bitrates in Kbps allowed at it) and the conversion it starts
     * from, into deviceAbility and convertCompress; a device that reports none cannot convert.
     */
    public void refreshConvertAbility(LocalDevice device) {
        NET_DVR_COMPRESSION_ABILITY reply = new NET_DVR_COMPRESSION_ABILITY();
        if (!HCNetSDK.getInstance().NET_DVR_GetPlayBackConvertAbility(device.userId, reply)) {
            return;
        }
        ConvertResolution[] resolutions = new ConvertResolution[reply.resolutions.length];
        for (int i = 0; i < resolutions.length; i++) {
            ConvertFrameRate[] frameRates = new ConvertFrameRate[reply.frameRates[i].length];
            for (int j = 0; j < frameRates.length; j++) {
                frameRates[j] = toFrameRate(reply.frameRates[i][j]);
            }
            ConvertBitrate[] bitrates = new ConvertBitrate[reply.bitrates[i].length];
            for (int j = 0; j < bitrates.length; j++) {
                bitrates[j] = toBitrate(reply.bitrates[i][j]);
            }
            resolutions[i] = new ConvertResolution(reply.resolutions[i], reply.resolutionNames[i], frameRates, bitrates);
        }
        LocalDeviceAbility ability = new LocalDeviceAbility();
        ability.setConvertResolutions(resolutions);
        ability.supportStreamConvert = resolutions.length > 0;
        device.deviceAbility = ability;
        device.convertCompress = null;
        if (ability.supportStreamConvert) {
            device.convertCompress = new PlaybackConvertDeviceCompress();
            device.convertCompress.resolution = findResolution(ability, reply.resolution);
            device.convertCompress.frameRate = toFrameRate(reply.frameRate);
            device.convertCompress.bitrate = toBitrate(reply.bitrate);
        }
    }

    /** A frame rate in fps, which is its index for the device too. */
    private static ConvertFrameRate toFrameRate(int fps) {
        return new ConvertFrameRate(fps, fps + " fps");
    }

    /**
     * A bitrate in Kbps under the device's bitrate index (ConvertStreamPara.bitrateValues), or as a
     * custom value (high bit set) when the table lacks it.
     */
    private static ConvertBitrate toBitrate(int kbps) {
        int index = Arrays.binarySearch(ConvertStreamPara.bitrateValues, kbps);
        return new ConvertBitrate(index >= 0 ? index : 0x80000000 | kbps * 1024, kbps + "K");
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
