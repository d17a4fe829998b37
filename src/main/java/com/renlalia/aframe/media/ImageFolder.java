/*
 * Holds an image folder's name, path, cover image path and image count, each with a plain getter
 * and setter and no validation.
 */
package com.renlalia.aframe.media;

public class ImageFolder {
	private String name;// 图片文件夹名字
	private String path;// 图片文件夹路径
	private String cover;// 封面路径
	private int count;// 文件夹中图片的张数

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}
