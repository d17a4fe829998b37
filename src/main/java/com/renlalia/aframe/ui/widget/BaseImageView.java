/*
 * ImageView that clips its own drawing to a mask drawable. The setters load masks from resources
 * and redraw; drawableStateChanged redraws when the pressed state changes; onDraw picks the
 * pressed mask when pressed and set, else the normal one, and blends the image with it in
 * offscreen layers.
 */
package com.renlalia.aframe.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 遮罩图片：the image is drawn only where the mask drawable is opaque (a chat bubble shape, for
 * example). While pressed, the pressed mask is used instead, if one is set.
 */
public class BaseImageView extends ImageView {

	private Drawable maskDrawable;
	private Drawable pressedMaskDrawable;
	private final Paint maskPaint = new Paint();

	public BaseImageView(Context context) {
		super(context);
		init();
	}

	public BaseImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// DST_IN keeps the pixels already drawn (the image) only where the incoming layer (the
		// mask) has alpha, scaled by that alpha.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
	}

	public void setMaskResource(int resId) {
		// Resource id 0 clears the mask, and onDraw then draws the plain image.
		maskDrawable = resId == 0 ? null : getResources().getDrawable(resId);
		invalidate();
	}

	public void setPressedMaskResource(int resId) {
		pressedMaskDrawable = resId == 0 ? null : getResources().getDrawable(resId);
		invalidate();
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		// The mask to use depends on the pressed state.
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable mask = isPressed() && pressedMaskDrawable != null ? pressedMaskDrawable : maskDrawable;
		int w = getWidth();
		int h = getHeight();
		// With no mask, or before layout when the size is zero, there is nothing to clip against,
		// so the normal drawing is used.
		if (mask == null || w == 0 || h == 0) {
			super.onDraw(canvas);
			return;
		}
		// The image goes into a layer, then the mask keeps only the pixels it covers.
		int layer = canvas.saveLayer(0, 0, w, h, null);
		super.onDraw(canvas);
		// The second layer carries maskPaint, so when it is restored its content, the mask, is
		// combined with the image below by DST_IN.
		int maskLayer = canvas.saveLayer(0, 0, w, h, maskPaint);
		// The mask is stretched over the whole view on every draw, so it follows size changes.
		mask.setBounds(0, 0, w, h);
		mask.draw(canvas);
		canvas.restoreToCount(maskLayer);
		canvas.restoreToCount(layer);
	}
}
