// Stand-in for the base push receiver (obfuscated od.b_2) of a vendor push SDK that no package registry serves here.
// Written from its one subclass in this tree: a receiver that hands what the push service delivers on to h, a and d.
package od;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives {@link #ACTION} broadcasts: a new push token ({@code type} "token", the token in
 * {@code content}) goes to {@link #h}, a delivered message ("message") to {@link #a}, a click on a
 * push notification ("click") to {@link #d}.
 */
public abstract class b_2 extends BroadcastReceiver {

    public static final String ACTION = "od.push.action.RECEIVE";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_CONTENT = "content";

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        if ("token".equals(type)) {
            h(context, intent.getStringExtra(EXTRA_CONTENT));
        } else if ("message".equals(type)) {
            a();
        } else if ("click".equals(type)) {
            d();
        }
    }

    /** A new push token. */
    public abstract void h(Context context, String token);

    /** A message was delivered. */
    public abstract void a();

    /** A push notification was clicked. */
    public abstract void d();
}
