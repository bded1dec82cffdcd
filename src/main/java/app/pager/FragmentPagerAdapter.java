/*
 * Drives a ViewPager with fragments kept in page holders, and gathers all fragment work of one
 * pager update into a single transaction. startUpdate requires the container to have an id.
 * instantiateItem finds or makes the fragment and shows or adds it. destroyItem only hides it.
 * setPrimaryItem moves RESUMED and menu visibility to the new current page. finishUpdate commits
 * the whole batch at once. Fragments are tagged by container id and position, so one restored
 * after recreation is found again.
 */
package app.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

/**
 * 以 Fragment 为页的 Adapter：页的 Fragment 由 createView 造出、存在该页的 holder 里；移出的页只 hide（保留其视图和已载入的内容），
 * 回来时 show；重建后按 tag 从 FragmentManager 找回。只有当前页处于 RESUMED。
 */
public abstract class FragmentPagerAdapter<D extends java.util.List, ID, F extends Fragment> extends FragmentAdapter<D, ID, F> {

    public final FragmentManager fragmentManager;
    /**
     * The open transaction for the current pager update. It is made on first need and cleared by
     * finishUpdate.
     */
    private FragmentTransaction curTransaction;
    /**
     * The fragment that is currently RESUMED with its menu shown, or null.
     */
    private Fragment currentPrimaryItem;

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    private static String makeFragmentName(int viewId, int position) {
        // For example, container id 7 and position 2 give "android:switcher:7:2".
        return "android:switcher:" + viewId + ":" + position;
    }

    private FragmentTransaction transaction() {
        if (curTransaction == null) {
            curTransaction = fragmentManager.beginTransaction();
        }
        return curTransaction;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        if (container.getId() == View.NO_ID) {
            // Fragment tags and add calls are keyed by this id, so a container without an id
            // cannot host pages.
            throw new IllegalStateException("ViewPager with adapter " + this + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FragmentHolder<ID, F> holder = getItem(position);
        if (holder.content == null) {
            // A fragment left in the FragmentManager from before recreation is reused, so a second
            // fragment is not made for the same slot.
            F restored = (F) fragmentManager.findFragmentByTag(makeFragmentName(container.getId(), position));
            if (restored != null) {
                holder.content = restored;
                addPage(container, position, holder, true);
            } else {
                holder.content = (F) createView(container, position);
                addPage(container, position, holder, false);
            }
        } else {
            addPage(container, position, holder, true);
        }
        return holder;
    }

    /**
     * 把该页的 Fragment 放进 container；restored 为真时它已在 FragmentManager 里。
     */
    public void addPage(ViewGroup container, int position, FragmentHolder<ID, F> holder, boolean restored) {
        attachFragment(container, position, holder, restored);
    }

    public void attachFragment(ViewGroup container, int position, FragmentHolder<ID, F> holder, boolean restored) {
        Fragment fragment = holder.content;
        if (fragment == null) {
            return;
        }
        // A page that destroyItem hid is shown again instead of being added a second time.
        if (fragment.isHidden()) {
            transaction().show(fragment);
        }
        if (fragment.isDetached()) {
            transaction().attach(fragment);
        } else if (!fragment.isAdded()) {
            // New fragments are added under the tag that instantiateItem later looks up.
            transaction().add(container.getId(), fragment, makeFragmentName(container.getId(), position));
        }
        // Every page except the current one is capped at STARTED with its menu hidden, so only the
        // primary page reaches RESUMED.
        if (fragment != currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            transaction().setMaxLifecycle(fragment, Lifecycle.State.STARTED);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        FragmentHolder<ID, F> holder = (FragmentHolder<ID, F>) object;
        Fragment fragment = holder.content;
        if (fragment != null) {
            // Hiding keeps the fragment added along with its view, so returning to the page needs
            // only a show.
            transaction().hide(fragment);
            if (fragment == currentPrimaryItem) {
                currentPrimaryItem = null;
            }
        }
        // holder is a FragmentHolder, so overload resolution picks the PageHolder hook below
        // rather than calling this method again.
        destroyItem(container, position, holder);
        onFragmentRemoved();
    }

    /**
     * 该页被移出 pager 之后。
     */
    public void destroyItem(ViewGroup container, int position, PageHolder holder) {
    }

    public void onFragmentRemoved() {
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        FragmentHolder<ID, F> holder = (FragmentHolder<ID, F>) object;
        Fragment fragment = holder != null ? holder.content : null;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                // If the old primary is still in items, it is demoted through setPrimaryElement.
                // If it has been removed, it is capped at STARTED directly.
                int oldPosition = indexOfContent(currentPrimaryItem);
                if (oldPosition >= 0) {
                    setPrimaryElement(container, oldPosition, getItem(oldPosition), false);
                } else {
                    currentPrimaryItem.setMenuVisibility(false);
                    transaction().setMaxLifecycle(currentPrimaryItem, Lifecycle.State.STARTED);
                }
            }
            currentPrimaryItem = fragment;
            // A null holder leaves the pager with no primary page.
            if (holder != null) {
                setPrimaryElement(container, position, holder, true);
            }
        }
    }

    /**
     * 该页成为（或不再是）当前页。
     */
    public void setPrimaryElement(ViewGroup container, int position, FragmentHolder<ID, F> element, boolean isPrimaryItem) {
        Fragment fragment = element != null ? element.content : null;
        if (fragment == null) {
            return;
        }
        fragment.setMenuVisibility(isPrimaryItem);
        transaction().setMaxLifecycle(fragment, isPrimaryItem ? Lifecycle.State.RESUMED : Lifecycle.State.STARTED);
    }

    private int indexOfContent(Fragment fragment) {
        // Linear search by identity; returns -1 when no holder holds the fragment.
        for (int i = 0; i < items.size(); i++) {
            FragmentHolder<ID, F> holder = getItem(i);
            if (holder != null && holder.content == fragment) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // Runs the queued show, hide, add and lifecycle changes right away. The state-loss
            // variant also commits after state has been saved, but those changes are then not part
            // of the saved state.
            curTransaction.commitNowAllowingStateLoss();
            curTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Fragment fragment = ((FragmentHolder<ID, F>) object).content;
        // Compares against the fragment's root view, which exists only after the transaction has
        // run.
        return fragment != null && fragment.getView() == view;
    }
}
