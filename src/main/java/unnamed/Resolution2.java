package unnamed;

/** The size in pixels of the picture a player decodes. */
public class Resolution2 {

    public int width;
    public int height;

    public Resolution2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
