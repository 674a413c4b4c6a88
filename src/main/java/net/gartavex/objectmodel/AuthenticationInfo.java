/*
 * Holds the credentials entered for a login (a username, a password and a second password)
 * together with the kind of authentication they belong to, and maps that kind to a short code.
 */
package net.gartavex.objectmodel;

/**
 * Defines means for user's authentication.
 *
 */
public final class AuthenticationInfo
{
    private String _Username;

    /**
     * Gets username.
     */
    public String getUsername()
    {
        return _Username;
    }

    /**
     * Sets username.
     */
    public void setUsername(String value)
    {
        _Username = value;
    }

    private String _Password;

    /**
     * Gets password.
     */
    public String getPassword()
    {
        return _Password;
    }

    /**
     * Sets password.
     */
    public void setPassword(String value)
    {
        _Password = value;
    }

    private String password2;

    public String getPassword2()
    {
        return password2;
    }

    public void setPassword2(String password2)
    {
        this.password2 = password2;
    }

    private AuthenticationType _AuthenticationType;

    /**
     *  Gets type of this authentication mechanism.
     *
     */
    public AuthenticationType getAuthenticationType()
    {
        return _AuthenticationType;
    }

    /**
     *  Sets type of this authentication mechanism.
     *
     */
    public void setAuthenticationType(AuthenticationType value)
    {
        _AuthenticationType = value;
    }

    /**
     * Provides a "stringly" representation of means this object encapsulates
     */
    public static String convertAsString(AuthenticationType _AuthenticationType)
    {
        // Starts at the UsernamePassword code, so a constant not matched below also yields US.
        // Example: OTPPINCOUNTER gives UOP. A null argument throws NullPointerException from the
        // switch itself.
        String rsl_val = "US";

        switch (_AuthenticationType)
        {
        case UsernamePassword:
            rsl_val = "US";
            break;
        case OTPCOUNTER:
            rsl_val = "UO";
            break;
        case OTPPINCOUNTER:
            rsl_val = "UOP";
            break;
        }

        return rsl_val;
    }

    /**
     * The strings start empty rather than null; the authentication type stays null until it is
     * set.
     */
    public AuthenticationInfo()
    {
        _Username = "";
        _Password = "";
        password2 = "";


    }
}
