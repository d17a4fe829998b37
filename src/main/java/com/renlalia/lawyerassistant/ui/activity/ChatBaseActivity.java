/*
 * Base screen for chat-style pages: it wires a bottom-anchored message list, a load-state
 * placeholder and an input box. It keeps two flags, firstLoad and loading, across load callbacks.
 * The first load swaps the placeholder for the list, and later loads only finish the list's
 * loading indicator. Subclasses fill in the empty hooks onRefreshHook, onRefresh, onLoadMore and
 * sendMsg; a retry tap reaches onRefreshHook through ChatRetryClickListener and onRetry.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renlalia.aframe.ui.widget.xlistview.XChatListView;
import com.renlalia.aframe.ui.widget.xlistview.XListViewListener;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.ui.LoadStateView;

public class ChatBaseActivity extends BaseActivity implements XListViewListener {
	protected int				pageSize	= 10;

	public XChatListView		chatListView;

	protected LoadStateView		loadStateView;

	protected EditText			inputEdit;

	protected boolean			loading;

	/**
	 * Stays true until onLoadSuccess or onLoadError runs, so only the first outcome changes what
	 * the placeholder shows.
	 */
	protected boolean			firstLoad	= true;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.chat_activity);
		this.initTitleBar();
	}

	/**
	 * Subclasses that override this must still look up these views, because every helper below
	 * reads the fields it sets.
	 */
	protected void initTitleBar()
	{
		loadStateView = (LoadStateView) this.findViewById(R.id.loadingStateBox);
		inputEdit = (EditText) this.findViewById(R.id.chat_input);
		chatListView = (XChatListView) findViewById(R.id.chat_listview);
		if (chatListView != null)
		{
			chatListView.setDivider(null);
			chatListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			chatListView.setCacheColorHint(getResources().getColor(
					android.R.color.transparent));
			// Always-scroll transcript mode keeps the newest row in view whenever the adapter adds
			// rows.
			chatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			// Both pull gestures start off; setPullEnabled can turn pull-to-refresh back on later.
			chatListView.setPullRefreshEnable(false);
			chatListView.setPullLoadEnable(false);
			chatListView.setListViewListener(this);
		}
		if (loadStateView != null)
		{
			loadStateView.setRetryListener(new ChatRetryClickListener(this));
		}
		// Passes the activity's current title back through setTitle once the views exist.
		this.setTitle(getTitle().toString());
	}

	@Override
	public void onRefresh(int firstVisibleItem, int totalItemCount) {
	}

	@Override
	public void onLoadMore(int scrollState, int count) {
	}

	public void addTopView(View topView)
	{
		if (topView != null)
		{
			// Layouts without top_content_lt ignore the view; when the container exists it becomes
			// visible and the view is appended at full width and its own height.
			if (findViewById(R.id.top_content_lt) != null)
			{
				findViewById(R.id.top_content_lt).setVisibility(View.VISIBLE);
				((LinearLayout) findViewById(R.id.top_content_lt))
						.addView(
								topView,
								new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.FILL_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT));
			}
		}
	}

	public void setListAdapter(BaseAdapter listAdapter)
	{
		if (chatListView != null)
		{
			chatListView.setAdapter(listAdapter);
		}
	}

	public void onLoadSuccess()
	{
		// The placeholder is hidden and the list shown only on the first success; later successes
		// leave visibility alone.
		if (firstLoad)
		{
			if (loadStateView != null)
				loadStateView.setVisibility(View.GONE);
			if (chatListView != null)
				chatListView.setVisibility(View.VISIBLE);
		}
		firstLoad = false;
		loading = false;
		if (chatListView != null)
			chatListView.finishLoad(true);
	}

	public void onLoadStart2()
	{
		// During the first load the placeholder shows its error state with a null message, and
		// firstLoad stays true so a later success still swaps in the list.
		if (firstLoad && loadStateView != null)
			loadStateView.showError(null);
		loading = false;
		if (chatListView != null)
			chatListView.finishLoad(false);
	}

	public void onLoadError(String msg)
	{
		// Unlike onLoadStart2 this clears firstLoad, so a later onLoadSuccess no longer hides the
		// placeholder.
		if (firstLoad && loadStateView != null)
			loadStateView.showEmpty(msg);
		firstLoad = false;
		loading = false;
		if (chatListView != null)
			chatListView.finishLoad(false);
	}

	public void onRefreshHook()
	{
	}

	/**
	 * Puts the placeholder back into its loading state before the subclass reload in onRefreshHook
	 * starts.
	 */
	public void onRetry(View view)
	{
		if (loadStateView != null)
			loadStateView.showLoading();
		this.onRefreshHook();
	}

	public void stopRefresh()
	{
		if (chatListView != null)
			chatListView.stopRefresh();
	}

	public void setPullEnabled(boolean enable)
	{
		if (chatListView != null)
			chatListView.setPullRefreshEnable(enable);
	}

	/**
	 * Unlike the other helpers this has no null check, so the layout must contain chat_bottom_lay.
	 */
	public void setBottomVisible(boolean isShow)
	{
		findViewById(R.id.chat_bottom_lay).setVisibility(
				isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * The raw text goes through StringUtils.filter before it is returned; inputEdit must have been
	 * found in initTitleBar.
	 */
	public String getInputText()
	{
		return StringUtils.filter(inputEdit.getText()
				.toString());
	}

	public void clearInput()
	{
		inputEdit.setText("");
	}

	@Override
	public void goBack(View view)
	{
		this.finish();
	}

	public void sendMsg(View view)
	{
	}
}
