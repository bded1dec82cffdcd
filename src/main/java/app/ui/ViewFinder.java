/*
 * Null-tolerant findViewById lookups under three names, plus ViewCache, which keeps each found
 * view by id so that repeated lookups skip the tree walk.
 */
package app.ui;

import android.view.View;

import java.util.HashMap;

public final class ViewFinder
{

	public static <T extends View> T findViewById(final View view, int id)
	{
		if (view == null)
		{
			return null;
		}
		return view.findViewById(id);
	}

	public static <T extends View> T find(final View view, int id)
	{
		return findViewById(view, id);
	}

	public static <T extends View> T findView(final View view, int id)
	{
		return findViewById(view, id);
	}

	public final static class ViewCache
	{

		/**
		 * The cache is keyed by id only, so one cache must serve a single root view. Lookups that
		 * return null are not stored and are searched again on the next call.
		 */
		public final HashMap<Integer, View> views = new HashMap();

		public final <T extends View> T findView(final View view, int id)
		{
			final View cached;
			if ((cached = (View) views.get(id)) != null)
			{
				return (T) cached;
			}
			final View found = ViewFinder.findViewById(view, id);

			if (found != null)
			{
				views.put(id, found);
			}
			return (T) found;
		}

	}

}
