/*
 * Supplies rounded default avatar bitmaps to ImageViews, picking one of a fixed set of drawables
 * from a phone string. loadAvatar serves a bitmap from a MemoryCache keyed by bucket and size, or
 * pushes a LoadRequest onto a stack. processNext hands one request at a time to a background
 * HandlerThread, which decodes, crops, rounds and caches the drawable, then posts the bitmap to
 * ResultHandler. ResultHandler pairs the bitmap with the request in inFlight and draws it only if
 * the view's tag still equals the request key. It then resets idle and calls processNext, so loads
 * run strictly one after another.
 */
package com.renlalia.lawyerassistant.avatar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.renlalia.aframe.AppLog;
import com.renlalia.aframe.bitmap.MemoryCache;
import com.renlalia.aframe.bitmap.tools.RoundCorners;
import com.renlalia.aframe.utils.StringUtils;
import com.renlalia.lawyerassistant.R;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

@SuppressLint("Recycle")
public class AvatarLoader {
    /**
     * Single shared loader; getInstance creates it on the main thread, which is also the thread
     * whose looper resultHandler binds to.
     */
    private static volatile AvatarLoader instance;

    /**
     * Holds finished bitmaps under keys of the form customerutilscache_<index>_<width>_<height>,
     * read and written by both the UI thread and the worker thread.
     */
    private MemoryCache cache;
    /**
     * Requests waiting to be sent to the worker; they are popped newest first, so the most
     * recently requested view loads first.
     */
    private Stack<LoadRequest> pending = new Stack<LoadRequest>();
    /**
     * processNext adds here only while idle is true, and ResultHandler removes one entry before
     * setting idle back, so this holds at most one request.
     */
    Queue<LoadRequest> inFlight = new LinkedList<LoadRequest>();//当前绑定要去填充ImageView列表
    /**
     * Created lazily by processNext, on a thread named image_loader.
     */
    Handler workHandler;
    /**
     * True while no load message is outstanding; ResultHandler sets it back after every result.
     */
    boolean idle = true;
    private Context context = null;

    private AvatarLoader(Context _context) {
        cache = new MemoryCache(_context);
        this.context = _context;
    }

    public interface LoadCallback {
        public void onBitmapLoaded(String key, View view, Bitmap bitmap);

        public void onTextLoaded(String key, View view, String text);
    }

    /**
     * Throws unless called on the main thread, because resultHandler is built during construction
     * and takes the calling thread's looper. The context from the first call is kept for the life
     * of the instance; later contexts are ignored.
     */
    public static AvatarLoader getInstance(Context context) {
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new RuntimeException("Cannot instantiate outside UI thread.");
        if (instance == null) {
            synchronized (AvatarLoader.class) {
                if (instance == null) {
                    instance = new AvatarLoader(context);
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when the view's tag already equals key, so repeated calls for a key that is
     * pending or was handed to a callback are skipped. A null or empty tel also does nothing.
     * Otherwise key becomes the tag, and the bitmap is delivered at once on a cache hit or queued
     * for the worker.
     */
    public void loadAvatar(ImageView view, String key, String tel, int width, int height, LoadCallback callback, boolean isKefu) {
        if (view == null) {
            return;
        }
        if (view.getTag() == null || !view.getTag().toString().equals(key)) {
            if (tel == null || tel.equals("") ) {
                return;
            }

            // 设置将要显示的图片
            view.setTag(key);

            int headIndex = 0;

            // Kefu avatars always use index 50, the wl_logo entry placed after the 50 customer
            // heads.
            if (isKefu) {
                headIndex = 50;
            } else {
                // Other phones map to one of the customer heads by hash; for example a hash of 123
                // gives 123 % 50 = 23, which is customer_head24.
                headIndex = StringUtils.hash(tel) % bucketCount; // 算出索引号
            }

            // This key must match the one the worker stores under, or cached bitmaps would never
            // be found here.
            Bitmap bm = cache.get("customerutilscache_" + headIndex + "_" + width + "_" + height);
            if (bm != null) {
                // A callback takes over display entirely; without one, showBitmap sets the image
                // and clears the tag.
                if (callback != null) {
                    callback.onBitmapLoaded(key, view, bm);
                } else {
                    showBitmap(view, bm);
                }
            } else {
                LoadRequest request = new LoadRequest(view, key, headIndex, width, height, callback);
                enqueue(request);
            }
        }
    }

    /**
     * The same as loadAvatar.
     */
    public void display(ImageView view, String key, String tel, int width, int height, LoadCallback callback, boolean isKefu) {
        loadAvatar(view, key, tel, width, height, callback, isKefu);
    }

    /**
     * Drops any older pending request for the same ImageView so a recycled view loads only its
     * latest key, then pushes the new request and tries to start it.
     */
    public void enqueue(LoadRequest request) {
        // 检查新加入的待处理联系人列表中发起单击事件的联系人有否有相同的ImageView存在，
        //如果有，从待处理列表中清除它，稍后，就会重新添加它到待处理列表
        for (Iterator<LoadRequest> iterator = pending.iterator(); iterator.hasNext(); ) {
            LoadRequest loadRequest = iterator.next();
            if (loadRequest.view == request.view) {
                iterator.remove();
            }
        }
        pending.push(request);
        processNext();
    }

    /**
     * Starts the worker thread on first use, then sends the top pending request only when nothing
     * is in flight; otherwise the request waits until ResultHandler calls this again.
     */
    final void processNext() {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("image_loader");
            thread.start();
            workHandler = new ImageLoadHandler(thread.getLooper());
        }
        if (idle && pending.size() > 0) {
            LoadRequest request = pending.pop();
            Message msg = workHandler.obtainMessage(MSG_LOAD, request);
            workHandler.sendMessage(msg);
            idle = false;
            // Recorded so ResultHandler can match the bare bitmap result with its view and key.
            inFlight.add(request);
        }
    }

    /**
     * Number of customer head drawables that the phone hash selects from.
     */
    private static int bucketCount = 50;

    class LoadRequest {
        ImageView view;
        /**
         * Holds the caller's key, which is compared with the view tag when the result arrives.
         */
        String url;
        int width = 0, height = 0;
        int headIndex = 0;
        LoadCallback callback;

        public LoadRequest(ImageView view, String url, int headIndex, int w, int h, LoadCallback callback) {
            this.view = view;
            this.url = url;
            this.width = w;
            this.height = h;
            this.headIndex = headIndex;
            this.callback = callback;
        }
    }

    /**
     * Built while the constructor runs on the main thread, so results are handled there.
     */
    private Handler resultHandler = new ResultHandler(this);

    /**
     * Ignores null input; clearing the tag means a later loadAvatar call with the same key is not
     * skipped.
     */
    final void showBitmap(ImageView view, Bitmap bm) {
        if (view == null || bm == null) {
            return;
        }
        view.setImageBitmap(bm);
        view.setTag(""); // 清除最后的结果标签状态
    }

    /**
     * Only discards waiting requests; a request already sent to the worker still completes and is
     * delivered.
     */
    public void cancelAll() {
        pending.clear();
    }

    /**
     * MSG_LOAD and MSG_QUIT go to the worker thread, and the RESULT codes go to ResultHandler.
     */
    private static final int MSG_LOAD = 1;
    static final int MSG_RESULT_BITMAP = 2;
    private static final int MSG_QUIT = 3;
    static final int MSG_RESULT_TEXT = 4;

    /**
     * Indexed by headIndex: positions 0 to 49 are customer heads, and position 50 is the logo used
     * for kefu.
     */
    private static int[] DEFAULT_HEADS = new int[]{
            R.drawable.customer_head1, R.drawable.customer_head2, R.drawable.customer_head3, R.drawable.customer_head4, R.drawable.customer_head5,
            R.drawable.customer_head6, R.drawable.customer_head7, R.drawable.customer_head8, R.drawable.customer_head9, R.drawable.customer_head10,
            R.drawable.customer_head11, R.drawable.customer_head12, R.drawable.customer_head13, R.drawable.customer_head14, R.drawable.customer_head15,
            R.drawable.customer_head16, R.drawable.customer_head17, R.drawable.customer_head18, R.drawable.customer_head19, R.drawable.customer_head20,
            R.drawable.customer_head21, R.drawable.customer_head22, R.drawable.customer_head23, R.drawable.customer_head24, R.drawable.customer_head25,
            R.drawable.customer_head26, R.drawable.customer_head27, R.drawable.customer_head28, R.drawable.customer_head29, R.drawable.customer_head30,
            R.drawable.customer_head31, R.drawable.customer_head32, R.drawable.customer_head33, R.drawable.customer_head34, R.drawable.customer_head35,
            R.drawable.customer_head36, R.drawable.customer_head37, R.drawable.customer_head38, R.drawable.customer_head39, R.drawable.customer_head40,
            R.drawable.customer_head41, R.drawable.customer_head42, R.drawable.customer_head43, R.drawable.customer_head44, R.drawable.customer_head45,
            R.drawable.customer_head46, R.drawable.customer_head47, R.drawable.customer_head48, R.drawable.customer_head49, R.drawable.customer_head50,
            R.drawable.wl_logo};

    /**
     * Runs on the image_loader thread and handles one LoadRequest per message.
     */
    class ImageLoadHandler extends Handler {
        public ImageLoadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                // 处理随机头像
                case MSG_LOAD: {
                    Bitmap bm = null;
                    try {
                        LoadRequest request = null;
                        if (msg.obj != null && msg.obj instanceof LoadRequest) {
                            request = (LoadRequest) msg.obj;
                            // Checks the cache again, because an earlier request for the same
                            // bucket and size may have filled it after loadAvatar looked.
                            bm = cache.get("customerutilscache_" + request.headIndex + "_" + request.width + "_" + request.height);
                            if (bm == null) {
                                if (context != null) {
                                    Bitmap source = BitmapFactory.decodeResource(context.getResources(), DEFAULT_HEADS[request.headIndex]);
                                    if (source != null) {
                                        // Crops and scales to the requested size;
                                        // OPTIONS_RECYCLE_INPUT recycles source, so source must
                                        // not be used afterwards.
                                        Bitmap bmp = ThumbnailUtils.extractThumbnail(source, request.width, request.height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                                        if (bmp != null) {
                                            // Rounds the corners with the head_round dimension as
                                            // radius, then caches the result for later requests.
                                            bm = RoundCorners.apply(bmp, context.getResources().getDimensionPixelSize(R.dimen.head_round));
                                            if (bm != null) {
                                                cache.put("customerutilscache_" + request.headIndex + "_" + request.width + "_" + request.height, bm);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        AppLog.infoWithException("处理随机头像", e);
                    }
                    // A result is posted even when bm is null or an exception was caught, because
                    // ResultHandler is what resets idle; without this message the queue would
                    // stall.
                    if (resultHandler != null) {
                        Message retMsg = resultHandler.obtainMessage(MSG_RESULT_BITMAP, bm);
                        resultHandler.sendMessage(retMsg);
                    }
                }
                break;

                // Stops the worker looper, which ends the image_loader thread.
                case MSG_QUIT:
                    Looper.myLooper().quit();
                    break;
            }
        }
    }
}
