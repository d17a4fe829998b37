/*
 * Draws a drawable resource inline in text, loading it lazily from the context's resources. For
 * baseline alignment it centres the drawable in the line box, shifted up by verticalOffset. draw
 * reaches the drawable through a weak reference that falls back to getDrawable, which also holds
 * it in a field after the first load.
 */
package com.renlalia.aframe.ui.widget.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

class EmojiSpan extends DynamicDrawableSpan {

	private Drawable drawable;
	private final Context context;
	private final int resourceId;
	private final int index;
	private int startOffset;
	private int endOffset;
	private int verticalOffset;
	private final int sourceIndex;

	private WeakReference<Drawable> cachedDrawable;

	public EmojiSpan(Context context, int resourceId, int index, int sourceIndex) {
		// use 1 = ALIGN_BASELINE for the face icon
		super(1);
		this.context = context;
		this.resourceId = resourceId;
		this.index = index;
		this.startOffset = index;
		this.endOffset = index;
		this.sourceIndex = sourceIndex;
	}

	@Override
	public Drawable getDrawable() {
		if (drawable == null) {
			try {
				// Bounds are set once, to the intrinsic size; draw reads them to get the
				// drawable's height.
				drawable = context.getResources().getDrawable(resourceId);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			} catch (Exception e) {

			}
		}
		return drawable;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getCachedDrawable();
		canvas.save();

		// Bottom alignment: bottom 60 with a drawable 40 high gives transY 20.
		int transY = bottom - b.getBounds().bottom;
		if (mVerticalAlignment == DynamicDrawableSpan.ALIGN_BASELINE) {
			// center the drawable vertically within the line
			transY = ((bottom - top) / 2 + top - ((b.getBounds().bottom - b.getBounds().top) / 2) - verticalOffset);
		}

		// With top 0, bottom 60, a drawable 40 high and verticalOffset 0, the baseline case gives
		// 30 - 20 = 10, leaving 10 pixels above and below.
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}

	private Drawable getCachedDrawable() {
		// The weak reference is refilled whenever it has been cleared.
		if (cachedDrawable == null || cachedDrawable.get() == null) {
			cachedDrawable = new WeakReference<Drawable>(getDrawable());
		}
		return cachedDrawable.get();
	}

}
