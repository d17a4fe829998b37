package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG push's XGPushClickedResult (the SDK is served by no registry): the result of
 * a notification the user tapped, handed to the receiver's callback. The app reads none of its fields, so it carries none.
 */
public class XGPushClickedResult {
}
