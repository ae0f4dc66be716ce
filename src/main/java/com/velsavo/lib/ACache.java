package com.velsavo.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 磁盘缓存(应用缓存目录下的ACache文件夹)
 * 每个key一个文件: 先是到期时间(毫秒, -1为永久), 后面是数据
 */
public class ACache {
	private File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		cacheDir.mkdirs();
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	/**
	 * 保存对象
	 * @param saveTime 保存时间(秒)
	 */
	public void put(String key, Serializable value, int saveTime) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(value);
			oos.close();
			write(key, bos.toByteArray(), System.currentTimeMillis() + saveTime * 1000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 保存图片(永久) */
	public void put(String key, Bitmap value) {
		if (value == null)
			return;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		value.compress(Bitmap.CompressFormat.PNG, 100, bos);
		write(key, bos.toByteArray(), -1);
	}

	/** 读取对象, 不存在或已过期返回null */
	public Object getAsObject(String key) {
		byte[] data = read(key);
		if (data == null)
			return null;
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
			Object o = ois.readObject();
			ois.close();
			return o;
		} catch (Exception e) {
			return null;
		}
	}

	/** 读取图片, 不存在返回null */
	public Bitmap getAsBitmap(String key) {
		byte[] data = read(key);
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	/** 当前缓存大小(字节) */
	public long getCurCacheSize() {
		long size = 0;
		File[] files = cacheDir.listFiles();
		if (files != null)
			for (File f : files)
				size += f.length();
		return size;
	}

	/** 清除全部缓存 */
	public void clear() {
		File[] files = cacheDir.listFiles();
		if (files != null)
			for (File f : files)
				f.delete();
	}

	private File file(String key) {
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	private void write(String key, byte[] data, long deadline) {
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file(key)));
			out.writeLong(deadline);
			out.write(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private byte[] read(String key) {
		File f = file(key);
		if (!f.exists())
			return null;
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(f));
			long deadline = in.readLong();
			byte[] data = new byte[(int) f.length() - 8];
			in.readFully(data);
			in.close();
			// 已过期: 删除文件
			if (deadline != -1 && System.currentTimeMillis() > deadline) {
				f.delete();
				return null;
			}
			return data;
		} catch (Exception e) {
			return null;
		}
	}
}
