/*
 * Shows a text message body inside the ChatMessageItem frame, picking the from or to text layout
 * by the same fake id match.
 */
package com.renlalia.lawyerassistant.ui.wx;

import android.content.Context;
import android.view.View;

import com.renlalia.aframe.ui.widget.emoji.EmojiTextView;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.entity.WXFans;
import com.renlalia.lawyerassistant.entity.WXMessage;

public class TextChatItem extends ChatMessageItem
{
	private EmojiTextView	contentText;

	public TextChatItem(WXMessage msg, WXFans fans, Context context)
	{
		super(msg, fans, context);
	}

	/**
	 * The text is set once in inflateContent, so refresh changes nothing here.
	 */
	@Override
	protected void bindContent()
	{

	}

	@Override
	protected void inflateContent()
	{
		View view = null;
		if (message.getFakeid().equals(fans.getFake_id()))
		{
			view = inflater.inflate(R.layout.wx_chat_from_textmsg_layout, null);
		}
		else
		{
			view = inflater.inflate(R.layout.wx_chat_to_textmsg_layout, null);
		}

		if (view != null && container != null)
		{
			container.addView(view);

			contentText = (EmojiTextView) view.findViewById(R.id.content_tv);
			if (contentText != null)
			{
				// Only type 1 shows its content; other types that the factory maps here show a
				// fixed placeholder.
				contentText.setText(message.getType() == 1 ? message.getContent() : "[暂不支持该消息类型]");
			}
		}

	}

}
