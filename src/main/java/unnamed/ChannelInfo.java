package unnamed;

/** The screen that opened a channel list and is given what is chosen there. */
public interface ChannelInfo {
}
