/*
 * Pull-down refresh header that wraps an inflated layout holding a hint text and a progress view.
 * setState shows the text in the normal and ready states and the progress view while loading, and
 * ignores repeated calls with the same state. A parent list can stretch or collapse the header
 * through the container's bottom margin and its height. showText and showProgress toggle the two
 * views without touching the stored state.
 */
package com.renlalia.aframe.ui.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 类说明：下拉刷新头部
 **/
public class XListViewHeader extends LinearLayout {

    /** 正常状态 */
    public static final int STATE_NORMAL = 0;
    /** 准备状态 */
    public static final int STATE_READY = 1;
    /** 加载中状态 */
    public static final int STATE_LOADING = 2;

    /**旋转动画时间*/
    private final int rotateDuration = 180;
    /**显示容器*/
    private View container;
    /**显示进度图片*/
    private View progressView;
    /**提示文本*/
    private TextView hintText;
    /**上拉滚动时图标向上旋转动画*/
    private Animation rotateUpAnim;
    /**下拉滚动时图标向下旋转动画*/
    private Animation rotateDownAnim;
    /**当前刷新状态*/
    private int state = STATE_NORMAL;


    public XListViewHeader(Context context) {
        super(context);
        initView(context);
    }

    /**
     * <constructor 描述: 构造方法>
     * @param context
     * @param attrs 
     */
    public XListViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    
    /**
     * 方法说明：设置刷新状态
     * @param state
     **/
    public void setState(int state) {
        // Repeated calls are ignored, so text and visibility change only on a real state change.
        if (state == this.state) {
            return;
        }
        
        // INVISIBLE keeps both views' layout space, so switching states does not shift the header;
        // showText and showProgress use GONE instead, which frees that space.
        if (state == STATE_LOADING) {
            //显示进度
        	progressView.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.INVISIBLE);
        } else {
            //显示文本，隐藏进度
        	hintText.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.INVISIBLE);
        }
        
        switch(state){
        case STATE_NORMAL:
        	hintText.setText(com.renlalia.resources.R.string.header_hint_normal);
            break;
        case STATE_READY:
            if (this.state != STATE_READY) {
            	hintText.setText(com.renlalia.resources.R.string.header_hint_ready);
            }
            break;
        case STATE_LOADING:

            break;
        default:
        }
        
        // Recorded after the switch so that the comparison inside it still sees the old state.
        this.state = state;
    }
    
    /**
     * 方法说明：设置底部间距
     * @param height
     **/
    public void setBottomMargin(int height) {
        // Negative values are ignored rather than clamped: setBottomMargin(-10) leaves the
        // previous margin in place.
        if (height < 0) {
            return;
        }
        
        LayoutParams layoutParams = (LayoutParams)container.getLayoutParams();
        layoutParams.bottomMargin = height;
        container.setLayoutParams(layoutParams);
    }
    
    /**
     * 方法说明：获取底部间距
     * @return
     **/
    public int getBottomMargin() {
        // The cast holds because initView gave the container LinearLayout.LayoutParams before
        // adding it.
        LayoutParams layoutParams = (LayoutParams)container.getLayoutParams();
        return layoutParams.bottomMargin;
    }
    
    /**
     * 显示文本，隐藏进度
     */
    public void showText() {
    	hintText.setVisibility(View.VISIBLE);
    	progressView.setVisibility(View.GONE);
    }
    
    /**
     * 显示进度，隐藏文本
     */
    public void showProgress() {
    	hintText.setVisibility(View.GONE);
    	progressView.setVisibility(View.VISIBLE);
    }
    
    /**
     * 方法说明：隐藏控件
     **/
    public void hideContent() {
        // Height 0 collapses the container without changing its visibility; showContent restores
        // it to wrap_content.
        LayoutParams layoutParams = (LayoutParams)container.getLayoutParams();
        layoutParams.height = 0;
        container.setLayoutParams(layoutParams);
    }
    
    /**
     * 方法说明：显示控件
     **/
    public void showContent() {
        LayoutParams layoutParams = (LayoutParams)container.getLayoutParams();
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        container.setLayoutParams(layoutParams);
    }
    
    /**
     * 方法说明：初始化view
     * @param context
     **/
    private void initView(Context context) {
        container = LayoutInflater.from(context).inflate(com.renlalia.resources.R.layout.header_layout, null);
        // Params are set before addView, so later getLayoutParams calls always find
        // LinearLayout.LayoutParams with a height and bottomMargin to edit.
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(container);
        
        progressView = container.findViewById(com.renlalia.resources.R.id.header_progress);
        hintText = (TextView)container.findViewById(com.renlalia.resources.R.id.header_hint_text);
        
        // Half-turn rotation about the view's centre, held at its end angle by fillAfter.
        rotateUpAnim = new RotateAnimation(0.0f, 180.0f,
        		Animation.RELATIVE_TO_SELF, 0.5f,
        		Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnim.setDuration(rotateDuration);
        rotateUpAnim.setFillAfter(true);
        rotateDownAnim = new RotateAnimation(180.0f, 0.0f,
        		Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnim.setDuration(rotateDuration);
        rotateDownAnim.setFillAfter(true);
    }
}
