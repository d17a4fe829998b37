/*
 * Checks that EmojiTextView marks emoji codes in its text with EmojiSpan ranges once
 * EmojiManager.loadMaps has filled the code maps from the activity. Two kinds of code are covered:
 * a slash code found in faceIdMap, and a single character. Text that only looks like a code gets
 * no span, and drawing a view that holds spans must not fail.
 */
package com.renlalia.aframe.ui.widget.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.view.View;

import com.renlalia.res.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmojiTextViewTest {

	@Test
	public void codesInTheTextShowAsImages() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The maps are loaded before the view gets any text, since setText is where the codes are
		// looked up.
		EmojiManager.loadMaps(activity);
		assertEquals(Integer.valueOf(R.drawable.smiley_0), EmojiManager.faceIdMap.get("/::)"));

		EmojiTextView view = new EmojiTextView(activity);
		activity.setContentView(view);
		view.setText("你好/::)再见\uE415");
		Spanned text = (Spanned) view.getText();
		EmojiSpan[] spans = text.getSpans(0, text.length(), EmojiSpan.class);
		assertEquals(2, spans.length);
		// Each span covers exactly its code's characters and none of the Chinese text around it.
		assertEquals("/::)", text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
		assertEquals("\uE415", text.subSequence(text.getSpanStart(spans[1]), text.getSpanEnd(spans[1])).toString());

		// The images draw.
		view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 300, 100);
		view.draw(new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)));

		// The space inside /:: ) breaks the match, so this text gets no span even though the maps
		// are still loaded.
		view.setText("没有表情 /:: )");
		assertEquals(0, ((Spanned) view.getText()).getSpans(0, view.getText().length(), EmojiSpan.class).length);
		assertFalse(EmojiManager.emojiIdMap.isEmpty());
	}
}
