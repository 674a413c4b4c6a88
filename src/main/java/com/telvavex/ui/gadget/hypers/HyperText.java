/*
 * A text fragment with a `HyperType` and bold and colored flags. Every constructor chains down to
 * the four-argument one, which applies the values through the setters.
 */
package com.telvavex.ui.gadget.hypers;

public class HyperText {

    private String _text;

    private HyperType _type = HyperType.Normal;

    private boolean _isBold;

    private boolean _isColored;

    public HyperText(String text) {
        this(text, HyperType.Normal);
    }

    /**
     * Defaults to not bold but colored: `new HyperText("x")` gives Normal, bold false, colored
     * true.
     */
    public HyperText(String text, HyperType type) {
        this(text, type, false, true);
    }

    /**
     * This is the only short constructor that lets the caller clear the colored flag.
     */
    public HyperText(String text, boolean isBold, boolean isColored) {
        this(text, HyperType.Normal, isBold, isColored);
    }

    public HyperText(String text, HyperType type, boolean isBold, boolean isColored) {
        setText(text);
        setType(type);
        setBold(isBold);
        setColored(isColored);
    }

    public String getText() {
        return _text;
    }

    public void setText(String value) {
        _text = value;
    }

    public HyperType getType() {
        return _type;
    }

    public void setType(HyperType value) {
        _type = value;
    }

    public boolean isBold() {
        return _isBold;
    }

    public void setBold(boolean value) {
        _isBold = value;
    }

    public boolean isColored() {
        return _isColored;
    }

    public void setColored(boolean value) {
        _isColored = value;
    }
}
