/*
 * Maps invitation result codes, the strings "0" to "4", to messages for the user.
 * getDescribe(String) scans the constants in declaration order and returns the first match's
 * message, or an empty string when the code is null or unknown.
 */
package com.renlalia.lawyerassistant.emodel;

/**
 * 0：此用户不存在
 * 1：发送成功
 * 2:不能添加自己为好友
 * 3:对方已经将你加入黑名单
 * 4:对方已经是你好友
 */
public enum InviteState {
	_0("0","此用户不存在"),
	_1("1","发送成功"),
	_2("2","不能添加自己为好友"),
	_3("3","对方已经将你加入黑名单"),
	_4("4","对方已经是你好友");
	private String code;
	private String describe;
	private InviteState(String code,String describe) {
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
	public static String getDescribe(String code){
		String str="";
		if(code!=null){
			for(InviteState irs:InviteState.values()){
				if(irs.getCode().equals(code)){
					str=irs.getDescribe();
					break;
				}
			}
		}
		return str;
	}
	
}
