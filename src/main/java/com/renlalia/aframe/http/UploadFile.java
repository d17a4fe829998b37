/*
 * Holds one file to send: form field name, index, file name, length, bytes and MIME type, each
 * stored as given with no checks, so length is not kept in step with data.length.
 */
package com.renlalia.aframe.http;

/**
 * 上传文件（HttpManager.post 的参数值为此类时，以 multipart 文件部分发送）
 */
public class UploadFile {

	private String paramName;
	private int index;
	private String fileName;
	private int length;
	/**
	 * setData keeps the caller's array reference and getData returns that same array, so later
	 * changes to it by the caller show through.
	 */
	private byte[] data;
	private String mimeType;

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
}
