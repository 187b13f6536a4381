/*
 * Holds eight analytics labels for a screen. Four say where the user came from (source) and four
 * say where they are now (current), and each is a String that starts empty. A screen fills them
 * with parseIntent, parseArguments or copy, and the chained current setters then adjust the
 * current side. The map and array getters turn the fields into key/value data, optionally with
 * caller pairs appended. The ToSource variants put the current values under the Source keys.
 */
package com.renmelio.ksgb.fastread.doudou.ui.readercore.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;


import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.SpreadBuilder;
import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

import java.util.Map;

/**
 * 友盟埋点统计 专用的基础参数 来源一些与当前页面相关信息
 */
public final class MobclickStaticsBaseParams implements Cloneable {
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    /**
     * The four Exposure keys carry the current fields and the four Source keys carry the source
     * fields. parseIntent, parseArguments and the export methods spell these keys as string
     * literals, so changing a constant's value here does not change what they read or write.
     */
    public static final String UM_KEY_CURRENT_CHANNEL = "UM_Key_ExposureChannel";
    public static final String UM_KEY_CURRENT_LOCATION = "UM_Key_ExposureLocation";
    public static final String UM_KEY_CURRENT_PAGE = "UM_Key_ExposurePage";
    public static final String UM_KEY_CURRENT_SECTION = "UM_Key_ExposureSection";
    public static final String UM_KEY_SOURCE_CHANNEL = "UM_Key_SourceChannel";
    public static final String UM_KEY_SOURCE_LOCATION = "UM_Key_SourceLocation";
    public static final String UM_KEY_SOURCE_PAGE = "UM_Key_SourcePage";
    public static final String UM_KEY_SOURCE_SECTION = "UM_Key_SourceSection";
    /**
     * Every field starts as an empty string, but only setSourcePage turns a null argument back
     * into an empty string. The other setters and copy can store null, which is why the export
     * methods test each field for null before using it.
     */
    private String sourcePage = "";
    private String sourceSection = "";
    private String sourceLocation = "";
    private String sourceChannel = "";
    private String currentPage = "";
    private String currentSection = "";
    private String currentLocation = "";
    private String currentChannel = "";

    public final String getSourcePage() {
        return this.sourcePage;
    }

    /**
     * Turns null into an empty string, so getSourcePage does not return null right after this
     * call. parseIntent, parseArguments and copy all route the source page through here.
     */
    public final void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
        if (this.sourcePage == null) {
            this.sourcePage = "";
        }

    }

    public final String getSourceSection() {
        return this.sourceSection;
    }

    public final void setSourceSection(String sourceSection) {
        this.sourceSection = sourceSection;
    }

    public final String getSourceLocation() {
        return this.sourceLocation;
    }

    public final void setSourceLocation(String sourceLocation) {
        this.sourceLocation = sourceLocation;
    }

    public final String getSourceChannel() {
        return this.sourceChannel;
    }

    public final void setSourceChannel(String sourceChannel) {
        this.sourceChannel = sourceChannel;
    }

    public final String getCurrentPage() {
        return this.currentPage;
    }

    public final String getCurrentSection() {
        return this.currentSection;
    }

    public final String getCurrentLocation() {
        return this.currentLocation;
    }

    public final String getCurrentChannel() {
        return this.currentChannel;
    }

    /**
     * The current setters return this so calls can be chained, as in
     * setCurrentPage(p).setCurrentSection(s). Unlike setSourcePage, they keep a null argument as
     * is.
     */
    public final MobclickStaticsBaseParams setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
        return this;
    }

    public final MobclickStaticsBaseParams setCurrentSection(String currentSection) {
        this.currentSection = currentSection;
        return this;
    }

    public final MobclickStaticsBaseParams setCurrentLocation(String currentLocation) {
        this.currentLocation = currentLocation;
        return this;
    }

    public final MobclickStaticsBaseParams setCurrentChannel(String currentChannel) {
        this.currentChannel = currentChannel;
        return this;
    }

    /**
     * Reads all eight keys from the intent: first from the data URI's query string, then from
     * string extras. Each lookup falls back to the field's present value, so a missing key leaves
     * that field unchanged. Extras are read second and so win: a URI with UM_Key_SourcePage=a and
     * an extra UM_Key_SourcePage=b leaves sourcePage as b. A null intent changes nothing.
     */
    public final void parseIntent(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            // Uri.getQueryParameter throws UnsupportedOperationException on an opaque URI, so only
            // a hierarchical URI is queried here.
            if (uri != null && !uri.isOpaque()) {
                String str = uri.getQueryParameter("UM_Key_SourcePage");
                if (str == null) {
                    str = this.sourcePage;
                }

                this.setSourcePage(str);
                str = uri.getQueryParameter("UM_Key_SourceSection");
                if (str == null) {
                    str = this.sourceSection;
                }

                this.sourceSection = str;
                str = uri.getQueryParameter("UM_Key_SourceLocation");
                if (str == null) {
                    str = this.sourceLocation;
                }

                this.sourceLocation = str;
                str = uri.getQueryParameter("UM_Key_SourceChannel");
                if (str == null) {
                    str = this.sourceChannel;
                }

                this.sourceChannel = str;
                str = uri.getQueryParameter("UM_Key_ExposurePage");
                if (str == null) {
                    str = this.currentPage;
                }

                this.currentPage = str;
                str = uri.getQueryParameter("UM_Key_ExposureSection");
                if (str == null) {
                    str = this.currentSection;
                }

                this.currentSection = str;
                str = uri.getQueryParameter("UM_Key_ExposureLocation");
                if (str == null) {
                    str = this.currentLocation;
                }

                this.currentLocation = str;
                str = uri.getQueryParameter("UM_Key_ExposureChannel");
                if (str == null) {
                    str = this.currentChannel;
                }

                this.currentChannel = str;
            }

            // The extras are read even when the URI was absent or opaque, and they overwrite any
            // value taken from the query string.
            String extra = intent.getStringExtra("UM_Key_SourcePage");
            if (extra == null) {
                extra = this.sourcePage;
            }

            this.setSourcePage(extra);
            extra = intent.getStringExtra("UM_Key_SourceSection");
            if (extra == null) {
                extra = this.sourceSection;
            }

            this.sourceSection = extra;
            extra = intent.getStringExtra("UM_Key_SourceLocation");
            if (extra == null) {
                extra = this.sourceLocation;
            }

            this.sourceLocation = extra;
            extra = intent.getStringExtra("UM_Key_SourceChannel");
            if (extra == null) {
                extra = this.sourceChannel;
            }

            this.sourceChannel = extra;
            extra = intent.getStringExtra("UM_Key_ExposurePage");
            if (extra == null) {
                extra = this.currentPage;
            }

            this.currentPage = extra;
            extra = intent.getStringExtra("UM_Key_ExposureSection");
            if (extra == null) {
                extra = this.currentSection;
            }

            this.currentSection = extra;
            extra = intent.getStringExtra("UM_Key_ExposureLocation");
            if (extra == null) {
                extra = this.currentLocation;
            }

            this.currentLocation = extra;
            extra = intent.getStringExtra("UM_Key_ExposureChannel");
            if (extra == null) {
                extra = this.currentChannel;
            }

            this.currentChannel = extra;
        }

    }

    /**
     * Bundle counterpart of parseIntent. Bundle.getString(key, default) returns the default when
     * the key is absent or mapped to null, and the default passed here is the field itself. So
     * only keys present with a non-null value change anything, and a null bundle is ignored.
     */
    public final void parseArguments(Bundle bundle) {
        if (bundle != null) {
            this.setSourcePage(bundle.getString("UM_Key_SourcePage", this.sourcePage));
            this.sourceSection = bundle.getString("UM_Key_SourceSection", this.sourceSection);
            this.sourceLocation = bundle.getString("UM_Key_SourceLocation", this.sourceLocation);
            this.sourceChannel = bundle.getString("UM_Key_SourceChannel", this.sourceChannel);
            this.currentPage = bundle.getString("UM_Key_ExposurePage", this.currentPage);
            this.currentSection = bundle.getString("UM_Key_ExposureSection", this.currentSection);
            this.currentLocation = bundle.getString("UM_Key_ExposureLocation", this.currentLocation);
            this.currentChannel = bundle.getString("UM_Key_ExposureChannel", this.currentChannel);
        }

    }

    /**
     * Overwrites all eight fields with those of params, which is dereferenced, so a null argument
     * throws NullPointerException. The fields are immutable Strings, so sharing the references
     * does not tie the two objects together afterwards.
     */
    public final void copy(MobclickStaticsBaseParams params) {
        this.setSourcePage(params.sourcePage);
        this.sourceSection = params.sourceSection;
        this.sourceLocation = params.sourceLocation;
        this.sourceChannel = params.sourceChannel;
        this.currentPage = params.currentPage;
        this.currentSection = params.currentSection;
        this.currentLocation = params.currentLocation;
        this.currentChannel = params.currentChannel;
    }

    /**
     * Starts from the four source fields, each null read as an empty string, then adds caller
     * pairs laid out as key, value, key, value. A pair is added only if both key and value are
     * non-null and non-empty, and a key equal to a source key replaces that base entry. Example:
     * kvs ("book", "12", "", "x", "tail") adds only book=12, because the empty key skips the
     * second pair and the odd trailing element is never read.
     */
    public final Map<String, String> getSourceParamsMap(String... kvs) throws Throwable {
        Pair[] pairs = new Pair[4];
        String param = this.sourcePage;
        if (this.sourcePage == null) {
            param = "";
        }

        pairs[0] = TuplesKt.to("UM_Key_SourcePage", param);
        param = this.sourceChannel;
        if (this.sourceChannel == null) {
            param = "";
        }

        pairs[1] = TuplesKt.to("UM_Key_SourceChannel", param);
        param = this.sourceSection;
        if (this.sourceSection == null) {
            param = "";
        }

        pairs[2] = TuplesKt.to("UM_Key_SourceSection", param);
        param = this.sourceLocation;
        if (this.sourceLocation == null) {
            param = "";
        }

        pairs[3] = TuplesKt.to("UM_Key_SourceLocation", param);
        // With four pairs, mapOf builds a LinkedHashMap, which accepts the put calls below and
        // iterates in insertion order, source page first.
        Map map = MapsKt.mapOf(pairs);
        // kvs 按 key、value 成对读取
        IntProgression progression = RangesKt.step((IntProgression)RangesKt.until(1, kvs.length), 2);
        // The progression runs over the odd indices 1, 3, 5 … below kvs.length, and each index
        // names the value of a pair whose key sits one slot earlier. For kvs of length 0 or 1 the
        // progression is empty, and the four base entries are returned unchanged.
        int index = progression.getFirst();
        int last = progression.getLast();
        int step = progression.getStep();
        if (step >= 0) {
            if (index > last) {
                return map;
            }
        } else if (index < last) {
            return map;
        }

        // Walks the pairs until index reaches the progression's last element. For length 5, last
        // is 3, so pairs (0,1) and (2,3) are read.
        while(true) {
            String key = kvs[index - 1];
            String value = kvs[index];
            boolean notEmpty;
            if (key != null) {
                notEmpty = key.length() > 0;
            } else {
                notEmpty = false;
            }

            if (notEmpty) {
                if (value != null) {
                    notEmpty = value.length() > 0;
                } else {
                    notEmpty = false;
                }

                if (notEmpty) {
                    map.put(key, value);
                }
            }

            if (index == last) {
                return map;
            }

            index += step;
        }
    }

    /**
     * Flat array form of getSourceParamsMap: each of the four source keys followed by its value,
     * in the order page, channel, section, location. Then every element of params is appended
     * without the null or empty filtering the map applies. SpreadBuilder capacity 9 counts the
     * eight fixed items plus one spread, so params ("k", "v") gives a 10-element array.
     */
    public final String[] getSourceParamsArray(String... params) {
        SpreadBuilder builder = new SpreadBuilder(9);
        builder.add("UM_Key_SourcePage");
        String value = this.sourcePage;
        if (this.sourcePage == null) {
            value = "";
        }

        builder.add(value);
        builder.add("UM_Key_SourceChannel");
        value = this.sourceChannel;
        if (this.sourceChannel == null) {
            value = "";
        }

        builder.add(value);
        builder.add("UM_Key_SourceSection");
        value = this.sourceSection;
        if (this.sourceSection == null) {
            value = "";
        }

        builder.add(value);
        builder.add("UM_Key_SourceLocation");
        value = this.sourceLocation;
        if (this.sourceLocation == null) {
            value = "";
        }

        builder.add(value);
        builder.addSpread(params);
        return (String[])builder.toArray(new String[builder.size()]);
    }

    /**
     * Works like getSourceParamsMap but fills the four Source keys with the current fields, so
     * this screen's current page, channel, section and location appear under the source labels.
     * The same rules apply to kvs: null or empty keys or values are skipped, and a matching key
     * overrides a base entry.
     */
    public final Map<String, String> getCurrentParamsToSourceMap(String... kvs) throws Throwable {
        Pair[] pairs = new Pair[4];
        String param = this.currentPage;
        if (this.currentPage == null) {
            param = "";
        }

        pairs[0] = TuplesKt.to("UM_Key_SourcePage", param);
        param = this.currentChannel;
        if (this.currentChannel == null) {
            param = "";
        }

        pairs[1] = TuplesKt.to("UM_Key_SourceChannel", param);
        param = this.currentSection;
        if (this.currentSection == null) {
            param = "";
        }

        pairs[2] = TuplesKt.to("UM_Key_SourceSection", param);
        param = this.currentLocation;
        if (this.currentLocation == null) {
            param = "";
        }

        pairs[3] = TuplesKt.to("UM_Key_SourceLocation", param);
        Map map = MapsKt.mapOf(pairs);
        // kvs 按 key、value 成对读取
        IntProgression progression = RangesKt.step((IntProgression)RangesKt.until(1, kvs.length), 2);
        int index = progression.getFirst();
        int last = progression.getLast();
        int step = progression.getStep();
        if (step >= 0) {
            if (index > last) {
                return map;
            }
        } else if (index < last) {
            return map;
        }

        while(true) {
            String key = kvs[index - 1];
            String value = kvs[index];
            // Null is tested before length() is called, which the key and value checks below rely
            // on.
            if (kvs[index] != null && kvs[index - 1] != null) {
                boolean notEmpty;
                if (key.length() > 0) {
                    notEmpty = true;
                } else {
                    notEmpty = false;
                }

                if (notEmpty) {
                    if (value.length() > 0) {
                        notEmpty = true;
                    } else {
                        notEmpty = false;
                    }

                    if (notEmpty) {
                        map.put(key, value);
                    }
                }
            }

            if (index == last) {
                return map;
            }

            index += step;
        }
    }

    /**
     * Array counterpart of getCurrentParamsToSourceMap: the Source keys paired with the current
     * values, then params appended unchanged.
     */
    public final String[] getCurrentParamsToSourceArray(String... params) {
        SpreadBuilder builder = new SpreadBuilder(9);
        builder.add("UM_Key_SourcePage");
        String value = this.currentPage;
        if (this.currentPage == null) {
            value = "";
        }

        builder.add(value);
        builder.add("UM_Key_SourceChannel");
        value = this.currentChannel;
        if (this.currentChannel == null) {
            value = "";
        }

        builder.add(value);
        builder.add("UM_Key_SourceSection");
        value = this.currentSection;
        if (this.currentSection == null) {
            value = "";
        }

        builder.add(value);
        builder.add("UM_Key_SourceLocation");
        value = this.currentLocation;
        if (this.currentLocation == null) {
            value = "";
        }

        builder.add(value);
        builder.addSpread(params);
        return (String[])builder.toArray(new String[builder.size()]);
    }

    /**
     * Exports the current side under its own Exposure keys, in the order page, channel, section,
     * location, followed by params unchanged.
     */
    public final String[] getCurrentParamsArray(String... params) {
        SpreadBuilder builder = new SpreadBuilder(9);
        builder.add("UM_Key_ExposurePage");
        String value = this.currentPage;
        if (this.currentPage == null) {
            value = "";
        }

        builder.add(value);
        builder.add("UM_Key_ExposureChannel");
        value = this.currentChannel;
        if (this.currentChannel == null) {
            value = "";
        }

        builder.add(value);
        builder.add("UM_Key_ExposureSection");
        value = this.currentSection;
        if (this.currentSection == null) {
            value = "";
        }

        builder.add(value);
        builder.add("UM_Key_ExposureLocation");
        value = this.currentLocation;
        if (this.currentLocation == null) {
            value = "";
        }

        builder.add(value);
        builder.addSpread(params);
        return (String[])builder.toArray(new String[builder.size()]);
    }

    // 只做一次父类克隆，返回副本
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies the fields shallowly; since every field is an immutable String,
        // setting values on the copy does not affect this object.
        return super.clone();
    }

    public void cloneInternal() throws CloneNotSupportedException {
        super.clone();
    }

    @Override
    public String toString() {
        // Lists all eight fields in declaration order; a null field prints as the text null.
        return "MobclickStaticsBaseParams(sourcePage=" + this.sourcePage + ", sourceSection=" + this.sourceSection + ", sourceLocation=" + this.sourceLocation + ", sourceChannel=" + this.sourceChannel + ", currentPage=" + this.currentPage + ", currentSection=" + this.currentSection + ", currentLocation=" + this.currentLocation + ", currentChannel=" + this.currentChannel + ")";
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
