/*
 * Process-wide static cache of the logged-in user, backed by private SharedPreferences files. The
 * "User" file holds account fields, login name and password, and per-site person-info JSON;
 * "LoginInfo" holds a token; "WXUser" holds a separate account. Getters load lazily from disk on
 * first use and then return the static copy. Every write that changes stored user data also resets
 * or replaces the matching static field, so the next getter sees the change. Unread counts live
 * only in the in-memory unreadAsk tree and are read and edited there without being persisted.
 */
package com.renlalia.lawyerassistant;

import android.content.Context;
import android.content.SharedPreferences;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.entity.CloudUser;
import com.renlalia.lawyerassistant.entity.LawTimeUser;
import com.renlalia.lawyerassistant.entity.UnReadAsk;
import com.renlalia.lawyerassistant.entity.User;
import com.renlalia.lawyerassistant.entity.WXUser;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明：用于用户信息缓存
 **/

public class UserSession {
	public static final String findlawDomain = "findlaw.cn";
	public static final String lsDomain = "ls.cn";
	public static final String lawtimeDomain = "lawtime.cn";
	public static final String lawyerMarketingDomain = "lawyermarketing.cn";
	
	/**
	 * Built lazily by getUser; setting it to null forces the next getUser to reload from
	 * preferences.
	 */
	public static User currentUser;
	
	/**
	 * Root of the unread counts: its num is the total and its children carry per-name counts; it
	 * is never assigned in this class.
	 */
	public static UnReadAsk unreadAsk;
	
	/**已登录用户对应的找法个人信息json对象*/
	public static JSONObject findlawPersonInfo = null;
	/**已登录用户对应的律师社区个人信息json对象*/
	public static JSONObject lsPersonInfo = null;
	/**已登录用户对应的律图个人信息json对象*/
	public static JSONObject lawtimePersonInfo = null;
	/**已登录用户对应的律师营销网个人信息json对象*/
	public static JSONObject lawyerMarketingPersonInfo = null;

	//缓存的WXUser
	public static WXUser wxUser;
	
	//解析并保存用户信息
	public static void saveUser(Context context,JSONObject json){
		// Nothing is written when parsing yields null, but the cache is still reset below.
		User user = User.jsonParse(json);
		if(user != null){
			// Only keys for the parts present are overwritten; cl_ or lt_ keys from an earlier
			// save stay when that part is now null, and getUser will still read them.
			SharedPreferences.Editor editors = context.getSharedPreferences("User", context.MODE_PRIVATE).edit();
			editors.putString("channel",user.getChannel());
			if(user.getCloudUserInfo() != null){
				editors.putString("cl_uid", user.getCloudUserInfo().getUid());
				editors.putString("cl_userid", user.getCloudUserInfo().getUserid());
				editors.putString("cl_name", user.getCloudUserInfo().getName());
				editors.putString("cl_username", user.getCloudUserInfo().getUsername());
				editors.putString("cl_usertype", user.getCloudUserInfo().getUsertype());
				editors.putString("cl_areacode", user.getCloudUserInfo().getAreacode());
				editors.putString("cl_ucode", user.getCloudUserInfo().getUcode());
				editors.putString("cl_email", user.getCloudUserInfo().getEmail());
				editors.putString("cl_mobile", user.getCloudUserInfo().getMobile());
				editors.putString("cl_lawyerCode", user.getCloudUserInfo().getLawyerCode());
				editors.putString("cl_lscn", user.getCloudUserInfo().getLscn());
				editors.putString("cl_findlaw", user.getCloudUserInfo().getFindlaw());
				editors.putString("cl_lawyermarketing", user.getCloudUserInfo().getLawyermarketing());
			}
			if(user.getLawtimeInfo() != null){
				editors.putString("lt_uid", user.getLawtimeInfo().getUid());
				editors.putString("lt_userid", user.getLawtimeInfo().getUserid());
				editors.putString("lt_name", user.getLawtimeInfo().getName());
				editors.putString("lt_username", user.getLawtimeInfo().getUsername());
				editors.putString("lt_usertype", user.getLawtimeInfo().getUsertype());
				editors.putString("lt_areacode", user.getLawtimeInfo().getAreacode());
				editors.putString("lt_ucode", user.getLawtimeInfo().getUcode());
				editors.putString("lt_email", user.getLawtimeInfo().getEmail());
				editors.putString("lt_mobile", user.getLawtimeInfo().getMobile());
				editors.putString("lt_lawyerCode", user.getLawtimeInfo().getLawyerCode());
				editors.putString("lt_authtoken", user.getLawtimeInfo().getAuthtoken());
			}
			editors.commit();
		}
		// Dropping the cache makes the next getUser rebuild from the keys just written.
		currentUser = null;
	}
	//读取缓存的用户信息
	public static User getUser(Context context) {
		// Never returns null: a User is always built, with null fields for anything not stored.
		if (currentUser == null) {
			User user = new User();
			SharedPreferences preferences = context.getSharedPreferences("User",
					context.MODE_PRIVATE);
			user.setChannel(preferences.getString("channel", null));
			user.setLoginname(preferences.getString("loginname", null));
			user.setLoginpswd(preferences.getString("loginpswd", null));
			//set云用户
			String lscn = preferences.getString("cl_lscn", null);
			String findlaw = preferences.getString("cl_findlaw", null);
			String lawyermarketing = preferences.getString("cl_lawyermarketing", null);
			String lawtimeCode = preferences.getString("lt_authtoken", null);
			// A cloud user is attached only if at least one of the three site fields is stored;
			// with only cl_uid present, no cloud user is set.
			if(lscn != null || findlaw != null || lawyermarketing != null){
				CloudUser cloudUser = new CloudUser();
				cloudUser.setUid(preferences.getString("cl_uid", null));
				cloudUser.setUserid(preferences.getString("cl_userid", null));
				cloudUser.setName(preferences.getString("cl_name", null));
				cloudUser.setUsername(preferences.getString("cl_username", null));
				cloudUser.setUsertype(preferences.getString("cl_usertype", null));
				cloudUser.setAreacode(preferences.getString("cl_areacode", null));
				cloudUser.setUcode(preferences.getString("cl_ucode", null));
				cloudUser.setEmail(preferences.getString("cl_email", null));
				cloudUser.setMobile(preferences.getString("cl_mobile", null));
				cloudUser.setLawyerCode(preferences.getString("cl_lawyerCode", null));
				cloudUser.setLscn(lscn);
				cloudUser.setFindlaw(findlaw);
				cloudUser.setLawyermarketing(lawyermarketing);
				user.setCloudUser(cloudUser);
			}
			
			//set律图用户
			if(lawtimeCode != null){
				LawTimeUser lawtimeUser = new LawTimeUser();
				lawtimeUser.setUid(preferences.getString("lt_uid", null));
				lawtimeUser.setUserid(preferences.getString("lt_userid", null));
				lawtimeUser.setName(preferences.getString("lt_name", null));
				lawtimeUser.setUsername(preferences.getString("lt_username", null));
				lawtimeUser.setUsertype(preferences.getString("lt_usertype", null));
				lawtimeUser.setAreacode(preferences.getString("lt_areacode", null));
				lawtimeUser.setUcode(preferences.getString("lt_ucode", null));
				lawtimeUser.setEmail(preferences.getString("lt_email", null));
				lawtimeUser.setMobile(preferences.getString("lt_mobile", null));
				lawtimeUser.setLawyerCode(preferences.getString("lt_lawyerCode", null));
				lawtimeUser.setAuthtoken(lawtimeCode);
				user.setLawtimeUser(lawtimeUser);
			}
		
			currentUser = user;
			
		}
		return currentUser;
		
	}

	public static void clearUser(Context mContext) {

		// The cached person-info objects are dropped too, because their JSON strings live in the
		// same "User" file, which clear below erases along with the login name and password;
		// unreadAsk, wxUser and the "LoginInfo" token are left as they are.
		currentUser = null;
		findlawPersonInfo = null;
		lsPersonInfo = null;
		lawtimePersonInfo = null;
		lawyerMarketingPersonInfo = null;
		SharedPreferences.Editor editors = mContext.getSharedPreferences("User",
				mContext.MODE_PRIVATE).edit();
		editors.clear();
		editors.commit();
	}
	/**
	 * 缓存已登录用户的找法个人信息
	 * @param mContext
	 * @param personInfo 找法个人信息jsonObject对象，已登录用户请求个人信息后调用
	 */
	public static void saveFindlawPersonInfo(Context mContext,JSONObject personInfo){
		// personInfo must be non-null, since toString is called on it; disk is written before the
		// static copy is replaced.
		SharedPreferences.Editor editor = mContext.getSharedPreferences("User", mContext.MODE_PRIVATE).edit();
		editor.putString("flPersonInfo", personInfo.toString());
		editor.commit();
		findlawPersonInfo = personInfo;
	}
	
	/**
	 * 获取本地缓存的已登录用户的找法个人信息
	 * @param mContext
	 * @return 已登录用户找法个人信息
	 */
	public static JSONObject getFindlawPersonInfo(Context mContext){
		// A missing or empty stored string leaves the cache null, so every call reads preferences
		// again until something is saved.
		if(UserSession.findlawPersonInfo == null){
			SharedPreferences pre = mContext.getSharedPreferences("User", mContext.MODE_PRIVATE);
			String personInfo = pre.getString("flPersonInfo", null);
			try {
				if(StringUtils.nullToEmpty(personInfo).length() > 0){
					UserSession.findlawPersonInfo = new JSONObject(personInfo);
				}
			} catch (JSONException e) {
				// Malformed JSON is logged and null is returned; the next call tries the parse
				// again.
				AppLog.infoWithException("获取找法个人信息：", e);
			}
		}
		return UserSession.findlawPersonInfo;
	}
	/**
	 * 缓存已登录用户的律师社区个人信息
	 * @param mContext
	 * @param personInfo 个人信息jsonObject对象，已登录用户请求个人信息后调用
	 */
	public static void saveLsPersonInfo(Context mContext,JSONObject personInfo){
		SharedPreferences.Editor editor = mContext.getSharedPreferences("User", mContext.MODE_PRIVATE).edit();
		editor.putString("lsPersonInfo", personInfo.toString());
		editor.commit();
		lsPersonInfo = personInfo;
	}
	
	/**
	 * 获取本地缓存的已登录用户律师社区个人信息
	 * @param mContext
	 * @return 已登录用户律师社区个人信息
	 */
	public static JSONObject getLsPersonInfo(Context mContext){
		// Same lazy load as getFindlawPersonInfo, using the lsPersonInfo key and the lsPersonInfo
		// field.
		if(lsPersonInfo == null){
			SharedPreferences pre = mContext.getSharedPreferences("User", mContext.MODE_PRIVATE);
			String personInfo = pre.getString("lsPersonInfo", null);
			try {
				if(StringUtils.nullToEmpty(personInfo).length() > 0){
					lsPersonInfo = new JSONObject(personInfo);
				}
			} catch (JSONException e) {
				AppLog.infoWithException("获取找法个人信息：", e);
			}
		}
		return lsPersonInfo;
	}
	/**
	 * 缓存已登录用户的律图个人信息
	 * @param mContext
	 * @param personInfo 个人信息jsonObject对象，已登录用户请求个人信息后调用
	 */
	public static void saveLawtimePersonInfo(Context mContext,JSONObject personInfo){
		SharedPreferences.Editor editor = mContext.getSharedPreferences("User", mContext.MODE_PRIVATE).edit();
		editor.putString("ltPersonInfo", personInfo.toString());
		editor.commit();
		lawtimePersonInfo = personInfo;
	}
	
	/**
	 * 获取本地缓存的已登录用户律图个人信息
	 * @param mContext
	 * @return 已登录用户律图个人信息
	 */
	public static JSONObject getLawtimePersonInfo(Context mContext){
		// Same lazy load as getFindlawPersonInfo, using the ltPersonInfo key and the
		// lawtimePersonInfo field.
		if(lawtimePersonInfo == null){
			SharedPreferences pre = mContext.getSharedPreferences("User", mContext.MODE_PRIVATE);
			String personInfo = pre.getString("ltPersonInfo", null);
			try {
				if(StringUtils.nullToEmpty(personInfo).length() > 0){
					lawtimePersonInfo = new JSONObject(personInfo);
				}
			} catch (JSONException e) {
				AppLog.infoWithException("获取找法个人信息：", e);
			}
		}
		return lawtimePersonInfo;
	}

	/**
	 * 缓存已登录用户的律师营销网个人信息
	 * @param mContext
	 * @param personInfo 个人信息jsonObject对象，已登录用户请求个人信息后调用
	 */
	public static void saveLawyerMarketingPersonInfo(Context mContext,JSONObject personInfo){
		SharedPreferences.Editor editor = mContext.getSharedPreferences("User", mContext.MODE_PRIVATE).edit();
		editor.putString("lmPersonInfo", personInfo.toString());
		editor.commit();
		lawyerMarketingPersonInfo = personInfo;
	}

	/**
	 * 获取本地缓存的已登录用户律师营销网个人信息
	 * @param mContext
	 * @return 已登录用户律师营销网个人信息
	 */
	public static JSONObject getLawyerMarketingPersonInfo(Context mContext){
		// Same lazy load as getFindlawPersonInfo, using the lmPersonInfo key and the
		// lawyerMarketingPersonInfo field.
		if(lawyerMarketingPersonInfo == null){
			SharedPreferences pre = mContext.getSharedPreferences("User", mContext.MODE_PRIVATE);
			String personInfo = pre.getString("lmPersonInfo", null);
			try {
				if(StringUtils.nullToEmpty(personInfo).length() > 0){
					lawyerMarketingPersonInfo = new JSONObject(personInfo);
				}
			} catch (JSONException e) {
				AppLog.infoWithException("获取律师营销网个人信息：", e);
			}
		}
		return lawyerMarketingPersonInfo;
	}
	
	/**
	 * 登录后保存登录用户名跟密码或云登录用户名密码
	 * @param mContext 
	 * @param name
	 * @param pswd
	 */
	public static void  saveLoginInfo(Context mContext,String name,String pswd){
		SharedPreferences.Editor editors = mContext.getSharedPreferences("User",
				mContext.MODE_PRIVATE).edit();
		editors.putString("loginname", name);
		editors.putString("loginpswd", pswd);
		editors.commit();
		// The cached user carries the login name and password too, so it is read again.
		currentUser = null;
	}
	
	public static void saveToken(Context mContext,String token){
		// Kept in the separate "LoginInfo" file, so clearUser does not remove it.
		SharedPreferences.Editor editors = mContext.getSharedPreferences("LoginInfo",mContext.MODE_PRIVATE).edit();
		editors.putString("token", token);
		editors.commit();
	}
	
	public static String getToken(Context mContext){
		// Null when no token has been saved.
		return mContext.getSharedPreferences("LoginInfo",mContext.MODE_PRIVATE).getString("token", null);
	}
	
	public static int getUnreadCount(){
		// Returns 0 when no unread data has been set.
		if(unreadAsk != null){
			return unreadAsk.getNum();
		}
		return 0;
	}
	
	public static int getUnreadCountByName(String name){
		// name must be non-null because equals is called on it; null children are skipped and the
		// first matching child's count is returned, otherwise 0.
		if(unreadAsk != null && unreadAsk.getChildren() != null && unreadAsk.getChildren().size() > 0){
			UnReadAsk unread = null;
			for(Iterator<UnReadAsk> it = unreadAsk.getChildren().iterator();it.hasNext();){
				unread = it.next();
				if(unread != null){
					if(name.equals(unread.getName())){
						return unread.getNum();
					}
				}
			}
		}
		return 0;
	}
	
	public static int removeUnreadByName(String name){
		if(unreadAsk != null && unreadAsk.getChildren() != null && unreadAsk.getChildren().size() > 0){
			UnReadAsk unread = null;
			List<UnReadAsk> children = unreadAsk.getChildren();
			for(Iterator<UnReadAsk> it = children.iterator();it.hasNext();){
				unread = it.next();
				if(unread != null){
					if(name.equals(unread.getName())){
						int num = unread.getNum();
						// The parent total drops by the child's count: with a total of 5 and a
						// matching child of 2, the total becomes 3 and 2 is returned.
						unreadAsk.setNum(unreadAsk.getNum() - num);
						// The method returns right after removing from the list, so the iterator
						// is never advanced again over the changed list.
						children.remove(unread);
						return num;
					}
				}
			}
		}
		return 0;
	}
	
	public static void saveWxUser(String name,String pswd,String token,Context mContext){
		// Clearing first erases any stored fake_id and the static wxUser, so the next getWxUser
		// rebuilds from the three new values; clearing after writing would erase them.
		clearWxUser(mContext);
		SharedPreferences.Editor editors = mContext.getSharedPreferences("WXUser",mContext.MODE_PRIVATE).edit();
		editors.putString("name", name);
		editors.putString("pswd", pswd);
		editors.putString("token", token);
		editors.commit();
	}

    public static void saveFakeId(String fakeId,Context mContext){
        SharedPreferences.Editor editors = mContext.getSharedPreferences("WXUser",mContext.MODE_PRIVATE).edit();
        editors.putString("fake_id", fakeId);
        editors.commit();
        // Updates the cached object in place so holders of it see the new id; if nothing is cached
        // yet, getWxUser reads the id from disk later.
        if(wxUser != null){
            wxUser.setFake_id(fakeId);
        }
    }
	
	public static WXUser getWxUser(Context mContext){
		if(wxUser == null){
			SharedPreferences pre = mContext.getSharedPreferences("WXUser", mContext.MODE_PRIVATE);
			String token = pre.getString("token", null);
			// Without a stored token no WXUser is built and null is returned, and the check runs
			// again on every call.
			if(token != null){
				WXUser wxuser = new WXUser();
				wxuser.setName(pre.getString("name", null));
				wxuser.setToken(token);
				wxuser.setPswd(pre.getString("pswd", null));
				wxuser.setFake_id(pre.getString("fake_id", null));
				wxUser = wxuser;
			}
		}
		return wxUser;
	}
	
	public static void clearWxUser(Context mContext) {
		wxUser = null;
		SharedPreferences.Editor editors = mContext.getSharedPreferences("WXUser",
				mContext.MODE_PRIVATE).edit();
		editors.clear();
		editors.commit();
	}
	
}
