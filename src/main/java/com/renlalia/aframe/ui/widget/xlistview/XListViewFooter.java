/*
 * Footer view for a list. Its inflated content sits in a container that starts at zero height and
 * is grown by setVisibleHeight to reveal it. setState switches between normal, ready and loading,
 * showing either a rotating arrow or a progress bar with matching hint text. It compares the new
 * state with the stored one to choose which arrow animation to play. showLoading is a separate
 * mode that hides the arrow, the progress bar and the load-more layout and shows only the hint
 * progress.
 */
package com.renlalia.aframe.ui.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 类说明：
 * <ul>
 *     <li>
 *     	列表尾部视图
 *     </li>
 * </ul>
 **/
public class XListViewFooter extends LinearLayout {
	
    //普通状态
    public static final int STATE_NORMAL = 0;
    //准备状态
    public static final int STATE_READY = 1;
    //加载中状态
    public static final int STATE_LOADING = 2;

    
    private LinearLayout container;
    private LinearLayout loadMoreLayout;
    private ImageView arrowView;
    private ProgressBar loadingProgress;
    private ProgressBar hintProgress;
    private TextView hintText;
    
    /**
     * Last state applied by setState; it is read before being overwritten so that transitions
     * between states can be detected.
     */
    private int state = STATE_NORMAL;
    
    private boolean loading;

    /**旋转动画时间*/
    private final int rotateDuration = 180;
    /**上拉滚动时图标向上旋转动画*/
    private Animation rotateUpAnim;
    /**下拉滚动时图标向下旋转动画*/
    private Animation rotateDownAnim;

    public XListViewFooter(Context context) {
        super(context);
        initView(context);
    }

    public XListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 方法说明：初始化view
     * @param context
     **/
    private void initView(Context context) {
    	// Height 0 makes the footer start collapsed; setVisibleHeight later edits this same params
    	// object, which is a LinearLayout.LayoutParams, so the cast there succeeds.
    	LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
    	container = (LinearLayout) LayoutInflater.from(context).inflate(com.renlalia.resources.R.layout.footer_layout, null);
        addView(container, lp);
        setGravity(Gravity.BOTTOM);

        arrowView = (ImageView)findViewById(com.renlalia.resources.R.id.footer_arrow);
        hintText = (TextView)findViewById(com.renlalia.resources.R.id.footer_hint_text);
        loadingProgress = (ProgressBar)findViewById(com.renlalia.resources.R.id.footer_progress);
        hintProgress = (ProgressBar)findViewById(com.renlalia.resources.R.id.footer_hint_progress);
        loadMoreLayout = (LinearLayout)findViewById(com.renlalia.resources.R.id.footer_load_more_layout);

        // Half-turn rotation about the arrow's own centre; fillAfter holds the end angle once the
        // animation finishes, so the arrow stays flipped until rotateDownAnim turns it back.
        rotateUpAnim = new RotateAnimation(0.0f, -180.0f,
        		Animation.RELATIVE_TO_SELF, 0.5f,
        		Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnim.setDuration(rotateDuration);
        rotateUpAnim.setFillAfter(true);
        rotateDownAnim = new RotateAnimation(-180.0f, 0.0f,
        		Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnim.setDuration(rotateDuration);
        rotateDownAnim.setFillAfter(true);
    }

    /**
     * 方法说明：设置状态
     * @param state
     **/
    public void setState(int state) {
        if (state == this.state && loading) {
            loading = true;
            return;
        }
        
        //加载中隐藏箭头显示进度，其他状态显示箭头隐藏进度
        if (state == STATE_LOADING) {
        	arrowView.clearAnimation();
        	arrowView.setVisibility(View.INVISIBLE);
        	loadingProgress.setVisibility(View.VISIBLE);
        } else {
        	arrowView.setVisibility(View.VISIBLE);
        	loadingProgress.setVisibility(View.INVISIBLE);
        }
        
        switch(state){
        case STATE_NORMAL:
            // Only a READY to NORMAL change plays the turn-back animation; coming from LOADING,
            // the arrow's animation is simply cleared so it shows at its resting angle.
            if (this.state == STATE_READY) {
            	arrowView.startAnimation(rotateDownAnim);
            }
            if (this.state == STATE_LOADING) {
            	arrowView.clearAnimation();
            }
            hintText.setText(com.renlalia.resources.R.string.footer_hint_normal);
            break;
        case STATE_READY:
            // Clearing before starting makes the flip always begin at 0 degrees, whatever angle a
            // previous fillAfter animation left.
            if (this.state != STATE_READY) {
            	arrowView.clearAnimation();
            	arrowView.startAnimation(rotateUpAnim);
            	hintText.setText(com.renlalia.resources.R.string.footer_hint_ready);
            }
            break;
        case STATE_LOADING:
        	hintText.setText(com.renlalia.resources.R.string.footer_hint_loading);
            break;
        default:
        }
        
        // Stored last, because the switch above must still see the previous state to pick the
        // right animation.
        this.state = state;
    }
    
    /**
     * 方法说明：设置控件可见高度
     * <p>
     *     可以用于控制frame显示高度
     * </p>
     * @param height
     **/
    public void setVisibleHeight(int height) {
        // Negative heights are clamped rather than passed to the layout, e.g. -15 becomes 0 and
        // the footer is fully collapsed.
        if (height < 0) {
            height = 0;
        }
        
        LayoutParams lp = (LayoutParams)container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }
    
    /**
     * 方法说明：获取控件可见高度
     * <p>
     *     可以用于控制frame显示高度
     * </p>
     * @return
     **/
    public int getVisibleHeight() {
        // Returns the laid-out height, which can differ from a value just given to
        // setVisibleHeight until the next layout pass runs.
        return container.getHeight();
    }

    /**
     * 显示渐变等待
     */
    public void showLoading(){
        // Each view is checked for null because findViewById returns null when the inflated layout
        // has no view with that id.
        if(loadMoreLayout!=null){
            loadMoreLayout.setVisibility(GONE);
        }
        if(arrowView!=null){
            arrowView.setVisibility(GONE);
        }
        if(loadingProgress!=null){
            loadingProgress.setVisibility(GONE);
        }
        if(hintProgress!=null){
            hintProgress.setVisibility(VISIBLE);
        }
    }
    
}
