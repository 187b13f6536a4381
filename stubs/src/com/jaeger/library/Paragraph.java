// Stand-in for the SelectableTextHelper library (com.jaeger.library, not served by Maven Central): written from this app's callers.
package com.jaeger.library;

/**
 * One paragraph of a page's text, for paragraph comments. start..end is inclusive, while
 * paragraphLnStart..paragraphLnEnd is half-open; the five-argument constructor leaves the Ln
 * fields at 0.
 */
public class Paragraph {
    public int index;
    public int start;
    public int end;
    public int trimStart;
    public int trimEnd;
    public int paragraphLnStart;
    public int paragraphLnEnd;

    public Paragraph(int index, int start, int end, int trimStart, int trimEnd) {
        this.index = index;
        this.start = start;
        this.end = end;
        this.trimStart = trimStart;
        this.trimEnd = trimEnd;
    }
}
