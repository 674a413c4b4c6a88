/*
 * Immutable piece of text for HyperLine, with a style and bold and coloured flags; HyperLine reads
 * these flags to set the size, weight and colour of each text view.
 */
package com.telvavex.ui.gadget.hypers;

public final class HyperItem {
    private HyperStyle style = HyperStyle.Normal;
    private String text;
    private boolean bold;
    private boolean colored;

    public HyperItem(String text) {
        this(text, HyperStyle.Normal);
    }

    public HyperItem(String text, HyperStyle style) {
        this(text, style, false, false);
    }

    /**
     * Full constructor, package-visible; HyperLine.setHyperTexts uses it to carry every flag over
     * unchanged.
     */
    HyperItem(String text, HyperStyle style, boolean bold, boolean colored) {
        this.text = text;
        this.style = style;
        this.bold = bold;
        this.colored = colored;
    }

    // Always bold; the flag only controls the color
    public HyperItem(String text, boolean colored) {
        this(text, HyperStyle.Normal, true, colored);
    }

    public final String getText() {
        return this.text;
    }

    public final HyperStyle getStyle() {
        return this.style;
    }

    public final boolean isBold() {
        return this.bold;
    }

    public final boolean isColored() {
        return this.colored;
    }
}
