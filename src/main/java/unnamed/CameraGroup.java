package unnamed;

/** The group of cloud cameras in the playback channel list. */
public class CameraGroup extends ChannelGroup {
}
