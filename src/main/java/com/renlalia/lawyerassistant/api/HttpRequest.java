/*
 * Sends one HTTP request per instance and keeps the status and body it got back. Callers set the
 * URL, timeouts, headers and either form parameters (for post) or query parameters (for get), then
 * call post() or get(). Each of those opens an HttpURLConnection, lets the shared HttpConfig
 * adjust it before and after the exchange, reads the whole response into a String and stores it in
 * responseCode and responseBody. The HttpConfig is static, so every instance in the process uses
 * the same one, and setHttpConfig changes it for all of them.
 */
package com.renlalia.lawyerassistant.api;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;


import com.renlalia.aframe.http.HttpConfig;

/**
 * One request per instance. post() or get() sends it and stores responseCode and responseBody for
 * the caller. The URL may be http or https; the connection is used as an HttpURLConnection.
 */
public class HttpRequest {

	/**
	 * Target URL, empty until setUrl is called; get() appends the query parameters to it, while
	 * post() uses it unchanged.
	 */
	private String url = "";
	/**
	 * Both timeouts are in milliseconds (30 seconds each) and are applied to the connection by
	 * post() and get() alike.
	 */
	private int connectTimeout = 30000;
	private int readTimeout = 30000;
	private boolean doInput = true;
	private boolean useCache = true;
	private boolean doOutput = false;
	/**
	 * post() uses this to encode the body bytes, and both methods send it as the Charset header.
	 */
	private String charset = "utf-8";
	private String connection = "Keep-Alive";
	private String contentType = "application/x-www-form-urlencoded;characterSet:utf-8";
	private String accept = "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8";
	private String acceptLanguage = "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3";
	private String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.1.1) Gecko/20090715 Firefox/3.5.1";
	/**
	 * Sent as the Referer header on every request; having no setter, it is the same for every
	 * instance.
	 */
	private String referer = "https://mp.weixin.qq.com/";

	/**
	 * params are the form fields post() writes as the URL-encoded body, and queryParams are what
	 * get() appends to the URL; either may stay null.
	 */
	private Map<String, String> params = null;
	private Map<String, String> queryParams = null;

	/**
	 * Shared by all instances; its beforeRequest and afterResponse hooks run around each exchange.
	 */
	private static HttpConfig httpConfig = HttpConfig.getInstance();

	/**
	 * These are set only after a response body has been fully read, so they keep their earlier
	 * values when a call throws.
	 */
	private int responseCode;
	private String responseBody = "";

	public HttpRequest() {
	}

	public String post() throws MalformedURLException, ProtocolException,
			ConnectException, IOException, IllegalArgumentException,
			IllegalStateException, SocketTimeoutException, Exception {
		// Builds key=value&key=value from params, with each value URL-encoded as UTF-8 whatever
		// charset is set; a null value becomes the text "null" through String.valueOf, and with
		// params null the body stays empty.
		String args = "";
		if (this.params != null) {
			StringBuilder pBuilder = new StringBuilder();
			for (String key : this.params.keySet()) {
				String value = "";
				try {
					value = URLEncoder.encode(String.valueOf(this.params
							.get(key)), "utf-8");
				} catch (UnsupportedEncodingException ufe) {
					// UTF-8 is a charset every Java platform must support, so this fallback of
					// sending the raw value is not expected to run.
					value = String.valueOf(this.params.get(key));
				}
				pBuilder.append(key).append("=").append(value).append("&");
			}
			// Cuts the trailing '&' left after the last pair, in the map's iteration order; for
			// {a=1, b=x y} this gives a=1&b=x+y.
			args = pBuilder.toString().substring(0, pBuilder.length() - 1);
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(this.getUrl())
				.openConnection();
		// Runs before this method's own settings, so any timeout or same-named header it sets is
		// overwritten by the lines below.
		httpConfig.beforeRequest(conn);
		conn.setRequestMethod("POST");
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setReadTimeout(this.getReadTimeout());
		conn.setConnectTimeout(this.getConnectTimeout());

		conn.setRequestProperty("Connection", this.getConnection());
		conn.setRequestProperty("Charset", this.getCharset());
		conn.setRequestProperty("Content-Type", this.getContentType());
		conn.setRequestProperty("user-agent", this.getUserAgent());
		conn.setRequestProperty("Referer", this.referer);
		conn.setRequestProperty("lang", "zh_CN");

		// The body is encoded with the charset field, while the values inside it were already
		// percent-encoded as UTF-8 above.
		byte[] data = args.getBytes(this.getCharset());

		// Writing and closing the output stream sends the whole body before the response is read.
		DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
		dos.write(data, 0, data.length);
		dos.flush();
		dos.close();

		// Reads 100 bytes at a time until read() returns -1 at end of stream; toString() decodes
		// the bytes with the platform default charset.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// For a status of 400 or above HttpURLConnection throws an IOException here, so such
		// responses never reach responseCode or responseBody.
		InputStream is = conn.getInputStream();
		byte[] buf = new byte[100];
		while (true) {
			int len = is.read(buf, 0, buf.length);
			if (len <= 0)
				break;
			baos.write(buf, 0, len);
		}
		String result = baos.toString();
		baos.close();
		is.close();

		this.responseCode = conn.getResponseCode();
		this.responseBody = result;

		// The hook sees the connection after the body is consumed but before disconnect().
		this.getHttpConfig().afterResponse(conn);

		conn.disconnect();

		return this.responseBody;
	}

	private String buildQueryUrl() {
		StringBuilder queryUrgBuilder = new StringBuilder(this.getUrl());
		if (queryUrgBuilder.indexOf("?") < 0) {
			queryUrgBuilder.append("?");
		}

		if (this.queryParams != null) {
			for (String key : this.queryParams.keySet()) {
				String value = "";
				try {
					value = URLEncoder.encode(String.valueOf(this.queryParams
							.get(key)), "utf-8");
				} catch (UnsupportedEncodingException ufe) {
					value = String.valueOf(this.queryParams.get(key));
				}
				queryUrgBuilder.append(key).append("=").append(value)
						.append("&");
			}
		}
		// drops the last character (the trailing '&' or '?')
		return queryUrgBuilder.substring(0, queryUrgBuilder.length() - 1);
	}

	public String get() throws MalformedURLException, ProtocolException,
			ConnectException, IOException, IllegalArgumentException,
			IllegalStateException, SocketTimeoutException, Exception {
		// Unlike post(), the URL comes from buildQueryUrl, so the parameters travel in the URL and
		// no body is written.
		HttpURLConnection conn = (HttpURLConnection) new URL(
				this.buildQueryUrl()).openConnection();
		httpConfig.beforeRequest(conn);
		conn.setRequestMethod("GET");
		conn.setDoInput(true);
		conn.setUseCaches(false);
		conn.setReadTimeout(this.getReadTimeout());
		conn.setConnectTimeout(this.getConnectTimeout());

		conn.setRequestProperty("Connection", this.getConnection());
		conn.setRequestProperty("Charset", this.getCharset());
		conn.setRequestProperty("Content-Type", this.getContentType());
		 conn.setRequestProperty("user-agent", this.getUserAgent());
		conn
				.setRequestProperty("Accept",
						"text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
		conn.setRequestProperty("Accept-Language",
				"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
		// Because compressed bodies are requested explicitly, the response is decompressed by hand
		// below according to its Content-Encoding.
		conn.setRequestProperty("Accept-Encoding", "gzip, deflate");
		conn.setRequestProperty("Referer", this.referer);
		conn.setRequestProperty("lang", "zh_CN");

		conn.connect();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		InputStream is = conn.getInputStream();
		// gzip is unwrapped with GZIPInputStream and deflate with InflaterInputStream, and any
		// other or missing encoding is read as is; the comparison ignores case and tolerates null
		// because the literal is the receiver.
		String contentEncoding = conn.getContentEncoding();
		if ("gzip".equalsIgnoreCase(contentEncoding)) {
			is = new GZIPInputStream(is);
		} else if ("deflate".equalsIgnoreCase(contentEncoding)) {
			is = new InflaterInputStream(is);
		}
		byte[] buf = new byte[100];
		while (true) {
			int len = is.read(buf, 0, buf.length);
			if (len <= 0)
				break;
			baos.write(buf, 0, len);
		}
		String result = baos.toString();
		baos.close();
		is.close();

		this.responseCode = conn.getResponseCode();
		this.responseBody = result;

		this.getHttpConfig().afterResponse(conn);

		conn.disconnect();

		return this.responseBody;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public boolean isDoInput() {
		return doInput;
	}

	public void setDoInput(boolean doInput) {
		this.doInput = doInput;
	}

	public boolean isUseCache() {
		return useCache;
	}

	public void setUseCache(boolean useCache) {
		this.useCache = useCache;
	}

	public boolean isDoOutput() {
		return doOutput;
	}

	public void setDoOutput(boolean doOutput) {
		this.doOutput = doOutput;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getConnection() {
		return connection;
	}

	public void setConnection(String connection) {
		this.connection = connection;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getAccept() {
		return accept;
	}

	public void setAccept(String accept) {
		this.accept = accept;
	}

	public String getAcceptLanguage() {
		return acceptLanguage;
	}

	public void setAcceptLanguage(String acceptLanguage) {
		this.acceptLanguage = acceptLanguage;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public static HttpConfig getHttpConfig() {
		return httpConfig;
	}

	public static void setHttpConfig(HttpConfig httpConfig) {
		HttpRequest.httpConfig = httpConfig;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public String getResponseBody() {
		return responseBody;
	}

	public void setResponseBody(String responseBody) {
		this.responseBody = responseBody;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public Map<String, String> getQueryParams() {
		return queryParams;
	}

	public void setQueryParams(Map<String, String> queryParams) {
		this.queryParams = queryParams;
	}
}
