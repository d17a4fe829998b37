/*
 * Shows a voice message body with an icon and a length label inside the ChatMessageItem frame,
 * choosing the from or to layout by the fake id match, and listens for taps on the icon.
 */
package com.renlalia.lawyerassistant.ui.wx;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.entity.WXFans;
import com.renlalia.lawyerassistant.entity.WXMessage;

public class VoiceChatItem extends ChatMessageItem implements View.OnClickListener
{
	private ImageView	voiceIcon;
	private TextView	durationView;

	public VoiceChatItem(WXMessage msg, WXFans fans, Context context)
	{
		super(msg, fans, context);
	}

	@Override
	protected void bindContent()
	{

	}

	@Override
	protected void inflateContent()
	{
		View view;
		if (message.getFakeid().equals(fans.getFake_id()))
		{
			view = inflater.inflate(R.layout.wx_chat_from_voicemsg_layout, null);
		}
		else
		{
			view = inflater.inflate(R.layout.wx_chat_to_voicemsg_layout, null);
		}

		if (view != null && container != null)
		{
			container.addView(view);
			durationView = (TextView) view.findViewById(R.id.voice_time_tv);
			if (durationView != null)
			{
				// The play length is divided by 1000 and shown with a trailing double-quote mark,
				// so 3000 shows as 3 followed by that mark.
				durationView.setText(message.getPlay_length() / 1000 + "\"");
			}

			voiceIcon = (ImageView) view.findViewById(R.id.voice_img);
			voiceIcon.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v)
	{
	}

}
