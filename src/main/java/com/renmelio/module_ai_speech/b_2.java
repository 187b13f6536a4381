package com.renmelio.module_ai_speech;

/**
 * One paragraph of the AI voice player: its text, whether it is being read, its place in the chapter.
 */
public class b_2 {
    private String content;
    private boolean playing;
    private int index;

    public String a() {
        return content;
    }

    public void a(String content) {
        this.content = content;
    }

    public boolean b() {
        return playing;
    }

    public void a(boolean playing) {
        this.playing = playing;
    }

    public void a(int index) {
        this.index = index;
    }
}
