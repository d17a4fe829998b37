/*
 * Builds the search popup when the slide-up animation ends and shows it at the top of the screen.
 * The popup is built only once; later openings reuse the same PopupWindow, EditText and result
 * list. The background, cancel and search-layout views all get searchPopupClickListener, which
 * decides whether a click closes the popup. The list uses the activity's searchAdapter, and typing
 * feeds searchTextWatcher.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renlalia.lawyerassistant.R;

class CursorSearchAnimationListener implements Animation.AnimationListener {
	final CursorSearchOpenListener	outer;



	CursorSearchAnimationListener(final CursorSearchOpenListener outer)
	{
		this.outer = outer;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// A null searchPopup is the only sign that the views have not been inflated yet, so this
		// branch runs once per activity.
		if (outer.activity.searchPopup == null)
		{
			// 显示弹窗
			outer.activity.searchView = LayoutInflater.from(outer.activity).inflate(R.layout.cursor_search_layout, null);
			outer.activity.searchListView = (ListView) outer.activity.searchView.findViewById(R.id.search_listview);
			outer.activity.cancelView = outer.activity.searchView.findViewById(R.id.cancle_tv);
			outer.activity.searchInput = (EditText) outer.activity.searchView.findViewById(R.id.search_input);
			outer.activity.searchView.setOnClickListener(outer.activity.searchPopupClickListener);
			outer.activity.cancelView.setOnClickListener(outer.activity.searchPopupClickListener);
			outer.activity.searchView.findViewById(R.id.search_layout).setOnClickListener(outer.activity.searchPopupClickListener);
			outer.activity.searchListView.setOnItemClickListener(outer.activity.searchItemClickListener);
			outer.activity.searchListView.setAdapter(outer.activity.searchAdapter);
			outer.activity.searchInput.addTextChangedListener(outer.activity.searchTextWatcher);

			// A full-screen, focusable, outside-touchable popup with INPUT_METHOD_NEEDED lets the
			// search input take focus and bring up the soft keyboard.
			outer.activity.searchPopup = new PopupWindow(
					outer.activity.searchView,
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			outer.activity.searchPopup.setOutsideTouchable(true);
			outer.activity.searchPopup.setFocusable(true);
			outer.activity.searchPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			outer.activity.searchPopup.setOnDismissListener(outer.activity.dismissListener);
		}
		// Shown on every animation end, whether the popup was just built or reused.
		outer.activity.searchPopup.showAtLocation(outer.activity.rootView,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);

		outer.activity.searchPopup.update();
	}
}
