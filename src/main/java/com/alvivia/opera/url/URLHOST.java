/*
 * Holds the base address that every endpoint constant in URLS starts with.
 */
package com.alvivia.opera.url;

public class URLHOST {
    public static final String HOST = "https://api.example/";
}
