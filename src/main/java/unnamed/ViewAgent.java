package unnamed;

/** The view side of a live-view window, driven by its player. */
public interface ViewAgent {
}
