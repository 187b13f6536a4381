/*
 * Models one article in a feed, with its tags, images and layout list, and picks the integer
 * layout code that decides how it is drawn. ArticleBean.getLayoutType asks each Layout, whose own
 * getLayoutType maps the server's text name to one of the LAYOUT_TYPE constants. When there are no
 * layouts, the message type alone chooses between the ad code and unknown. The toString methods
 * print every field, nested lists included.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import java.util.List;

import sjj.alog.Log;

/**
 * 文章Bean
  */
public class ArticleBean {

    public String createTime;
    public String messageId;
    public String messageType;
    public String origin;
    public String publishTime;
    public String shareLink;
    public String summary;
    public String title;
    public List<String> tags;
    /**
     * Images attached to the article as a whole; each Layout also carries its own image list.
     */
    public List<ImageDTOList> imageDTOList;
    public List<Layout> layouts;

    /**
     * A three-column layout wins over all others: if any entry maps to 3, that value is returned
     * even when it is not first. Otherwise the first entry decides. Example: BIG then THREE gives
     * 3, and BIG then SINGLE gives 4.
     */
    public int getLayoutType() {
        if (layouts != null && !layouts.isEmpty()) {
            for (Layout layout : layouts) {
                // The literal 3 equals LAYOUT_TYPE_THREE.
                if (3 == layout.getLayoutType()) {
                    return layout.getLayoutType();
                }
            }
            // Reached only when no entry mapped to three columns, so an unknown name in the first
            // entry yields 0 here.
            return layouts.get(0).getLayoutType();
        } else {
            // Calling equals on the literal keeps a null messageType from throwing; null simply
            // falls through to unknown.
            if ("doudou_ad".equals(messageType)) {
                return Layout.LAYOUT_TYPE_DOUDOU_AD;
            }
            return Layout.LAYOUT_TYPE_UNKNOW;
        }
    }

    @Override
    public String toString() {
        return "ArticleBean{" +
                "createTime='" + createTime + '\'' +
                ", messageId='" + messageId + '\'' +
                ", messageType='" + messageType + '\'' +
                ", origin='" + origin + '\'' +
                ", publishTime='" + publishTime + '\'' +
                ", shareLink='" + shareLink + '\'' +
                ", summary='" + summary + '\'' +
                ", title='" + title + '\'' +
                ", tags=" + tags +
                ", imageDTOList=" + imageDTOList +
                ", layouts=" + layouts +
                '}';
    }


    /**
     * Image data at article level; every dimension and flag is kept as a String, and the class has
     * a key field that Layout.Image lacks.
     */
    public static class ImageDTOList {

        public String gifStatus;
        public String height;
        public String key;
        public String src;
        public String url;
        public String width;

        @Override
        public String toString() {
            return "ImageDTOList{" +
                    "gifStatus='" + gifStatus + '\'' +
                    ", height='" + height + '\'' +
                    ", key='" + key + '\'' +
                    ", src='" + src + '\'' +
                    ", url='" + url + '\'' +
                    ", width='" + width + '\'' +
                    '}';
        }
    }

    /**
     * One layout entry plus the codes it can map to. The codes skip 2, and 5 is never produced by
     * Layout.getLayoutType itself, only by ArticleBean.getLayoutType when there are no layouts.
     */
    public static class Layout {
        public static final int LAYOUT_TYPE_UNKNOW = 0;            //未知布局
        public static final int LAYOUT_TYPE_SINGLE = 1;            //单列布局
        public static final int LAYOUT_TYPE_THREE = 3;             //三列布局
        public static final int LAYOUT_TYPE_BIG = 4;               //大图布局
        public static final int LAYOUT_TYPE_DOUDOU_AD = 5;         //斗斗广告

        public String layoutType;
        public List<Image> images;

        /**
         * Maps the server's name to a code with a case-sensitive match, so "single" falls to the
         * default branch, is logged as an error and returns 0. layoutType must be non-null,
         * because switching on a null String throws NullPointerException.
         */
        public int getLayoutType() {
            switch (layoutType) {
                case "SINGLE":
                    return LAYOUT_TYPE_SINGLE;
                case "THREE":
                    return LAYOUT_TYPE_THREE;
                case "BIG":
                    return LAYOUT_TYPE_BIG;
                default:
                    Log.e("未知的布局类型 layoutType:" + layoutType);
                    return LAYOUT_TYPE_UNKNOW;
            }
        }

        @Override
        public String toString() {
            return "Layout{" +
                    "layoutType='" + layoutType + '\'' +
                    ", images=" + images +
                    '}';
        }

        /**
         * An image inside one layout, with the same string fields as ImageDTOList except key.
         */
        public static class Image {

            public String gifStatus;
            public String height;
            public String src;
            public String url;
            public String width;

            @Override
            public String toString() {
                return "Image{" +
                        "gifStatus='" + gifStatus + '\'' +
                        ", height='" + height + '\'' +
                        ", src='" + src + '\'' +
                        ", url='" + url + '\'' +
                        ", width='" + width + '\'' +
                        '}';
            }
        }
    }
}
