/*
 * Maps the hooks of XListViewActivity onto two methods: onCreate calls initData once, after the
 * base set-up, while both loadData and onRefresh run refresh, whose body here is empty. The
 * set-Enabled methods and setOnItemClickListener are plain renames of the base class calls.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.os.Bundle;
import android.widget.AdapterView;

/**
 * List screen of the older pickers (FLGetCityActivity, FLGetSkillActivity), on XListViewActivity:
 * subclasses fill the list in initData and call onLoadComplete once it is shown; refresh loads
 * it again (pull to refresh, retry).
 */
public class BaseListActivity extends XListViewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so anything the base class sets up there is ready before the
		// list is built.
		initData();
	}

	/** Builds the list; subclasses call super first. */
	public void initData() {
	}

	/** Loads the list again. */
	public void refresh() {
	}


	public void setRefreshEnabled(boolean enabled) {
		setPullRefreshEnabled(enabled);
	}

	public void setLoadMoreEnabled(boolean enabled) {
		setPushLoadEnabled(enabled);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		setItemClickListener(listener);
	}

	/** The list is filled: shows it in place of the loading state. */
	@Override
	public void onLoadComplete() {
		showContent();
	}

	@Override
	public void loadData() {
		refresh();
	}

	@Override
	public void onRefresh(int firstVisibleItem, int totalItemCount) {
		// The two int arguments are ignored, so a pull always reloads the whole list.
		refresh();
	}
}
