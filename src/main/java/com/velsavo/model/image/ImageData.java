/*
 * Describes one image upload: the picture as a base64 string, plus fileName, an int imageType and
 * updateNow. Base64 uses about four characters for every three bytes, so a 300 KB picture becomes
 * about 400 KB of text in the request.
 */
package com.velsavo.model.image;

/**
 * 上传图片(1006)，图片为 base64
 */
public class ImageData {
	private long imageId;
	private String image;
	private String fileName;
	private int imageType;// 1 头像, 4 球队相册
	private boolean updateNow;// 立即更新为头像

	public long getImageId() {
		return imageId;
	}

	public void setImageId(long imageId) {
		this.imageId = imageId;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public int getImageType() {
		return imageType;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}

	public boolean getUpdateNow() {
		return updateNow;
	}

	public void setUpdateNow(boolean updateNow) {
		this.updateNow = updateNow;
	}
}
