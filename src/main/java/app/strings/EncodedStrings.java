/*
 * Holds six strings, each produced once, when the class initializes, by StringDecryptor.decrypt,
 * which returns an empty string if decoding fails.
 */
package app.strings;

import app.crypto.StringDecryptor;

public class EncodedStrings {
    public static String encodedString1 = StringDecryptor.decrypt("");
    public static String encodedString2 = StringDecryptor.decrypt("");
    public static String encodedString3 = StringDecryptor.decrypt("");
    public static String encodedString4 = StringDecryptor.decrypt("");
    public static String encodedString5 = StringDecryptor.decrypt("");
    public static String encodedString6 = StringDecryptor.decrypt("");
}
