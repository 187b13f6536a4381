package com.renmelio.common.fastread.doudou.common.business.commonbean;

/**
 * A book the user imported from a file or a web page: hash_key identifies it ("+" is the add tile),
 * local_name is the file's name and net_name the title the user gave it; spend is the percentage
 * read, address the file's path and file_type its kind (txt ...). is_selected is the edit-mode mark.
 */
public class ImportBookInfo {
    public String hash_key;
    public String local_name;
    public String net_name;
    public String book_img;
    public String spend = "0";
    public String address;
    public String file_type;
    public boolean is_selected;
}
