/*
 * Sends a multipart/form-data POST through UploadTask, which is built on AsyncTask. doInBackground
 * builds the whole body in memory, streams it while publishing progress, and reads the reply.
 * ApiResponse.parse then sets the code and message, or the task sets them itself on failure.
 * onProgressUpdate and onPostExecute report on the main thread. HttpConfig adds stored cookies
 * before sending and records new ones after reading.
 */
package com.renlalia.aframe.http;

import com.renlalia.aframe.core.WYTaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

/**
 * multipart/form-data 上传。普通参数以文本部分发送，UploadFile 以文件部分发送。
 * 在后台线程请求，进度和结果（ApiResponse.parse 后 onSuccess / onError）在主线程回调。
 */
public class HttpManager {

	private static final HttpManager instance = new HttpManager();

	/**
	 * Every part starts with -- followed by this value, and the body ends with it followed by --.
	 */
	private static final String BOUNDARY = "----aframe7d4a6d158c9";

	private HttpManager() {
	}

	public static HttpManager getInstance() {
		return instance;
	}

	/**
	 * tag 和 extra 原样保留给调用方，不参与请求
	 */
	public void post(String url, Map<String, Object> params, ApiResponse callback, Object tag, Object extra) {
		new UploadTask(url, params, callback).execute();
	}

	private static class UploadTask extends WYTaskExecutor<Void, Long, Void> {
		private final String url;
		private final Map<String, Object> params;
		private final ApiResponse callback;

		UploadTask(String url, Map<String, Object> params, ApiResponse callback) {
			this.url = url;
			this.params = params;
			this.callback = callback;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			try {
				byte[] body = buildBody(params);
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				HttpConfig.getInstance().beforeRequest(conn);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.setUseCaches(false);
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				// Fixed-length mode needs the exact byte count up front, which is why the body is
				// built completely before connecting.
				conn.setFixedLengthStreamingMode(body.length);
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
				OutputStream os = conn.getOutputStream();
				int offset = 0;
				// Writing in 4096-byte chunks publishes (total, sent) after each one; a 10000-byte
				// body reports 4096, 8192 and then 10000.
				while (offset < body.length) {
					int len = Math.min(4096, body.length - offset);
					os.write(body, offset, len);
					offset += len;
					publishProgress((long) body.length, (long) offset);
				}
				os.flush();
				os.close();
				// HttpURLConnection throws an IOException here for error statuses such as 404, and
				// that is reported as code -999.
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int n;
				while ((n = is.read(buf)) > 0)
					out.write(buf, 0, n);
				is.close();
				// Cookies are recorded only after the whole reply has been read.
				HttpConfig.getInstance().afterResponse(conn);
				conn.disconnect();
				if (callback != null)
					callback.parse(out.toString("utf-8"));
			} catch (ConnectException e) {
				// ConnectException and SocketTimeoutException are caught before the general
				// IOException because they are its subclasses. Both map to -998, other I/O errors
				// to -999, and any other exception to -997.
				fail(-998, "无法连接服务器！");
			} catch (SocketTimeoutException e) {
				fail(-998, "连接服务器超时！");
			} catch (IOException e) {
				fail(-999, "本地网络未打开，请检查网络配置！");
			} catch (Exception e) {
				fail(-997, "未知服务错误！");
			}
			return null;
		}

		/**
		 * Only sets the code and message; the callbacks run later, in onPostExecute.
		 */
		private void fail(int code, String msg) {
			if (callback != null) {
				callback.setCode(code);
				callback.setMessage(msg);
			}
		}

		@Override
		protected void onProgressUpdate(Long... values) {
			if (callback != null)
				callback.onProgress(values[0], values[1]);
		}

		@Override
		protected void onPostExecute(Void v) {
			if (callback == null)
				return;
			// The code set by parse or fail decides the branch; onSuccess always receives null,
			// and onError never gets a throwable, only the code and message.
			if (callback.getCode() == 0)
				callback.onSuccess(null);
			else
				callback.onError(null, callback.getCode(), callback.getMessage());
		}

		private static byte[] buildBody(Map<String, Object> params) throws IOException {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (params != null) {
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					Object value = entry.getValue();
					out.write(("--" + BOUNDARY + "\r\n").getBytes("utf-8"));
					// An UploadFile becomes a file part named by its own parameter name if set,
					// else by the map key, with application/octet-stream when no MIME type is
					// given; a null data array sends an empty file.
					if (value instanceof UploadFile) {
						UploadFile file = (UploadFile) value;
						String name = file.getParamName() != null ? file.getParamName() : entry.getKey();
						String mime = file.getMimeType() != null ? file.getMimeType() : "application/octet-stream";
						out.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
								+ file.getFileName() + "\"\r\nContent-Type: " + mime + "\r\n\r\n").getBytes("utf-8"));
						if (file.getData() != null)
							out.write(file.getData());
					} else {
						out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n").getBytes("utf-8"));
						// Any other value is sent as the UTF-8 text of String.valueOf, so a null
						// value becomes the text null.
						out.write(String.valueOf(value).getBytes("utf-8"));
					}
					out.write("\r\n".getBytes("utf-8"));
				}
			}
			// The closing delimiter is written even with no params, which gives a body of only
			// that line.
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("utf-8"));
			return out.toByteArray();
		}
	}
}
