package com.renmelio.ksgb.fastread.model.global;

import java.io.Serializable;
import java.util.List;

/**
 * Whether the user chose a reading preference, and the jump (preference, target) a first start
 * may carry.
 */
public class ChannelAndGenderResponseBean implements Serializable {
    public int is_select_preference;
    public JumpBean jump;

    public static class JumpBean implements Serializable {
        public int preference_id;
        public String jump_id;
        public String jump_url;

        public int getPreference_id() {
            return preference_id;
        }

        public String getJump_id() {
            return jump_id;
        }

        public String getJump_url() {
            return jump_url;
        }
    }

    public int getIs_select_preference() {
        return is_select_preference;
    }

    public JumpBean getJump() {
        return jump;
    }
}
