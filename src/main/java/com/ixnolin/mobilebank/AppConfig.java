/*
 * Typed get and set accessors over string values kept in the current Registry under fixed keys,
 * covering language, auto-exchange, Persian reshaping, username caching, text direction, first-run
 * flags and connection type. Most getters store a default string the first time they find their
 * key missing, so later raw reads, such as those in report, see a concrete value. Booleans are
 * written with Boolean.toString and read with Boolean.parseBoolean, so any stored text other than
 * "true" (case-insensitive) reads as false.
 */
package com.ixnolin.mobilebank;

import com.telvavex.Language;
import com.telvavex.ui.persia.Persianizer;

import net.gartavex.Registry;
import net.gartavex.exchange.Session;
import net.gartavex.objectmodel.CardRepository;
import net.gartavex.objectmodel.DepositRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AppConfig {

    private static final Logger logger = LoggerFactory.getLogger(AppConfig.class);
    public static Language getLanguage() {
        Language result;
        // Missing value: Persian is stored and returned, making it the default language.
        if (Registry.getCurrent().getValue("applicationlanguage") == null) {
            Registry.getCurrent().setValue("applicationlanguage", Language.Persian.toString());
            result = Language.Persian;
        } else result = Language.valueOf(Registry.getCurrent().getValue("applicationlanguage"));
        return result;
    }

    public static void setLanguage(Language value) {
        Registry.getCurrent().setValue("applicationlanguage", value.toString());
    }

    public static boolean getAutoExchange() {
        // On the first read the default false is written and returned; the parse branch runs only
        // when a value already exists.
        boolean result = false;
        if (Registry.getCurrent().getValue("autoexchange") == null)
            Registry.getCurrent().setValue("autoexchange", Boolean.toString(false));
        else result = Boolean.parseBoolean(Registry.getCurrent().getValue("autoexchange"));
        return result;
    }

    public static void setAutoExchange(boolean value) {
        Registry.getCurrent().setValue("autoexchange", Boolean.toString(value));
    }

    public static boolean getApplyPersianReshape() {
        // Default here is true, written on the first read.
        boolean result = true;
        if (Registry.getCurrent().getValue("applypersianreshape") == null)
            Registry.getCurrent().setValue("applypersianreshape", Boolean.toString(true));
        else result = Boolean.parseBoolean(Registry.getCurrent().getValue("applypersianreshape"));
        return result;
    }

    public static void setApplyPersianReshape(boolean value) {
        Registry.getCurrent().setValue("applypersianreshape", Boolean.toString(value));
        // The getter never makes this call, so only changes made through this setter reach
        // Persianizer.
        Persianizer.setAlwaysReshape(value);
    }

    public static String getUsername() {
        // No default is written, so this returns whatever the registry gives for an unset key.
        return Registry.getCurrent().getValue("username");
    }

    public static void setUsername(String value) {
        Registry.getCurrent().setValue("username", value);
    }

    public static String getNameOfUsername() {
        // Reading the language here also writes the Persian default if none is set yet.
        return Language.Persian.equals(AppConfig.getLanguage()) ?
                Session.getCurrent().getPersianNameOfUsername() :
                Session.getCurrent().getForeignNameOfUsername();
    }

    public static Boolean getFirstTime()
    {
        // An unset key parses as false, because Boolean.parseBoolean(null) is false.
        return Boolean.parseBoolean(Registry.getCurrent().getValue("isFirstTime"));
    }

    public static Boolean getFirstTimeForCardLogin()
    {
        return Boolean.parseBoolean(Registry.getCurrent().getValue("isFirstTimeForCardLogin"));
    }

    public static void setFirstTime(Boolean val)
    {
        Registry.getCurrent().setValue("isFirstTime",Boolean.toString(val));
    }

    public static void setFirstTimeForCardLogin(Boolean val)
    {
        Registry.getCurrent().setValue("isFirstTimeForCardLogin",Boolean.toString(val));
    }

    public static String getConnectionType(){
        // Default "UsernamePassword" is stored when missing, then the value is re-read from the
        // registry.
        if(Registry.getCurrent().getValue("connectiontype") == null)
            Registry.getCurrent().setValue("connectiontype", "UsernamePassword");
        return Registry.getCurrent().getValue("connectiontype");
    }

    public static void setConnectionType(String value)
    {
        Registry.getCurrent().setValue("connectiontype", value);
    }

    public static boolean isUsernameCached() {
        boolean result = false;
        // Default false, written on the first read.
        if (Registry.getCurrent().getValue("isusernamecached") == null)
            Registry.getCurrent().setValue("isusernamecached", Boolean.toString(false));
        else result = Boolean.parseBoolean(Registry.getCurrent().getValue("isusernamecached"));
        return result;
    }

    public static void setUsernameCached(boolean value) {
        Registry.getCurrent().setValue("isusernamecached", Boolean.toString(value));
    }

    public static boolean isAlphanumericPhraseReversed() {
        boolean result = false;
        // Default false; this flag also decides word order in Decorator's output.
        if (Registry.getCurrent().getValue("isalphanumericphrasereversed") == null)
            Registry.getCurrent().setValue("isalphanumericphrasereversed", Boolean.toString(false));
        else
            result = Boolean.parseBoolean(Registry.getCurrent().getValue("isalphanumericphrasereversed"));
        return result;
    }

    public static void setAlphanumericPhraseReversed(boolean value) {
        Registry.getCurrent().setValue("isalphanumericphrasereversed", Boolean.toString(value));
    }

    public static boolean isAlwaysApplyGravityInRightToLeft() {
        // Default true, written on the first read.
        boolean result = true;
        if (Registry.getCurrent().getValue("alwaysapplygravityinrighttoleft") == null)
            Registry.getCurrent().setValue("alwaysapplygravityinrighttoleft", Boolean.toString(true));
        else result = Boolean.parseBoolean(Registry.getCurrent().getValue("alwaysapplygravityinrighttoleft"));
        return result;
    }

    public static void setAlwaysApplyGravityInRightToLeft(boolean value) {
        Registry.getCurrent().setValue("alwaysapplygravityinrighttoleft", Boolean.toString(value));
    }

    /**
     * Logs the deposit and card counts and the raw cached-username flag and username at a named
     * point; the raw reads write no defaults.
     */
    public static void report(String moment) {
        logger.debug("moment: \'{}\'", moment);
        logger.debug("dpos.num: \'{}\'", String.valueOf(DepositRepository.getCurrent().count()));
        logger.debug("card.num: \'{}\'", String.valueOf(CardRepository.getCurrent().count()));
        Registry reg = Registry.getCurrent();
        logger.debug("Is Username Cached: \'{}\' -> \'{}\'", "isusernamecached", reg.getValue("isusernamecached"));
        logger.debug("Username: \'{}\' -> \'{}\'", "username", reg.getValue("username"));
    }
}
