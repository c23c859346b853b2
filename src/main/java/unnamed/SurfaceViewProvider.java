package unnamed;

import android.view.SurfaceView;

/** Gives the surface a player draws on. */
public interface SurfaceViewProvider {
    SurfaceView getSurfaceView();
}
