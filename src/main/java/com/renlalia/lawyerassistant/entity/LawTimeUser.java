/*
 * Holds a signed-in user's profile as plain string fields, including an authorization token, and
 * is serializable with a fixed version id. Every accessor stores or returns its value unchanged,
 * with no validation or derived fields. The LT_* constants give one "lt_"-prefixed key name for
 * each of the eleven fields; nothing in this class reads them, so any use of those keys happens in
 * callers.
 */
package com.renlalia.lawyerassistant.entity;

import java.io.Serializable;

public class LawTimeUser implements Serializable
{
    private static final long serialVersionUID = 1L;
    private String uid; //用户id
    private String userid;
    private String username;  //用户登录名
    private String name;
    private String usertype; //用户类型
    private String areacode; // 地市区号
    private String ucode; //区号
    private String email; // 邮箱地址
    private String mobile; //手机号码
    private String lawyerCode; // 律师事务所编号
    private String authtoken; //用户的授权信息
    
    /**
     * One constant per field, each spelled "lt_" plus the field name, for example LT_LAWYERCODE is
     * "lt_lawyerCode" with the field's own capitalisation. Renaming a constant's value changes the
     * key under which callers save or load that field.
     */
    public static final String  LT_UID = "lt_uid";
    public static final String  LT_USERID = "lt_userid";
    public static final String  LT_NAME = "lt_name";
    public static final String  LT_USERNAME = "lt_username";
    public static final String  LT_USERTYPE = "lt_usertype";
    public static final String  LT_AREACODE = "lt_areacode";
    public static final String  LT_UCODE = "lt_ucode";
    public static final String  LT_EMAIL = "lt_email";
    public static final String  LT_MOBILE = "lt_mobile";
    public static final String  LT_LAWYERCODE = "lt_lawyerCode";
    public static final String  LT_AUTHTOKEN = "lt_authtoken";
    
    public String getUid()
    {
        return uid;
    }
    public void setUid(String uid)
    {
        this.uid = uid;
    }
    public String getUserid()
    {
        return userid;
    }
    public void setUserid(String userid)
    {
        this.userid = userid;
    }
    public String getName()
    {
        return name;
    }
    public void setName(String name)
    {
        this.name = name;
    }
    public String getUsername()
    {
        return username;
    }
    public void setUsername(String username)
    {
        this.username = username;
    }
    public String getUsertype()
    {
        return usertype;
    }
    public void setUsertype(String usertype)
    {
        this.usertype = usertype;
    }
    public String getAreacode()
    {
        return areacode;
    }
    public void setAreacode(String areacode)
    {
        this.areacode = areacode;
    }
    public String getUcode()
    {
        return ucode;
    }
    public void setUcode(String ucode)
    {
        this.ucode = ucode;
    }
    public String getEmail()
    {
        return email;
    }
    public void setEmail(String email)
    {
        this.email = email;
    }
    public String getMobile()
    {
        return mobile;
    }
    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }
    public String getLawyerCode()
    {
        return lawyerCode;
    }
    public void setLawyerCode(String lawyerCode)
    {
        this.lawyerCode = lawyerCode;
    }
    public String getAuthtoken()
    {
        return authtoken;
    }
    public void setAuthtoken(String authtoken)
    {
        // Stored as given, like every other field here; a null token is accepted and returned as
        // null.
        this.authtoken = authtoken;
    }
    
}
