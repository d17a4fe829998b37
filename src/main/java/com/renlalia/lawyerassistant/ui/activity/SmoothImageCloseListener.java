/*
 * Listens to the image view's state changes and finishes SmoothImageActivity only when state 2 is
 * reported; every other state is ignored.
 */
package com.renlalia.lawyerassistant.ui.activity;

class SmoothImageCloseListener implements com.renlalia.aframe.bitmap.SmoothImageView.BitmapStateListener {
    final SmoothImageActivity smoothImageActivity;

    SmoothImageCloseListener(SmoothImageActivity smoothImageActivity)
    {
        this.smoothImageActivity = smoothImageActivity;
    }

    @Override
    public void onStateChanged(int i)
    {
        if(i == 2)
            smoothImageActivity.finish();
    }
}
