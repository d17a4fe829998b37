/*
 * Maps two-digit login result codes ("01" to "08") to the messages shown to the user; callers pass
 * the code string to getDescribe(String) and get back the matching text.
 */
package com.renlalia.lawyerassistant.emodel;

public enum LoginState {
	_1("01","正常登录"),_2("02","登录密码错误,请输入正确的密码"),
	_3("03","取用户类型出错"),_4("04","请使用“掌上好律师”登录"),
	_5("05","对不起，您当前还没通过审核，如需帮助，请联系我们的客服:400-000-0000"),
	_6("06","该账号还没通过手机验证，请登录找法网完成验证"),
	_7("07","请登录portal.example,进行用户协议确认后再使用！"),
	_8("08","您的账号已被屏蔽，如需帮助，请联系我们的客服:400-000-0000！");

	private String code;
	private String describe;
	private LoginState(String code,String describe){
		this.code=code;
		this.describe=describe;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	/**
	 * The match is exact string equality, so "1" does not match "01"; a null or unmatched code
	 * yields an empty string, never null.
	 */
	public static String getDescribe(String code){
		String str="";
		if(code!=null){
			for(LoginState vcs:LoginState.values()){
				if(vcs.getCode().equals(code)){
					str=vcs.getDescribe();
					break;
				}
			}
		}
		return str;
	}

	
}
