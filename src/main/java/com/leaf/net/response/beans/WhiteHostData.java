/*
 * Four host lists, each a string array that stays null if not filled.
 */
package com.leaf.net.response.beans;

public class WhiteHostData {

    public String[] host;

    public String[] hostScheme;

    public String[] hostBrowser;

    public String[] hostToken;
}
