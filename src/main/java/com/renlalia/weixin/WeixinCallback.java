package com.renlalia.weixin;

/**
 * 微信回调接口
 */
public class WeixinCallback extends com.umeng.socialize.weixin.c.a
{
}
