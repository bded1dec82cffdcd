/*
 * Worker task that parses the preview's HTML content into element groups, with EmojiFilter
 * treating emoji names as tags. It stores the groups in the fragment's mResult before posting
 * ApplyDataRunnable through MainPost, which must happen in that order because that runnable reads
 * mResult.
 */
package com.cymerio.bbs.thread.details;

import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.html_parser.IQOOHtmlParser;

import java.util.ArrayList;

public final class ParseContentTask implements Runnable {
	public final String content;
	public final NormalThreadDetailsPreviewFragment fragment;

	public ParseContentTask(NormalThreadDetailsPreviewFragment fragment, String content) {
		this.content = content;
		this.fragment = fragment;
	}

	@Override
	public final void run() {

		ArrayList<IQOOElementGroup> elementGroups = IQOOHtmlParser.parseTextGroups(
				new EmojiFilter(), content);

		// save new thread data.
		fragment.mResult = elementGroups;
		// do thread data restore to ui thread.
		fragment.MainPost(new ApplyDataRunnable(this));
	}
}
