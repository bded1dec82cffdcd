/*
 * Holds a row containing a WebView for an embedded iframe; iframeElement is a public slot for the
 * element being shown and is not assigned anywhere in this class.
 */
package app.thread.holder;

import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.leaf.html_parser.IQOOElement;

public final class IframeHolder extends ReplyItemHolder {

    public final WebView webView;

    public IQOOElement iframeElement;

    public IframeHolder(RecyclerView parent) {
        super(R.layout.item_view_thread_host_iframe_holder, parent, 0);
        ViewGroup layout = (ViewGroup) findView(R.id.l_container);
        webView = (WebView) findView(R.id.web_iframe);

    }

}
