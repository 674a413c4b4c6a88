package com.telvavex;

/**
 * Declaration order fixes ordinal(): English is 0 and Persian is 1.
 */
public enum Language {

    English,
    /**
     * Reordering or renaming changes ordinal(), name() and what valueOf accepts.
     */
    Persian;

    /**
     * The language code requests carry (L=E, L=P).
     */
    public String getSymbol() {
        return name().substring(0, 1);
    }

}
