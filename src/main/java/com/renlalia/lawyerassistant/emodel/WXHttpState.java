/*
 * Maps integer error codes returned by the server to prompt messages; getErrMsg(int) scans
 * values() and returns the matching text.
 */
package com.renlalia.lawyerassistant.emodel;

/**
 * 服务端返回的错误码及对应提示
 */
public enum WXHttpState {
	_0(-23,"您输入的账号或密码错误！"),
	_1(-8,"请输入验证码！"),
	_2(-21,"您输入的账号不存在！"),
	_3(-27,"验证码错误！"),
	_4(-3,"您的身份验证已过期，请重新登录..."),
	_5(-1,"系统错误..."),
	_6(10706,"由于该用户48小时未与你互动，你不能主动发消息给他。直到用户下次主动发消息给你才可以对其进行回复");
	
	
	private int code;
	private String describe;
	private WXHttpState(int code,String describe) {
		this.code=code;
		this.describe=describe;
	}
	/**
	 * A miss gives a fixed unknown-error message, never null; for example getErrMsg(0) returns
	 * that fallback, since no constant has code 0.
	 */
	public static String getErrMsg(int code){
		for(WXHttpState ems:WXHttpState.values()){
			if(ems.getCode()==code){
				return ems.getDescribe();
			}
		}
		return "未知错误！";
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}

	
}
