package app.ui.widget;

import c.g.a.j_2;

import com.spark.reac.timatrix.view.ScanView;

public class ScanViewCallback implements j_2.a_2 {
    public final ScanView scanView;

    public ScanViewCallback(ScanView scanView) {
        this.scanView = scanView;
    }

    @Override
    public void fa() {

    }

    @Override
    public void a(Exception e) {

    }

    @Override
    public void lc() {

    }

    /**
     * Recomputes the framing rects before invalidating so the redraw uses the new geometry.
     */
    @Override
    public void C() {
        scanView.updateFramingRects();
        scanView.invalidate();
    }

    @Override
    public void kb() {

    }
}
