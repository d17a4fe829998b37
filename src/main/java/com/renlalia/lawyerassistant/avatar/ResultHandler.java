/*
 * Receives load results from AvatarLoader's worker on the thread that created it, and hands each
 * bitmap to the view that asked for it. Every message, whether delivered or dropped, removes the
 * head of inFlight and ends by resetting idle and calling processNext, which keeps the loader's
 * one-at-a-time sequence going.
 */
package com.renlalia.lawyerassistant.avatar;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {
    final AvatarLoader outer;

    ResultHandler(AvatarLoader outer) {
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                // 图片加载结果
                case AvatarLoader.MSG_RESULT_BITMAP: {
                    // Takes the request that processNext recorded; LinkedList.remove throws on an
                    // empty queue instead of returning null.
                    AvatarLoader.LoadRequest request = outer.inFlight.remove();
                    if (request == null || request.view == null || request.view.getTag() == null || request.url == null) {
                        break;
                    }
                    if (!(msg.obj instanceof Bitmap) || msg.obj == null) {
                        break;
                    }
                    Bitmap bm = (Bitmap) msg.obj;
                    // Draws only when the tag still equals the key, so a view reused for another
                    // key since the request was sent keeps its newer image.
                    if (request.url.equals((String) request.view.getTag())) {
                        if (request.callback != null) {
                            request.callback.onBitmapLoaded(request.url, request.view, bm);
                        } else {
                            outer.showBitmap(request.view, bm);
                        }
                    }
                }
                break;

                // 文本结果
                case AvatarLoader.MSG_RESULT_TEXT: {
                    AvatarLoader.LoadRequest request = outer.inFlight.remove();
                    if (request == null || request.view == null || request.view.getTag() == null || request.url == null) {
                        break;
                    }
                    if (request.callback != null) {
                        request.callback.onTextLoaded(request.url, request.view, msg.obj.toString());
                    }
                }
                break;
            }
        }

        // Runs after every message, including dropped results, so a failed load never blocks the
        // ones after it.
        outer.idle = true; // 变成闲置状态
        // 通知队列中的工作线程去处理新的加载请求
        if (outer.workHandler != null) {
            outer.processNext(); // 继续处理下一个命令
        }
    }
}
