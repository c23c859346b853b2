package unnamed;

import android.view.SurfaceView;

/** The view side of a live-view window, driven by its player. */
public interface ViewAgent extends SurfaceViewProvider {

    /** The surface the player renders the window's picture on. */
    SurfaceView getSurfaceView();
}
