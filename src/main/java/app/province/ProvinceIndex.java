/*
 * Keeps a fixed table of 31 one-character Chinese province abbreviations and, through the e_2
 * methods, maps between a province, its index and a per-province list of letter codes. a() copies
 * the table, c() finds a province's index, d() builds the letter list for an index and f()
 * searches that list. A letter's position therefore always depends on the province index passed
 * in. Two static Android helpers sit alongside: notifyPoolingContainers fires listeners held in a
 * view tag, and isFragmentTabSelected checks whether a thread-list fragment's tab is the one
 * showing in its host.
 */
package app.province;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.new_2024.main.thread.BaseThreadNewListItemsFragment;
import com.cymerio.bbs.pages.mine.HisCenterActivity;
import com.cymerio.bbs.pages.mine.HisCenterFragment;
import com.cymerio.bbs.pages.mine.MyInteractActivity;
import com.cymerio.bbs.pages.mine.MyInteractFragment;
import com.cymerio.bbs.pages.topic.TopicThreadActivity;
import com.cymerio.bbs.pages.topic.TopicThreadFragment;

import fe.d_2;

import j0.e2_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.province.b_2;
import app.province.c_2;

import s2.e_2;

import xd.a_2;

public final class ProvinceIndex implements e_2 {
    /**
     * Order matters: positions here are the province indexes that c() returns and that d() and f()
     * accept, so 京 is 0 and 沪 is 8.
     */
    public static final String[] provinces = new String[]{"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "浙", "皖", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "桂", "琼", "渝", "川", "贵", "云", "藏", "陕", "甘", "青", "宁", "新"};

    /**
     * For each view the e2_2 walker yields through the d_2 iterator, it fetches the c_2 holder
     * stored under pooling_container_listener_holder_tag and calls a() on each b_2 listener in the
     * holder's list.
     */
    public static final void notifyPoolingContainers(View v) {
        a_2 walker = new e2_2(v, null);
        d_2 iterator = new d_2<>();
        iterator.d = walker.b(iterator, iterator);

        while(iterator.hasNext()) {
            View view = (View)iterator.next();
            c_2 holder = (c_2)view.getTag(R.id.pooling_container_listener_holder_tag);
            // A view without a holder gets a new one stored in its tag, so later calls on that
            // view see the same instance.
            if (holder == null) {
                holder = new c_2();
                view.setTag(R.id.pooling_container_listener_holder_tag, holder);
            }

            ArrayList<b_2> listeners = holder.a;

            // Listeners run from the last entry down to index 0; with three listeners the order is
            // 2, 1, 0.
            for(int index = listeners.size() - 1; -1 < index; --index) {
                listeners.get(index).a();
            }
        }

    }

    /**
     * Maps the fragment's simple class name to a tab position in its host activity and compares it
     * with the current item of the host content fragment's pager. Names match by contains, so any
     * name holding the substring counts, and an unmatched name keeps index 0. Other host types, or
     * a null activity (instanceof is false), give false. Any exception, such as one from a null
     * currentFragment, is caught and gives true.
     */
    public static boolean isFragmentTabSelected(BaseThreadNewListItemsFragment currentFragment) {
        try {
            FragmentActivity activity = currentFragment.getActivity();

            if (activity instanceof MyInteractActivity) {
                // In this host, UserPost maps to tab 0, UserPraise to 2 and UserCollect to 3;
                // position 1 is never produced.
                int index = 0;
                if (currentFragment.getClass().getSimpleName().contains("UserPostThreadFragment")) {
                    index = 0;
                } else {
                    if (currentFragment.getClass().getSimpleName().contains("UserPraiseThreadFragment")) {
                        index = 2;
                    } else if (currentFragment.getClass().getSimpleName().contains("UserCollectThreadFragment")) {
                        index = 3;
                    }
                }

                // contentFragment is cast without a check; a failed cast or a null pager ends in
                // the catch block, which answers true.
                MyInteractFragment interactFragment = (MyInteractFragment) ((MyInteractActivity) activity).contentFragment;
                return interactFragment.getTabViewPager().getCurrentItem() == index;
            }

            if (activity instanceof TopicThreadActivity) {
                int index = 0;
                if (currentFragment.getClass().getSimpleName().contains("HotTopicThreadFragment")) {
                    index = 0;
                } else if (currentFragment.getClass().getSimpleName().contains("NewTopicThreadFragment")) {
                    index = 1;
                }

                TopicThreadFragment topicFragment = (TopicThreadFragment) ((TopicThreadActivity) activity).contentFragment;
                return topicFragment.getTabViewPager().getCurrentItem() == index;
            }

            if (activity instanceof HisCenterActivity) {
                int index = 0;
                if (currentFragment.getClass().getSimpleName().contains("UserPostThreadFragment")) {
                    index = 0;
                } else if (currentFragment.getClass().getSimpleName().contains("UserPraiseThreadFragment")) {
                    index = 2;
                }

                HisCenterFragment hisFragment = (HisCenterFragment) ((HisCenterActivity) activity).contentFragment;
                // Unlike the other hosts, a mismatch here does not return at once but falls
                // through to the final false.
                if (hisFragment.getTabViewPager().getCurrentItem() == index) {
                    return true;
                }
            }


            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Builds a fresh ArrayList from provinces on every call, so callers may change the result
     * without touching the table; d() relies on this too.
     */
    @Override
    public List a() {
        ArrayList names = new ArrayList();
        Collections.addAll(names, provinces);
        return (List)names;
    }

    /**
     * Linear search that compares each abbreviation with province.toString(): c("沪") is 8. A null
     * argument or an absent string such as "X" gives -1.
     */
    @Override
    public int c(Object province) {
        if (province == null) {
            return -1;
        } else {
            int index = 0;

            for(int count = provinces.length; index < count; ++index) {
                if (provinces[index].equals(province.toString())) {
                    return index;
                }
            }

            return -1;
        }
    }

    /**
     * Fixed answer for e_2 that ignores all state.
     */
    @Override
    public boolean i() {
        return true;
    }

    /**
     * Builds a new list of letter codes for the province at that index. Most branches add a run of
     * consecutive letters, then drop some and append extras. An index of -1 is treated as 0 (京),
     * and any other index outside 0..30 throws from get. Every one of the 31 abbreviations has a
     * case, so an in-range index never yields an empty list.
     */
    @Override
    public List d(int province) {
        ArrayList sectionLetters = new ArrayList();
        province = province == -1 ? 0 : province;
        String p = (String) this.a().get(province);

        switch (p) {
            case "云":
                sectionLetters.add("A-V");
                for(char c = 'A'; c <= 'S'; ++c) {
                    sectionLetters.add(String.valueOf(c));
                }
                sectionLetters.remove("B");
                sectionLetters.remove("I");
                sectionLetters.remove("O");
                break;
            // 京: A..M without I, then Y, giving 13 entries; J lands at position 8.
            case "京":
                for(char c = 'A'; c <= 'M'; ++c) {
                    sectionLetters.add(String.valueOf(c));
                }
                sectionLetters.remove("I");
                sectionLetters.add("Y");
                break;
            case "冀":
                for(char c = 'A'; c <= 'H'; ++c) {
                    sectionLetters.add(String.valueOf(c));
                }
                // After A..H only J, R, S and T are added, giving 12 entries.
                sectionLetters.add("J");
                sectionLetters.add("R");
                sectionLetters.add("S");
                sectionLetters.add("T");
                break;
            case "吉":
            case "闽":
                for(char c = 'A'; c <= 'K'; ++c) {
                    sectionLetters.add(String.valueOf(c));
                }
                sectionLetters.remove("I");
                break;
            case "宁":
            case "琼":
                for(char c = 'A'; c <= 'E'; ++c) {
                    sectionLetters.add(String.valueOf(c));
                }
                break;
            case "川":
                for(char c = 'A'; c <= 'Z'; ++c) {
                    sectionLetters.add(String.valueOf(c));
                }
                sectionLetters.remove("G");
                sectionLetters.remove("I");
                sectionLetters.remove("O");
                break;
            case "新":
            case "黑":
                for(char c = 'A'; c <= 'R'; ++c) {
                    sectionLetters.add(String.valueOf(c));
                }
                sectionLetters.remove("I");
                sectionLetters.remove("O");
                break;
            case "晋":
                for(char c = 'A'; c <= 'M'; ++c) {
                    sectionLetters.add(String.valueOf(c));
                }
                sectionLetters.remove("G");
                sectionLetters.remove("I");
                break;
            case "桂":
                for(char c = 'A'; c <= 'P'; ++c) {
                    sectionLetters.add(String.valueOf(c));
                }
                sectionLetters.remove("I");
                sectionLetters.remove("O");
                sectionLetters.add("R");
                break;
            case "沪":
                // 沪: A..D then R, five entries, so f(8, "R") is 4.
                for(char c = 'A'; c <= 'D'; ++c) {
                    sectionLetters.add(String.valueOf(c));
                }
                sectionLetters.add("R");
                break;
            case "津":
            case "青":
                for(char c = 'A'; c <= 'H'; ++c) {
                    sectionLetters.add(String.valueOf(c));
                }
                break;
            case "浙":
                for(char c = 'A'; c <= 'L'; ++c) {
                    sectionLetters.add(String.valueOf(c));
                }
                sectionLetters.remove("I");
                break;
            case "渝":
                for(char c = 'A'; c <= 'D'; ++c) {
                    sectionLetters.add(String.valueOf(c));
                }
                // The loop stops at D, so removing D leaves A, B, C; E was never added, and
                // removing it changes nothing.
                sectionLetters.remove("D");
                sectionLetters.remove("E");
                break;
            case "湘":
                for(char c = 'A'; c <= 'N'; ++c) {
                    sectionLetters.add(String.valueOf(c));
                }
                sectionLetters.remove("I");
                sectionLetters.remove("O");
                // 湘 ends at N, so removing O has no effect; the result is A..N without I, plus U,
                // giving 14 entries.
                sectionLetters.add("U");
                break;
            case "甘":
            case "辽":
                for(char c = 'A'; c <= 'P'; ++c) {
                    sectionLetters.add(String.valueOf(c));
                }
                sectionLetters.remove("I");
                sectionLetters.remove("O");
                break;
            case "皖":
            case "鄂":
                for(char c = 'A'; c <= 'S'; ++c) {
                    sectionLetters.add(String.valueOf(c));
                }
                sectionLetters.remove("I");
                sectionLetters.remove("O");
                break;
            case "粤":
                for(char c = 'A'; c <= 'Z'; ++c) {
                    sectionLetters.add(String.valueOf(c));
                }
                sectionLetters.remove("I");
                sectionLetters.remove("O");
                break;
            case "苏":
                for(char c = 'A'; c <= 'N'; ++c) {
                    sectionLetters.add(String.valueOf(c));
                }
                sectionLetters.remove("I");
                break;
            case "蒙":
            case "赣":
                for(char c = 'A'; c <= 'M'; ++c) {
                    sectionLetters.add(String.valueOf(c));
                }
                sectionLetters.remove("I");
                break;
            case "藏":
            case "贵":
                for(char c = 'A'; c <= 'J'; ++c) {
                    sectionLetters.add(String.valueOf(c));
                }
                sectionLetters.remove("I");
                break;
            case "豫":
                for(char c = 'A'; c <= 'U'; ++c) {
                    sectionLetters.add(String.valueOf(c));
                }
                sectionLetters.remove("I");
                sectionLetters.remove("O");
                break;
            case "陕":
                for(char c = 'A'; c <= 'K'; ++c) {
                    sectionLetters.add(String.valueOf(c));
                }
                sectionLetters.remove("I");
                // 陕: A..K without I, plus V, giving 11 entries.
                sectionLetters.add("V");
                break;
            case "鲁":
                for(char c = 'A'; c <= 'V'; ++c) {
                    sectionLetters.add(String.valueOf(c));
                }
                sectionLetters.remove("I");
                sectionLetters.remove("O");
                sectionLetters.add("Y");
                break;
            default:
                break;
        }

        return (List)sectionLetters;
    }

    /**
     * Fixed answer for e_2 that ignores all state.
     */
    @Override
    public boolean g() {
        return false;
    }

    /**
     * Ignores all three arguments and always returns 0.
     */
    @Override
    public int j(int province, Object sectionLetter, int __) {
        return 0;
    }

    /**
     * Returns the position of sectionLetter (by toString) in d(province), or -1 for null or an
     * absent letter: f(0, "J") is 8 and f(0, "I") is -1. The list is rebuilt on each call, and
     * d()'s rules for -1 and out-of-range indexes apply here.
     */
    @Override
    public int f(int province, Object sectionLetter) {
        if (sectionLetter == null) {
            return -1;
        } else {
            List letters = this.d(province);
            // d() always returns an ArrayList, so this cast holds.
            ArrayList letterList = (ArrayList)letters;
            int count = letters.size();

            for(int index = 0; index < count; ++index) {
                if (((String)letterList.get(index)).equals(sectionLetter.toString())) {
                    return index;
                }
            }

            return -1;
        }
    }

    /**
     * Returns a new empty list whatever the arguments.
     */
    @Override
    public List h(int province, int sectionIndex) {
        return (List)(new ArrayList());
    }
}
