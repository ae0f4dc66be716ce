/*
 * Sets list images from URLs using three sources in turn: a bitmap cache read through
 * JCacheManager, an in-memory map of scaled bitmaps, and the asynchronous loader. imgViewHash
 * groups the views waiting for each URL, so one download fills every view bound to it. Each call
 * first drops the view from all waiting lists, so a reused row only gets its newest image. Scaling
 * to imageWidth keeps the aspect ratio.
 */
package com.velsavo.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.velsavo.core.JCacheManager;
import com.velsavo.core.StringManager;
import com.velsavo.core.UserInfoManager;
import com.velsavo.lib.img.AsynImageLoader;
import com.velsavo.lib.img.ImageUtil;
import com.velsavo.lib.img.JImageLoaderHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter 图片异步加载
 * 异步加载图片
 * 
 */
public class ListAdapterImageHelper {
	
	/**
	 * Preset widths for the constructor's imageWidth argument.
	 */
	public static final int imageSmallWidth = 200;
	public static final int imageBigWidth = 600;
	
	private ArrayList<ImageView> ivList;
	/**
	 * Maps a URL to the views still waiting for it. The entry is removed once its bitmap is
	 * applied.
	 */
	private HashMap<String, ArrayList<ImageView>> imgViewHash = null;
	/**
	 * Maps a URL to its scaled bitmap and keeps it as long as this helper lives.
	 */
	private HashMap<String, Bitmap> imgHash = null;

	private Context mContext = null;
	private int imageWidth = imageSmallWidth;

	public ListAdapterImageHelper(Context context, int imageWidth) {
		this.mContext = context;
		this.imageWidth = imageWidth;
		this.ivList = new ArrayList<ImageView>();
		this.imgViewHash = new HashMap<String, ArrayList<ImageView>>();

		if (this.imgHash == null)
			this.imgHash = new HashMap<String, Bitmap>();
	}
	
	private void setImageViewBmpInThread(ImageView imageView, String imgUrl, int defaultImageId){
		// A recycled view no longer waits for the image it was bound to before.
		for (ArrayList<ImageView> imageViews : imgViewHash.values())
			imageViews.remove(imageView);
		
		// A null or empty URL shows the default image, and the view waits for nothing.
		if(StringManager.isNullOrEmpty(imgUrl)){
			imageView.setImageResource(defaultImageId);
			return;
		}
			
		// A quoted value is a JSON string literal, so it is parsed to plain text first.
		if(imgUrl.startsWith("\""))
			imgUrl = JSON.parseObject(imgUrl, String.class);

		//测试环境使用测试服务器地址
		if(UserInfoManager.isTestEnv)
			imgUrl = imgUrl.replace("203.0.113.10", "203.0.113.20");
		
		// On a cache hit the view is set directly and is not registered as waiting.
		Bitmap bmp = JCacheManager.readBitmap(mContext, imgUrl);
		
		if (bmp != null) {
			imageView.setImageBitmap(bmp);
		}else{
			if (!ivList.contains(imageView))
				ivList.add(imageView);
	
			if (imgViewHash.containsKey(imgUrl)) {
				ArrayList<ImageView> imageViews = imgViewHash.get(imgUrl);
				imageViews.add(imageView);
			} else {
				ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
				imageViews.add(imageView);
				imgViewHash.put(imgUrl, imageViews);
			}

			// A bitmap already in memory from an earlier load through this helper.
			Bitmap loadedBmp = imgHash.get(imgUrl);
			if (loadedBmp != null) {
				imageView.setImageBitmap(loadedBmp);
				
				if (ivList.contains(imageView))
					ivList.remove(imageView);
			} else {
				// With the callback, a later load updates every view then waiting for the path and
				// stores the scaled bitmap both in memory and in the cache. A non-null return is a
				// bitmap that is available at once.
				loadedBmp = JImageLoaderHelper.getLoader().loadImageAsyn(mContext, imgUrl, new AsynImageLoader.ImageCallback() {
					public void loadImage(String path, Bitmap bitmap) {
						if (bitmap != null) {
							// Multiplying before the integer division keeps the aspect ratio.
							// Width 200 with an 800 by 600 bitmap gives 200*600/800 = 150.
							Bitmap newBitmap = ImageUtil.zoomBitmap(bitmap, imageWidth, 
									imageWidth * bitmap.getHeight() / bitmap.getWidth());

							ArrayList<ImageView> imageViews = imgViewHash.get(path);
							if (imageViews != null) {
								for (ImageView imageView : imageViews) {
									imageView.setImageBitmap(bitmap);
									imageView.setVisibility(View.VISIBLE);
								}
								imgViewHash.remove(path);
							}

							imgHash.put(path, newBitmap);
							JCacheManager.saveBitmap(mContext, path, newBitmap);
						}
					}
				}, true);
				

				if (loadedBmp != null) {
					Bitmap newBitmap = ImageUtil.zoomBitmap(loadedBmp,imageWidth, imageWidth * loadedBmp.getHeight() 
							/ loadedBmp.getWidth());

					ArrayList<ImageView> imageViews = imgViewHash.get(imgUrl);
					if (imageViews != null) {
						for (ImageView iView : imageViews) {
							iView.setImageBitmap(newBitmap);
							iView.setVisibility(View.VISIBLE);
						}
						imgViewHash.remove(imgUrl);
					}

					imgHash.put(imgUrl, newBitmap);
				}else{
					// The placeholder stays until the callback replaces it.
					imageView.setImageResource(defaultImageId);
				}
			}

			imageView.setVisibility(View.VISIBLE);
		}
	}

	public void setImageViewBmp(ImageView imageView, String imgUrl, int defaultImageId) {
		setImageViewBmpInThread(imageView, imgUrl, defaultImageId);
	}
}
