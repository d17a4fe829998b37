/*
 * Static, non-final settings set when the class loads. Each upper-case alias copies its partner
 * once, so assigning one of them later leaves the other unchanged.
 */
package com.renlalia.lawyerassistant.config;

import com.renlalia.lawyerassistant.constants.AppConstants;

/**
 * Settings of the older screens (FLPersonInfoActivity, FLMobileRegisterSubmitActivity).
 */
public class AppConfig {

	/** Prints stack traces of caught errors. */
	public static boolean debug = AppConstants.debugEnabled;
	public static boolean DEBUG = AppConstants.debugEnabled;

	/** Largest head image uploaded, in bytes (it is compressed down to this). */
	public static int maxImageSize = 200 * 1024;
	/**
	 * 200 * 1024 is 204800 bytes.
	 */
	public static int UPLOAD_IMAGE_SIZE = maxImageSize;
}
