/*
 * Defines the click callback for a day of the sign-in calendar and a forwarder that passes clicks
 * to a replaceable target.
 */
package dormedor;

import com.leaf.net.response.beans.TaskProgressData;

/**
 * Click on a day of the sign-in calendar.
 */
public interface CalendarItemCallback {

    void onCalendarItemClick(TaskProgressData item, int position);

    /**
     * Handed to the adapter in place of the page, so clearing target cuts the adapter off from
     * the page once its view is gone; while target is null clicks are dropped.
     */
    final class Agent implements CalendarItemCallback {
        public CalendarItemCallback target;

        @Override
        public void onCalendarItemClick(TaskProgressData item, int position) {
            // Reads target once so clearing it during the call cannot break the null check; item
            // and position are passed on unchanged.
            CalendarItemCallback callback = target;
            if (callback == null) {
                return;
            }
            callback.onCalendarItemClick(item, position);
        }
    }
}
