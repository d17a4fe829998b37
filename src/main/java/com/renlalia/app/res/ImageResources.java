/*
 * Exposes one drawable id from the shared res module as a constant for other code to read.
 */
package com.renlalia.app.res;

import com.renlalia.res.R;

/**
 * Images the framework shows in place of ones it could not load.
 */
public class ImageResources {
	public static final int defaultImage = R.drawable.default_picture;
}
