/*
 * Shows a list of string maps with an alphabet bar along its side, a floating section title and a
 * search popup. setData copies the rows and builds an IndexedListAdapter, an IndexCursor and an
 * AlphabetIndexer on fromKey. It attaches the scroll, item-click and index-touch listeners only
 * when there are rows. Its fields are package-visible so the separate listener classes can share
 * state with it: currentSection for the highlighted letter, headerView for position offsets, and
 * searchPopup, which is built on first use.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlalia.aframe.util.DensityUtils;
import com.renlalia.lawyerassistant.R;

import java.util.ArrayList;
import java.util.Map;

public class CursorIndexActivity extends BaseActivity {
	FrameLayout					titleLayout;

	TextView					titleText;

	LinearLayout				indexerLayout;

	RelativeLayout				sectionToastLayout;

	TextView					sectionToastText;

	ListView					listView;

	/**
	 * Holds a copy of the rows last given to setData, in display order; item clicks and filterData
	 * both read it.
	 */
	ArrayList<Map<String, String>>	dataList			= new ArrayList<Map<String, String>>();

	AlphabetIndexer				indexer;

	/**
	 * Holds 27 characters; initViews creates one bar child per character in this order, so bar
	 * child i, section i and character i always match.
	 */
	String						indexChars			= "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

	View						headerView;

	int							sectionTopMargin;

	int							sectionToastMargin;

	/**
	 * -1 means no letter is marked yet; the scroll and touch listeners both update it.
	 */
	int							currentSection		= -1;

	private IndexedListAdapter	cursorAdapter;

	private String				fromKey;

	String						toKey;

	View						searchView;

	View						rootView;

	View						searchButton;

	View						cancelView;

	EditText					searchInput;

	float						searchButtonY;

	PopupWindow					searchPopup;

	private String[]			searchKeys;

	/**
	 * filterData refills it before notifying searchAdapter.
	 */
	ArrayList<Map<String, String>>	filteredList		= new ArrayList<Map<String, String>>();



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cursorindex_activity);
		initViews();
	}

	private void initViews()
	{
		indexerLayout = (LinearLayout) this.findViewById(R.id.indexer_layout);
		listView = (ListView) this.findViewById(R.id.cursorindex_list);
		listView.setVerticalScrollBarEnabled(false);

		titleLayout = (FrameLayout) this.findViewById(R.id.title_layout);
		titleText = (TextView) this.findViewById(R.id.title_text);
		sectionToastLayout = (RelativeLayout) this
				.findViewById(R.id.section_toast_layout);
		sectionToastText = (TextView) this
				.findViewById(R.id.section_toast_text);

		// Each label gets height 0 with weight 1, so the bar's height is split evenly; the touch
		// listener's y-to-letter math depends on that even split.
		for (int i = 0; i < indexChars.length(); i++)
		{
			TextView txt = new TextView(this);
			txt.setText(indexChars.charAt(i) + "");
			txt.setTextSize(14);
			txt.setGravity(Gravity.CENTER);

			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					28, 0, 1f);
			txt.setLayoutParams(param);
			txt.setPadding(4, 0, 2, 0);

			indexerLayout.addView(txt);
		}
		rootView = this.findViewById(R.id.root);
		searchButton = this.findViewById(R.id.search);
		searchButton.setOnClickListener(searchClickListener);

		// Converts 15 and 10 dip into pixels for the current screen density.
		sectionTopMargin = DensityUtils.dip2px(this, 15);
		sectionToastMargin = DensityUtils.dip2px(this, 10);

		// Runs last so subclasses overriding initTitleBar can use every view found above.
		initTitleBar();
	}

	/**
	 * Must be set before setData, which passes fromKey and toKey into the adapter and the cursor.
	 */
	public void setFromKey(String fromKey)
	{
		this.fromKey = fromKey;
	}

	public void setToKey(String toKey)
	{
		this.toKey = toKey;
	}

	public void setSearchKeys(String[] searchKeys)
	{
		this.searchKeys = searchKeys;
	}

	/**
	 * Rebuilds the adapter and indexer on each call; the indexer reads column 1 of the IndexCursor
	 * and uses indexChars as its sections.
	 */
	protected void setData(final ArrayList<Map<String, String>> dataList)
	{
		cursorAdapter = null;
		this.dataList.clear();
		this.dataList.addAll(dataList);
		cursorAdapter = new IndexedListAdapter(this, dataList, fromKey, toKey);
		IndexCursor cursor = new IndexCursor(cursorAdapter, fromKey);
		// Lets the activity manage the cursor's lifecycle.
		this.startManagingCursor(cursor);
		indexer = new AlphabetIndexer(cursor, 1, indexChars);
		cursorAdapter.setIndexer(indexer);
		// An empty or null list leaves the ListView without an adapter and the bar without its
		// touch listener.
		if (dataList != null && dataList.size() > 0)
		{
			listView.setAdapter(cursorAdapter);
			listView.setOnScrollListener(scrollListener);
			listView.setOnItemClickListener(itemClickListener);
			indexerLayout.setOnTouchListener(touchListener);
		}
	}

	/**
	 * 
	 * 滚动监听
	 */
	private AbsListView.OnScrollListener	scrollListener		= new CursorIndexScrollListener(
															this);

	protected void initTitleBar()
	{
	}

	/**
	 * 滑动索引监听
	 */
	private View.OnTouchListener		touchListener		= new CursorIndexTouchListener(
															this);

	private AdapterView.OnItemClickListener	itemClickListener	= new CursorIndexItemClickListener(
															this);

	protected void onItemSelected(Map<String, String> item)
	{
	}

	/**
	 * Hides the floating title while the header is on screen; the scroll listener shows it again
	 * once the header's top reaches the screen top.
	 */
	protected void addHeaderView(View headerView)
	{
		this.headerView = headerView;
		listView.addHeaderView(headerView);
		titleLayout.setVisibility(View.GONE);
	}

	private View.OnClickListener	searchClickListener		= new CursorSearchOpenListener(
															this);

	View.OnClickListener				searchPopupClickListener	= new CursorSearchDismissClickListener(
															this);

	AdapterView.OnItemClickListener			searchItemClickListener		= new SearchItemClickListener(
															this);

	PopupWindow.OnDismissListener			dismissListener				= new SearchPopupDismissListener(
															this);

	TextWatcher					searchTextWatcher			= new SearchTextWatcher(
															this);

	BaseAdapter					searchAdapter				= new SearchResultAdapter(
															this);

	ListView					searchListView;

	/**
	 * Gives the listener classes in this package a way to call the private hideSearchPopup.
	 */
	static boolean dismissSearchPopup(CursorIndexActivity activity)
	{
		return activity.hideSearchPopup();
	}

	/**
	 * Returns true only when a showing popup was dismissed, which lets onBackPressed treat that
	 * back press as handled.
	 */
	private boolean hideSearchPopup()
	{
		if (searchPopup != null && searchPopup.isShowing())
		{
			searchPopup.dismiss();
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed()
	{
		// 清除搜索框状态
		if (!hideSearchPopup())
			super.onBackPressed();
	}

	/**
	 * Keeps an item when any of its searchKeys values starts with str, and the break adds each
	 * item at most once; for example "Li" matches "Lin" but not "Ali", and an empty str matches
	 * every item. With no searchKeys or no rows it returns at once and leaves filteredList as it
	 * was.
	 */
	public synchronized void filterData(String str)
	{
		if (searchKeys == null || dataList.size() == 0)
			return;
		filteredList.clear();
		for (Map<String, String> item : dataList)
		{
			for (String key : searchKeys)
			{
				String val = item.get(key);
				int index = val.indexOf(str);
				if (index == 0)
				{
					filteredList.add(item);
					break;
				}
			}
		}
		searchAdapter.notifyDataSetChanged();
	}
}
