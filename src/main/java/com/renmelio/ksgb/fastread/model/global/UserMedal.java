/*
 * Plain holder for one medal, with every field a public String, min_num included; toString prints
 * each field as name='value', and a null field prints as 'null' inside the quotes.
 */
package com.renmelio.ksgb.fastread.model.global;

public class UserMedal {
    public String medal_id;
    public String medal_type;
    public String medal_name;
    public String colour_icon;
    public String grey_icon;
    public String small_icon;
    public String min_num;

    @Override
    public String toString() {
        return "UserMedal{" +
                "medal_id='" + medal_id + '\'' +
                ", medal_type='" + medal_type + '\'' +
                ", medal_name='" + medal_name + '\'' +
                ", colour_icon='" + colour_icon + '\'' +
                ", grey_icon='" + grey_icon + '\'' +
                ", small_icon='" + small_icon + '\'' +
                ", min_num='" + min_num + '\'' +
                '}';
    }
}
