/*
 * Turns a TrackRecord, plus the item a user saw or tapped, into a flat map of string properties
 * and sends it to the analytics SDK through SensorsTracker or the SDK's timer calls. Nearly every
 * event method first resolves three page levels with buildPageParams from the record's route and
 * page class, then adds its own keys. The record's reported flag is shared state: once
 * trackPageLeave or a placeholder route sets it, the event methods that check it send nothing more
 * for that record. startPageTimer must run before trackPageLeave, which needs the timer name it
 * stores. The tab helpers walk a ViewPager's fragments and pass each IQOOBaseFragment the matching
 * leave, switch or browse call.
 */
package app.tracking;

import app.common.SuperPropertiesProvider;
import convert.BoolUtils;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.api.UserManager;
import app.api.JsonUtils;
import app.pager.FragmentAdapter;
import app.text.CollectionUtils;
import app.text.DateUtils;
import app.text.StringUtils;

import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.pages.special.SpecialThreadFragment;
import com.cymerio.bbs.pages.topic.TopicTabActivity;
import com.cymerio.bbs.pages.topic.TopicThreadFragment;
import com.cymerio.bbs.thread.ThreadAllTypeSimpleInfo;
import com.cymerio.bbs.thread.ThreadDetailsInfo;
import com.cymerio.bbs.thread.details.ActiveThreadDetailsFragment;
import com.cymerio.bbs.thread.details.NormalThreadDetailsFragment;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.net.response.beans.FeedbackData;
import com.leaf.net.response.beans.FollowResult;
import com.leaf.net.response.beans.HuoDongDataList;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.NewProductItemInfo;
import com.leaf.net.response.beans.PublicMenus;
import com.leaf.net.response.beans.QuickNavigationData;
import com.leaf.net.response.beans.RecommendData;
import com.leaf.net.response.beans.SelectedSpecialData;
import com.leaf.net.response.beans.SelectorTopicInfo;
import com.leaf.net.response.beans.TodayTaskProgressData;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.base.SimpleResponse;
import com.leaf.widgets.pager.SafeViewPager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import ui.holder.BaseFragmentHolder;
import ui.pager.ListFragmentPagerAdapter;

/**
 * Holds only static methods. Most senders are static synchronized and so share the class lock.
 * buildPageParams, formatPostTime, the two switch helpers and the alias methods take no lock of
 * their own, although most aliases call a synchronized method.
 */
public final class PageTracker {

    // "xxxxxx" in a route means: take the caller's value, or the level above when the caller gives none
    public static HashMap buildPageParams(TrackRecord record, String page_category_2, String page_name) {
        // Resolves page_category_1, page_category_2 and page_name from the record's route
        // (context) and its page class. The two string arguments matter only where the route holds
        // the "xxxxxx" marker. Example: a route with title "A", section "xxxxxx" and label "B",
        // called with ("C", "D"), gives "A", "C", "B". Called with (null, "D"), it gives "A", "A",
        // "B".
        PageRoute target = record.context;
        Class targetClass = record.pageClass;
        // page_category_1 is the route title. It is the class name instead when the route is null,
        // is PAGE_Default or has no title. pageClass is preferred over the route's target class,
        // so at least one of record.context and record.pageClass must be set.
        String title = target == null || target == PageRoute.PAGE_Default || StringUtils.isEmptyString(target.title) ?
                (targetClass != null ? targetClass.getName() : target.target.getName()) : target.title;
        // Each level checks only its own route field. An empty section therefore falls back to the
        // class name, not to the title. The marker case, with no caller value, falls back to the
        // title resolved just above.
        page_category_2 = target == null || target == PageRoute.PAGE_Default || StringUtils.isEmptyString(target.section) ?
                (targetClass != null ? targetClass.getName() : target.target.getName()) : StringUtils.equalsNullSafe("xxxxxx", target.section) ?
                (StringUtils.isEmptyString(page_category_2) ? title : page_category_2) : target.section;
        // page_name chains the same way one level further down. With label "xxxxxx" and page_name
        // null, it takes the page_category_2 already resolved. For example, a plain section "S"
        // makes page_name "S".
        page_name = target == null || target == PageRoute.PAGE_Default || StringUtils.isEmptyString(target.label) ?
                (targetClass != null ? targetClass.getName() : target.target.getName()) : StringUtils.equalsNullSafe("xxxxxx", target.label) ?
                (StringUtils.isEmptyString(page_name) ? page_category_2 : page_name) : target.label;
        // Keys are added only for non-empty values. Callers that read page_category_1,
        // page_category_2 or page_name back from the map must cope with them being absent.
        HashMap params = new HashMap();
        if (!StringUtils.isEmptyString(title)) params.put("page_category_1", title);
        if (!StringUtils.isEmptyString(page_category_2)) params.put("page_category_2", page_category_2);
        if (!StringUtils.isEmptyString(page_name)) params.put("page_name", page_name);
        return params;
    }

    /**
     * Uses the same three-level rule as buildPageParams, but over target and clazz instead of a
     * TrackRecord. If the route has its own value for a level but is not shareable, the call stops
     * and writes nothing. clazz is read whenever the route is null, is PAGE_Default or lacks the
     * field, so it must be non-null in those cases.
     */
    public static synchronized void registerPageProperties(PageRoute target, String section, String label, Class clazz) {
        String title = target != null && target != PageRoute.PAGE_Default && !StringUtils.isEmptyString(target.title) ?
                (target.shareable ? target.title : null) : clazz.getName();
        // title is null only for a non-shareable route that has a title. The section and label
        // checks below return in the same way, so the three tracker fields are set either all
        // together or not at all.
        if (title == null) return;
        section = target != null && target != PageRoute.PAGE_Default && !StringUtils.isEmptyString(target.section) ?
                (target.shareable ? (StringUtils.equalsNullSafe("xxxxxx", target.section) ? (StringUtils.isEmptyString(section) ? title : section) : target.section) : null) : clazz.getName();
        if (section == null) return;
        label = target != null && target != PageRoute.PAGE_Default && !StringUtils.isEmptyString(target.label) ?
                (target.shareable ? (StringUtils.equalsNullSafe("xxxxxx", target.label) ? (StringUtils.isEmptyString(label) ? section : label) : target.label) : null) : clazz.getName();
        if (label == null) return;
        // The resolved values go into fields of the SensorsTracker singleton. A new
        // SuperPropertiesProvider is then registered with the SDK on every call that gets this
        // far.
        SensorsTracker.getInstance().pageCategory1 = title;
        SensorsTracker.getInstance().pageCategory2 = section;
        SensorsTracker.getInstance().pageName = label;
        SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(new SuperPropertiesProvider());
    }

    /**
     * Stamps startTime and starts an SDK timer under the type's code. A missing or disabled type
     * returns early and leaves timerEvent as it was, which later makes trackPageLeave send
     * nothing. A second call overwrites both startTime and timerEvent.
     */
    public static synchronized void startPageTimer(TrackRecord record) {
        if (record == null) return;
        if (record.type == null || !record.type.enabled) return;
        record.startTime = DateUtils.currentTimeMillis();
        String code = record.type.code;
        SensorsTracker tracker = SensorsTracker.instance;
        // The name returned by trackTimerStart is the one trackPageLeave later passes to
        // trackTimerEnd. It is not necessarily the code passed in here.
        record.timerEvent = SensorsDataAPI.sharedInstance().trackTimerStart(code);
    }

    /**
     * Sends a page view under record.type.code with the three page levels plus forward_page and
     * forward_module. A successful send leaves reported false, so the view can be sent again for
     * the same record. Only the placeholder routes below set the flag.
     */
    public static synchronized void trackPageEvent(TrackRecord record, String pageCategory2, final String later_page) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        // A route without a back button is skipped without marking the record, so later events on
        // it can still go out. A null context passes this check and is resolved from pageClass in
        // buildPageParams.
        if (record.context != null && !record.context.showBackButton) return;
        // PAGE_Default, PAGE_Empty and PAGE_Replace send nothing and set reported. This also
        // silences every later event method on this record that checks the flag.
        if (record.context == PageRoute.PAGE_Default ||
                record.context == PageRoute.PAGE_Empty ||
                record.context == PageRoute.PAGE_Replace) { record.reported = true; return; }
        // forward_page and forward_module are the record's own pageId and pageName.
        final String current_page = record.pageId;
        final String forward_module = record.pageName;

        // pageCategory2 and later_page fill only the levels marked "xxxxxx". Everywhere else the
        // route's own values win.
        HashMap params = buildPageParams(record, pageCategory2, later_page);
        params.put("forward_page", current_page);
        params.put("forward_module", forward_module);

        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));

    }

    /**
     * Passes null overrides, so any "xxxxxx" level takes the level above it. For example, a
     * section of "xxxxxx" becomes the title.
     */
    public static synchronized void trackDefaultPageEvent(TrackRecord record) {
        trackPageEvent(record, null, null);
    }

    /**
     * Ends the page timer and sends the leave event with duration, page levels, forwarding fields,
     * viewport position and any extra maps. It needs timerEvent from startPageTimer and a non-null
     * record.context, which is read from the singleInstance check onward. Past the first four
     * guards, every path sets reported. The leave therefore goes out at most once per record, and
     * later event methods on that record stop.
     */
    public static synchronized void trackPageLeave(TrackRecord record, String pageCategory2, final String later_page, final int viewport_position, Map<String, String>... extra) {
        if (record == null) return;
        if (record.timerEvent == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        // Routes that are not singleInstance are marked reported and send no leave event.
        if (!record.context.singleInstance) { record.reported = true; return; }
        HashMap params = new HashMap();
        // pause() runs here, ahead of the early returns below, so the record is paused even when
        // no event is sent.
        record.pause();
        // A route with neither a back button nor sharing is marked reported and dropped.
        if (!record.context.showBackButton && !record.context.shareable) { record.reported = true; return; }
        // Placeholder routes are dropped and marked here, just as in trackPageEvent.
        if (record.context == PageRoute.PAGE_Default ||
                record.context == PageRoute.PAGE_Empty ||
                record.context == PageRoute.PAGE_Replace) { record.reported = true; return; }
        if (!record.context.showBackButton && !record.context.shareable) { record.reported = true; return; }
        Class targetClass = record.pageClass;
        // Follows the same rules as buildPageParams, computed inline. Unlike there, the three
        // levels are put into the map below without an emptiness check.
        String page_category_1 = record.context == PageRoute.PAGE_Default || StringUtils.isEmptyString(record.context.title) ?
                (targetClass != null ? targetClass.getName() : record.context.target.getName()) : record.context.title;
        if (!record.context.showBackButton && !record.context.shareable) { record.reported = true; return; }
        pageCategory2 = record.context == PageRoute.PAGE_Default || StringUtils.isEmptyString(record.context.section) ?
                (targetClass != null ? targetClass.getName() : record.context.target.getName()) : StringUtils.equalsNullSafe("xxxxxx", record.context.section) ?
                (StringUtils.isEmptyString(pageCategory2) ? page_category_1 : pageCategory2) : record.context.section;
        if (!record.context.showBackButton && !record.context.shareable) { record.reported = true; return; }
        String page_name = record.context == PageRoute.PAGE_Default || StringUtils.isEmptyString(record.context.label) ?
                (targetClass != null ? targetClass.getName() : record.context.target.getName()) : StringUtils.equalsNullSafe("xxxxxx", record.context.label) ?
                (StringUtils.isEmptyString(later_page) ? pageCategory2 : later_page) : record.context.label;
        // The extra maps go in first, so any key they share with the fixed keys below is
        // overwritten. An empty varargs array adds nothing.
        for (Map<String, String> item : extra) params.putAll(item);
        String duration;
        if (record.context.singleInstance) {
            record.pause();
            // totalDuration is in milliseconds and is sent as seconds with a fraction. For example,
            // 2500 becomes "2.5".
            duration = "" + record.totalDuration / 1000.0F;
        } else {
            duration = "0";
        }
        final String current_page = record.pageId;
        final String forward_module = record.pageName;
        params.put("duration", duration);
        params.put("page_category_1", page_category_1);
        params.put("page_category_2", pageCategory2);
        params.put("page_name", page_name);
        params.put("forward_page", current_page);
        params.put("forward_module", forward_module);
        // The key carries a leading "$", and the position is sent as its decimal string; for
        // example, 3 becomes "3".
        params.put("$viewport_position", viewport_position + "");
        String timerEvent = record.timerEvent;
        JSONObject properties = SensorsTracker.toJsonObject(params);
        StringUtils.equalsNullSafe(timerEvent, "GeneralPageLeave");
        // Ends the timer named by timerEvent and sends the event with these properties. The event
        // name is therefore the timer name stored by startPageTimer.
        SensorsDataAPI.sharedInstance().trackTimerEnd(timerEvent, properties);
        // Marks the record done, so a second leave call or any later checked event on it sends
        // nothing.
        record.reported = true;
    }

    /**
     * Passes null for both marker overrides and hands extra on unchanged.
     */
    public static synchronized void trackDefaultPageLeave(TrackRecord record, int viewport_position, Map<String, String>... extra) {
        trackPageLeave(record, null, null, viewport_position, extra);
    }

    /**
     * Tells every tab other than the one showing to stop its page-leave reporting; the showing tab
     * is left alone. Each holder's content is cast to Fragment, so it must be a Fragment or null.
     * Fragments that are not IQOOBaseFragment are skipped.
     */
    public static synchronized void stopTabPageLeave(ListFragmentPagerAdapter adapter, SafeViewPager viewPager) {
        if (adapter == null) return;
        List<? extends FragmentAdapter.FragmentHolder> items = adapter.items;
        if (viewPager == null) return;
        int index = viewPager.getCurrentItem();
        // The count is read once before the loop, so items added during the walk are not visited.
        for (int i = 0, count = CollectionUtils.sizeOf(items); i < count; i++) {
            Fragment o = (Fragment) items.get(i).content;
            if (o instanceof IQOOBaseFragment) {
                IQOOBaseFragment fragment = (IQOOBaseFragment) o;
                boolean enabled = index == i;
                if (enabled) {
                    //nothing
                } else {
                    fragment.stopReportPageLeaveAsTabHided();
                }
            }
        }
    }

    /**
     * Works like stopTabPageLeave on a plain fragment list, comparing each index with
     * getCurrentItem.
     */
    public static synchronized void stopTabFragmentLeave(List<Fragment> fragments, SafeViewPager viewPager) {
        if (viewPager == null) return;
        int index = viewPager.getCurrentItem();
        for (int i = 0, count = CollectionUtils.sizeOf(fragments); i < count; i++) {
            Fragment o = fragments.get(i);
            if (o instanceof IQOOBaseFragment) {
                IQOOBaseFragment fragment = (IQOOBaseFragment) o;
                if (index != i) {
                    fragment.stopReportPageLeaveAsTabHided();
                }
            }
        }
    }

    /**
     * Walks the tabs in index order. Tabs before the current one get reportPageLeave_onReport
     * before the current tab gets reportPageLeave_onCreate, and tabs after it get theirs
     * afterwards. Example with three tabs and current item 1: tab 0 reports, tab 1 starts, then
     * tab 2 reports.
     */
    public static synchronized void reportTabPageLeave(ListFragmentPagerAdapter adapter, SafeViewPager viewPager) {
        if (adapter == null) return;
        List<? extends FragmentAdapter.FragmentHolder> items = adapter.items;
        if (viewPager == null) return;
        int index = viewPager.getCurrentItem();
        for (int i = 0, count = CollectionUtils.sizeOf(items); i < count; i++) {
            Fragment o = (Fragment) items.get(i).content;
            if (o instanceof IQOOBaseFragment) {
                IQOOBaseFragment fragment = (IQOOBaseFragment) o;
                boolean enabled = index == i;
                if (enabled) {
                    fragment.reportPageLeave_onCreate();
                } else {
                    fragment.reportPageLeave_onReport();
                }
            }
        }
    }

    /**
     * Does the same as reportTabPageLeave on a plain fragment list, with the same order and roles.
     */
    public static synchronized void reportTabFragmentLeave(List<Fragment> fragments, SafeViewPager viewPager) {
        if (viewPager == null) return;
        int index = viewPager.getCurrentItem();
        for (int i = 0, count = CollectionUtils.sizeOf(fragments); i < count; i++) {
            Fragment o = fragments.get(i);
            if (o instanceof IQOOBaseFragment) {
                IQOOBaseFragment fragment = (IQOOBaseFragment) o;
                if (index == i) {
                    fragment.reportPageLeave_onCreate();
                } else {
                    fragment.reportPageLeave_onReport();
                }
            }
        }
    }

    /**
     * Sends reportPage_Switch to the showing tab only; an index at or past the item count does
     * nothing. Unlike most helpers here, it is not synchronized.
     */
    public static void reportCurrentPageSwitch(ListFragmentPagerAdapter adapter, SafeViewPager viewPager) {
        if (adapter == null) return;
        List<? extends FragmentAdapter.FragmentHolder> items = adapter.items;
        if (viewPager == null) return;
        int index = viewPager.getCurrentItem();
        if (index < CollectionUtils.sizeOf(items)) {
            Fragment o = (Fragment) items.get(index).content;
            if (o instanceof IQOOBaseFragment) {
                IQOOBaseFragment fragment = (IQOOBaseFragment) o;
                fragment.reportPage_Switch();
            }
        }
    }

    /**
     * fragments is a raw List and each element is cast to Fragment, so the list must hold only
     * fragments or nulls.
     */
    public static void reportCurrentFragmentSwitch(List fragments, SafeViewPager viewPager) {
        if (viewPager == null) return;
        int index = viewPager.getCurrentItem();
        if (index < CollectionUtils.sizeOf(fragments)) {
            Fragment o = (Fragment) fragments.get(index);
            if (o instanceof IQOOBaseFragment) {
                IQOOBaseFragment fragment = (IQOOBaseFragment) o;
                fragment.reportPage_Switch();
            }
        }
    }

    /**
     * Sends reportPage_Browser to the showing tab only, using the same range test as
     * reportCurrentPageSwitch.
     */
    public static synchronized void reportCurrentPageBrowser(ListFragmentPagerAdapter adapter, SafeViewPager viewPager) {
        if (adapter == null) return;
        List<? extends FragmentAdapter.FragmentHolder> items = adapter.items;
        if (viewPager == null) return;
        int index = viewPager.getCurrentItem();
        if (index < CollectionUtils.sizeOf(items)) {
            Fragment o = (Fragment) items.get(index).content;
            if (o instanceof IQOOBaseFragment) {
                IQOOBaseFragment fragment = (IQOOBaseFragment) o;
                fragment.reportPage_Browser();
            }
        }
    }

    /**
     * Does the same as reportCurrentPageBrowser on a plain fragment list.
     */
    public static synchronized void reportCurrentFragmentBrowser(List fragments, SafeViewPager viewPager) {
        if (viewPager == null) return;
        int index = viewPager.getCurrentItem();
        if (index < CollectionUtils.sizeOf(fragments)) {
            Fragment o = (Fragment) fragments.get(index);
            if (o instanceof IQOOBaseFragment) {
                IQOOBaseFragment fragment = (IQOOBaseFragment) o;
                fragment.reportPage_Browser();
            }
        }
    }

    /**
     * Starts the leave record of the showing tab only. The loop stops at the current index. If
     * that item is not an IQOOBaseFragment, nothing is called and the loop runs to the end.
     */
    public static synchronized void reportCurrentPageLeave(ListFragmentPagerAdapter adapter, SafeViewPager viewPager) {
        if (adapter == null) return;
        List<? extends FragmentAdapter.FragmentHolder> items = adapter.items;
        if (viewPager == null) return;
        int index = viewPager.getCurrentItem();
        for (int i = 0, count = CollectionUtils.sizeOf(items); i < count; i++) {
            Fragment o = (Fragment) items.get(i).content;
            if (o instanceof IQOOBaseFragment) {
                IQOOBaseFragment fragment = (IQOOBaseFragment) o;
                boolean enabled = index == i;
                if (enabled) {
                    fragment.reportPageLeave_onCreate();
                    break;
                }
            }
        }
    }

    /**
     * Does the same as reportCurrentPageLeave on a plain fragment list.
     */
    public static synchronized void reportCurrentFragmentLeave(List<Fragment> fragments, SafeViewPager viewPager) {
        if (viewPager == null) return;
        int index = viewPager.getCurrentItem();
        for (int i = 0, count = CollectionUtils.sizeOf(fragments); i < count; i++) {
            Fragment o = fragments.get(i);
            if (o instanceof IQOOBaseFragment) {
                IQOOBaseFragment fragment = (IQOOBaseFragment) o;
                if (index == i) {
                    fragment.reportPageLeave_onCreate();
                    break;
                }
            }
        }
    }

    /**
     * Like reportCurrentPageLeave, but the showing tab gets reportPageLeave_onReport instead of
     * the onCreate call.
     */
    public static synchronized void reportCurrentPageLeaveReport(ListFragmentPagerAdapter adapter, SafeViewPager viewPager) {
        if (adapter == null) return;
        List<? extends FragmentAdapter.FragmentHolder> items = adapter.items;
        if (viewPager == null) return;
        int index = viewPager.getCurrentItem();
        for (int i = 0, count = CollectionUtils.sizeOf(items); i < count; i++) {
            Fragment o = (Fragment) items.get(i).content;
            if (o instanceof IQOOBaseFragment) {
                IQOOBaseFragment fragment = (IQOOBaseFragment) o;
                boolean enabled = index == i;
                if (enabled) {
                    fragment.reportPageLeave_onReport();
                    break;
                }
            }
        }
    }

    /**
     * Does the same as reportCurrentPageLeaveReport on a plain fragment list.
     */
    public static synchronized void reportCurrentFragmentLeaveReport(List<Fragment> fragments, SafeViewPager viewPager) {
        if (viewPager == null) return;
        int index = viewPager.getCurrentItem();
        for (int i = 0, count = CollectionUtils.sizeOf(fragments); i < count; i++) {
            Fragment o = fragments.get(i);
            if (o instanceof IQOOBaseFragment) {
                IQOOBaseFragment fragment = (IQOOBaseFragment) o;
                if (index == i) {
                    fragment.reportPageLeave_onReport();
                    break;
                }
            }
        }
    }

    /**
     * Sends a tab-navigation click whose page_category_2 and page_name overrides come from the
     * showing tab's getTechPageModule2 and getTechPageName. Without a pager, an adapter, an index
     * within getCount or an IQOOBaseFragment there, both overrides stay null and the route's
     * values or the level above are used.
     */
    public static synchronized void trackTabNavigationClick(ListFragmentPagerAdapter adapter, SafeViewPager viewPager, TrackRecord record, String button_name) {
        String page_category_2 = null;
        String forward_module = null;
        if (viewPager != null) {
            int index = viewPager.getCurrentItem();
            if (adapter != null && adapter.getCount() > index) {
                // getItem's result is cast to FragmentHolder and its content to Fragment, so the
                // adapter must hand out holders whose content is a Fragment or null.
                FragmentAdapter.FragmentHolder holder = (FragmentAdapter.FragmentHolder) adapter.getItem(index);
                Fragment o = (Fragment) holder.content;
                if (o instanceof IQOOBaseFragment) {
                    IQOOBaseFragment fragment = (IQOOBaseFragment) o;
                    page_category_2 = fragment.getTechPageModule2();
                    forward_module = fragment.getTechPageName();
                }
            }
        }
        // The button type and name are worked out in trackButtonClick from Click_Tab_Navigation
        // and button_name.
        trackButtonClick(record, page_category_2, forward_module, ClickEvent.Click_Tab_Navigation, button_name);
    }

    /**
     * Sends a click under the record's type code, not under any code of the ClickEvent, with the
     * page levels plus button_type and button_name. A null context or a null event sends nothing.
     */
    public static synchronized void trackButtonClick(TrackRecord record, String pageCategory2, final String later_page, ClickEvent event, String button_name) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        if (record.context == null) return;
        if (event == null) return;
        HashMap params = buildPageParams(record, pageCategory2, later_page);
        String button_type = event.category;
        String button_subtype = event.action;
        {
            // When the event's action is "xxxxxx", button_name is the caller's name, or the
            // category when that is empty. Otherwise it is the action, or the category when the
            // action is empty. Example: category "Tab", action "xxxxxx" and name "Hot" give "Hot";
            // action "Share" gives "Share" whatever the name.
            button_name = StringUtils.equalsNullSafe("xxxxxx", button_subtype) ?
                    (StringUtils.isEmptyString(button_name) ? button_type : button_name) :
                    (StringUtils.isEmptyString(button_subtype) ? button_type : button_subtype);
        }
        params.put("button_type", button_type);
        params.put("button_name", button_name);
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));
    }

    /**
     * Sends the route's page levels plus task_type and task_name as given; null values are put
     * into the map as they are.
     */
    public static synchronized void trackTaskClick(TrackRecord record, String task_type, String task_name) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        HashMap params = buildPageParams(record, null, null);
        params.put("task_type", task_type);
        params.put("task_name", task_name);
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));
    }

    /**
     * Sends the daily-task panel event: overall progress, a one-element JSON array of per-task
     * rates, and one of two literal content names chosen by isClose.
     */
    public static synchronized void trackDailyTaskProgress(TrackRecord record, boolean isClose, TodayTaskProgressData data) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        if (data == null) return;
        HashMap params = buildPageParams(record, null, null);
        // Progress is counted out of 5. For example, progress 3 gives 3 / 5.0F = 0.6 and the
        // string "0.6".
        float complete_progress = data.progress * 1.0F / 5.0F;
        String content_name = isClose ? "关闭弹层" : "查看更多";
        ArrayList progressList = new ArrayList<>();
        HashMap progressMap = new HashMap<>();
        int viewUpperLimit = data.viewUpperLimit;
        // Each rate is the count over its upper limit, capped at 1 by taking the smaller of the
        // two. Limit 3 with 5 views gives 1.0 and "1.0"; limit 3 with 1 view gives 0.33333334, cut
        // below to "0.33". A limit of 0 with a count of 0 or more divides 0 by 0 in float and
        // gives "NaN".
        String viewRate = "" + Math.min(viewUpperLimit, data.viewCount) * 1.0F / viewUpperLimit;
        int likeUpperLimit = data.likeUpperLimit;
        String likeRate = "" + Math.min(likeUpperLimit, data.likeCount) * 1.0F / likeUpperLimit;
        int shareUpperLimit = data.shareUpperLimit;
        String shareRate = "" + Math.min(shareUpperLimit, data.shareCount) * 1.0F / shareUpperLimit;
        int createPostUpperLimit = data.createPostUpperLimit;
        String postRate = "" + Math.min(createPostUpperLimit, data.postCount) * 1.0F / createPostUpperLimit;
        // rates are cut to at most four characters
        progressMap.put("签到", StringUtils.toStringSafe(data.isSignedIn ? 1 : 0));
        progressMap.put("阅读", viewRate.substring(0, Math.min(viewRate.length(), 4)));
        progressMap.put("点赞", likeRate.substring(0, Math.min(likeRate.length(), 4)));
        progressMap.put("分享", shareRate.substring(0, Math.min(shareRate.length(), 4)));
        progressMap.put("评论", postRate.substring(0, Math.min(postRate.length(), 4)));
        // The single map is wrapped in a list, so JsonUtils serialises it as an array holding one
        // object.
        progressList.add(progressMap);
        String complete_progress_array = JsonUtils.toJson(progressList, false);
        params.put("task_type", "每日任务");
        params.put("complete_progress", "" + complete_progress);
        params.put("complete_progress_array", complete_progress_array);
        params.put("content_name", content_name);
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));
    }

    /**
     * pageCategory2 is passed as the page_name override, not as page_category_2. module_name is
     * record.eventName, or the route's label when that is empty. page_path is the page class name,
     * or "" when there is none.
     */
    public static synchronized void trackShare(TrackRecord record, String pageCategory2, ShareNewUtils.ShareInfo event) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        if (record.context == null) return;
        HashMap params = buildPageParams(record, null, pageCategory2);
        String label = record.eventName;
        String module_name = StringUtils.isEmptyString(label) ? record.context.label : label;
        params.put("module_name", module_name);
        params.put("page_path", record.pageClass != null ? record.pageClass.getName() : "");
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));
    }

    /**
     * Sends a click on the topic tab's more entry with fixed values. The topic and post fields are
     * empty, content_position is "1", and target_url is the class name of
     * TopicTabActivity.TopicTabFragment.
     */
    public static synchronized void trackTopicTabMore(TrackRecord record) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        HashMap params = buildPageParams(record, null, null);
        Class target = TopicTabActivity.TopicTabFragment.class;
        String tab_name = "";
        String topic_id = "";
        String topic_name = "";
        String post_id = "";
        String content_name = "更多";
        String content_position = "1";
        String content_type = "更多";
        String target_url = target.getName();
        params.put("tab_name", tab_name);
        params.put("topic_id", topic_id);
        params.put("topic_name", topic_name);
        params.put("post_id", post_id);
        params.put("content_name", content_name);
        params.put("content_position", content_position);
        params.put("content_type", content_type);
        params.put("target_url", target_url);
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));
    }

    /**
     * position is zero-based and sent one-based, so position 0 gives content_position "1". A
     * negative position or a null event sends nothing. target_url is always the class name of
     * TopicThreadFragment.
     */
    public static synchronized void trackHotTopicClick(TrackRecord record, int position, PublicMenus.HotTopicInfo event) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        if (position < 0) return;
        if (event == null) return;
        HashMap params = buildPageParams(record, null, null);
        int topic_id = event.id;
        String topic_name = event.content;
        Class target = TopicThreadFragment.class;
        String tab_name = "";
        String post_id = "";
        String content_name = topic_name;
        String content_position = (position + 1) + "";
        String content_type = "话题";
        String target_url = target.getName();
        params.put("tab_name", tab_name);
        params.put("topic_id", topic_id + "");
        params.put("topic_name", topic_name);
        params.put("post_id", post_id);
        params.put("content_name", content_name);
        params.put("content_position", content_position);
        params.put("content_type", content_type);
        params.put("target_url", target_url);
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));
    }

    /**
     * Covers a topic or a thread inside it. With post null, the click counts as the topic, with an
     * empty post_id and content_name. With post set, the thread's id, its title, the thread
     * content type and NormalThreadDetailsFragment as the target describe it. tab_name is put as
     * given.
     */
    public static synchronized void trackSelectorTopicClick(TrackRecord record, String tab_name, int position, SelectorTopicInfo event, SelectorTopicInfo.Threads post) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        if (position < 0) return;
        if (event == null) return;
        HashMap params = buildPageParams(record, null, null);
        int topic_id = event.getTopicId();
        String topic_name = event.getContent();
        String post_id = post == null ? "" : StringUtils.toStringSafe(Integer.valueOf(post.threadId));
        String content_name = post == null ? "" : post.title;
        String content_position = (position + 1) + "";
        String content_type = (post != null ? "帖子" : "话题");
        String target_url = (post != null ? NormalThreadDetailsFragment.class : TopicThreadFragment.class).getName();
        params.put("tab_name", tab_name);
        params.put("topic_id", topic_id + "");
        params.put("topic_name", topic_name);
        params.put("post_id", post_id);
        params.put("content_name", content_name);
        params.put("content_position", content_position);
        params.put("content_type", content_type);
        params.put("target_url", target_url);
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));
    }

    /**
     * Sends the tapped user's id as a decimal string, together with the nickname.
     */
    public static synchronized void trackIqooerClick(TrackRecord record, UserManager.UserSummary event) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        if (event == null) return;
        HashMap params = buildPageParams(record, null, null);
        int iqooer_id = event.id;
        String iqooer_name = event.nickname;
        params.put("iqooer_id", iqooer_id + "");
        params.put("iqooer_name", iqooer_name);
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));
    }

    /**
     * navigation_name prefers title and falls back to name when title is empty.
     * navigation_position is event.sort as it is, with no one-based shift.
     */
    public static synchronized void trackQuickNavigationClick(TrackRecord record, QuickNavigationData event) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        if (event == null) return;
        HashMap params = buildPageParams(record, null, null);
        int navigation_id = event.id;
        String navigation_name = !StringUtils.isEmptyString(event.title) ? event.title : event.name;
        String target_url = event.url;
        int navigation_position = event.sort;
        params.put("navigation_id", navigation_id + "");
        params.put("navigation_name", navigation_name);
        params.put("navigation_position", navigation_position + "");
        params.put("target_url", target_url);
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));
    }

    /**
     * pageCategory2 is passed as the page_name override. event is read without a null check, so
     * callers must pass one.
     */
    public static synchronized void trackNewProductClick(TrackRecord record, String pageCategory2, NewProductItemInfo event) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        HashMap params = buildPageParams(record, null, pageCategory2);
        String forward_page = record.pageId;
        String forward_module = record.pageName;
        int campaign_id = event.id;
        String campaign_name = event.title;
        params.put("forward_page", forward_page);
        params.put("forward_module", forward_module);
        params.put("campaign_id", campaign_id + "");
        params.put("campaign_name", campaign_name);
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));
    }

    /**
     * The same event id is sent as both campaign_id and post_id. position is sent one-based, and
     * target_url is the class name of ActiveThreadDetailsFragment.
     */
    public static synchronized void trackActivityTabClick(TrackRecord record, String tab_name, int position, HuoDongDataList event) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        if (position < 0) return;
        if (event == null) return;
        HashMap params = buildPageParams(record, null, null);
        String content_name = event.title;
        int id = event.id;
        String target_url = ActiveThreadDetailsFragment.class.getName();
        params.put("tab_name", tab_name);
        params.put("content_name", content_name);
        params.put("content_position", (position + 1) + "");
        params.put("campaign_id", id + "");
        params.put("post_id", id + "");
        params.put("target_url", target_url);
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));
    }

    /**
     * Copies a thread's author and post attributes into the event. Booleans go out as "true" or
     * "false" and ints as decimal strings. The author and text fields pass through toStringSafe.
     * post_time goes through formatPostTime, so an empty or "0" creation time is sent as "0".
     */
    public static synchronized void trackThreadAuthorClick(TrackRecord record, ThreadAllTypeSimpleInfo event) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        if (event == null) return;
        HashMap params = buildPageParams(record, null, null);
        String forward_page = record.pageId;
        String forward_module = record.pageName;
        boolean is_follower = event.isFollow;
        int author_iqooer_id = event.user_id;
        String author_iqooer_name = event.user_nickname;
        String author_iqooer_group = event.user_group_name;
        String author_iqooer_title = event.user_title_name;
        int post_id = event.id;
        String post_title = event.title;
        String post_type = event.getTypeName();
        String post_time = formatPostTime(event.createdAt);
        String module = event.getModule();
        String tag = event.topic_name;
        String post_content = event.contentText;
        int word_count = StringUtils.lengthOf(event.contentText);
        int image_count = event.image_count;
        boolean is_featured = event.isEssence;
        boolean is_pinned = event.isStick;
        boolean is_homepage_pinned = event.is_homepage_pinned;
        boolean is_hot = event.isHot;
        boolean is_recommended = event.isSite;
        boolean is_sunken = event.isSink;
        params.put("forward_page", forward_page);
        params.put("forward_module", forward_module);
        params.put("is_follower", is_follower + "");
        params.put("author_iqooer_id", author_iqooer_id + "");
        params.put("author_iqooer_name", StringUtils.toStringSafe(author_iqooer_name));
        params.put("author_iqooer_group", StringUtils.toStringSafe(author_iqooer_group));
        params.put("author_iqooer_title", StringUtils.toStringSafe(author_iqooer_title));
        params.put("post_id", post_id + "");
        params.put("post_title", StringUtils.toStringSafe(post_title));
        params.put("post_type", post_type + "");
        params.put("post_time", post_time);
        params.put("module", module);
        params.put("tag", StringUtils.toStringSafe(tag));
        params.put("post_content", StringUtils.toStringSafe(post_content));
        params.put("word_count", word_count + "");
        params.put("image_count", image_count + "");
        params.put("is_featured", is_featured + "");
        params.put("is_pinned", is_pinned + "");
        params.put("is_homepage_pinned", is_homepage_pinned + "");
        params.put("is_hot", is_hot + "");
        params.put("is_recommended", is_recommended + "");
        params.put("is_sunken", is_sunken + "");
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));
    }

    /**
     * Recommended items carry fewer fields. The author is blank with id 0, the group is whatever
     * UserManager.getUserGroupName returns for a null user, and post_type, post_time, module and
     * tag are empty. is_pinned is true for any non-zero isSticky.
     */
    public static synchronized void trackRecommendClick(TrackRecord record, RecommendData.ThreadData event) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        if (event == null) return;
        HashMap params = buildPageParams(record, null, null);
        String forward_page = record.pageId;
        String forward_module = record.pageName;
        boolean is_follower = false;
        int author_iqooer_id = 0;
        String author_iqooer_name = "";
        String author_iqooer_group = UserManager.getUserGroupName(null);
        String author_iqooer_title = "";
        int post_id = event.id;
        String post_title = event.title;
        String post_type = "";
        String post_time = "";
        String module = "";
        String tag = "";
        String post_content = "";
        int word_count = StringUtils.lengthOf("");
        int image_count = 0;
        boolean is_featured = event.isEssence;
        boolean is_pinned = event.isSticky != 0;
        boolean is_homepage_pinned = event.showIndex;
        boolean is_hot = event.isHot;
        boolean is_recommended = event.isSite;
        boolean is_sunken = false;
        params.put("forward_page", forward_page);
        params.put("forward_module", forward_module);
        params.put("is_follower", is_follower + "");
        params.put("author_iqooer_id", author_iqooer_id + "");
        params.put("author_iqooer_name", author_iqooer_name);
        params.put("author_iqooer_group", StringUtils.toStringSafe(author_iqooer_group));
        params.put("author_iqooer_title", author_iqooer_title);
        params.put("post_id", post_id + "");
        params.put("post_title", post_title);
        params.put("post_type", post_type);
        params.put("post_time", post_time);
        params.put("module", module);
        params.put("tag", tag);
        params.put("post_content", StringUtils.toStringSafe(post_content));
        params.put("word_count", word_count + "");
        params.put("image_count", image_count + "");
        params.put("is_featured", is_featured + "");
        params.put("is_pinned", is_pinned + "");
        params.put("is_homepage_pinned", is_homepage_pinned + "");
        params.put("is_hot", is_hot + "");
        params.put("is_recommended", is_recommended + "");
        params.put("is_sunken", is_sunken + "");
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));
    }

    /**
     * post_type here is record.type.label, the label of the event type itself, not a post's type.
     */
    public static synchronized void trackPostTypeClick(TrackRecord record) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        HashMap params = buildPageParams(record, null, null);
        String forward_page = record.pageId;
        String forward_module = record.pageName;
        String post_type = record.type.label;
        params.put("forward_page", forward_page);
        params.put("forward_module", forward_module);
        params.put("post_type", post_type);
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));
    }

    /**
     * Sends an exposure for a thread list item, tied to holder.itemView, so holder must be
     * non-null. The item is first turned into a ThreadAllTypeSimpleInfo, and a null result sends
     * nothing. String fields are put without toStringSafe, so null values stay null in the map.
     */
    public static synchronized void trackThreadExposure(BaseFragmentHolder holder, TrackRecord record, IListThreadItem event) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        if (event == null) return;
        ThreadAllTypeSimpleInfo _event_ = ThreadAllTypeSimpleInfo.create(event);
        if (_event_ == null) return;
        HashMap params = buildPageParams(record, null, null);
        boolean firstReport = event.isFirstReport();
        int iqooer_id = _event_.user_id;
        String iqooer_name = _event_.user_nickname;
        String iqooer_group = _event_.user_group_name;
        String iqooer_title = _event_.user_title_name;
        int post_id = _event_.id;
        String post_title = _event_.title;
        String post_type = _event_.getTypeName();
        String post_time = formatPostTime(_event_.createdAt);
        String module = _event_.getModule();
        String tag = _event_.topic_name;
        String post_content = _event_.contentText;
        int word_count = StringUtils.lengthOf(_event_.contentText);
        int image_count = _event_.image_count;
        boolean is_featured = _event_.isEssence;
        boolean is_pinned = _event_.isStick;
        boolean is_homepage_pinned = _event_.is_homepage_pinned;
        boolean is_hot = _event_.isHot;
        boolean is_recommended = _event_.isSite;
        boolean is_sunken = _event_.isSink;
        params.put("iqooer_id", iqooer_id + "");
        params.put("iqooer_name", iqooer_name);
        params.put("iqooer_group", iqooer_group);
        params.put("iqooer_title", iqooer_title);
        params.put("post_id", post_id + "");
        params.put("post_title", post_title);
        params.put("post_type", post_type);
        params.put("post_time", post_time);
        params.put("module", module);
        params.put("tag", tag);
        params.put("post_content", post_content);
        params.put("word_count", word_count + "");
        params.put("image_count", image_count + "");
        params.put("is_featured", is_featured + "");
        params.put("is_pinned", is_pinned + "");
        params.put("is_homepage_pinned", is_homepage_pinned + "");
        params.put("is_hot", is_hot + "");
        params.put("is_recommended", is_recommended + "");
        params.put("is_sunken", is_sunken + "");
        // updateFirstReport runs before the SDK call below, not after it.
        event.updateFirstReport();
        // The element source is the post type name, "_" and the id. For example, type name T with
        // id 42 gives "T_42".
        SensorsTracker.trackExposureWithSource(holder.itemView, record.type.code, post_type + "_" + _event_.id, SensorsTracker.toJsonObject(params));
    }

    /**
     * Sends a click on a thread item with its author and post attributes. The caller's overrides
     * apply to the two marker levels.
     */
    public static synchronized void trackThreadItemClick(TrackRecord record, String pageCategory2, final String later_page, IListThreadItem event) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        if (event == null) return;
        ThreadAllTypeSimpleInfo _event_ = ThreadAllTypeSimpleInfo.create(event);
        if (_event_ == null) return;
        HashMap params = buildPageParams(record, pageCategory2, later_page);
        boolean firstReport = event.isFirstReport();
        boolean is_follower = _event_.isFollow;
        int author_iqooer_id = _event_.user_id;
        String author_iqooer_name = _event_.user_nickname;
        String author_iqooer_group = _event_.user_group_name;
        String author_iqooer_title = _event_.user_title_name;
        int post_id = _event_.id;
        String post_title = _event_.title;
        String post_type = _event_.getTypeName();
        String post_time = formatPostTime(_event_.createdAt);
        String module = _event_.getModule();
        String tag = _event_.topic_name;
        String post_content = _event_.contentText;
        int word_count = StringUtils.lengthOf(_event_.contentText);
        int image_count = _event_.image_count;
        boolean is_featured = _event_.isEssence;
        boolean is_pinned = _event_.isStick;
        boolean is_homepage_pinned = _event_.is_homepage_pinned;
        boolean is_hot = _event_.isHot;
        boolean is_recommended = _event_.isSite;
        boolean is_sunken = _event_.isSink;
        params.put("is_follower", is_follower + "");
        params.put("author_iqooer_id", author_iqooer_id + "");
        params.put("author_iqooer_name", author_iqooer_name);
        params.put("author_iqooer_group", author_iqooer_group);
        params.put("author_iqooer_title", author_iqooer_title);
        params.put("post_id", post_id + "");
        params.put("post_title", post_title);
        params.put("post_type", post_type);
        params.put("post_time", post_time);
        params.put("module", module);
        params.put("tag", tag);
        params.put("post_content", post_content);
        params.put("word_count", word_count + "");
        params.put("image_count", image_count + "");
        params.put("is_featured", is_featured + "");
        params.put("is_pinned", is_pinned + "");
        params.put("is_homepage_pinned", is_homepage_pinned + "");
        params.put("is_hot", is_hot + "");
        params.put("is_recommended", is_recommended + "");
        params.put("is_sunken", is_sunken + "");
        // params is copied into finalParams, and content_tag and product_tag are added only when
        // non-null. The result is serialised with toJsonObjectWithLists, the converter used here
        // whenever list values may be present.
        HashMap finalParams = new HashMap();
        finalParams.putAll(params);
        {
            if (event.getContentTag() != null)
                finalParams.put("content_tag", event.getContentTag());
            if (event.getProductTag() != null)
                finalParams.put("product_tag", event.getProductTag());
        }
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObjectWithLists(finalParams));
    }

    /**
     * Feedback posts carry no flags, so every is_* field is "false" and post_type is the fixed
     * literal. A missing author gives id 0 and empty strings, and the group is used only when its
     * name is non-empty. module is the problem's name or "", and image_count counts event.images.
     */
    public static synchronized void trackFeedbackPost(TrackRecord record, FeedbackData event) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        if (event == null) return;
        HashMap params = buildPageParams(record, null, null);
        String forward_page = record.pageId;
        String forward_module = record.pageName;
        FeedbackData.User author = event.user;
        boolean is_follower = false;
        int author_iqooer_id = author == null ? 0 : author.id;
        String author_iqooer_name = author == null ? "" : author.nickname;
        String author_iqooer_group = (author == null || author.group == null || StringUtils.isEmptyString(author.group.name) ? "" : author.group.name);
        String author_iqooer_title = author == null ? "" : author.titleName;
        int post_id = event.id;
        String post_title = event.title;
        String post_type = "问题反馈";
        String post_time = formatPostTime(event.createdAt);
        String module = event.problem == null ? "" : StringUtils.toStringSafe(event.problem.name);
        String tag = "";
        String post_content = StringUtils.toStringSafe(event.content);
        int word_count = StringUtils.lengthOf(event.content);
        int image_count = CollectionUtils.sizeOf(event.images);
        boolean is_featured = false;
        boolean is_pinned = false;
        boolean is_homepage_pinned = false;
        boolean is_hot = false;
        boolean is_recommended = false;
        boolean is_sunken = false;
        params.put("forward_page", forward_page);
        params.put("forward_module", forward_module);
        params.put("is_follower", is_follower + "");
        params.put("author_iqooer_id", author_iqooer_id + "");
        params.put("author_iqooer_name", author_iqooer_name);
        params.put("author_iqooer_group", author_iqooer_group);
        params.put("author_iqooer_title", author_iqooer_title);
        params.put("post_id", post_id + "");
        params.put("post_title", post_title);
        params.put("post_type", post_type);
        params.put("post_time", post_time);
        params.put("module", module);
        params.put("tag", tag);
        params.put("post_content", post_content);
        params.put("word_count", word_count + "");
        params.put("image_count", image_count + "");
        params.put("is_featured", is_featured + "");
        params.put("is_pinned", is_pinned + "");
        params.put("is_homepage_pinned", is_homepage_pinned + "");
        params.put("is_hot", is_hot + "");
        params.put("is_recommended", is_recommended + "");
        params.put("is_sunken", is_sunken + "");
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));
    }

    /**
     * Sends the same properties as trackThreadExposure, built from an activity entry. Here a null
     * holder is checked first and sends nothing.
     */
    public static synchronized void trackActivityExposure(RecyclerView.ViewHolder holder, TrackRecord record, HuoDongDataList event) {
        if (holder == null) return;
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        if (event == null) return;
        ThreadAllTypeSimpleInfo _event_ = ThreadAllTypeSimpleInfo.create(event);
        if (_event_ == null) return;
        HashMap params = buildPageParams(record, null, null);
        boolean firstReport = event.isFirstReport();
        int iqooer_id = _event_.user_id;
        String iqooer_name = _event_.user_nickname;
        String iqooer_group = _event_.user_group_name;
        String iqooer_title = _event_.user_title_name;
        int post_id = _event_.id;
        String post_title = _event_.title;
        String post_type = _event_.getTypeName();
        String post_time = formatPostTime(_event_.createdAt);
        String module = _event_.getModule();
        String tag = _event_.topic_name;
        String post_content = _event_.contentText;
        int word_count = StringUtils.lengthOf(_event_.contentText);
        int image_count = _event_.image_count;
        boolean is_featured = _event_.isEssence;
        boolean is_pinned = _event_.isStick;
        boolean is_homepage_pinned = _event_.is_homepage_pinned;
        boolean is_hot = _event_.isHot;
        boolean is_recommended = _event_.isSite;
        boolean is_sunken = _event_.isSink;
        params.put("iqooer_id", iqooer_id + "");
        params.put("iqooer_name", iqooer_name);
        params.put("iqooer_group", iqooer_group);
        params.put("iqooer_title", iqooer_title);
        params.put("post_id", post_id + "");
        params.put("post_title", post_title);
        params.put("post_type", post_type);
        params.put("post_time", post_time);
        params.put("module", module);
        params.put("tag", tag);
        params.put("post_content", post_content);
        params.put("word_count", word_count + "");
        params.put("image_count", image_count + "");
        params.put("is_featured", is_featured + "");
        params.put("is_pinned", is_pinned + "");
        params.put("is_homepage_pinned", is_homepage_pinned + "");
        params.put("is_hot", is_hot + "");
        params.put("is_recommended", is_recommended + "");
        params.put("is_sunken", is_sunken + "");
        {
            event.updateFirstReport();
            SensorsTracker.trackExposureWithSource(holder.itemView, record.type.code, post_type + "_" + _event_.id, SensorsTracker.toJsonObject(params));
        }
    }

    /**
     * Sends a click on a collection or on a thread inside it. Without a category, the category id
     * is "" but its name is null. content_name is "" plus the thread title, so a null title
     * becomes "null"; when post is null it is the collection title. position is sent one-based.
     */
    public static synchronized void trackSelectedSpecialClick(TrackRecord record, int position, SelectedSpecialData event, SelectedSpecialData.Thread post) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        if (position < 0) return;
        if (event == null) return;
        HashMap params = buildPageParams(record, null, null);
        String selected_collection_category_id = event.category != null ? ("" + event.category.id) : "";
        String selected_collection_category_name = event.category != null ? event.category.title : null;
        String selected_collection_id = ("" + event.id);
        String post_id = post != null ? ("" + post.id) : "";
        String content_name = post != null ? ("" + post.title) : event.title;
        int content_position = (position + 1);
        String content_type = "合集";
        // A click on a thread inside the collection leads to NormalThreadDetailsFragment. A click on
        // the collection itself leads to SpecialThreadFragment.
        String target_url = (post != null ? NormalThreadDetailsFragment.class : SpecialThreadFragment.class).getName();
        params.put("selected_collection_category_id", selected_collection_category_id);
        params.put("selected_collection_category_name", selected_collection_category_name);
        params.put("selected_collection_id", selected_collection_id);
        params.put("post_id", post_id);
        params.put("content_name", content_name);
        params.put("content_type", content_type);
        params.put("content_position", content_position + "");
        params.put("target_url", target_url);
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));
    }

    /**
     * Sends a search-result view with the keyword, method, result type and count. When metadata is
     * present, it also adds the content_tag and product_tag lists.
     */
    public static synchronized void trackSearchResult(TrackRecord record, boolean is_user, String search_keyword, String search_method, int content_position, int search_result_quantity, SimpleResponse.MetaData metadata) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        HashMap params = buildPageParams(record, null, null);
        // content_position is kept, shifted to one-based, only for the two listed search methods;
        // any other method sends 0. For example, method "历史搜索" at position 2 sends "3".
        content_position = (StringUtils.equalsNullSafe("历史搜索", search_method) || StringUtils.equalsNullSafe("为你推荐", search_method)) ? (content_position + 1) : 0;
        // has_result uses the raw count, taken before the cap below. For example, 25000 results
        // give has_result "true" and search_result_quantity "10000".
        boolean has_result = search_result_quantity > 0;
        search_result_quantity = search_result_quantity > 10000 ? 10000 : search_result_quantity;
        // is_user picks between the two literal result types.
        String search_result_type = is_user ? "用户" : "帖子";
        params.put("search_result_type", search_result_type);
        params.put("search_keyword", search_keyword);
        params.put("search_method", search_method);
        params.put("content_position", content_position + "");
        params.put("has_result", has_result + "");
        params.put("search_result_quantity", search_result_quantity + "");
        HashMap finalParams = new HashMap();
        finalParams.putAll(params);
        if (metadata != null) {
            List<String> content_tag = metadata.content_tag;
            if (content_tag != null)
                finalParams.put("content_tag", content_tag);
            List<String> product_tag = metadata.product_tag;
            if (product_tag != null)
                finalParams.put("product_tag", product_tag);
        }
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObjectWithLists(finalParams));
    }

    /**
     * Sends a click on one search result. search_result_type must equal one of the two literals
     * checked below, or nothing is sent. For "帖子" the item is converted, and a null conversion
     * sends nothing; for "用户", iqooer must be non-null.
     */
    public static synchronized void trackSearchResultClick(TrackRecord record, String search_keyword, String search_method, String search_result_type, String rank_method, int content_position, int search_result_quantity, IListThreadItem item, UserManager.UserSummary iqooer) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        HashMap params = buildPageParams(record, null, null);
        // content_position is always shifted to one-based here, unlike in trackSearchResult.
        content_position = (content_position + 1);
        String post_id;
        String post_title;
        String post_type;
        String iqooer_id;
        String iqooer_name;
        if (StringUtils.equalsNullSafe(search_result_type, "帖子")) {
            ThreadAllTypeSimpleInfo _item_ = ThreadAllTypeSimpleInfo.create(item);
            if (_item_ == null) return;
            post_id = (_item_.id + "");
            post_title = _item_.title;
            post_type = _item_.getTypeName();
            iqooer_id = (_item_.user_id + "");
            iqooer_name = _item_.user_nickname;
        } else if (StringUtils.equalsNullSafe(search_result_type, "用户")) {
            post_id = "";
            post_title = "";
            post_type = "";
            iqooer_id = (iqooer.id + "");
            iqooer_name = iqooer.nickname;
        } else return;
        params.put("search_keyword", search_keyword);
        params.put("search_method", search_method);
        params.put("search_result_quantity", search_result_quantity + "");
        // module carries the result type string.
        params.put("module", search_result_type);
        params.put("rank_method", rank_method);
        params.put("content_position", content_position + "");
        params.put("post_id", post_id);
        params.put("post_title", post_title);
        params.put("post_type", post_type);
        params.put("iqooer_id", iqooer_id);
        params.put("iqooer_name", iqooer_name);
        HashMap finalParams = new HashMap();
        finalParams.putAll(params);
        // Tags are taken from the item only in the "帖子" case.
        if (StringUtils.equalsNullSafe(search_result_type, "帖子") && item != null) {
            if (item.getContentTag() != null)
                finalParams.put("content_tag", item.getContentTag());
            if (item.getProductTag() != null)
                finalParams.put("product_tag", item.getProductTag());
        }
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObjectWithLists(finalParams));
    }

    /**
     * Sends a publish or save of a thread. isSaveAction gives "存草稿". Otherwise, isPublishBefore
     * with isEditBefore gives "草稿", isPublishBefore alone gives "编辑", and neither gives "直接发布".
     * The event is converted together with isSaveAction, and a null conversion sends nothing.
     */
    public static synchronized void trackPublishThreadDetails(TrackRecord record, boolean isPublishBefore, boolean isEditBefore, boolean isSaveAction, ThreadDetailsInfo event) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        ThreadAllTypeSimpleInfo _event_ = ThreadAllTypeSimpleInfo.create(event, isSaveAction);
        if (_event_ == null) return;
        HashMap params = buildPageParams(record, null, null);
        int post_id = _event_.id;
        String post_title = _event_.title;
        String post_type = _event_.getTypeName();
        String publish_type = isSaveAction ? "存草稿" : (isPublishBefore ? (isEditBefore ? "草稿" : "编辑") : "直接发布");
        String module = _event_.getModule();
        String tag = _event_.topic_name;
        String post_content = _event_.contentText;
        int word_count = StringUtils.lengthOf(_event_.contentText);
        int image_count = _event_.image_count;
        params.put("forward_page", record.pageId);
        params.put("forward_module", record.pageName);
        params.put("post_id", post_id + "");
        params.put("post_title", post_title);
        params.put("post_type", post_type);
        params.put("publish_type", publish_type);
        params.put("module", module);
        params.put("tag", tag);
        params.put("post_content", post_content);
        params.put("word_count", word_count + "");
        params.put("image_count", image_count + "");
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));

    }

    /**
     * Does the same as trackPublishThreadDetails for a feedback entry, which is null-checked
     * before conversion.
     */
    public static synchronized void trackPublishFeedback(TrackRecord record, boolean isPublishBefore, boolean isEditBefore, boolean isSaveAction, com.cymerio.bbs.thread.FeedbackData event) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        if (event == null) return;
        ThreadAllTypeSimpleInfo _event_ = ThreadAllTypeSimpleInfo.create(event);
        if (_event_ == null) return;
        HashMap params = buildPageParams(record, null, null);
        int post_id = _event_.id;
        String post_title = _event_.title;
        String post_type = _event_.getTypeName();
        String publish_type = isSaveAction ? "存草稿" : (isPublishBefore ? (isEditBefore ? "草稿" : "编辑") : "直接发布");
        String module = _event_.getModule();
        String tag = _event_.topic_name;
        String post_content = _event_.contentText;
        int word_count = StringUtils.lengthOf(_event_.contentText);
        int image_count = _event_.image_count;
        params.put("forward_page", record.pageId);
        params.put("forward_module", record.pageName);
        params.put("post_id", post_id + "");
        params.put("post_title", post_title);
        params.put("post_type", post_type);
        params.put("publish_type", publish_type);
        params.put("module", module);
        params.put("tag", tag);
        params.put("post_content", post_content);
        params.put("word_count", word_count + "");
        params.put("image_count", image_count + "");
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));

    }

    /**
     * Sends a campaign post with event.toUser as the author. With no user, the id is 0, the names
     * are empty and is_follower is false. post_type is fixed, image_count is 0, every flag is
     * "false", and module and tag are empty.
     */
    public static synchronized void trackActivityPost(TrackRecord record, HuoDongDataList event) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        if (event == null) return;
        HashMap params = buildPageParams(record, null, null);
        String forward_page = record.pageId;
        String forward_module = record.pageName;
        User author = event.toUser;
        boolean is_follower = author == null ? false : author.getFollowValue();
        int author_iqooer_id = author == null ? 0 : author.getAccessUserId();
        String author_iqooer_name = author == null ? "" : author.nickname;
        String author_iqooer_group = UserManager.getUserGroupName(author);
        String author_iqooer_title = author == null ? "" : author.titleName;
        int post_id = event.id;
        String post_title = event.title;
        String post_type = "活动贴";
        String post_time = formatPostTime(event.createdAt);
        String module = "";
        String tag = "";
        String post_content = event.content;
        int word_count = StringUtils.lengthOf(event.content);
        int image_count = 0;
        boolean is_featured = false;
        boolean is_pinned = false;
        boolean is_homepage_pinned = false;
        boolean is_hot = false;
        boolean is_recommended = false;
        boolean is_sunken = false;
        params.put("forward_page", forward_page);
        params.put("forward_module", forward_module);
        params.put("is_follower", is_follower + "");
        params.put("author_iqooer_id", author_iqooer_id + "");
        params.put("author_iqooer_name", author_iqooer_name);
        params.put("author_iqooer_group", author_iqooer_group);
        params.put("author_iqooer_title", author_iqooer_title);
        params.put("post_id", post_id + "");
        params.put("post_title", post_title);
        params.put("post_type", post_type);
        params.put("post_time", post_time);
        params.put("module", module);
        params.put("tag", tag);
        params.put("post_content", StringUtils.toStringSafe(post_content));
        params.put("word_count", word_count + "");
        params.put("image_count", image_count + "");
        params.put("is_featured", is_featured + "");
        params.put("is_pinned", is_pinned + "");
        params.put("is_homepage_pinned", is_homepage_pinned + "");
        params.put("is_hot", is_hot + "");
        params.put("is_recommended", is_recommended + "");
        params.put("is_sunken", is_sunken + "");
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));
    }

    /**
     * Sends a form event on a thread with its author and post fields; form_name is put as given.
     */
    public static synchronized void trackCampaignForm(TrackRecord record, String form_name, ThreadAllTypeSimpleInfo event) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        if (event == null) return;
        HashMap params = buildPageParams(record, null, null);
        // type 1 marks a campaign thread
        int campaign_id = event.type == 1 ? event.id : 0;
        String campaign_name = event.type == 1 ? event.title : "";
        int post_id = event.id;
        String post_title = event.title;
        String post_type = event.getTypeName();
        String post_time = formatPostTime(event.createdAt);
        String module = event.getModule();
        String tag = event.topic_name;
        int iqooer_id = event.user_id;
        String iqooer_name = event.user_nickname;
        String iqooer_group = event.user_group_name;
        String iqooer_title = event.user_title_name;
        params.put("forward_page", record.pageId);
        params.put("forward_module", record.pageName);
        params.put("form_name", form_name);
        // A campaign_id of 0 is sent as "". For example, type 1 with id 77 sends "77", while any
        // other type sends "" together with an empty campaign_name.
        params.put("campaign_id", campaign_id == 0 ? "" : (campaign_id + ""));
        params.put("campaign_name", campaign_name);
        params.put("post_id", post_id + "");
        params.put("post_title", post_title);
        params.put("post_type", post_type);
        params.put("post_time", post_time);
        params.put("module", module);
        params.put("tag", tag);
        params.put("iqooer_id", iqooer_id + "");
        params.put("iqooer_name", iqooer_name);
        params.put("iqooer_group", iqooer_group);
        params.put("iqooer_title", iqooer_title);
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));
    }

    /**
     * Sends an exposure of view under the record's code with module_name and the page levels. It
     * goes through trackExposure, which takes no element source.
     */
    public static synchronized void trackViewExposure(ViewGroup view, TrackRecord record, String module_name) {
        if (view == null) return;
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        HashMap params = buildPageParams(record, null, null);
        params.put("module_name", module_name);
        SensorsTracker.trackExposure(view, record.type.code, SensorsTracker.toJsonObject(params));
    }

    /**
     * Normalises a post time to "yyyy-MM-dd HH:mm:ss:SSS", so the seconds and milliseconds parts
     * come out as zeros. An empty string or "0" gives "0", and so does a year-prefixed string that
     * fails its first parse.
     */
    public static String formatPostTime(String times) {
        if (StringUtils.isEmptyString(times)) return "0";
        if (StringUtils.equalsNullSafe("0", times)) return "0";
        long timeStamp = DateUtils.parseDateWithPattern(times, "yyyy-MM-dd HH:mm");
        // 366 * 24 * 3600 * 1000L is 31,622,400,000 ms, and a parse below that is treated as
        // carrying no real year. The L keeps the product in long arithmetic, because in int it
        // would overflow.
        if (timeStamp < 366 * 24 * 3600 * 1000L) {
            // value without a year: take the current year, or the year before if that lies in the future
            long currentTimeStamp = DateUtils.currentTimeMillis();
            int currentYearValue = BoolUtils.valueOrDefault(DateUtils.currentYear(), 0);
            String tmpStr = currentYearValue + "-" + times;
            long tmpTimeStamp = DateUtils.parseDateWithPattern(tmpStr, "yyyy-MM-dd HH:mm");
            if (tmpTimeStamp == 0) return "0";
            if (tmpTimeStamp > currentTimeStamp) {
                currentYearValue--;
                tmpStr = currentYearValue + "-" + times;
                tmpTimeStamp = DateUtils.parseDateWithPattern(tmpStr, "yyyy-MM-dd HH:mm");
            }
            return DateUtils.formatTimeWithPattern(tmpTimeStamp, "yyyy-MM-dd HH:mm:ss:SSS");
        } else {
            return DateUtils.formatTimeWithPattern(timeStamp, "yyyy-MM-dd HH:mm:ss:SSS");
        }
    }

    /**
     * Sends only the three page levels under the record's type code.
     */
    public static synchronized void trackSimpleClick(TrackRecord record) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        HashMap params = buildPageParams(record, null, null);
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));
    }

    /**
     * Sends a follow result for iqooer: id, nickname, title and is_mutual, which is true for any
     * non-zero isMutual. The post fields are blank and the flags false, and post_time is
     * formatPostTime(""), which is "0". No group key is sent.
     */
    public static synchronized void trackFollowResult(TrackRecord record, UserManager.UserSummary iqooer, FollowResult event) {
        if (event == null) return;
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        if (iqooer == null) return;
        HashMap params = buildPageParams(record, null, null);
        int iqooer_id = iqooer.id;
        String iqooer_name = iqooer.nickname;
        String iqooer_title = iqooer.title;
        boolean is_mutual = event.isMutual != 0;
        String post_id = "";
        String post_title = "";
        String post_type = "";
        String post_time = formatPostTime("");
        String module = "";
        String tag = "";
        String post_content = "";
        int word_count = 0;
        int image_count = 0;
        boolean is_featured = false;
        boolean is_pinned = false;
        boolean is_homepage_pinned = false;
        boolean is_hot = false;
        boolean is_recommended = false;
        boolean is_sunken = false;

        params.put("iqooer_id", iqooer_id + "");
        params.put("iqooer_name", iqooer_name);
        params.put("iqooer_title", iqooer_title);
        params.put("is_mutual", is_mutual + "");
        params.put("post_id", post_id);
        params.put("post_title", post_title);
        params.put("post_type", post_type);
        params.put("post_time", post_time);
        params.put("module", module);
        params.put("tag", tag);
        params.put("post_content", post_content);
        params.put("word_count", word_count + "");
        params.put("image_count", image_count + "");
        params.put("is_featured", is_featured + "");
        params.put("is_pinned", is_pinned + "");
        params.put("is_homepage_pinned", is_homepage_pinned + "");
        params.put("is_hot", is_hot + "");
        params.put("is_recommended", is_recommended + "");
        params.put("is_sunken", is_sunken + "");
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));
    }

    /**
     * thread is null-checked only after the page levels are built, and a null thread sends
     * nothing. coin_count is sent as given, together with the thread's author and post fields.
     * Unlike trackThreadAuthorClick, the strings are not passed through toStringSafe.
     */
    public static synchronized void trackCoinReward(TrackRecord record, ThreadAllTypeSimpleInfo thread, int coin_count) {
        if (record == null) return;
        if (record.reported) return;
        if (record.type == null || !record.type.enabled) return;
        HashMap params = buildPageParams(record, null, null);
        if (thread == null) return;
        params.put("coin_count", coin_count + "");
        params.put("is_follower", thread.isFollow + "");
        params.put("author_iqooer_id", thread.user_id + "");
        params.put("author_iqooer_name", thread.user_nickname);
        params.put("author_iqooer_group", thread.user_group_name);
        params.put("author_iqooer_title", thread.user_title_name);
        params.put("post_id", thread.id + "");
        params.put("post_title", thread.title);
        params.put("post_type", thread.getTypeName());
        params.put("post_time", formatPostTime(thread.createdAt));
        params.put("module", thread.getModule());
        params.put("tag", thread.topic_name);
        params.put("post_content", thread.contentText);
        params.put("word_count", StringUtils.lengthOf(thread.contentText) + "");
        params.put("image_count", thread.image_count + "");
        params.put("is_featured", thread.isEssence + "");
        params.put("is_pinned", thread.isStick + "");
        params.put("is_homepage_pinned", thread.is_homepage_pinned + "");
        params.put("is_hot", thread.isHot + "");
        params.put("is_recommended", thread.isSite + "");
        params.put("is_sunken", thread.isSink + "");
        SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(params));
    }


    /**
     * The methods above under the names their callers use.
     */
    public static HashMap buildBaseParams(TrackRecord record, String page_category_2, String page_name) {
        return buildPageParams(record, page_category_2, page_name);
    }

    public static HashMap createBaseParams(TrackRecord record, String page_category_2, String page_name) {
        return buildPageParams(record, page_category_2, page_name);
    }

    public static HashMap createBaseProperties(TrackRecord record, String page_category_2, String page_name) {
        return buildPageParams(record, page_category_2, page_name);
    }

    public static HashMap createParams(TrackRecord record, String page_category_2, String page_name) {
        return buildPageParams(record, page_category_2, page_name);
    }

    public static HashMap buildParams(TrackRecord record, String page_category_2, String page_name) {
        return buildPageParams(record, page_category_2, page_name);
    }

    /**
     * Gives the same results as formatPostTime, including "0" for empty or "0" input.
     */
    public static String formatTime(String times) {
        return formatPostTime(times);
    }

    /**
     * Serialises with the plain converter; list values need toJsonObjectWithLists instead, as the
     * search and thread-click senders use.
     */
    public static JSONObject serialize(HashMap params) {
        return SensorsTracker.toJsonObject(params);
    }

    /**
     * This overload skips every record check and passes the event name and element source straight
     * to the exposure call.
     */
    public static void track(View view, String event, String elementSource, JSONObject properties) {
        SensorsTracker.trackExposureWithSource(view, event, elementSource, properties);
    }

    /**
     * This overload and the three names below all send the default page view with null overrides.
     */
    public static void track(TrackRecord record) {
        trackDefaultPageEvent(record);
    }

    public static void trackPageView(TrackRecord record) {
        trackDefaultPageEvent(record);
    }

    public static void trackPageEventDefault(TrackRecord record) {
        trackDefaultPageEvent(record);
    }

    public static void reportEvent(TrackRecord record) {
        trackDefaultPageEvent(record);
    }

    /**
     * startPageLeave starts the page timer, and it must come first for reportPageLeave(record,
     * position) to send anything.
     */
    public static void startPageLeave(TrackRecord record) {
        startPageTimer(record);
    }

    /**
     * No extra maps are passed, so only the fixed leave keys are sent.
     */
    public static void reportPageLeave(TrackRecord record, int viewport_position) {
        trackDefaultPageLeave(record, viewport_position);
    }

    public static void trackPageLeaveWithPosition(TrackRecord record, int viewport_position) {
        trackDefaultPageLeave(record, viewport_position);
    }

    /**
     * reportClick and trackClick both forward to trackButtonClick unchanged.
     */
    public static void reportClick(TrackRecord record, String pageCategory2, String later_page, ClickEvent event, String button_name) {
        trackButtonClick(record, pageCategory2, later_page, event, button_name);
    }

    public static void trackClick(TrackRecord record, String pageCategory2, String later_page, ClickEvent event, String button_name) {
        trackButtonClick(record, pageCategory2, later_page, event, button_name);
    }

    /**
     * Forwards the isClose choice and the progress data unchanged.
     */
    public static void trackTaskProgress(TrackRecord record, boolean isClose, TodayTaskProgressData data) {
        trackDailyTaskProgress(record, isClose, data);
    }

    /**
     * A null thread still sends nothing, as in trackCoinReward.
     */
    public static void trackReward(TrackRecord record, ThreadAllTypeSimpleInfo thread, int coin_count) {
        trackCoinReward(record, thread, coin_count);
    }

    public static void trackHotTopicItem(TrackRecord record, int position, PublicMenus.HotTopicInfo event) {
        trackHotTopicClick(record, position, event);
    }

    /**
     * The hot-topic more entry is sent as trackTopicTabMore's fixed-value event.
     */
    public static void trackHotTopicMore(TrackRecord record) {
        trackTopicTabMore(record);
    }

    /**
     * Tab pages: on a page change the showing tab starts its leave record and the others report
     * theirs.
     */
    public static void reportTabSelected(ListFragmentPagerAdapter adapter, SafeViewPager viewPager) {
        // reportTabSelected, reportTabChildLeave, releasePageLeaveOnSelected and onTabPageSelected
        // all run reportTabPageLeave.
        reportTabPageLeave(adapter, viewPager);
    }

    public static void reportTabChildLeave(ListFragmentPagerAdapter adapter, SafeViewPager viewPager) {
        reportTabPageLeave(adapter, viewPager);
    }

    public static void releasePageLeaveOnSelected(ListFragmentPagerAdapter adapter, SafeViewPager viewPager) {
        reportTabPageLeave(adapter, viewPager);
    }

    public static void onTabPageSelected(ListFragmentPagerAdapter adapter, SafeViewPager viewPager) {
        reportTabPageLeave(adapter, viewPager);
    }

    public static void releasePageLeave(ListFragmentPagerAdapter adapter, SafeViewPager viewPager) {
        // releasePageLeave only stops the tabs that are not showing; the showing tab is untouched.
        stopTabPageLeave(adapter, viewPager);
    }

    public static void createPageLeave(ListFragmentPagerAdapter adapter, SafeViewPager viewPager) {
        // createPageLeave starts the showing tab's leave record and touches no other tab.
        reportCurrentPageLeave(adapter, viewPager);
    }

    public static void reportPageLeave(ListFragmentPagerAdapter adapter, SafeViewPager viewPager) {
        // This reportPageLeave overload takes a pager rather than a record, and it makes the
        // showing tab report its leave.
        reportCurrentPageLeaveReport(adapter, viewPager);
    }

    public static void reportPageBrowser(ListFragmentPagerAdapter adapter, SafeViewPager viewPager) {
        // Both browser names call reportCurrentPageBrowser.
        reportCurrentPageBrowser(adapter, viewPager);
    }

    public static void reportCurrentPageBrowse(ListFragmentPagerAdapter adapter, SafeViewPager viewPager) {
        reportCurrentPageBrowser(adapter, viewPager);
    }

    public static void reportPageSwitch(ListFragmentPagerAdapter adapter, SafeViewPager viewPager) {
        reportCurrentPageSwitch(adapter, viewPager);
    }

    /**
     * reportTabClick and reportTabNavigationClick send the same tab-navigation click.
     */
    public static void reportTabClick(ListFragmentPagerAdapter adapter, SafeViewPager viewPager, TrackRecord record, String button_name) {
        trackTabNavigationClick(adapter, viewPager, record, button_name);
    }

    public static void reportTabNavigationClick(ListFragmentPagerAdapter adapter, SafeViewPager viewPager, TrackRecord record, String button_name) {
        trackTabNavigationClick(adapter, viewPager, record, button_name);
    }

    /**
     * The same for tab pages kept as a list of fragments.
     */
    public static void reportListPageLeaveAll(List<Fragment> fragments, SafeViewPager viewPager) {
        // reportListPageLeaveAll and onListPageSelected both run reportTabFragmentLeave.
        reportTabFragmentLeave(fragments, viewPager);
    }

    public static void onListPageSelected(List<Fragment> fragments, SafeViewPager viewPager) {
        reportTabFragmentLeave(fragments, viewPager);
    }

    /**
     * stopListTabLeave stops only the fragments that are not showing.
     */
    public static void stopListTabLeave(List<Fragment> fragments, SafeViewPager viewPager) {
        stopTabFragmentLeave(fragments, viewPager);
    }

    /**
     * reportListPageLeave starts the showing fragment's record, while reportListCurrentLeave below
     * makes it report instead.
     */
    public static void reportListPageLeave(List<Fragment> fragments, SafeViewPager viewPager) {
        reportCurrentFragmentLeave(fragments, viewPager);
    }

    public static void reportListCurrentLeave(List<Fragment> fragments, SafeViewPager viewPager) {
        reportCurrentFragmentLeaveReport(fragments, viewPager);
    }

    /**
     * reportListPageBrowser and reportListPageSwitch reach only the showing fragment, after the
     * index range test.
     */
    public static void reportListPageBrowser(List<Fragment> fragments, SafeViewPager viewPager) {
        reportCurrentFragmentBrowser(fragments, viewPager);
    }

    public static void reportListPageSwitch(List<Fragment> fragments, SafeViewPager viewPager) {
        reportCurrentFragmentSwitch(fragments, viewPager);
    }
}
