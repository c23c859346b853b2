package unnamed;

/** A frame rate a stream can be converted to: its index in the device's list and its name. */
public class ConvertFrameRate {
    public int index;
    public String name;

    public ConvertFrameRate(int index, String name) {
        this.index = index;
        this.name = name;
    }
}
