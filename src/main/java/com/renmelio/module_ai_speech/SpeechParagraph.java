package com.renmelio.module_ai_speech;

/**
 * One paragraph of the AI voice player: its text, whether it is being read, its place in the chapter.
 */
public class SpeechParagraph {
    private String content;
    private boolean playing;
    private int index;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
