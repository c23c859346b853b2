/*
 * Builds fisheye sub-ports for a FishEyeManager on a worker thread, using the mode, correction
 * type and holders that the manager stored beforehand. It holds the manager's lock so that
 * setFecMode and holder releases cannot change the slots partway through creation.
 */
package unnamed;

import com.videogo.util.LogUtil;

import org.MediaPlayer.PlayM4.Player;

final class SubPortCreateTask implements Runnable {
	final FishEyeManager manager;

	SubPortCreateTask(FishEyeManager m) {
		manager = m;
	}

	public void run() {
		synchronized (manager) {
			// Checked again under the lock, since the state may have changed after setFecMode
			// queued this task.
			if (manager.playerSubPorts[0] == -1
					&& manager.fecSurfaceHolders[0] != null) {
				LogUtil.debugLog(FishEyeManager.logTag, "createFECSubPorts mFECCorrectType:"
						+ manager.fecCorrectType);

				// Type 0 fills all four slots, types 1 and 2 fill only slot 0, and any other type
				// creates nothing.
				switch (manager.fecCorrectType) {
				case 0:
					// 四个分窗，各自对准画面的一个象限
					for (int i = 0; i < manager.playerSubPorts.length; i++) {
						manager.playerSubPorts[i] = manager.playerWrapper.createFecSubPort(manager.surfaceViewProvider.getSurfaceView(),
                                manager.fecMode, manager.fecCorrectType, manager.fecSurfaceHolders[i]);
						float ptzX;
						float ptzY;
						// Slot 0 aims at (0.3, 0.3), slot 1 at (0.7, 0.3), slot 2 at (0.3, 0.7)
						// and slot 3 at (0.7, 0.7), one point in each quadrant of the picture.
						if (i == 0) {
							ptzX = 0.3f;
							ptzY = 0.3f;
						} else if (i == 1) {
							ptzX = 0.7f;
							ptzY = 0.3f;
						} else if (i == 2) {
							ptzX = 0.3f;
							ptzY = 0.7f;
						} else if (i == 3) {
							ptzX = 0.7f;
							ptzY = 0.7f;
						} else {
							ptzX = 0.5f;
							ptzY = 0.5f;
						}
						Player.PTZ_PARAM ptzParam = new Player.PTZ_PARAM();
						ptzParam.ptzPositionX = ptzX;
						ptzParam.ptzPositionY = ptzY;
						Player.CYCLE_PARAM cycleParam = new Player.CYCLE_PARAM();
						cycleParam.radiusLeft = 0.0F;
						cycleParam.radiusRight = 0.0F;
						cycleParam.radiusTop = 0.0F;
						cycleParam.radiusBottom = 0.0F;
						Player.FISHEYE_PARAM fecParam = new Player.FISHEYE_PARAM();
						fecParam.updateType = 8;
						fecParam.zoom = 0.0F;
						fecParam.wideScanOffset = 0.0F;
						fecParam.ptzParam = ptzParam;
						fecParam.cycleParam = cycleParam;
                        // The PTZ position is applied right after each sub-port is created, using
                        // the id just stored for that slot.
                        manager.playerWrapper.setFecParam(manager.surfaceViewProvider.getSurfaceView(), manager.playerSubPorts[i],
								fecParam);
					}

					break;
				case 1:
				case 2:
                    manager.playerSubPorts[0] = manager.playerWrapper.createFecSubPort(manager.surfaceViewProvider.getSurfaceView(), manager.fecMode,
                            manager.fecCorrectType, manager.fecSurfaceHolders[0]);
					break;
				}
			} else {
				LogUtil.warnLog(FishEyeManager.logTag, "createFECSubPorts mPlayerSubPorts"
						+ manager.playerSubPorts[0] + ",mFecSurfaceHolders:"
						+ manager.fecSurfaceHolders[0]);
			}
		}
	}
}
