package unnamed;

/** A frame rate a recording can be converted to: its index in the device's table and its display name. */
public class ConvertFrameRate {
    public int index;
    public String name;

    public ConvertFrameRate(int index, String name) {
        this.index = index;
        this.name = name;
    }
}
