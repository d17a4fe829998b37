/*
 * Holds account data for a logged-in user plus an auth-token JSON string. setAuthtokenSet parses
 * that string and copies three keys, lscn, findlaw and lawyermarketing, into their own fields, so
 * those three getters hold values only after it has run. The CL_ string constants are not
 * referenced anywhere within this class.
 */
package com.renlalia.lawyerassistant.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudUser implements Serializable {
	/**
	 * Key strings with a cl_ prefix, one for each data field.
	 */
	public static final String CL_NAME = "cl_name";
	public static final String CL_UID = "cl_uid";
	public static final String CL_USERID = "cl_userid";
	public static final String CL_USERNAME = "cl_username";
	public static final String CL_USERTYPE = "cl_usertype";
	public static final String CL_AREACODE = "cl_areacode";
	public static final String CL_EMAIL = "cl_email";
	public static final String CL_MOBILE = "cl_mobile";
	public static final String CL_LAWYERCODE = "cl_lawyerCode";
	public static final String CL_UCODE = "cl_ucode";

	public static final String CL_LSCN = "cl_lscn";
	public static final String CL_FINDLAW = "cl_findlaw";
	public static final String CL_LAWYERMARKETING = "cl_lawyermarketing";

	private static final long serialVersionUID = 1L;
	private String uid;
	private String userid;
	private String name;
	private String username;// 用户名
	private String usertype;// 用户类型
	private String areacode;// 区域代码
	private String email;// 邮箱
	private String mobile;// 移动电话
	private String lawyerCode;
	private String ucode;
	/**
	 * Raw token JSON text; it is assigned only after the text parses, so it holds the last token
	 * that parsed.
	 */
	private String authtoken;
	private String lscn;
	private String findlaw;
	private String lawyermarketing;

	public CloudUser() {
	}

	

	public String getUid() {
		return uid;
	}



	public void setUid(String uid) {
		this.uid = uid;
	}



	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getAreacode() {
		return areacode;
	}

	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getLawyerCode() {
		return lawyerCode;
	}

	public void setLawyerCode(String lawyerCode) {
		this.lawyerCode = lawyerCode;
	}

	public String getUcode() {
		return ucode;
	}

	public void setUcode(String ucode) {
		this.ucode = ucode;
	}

	public String getAuthtokenSet() {
		return authtoken;
	}

	/**
	 * Parsing happens first and the assignment of authtoken comes last, so on a JSONException the
	 * stored token keeps its old value, while any of the three fields set before the failing step
	 * keep their new values.
	 */
	public void setAuthtokenSet(String authtoken) {
		try {
			JSONObject authtokenobj = new JSONObject(authtoken);
			// A key missing from the token sets its field to null, clearing any earlier value; for
			// example {"lscn":"a"} gives lscn "a", findlaw null and lawyermarketing null.
			setLscn(authtokenobj.has("lscn") ? authtokenobj
					.getString("lscn") : null);
			setFindlaw(authtokenobj.has("findlaw") ? authtokenobj
					.getString("findlaw") : null);
			setLawyermarketing(authtokenobj
					.has("lawyermarketing") ? authtokenobj
					.getString("lawyermarketing") : null);
			this.authtoken = authtoken;

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getLscn() {
		return lscn;
	}

	/**
	 * setAuthtokenSet also calls this setter, so a value set here directly is replaced the next
	 * time a token is set.
	 */
	public void setLscn(String lscn) {

		this.lscn = lscn;
	}

	public String getFindlaw() {
		return findlaw;
	}

	public void setFindlaw(String findlaw) {
		this.findlaw = findlaw;
	}

	public String getLawyermarketing() {
		return lawyermarketing;
	}

	public void setLawyermarketing(String lawyermarketing) {
		this.lawyermarketing = lawyermarketing;
	}
}
