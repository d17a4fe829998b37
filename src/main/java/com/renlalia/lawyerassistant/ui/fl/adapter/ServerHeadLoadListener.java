/*
 * Receives an avatar that AvatarLoader fetched by uid for a received chat row. It stores any
 * non-null bitmap as the adapter's otherHeadBitmap and shows it in that row.
 */
package com.renlalia.lawyerassistant.ui.fl.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.renlalia.lawyerassistant.avatar.AvatarLoader;

class ServerHeadLoadListener implements AvatarLoader.LoadCallback {
	private final ChatAdapter.ChatViewHolder holder;
	final ChatAdapter adapter;
	
	ServerHeadLoadListener(ChatAdapter chatAdapter, ChatAdapter.ChatViewHolder holder) {
		adapter = chatAdapter;
		this.holder = holder;
	}

	@Override
	public void onBitmapLoaded(String key, View v, Bitmap bm) {
		if(bm!=null) {
			// Unlike the URL listeners, this overwrites the cache without checking the key, so
			// later received rows reuse this bitmap.
			adapter.otherHeadBitmap = bm;
			
			holder.headView.setImageBitmap(adapter.otherHeadBitmap);
		}
	}

	@Override
	public void onTextLoaded(String url, View v, String text) {
	}
}
