/*
 * Escapes a string by replacing each backslash with a backslash and '0', and each space, '#', ':'
 * or ',' with a backslash and that character's 1-based place in the list, so "a b:c" becomes
 * "a\1b\3c".
 */
package com.ixnolin.escape;

public final class ParamEscaper {

    public static String escape(String param) {
        char[] specialCharactersArray = " #:,".toCharArray();
        // Each code is written as a single digit, so the list can hold at most nine characters.
        if (specialCharactersArray.length > 9) {
            throw new RuntimeException("quote algorithm only supported for 9 character");
        }
        StringBuffer stringBuffer = new StringBuffer(param.length());
        for (int i = 0; i < param.length(); i++) {
            if (param.charAt(i) == '\\') {
                stringBuffer.append(Character.toString('\\'));
                stringBuffer.append('0');
            } else {
                int j;
                for (j = 0; j < specialCharactersArray.length; j++) {
                    if (param.charAt(i) == specialCharactersArray[j]) {
                        stringBuffer.append(Character.toString('\\'));
                        stringBuffer.append(j + 1);
                        break;
                    }
                }
                // j reaches the list length only when no character matched, and then the character
                // is copied unchanged.
                if (j == specialCharactersArray.length) {
                    stringBuffer.append(param.charAt(i));
                }
            }
        }
        return stringBuffer.toString();
    }
}
