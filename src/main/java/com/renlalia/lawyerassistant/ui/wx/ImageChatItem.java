/*
 * Shows an image message as a masked thumbnail that opens a full-size viewer when tapped.
 * bindContent loads the small image through ImageLoader, with an ImageLoadCallback that crops it
 * to size. onClick hands the large image URL to SmoothImageActivity.
 */
package com.renlalia.lawyerassistant.ui.wx;

import android.content.Context;
import android.view.View;

import com.renlalia.aframe.ui.widget.BaseImageView;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.api.ImageLoader;
import com.renlalia.lawyerassistant.entity.WXFans;
import com.renlalia.lawyerassistant.entity.WXMessage;
import com.renlalia.lawyerassistant.ui.activity.SmoothImageActivity;
import com.renlalia.lawyerassistant.ui.wx.activity.WXChatActivity;

public class ImageChatItem extends ChatMessageItem implements View.OnClickListener
{
	BaseImageView	contentImage;

	public ImageChatItem(WXMessage msg, WXFans fans, Context context)
	{
		super(msg, fans, context);
	}

	@Override
	protected void bindContent()
	{
		// The small image URL is fetched from the chat activity by message id only once and stored
		// on the message, so later binds reuse it.
		if (message.getFilepath() == null)
		{
			message.setFilepath(((WXChatActivity) context).getSmallImageUrl(message.getId()));
		}
		
		ImageLoader.getInstance(context).display(contentImage, message.getFilepath(), new ImageLoadCallback(this));

	}

	@Override
	protected void inflateContent()
	{
		boolean self = message.getFakeid().equals(fans.getFake_id());
		View view = null;
		if (self)
		{
			view = inflater.inflate(R.layout.wx_chat_from_imgmsg_layout, null);
		}
		else
		{
			view = inflater.inflate(R.layout.wx_chat_to_imgmsg_layout, null);
		}
		if (view != null && container != null)
		{
			container.addView(view);
			contentImage = (BaseImageView) view.findViewById(R.id.content_img);

			if (contentImage != null)
			{
				// Messages from the fan get the left masks and all others get the right masks,
				// each with a pressed variant.
				if (self)
				{
					contentImage.setMaskResource(R.drawable.chat_img_left_mask);
					contentImage.setPressedMaskResource(R.drawable.chat_img_left_mask_press);
				}
				else
				{
					contentImage.setMaskResource(R.drawable.chat_img_right_mask);
					contentImage.setPressedMaskResource(R.drawable.chat_img_right_mask_press);
				}
				contentImage.setOnClickListener(this);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		// The thumbnail's screen position and size go to the viewer along with the large image URL
		// for the same message id.
		int[] location = new int[2];
		contentImage.getLocationOnScreen(location);
		SmoothImageActivity.start(((WXChatActivity) context).getLargeImageUrl(message.getId()), location[0], location[1], contentImage.getWidth(), contentImage.getHeight(), (WXChatActivity) context, 0);
	}

}
