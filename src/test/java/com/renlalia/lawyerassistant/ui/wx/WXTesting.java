/*
 * Holds the steps every WX test shares. fresh() starts the stub server and, through reflection,
 * resets the singletons, open databases and saved account that an earlier test left behind.
 * savedAccount() then stores an account as a login would.
 */
package com.renlalia.lawyerassistant.ui.wx;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renlalia.aframe.database.WYDB;
import com.renlalia.lawyerassistant.UserSession;
import com.renlalia.lawyerassistant.api.ImageLoader;
import com.renlalia.lawyerassistant.database.WXMessageCache;
import com.renlalia.lawyerassistant.ui.wx.activity.WXMsgDialog;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import stubserver.Weixin;

/** Shared steps of the WX tests: a fresh platform stand-in, cache and session; a saved account. */
public class WXTesting {

	public static final String USER = "zmlaw@example.com";
	public static final String PASSWORD = "wx2014";

	/** Starts (or reloads) the platform stand-in and forgets the WX state a former test left in statics. */
	public static Weixin fresh() throws Exception {
		Weixin server = Weixin.start();
		clearStatic(WXMessageCache.class, "instance");
		clearStatic(WXMsgDialog.class, "instance");
		// the image loader pairs results with its requests in order: one a former test left in flight would shift them
		clearStatic(ImageLoader.class, "instance");
		clearStatic(WYDB.class, "appContext");
		// Every database WYDB holds is closed and the map emptied, so the next test opens new
		// ones.
		Map<?, ?> dbs = (Map<?, ?>) field(WYDB.class, "instances").get(null);
		for (Object db : dbs.values()) {
			((SQLiteDatabase) field(WYDB.class, "db").get(db)).close();
		}
		dbs.clear();
		UserSession.clearWxUser(RuntimeEnvironment.getApplication());
		return server;
	}

	/** Saves the account as a login leaves it (name, md5 password, the server's current token). */
	public static void savedAccount(Weixin server, String user, String md5) throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		// When the server holds no token, "gone" is saved in its place.
		UserSession.saveWxUser(user, md5, server.byName(user).optString("token", "gone"), ctx);
	}

	public static void savedAccount(Weixin server) throws Exception {
		// The server's own pwd value is the right password, so this account logs in.
		savedAccount(server, USER, server.byName(USER).getString("pwd"));
	}

	private static void clearStatic(Class<?> cls, String name) throws Exception {
		field(cls, name).set(null, null);
	}

	private static Field field(Class<?> cls, String name) throws Exception {
		Field f = cls.getDeclaredField(name);
		// setAccessible lets non-public fields be read and set; a missing field makes
		// getDeclaredField throw NoSuchFieldException.
		f.setAccessible(true);
		return f;
	}
}
