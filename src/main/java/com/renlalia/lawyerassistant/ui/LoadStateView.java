/*
 * Switches a RelativeLayout among loading, error and empty displays by toggling a progress bar, an
 * image, a tip text and a retry button. The four children are looked up once in onFinishInflate,
 * so the show methods and setRetryListener only have an effect after inflation. Each child is
 * null-checked, so a layout lacking any of them still drives the ones it has. Only the error state
 * shows the retry button.
 */
package com.renlalia.lawyerassistant.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;

public class LoadStateView extends RelativeLayout {

    private ProgressBar loadingBar;
    private ImageView errorImage;
    private TextView tipText;
    private Button retryButton;

    public LoadStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs after the XML children exist; before this, every field is null and the other methods
     * silently do nothing.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingBar = (ProgressBar) findViewById(R.id.loading_bar);
        errorImage = (ImageView) findViewById(R.id.loaderor_img);
        tipText = (TextView) findViewById(R.id.load_tip_tv);
        retryButton = (Button) findViewById(R.id.retry_btn);
    }

    public void showLoading() {
        if (loadingBar != null)
            loadingBar.setVisibility(View.VISIBLE);
        if (errorImage != null)
            errorImage.setVisibility(View.GONE);
        if (tipText != null)
            tipText.setText(R.string.loading);
        if (retryButton != null)
            retryButton.setVisibility(View.GONE);
    }

    /**
     * A null tip falls back to R.string.loaderror. The image is set to error_state on each call
     * because showEmpty reuses the same ImageView with a different drawable.
     */
    public void showError(String loadErrorTip) {
        if (loadingBar != null)
            loadingBar.setVisibility(View.GONE);
        if (errorImage != null) {
            errorImage.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.drawable.error_state);
        }
        if (tipText != null) {
            if (loadErrorTip == null) {
                loadErrorTip = getResources().getString(R.string.loaderror);
            }
            tipText.setText(loadErrorTip);
        }
        if (retryButton != null)
            retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * Shares the error ImageView but with empty_state, and keeps retry hidden, so the empty state
     * offers no retry. A null tip falls back to the fixed literal below.
     */
    public void showEmpty(String emptyTip) {
        if (loadingBar != null)
            loadingBar.setVisibility(View.GONE);
        if (errorImage != null) {
            errorImage.setVisibility(View.VISIBLE);
            errorImage.setImageResource(R.drawable.empty_state);
        }
        if (tipText != null) {
            if (emptyTip == null) {
                emptyTip = "暂时没有内容，赶紧去创建数据吧！";
            }
            tipText.setText(emptyTip);
        }
        if (retryButton != null)
            retryButton.setVisibility(View.GONE);
    }

    /**
     * Must be called after inflation; an earlier call finds retryButton null and drops the
     * listener.
     */
    public void setRetryListener(View.OnClickListener listener) {
        if (retryButton != null)
            retryButton.setOnClickListener(listener);
    }
}
