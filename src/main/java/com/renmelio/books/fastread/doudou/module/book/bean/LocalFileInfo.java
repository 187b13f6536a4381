/*
 * Describes one file or directory entry: raw modify time and length, each with a preformatted _s
 * text form, plus extension, sub_file_num and an is_import flag.
 */
package com.renmelio.books.fastread.doudou.module.book.bean;

public class LocalFileInfo {
    public String file_name;
    public boolean is_dir;
    public String file_path;

    public long last_modify_time;
    public String last_modify_time_s;
    public long file_length;
    public String file_length_s;
    public String extention;
    public int sub_file_num;
    public boolean is_import;
    /**
     * Omits is_dir, the raw file_length, sub_file_num and is_import.
     */
    @Override
    public String toString() {

        return "LocalFileInfo{" +
                "file_name='" + file_name + '\'' +
                "file_path='" + file_path + '\'' +
                ", last_modify_time=" + last_modify_time +
                ", last_modify_time_s='" + last_modify_time_s + '\'' +
                ", file_length_s='" + file_length_s + '\'' +
                ", extention='" + extention + '\'' +
                '}';
    }
}
