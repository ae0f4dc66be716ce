/*
 * Lazily creates a single AsynImageLoader on the first getLoader call, keeps it in a static field,
 * and returns that same instance on later calls.
 */
package com.velsavo.lib.img;

/**
 * 图片加载帮助类
 */
public class JImageLoaderHelper {
    private static AsynImageLoader loader;

    /**
     * 图片加载器
     *
     * @return
     */
    public static AsynImageLoader getLoader() {
        if (loader == null) {
            loader = new AsynImageLoader();
        }
        return loader;
    }
}
