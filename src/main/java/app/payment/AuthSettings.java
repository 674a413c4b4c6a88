/*
 * Holds the chosen sign-in type together with a username and password, both empty until set, and
 * maps an auth type to its prefix.
 */
package app.payment;

public final class AuthSettings {
    private AuthType authType;
    private String password;
    private String username;

    public AuthSettings() {
        username = "";
        password = "";
    }

    /**
     * UsernamePassword, and any type without its own case, gives "US", while OTP gives an empty
     * prefix. A null authType throws NullPointerException at the switch.
     */
    public static String prefixFor(AuthType authType) {
        String prefix = "US";
        switch (authType) {
            case UsernamePassword:
                prefix = "US";
                break;
            case OTP:
                prefix = "";
                break;
            default:
        }

        return prefix;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String value) {
        password = value;
    }

    public AuthType getAuthType() {
        return authType;
    }

    public void setAuthType(AuthType type) {
        authType = type;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String value) {
        username = value;
    }
}
