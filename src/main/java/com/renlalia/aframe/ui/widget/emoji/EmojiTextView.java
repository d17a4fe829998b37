/*
 * TextView that turns codes into images at setText: it copies the text into a SpannableString,
 * marks face codes and then emoji codes, and sets the result as spannable. EmojiManager's two maps
 * are read as static fields on every call, so changes to them take effect at the next setText.
 */
package com.renlalia.aframe.ui.widget.emoji;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Map;

/**
 * 表情文本：every face or emoji code of EmojiManager found in the text is shown as its image.
 */
public class EmojiTextView extends TextView {

	public EmojiTextView(Context context) {
		super(context);
	}

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Null or empty text skips the span work and keeps the requested buffer type.
		if (text == null || text.length() == 0) {
			super.setText(text, type);
			return;
		}
		SpannableString spannable = new SpannableString(text);
		// Faces are marked first, so where a face code and an emoji code overlap, the face wins.
		addSpans(spannable, EmojiManager.faceIdMap);
		addSpans(spannable, EmojiManager.emojiIdMap);
		super.setText(spannable, BufferType.SPANNABLE);
	}

	/**
	 * Covers each occurrence of a code with an EmojiSpan. Codes with no drawable (id 0) stay text,
	 * and a place already covered by an earlier code is left as it is.
	 */
	private void addSpans(SpannableString spannable, Map<String, Integer> ids) {
		if (ids == null) {
			return;
		}
		// Searching the plain string gives the same indexes as the spannable, because spans do not
		// change the characters.
		String s = spannable.toString();
		for (Map.Entry<String, Integer> entry : ids.entrySet()) {
			String key = entry.getKey();
			Integer resId = entry.getValue();
			if (key == null || key.length() == 0 || resId == null || resId == 0) {
				continue;
			}
			// Within one map, the map's iteration order decides which of two overlapping codes
			// gets the span.
			int start = s.indexOf(key);
			while (start >= 0) {
				int end = start + key.length();
				if (spannable.getSpans(start, end, EmojiSpan.class).length == 0) {
					spannable.setSpan(new EmojiSpan(getContext(), resId, start, start), start, end,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// The search goes on after the end of the match, so matches of one code never
				// overlap: in "aaa" a code "aa" is found once, at 0.
				start = s.indexOf(key, end);
			}
		}
	}
}
