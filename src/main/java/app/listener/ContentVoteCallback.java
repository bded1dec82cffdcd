/*
 * Declares the callbacks a vote-bearing content item reports to its host: whether it sits on a
 * details page, a vote submission, a bet on a vote, and a request to open details. The nested
 * delegate passes each call on to a replaceable target, and while that target is null it does
 * nothing or answers false.
 */
package app.listener;

import com.leaf.net.response.beans.ContentOperat;

import java.util.List;

public interface ContentVoteCallback<T> {

	boolean isInDetailsPage();

	void onVoteSubmit(T item, int postion, List<ContentOperat.VoteItem> votedItems);

	void toBet(T item, ContentOperat.ContentVote vote, int postion, List<ContentOperat.VoteItem> selectedItems);

	void toDetails(T item);

	final class NullSafeDelegate<T> implements ContentVoteCallback<T> {

		/**
		 * This is a raw type, so a callback of any item type can be assigned. It may be set or
		 * cleared at any time, and each call checks it again.
		 */
		public ContentVoteCallback delegate;

		@Override
		public final boolean isInDetailsPage() {
			if (delegate == null) {
				return false;
			}
			return delegate.isInDetailsPage();
		}

		@Override
		public final void onVoteSubmit(T item, int postion, List<ContentOperat.VoteItem> votedItems) {
			if (delegate == null) {
				return;
			}
			delegate.onVoteSubmit(item, postion, votedItems);
		}

		@Override
		public final void toBet(T item, ContentOperat.ContentVote vote, int postion, List<ContentOperat.VoteItem> selectedItems) {
			if (delegate == null) {
				return;
			}
			delegate.toBet(item, vote, postion, selectedItems);
		}

		@Override
		public final void toDetails(T item) {
			if (delegate == null) {
				return;
			}
			delegate.toDetails(item);
		}

	}

}
