/*
 * Animates a full-size ImageView between a start rectangle given in screen coordinates and its own
 * laid-out bounds, by scaling from a top-left pivot and translating. Enter and exit both go
 * through animate, which drives applyProgress from 0 to 1 or back and reports the end state to the
 * listener. setStartRect must be called first, or the view goes straight to full size. An enter
 * requested before layout is remembered in pendingEnter and started from onLayout.
 */
package com.renlalia.aframe.bitmap;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 全屏图片，进入时从起始矩形（通常是列表中的缩略图位置）放大到全屏，退出时缩回起始矩形。
 * 进入动画结束时回调状态 1，退出动画结束时回调状态 2（没有可播放的动画时也回调 2）。
 */
public class SmoothImageView extends ImageView {

	public static final int STATE_ENTERED = 1;
	public static final int STATE_EXITED = 2;

	private static final long DURATION = 300;

	public interface BitmapStateListener {
		void onStateChanged(int state);
	}

	private int startWidth;
	private int startHeight;
	private int startX;
	private int startY;
	/**
	 * Set when an enter is requested while the view has no size; cleared when onLayout starts that
	 * animation or when an exit is requested.
	 */
	private boolean pendingEnter;
	private BitmapStateListener stateListener;
	/**
	 * Only the latest animator is kept, so that a new animation can cancel the one still running.
	 */
	private ValueAnimator animator;

	public SmoothImageView(Context context) {
		super(context);
	}

	public SmoothImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 起始矩形：宽、高及在屏幕上的左上角位置
	 */
	public void setStartRect(int width, int height, int x, int y) {
		this.startWidth = width;
		this.startHeight = height;
		this.startX = x;
		this.startY = y;
	}

	public void setStateListener(BitmapStateListener listener) {
		this.stateListener = listener;
	}

	/**
	 * 进入动画；视图还没有尺寸时，等布局完成后开始
	 */
	public void startEnterAnimation() {
		if (getWidth() == 0 || getHeight() == 0) {
			pendingEnter = true;
			return;
		}
		animate(0f, 1f, STATE_ENTERED);
	}

	public void startExitAnimation() {
		pendingEnter = false;
		// With no size or no start rectangle there is nothing to shrink toward, so the view is
		// reset to full size and STATE_EXITED is reported at once.
		if (getWidth() == 0 || getHeight() == 0 || startWidth <= 0 || startHeight <= 0) {
			applyProgress(1f);
			notifyState(STATE_EXITED);
			return;
		}
		animate(1f, 0f, STATE_EXITED);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (pendingEnter && getWidth() > 0 && getHeight() > 0) {
			pendingEnter = false;
			animate(0f, 1f, STATE_ENTERED);
		}
	}

	private void animate(float from, float to, final int endState) {
		// Cancelling the previous animator first stops two animators from writing scale and
		// translation at the same time.
		if (animator != null)
			animator.cancel();
		if (startWidth <= 0 || startHeight <= 0) {
			// 没有起始矩形，直接到终点
			applyProgress(to);
			notifyState(endState);
			return;
		}
		animator = ValueAnimator.ofFloat(from, to);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				applyProgress((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			// ValueAnimator calls onAnimationEnd after onAnimationCancel, so this flag keeps a
			// cancelled run from reporting its end state.
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled)
					notifyState(endState);
			}
		});
		// The view is set to the from state immediately, rather than waiting for the first
		// animation frame.
		applyProgress(from);
		animator.start();
	}

	/**
	 * progress 0 为起始矩形，1 为全屏
	 */
	private void applyProgress(float progress) {
		int w = getWidth();
		int h = getHeight();
		if (w == 0 || h == 0 || startWidth <= 0 || startHeight <= 0) {
			setScaleX(1f);
			setScaleY(1f);
			setTranslationX(0f);
			setTranslationY(0f);
			return;
		}
		int[] location = new int[2];
		getLocationOnScreen(location);
		// The scale factors map the view onto the start rectangle at progress 0; with a 200-pixel
		// start width and a 1000-pixel view, sx is 0.2, and at progress 0.5 the scale is 0.6.
		float sx = startWidth / (float) w;
		float sy = startHeight / (float) h;
		// A top-left pivot keeps the scaled view's corner at the translated position, so
		// translation alone places it on the start rectangle.
		setPivotX(0f);
		setPivotY(0f);
		setScaleX(sx + (1f - sx) * progress);
		setScaleY(sy + (1f - sy) * progress);
		// The on-screen location already includes the current translation, so adding it back gives
		// the untranslated position. The offset to startX then shrinks linearly: startX 100 with
		// an untranslated left of 0 gives 100 at progress 0 and 0 at progress 1.
		setTranslationX((startX - location[0] + getTranslationX()) * (1f - progress));
		setTranslationY((startY - location[1] + getTranslationY()) * (1f - progress));
	}

	private void notifyState(int state) {
		if (stateListener != null)
			stateListener.onStateChanged(state);
	}
}
