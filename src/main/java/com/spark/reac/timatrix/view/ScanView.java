/*
 * Draws the barcode scanner overlay, dimming everything outside the camera's framing rectangle.
 * With a result bitmap it draws that bitmap, semi-transparent, in the frame; without one it draws
 * eight corner bars and a horizontal scan line that moves down a few pixels on every frame. Each
 * onDraw first calls refreshSizes to copy both framing rects from the CameraPreview set through
 * setCameraPreview, and draws nothing until both are available. setCameraPreview also registers a
 * ScanViewCallback holding this view.
 */
package com.spark.reac.timatrix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import app.ui.widget.ScanViewCallback;

import com.journeyapps.barcodescanner.CameraPreview;
import com.journeyapps.barcodescanner.ViewfinderView;

public class ScanView extends ViewfinderView {
	/**
	 * Static, so each new instance overwrites it with its own display density.
	 */
	public static float density;
	/**
	 * Pixels the scan line moves down on each frame.
	 */
	private static final int SCAN_LINE_STEP = 5;
	public Bitmap scanBitmap;
	public int cornerLength;
	public int scanLinePosition = 0;
	public final Paint paint;
	public Rect previewFramingRect;
	public Rect framingRect;
	public CameraPreview cameraPreview;

	public ScanView(Context context , AttributeSet attrs){
		super(context, attrs);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		density = metrics.density;

		// Corner bar length of 20 dp; at density 3.0 this is 60 px.
		cornerLength = (int)( 20 * density);
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		refreshSizes();

		// Nothing is drawn until refreshSizes has copied both rects from the preview.
		if (framingRect == null || previewFramingRect == null) {
			return;
		}

		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// resultColor and maskColor are inherited from ViewfinderView; the mask uses the result
		// color once a bitmap is shown.
		paint.setColor(scanBitmap != null ? resultColor : maskColor);
		// The four rectangles cover the strips above, left of, right of and below the frame,
		// leaving the frame itself clear.
		canvas.drawRect(0, 0, width, framingRect.top, paint);
		canvas.drawRect(0, framingRect.top, framingRect.left,
				framingRect.bottom + 1, paint);
		canvas.drawRect(framingRect.right + 1, framingRect.top, width,
				framingRect.bottom + 1, paint);
		canvas.drawRect(0, framingRect.bottom + 1, width, height, paint);


		if (scanBitmap != null) {
			paint.setAlpha(160);
			canvas.drawBitmap(scanBitmap, null, framingRect, paint);
		} else {
			paint.setColor(Color.rgb(0,0xc7,0xff));
			// The corner bars sit outside the frame; with left 100, top 200 and cornerLength 60,
			// this top-left horizontal bar spans x 60 to 130 and y 160 to 180, and the next
			// vertical bar spans x 60 to 80 and y 160 to 230.
			canvas.drawRect(framingRect.left - 40, framingRect.top - 40,
					framingRect.left + cornerLength - 30, framingRect.top + 10 - 30, paint);
			canvas.drawRect(framingRect.left - 40, framingRect.top - 40, framingRect.left + 10 - 30, framingRect.top
					+ cornerLength - 30, paint);
			canvas.drawRect(framingRect.right - cornerLength + 30,
					framingRect.top - 40, framingRect.right + 40,
					framingRect.top + 10 - 30, paint);
			canvas.drawRect(framingRect.right - 10 + 30,
					framingRect.top - 40, framingRect.right + 40,
					framingRect.top + cornerLength - 30, paint);
			canvas.drawRect(framingRect.left - 40,
					framingRect.bottom - 10 + 30, framingRect.left + cornerLength - 30,
					framingRect.bottom + 40, paint);
			canvas.drawRect(framingRect.left - 40,
					framingRect.bottom - cornerLength + 30, framingRect.left + 10 - 30,
					framingRect.bottom + 40, paint);
			canvas.drawRect(framingRect.right - cornerLength + 30,
					framingRect.bottom - 10 + 30, framingRect.right + 40,
					framingRect.bottom + 40, paint);
			canvas.drawRect(framingRect.right - 10 + 30,
					framingRect.bottom - cornerLength + 30, framingRect.right + 40,
					framingRect.bottom + 40, paint);

			// The line wraps to the top once it reaches the frame height; with a 400 px frame it
			// is drawn at 5, 10, up to 395, then resets to 0.
			scanLinePosition += SCAN_LINE_STEP;
			if (scanLinePosition >= framingRect.bottom - framingRect.top) {
				scanLinePosition = 0;
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(0,0xc7,0xff));
			// A 2 px tall bar that reaches one pixel past each side of the frame.
			canvas.drawRect(framingRect.left - 1, framingRect.top + scanLinePosition - 1,
					framingRect.right + 1, framingRect.top + scanLinePosition + 1,
					paint);

			// Asks for another draw, which keeps the scan line moving only while no result bitmap
			// is set.
			invalidate();
		}
	}

	// Copies the current framing rects from the camera preview
	@Override
	public void refreshSizes() {
		if (cameraPreview == null) {
			return;
		}
		Rect framingRect = cameraPreview.getFramingRect();
		Rect framingRectInPreview = cameraPreview.getPreviewFramingRect();
		// The stored rects are replaced only when the preview returns both, so earlier values are
		// kept while either one is null.
		if (framingRect != null && framingRectInPreview != null) {
			this.framingRect = framingRect;
			previewFramingRect = framingRectInPreview;
		}
	}

	@Override
	public void setCameraPreview(CameraPreview view) {
		cameraPreview = view;
		cameraPreview.addStateListener(new ScanViewCallback(this));
	}

}
