package unnamed;

import com.mcu.iVMS.entity.channel.LocalChannel;

/** Switches a local channel to the stream of the chosen quality (0 main/clear, 1 sub/fluent). */
public interface ChannelQualityChecker {
    boolean checkQuality(LocalChannel channel, int streamType);
}
