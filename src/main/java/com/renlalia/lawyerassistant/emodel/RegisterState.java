/*
 * Maps registration result codes "00" to "05" to messages; getDescribe(String) scans values() in
 * order and returns an empty string for a null or unknown code.
 */
package com.renlalia.lawyerassistant.emodel;

public enum RegisterState {
	_0("00","注册不成功"),
	_1("01","注册成功"),
	_2("02","注册用户已存在"),
	_3("03","注册邮箱已存在"),
	_4("04","注册手机已存在..."),
	_5("05","注册成功，但手机绑定失败");
	private String code;
	private String describe;
	private RegisterState(String code,String describe){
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
	 * Enum constants are single shared instances, so calling setCode or setDescribe on one changes
	 * what this lookup returns for every caller.
	 */
	public static String getDescribe(String code){
		String str="";
		if(code!=null){
			for(RegisterState rst:RegisterState.values()){
				if(rst.getCode().equals(code)){
					str=rst.getDescribe();
					break;
				}
			}
		}
		return str;
	}

}
