package com.renmelio.home.fastread.doudou.module.activity.model;

import com.google.gson.annotations.SerializedName;

/**
 * choice_sex_preference "0": the user still has to choose a reading preference; url: a page to
 * open first.
 */
public class SexPreferenceResponse {
    @SerializedName("choice_sex_preference")
    public String choiceSexPreference;
    public String url;
}
