/*
 * Holds the options for one image load, filled through the nested Builder and read field by field
 * by GlideImageLoader, which turns them into Glide request options.
 */
package com.renmelio.common.fastread.doudou.common.imageloader;

/**
 * How GlideImageLoader loads one image: crop, corners, placeholders, cache and priority.
 */
public class GlideImageConfig {

    /**
     * Mapped in GlideImageLoader: NONE to no disk caching, SOURCE to Glide's DATA, RESULT to
     * RESOURCE, and ALL to ALL.
     */
    public enum DiskCache { ALL, NONE, SOURCE, RESULT }

    /**
     * GlideImageLoader passes each constant's name to Glide's Priority.valueOf, so the names must
     * match Glide's own.
     */
    public enum LoadPriority { LOW, NORMAL, HIGH, IMMEDIATE }

    /** 0 center crop, 1 fit center, other values leave the image as it is. */
    int cropType = 0;
    boolean asBitmap;
    /**
     * Zero or below means no rounded corners, and with crop type 1 the radius is ignored.
     */
    int roundedRadius;
    /**
     * A resource id of zero is not applied.
     */
    int placeHolderResId;
    int errorResId;
    int animResId;
    DiskCache diskCacheStrategy = DiskCache.ALL;
    LoadPriority priority = LoadPriority.NORMAL;

    public static class Builder {
        private final GlideImageConfig config = new GlideImageConfig();

        public Builder setCropType(int cropType) {
            config.cropType = cropType;
            return this;
        }

        public Builder setAsBitmap(boolean asBitmap) {
            config.asBitmap = asBitmap;
            return this;
        }

        public Builder setRoundedRadius(int roundedRadius) {
            config.roundedRadius = roundedRadius;
            return this;
        }

        public Builder setPlaceHolderResId(int placeHolderResId) {
            config.placeHolderResId = placeHolderResId;
            return this;
        }

        public Builder setErrorResId(int errorResId) {
            config.errorResId = errorResId;
            return this;
        }

        public Builder setAnimResId(int animResId) {
            config.animResId = animResId;
            return this;
        }

        public Builder setDiskCacheStrategy(DiskCache diskCacheStrategy) {
            config.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public Builder setPriority(LoadPriority priority) {
            config.priority = priority;
            return this;
        }

        /**
         * Returns the same instance each time, so setter calls after build still change configs
         * already built.
         */
        public GlideImageConfig build() {
            return config;
        }
    }
}
