// Stand-in for the SelectableTextHelper library (com.jaeger.library, not served by Maven Central): written from this app's callers.
package com.jaeger.library;

/**
 * One paragraph of a page's text, for paragraph comments: a is its comment index, b..c its range
 * in the page text (both ends inclusive), d..e its range in the whole chapter text, and f..g the
 * same chapter range that getParagraphLn looks a chapter offset up in (end exclusive).
 */
public class Paragraph {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;
    public int g;

    public Paragraph(int index, int start, int end, int chapterStart, int chapterEnd) {
        this.a = index;
        this.b = start;
        this.c = end;
        this.d = chapterStart;
        this.e = chapterEnd;
        this.f = chapterStart;
        this.g = chapterEnd;
    }
}
