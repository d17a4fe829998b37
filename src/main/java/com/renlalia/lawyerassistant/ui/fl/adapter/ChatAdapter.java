/*
 * Binds a chat message list to two row layouts: one for messages the user sent and one for
 * received messages. getItemViewType keeps the two layouts apart so that recycled rows always
 * match. Each getView call does five things to the row's ChatViewHolder: it wires the avatar
 * click, decides whether to show a timestamp divider, fills the avatar, shows send progress, and
 * shows either text or an image. Avatar bitmaps are cached in adapter fields by the head-load
 * listener classes in this package, so rows bound later reuse them instead of reloading. A host
 * can register an OnResendListener to receive clicks on a row's avatar.
 */
package com.renlalia.lawyerassistant.ui.fl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalia.aframe.bitmap.ImageLoader;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.aframe.ui.widget.BaseImageView;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.avatar.AvatarLoader;
import com.renlalia.lawyerassistant.constants.AppConstants;
import com.renlalia.lawyerassistant.entity.Chat;

import java.util.ArrayList;
import java.util.Date;

public class ChatAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<Chat> chats;
	private LayoutInflater inflater;
	/**
	 * These URL and bitmap fields are package-private so that SelfHeadLoadListener,
	 * OtherHeadLoadListener and ServerHeadLoadListener can read them and fill them in. When a
	 * bitmap is non-null, getView uses it and ignores the matching URL.
	 */
	String selfHeadUrl;
	String otherHeadUrl;
	Bitmap selfHeadBitmap;
	Bitmap otherHeadBitmap;
	
	/**
	 * Receives the row position when an avatar is clicked, through ResendClickListener. It may be
	 * null, in which case clicks do nothing.
	 */
	OnResendListener resendListener;
	
	public ChatAdapter(Context context, ArrayList<Chat> chats) {
		this.context = context;
		this.chats = chats;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Only swaps the list reference; the list view is not notified here, so rows change only when
	 * they are next bound.
	 */
	public void setChats(ArrayList<Chat> chats) {
		this.chats = chats;
	}

	@Override
	public int getCount() {
		return chats == null ? 0 : chats.size();
	}

	@Override
	public Object getItem(int position) {
		return chats == null ? null : chats.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 0 means sent by self (right layout) and 1 means received (left layout). Together with
	 * getViewTypeCount returning 2, this makes a recycled convertView always come from the same
	 * side's layout.
	 */
	@Override
	public int getItemViewType(int position) {
		return chats.get(position).isSendByself() ? 0 : 1;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Chat chat = (Chat) getItem(position);
		ChatViewHolder viewHolder;
		// Inflation and the choice of mask happen only for a new view. A recycled view is safe to
		// reuse as is, because the view type guarantees it has the same side's layout.
		if (convertView == null) {
			viewHolder = new ChatViewHolder();
			
			View itemView;
			if(chat.isSendByself()) {
				itemView = inflater.inflate(R.layout.chat_item_right, null);
				viewHolder.imageView = (BaseImageView)itemView.findViewById(R.id.chat_item_img);
				viewHolder.imageView.setMaskResource(R.drawable.chat_img_right_mask);
				viewHolder.imageView.setPressedMaskResource(R.drawable.chat_img_right_mask_press);
			} else {
				itemView = inflater.inflate(R.layout.chat_item_left, null);
				viewHolder.imageView = (BaseImageView)itemView.findViewById(R.id.chat_item_img);
				viewHolder.imageView.setMaskResource(R.drawable.chat_img_left_mask);
				viewHolder.imageView.setPressedMaskResource(R.drawable.chat_img_left_mask_press);
			}
			
			viewHolder.sendTimeView = (TextView)itemView.findViewById(R.id.chat_item_sendtime_tv);
			viewHolder.contentView = (TextView)itemView.findViewById(R.id.chat_item_chatcontent_tv);
			viewHolder.headView = (ImageView)itemView.findViewById(R.id.chat_item_userhead_img);
			viewHolder.sendingView = (ImageView)itemView.findViewById(R.id.chat_item_sending_img);
			viewHolder.msgBgView = itemView.findViewById(R.id.chat_msg_bg);
			viewHolder.imgLayoutView = itemView.findViewById(R.id.chat_itme_img_lay);
			viewHolder.percentView = (TextView)itemView.findViewById(R.id.chat_item_img_persen_tv);
			// The holder is kept in the view's tag so that later binds can skip the findViewById
			// lookups.
			itemView.setTag(viewHolder);
			convertView = itemView;
		} else {
			viewHolder = (ChatViewHolder)convertView.getTag();
		}
		
		// 设置头像点击事件
		if(viewHolder.headView != null) {
			// A new listener is attached on every bind, so a recycled row reports its current
			// position rather than the one it was first built for.
			viewHolder.headView.setOnClickListener(new ResendClickListener(this, position));
		}
		
		// 设置发送时间
		if(viewHolder.sendTimeView != null) {
			String timeText = "";
			// The first row always shows the time area. The text stays empty when the time is
			// missing or not positive.
			if(position == 0) {
				viewHolder.sendTimeView.setVisibility(View.VISIBLE);
				// Chat time is in seconds and is multiplied by 1000 for Date. For example,
				// "1700000000" becomes 1700000000000 ms.
				if(StringUtils.toLong(chat.getTime())>0) {
					Date chatDate = new Date(StringUtils.toLong(chat.getTime())*1000);
					Date currDate = new Date();
					String chatDateStr = StringUtils.formatDate(chatDate, "yyyy-MM-dd");
					String currDateStr = StringUtils.formatDate(currDate, "yyyy-MM-dd");
					// A message from the same calendar day as now shows only "HH:mm"; an older
					// message shows "yyyy-MM-dd".
					if(chatDateStr != null && currDateStr != null && chatDateStr.equals(currDateStr)) {
						timeText = StringUtils.formatDate(chatDate, "HH:mm");
					} else {
						timeText = StringUtils.formatDate(chatDate, "yyyy-MM-dd");
					}
				}
				viewHolder.sendTimeView.setText(StringUtils.nullToEmpty(timeText));
			}
			else {
				// Later rows show a time only when more than three minutes separate this message
				// from the previous one.
				Chat prevChat = (Chat)getItem(position-1);
				if(StringUtils.toLong(chat.getTime())>0 && StringUtils.toLong(prevChat.getTime())>0) {
					Date chatDate = new Date(StringUtils.toLong(chat.getTime())*1000);
					Date prevDate = new Date(StringUtils.toLong(prevChat.getTime())*1000);
					
					// 3*60*1000 = 180000 ms. With times 1000 s and 1200 s, the gap is 200000 ms,
					// so the time is shown; with 1000 s and 1100 s, the gap is 100000 ms and it is
					// hidden.
					if(chatDate.getTime()-prevDate.getTime()>3*60*1000) {
						viewHolder.sendTimeView.setVisibility(View.VISIBLE);
						Date currDate = new Date();
						String chatDateStr = StringUtils.formatDate(chatDate, "yyyy-MM-dd");
						String currDateStr = StringUtils.formatDate(currDate, "yyyy-MM-dd");
						if(chatDateStr != null && currDateStr != null && chatDateStr.equals(currDateStr)) {
							timeText = StringUtils.formatDate(chatDate, "HH:mm");
						} else {
							timeText = StringUtils.formatDate(chatDate, "yyyy-MM-dd");
						}
						viewHolder.sendTimeView.setText(StringUtils.nullToEmpty(timeText));
					}
					else {
						viewHolder.sendTimeView.setVisibility(View.GONE);
					}
				}
				else {
					// If either message lacks a positive time, no divider is shown.
					viewHolder.sendTimeView.setVisibility(View.GONE);
				}
			}
		}
		
		// 设置头像
		if(viewHolder.headView != null) {
			// Order for a self avatar: the cached bitmap, then a load from selfHeadUrl. If neither
			// exists, the view is left untouched.
			if(chat.isSendByself()) {
				if(selfHeadBitmap != null) {
					viewHolder.headView.setImageBitmap(selfHeadBitmap);
				} else if(selfHeadUrl != null) {
					// SelfHeadLoadListener stores the result in selfHeadBitmap, so later self rows
					// skip the network load.
					ImageLoader.getInstance(context)
					.display(viewHolder.headView, 
							selfHeadUrl, new SelfHeadLoadListener(this, viewHolder), true, 
							context.getResources().getDimensionPixelSize(R.dimen.head_round),
							context.getResources().getDimensionPixelSize(R.dimen.head_width), 
							context.getResources().getDimensionPixelSize(R.dimen.head_height));
				}
			} else {
				// Order for the other party's avatar: the cached bitmap, then otherHeadUrl, then a
				// lookup by the message's uid.
				if(otherHeadBitmap != null) {
					viewHolder.headView.setImageBitmap(otherHeadBitmap);
				} else if(otherHeadUrl != null) {
					ImageLoader.getInstance(context)
					.display(viewHolder.headView, 
							otherHeadUrl, new OtherHeadLoadListener(this, viewHolder), true, 
							context.getResources().getDimensionPixelSize(R.dimen.head_round),
							context.getResources().getDimensionPixelSize(R.dimen.head_width), 
							context.getResources().getDimensionPixelSize(R.dimen.head_height));
				}
				else {
					// ServerHeadLoadListener writes any returned bitmap into otherHeadBitmap, so
					// every later received row uses that bitmap.
					AvatarLoader.getInstance(context)
					.display(viewHolder.headView, 
							chat.getUid(), chat.getUid(),
							context.getResources().getDimensionPixelSize(R.dimen.head_width), 
							context.getResources().getDimensionPixelSize(R.dimen.head_height), new ServerHeadLoadListener(this, viewHolder), false);
				}
			}	
		}
		// 设置发送图标
		if(chat.isIssending()) {
			// A text message being sent shows a spinning icon; other content types show a
			// percentage instead.
			if(chat.getContenttype() == 0) {
				if(viewHolder.sendingView != null) {
					viewHolder.sendingView.setVisibility(View.VISIBLE);
					// The rotation is created once per holder and reused across binds, with a
					// linear interpolator for a steady spin.
					if(viewHolder.animation == null) {
						viewHolder.animation = AnimationUtils
								.loadAnimation(context, R.anim.rotate_reflash);
						LinearInterpolator lin = new LinearInterpolator();
						viewHolder.animation.setInterpolator(lin);
					}
					
					viewHolder.sendingView.setAnimation(viewHolder.animation);
					viewHolder.sendingView.startAnimation(viewHolder.animation);
				}
			} else {
				// For non-text content, the spinner is hidden and progress is shown as text. For
				// example, getPersent() returning 45 shows "45%".
				if(viewHolder.sendingView != null) {
					viewHolder.sendingView.setVisibility(View.GONE);
					viewHolder.sendingView.clearAnimation();
				}
				if(viewHolder.percentView != null) {
					viewHolder.percentView.setVisibility(View.VISIBLE);
					viewHolder.percentView.setText(new StringBuilder().append(chat.getPersent()).append("%").toString());
				}
			}
		} else {
			// Once sending ends, the animation reference is dropped, so a later sending state on
			// this row loads a fresh one.
			if(chat.getContenttype() == 0) {
				if(viewHolder.sendingView != null) {
					viewHolder.sendingView.setVisibility(View.GONE);
					
					viewHolder.sendingView.clearAnimation();
					if(viewHolder.animation != null){
						viewHolder.animation = null;
					}
				}
			} else {
				// Sending has finished for non-text content, so both the spinner and the
				// percentage are hidden.
				if(viewHolder.sendingView != null) {
					viewHolder.sendingView.setVisibility(View.GONE);
					viewHolder.sendingView.clearAnimation();
				}
				if(viewHolder.percentView != null) {
					viewHolder.percentView.setVisibility(View.GONE);
				}
			}
		}
		
		// 设置消息内容
		if(chat.getContenttype() == 0) {
			// For text, the bubble is shown and the image area is hidden, because a recycled row
			// may have last shown an image.
			if(viewHolder.msgBgView != null) {
				viewHolder.msgBgView.setVisibility(View.VISIBLE);
			}
			
			if(viewHolder.imgLayoutView != null) {
				viewHolder.imgLayoutView.setVisibility(View.GONE);
			}
			
			if(viewHolder.contentView != null) {
				viewHolder.contentView.setText(StringUtils.nullToEmpty(chat.getContent()));
			}
		} else {
			// For non-text content, the image area replaces the text bubble.
			if(viewHolder.msgBgView != null) {
				viewHolder.msgBgView.setVisibility(View.GONE);
			}
			
			if(viewHolder.imgLayoutView != null) {
				viewHolder.imgLayoutView.setVisibility(View.VISIBLE);
			}
			
			if(viewHolder.imageView != null) {
				// A locally created message loads from its file path; other messages load the
				// server thumbnail. A null source starts no load.
				if(chat.isIslocal()) {
					if(chat.getPath()!=null) {
						ImageLoader.getInstance(context)
						.display(viewHolder.imageView, chat.getPath(), null);
					}
				} else {
					if(chat.getThumbnail() != null) {
						ImageLoader.getInstance(context)
						.display(viewHolder.imageView, chat.getThumbnail(), null);
					}
				}
			}
		}
		return convertView;
	}
	
	public String getSelfHeadUrl() {
		return selfHeadUrl;
	}

	/**
	 * A value without "http" anywhere in it is treated as relative and prefixed with
	 * AppConstants.photoBaseUrl. For example, "u/1.jpg" becomes photoBaseUrl + "u/1.jpg". Null is
	 * stored as null.
	 */
	public void setSelfHeadUrl(String selfHeadUrl) {
		if(selfHeadUrl != null) {
			if(selfHeadUrl.indexOf("http")==-1) {
				this.selfHeadUrl = AppConstants.photoBaseUrl+selfHeadUrl;
			} else {
				this.selfHeadUrl = selfHeadUrl;
			}
		} else {
			this.selfHeadUrl = selfHeadUrl;
		}
	}
	
	public String getOtherHeadUrl() {
		return otherHeadUrl;
	}

	/**
	 * Uses the same rule as setSelfHeadUrl: a value without "http" gets photoBaseUrl prepended,
	 * and null is kept.
	 */
	public void setOtherHeadUrl(String otherHeadUrl) {
		if(otherHeadUrl != null) {
			if(otherHeadUrl.indexOf("http")==-1) {
				this.otherHeadUrl = AppConstants.photoBaseUrl+otherHeadUrl;
			} else {
				this.otherHeadUrl = otherHeadUrl;
			}
		} else {
			this.otherHeadUrl = otherHeadUrl;
		}
	}

	public void setResendListener(OnResendListener resendListener) {
		this.resendListener = resendListener;
	}

	/**
	 * Implemented by the host to act on an avatar click for a given row position.
	 */
	public interface OnResendListener {
		void onResend(int position);
	}
	
	/**
	 * Built once per inflated row and stored in its tag. Views missing from a layout stay null,
	 * which is why getView checks each one before use.
	 */
	class ChatViewHolder {
		private BaseImageView imageView;
		public TextView sendTimeView;
		public TextView contentView;
		private View msgBgView;
		private View imgLayoutView;
		public ImageView headView;
		public ImageView sendingView;
		private TextView percentView;
		private Animation animation;

		private ChatViewHolder() {}
	}
}
