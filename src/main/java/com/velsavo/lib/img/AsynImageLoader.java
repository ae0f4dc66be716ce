package com.velsavo.lib.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.velsavo.core.JCacheManager;

import java.io.InputStream;
import java.net.URL;

/**
 * 图片异步加载: 子线程下载, 内存缓存, 主线程回调
 */
public class AsynImageLoader {

	/** 图片加载完成回调(主线程, 只在加载成功时调用) */
	public interface ImageCallback {
		void loadImage(String path, Bitmap bitmap);
	}

	/** 内存缓存, 最多占可用内存的1/8 */
	private LruCache<String, Bitmap> imageCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * 加载图片
	 * @param useCache 是否先取缓存(内存, 再本地磁盘)
	 * @return 已有缓存时返回图片(不再回调), 否则返回null, 下载完成后回调
	 */
	public Bitmap loadImageAsyn(Context context, final String imgUrl, final ImageCallback callback, boolean useCache) {
		if (imgUrl == null || imgUrl.length() == 0)
			return null;
		if (useCache) {
			Bitmap bmp = imageCache.get(imgUrl);
			if (bmp == null)
				bmp = JCacheManager.readBitmap(context, imgUrl);
			if (bmp != null) {
				imageCache.put(imgUrl, bmp);
				return bmp;
			}
		}
		new Thread() {
			public void run() {
				Bitmap bmp = null;
				try {
					InputStream is = new URL(imgUrl).openStream();
					bmp = BitmapFactory.decodeStream(is);
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bmp == null)
					return;
				final Bitmap bitmap = bmp;
				handler.post(new Runnable() {
					public void run() {
						imageCache.put(imgUrl, bitmap);
						callback.loadImage(imgUrl, bitmap);
					}
				});
			}
		}.start();
		return null;
	}

	/**
	 * 在ImageView上显示图片, 加载完成前显示默认图
	 */
	public void showImageAsyn(final Context context, final ImageView imageView, String imgUrl, int defaultResId, boolean useCache) {
		Bitmap bmp = loadImageAsyn(context, imgUrl, new ImageCallback() {
			public void loadImage(String path, Bitmap bitmap) {
				imageView.setImageBitmap(bitmap);
				JCacheManager.saveBitmap(context, path, bitmap);
			}
		}, useCache);
		if (bmp != null)
			imageView.setImageBitmap(bmp);
		else
			imageView.setImageResource(defaultResId);
	}
}
