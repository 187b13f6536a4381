/*
 * Serializable holder for one voice choice. name is the display label, voice and type are the
 * strings setVoice passes to the engine, and selected is a flag setVoice sets on the chosen entry.
 */
package com.cyvanex.huoshantts;

import java.io.Serializable;

public class VoiceInfo implements Serializable {

    private String name;
    private String type;
    private String voice;
    private boolean selected = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
