/*
 * Shows a horizontal row of toggle buttons, one per item, each tied to a content view shown in a
 * single shared PopupWindow dropped below the row. setItems builds the buttons and wraps each
 * content view. A button click records the selected button and index on this menu and calls show,
 * which creates the popup on first use and then opens, closes or switches it depending on the
 * button's checked state. Switching from one open item to another dismisses the popup with this
 * menu as its dismiss listener, and onDismiss reopens the popup with the new item's content.
 * Clicking inside a content wrapper calls hide.
 */
package com.renlalia.aframe.ui.widget.dropdown;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.renlalia.aframe.util.DeviceUtils;
import com.renlalia.res.R;

import java.util.ArrayList;

public class DropdownMenu extends LinearLayout implements PopupWindow.OnDismissListener {
	private PopupWindow popupWindow;
	private ArrayList<String> items = new ArrayList<String>();
	private ArrayList<View> contentViews = new ArrayList<View>();
	private ArrayList<ToggleButton> buttons = new ArrayList<ToggleButton>();
	private Context context;
	private int screenWidth, screenHeight;

	/**
	 * Package-private so that SelectClickListener can read and write the selection state directly.
	 */
	ItemClickListener itemClickListener;
	ToggleButton selectedButton;
	int selectedIndex;

	public DropdownMenu(Context context) {
		super(context);
		init(context);
	}

	@SuppressLint("NewApi")
	public DropdownMenu(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		init(context);
	}

	public DropdownMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public DropdownMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	//切换选项时，下拉窗关闭后重新显示选中项的内容
	@Override
	public void onDismiss() {
		// Reopens the popup for the newly selected index once the previous one has been dismissed;
		// the listener is cleared afterwards so later dismissals, such as hide, do not reopen it.
		showAt(selectedIndex);
		
		popupWindow.setOnDismissListener(null);
	}

	public void setItems(ArrayList<String> items_src,
			ArrayList<View> contentViews_src) {
		// With a null context no buttons are built; items is indexed in step with
		// contentViews_src, so it needs at least as many entries.
		if (context != null) {
			
			LayoutInflater inflater = (LayoutInflater) (context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
			this.items = items_src;
			for (int i = 0; i < contentViews_src.size(); i++) {
				
				RelativeLayout rl_content = new RelativeLayout(context);
				// Each content view is shown at 60% of the screen height; for example, a 1920 px
				// screen gives 1152.
				int h = (int) (screenHeight * 0.6);
				if (contentViews_src.get(i) != null) {
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT, h);
					rl_content.addView(contentViews_src.get(i), lp);
					contentViews.add(rl_content);
					
					//关闭下拉窗
					rl_content.setOnClickListener(new HideClickListener(this));
				} else {
					// A null content view keeps its slot so indices still line up with the
					// buttons; showAt then shows nothing for that item.
					contentViews.add(null);
				}
				ToggleButton button = (ToggleButton) inflater.inflate(R.layout.dropdown_toggle_button,
						this, false);
				addView(button);
				buttons.add(button);
				// The tag stores the item index that SelectClickListener reads back as
				// selectedIndex.
				button.setTag(i);
				button.setText(this.items.get(i));
				button.setOnClickListener(new SelectClickListener(this));
			}

		}
	}

	public void setItemText(String text, int index) {
		// An index at or above the button count is ignored.
		if (index < buttons.size()) {
			buttons.get(index).setText(text);
		}

	}

	public void setItemEnabled(boolean enable, int index) {
		if (index < buttons.size()) {
			buttons.get(index).setEnabled(enable);
		}

	}

	/**
	 * Returns true only if a showing popup was dismissed, and also unchecks the selected button so
	 * that the button state matches.
	 */
	public boolean hide() {
		boolean r = false;
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			onHidden();
			if (selectedButton != null)
				selectedButton.setChecked(false);
			r = true;
		}
		return r;
	}
	
	public void setOnItemClickListener(ItemClickListener listener) {
		itemClickListener = listener;
	}
	
	private void init(Context context) {
		this.context = context;
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// Below SDK 13 the older Display getters are used; otherwise getSize fills a Point.
		if (DeviceUtils.getSdkVersion() < 13) {
			screenWidth = display.getWidth();
			screenHeight = display.getHeight();
		} else {
			Point size = new Point();
			display.getSize(size);
			screenWidth = size.x;
			screenHeight = size.y;
		}
		
		setOrientation(LinearLayout.HORIZONTAL);
	}
	
	private void onHidden() {
	}
	
	final void show() {
		// Created on first use with the selected item's content at full screen size; it is not
		// focusable, and outside touches are delivered to it.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(contentViews.get(selectedIndex),
					screenWidth, screenHeight);
			popupWindow.setAnimationStyle(R.style.popup_animation);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
			ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.popup_background));
			popupWindow.setBackgroundDrawable(dw);
		}

		// Checked and not showing opens the popup; checked while showing means another item was
		// picked, so the dismiss is routed through onDismiss to reopen it with the new content.
		if (selectedButton.isChecked()) {
			if (!popupWindow.isShowing()) {
				showAt(selectedIndex);
			} else {
				popupWindow.setOnDismissListener(this);
				popupWindow.dismiss();
				onHidden();
			}
		} else {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
				onHidden();
			}
		}
	}
	
	private void showAt(int index) {
		if (contentViews.get(index) != null) {
			// The content view is replaced only when it differs, before the popup is anchored
			// below this row with no offset.
			if (popupWindow.getContentView() != contentViews.get(index))
				popupWindow.setContentView(contentViews.get(index));
			popupWindow.showAsDropDown(this, 0, 0);
		}
	}

	public static interface ItemClickListener {
		void onClick(int position);
	}

}
