/*
 * String keys, each equal to its own field name, for passing transaction, page, caller and data
 * values.
 */
package com.ixnolin.mobilebank;

public final class Constants {
    public static final String KeyNameTransaction = "KeyNameTransaction";
    public static final String KeyNamePageId = "KeyNamePageId";
    public static final String KeyNameCornId = "KeyNameCornId";
    public static final String KeyNameCallerId = "KeyNameCallerId";
    public static final String KeyNameData = "KeyNameData";

}
