/*
 * Describes an audio book, with its linked text book, its category tree and the chapter currently
 * selected. It can move between Android components as a Parcelable or through Java serialization.
 * Each Parcelable class writes its fields in writeToParcel and reads them back in its Parcel
 * constructor in the same order, so the two lists must always be changed together. Only part of
 * the state goes through a Parcel: other_book, join_bookcase, total_comment_count, book_id,
 * ad_unlock_chapter_num and current_chapter are not written, so a copy rebuilt from a Parcel keeps
 * their defaults. Helper methods work out the offline status, VIP chapters, a display title and
 * the ad unlock count from string fields.
 */
package com.renmelio.books.fastread.doudou.module.bookcity.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.renmelio.common.fastread.doudou.common.business.commonbean.BookInfo;

import java.io.Serializable;
import java.util.List;

public class AudioBookInfo implements Parcelable, Serializable {

    public String id;
    public String app_id;
    public String user_id;
    public String chapter_id;
    public String title;
    public String author_name;
    public String pen_name;
    public String spell;
    public String short_intro;
    public String source;
    /**
     * Nested Parcelable, written with writeParcelable, so a null value survives a Parcel round
     * trip as null.
     */
    public AssociatedBook associated_book;
    public String cover_url;
    public String writing_process;
    public String weight;
    public String free_chapter_num;
    public String total_chapter_count;
    public String ad_chapter_num;
    public String vip_chapter_num;
    public String total_chapter_duration;
    public String latest_chapter_id;
    public String latest_chapter_title;
    /**
     * Root of the category tree; its category_1 and category_2 fields can nest further Category
     * objects.
     */
    public Category category;
    public String is_online;//音频书籍是否上架线上专区(1线上，2线下)
    public List<BookInfo> other_book;
    public String join_bookcase;//1 已加入书架，0未加入书架
    public String total_comment_count;
    public String book_id;            //听书ID
    /**
     * Marked transient, so Java serialization drops it, and writeToParcel skips it too. After
     * either kind of transfer it is null.
     */
    public transient Chapter current_chapter;

    /**
     * Links the audio book to a text book by id and title; both travel through a Parcel in the
     * order book_id, title.
     */
    public static class AssociatedBook implements Parcelable, Serializable {

        public String book_id;
        public String title;

        public AssociatedBook() {
        }

        /**
         * Reads in the same order that writeToParcel writes, so swapping either side would swap
         * the two values.
         */
        protected AssociatedBook(Parcel in) {
            book_id = in.readString();
            title = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(book_id);
            dest.writeString(title);
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds no file descriptors.
            return 0;
        }

        /**
         * Android uses CREATOR to rebuild instances from a Parcel; newArray only allocates an
         * empty array.
         */
        public static final Creator<AssociatedBook> CREATOR = new Creator<AssociatedBook>() {
            @Override
            public AssociatedBook createFromParcel(Parcel in) {
                return new AssociatedBook(in);
            }

            @Override
            public AssociatedBook[] newArray(int size) {
                return new AssociatedBook[size];
            }
        };

        @Override
        public String toString() {
            return "AssociatedBook{" +
                    "book_id='" + book_id + '\'' +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    /**
     * One playable chapter. Only the first eight fields, chapter_id through type, are written to a
     * Parcel. index, play_over, isFirst, isLast, site and the remaining fields are lost in a
     * Parcel round trip but kept by Java serialization, since none of them is transient.
     */
    public static class Chapter implements Parcelable, Serializable {

        public String chapter_id;
        public String chapter_title;
        public String order;
        public String play_url;
        public String size;
        public String total_duration;//总章节时长
        public String play_duration;
        public String type;//(1免费，2vip,3广告章节 )
        public String title;
        public String book_id;
        public String app_id;
        public String user_id;
        public String user_is_vip;
        public String online_at;
        public String online_time;
        public String file_type;
        public String duration;
        public int index;
        public int play_over;
        public boolean isFirst;
        public boolean isLast;
        public String category_id_1;
        public String category_id_2;
        public Integer site;
        public String is_current_chapter;//是否为当前章节，0否1是

        public Chapter() {
        }

        /**
         * Mirrors the order in writeToParcel; a field added there without a matching read here
         * would shift every later value.
         */
        protected Chapter(Parcel in) {
            chapter_id = in.readString();
            chapter_title = in.readString();
            order = in.readString();
            play_url = in.readString();
            size = in.readString();
            total_duration = in.readString();
            play_duration = in.readString();
            type = in.readString();
        }

        /**
         * VIP only when type is exactly "2"; "1", "3" and null all give false.
         */
        public boolean isVip() {
            return TextUtils.equals(type, "2");
        }

        @Nullable
        public String getTitle() {
            if (TextUtils.isEmpty(this.title)) {
                return this.chapter_title;
            } else {
                return this.title;
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(chapter_id);
            dest.writeString(chapter_title);
            dest.writeString(order);
            dest.writeString(play_url);
            dest.writeString(size);
            dest.writeString(total_duration);
            dest.writeString(play_duration);
            dest.writeString(type);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Chapter> CREATOR = new Creator<Chapter>() {
            @Override
            public Chapter createFromParcel(Parcel in) {
                return new Chapter(in);
            }

            @Override
            public Chapter[] newArray(int size) {
                return new Chapter[size];
            }
        };

        /**
         * Prints index too, even though index is not part of the parcel, so a rebuilt copy shows 0
         * there.
         */
        @Override
        public String toString() {
            return "Chapter{" +
                    "chapter_id='" + chapter_id + '\'' +
                    ", chapter_title='" + chapter_title + '\'' +
                    ", order='" + order + '\'' +
                    ", play_url='" + play_url + '\'' +
                    ", size='" + size + '\'' +
                    ", total_duration='" + total_duration + '\'' +
                    ", play_duration='" + play_duration + '\'' +
                    ", type='" + type + '\'' +
                    ", index='" + index + '\'' +
                    '}';
        }
    }

    /**
     * Recursive category node. category_1 and category_2 are themselves Category objects, each
     * written with writeParcelable, which nests their full parcels and writes a null marker for a
     * missing child.
     */
    public static class Category implements Parcelable, Serializable {

        public Category category_1;
        public Category category_2;
        public String category_id;
        public String site;
        public String name;
        public String short_name;

        public Category() {
        }

        protected Category(Parcel in) {
            // Category's class loader lets the nested Category classes be found on read. The order
            // matches writeToParcel: both children first, then the four strings.
            category_1 = in.readParcelable(Category.class.getClassLoader());
            category_2 = in.readParcelable(Category.class.getClassLoader());
            category_id = in.readString();
            site = in.readString();
            name = in.readString();
            short_name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(category_1, flags);
            dest.writeParcelable(category_2, flags);
            dest.writeString(category_id);
            dest.writeString(site);
            dest.writeString(name);
            dest.writeString(short_name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Category> CREATOR = new Creator<Category>() {
            @Override
            public Category createFromParcel(Parcel in) {
                return new Category(in);
            }

            @Override
            public Category[] newArray(int size) {
                return new Category[size];
            }
        };

        @Override
        public String toString() {
            return "Category{" +
                    "category_1=" + category_1 +
                    ", category_2=" + category_2 +
                    ", category_id='" + category_id + '\'' +
                    ", site='" + site + '\'' +
                    ", name='" + name + '\'' +
                    ", short_name='" + short_name + '\'' +
                    '}';
        }
    }

    /**
     * Leaves every field at its default; ad_unlock_chapter_num still starts as "1" from its
     * initializer.
     */
    public AudioBookInfo() {
    }

    @Override
    public String toString() {
        return "AudioBookInfo{" +
                "app_id='" + app_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", chapter_id='" + chapter_id + '\'' +
                ", title='" + title + '\'' +
                ", author_name='" + author_name + '\'' +
                ", pen_name='" + pen_name + '\'' +
                ", spell='" + spell + '\'' +
                ", short_intro='" + short_intro + '\'' +
                ", source='" + source + '\'' +
                ", associated_book=" + associated_book +
                ", cover_url='" + cover_url + '\'' +
                ", writing_process='" + writing_process + '\'' +
                ", weight='" + weight + '\'' +
                ", free_chapter_num='" + free_chapter_num + '\'' +
                ", total_chapter_count='" + total_chapter_count + '\'' +
                ", ad_chapter_num='" + ad_chapter_num + '\'' +
                ", vip_chapter_num='" + vip_chapter_num + '\'' +
                ", total_chapter_duration='" + total_chapter_duration + '\'' +
                ", latest_chapter_id='" + latest_chapter_id + '\'' +
                ", latest_chapter_title='" + latest_chapter_title + '\'' +
                ", current_chapter=" + current_chapter +
                ", category=" + category +
                '}';
    }

    /**
     * Reads the 23 values in exactly the order writeToParcel writes them. associated_book and
     * category use their own class loaders to resolve the nested Parcelable. Field initializers
     * still run here, so ad_unlock_chapter_num is "1" in a rebuilt copy.
     */
    protected AudioBookInfo(Parcel in) {
        id = in.readString();
        app_id = in.readString();
        user_id = in.readString();
        chapter_id = in.readString();
        title = in.readString();
        author_name = in.readString();
        pen_name = in.readString();
        spell = in.readString();
        short_intro = in.readString();
        source = in.readString();
        associated_book = in.readParcelable(AssociatedBook.class.getClassLoader());
        cover_url = in.readString();
        writing_process = in.readString();
        weight = in.readString();
        free_chapter_num = in.readString();
        total_chapter_count = in.readString();
        ad_chapter_num = in.readString();
        vip_chapter_num = in.readString();
        total_chapter_duration = in.readString();
        latest_chapter_id = in.readString();
        latest_chapter_title = in.readString();
        category = in.readParcelable(Category.class.getClassLoader());
        is_online = in.readString();
    }

 /**
     * 免费章节数对应的观看广告可以解锁章节数
     */
    public String ad_unlock_chapter_num = "1";

    /**
     * Parses ad_unlock_chapter_num. Null or non-numeric text makes parseInt throw
     * NumberFormatException, which is caught so the result falls back to 1. Examples: "3" gives 3,
     * "-2" gives -2, while "", "abc", or a number beyond the int range gives 1.
     */
    public int getAdUnlockChapterNum() {
        try {
            return Integer.parseInt(ad_unlock_chapter_num);
        } catch (NumberFormatException e) {
        }
        return 1;
    }

    /**
     * Android calls this to rebuild an AudioBookInfo from a Parcel through the protected
     * constructor.
     */
    public static final Creator<AudioBookInfo> CREATOR = new Creator<AudioBookInfo>() {
        @Override
        public AudioBookInfo createFromParcel(Parcel in) {
            return new AudioBookInfo(in);
        }

        @Override
        public AudioBookInfo[] newArray(int size) {
            return new AudioBookInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 标记实体书是否下线
     * 1 代表是上线，其余标示下线显示坑
     */
    public String getTitle() {
        return title;
    }

    /**
     * Only an is_online of exactly "1" is online; "2", any other value, and null all count as
     * offline.
     */
    public boolean isOffline() {
        return !TextUtils.equals(is_online, "1");
    }

    /**
     * Writes 23 values in the order the Parcel constructor reads them. Any field not listed here
     * is dropped when the object crosses a Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(app_id);
        dest.writeString(user_id);
        dest.writeString(chapter_id);
        dest.writeString(title);
        dest.writeString(author_name);
        dest.writeString(pen_name);
        dest.writeString(spell);
        dest.writeString(short_intro);
        dest.writeString(source);
        dest.writeParcelable(associated_book, flags);
        dest.writeString(cover_url);
        dest.writeString(writing_process);
        dest.writeString(weight);
        dest.writeString(free_chapter_num);
        dest.writeString(total_chapter_count);
        dest.writeString(ad_chapter_num);
        dest.writeString(vip_chapter_num);
        dest.writeString(total_chapter_duration);
        dest.writeString(latest_chapter_id);
        dest.writeString(latest_chapter_title);
        // Passes flags on, so the nested category children are written with the same flags.
        dest.writeParcelable(category, flags);
        dest.writeString(is_online);
    }


}
