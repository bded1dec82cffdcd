package com.cymerio.bbs.utils;

import android.app.Activity;
import android.net.Uri;

import app.uri.UriParamUtils;
import app.text.StringUtils;
import app.thread.dialog.ThreadType;
import app.tracking.PageRoute;

/**
 * 从第三方 iqoo:// 跳转，解析是否带 来源标识
 */
public final class IqooEntranceSourceHandler implements DeepLinkRouter.RouteHandler {

    public final PageRoute entrance;
    public final Uri uri;

    public IqooEntranceSourceHandler(final Uri uri) {
        this.entrance = PageRoute.PAGE_IQOO_ENTRANCE;
        this.uri = uri;
    }

    @Override
    public boolean tryCustomPage(final Activity activity, final String pageType) {
        if (StringUtils.equalsNullSafe("publish_normal", pageType)) {
            // Both flags default to true when absent. default_mini set to true selects the mini
            // sub-thread type and false selects the normal type.
            final boolean minThreads = UriParamUtils.getBoolParam(uri, "default_mini", true);
            final boolean justTreadModes = UriParamUtils.getBoolParam(uri, "just_thread_modes", true);
            final ThreadType threadType = minThreads ? ThreadType.TYPE_NORMAL_SUB_MINI : ThreadType.TYPE_NORMAL;

            // The three ids are read as topic, plate, special but passed in the order special,
            // topic, plate, which matches the call's parameter order.
            final int subTopicId = UriParamUtils.getIntParam(uri, "sub_topic_id");
            final int subPlateId = UriParamUtils.getIntParam(uri, "sub_plate_id");
            final int subSpecialId = UriParamUtils.getIntParam(uri, "sub_special_id");
            PageNavigator.openThreadPublishWithDefaults(
                    activity
                    , threadType
                    , subSpecialId
                    , subTopicId
                    , subPlateId
                    , justTreadModes
                    , UriParamUtils.getBoolParam(uri, "make_sure", false)
                    , getSourceName()
                    , getSourceModule()
            );
            return true;
        }

        if (StringUtils.equalsNullSafe("publish_feedback", pageType)) {
            PageNavigator.openFeedbackPublish(
                    activity
                    , UriParamUtils.getBoolParam(uri, "make_sure", false)
                    , getSourceName()
                    , getSourceModule()
            );
            return true;
        }
        return false;
    }

    @Override
    public boolean tryRouteLocal(final Activity activity, final Uri uri) {
        return false;
    }

    @Override
    public void onUnsupported() {
    }

    @Override
    public void onFallback() {
    }

    @Override
    public String getSourceName() {
        final String sourceName = UriParamUtils.getQueryParam(uri, "source_name", null);
        // An empty source_name counts as absent and falls back to the entrance route's label.
        // getSourceModule does the same with "第三方".
        return StringUtils.isEmptyString(sourceName) ? entrance.label : sourceName;
    }

    @Override
    public String getSourceModule() {
        final String sourceName = UriParamUtils.getQueryParam(uri, "source_module", null);
        return StringUtils.isEmptyString(sourceName) ? "第三方" : sourceName;
    }
}
