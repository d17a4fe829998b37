/*
 * Tests the tools reached from the main screen against StubServer: the service-number editor and
 * its effect on the main list, about, feedback, the popup menu, the web page screen, the image
 * viewer and VersionService. Robolectric's main looper is advanced by hand with idle or idleFor
 * wherever a screen posts work or runs an animation, because delayed work runs only when its clock
 * moves. PostingWebView takes the place of the WebView shadow in one test so that a postUrl call
 * can be read back.
 */
package com.renlalia.lawyerassistant.ui.activity;

import static com.renlalia.lawyerassistant.AccountTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.service.VersionService;
import com.renlalia.lawyerassistant.ui.SelectPicPopupWindow;
import com.renlalia.lawyerassistant.ui.fl.activity.FLMainActivity;
import com.renlalia.lawyerassistant.ui.fl.activity.FlLawServiceAgreementActivity;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Reply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The tools reached from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainToolsTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
	}

	/**
	 * Joins the ChannelInfo names in adapter order, each followed by a comma, for example
	 * "findlaw,lawservice,".
	 */
	private static String titles(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			s.append(((com.renlalia.lawyerassistant.entity.ChannelInfo) list.getAdapter().getItem(i)).getName()).append(',');
		}
		return s.toString();
	}

	/** Drags the row at from by its handle and lets go over the row at to. */
	private static void drag(ListView list, int from, int to) {
		View handle = list.getChildAt(from).findViewById(R.id.drag_handle);
		int[] l = new int[2], h = new int[2];
		list.getLocationInWindow(l);
		handle.getLocationInWindow(h);
		// Touch events sent to the list use list-local coordinates. The handle's window position
		// minus the list's window position, plus half its size, gives the handle's centre in the
		// list.
		float x = h[0] - l[0] + handle.getWidth() / 2f, y = h[1] - l[1] + handle.getHeight() / 2f;
		View target = list.getChildAt(to);
		// The drop point is the vertical middle of the target row, so the drop lands inside that
		// row.
		float toY = (target.getTop() + target.getBottom()) / 2f;
		long t = SystemClock.uptimeMillis();
		// Down, move and up all use the same x, stamped 0, 100 and 200 ms after t, as one gesture.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, toY, 0));
		// Lets work posted by the drop run before the caller reads the list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void serviceNumberEditsWhichServicesTheMainListShows() throws Exception {
		signIn(server, "lifang", "lf2014");
		ActivityController<TinyLawMainActivity> main = Robolectric.buildActivity(TinyLawMainActivity.class).setup();
		ListView mainRows = (ListView) main.get().findViewById(R.id.lv_service_type);
		// Before any edit, the main list shows the rows above "title" in the editor, followed by
		// lawservice.
		assertEquals("findlaw,lawservice,", titles(mainRows));
		// Pausing and stopping the main screen lets the later restart, start and resume show
		// whether it picks up the edit.
		main.pause().stop();

		ServiceNumActivityV2 services = Robolectric.buildActivity(ServiceNumActivityV2.class).setup().get();
		ListView rows = (ListView) services.findViewById(R.id.drag_listview);
		// Runs the posted layout work so the rows and their children exist before they are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// The row named title divides the list: rows above it appear on the main screen, rows
		// below it do not.
		assertEquals("findlaw,title,lawtime,lawonline,lawmarke,", titles(rows));
		TextView action = (TextView) services.findViewById(R.id.title_bar_action_tv);
		assertEquals("编辑", action.getText().toString());
		// Outside edit mode the drag handles are hidden.
		assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.drag_handle).getVisibility());
		assertEquals("no divider above 不显示", View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.v_line).getVisibility());
		// The title bar action switches to edit mode, its label changes to 完成, and the handles
		// appear.
		services.findViewById(R.id.title_bar_action_lt).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("完成", action.getText().toString());
		assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.drag_handle).getVisibility());

		drag(rows, 2, 0); // lawtime above "不显示": shown
		drag(rows, 1, 2); // findlaw below it: hidden
		// Starting from findlaw,title,lawtime,…, moving row 2 to 0 gives lawtime,findlaw,title,…;
		// then moving row 1 to 2 gives lawtime,title,findlaw,….
		assertEquals("lawtime,title,findlaw,lawonline,lawmarke,", titles(rows));

		main.restart().start().resume();
		// After coming back to the front, the main list shows lawtime, the only row now above
		// title.
		assertEquals("lawtime,lawservice,", titles(mainRows));

		rows.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult intro = shadowOf(services).getNextStartedActivityForResult();
		assertEquals(ServiceDetailActivity.class.getName(), intro.intent.getComponent().getClassName());
		assertEquals("lawtime", intro.intent.getStringExtra("title"));
		// Tapping a shown row opens ServiceDetailActivity for result with request code 11 and the
		// row's name as title.
		assertEquals(11, intro.requestCode);
		// Takes that same start off the queue, so the next nextStarted returns the second tap's
		// intent.
		nextStarted();
		rows.performItemClick(null, 2, 2);
		// A row below title still opens FLMainActivity when tapped.
		assertEquals(FLMainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void aboutShowsTheVersionAndOpensWelcomeAndAgreement() throws Exception {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("版本：V1.0", ((TextView) about.findViewById(R.id.version_tv)).getText().toString());
		about.doLawService(null);
		assertEquals(FlLawServiceAgreementActivity.class.getName(), nextStarted().getComponent().getClassName());
		about.doWelcome(null);
		Intent welcome = nextStarted();
		assertEquals(SplashActivity.class.getName(), welcome.getComponent().getClassName());
		// The welcome screen opened from about carries other=true.
		assertTrue(welcome.getBooleanExtra("other", false));

		Activity splash = Robolectric.buildActivity(SplashActivity.class, welcome).setup().get();
		// Five seconds of looper time pass, and the splash opened this way still starts nothing
		// and does not finish.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull("the splash stays", nextStarted());
		assertFalse(splash.isFinishing());
	}

	@Test
	public void feedbackSendsTheTypedTextAndClosesButIgnoresABlankOne() throws Exception {
		// The reply count is taken before the screen opens, so the size check below counts only
		// this send.
		List<Reply> sent = new FeedbackAgent(RuntimeEnvironment.getApplication()).getDefaultConversation().getReplyList();
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		EditText input = (EditText) feedback.findViewById(R.id.register_getinput_info);
		// Text of only spaces is ignored and the screen stays open.
		input.setText("   ");
		feedback.doAction(null);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(feedback.isFinishing());

		input.setText("希望增加消息提醒");
		feedback.doAction(null);
		shadowOf(Looper.getMainLooper()).idle();
		List<Reply> now = new FeedbackAgent(feedback).getDefaultConversation().getReplyList();
		// The typed text is appended as exactly one reply, a toast confirms it, and the screen
		// closes.
		assertEquals(sent.size() + 1, now.size());
		assertEquals("希望增加消息提醒", now.get(now.size() - 1).content);
		assertEquals("已收录，谢谢您的反馈", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
	}

	/**
	 * Opens the popup with two lines passed in the menus extra.
	 */
	private SelectPicPopupWindow menu() {
		return Robolectric.buildActivity(SelectPicPopupWindow.class,
				new Intent().putExtra("menus", new String[] {"拍照", "从相册选择"})).setup().get();
	}

	@Test
	public void menuReturnsTheTappedLineOrNothing() {
		SelectPicPopupWindow window = menu();
		ListView lines = (ListView) window.findViewById(R.id.popup_menu_list);
		assertEquals(2, lines.getAdapter().getCount());
		lines.performItemClick(null, 1, 1);
		assertEquals(Activity.RESULT_OK, shadowOf(window).getResultCode());
		// The result carries the tapped position as id: 1 for the second line.
		assertEquals(1, shadowOf(window).getResultIntent().getIntExtra("id", -1));
		assertTrue(window.isFinishing());

		window = menu();
		// A touch on the window outside the list closes it with RESULT_CANCELED, the same as
		// doCancle does.
		window.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(window.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(window).getResultCode());

		window = menu();
		window.doCancle(null);
		assertTrue(window.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(window).getResultCode());
	}

	@Test
	public void webPageLoadsTheUrlAndBackWalksItsHistoryThenCloses() {
		// LoadWebView reads url and title extras and loads the url at setup.
		Intent intent = new Intent().putExtra("url", server.base() + "/page/1").putExtra("title", "账户明细");
		LoadWebView page = Robolectric.buildActivity(LoadWebView.class, intent).setup().get();
		ShadowWebView web = shadowOf(page.webView);
		assertEquals(server.base() + "/page/1", web.getLastLoadedUrl());
		web.pushEntryToHistory(server.base() + "/page/1"); // the page as loaded,
		web.pushEntryToHistory(server.base() + "/page/2"); // then a link followed in it
		// With two pages in history, back goes back once instead of finishing.
		page.onBackPressed();
		assertEquals(1, web.getGoBackInvocations());
		assertFalse(page.isFinishing());
		// The next press closes the screen.
		page.onBackPressed();
		assertTrue(page.isFinishing());
	}

	/** Robolectric's WebView, recording what is posted too. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		String postedUrl;
		byte[] posted;

		@Implementation
		protected void postUrl(String url, byte[] data) {
			// Keeps only the latest post, which is enough for one page load.
			postedUrl = url;
			posted = data;
		}
	}

	@Test
	@Config(shadows = PostingWebView.class)
	public void webPagePostsTheGivenParams() throws Exception {
		// Each param is a single-entry map; the page posts them in list order.
		ArrayList<Map<String, String>> params = new ArrayList<Map<String, String>>();
		params.add(Collections.singletonMap("authtoken", "ls-1001"));
		params.add(Collections.singletonMap("title", "我的 金币"));
		Intent intent = new Intent().putExtra("url", server.base() + "/coins").putExtra("params", params);
		LoadWebView page = Robolectric.buildActivity(LoadWebView.class, intent).setup().get();
		// Shadow.extract returns the shadow in use, which the Config makes a PostingWebView.
		PostingWebView web = (PostingWebView) org.robolectric.shadow.api.Shadow.extract(page.webView);
		assertEquals(server.base() + "/coins", web.postedUrl);
		// Each value is URL-encoded as UTF-8, a space becomes +, and every pair, the last one
		// included, ends with &.
		assertEquals("authtoken=ls-1001&title=%E6%88%91%E7%9A%84+%E9%87%91%E5%B8%81&", new String(web.posted, "UTF-8"));
	}

	@Test
	public void imageShowsTheServersPictureAndClosesWithItsAnimation() throws Exception {
		Intent intent = new Intent().putExtra("imagUrl", server.base() + "/image/chat1.png")
				.putExtra("locationX", 10).putExtra("locationY", 20).putExtra("width", 40).putExtra("height", 40);
		ActivityController<SmoothImageActivity> c = Robolectric.buildActivity(SmoothImageActivity.class, intent).setup();
		// The image view is the first child of the content root.
		ImageView image = (ImageView) ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0);
		// The wait ends once the server's picture is decoded and set; that picture is 16 pixels
		// wide.
		assertTrue(waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 16));
		assertNotNull(server.last("/image/chat1.png"));

		image.performClick();
		// The click starts the closing animation, and two seconds of looper time let it run to the
		// end and finish the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(c.get().isFinishing());

		c = Robolectric.buildActivity(SmoothImageActivity.class, intent).setup();
		c.get().onBackPressed();
		assertFalse("back only starts the animation", c.get().isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void versionServiceComparesTheServersVersionWithTheInstalledOne() throws Exception {
		// setupService creates the service; checkVersion answers asynchronously through the
		// listener set here.
		VersionService service = Robolectric.setupService(VersionService.class);
		List<String> heard = new ArrayList<String>();
		// Every answer is recorded in order, so the counts checked below also catch extra answers.
		service.setListener(new VersionService.UpdateListener() {
			public void onUpdateAvailable(String url, String versionNo) {
				heard.add(versionNo + " " + url);
			}

			public void onNoUpdate() {
				heard.add("same");
			}
		});
		service.checkVersion();
		assertTrue(waitFor(() -> heard.size() == 1));
		// The server's version first matches the installed one, so the answer is "same".
		assertEquals("same", heard.get(0));

		// After the server's version is raised to 1.2 with a relative download path, the listener
		// receives the path joined to the server base.
		server.accounts.version.put("android.version", "1.2").put("android.app.url", "/download/weilv_1.2.apk");
		service.checkVersion();
		assertTrue(waitFor(() -> heard.size() == 2));
		assertEquals("1.2 " + server.base() + "/download/weilv_1.2.apk", heard.get(1));
	}
}
