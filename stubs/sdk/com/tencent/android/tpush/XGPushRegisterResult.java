package com.tencent.android.tpush;

/**
 * Stand-in for Tencent XG push's XGPushRegisterResult (the SDK is served by no registry): the result of
 * a push registration, handed to the receiver's callback. The app reads none of its fields, so it carries none.
 */
public class XGPushRegisterResult {
}
