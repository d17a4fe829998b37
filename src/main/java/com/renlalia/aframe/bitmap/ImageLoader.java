/*
 * Loads images into ImageView targets from a memory cache, then a disk cache, then HTTP, and
 * decodes local file paths on a separate task. display checks the memory cache in the calling
 * thread and otherwise queues a request. dispatchNext hands one request at a time from a LIFO
 * stack to a single worker thread and records it in loadingRequests. The worker posts MSG_COMPLETE
 * to a main-looper handler, which matches it to the oldest loading request, shows the bitmap
 * unless the view's url tag has changed, marks the loader idle and dispatches the next request.
 */
package com.renlalia.aframe.bitmap;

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
import android.widget.ImageView;

import com.renlalia.aframe.bitmap.util.RoundCorners;
import com.renlalia.aframe.bitmap.util.Scaler;
import com.renlalia.aframe.core.WYTaskExecutor;
import com.renlalia.app.res.ImageResources;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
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
 * 加载网络图片
 * <p/>
 * 1、内存缓存 2、本地sd卡缓存 3、加载网络图片
 */
public class ImageLoader {
	/**
	 * MSG_LOAD and MSG_QUIT go to the worker; MSG_COMPLETE, MSG_FAILED and MSG_PROGRESS go to
	 * callbackHandler.
	 */
	private static final int MSG_LOAD = 1;// 开始加载图片
	private static final int MSG_COMPLETE = 2;// 加载图片完成
	private static final int MSG_QUIT = 3;// 退出当前线程
	private static final int MSG_FAILED = 5; // 加载失败
	private static final int MSG_PROGRESS = 6; // 更新进度

	private static volatile ImageLoader instance = null;
	/**
	 * Requests not yet sent to the worker. Because this is a stack, the most recently submitted
	 * request loads first, and submitRequest keeps at most one entry per view.
	 */
	private Stack<ImageLoadRequest> pendingRequests = new Stack<ImageLoadRequest>();
	/**
	 * Requests handed to the worker, in the order they were sent. Each MSG_COMPLETE polls the
	 * head, so this queue must stay in step with the worker's replies.
	 */
	Queue<ImageLoadRequest> loadingRequests = new LinkedList<ImageLoader.ImageLoadRequest>();
	/**
	 * True when no request is in flight. dispatchNext sends only while this is set and then clears
	 * it; only the MSG_COMPLETE branch sets it again.
	 */
	boolean idle = true;
	/**
	 * Stays null until the first dispatchNext, which creates it on a HandlerThread named
	 * image_loader.
	 */
	Handler workerHandler;

	/**
	 * 回调数据到UI后台线程
	 */
	@SuppressLint("HandlerLeak")
	private Handler callbackHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case MSG_COMPLETE:// 下载完成
					// A null or non-Bitmap payload means the worker produced no image, and the
					// else branch treats it as a failure.
					if (msg.obj != null && msg.obj instanceof Bitmap) {
						Bitmap bitmap = (Bitmap) msg.obj;
						ImageLoadRequest request = loadingRequests.poll();
						if (request == null)
							return;
						// Nothing is shown when the view has been reused for another url in the
						// meantime.
						if (!isViewReused(request)) {
							request.url = (String) request.view.getTag();

							if (request.listener != null)
								request.listener.onLoadingComplete(request.url, request.view, bitmap);
							else
								showBitmap(request.view, bitmap,false);
						}
					}else{
						//失败
						ImageLoadRequest request = loadingRequests.poll();
						if (request == null)
							return;
						// The failure reason is passed as null. Without a listener, the view falls
						// back to the default image resource.
						if (request.listener != null)
							request.listener.onLoadingFailed(request.url, request.view, null);
						else if(request.view instanceof ImageView)
							((ImageView)request.view).setImageResource(ImageResources.defaultImage);
					}
					
					// Reached on both success and failure, so a failed load still releases the
					// next pending request.
					idle = true;
					dispatchNext();
					break;
				case MSG_PROGRESS:// 更新进度
					if (msg.obj != null && msg.obj instanceof Integer) {
					}
					break;
				default:
					break;
				}

			}
		}
	};

	private MemoryCache memoryCache;
	private DiskCache diskCache;

	/**
	 * 构造方法中-加载内存/sd卡缓存
	 */
	private ImageLoader(Context context) {
		// memoryCache
		memoryCache = new MemoryCache(context);
		// diskCache
		diskCache = new DiskCache();
	}

	/**
	 * 获取实例，只能在主线程中调用
	 */
	public static ImageLoader getInstance(Context context) {
		// Throws unless called on the main thread. The double-checked lock on the volatile field
		// builds the single instance once, and later contexts are ignored.
		if (Looper.myLooper() != Looper.getMainLooper())
			throw new RuntimeException("Cannot instantiate outside UI thread.");

		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader(context);
				}
			}
		}
		return instance;
	}

	public void display(ImageView view, String url, ImageLoadingListener caller) {
		// Loads with no rounding and no target size.
		display(view, url, caller, false, 0);
	}

	public void display(ImageView view, String url, ImageLoadingListener caller, boolean rounded, int cornerRadius) {
		// Width and height of 0 mean the image is not scaled and is cached under the bare url.
		display(view, url, caller, rounded, cornerRadius, 0, 0);
	}

	public void display(ImageView view, String url, ImageLoadingListener caller, boolean rounded, int cornerRadius, int width, int height) {
		// A null view is ignored. A null or empty url reports failure with a null reason, or shows
		// the default image, and leaves the view's tag as it was.
		if (view == null)
			return;

		if (url == null || url.equals("")) {
			if (caller != null) {
				caller.onLoadingFailed(url, view, null);
			} else
				view.setImageResource(ImageResources.defaultImage);

			return;
		}

		// The url tag is how stale results are detected: a newer display call on the same view
		// overwrites it, so older results for that view are dropped.
		view.setTag(url);

		// The key is the url alone when either size is 0, otherwise the url followed by width and
		// height; for example, a.png at 120x80 gives a.png12080.
		Bitmap bitmap = memoryCache.get(width == 0 || height == 0 ? url : url + width + "" + height);
		
		//圆角图片
		if(rounded){
			// The caches hold unrounded bitmaps, so corners are rounded again on every hit.
			bitmap = RoundCorners.round(bitmap, cornerRadius);
		}
		
		if (bitmap != null) {
			if (caller != null)
				caller.onLoadingComplete(url, view, bitmap);
			else
				showBitmap(view, bitmap,false);
		} else {
			// On a miss, the listener receives onLoadingStarted before the request is queued.
			if (caller != null)
				caller.onLoadingStarted(url, view);

			submitRequest(new ImageLoadRequest(view, url, width, height, caller, rounded, cornerRadius));
		}
	}

	public void submitRequest(ImageLoadRequest request) {
		if (request == null || request.url == null)
			return;
		// Any url containing "sdcard" or starting with "/" is read as a local path on its own task,
		// bypassing the stack and the single worker.
		if (request.url.indexOf("sdcard") >= 0 || request.url.startsWith("/")) {
			new LocalFileTask(request).execute();
		} else {
			// Removes any earlier pending request for the same view object, so only the latest url
			// bound to a view is loaded. A request already with the worker is not affected.
			Iterator<ImageLoadRequest> it = pendingRequests.iterator();
			while (it.hasNext()) {
				ImageLoadRequest item = it.next();
				if (item.view == request.view) {
					it.remove();
				}
			}
			pendingRequests.push(request);
			dispatchNext();
		}

	}

	final void dispatchNext() {
		// Starts the worker thread on the first dispatch and reuses it afterwards.
		if (workerHandler == null) {
			HandlerThread mImageThread = new HandlerThread("image_loader");
			mImageThread.start();
			workerHandler = new LoadHandler(mImageThread.getLooper());
		}

		// Only one request is in flight at a time; further calls return here until MSG_COMPLETE
		// sets idle again.
		if (!idle || pendingRequests.size() <= 0) {
			return;
		}

		ImageLoadRequest request = pendingRequests.pop();
		Message msg = workerHandler.obtainMessage(MSG_LOAD, request);
		workerHandler.sendMessage(msg);
		idle = false;
		// Recorded after sending; callbackHandler polls it when the matching MSG_COMPLETE arrives.
		loadingRequests.add(request);
	}

	private void showBitmap(ImageView view, Bitmap bitmap,boolean crossFade) {
		// With crossFade, a two-layer TransitionDrawable fades to the bitmap over 300 ms. Every
		// shown call passes false.
		if(crossFade){
			final TransitionDrawable td = new TransitionDrawable(new Drawable[] { new ColorDrawable(android.R.color.transparent), new BitmapDrawable(bitmap) });
			td.setCrossFadeEnabled(true);
			view.setImageDrawable(td);
			td.startTransition(300);
		}else{
			 view.setImageBitmap(bitmap);
		}
	}

	public void clearPending() {
		// Drops queued requests only. The request already with the worker still completes and is
		// shown if its view's tag still matches.
		pendingRequests.clear();
	}

	/**
	 * 网络请求Handler
	 *
	 */
	class LoadHandler extends Handler {

		public LoadHandler(Looper looper) {
			super(looper);
		}

		/**
		 * For MSG_LOAD, tries the disk cache and copies a hit into memory; otherwise it downloads,
		 * decodes, scales and caches. It then rounds if asked and posts MSG_COMPLETE with the
		 * bitmap or null. Caught errors also post MSG_FAILED with a FailReason.
		 */
		@Override
		public void handleMessage(Message msg) {
			if (msg == null)
				return;
			switch (msg.what) {
			case MSG_LOAD:
				Bitmap bitmap = null;
				ImageLoadRequest request = null;
				String url = null;
				byte[] data = null;
				if (msg.obj != null && msg.obj instanceof ImageLoadRequest) {
					request = (ImageLoadRequest) msg.obj;
					url = request.url;
					if (url == null)
						break;
					// The disk lookup uses the same key scheme as the memory cache.
					try {
						// 从sd卡缓存中取
						bitmap = request.width == 0 || request.height == 0 ? diskCache.get(url) : diskCache.get(url + request.width + "" + request.height);
						// 内存溢出
					} catch (OutOfMemoryError e) {
						if (callbackHandler != null) {
							FailReason failReason = new FailReason(FailReason.FailType.OUT_OF_MEMORY, e);
							Message fail = callbackHandler.obtainMessage(MSG_FAILED, failReason);
							callbackHandler.sendMessage(fail);
						}
					} catch (Exception e2) {
						if (callbackHandler != null) {
							FailReason failReason = new FailReason(FailReason.FailType.UNKNOWN, e2);
							Message fail = callbackHandler.obtainMessage(MSG_FAILED, failReason);
							callbackHandler.sendMessage(fail);
						}
					}
					// 内存缓存
					if (bitmap != null) {
						if (request.width == 0 || request.height == 0) {
							// Checks first so that an entry already in memory is not replaced.
							if (memoryCache.get(url) == null)
								memoryCache.put(url, bitmap);
						} else {
							if (memoryCache.get(url + request.width + "" + request.height) == null)
								memoryCache.put(url + request.width + "" + request.height, bitmap);
						}

					} else {
						// 本地无缓存图片，从网络中直接拿
						try {
							data = download(url);
							if (data != null) {
								BitmapFactory.Options opts = new BitmapFactory.Options();
								opts.inSampleSize = 1;
								// The first decode reads only the dimensions, to choose
								// inSampleSize.
								opts.inJustDecodeBounds = true;
								BitmapFactory.decodeByteArray(data, 0, data.length, opts);
								// 解析图片
								if (opts.outHeight * opts.outWidth * 4 > 1200000) {
									// Size is estimated at 4 bytes per pixel. A 600x600 image
									// gives 1,440,000, which is over 1,200,000, so it decodes at
									// 300x300; 500x500 gives 1,000,000 and decodes at full size.
									opts.inSampleSize = 2;
								}
								opts.inJustDecodeBounds = false;
								bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);

								// Scales only when both target sizes are set, and the scaled
								// bitmap is what is cached under the sized key.
								if(request.width != 0 && request.height != 0){
									bitmap = Scaler.scale(bitmap, request.width, request.height, 2);
								}
								
								// 缓存
								if (bitmap != null && url != null) {
									if (request.width == 0 || request.height == 0) {
										// A fresh download is written to both caches under the
										// same key.
										memoryCache.put(url, bitmap);
										diskCache.put(bitmap, url);
									} else {
										memoryCache.put(url + request.width + "" + request.height, bitmap);
										diskCache.put(bitmap, url + request.width + "" + request.height);
									}
								}
							}
							// 内存溢出
						} catch (OutOfMemoryError e) {
							if (callbackHandler != null) {
								FailReason failReason = new FailReason(FailReason.FailType.OUT_OF_MEMORY, e);
								Message fail = callbackHandler.obtainMessage(MSG_FAILED, failReason);
								callbackHandler.sendMessage(fail);
							}
						} catch (MalformedURLException e1) {
							if (callbackHandler != null) {
								FailReason failReason = new FailReason(FailReason.FailType.NETWORK_DENIED, e1);
								Message fail = callbackHandler.obtainMessage(MSG_FAILED, failReason);
								callbackHandler.sendMessage(fail);
							}
						} catch (IOException e2) {
							if (callbackHandler != null) {
								FailReason failReason = new FailReason(FailReason.FailType.IO_ERROR, e2);
								Message fail = callbackHandler.obtainMessage(MSG_FAILED, failReason);
								callbackHandler.sendMessage(fail);
							}
						} catch (Exception e3) {
							if (callbackHandler != null) {
								FailReason failReason = new FailReason(FailReason.FailType.UNKNOWN, e3);
								Message fail = callbackHandler.obtainMessage(MSG_FAILED, failReason);
								callbackHandler.sendMessage(fail);
							}
						}

					}
					
					//圆角图片
					if(request.rounded){
						// Rounding happens after caching, so only the bitmap sent to the UI is
						// rounded.
						bitmap = RoundCorners.round(bitmap, request.cornerRadius);
					}
				}

				// Posted even when bitmap is null; the main handler treats that as a failure.
				if (callbackHandler != null) {
					Message complete = callbackHandler.obtainMessage(MSG_COMPLETE, bitmap);
					callbackHandler.sendMessage(complete);
				}
				break;
			case MSG_QUIT:
				// Quits the worker's looper, after which messages sent to workerHandler are no
				// longer handled.
				Looper.myLooper().quit();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Returns null for any status other than 200. Without a known Content-Length (-1) the body is
	 * read until end of stream. The connect and read timeouts are 9 s.
	 */
	private byte[] download(String url) throws MalformedURLException, IOException {
		URL imageUrl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
		conn.setDoInput(true);
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(9000);
		conn.setReadTimeout(9000);
		conn.connect();
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			byte[] data = null;
			int size = 0;
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			if (length != -1) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] temp = new byte[1024];
				int readLen = 0;
				// Reads at most the remaining bytes on each pass and posts the percent done; for
				// example, 512 of 2048 bytes gives 25.
				while (size < length && (readLen = is.read(temp, 0, Math.min(temp.length, length - size))) > 0) {
					out.write(temp, 0, readLen);
					// 更新进度条
					size += readLen;
					Double p = size * 1.0 / length * 100;
					if (callbackHandler != null) {
						Message message = callbackHandler.obtainMessage(MSG_PROGRESS, p.intValue());
						callbackHandler.sendMessage(message);
					}
				}
				data = out.toByteArray();
			} else {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] temp = new byte[1024];
				int readLen;
				// Without a length, reads the whole body until end of stream and posts no progress
				// messages.
				while ((readLen = is.read(temp)) != -1) {
					out.write(temp, 0, readLen);
				}
				data = out.toByteArray();
			}
			is.close();
			conn.disconnect();
			return data;
		}
		return null;
	}

	/**
	 * 是否重复使用
	 */
	boolean isViewReused(ImageLoadRequest request) {
		// True when the view's tag no longer equals the request url, including when the tag is
		// null.
		return !request.url.equals((String) request.view.getTag());
	}

	/**
	 * 从本地获取图片
	 *
	 */
	private class LocalFileTask extends WYTaskExecutor<Void, Void, Bitmap> {
		private ImageLoadRequest request;

		public LocalFileTask(ImageLoadRequest request) {
			this.request = request;
		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Decodes the file off the main thread. When both sizes are set it scales the bitmap, then
		 * stores it in memory under the same key scheme as display. A missing file yields null.
		 */
		@Override
		protected Bitmap doInBackground(Void... params) {
			if (request == null || request.url == null)
				return null;

			File imgFile = new File(request.url);
			Bitmap bitmap = null;
			if (imgFile != null && imgFile.exists()) {
				bitmap = decodeFile(imgFile);
			}
			if (bitmap != null) {
				if(request.width != 0 && request.height != 0){
					bitmap = Scaler.scale(bitmap, request.width, request.height, 2);
					memoryCache.put(request.url + request.width + "" + request.height, bitmap);
				}else{
					memoryCache.put(request.url, bitmap);
				}
			}
			return bitmap;
		}

		private Bitmap decodeFile(File f) {
			Bitmap b = null;
			try {
				// Decode image size
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;

				FileInputStream fis = new FileInputStream(f);
				BitmapFactory.decodeStream(fis, null, o);
				fis.close();

				// Doubles the sample size while both halved sides stay at least 100. For 800x600
				// this gives 400x300 and then 200x150, and stops because 75 < 100, so scale is 4
				// and the image decodes at 200x150.
				int scale = 1;
				int width_tmp = o.outWidth, height_tmp = o.outHeight;
				while (true) {
					if (width_tmp / 2 < 100 || height_tmp / 2 < 100)
						break;
					width_tmp /= 2;
					height_tmp /= 2;
					scale *= 2;
				}

				// Decode with inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = scale;
				fis = new FileInputStream(f);
				b = BitmapFactory.decodeStream(fis, null, o2);
				fis.close();
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			}
			return b;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null result, or a view since rebound to another url, shows nothing and calls no
			// listener method.
			if (request != null && request.view != null && request.view.getTag() != null && request.url != null) {
				if (result != null) {
					// 是否重复使用一个view加载图片
					if (isViewReused(request))
						return;

					if (request.listener != null)
						request.listener.onLoadingComplete(request.url, request.view, result);
					else
						showBitmap(request.view, result,false);
				}

			}
		}

	}

	/**
	 * Width and height default to 0, which means no scaling and the bare url as cache key.
	 */
	class ImageLoadRequest {
		ImageView view;
		String url;
		int width = 0;
		int height = 0;
		ImageLoadingListener listener;
		boolean rounded;
		int cornerRadius;

		ImageLoadRequest(ImageView view, String url, ImageLoadingListener listener,boolean rounded,int cornerRadius) {
			this.view = view;
			this.url = url;
			this.listener = listener;
			this.rounded = rounded;
			this.cornerRadius = cornerRadius;
		}

		ImageLoadRequest(ImageView view, String url, int width, int height, ImageLoadingListener listener,boolean rounded,int cornerRadius) {
			this.view = view;
			this.url = url;
			this.width = width;
			this.height = height;
			this.listener = listener;
			this.rounded = rounded;
			this.cornerRadius = cornerRadius;
		}
	}

}
