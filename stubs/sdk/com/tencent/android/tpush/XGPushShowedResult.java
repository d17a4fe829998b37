package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG push's XGPushShowedResult (the SDK is served by no registry): the result of
 * a notification that was shown, handed to the receiver's callback. The app reads none of its fields, so it carries none.
 */
public class XGPushShowedResult {
}
