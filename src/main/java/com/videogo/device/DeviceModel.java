package com.videogo.device;

/** Device model families that the app tells apart. */
public enum DeviceModel {
    OTHER, DVR, NVR, N1, R1, R2, X2, X3, D1, X4_108P, X4_116P, X5_104T, X5_108T, X5_116T;

    /** Whether the model is a camera rather than a recorder (DVR, NVR and the N and X series). */
    public boolean isCamera() {
        return this == OTHER || this == R1 || this == R2 || this == D1;
    }
}
