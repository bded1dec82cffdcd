/*
 * Text plus an untyped indexes value; because it is held as Object, callers must cast or inspect
 * it before use.
 */
package com.leaf.net.response.beans;

public class Content {
    public String text;
    public Object indexes;

}
