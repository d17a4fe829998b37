/*
 * Maps the results of sending a code to a phone number, the single-digit codes "0" to "6", to
 * messages; getDescribe(String) turns a returned code into display text.
 */
package com.renlalia.lawyerassistant.emodel;

public enum SendCodeState {
	_0("0","发送失败，网络故障"),
	_1("1","发送成功"),
	_2("2","发送失败，手机号码不正确"),
	_3("3","发送失败，非法用户类！"),
	_4("4","发送失败，要注册的号码已经被使用！"),
	_5("5","发送失败，手机号码还没绑定！"),
	_6("6","发送失败，要绑定的号码已经被使用！");
	private String code;
	private String describe;
	private SendCodeState(String code,String describe) {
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
	 * Returns the text of the first constant whose code equals the argument exactly; a null or
	 * unknown code gives "", so the result can be shown without a null check.
	 */
	public static String getDescribe(String code){
		String str="";
		if(code!=null){
			for(SendCodeState scs:SendCodeState.values()){
				if(scs.getCode().equals(code)){
					str=scs.getDescribe();
					break;
				}
			}
		}
		return str;
	}
	
}
