/*
 * Defines two authentication kinds as enum constants, UsernamePassword and OTP.
 */
package app.payment;

public enum AuthType {
    UsernamePassword,
    OTP
}
