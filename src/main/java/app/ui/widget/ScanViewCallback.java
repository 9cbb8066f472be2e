/*
 * Listens to camera preview state changes and acts only once the preview size is known, making the
 * scan view recompute its sizes and redraw; every other state event is ignored.
 */
package app.ui.widget;

import com.journeyapps.barcodescanner.CameraPreview;

import com.spark.reac.timatrix.view.ScanView;

public class ScanViewCallback implements CameraPreview.StateListener {
    public final ScanView scanView;

    public ScanViewCallback(ScanView scanView) {
        this.scanView = scanView;
    }

    @Override
    public void previewStarted() {

    }

    @Override
    public void cameraError(Exception e) {

    }

    @Override
    public void previewStopped() {

    }

    @Override
    public void previewSized() {
        scanView.refreshSizes();
        scanView.invalidate();
    }

    @Override
    public void cameraClosed() {

    }
}
