package com.ixnolin.mobilebank.ac.dialogs;

/**
 * Status choice of the standing-order filter. ALL keeps every order; UNSUCCESSFUL keeps orders with
 * at least one failure; any other constant keeps orders whose status string equals its name.
 */
public enum StandingOrderStatus {
    ALL,
    UNSUCCESSFUL
}
