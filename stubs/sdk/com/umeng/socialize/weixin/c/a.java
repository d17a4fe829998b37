package com.umeng.socialize.weixin.c;

import android.app.Activity;

/**
 * Stand-in for the Umeng social SDK's WeChat callback Activity under its obfuscated name (the SDK
 * is served by no registry). No share code exists in the app, so it is a plain Activity.
 */
public class a extends Activity {
}
