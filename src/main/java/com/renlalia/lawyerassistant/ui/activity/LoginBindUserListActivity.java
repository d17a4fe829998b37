/*
 * Lists the cloud user ids passed in the "userids" extra and asks the user to pick one to bind,
 * showing a partly masked copy of the "phone" extra; item clicks go to BindUserItemClickListener.
 */
package com.renlalia.lawyerassistant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;

/**
 * 绑定账号2页面
 * 
 */
public class LoginBindUserListActivity extends BaseActivity {

	LoginBindUserListActivity activity;
	private ListView listView;
	private TextView alertTextView;
	private String[] userids;
	private CloudUserAdapter adapter;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.login_bind_activity);
		initTitleBar();

	}

	private void initTitleBar() {

		Intent intent = getIntent();
		userids = intent.getStringArrayExtra("userids");
		String phone = intent.getStringExtra("phone");
		String alertString = new String();
		setTitle("微云账号绑定");

		alertString = "目前一个手机号码/执业证只能创建一个微律云帐号。";
		alertString += "您绑定的手机号码：<font color=\"#000000\">";
		// The phone keeps its first three and last four characters, e.g. "13812345678" becomes
		// "138****5678"; phone must be non-null with at least four characters or substring throws.
		alertString += phone.substring(0, 3);
		alertString += "****";
		alertString += phone.substring(phone.length() - 4, phone.length());
		alertString += "</font>已创建如下帐号，请选择其中一个进行绑定：";

		alertTextView = (TextView) findViewById(R.id.alert_text_tv);
		// Html.fromHtml renders the font tag so the masked number shows in black.
		alertTextView.setText(Html.fromHtml(alertString));

		listView = (ListView) findViewById(R.id.listview);

		adapter = new CloudUserAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BindUserItemClickListener(this));

	}

	/**
	 * Adapter over userids: a null array yields zero rows, and positions map straight to array
	 * indexes and item ids.
	 */
	class CloudUserAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return userids == null ? 0 : userids.length;
		}

		@Override
		public Object getItem(final int position) {
			return userids == null ? null : userids[position];
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			// A new row is inflated on every call without using convertView, and it shows the id
			// at its position.
			View view = LayoutInflater.from(activity).inflate(
					R.layout.login_cloud_user_listitem, null);
			TextView cloudNameTv = (TextView) view
					.findViewById(R.id.cloud_name_tv);

			String name = (String) getItem(position);
			cloudNameTv.setText(name);

			return view;
		}

	}

}
