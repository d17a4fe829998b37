/*
 * Pairs a failure category with the throwable behind it; both are final, set only in the
 * constructor, and either may be null.
 */
package com.renlalia.aframe.bitmap;

/**
 * 图片加载失败说明
 *
 */
public class FailReason {
	public static enum FailType {
		IO_ERROR, DECODING_ERROR, NETWORK_DENIED, OUT_OF_MEMORY, UNKNOWN
	}

	private final FailType type;
	private final Throwable cause;

	public FailReason(FailType type, Throwable cause) {
		this.type = type;
		this.cause = cause;
	}

	public FailType getType() {
		return type;
	}

	public Throwable getCause() {
		return cause;
	}
}
