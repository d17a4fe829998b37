/*
 * Opens a service screen for a tapped channel tile on the main page. The tile's name selects the
 * branch. lawservice always opens ServiceNumActivityV2. For findlaw, lawonline and lawmarke, the
 * module opens only when the user's cloud info holds a non-null, non-empty value in that service's
 * field. For lawtime, it opens only when the user's lawtime info exists with a non-empty auth
 * token. Each of those four falls back to openServiceDetail with the same key. Any other name does
 * nothing.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.entity.ChannelInfo;
import com.renlalia.lawyerassistant.entity.CloudUser;
import com.renlalia.lawyerassistant.entity.User;
import com.renlalia.lawyerassistant.ui.fl.activity.FLMainActivity;
import com.renlalia.lawyerassistant.ui.ls.activity.LSMainActivity;
import com.renlalia.lawyerassistant.ui.lt.activity.LTMainActivity;
import com.renlalia.lawyerassistant.ui.wx.activity.LMMainActivity;

class TinyLawItemClickListener implements AdapterView.OnItemClickListener {
	final TinyLawMainActivity	activity;



	TinyLawItemClickListener(TinyLawMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Taps that arrive before serviceItems is loaded are ignored.
		if (activity.serviceItems == null)
			return;
		User user = UserSession.getUser(activity.getApplicationContext());
		CloudUser cloudUserInfo = user.getCloudUserInfo();
		ChannelInfo item;
		String key;
		// The position indexes serviceItems directly, so the list must have no header views.
		item = activity.serviceItems.get(position);
		key = item.getName();
		// 法律服务内需要处理特殊逻辑
		if (key.equals("lawservice"))
		{
			ServiceNumActivityV2.start(activity);
		}
		else if (key.equals("findlaw"))
		{
			if (cloudUserInfo != null && cloudUserInfo.getFindlaw() != null
					&& !cloudUserInfo.getFindlaw().equals(""))
			{
				Intent intent = null;
				intent = new Intent(activity.getApplicationContext(),
						FLMainActivity.class);
				activity.startActivity(intent);
			}
			else
			{
				activity.openServiceDetail(key);
			}
		}
		else if (key.equals("lawtime"))
		{
			// This branch reads the User's own lawtime info instead of cloudUserInfo.
			if (user.getLawtimeInfo() != null
					&& !user.getLawtimeInfo().getAuthtoken().equals(""))
			{
				Intent intent = null;
				intent = new Intent(activity.getApplicationContext(),
						LTMainActivity.class);
				activity.startActivity(intent);
			}
			else
			{
				activity.openServiceDetail(key);
			}
		}
		else if (key.equals("lawonline"))
		{
			if (cloudUserInfo != null && cloudUserInfo.getLscn() != null
					&& !cloudUserInfo.getLscn().equals(""))
			{
				Intent intent = null;
				intent = new Intent(activity.getApplicationContext(),
						LSMainActivity.class);
				activity.startActivity(intent);
			}
			else
			{
				activity.openServiceDetail(key);
			}
		}
		else if (key.equals("lawmarke"))
		{
			if (cloudUserInfo != null && cloudUserInfo.getLawyermarketing() != null
					&& !cloudUserInfo.getLawyermarketing().equals(""))
			{
				Intent intent = null;
				intent = new Intent(activity.getApplicationContext(),
						LMMainActivity.class);
				activity.startActivity(intent);
			}
			else
			{
				activity.openServiceDetail(key);
			}
		}
	}
}
