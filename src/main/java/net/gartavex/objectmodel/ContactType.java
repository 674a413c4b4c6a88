/*
 * Lists the four kinds of contact info, each with a lowercase wire text; getContactType maps that
 * text back and returns null for unmatched or null input.
 */
package net.gartavex.objectmodel;

public enum ContactType {
    DEPOSIT("deposit"), CARD("card"), LOAN("loan"), IBAN("iban");

    private final String type;

    ContactType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    public static ContactType getContactType(String value) {
        for (ContactType type : ContactType.values()) {
            if (type.getType().equals(value)) {
                return type;
            }
        }
        return null;
    }
}
