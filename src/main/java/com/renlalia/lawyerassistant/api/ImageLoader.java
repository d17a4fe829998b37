/*
 * Loads images into ImageViews from a memory cache, then a disk cache, then over HTTP, one request
 * at a time on a background HandlerThread. display() checks the memory cache on the calling thread
 * and, on a miss, pushes a LoadRequest onto a stack. dispatchNext() pops the newest request only
 * while idle is true and records it in inFlight. LoaderHandler does the disk lookup or download,
 * caches the result and posts MSG_FAILED, MSG_PROGRESS and MSG_RESULT to ResultHandler on the main
 * thread, which resets idle and dispatches the next request. The URL stored as each view's tag
 * decides whether a finished result is still wanted.
 */
package com.renlalia.lawyerassistant.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.renlalia.aframe.bitmap.DiskCache;
import com.renlalia.aframe.bitmap.FailReason;
import com.renlalia.aframe.bitmap.ImageLoadingListener;
import com.renlalia.aframe.bitmap.MemoryCache;
import com.renlalia.aframe.bitmap.util.RoundCorners;
import com.renlalia.aframe.bitmap.util.Scaler;
import com.renlalia.aframe.http.HttpConfig;
import com.renlalia.lawyerassistant.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;


/**
 * 单线程允许发出图片请求，然后将图片请求存入栈中，每次取出最新的请求加载
 */
public class ImageLoader {
	
	/**
	 * Supplies the hooks called before connecting and after a 200 response in downloadImage.
	 */
	private HttpConfig httpClient;//http连接
	private MemoryCache memoryCache;//内存缓存
	private DiskCache diskCache;//SD卡缓存
	
	/**
	 * Created once by getInstance on the main thread; volatile for the double-checked lock there.
	 */
	private static volatile ImageLoader instance;
	/**
	 * Newest request is on top, so the most recently requested view loads first; enqueue keeps at
	 * most one entry per ImageView.
	 */
	private Stack<LoadRequest> pendingTasks = new Stack<>();//每次请求都会将LoadRequest存入
	/**
	 * Requests handed to the loader thread, in send order; ResultHandler peeks the head for
	 * failure and progress messages and removes it on MSG_RESULT.
	 */
	Queue<LoadRequest> inFlight = new LinkedList<>();//已发给加载线程、等待结果的LoadRequest
	
	/**
	 * 图片异步下载时handler.obtainMessage()中的的标记
	 */
	static final int MSG_LOAD = 1;//图片加载
	/**
	 * obj is the decoded Bitmap, or null when loading failed; this message ends one load.
	 */
	static final int MSG_RESULT = 2;//加载成功,获得图片信息
	static final int MSG_QUIT = 3;//退出图片加载线程
	static final int MSG_FAILED = 5;//加载失败
	/**
	 * obj is the download percentage as an Integer from 0 to 100.
	 */
	static final int MSG_PROGRESS = 6;//返回下载进度
	/**
	 * 加载动态图片的请求类
	 */
	class LoadRequest {

		/**
		 * Width and height of 0 mean no scaling; both must be non-zero for scaling and for the
		 * size-suffixed cache key.
		 */
		int width = 0;//缩放图片的宽度
		int height = 0;//缩放图片的高度
		ImageView view;
		String url;//图片地址
		ImageLoadingListener listener;//成功观察者
		/**
		 * When true, the bitmap gets rounded corners of cornerRadius before it is shown.
		 */
		boolean fade;//是否做圆角处理
		int cornerRadius;//图片圆角度数
		
		LoadRequest(ImageView view, String url, int width, int height,
				ImageLoadingListener listener, boolean fade, int cornerRadius) {
			super();
			this.view = view;
			this.url = url;
			this.width = width;
			this.height = height;
			this.listener = listener;
			this.fade = fade;
			this.cornerRadius = cornerRadius;
		}

		/**
		 * Leaves width and height at 0, so the image is neither scaled nor keyed by size.
		 */
		LoadRequest(ImageView view, String url,
				ImageLoadingListener listener, boolean fade,int cornerRadius) {
			super();
			this.view = view;
			this.url = url;
			this.listener = listener;
			this.fade = fade;
			this.cornerRadius = cornerRadius;
		}
	}
	
	/**
	 * 默认加载方法
	 */
	public void display(ImageView view, String url,ImageLoadingListener listener) {
		// No rounding and no scaling.
		display(view, url, listener, false, 0);
	}
	public void display(ImageView view, String url,ImageLoadingListener listener, boolean fade, int cornerRadius) {
		display(view, url, listener, fade, cornerRadius, 0, 0);
	}
	/**
	 * Touches the ImageView directly, so it is called from the thread that owns the views.
	 */
	public void display(ImageView view, String url,ImageLoadingListener listener, boolean fade, int cornerRadius, int width, int height) {
		if (view != null) {
			// The tag marks the URL this view wants now; results for an older URL are later
			// dropped by isStale.
			if (url!= null && !url.equals("")) {//在imageview中存这个url的Tag
				view.setTag(url);
				// 在内存缓存中取出图片
				String key;
				// Example: url "u" with width 100 and height 200 gives key "u100200"; the loader
				// thread caches under the same string, so later display calls hit memory.
				if (width != 0 && height != 0) {
					key = url + width + height;
				}else {
					key = url;
				}
				Bitmap bitmap=memoryCache.get(key);
				// 圆角处理
				if (fade) {
					// Rounding is applied on every memory hit because the caches hold unrounded
					// bitmaps.
					bitmap=RoundCorners.toRoundCorner(bitmap,cornerRadius);
				}
				// A listener takes over display entirely; without one the bitmap is set directly,
				// without animation.
				if (bitmap != null) {
					if (listener != null) {
						listener.onLoadingComplete(url,view,bitmap);
					}else{
						setBitmap(view, bitmap, false);
					}
				}else{
					// 通知开始加载
					if (listener != null) {
						listener.onLoadingStarted(url, view);
					}
					// 发起一个请求
					enqueue(new LoadRequest(view, url, width, height, listener, fade, cornerRadius));
				}
			}else{
				if (listener != null) {
					// Null or empty URL: report failure with a null reason, or show the default
					// picture when there is no listener.
					listener.onLoadingFailed(url, (View)view, null);
				}else{
					view.setImageResource(R.drawable.default_picture);
				}
			}
		}
	}

	public static ImageLoader getInstance(Context context){
		// ResultHandler is built with no Looper argument, so it binds to the thread that creates
		// the instance; this check makes that the main thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("Cannot instantiate outside UI thread.");
		}
		
		if(instance == null){
			synchronized(ImageLoader.class){
				if(instance == null){
					instance = new ImageLoader(context);
				}
			}
		}
		return instance;
	}
	
	private ImageLoader(Context context){
		memoryCache = new MemoryCache(context);//在手机中指定的内存中存储图片，每当加载图片的时候会在内存中读取然后在SD卡中读取
		diskCache = new DiskCache();//读取SD卡中存储的图片
		httpClient = HttpConfig.getInstance();
	}

	//ResultHandler根据加载结果显示图片，并且会自动发起下一个图片的加载
	@SuppressLint("HandlerLeak")

	private Handler resultHandler = new ResultHandler(this);//加载成功后，获得结果

	/**
	 * 发出ImageView的加载请求
	 */
	public void enqueue(LoadRequest request) {
		// Null requests and requests without a URL are dropped without any callback.
		if (request == null ||request.url == null ) {
			return;
		}
		// 去除重复的ImageView请求
		Iterator<LoadRequest> iter = pendingTasks.iterator();
		// Removes any waiting request for the same ImageView object, e.g. a recycled list row that
		// now wants another URL, so at most one request per view stays queued.
		while (iter.hasNext()) {
			LoadRequest element = iter.next();
			if (element.view == request.view) {//判断同一个imageview是否发出请求，即使url不同应该也只显示一个图片，需要避免
				iter.remove();
			}
		}
		// Pushed on top, so it is the next one dispatched once the loader is idle.
		pendingTasks.push(request);
		// 请求并下载图片
		dispatchNext();
	}
	
	//负责loadhandler线程中消息的处理
	Handler loaderHandler;//完成图片下载

	/**
	 * Sends at most one request to the loader thread at a time; while idle is false, requests stay
	 * on the stack until ResultHandler sets idle and calls back here.
	 */
	final void dispatchNext() {
		// The loader thread and its handler are created on the first dispatch and reused
		// afterwards.
		if (loaderHandler == null) {
			HandlerThread thread = null;
			thread = new HandlerThread("image_loader");
			thread.start();
			loaderHandler = new LoaderHandler(thread.getLooper());
		}
		//加载线程空闲时，取出最新的请求交给加载线程
		if (idle) {
			if (pendingTasks.size() > 0) {
				LoadRequest req = pendingTasks.pop();
				Message msg = loaderHandler.obtainMessage(MSG_LOAD, req);
				loaderHandler.sendMessage(msg);
				idle = false;
				// Recorded so ResultHandler can match the messages that come back to this request.
				inFlight.add(req);
			}
		}
	}
	
	/**
	 * Cleared when a request is sent and set again by ResultHandler after it handles a message.
	 */
	boolean idle = true;

	
	/**
	 * 下载图片，一次下载一个图片，完成后在resultHandler中调用图片的下一次下载
	 */
	class LoaderHandler extends Handler{
		public LoaderHandler (Looper looper){
			super(looper);
		}
		/**
		 * Runs on the loader thread: disk cache, then download, then caching and rounding, then a
		 * MSG_RESULT to the main thread.
		 */
		@Override
		public void handleMessage(Message msg) {
			
			if (msg == null) {
				return;
			}
			switch (msg.what) {
			case MSG_QUIT:
				Looper.myLooper().quit();
				break;
			case MSG_LOAD:
				Bitmap bm = null;
				if (msg.obj != null && msg.obj instanceof LoadRequest) {
					LoadRequest req = (LoadRequest) msg.obj;
					String key = req.url;
					
					if (key == null) {
						break;
					}
					//带宽高的请求以 url+宽+高 作为缓存key
					String keyRe = key;
					//在SD卡中读取
					try {
						// Same size-suffixed key that display builds, so both caches agree.
						if (req.width != 0 && req.height != 0) {
							keyRe = key + req.width + req.height;
						}
						// If this throws, MSG_FAILED is posted but bm stays null, so the download
						// below is still tried.
						bm = diskCache.get(keyRe);//在硬盘缓存中读取图片
					} catch (OutOfMemoryError e) {
						if (resultHandler != null) {
							FailReason reason = new FailReason(FailReason.FailType.OUT_OF_MEMORY, e);
							//向主线程发出handler的消息
							Message failMsg = resultHandler.obtainMessage(MSG_FAILED, reason);
							resultHandler.sendMessage(failMsg);
						}
					} catch (Exception e) {
						if (resultHandler != null) {
							FailReason reason = new FailReason(FailReason.FailType.UNKNOWN, e);
							Message failMsg = resultHandler.obtainMessage(MSG_FAILED, reason);
							resultHandler.sendMessage(failMsg);
						}
					}
					
					//若SD卡中若获得，则直接发送handler消息到主线程改变bm,若SD卡中未得到，则联网下载后存入SD卡
					if (bm != null) {
						if (req.width != 0 && req.height != 0) {
							// A disk hit is copied into the memory cache so the next display call
							// finds it without this thread.
							if (memoryCache.get(keyRe) == null) {
								memoryCache.put(keyRe, bm);
							}
						}else{
							if (memoryCache.get(keyRe) == null){
								memoryCache.put(key, bm);
							}
						}
					}else{
						//联网下载
						try {
							byte[] data = downloadImage(key);
							if (data != null) {
								BitmapFactory.Options options = new BitmapFactory.Options();								
								// The first decode pass reads only the dimensions, without
								// allocating pixels.
								options.inSampleSize = 1;
								options.inJustDecodeBounds = true;
								BitmapFactory.decodeByteArray(data, 0, data.length,options);
								// Estimates the decoded size at 4 bytes per pixel: 800x600 gives
								// 1,920,000, above 1,200,000, so inSampleSize 2 halves each side;
								// 500x500 gives 1,000,000 and stays full size.
								if (options.outHeight * options.outWidth * 4 > 1200000) {
									options.inSampleSize = 2;
								}
								options.inJustDecodeBounds = false;
								bm = BitmapFactory.decodeByteArray(data, 0, data.length,options);
								if (req.width != 0 && req.height != 0) {
									// Scaling happens only when both target dimensions are set.
									bm = Scaler.scale(bm, req.width, req.height, 2);
								}
								// Both caches are written before rounding, so they hold the plain
								// bitmap.
								if (bm != null && key != null) {
									if (req.width != 0 && req.height != 0) {
										memoryCache.put(keyRe, bm);
										diskCache.put(bm, key + req.width + req.height);
									}else{
										memoryCache.put(key, bm);
										diskCache.put(bm, key);
									}
								}
							}
						} catch (OutOfMemoryError e) {
							if (resultHandler != null) {
								FailReason reason = new FailReason(FailReason.FailType.OUT_OF_MEMORY, e);
								Message failMsg = resultHandler.obtainMessage(MSG_FAILED, reason);
								resultHandler.sendMessage(failMsg);
							}
						} catch (MalformedURLException e) {
							if (resultHandler != null) {
								FailReason reason = new FailReason(FailReason.FailType.NETWORK_DENIED, e);
								Message failMsg = resultHandler.obtainMessage(MSG_FAILED, reason);
								resultHandler.sendMessage(failMsg);
							}
						} catch (IOException e) {
							if (resultHandler != null) {
								FailReason reason = new FailReason(FailReason.FailType.IO_ERROR, e);
								Message failMsg = resultHandler.obtainMessage(MSG_FAILED, reason);
								resultHandler.sendMessage(failMsg);
							}
						} catch (Exception e) {
							if (resultHandler != null) {
								FailReason reason = new FailReason(FailReason.FailType.UNKNOWN, e);
								Message failMsg = resultHandler.obtainMessage(MSG_FAILED, reason);
								resultHandler.sendMessage(failMsg);
							}
						}
					}
					
					
					//圆角处理
					if (req.fade) {
						// Rounding is done last, and the rounded bitmap is what the main thread
						// receives.
						bm=RoundCorners.toRoundCorner(bm, req.cornerRadius);
					}
				}

				// Sent after every load that reaches this point, success or not; a null bm tells
				// ResultHandler the load failed, and on an exception it follows the MSG_FAILED.
				if (resultHandler != null) {
					//返回给主线程的handler一个MSG_RESULT消息和bm的信息
					Message resultMsg = resultHandler.obtainMessage(MSG_RESULT, bm);
					resultHandler.sendMessage(resultMsg);
				}
				break;
			}
		}
		
	}
	
	/**
	 * 具体的图片下载的方法
	 */
	private byte[] downloadImage(String url) throws MalformedURLException, IOException {
		// An unparsable URL throws MalformedURLException, which the loader reports as
		// NETWORK_DENIED.
		URL imageUrl = new URL(url);
		// http and https URLs both give an HttpURLConnection.
		HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
		// Lets the shared HttpConfig adjust the connection before the request is made.
		httpClient.beforeConnect(conn);
		conn.setDoInput(true);
		conn.setRequestMethod("GET");
		// Connect and read timeouts are both set.
		conn.setConnectTimeout(9000);
		conn.setReadTimeout(9000);
		conn.connect();
		byte[] data = null;
		// Any status other than 200 returns null; the loader then skips decoding and sends a null
		// MSG_RESULT without a MSG_FAILED.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			int contentLength = conn.getContentLength();
			int offset = 0;
			InputStream is = conn.getInputStream();
			// Without a known Content-Length (-1), the body is read until end of stream.
			if (contentLength >= 0) {
				data = new byte[contentLength];
				
				int byteread = 0;
				byte buffer[] = new byte[1024];
				
				// Reads at most the bytes still missing, so data is never overrun; once
				// contentLength bytes are in, the requested length is 0, read returns 0 and the
				// loop stops, as it does at end of stream.
				while ((byteread = is.read(buffer, 0, Math.min(buffer.length, contentLength - offset))) >0) {
					System.arraycopy(buffer, 0, data, offset, byteread);
	                offset += byteread;
	                //给进度条传递信息
	                Double progress = offset*1.0/contentLength*100;
	                if (resultHandler != null) {
	                	Message resultMsg = resultHandler.obtainMessage(MSG_PROGRESS, progress.intValue());
	                	resultHandler.sendMessage(resultMsg);
	                }
				}
			} else {
				// No progress is posted here because the total size is unknown.
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte buffer[] = new byte[1024];
				int byteread;
				while ((byteread = is.read(buffer)) != -1) {
					bos.write(buffer, 0, byteread);
				}
				data = bos.toByteArray();
			}
			is.close();
			httpClient.afterResponse(conn);
			conn.disconnect();
		}
		return data;
	}
	
	/**
	 * 比较当前的ImageView是否和Pending的图片加载请求相同
	 */
	boolean isStale(LoadRequest req) {
		// True when the view's tag no longer equals the request URL, meaning display was called
		// again for that view with another URL.
		return !req.url.equals((String) req.view.getTag());
	}
	
	/**
	 * 设置图片对象，进行渐入显示
	 */
	void setBitmap(ImageView view, Bitmap bm, boolean fade) {
		// The callers shown here pass false; when true, the drawable cross-fades in over 300 ms.
		if (fade) {
			TransitionDrawable d = new TransitionDrawable(
					new Drawable[]{
							new ColorDrawable(android.R.color.transparent),
							new BitmapDrawable(bm)
					}
			);
			d.setCrossFadeEnabled(true);
			view.setImageDrawable(d);
			d.startTransition(300);
		}else{
			view.setImageBitmap(bm);
		}
	}
	public void clearQueue(){
		// Drops only waiting requests; the request already on the loader thread still finishes and
		// reports through inFlight.
		pendingTasks.clear();		
	}
	

}
