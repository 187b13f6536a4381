/*
 * Plain mutable record that describes one local file or directory, with raw and text forms of its
 * size and modify time.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.bean;

public class LocalFileInfo {
    public String extention;
    public long file_length;
    public String file_length_s;
    public String file_name;
    public String file_path;
    public boolean is_dir;
    public long last_modify_time;
    public String last_modify_time_s;
    public int sub_file_num;

    @Override
    public String toString() {
        // The text includes the name, path, both forms of the modify time, the size text and the
        // extension; is_dir, file_length and sub_file_num are left out.
        return "LocalFileInfo{file_name='" + this.file_name + "'file_path='" + this.file_path + "', last_modify_time=" + this.last_modify_time + ", last_modify_time_s='" + this.last_modify_time_s + "', file_length_s='" + this.file_length_s + "', extention='" + this.extention + "'}";
    }
}
