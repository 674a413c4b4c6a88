package com.ixnolin.mb;

import android.content.Context;
import android.content.res.Resources;

import app.registry.database.Event;
import app.registry.database.ExceptionEvent;

import java.util.ArrayList;
import java.util.Iterator;

public final class ErrorMessageResolver {

    static ErrorMessageResolver instance = null;

    private ArrayList rules;

    /**
     * Rules are checked in load order, and the first one whose scope matches exactly and whose
     * keyword occurs in the lower-cased error.toString() wins.
     */
    private ErrorRule findRule(String queriedScope, Throwable error, Boolean mustExactScope) {
        ErrorRule bestResult = null;
        String scope = queriedScope;
        boolean isFinalAttemptAllowed = !mustExactScope.booleanValue();
        while (true) {
            boolean isFound = false;
            Iterator iterator = rules.iterator();
            while (iterator.hasNext()) {
                ErrorRule nextRule = (ErrorRule) iterator.next();
                // Scopes are compared as given, while loaded scopes are lower case, so a queried
                // scope with capitals never matches.
                if (!nextRule.getScope().equals(scope) || !error.toString().toLowerCase().contains(nextRule.getKeyword())) {
                    continue;
                }
                isFound = true;
                bestResult = nextRule;
                break;
            }
            if (isFound) {
                break;
            }
            // With mustExactScope set, only the queried scope is tried; otherwise "common" is
            // tried once more.
            if (!isFinalAttemptAllowed) {
                break;
            }
            if (scope.equals("common")) {
                break;
            }
            scope = "common";
            isFinalAttemptAllowed = false;
        }
        return bestResult;
    }

    /**
     * Events that are not ExceptionEvents give an empty string.
     */
    public static String resolve(Event event, String scope) {
        
        return resolve(event, "", scope);
    }

    public static String resolve(Event event, String alternative, String scope) {
        String message = "";
        if (event instanceof ExceptionEvent) {
            ExceptionEvent exceptionEvent = (ExceptionEvent) event;
            message = ErrorMessageResolver.resolve(exceptionEvent.getException(), alternative, scope);
        }
        return message;
    }

    public static String resolve(Event event, String[] scopes) {
        String message = "";
        if (event instanceof ExceptionEvent) {
            ExceptionEvent exceptionEvent = (ExceptionEvent) event;
            message = ErrorMessageResolver.resolve(exceptionEvent.getException(), "", scopes);
        }
        return message;
    }

    /**
     * Looks up a rule by exact scope and keyword, both lower-cased, and returns the first match's
     * message, or null.
     */
    private String findMessage(String scopeReference, String keywordReference) {
        String lowerScope = scopeReference.toLowerCase();
        String lowerKeyword = keywordReference.toLowerCase();
        String message = null;
        Iterator iterator = rules.iterator();
        while (iterator.hasNext()) {
            ErrorRule nextRule = (ErrorRule) iterator.next();
            if (nextRule.getScope().equals(lowerScope) && nextRule.getKeyword().equals(lowerKeyword)) {
                message = nextRule.getMessage();
                break;
            }
        }
        return message;
    }


    public static String resolve(Throwable error, int alternativeId, String scope) {
        
        loadRules();
        Context context = App.getInstance().getBaseContext();
        Resources resources = context.getResources();
        // The alternative comes from a string resource, so alternativeId must be a valid string
        // ID.
        String alternative = resources.getString(alternativeId);
        return ErrorMessageResolver.resolve(error, alternative, scope);
    }

    /**
     * @param error       the exception to be resolved
     * @param alternative alternative message to prepend to error tunnelled message. if it is null or empty, it will be
     *                    ignored
     * @param scope       failure scope that can be mapped to a specific form such as Login to resolve exception
     * @return if alternative message specified, the return will be alternative that prepends error message
     * otherwise, it would be tunnelled error message
     */
    public static String resolve(Throwable error, String alternative, String scope) {
        loadRules();
        Context context = App.getInstance().getBaseContext();
        Resources resources = context.getResources();
        // Falls back to "common" when the scope has no match.
        ErrorRule specificRule = instance.findRule(scope, error, false);
        String message;
        if (alternative == null || alternative.length() == 0) {
            // With no matching rule, the raw error.toString() is shown.
            message = (specificRule != null) ? specificRule.getMessage() : (error.toString());
        } else {
            String seprarator = resources.getString(ResourceIds3.errorSeparator);
            // Output is alternative, newline, separator, newline, message.
            message = alternative + "\n" + seprarator + "\n" + ((specificRule != null) ?
                    specificRule.getMessage() : (error.toString()));
        }
        return message;
    }

    /**
     * @param error       the exception to be resolved
     * @param alternative alternative message to prepend to error tunnelled message. if it is null or empty, it will be
     *                    ignored
     * @param queriedScopes array of scope names to be mapped to a set of application forms
     * @return if alternative message specified, the return will be alternative that prepends error message
     * otherwise, it would be tunnelled error message
     */
    public static String resolve(Throwable error, String alternative, String[] queriedScopes) {
        loadRules();
        Context context = App.getInstance().getBaseContext();
        Resources resources = context.getResources();

        ErrorRule rule = null;
        // Each scope is tried exactly, in array order; an empty array goes straight to "common".
        for (String s: queriedScopes) {
            rule = instance.findRule(s, error, true);
            if (rule != null) {
                break;
            }
        }
        //last chance...
        if (rule == null) {
            rule = instance.findRule("common", error, false);
        }

        String message;
        if (alternative == null || alternative.length() == 0) {
            message = (rule != null) ? rule.getMessage() : (error.toString());
        } else {
            String seprarator = resources.getString(ResourceIds3.errorSeparator);
            message = alternative + "\n" + seprarator + "\n" + ((rule != null) ? rule.getMessage() : (error.toString
                    ()));
        }
        return message;
    }

    /**
     * Builds the rule list, when none is held, from entries "scope|keyword=message". A missing '=' or
     * '|' throws ArrayIndexOutOfBoundsException, and text after a second '=' is dropped.
     */
    private static void loadRules() {
        if (instance == null) {
            instance = new ErrorMessageResolver();
            Context context = App.getInstance().getBaseContext();
            Resources resources = context.getResources();
            String[] rulesSource = resources.getStringArray(StringResourceIds.errorRulesArray);
            instance.rules = new ArrayList();
            for (String rule: rulesSource) {
                String[] keyValue = rule.split("=");
                String[] scopeKeyword = keyValue[0].split("\\|");
                instance.rules.add(new ErrorRule(instance, scopeKeyword[0].toLowerCase(), scopeKeyword[1].toLowerCase
                        (), keyValue[1]));
            }
            // Messages of the form "@scope|keyword" copy another rule's message. This runs after
            // all rules are loaded, so forward references work. A target that is itself a later
            // "@" rule copies its raw text, and an unmatched reference leaves the message null.
            for (Object obj: instance.rules) {
                ErrorRule rule = (ErrorRule) obj;
                if (rule.getMessage().startsWith("@")) {
                    String[] temp = rule.getMessage().substring(1).split("\\|");
                    rule.message = instance.findMessage(temp[0], temp[1]);
                }
            }
        }
    }

    // The names the screens call the resolve forms by.
    public static String findMessage(Event event, String scope) {
        return resolve(event, scope);
    }

    public static String findMessage(Event event, String[] scopes) {
        return resolve(event, scopes);
    }

    public static String findMessage(Throwable error, String scope) {
        return resolve(error, "", scope);
    }

    public static String fromEvent(Event event, String scope) {
        return resolve(event, scope);
    }

    public static String resolveEvent(Event event, String scope) {
        return resolve(event, scope);
    }

    public static String resolveMessage(Event event, String scope) {
        return resolve(event, scope);
    }

    public static String resolveMessage(Throwable error, int alternativeId, String scope) {
        return resolve(error, alternativeId, scope);
    }

    public static String resolveMessage(Throwable error, String alternative, String scope) {
        return resolve(error, alternative, scope);
    }

    public static String resolveWithFallback(Throwable error, String alternative, String scope) {
        return resolve(error, alternative, scope);
    }

    public static String fromException(Throwable error, String alternative, String scope) {
        return resolve(error, alternative, scope);
    }

    public static String findExceptionMessage(Throwable error, String alternative, String scope) {
        return resolve(error, alternative, scope);
    }

    public static String findMessageForKeys(Throwable error, String alternative, String[] scopes) {
        return resolve(error, alternative, scopes);
    }
}
