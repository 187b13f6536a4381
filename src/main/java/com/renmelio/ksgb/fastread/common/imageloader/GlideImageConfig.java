package com.renmelio.ksgb.fastread.common.imageloader;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * How GlideImageLoader loads one image: placeholder and error images, and the disk cache strategy.
 */
public class GlideImageConfig {
    public int placeholder;
    public int errorImg;
    public DiskCache diskCache = DiskCache.ALL;

    public enum DiskCache {
        ALL(DiskCacheStrategy.ALL), NONE(DiskCacheStrategy.NONE), SOURCE(DiskCacheStrategy.DATA), RESULT(DiskCacheStrategy.RESOURCE);

        private final DiskCacheStrategy strategy;

        DiskCache(DiskCacheStrategy strategy) {
            this.strategy = strategy;
        }

        public DiskCacheStrategy getStrategy() {
            return strategy;
        }
    }
}
