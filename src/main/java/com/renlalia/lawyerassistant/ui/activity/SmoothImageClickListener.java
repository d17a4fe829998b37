/*
 * Click handler that, on any tap of the view it is attached to, asks SmoothImageActivity to close
 * with its animation.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.view.View;

class SmoothImageClickListener implements android.view.View.OnClickListener {
    final SmoothImageActivity smoothImageActivity;
    SmoothImageClickListener(SmoothImageActivity smoothImageActivity)
    {
        this.smoothImageActivity = smoothImageActivity;
    }

    @Override
    public void onClick(View view)
    {
        smoothImageActivity.closeWithAnimation();
    }
}
