/*
 * Mutable per-request options, filled by direct field assignment; listener receives this load's
 * LoadListener callbacks.
 */
package com.lib.image;

/**
 * 单次加载的设置，字段为 0 / null 时用默认值
 */
public class ImageConfig {
    /**
     * 失败图、占位图的 drawable id
     */
    public int errorImage;
    public int placeholderImage;
    /**
     * 宽高都不为 0 时按此尺寸加载
     */
    public int width;
    public int height;
    /**
     * 圆角半径(px)，大于 180 时裁成圆形
     */
    public int corner;
    public LoadListener listener;
}
