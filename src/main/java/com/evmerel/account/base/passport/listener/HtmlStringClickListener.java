/*
 * A single callback that gets the url of the clicked link; the implementer decides what to open.
 */
package com.evmerel.account.base.passport.listener;

/**
 * Told which link of an html text was clicked.
 */
public interface HtmlStringClickListener {
    void onHtmlStringClickedListener(String url);
}
