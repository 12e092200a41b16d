// Stand-in for CameraView's CameraListener (com.otaliastudios:cameraview 1.x API, not served here),
// written from the app's callers: told of each picture the CameraView captures.
package com.otaliastudios.cameraview;

public abstract class CameraListener {

    public abstract void onPictureTaken(byte[] jpeg);
}
