/*
 * Turns a parsed Url element into display text. With an href, the label (or the href itself when
 * the label is empty) gets a LinkSpan to that href in the theme yellow. With no href, the label is
 * returned plain, and a null url gives an empty string.
 */
package com.cymerio.bbs.thread;

import android.text.SpannableString;
import android.text.Spanned;

import com.cymerio.bbs.R;
import com.leaf.html_parser.IQOOElement;

import app.res.AppContext;

import app.span.style.LinkSpan;

import app.text.StringUtils;

public final class UrlTextBuilder {

    public static CharSequence buildUrlText(IQOOElement.Url url) {
        CharSequence href = "";
        if (url != null ) {
            if (!StringUtils.isEmptyString(url.href)) {
                if (StringUtils.isEmptyString(url.text)) {
                    href = url.href;
                } else {
                    href = url.text;
                }
                SpannableString spannableString = new SpannableString(href);
                // The span always targets href, even when the visible text is the label.
                spannableString.setSpan(new LinkSpan(url.href, AppContext.getColor(R.color.color_theme_yellow)), 0, href.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                href = spannableString;
            }else {
                // Returned unstyled as it stands, so this can be null when url.text is null.
                href = url.text;
            }
        }
        return href;
    }
}
