package com.synevia.calbetec.net.glide;

/**
 * Callback that receives the loading progress of a Glide image.
 */
public interface ProgressListener {
    /**
     * Glide中ImageView的加载进度监听器
     *
     * @param p 加载进度
     */
    public void onProgress(int p);
}
