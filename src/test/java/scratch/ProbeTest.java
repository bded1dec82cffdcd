package scratch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    static Activity open(Class<? extends Activity> c, Intent i) throws Exception {
        support.ForumServer.start();
        Activity a = Robolectric.buildActivity(c, i).setup().get();
        for (int k = 0; k < 30; k++) { Thread.sleep(100); ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); }
        View root = a.getWindow().getDecorView();
        StringBuilder sb = new StringBuilder();
        texts(root, sb);
        System.out.println("PROBE " + c.getSimpleName() + ": " + sb);
        return a;
    }
    static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
    }
    static Intent in(Class<?> c) { return new Intent(RuntimeEnvironment.getApplication(), c); }

    @Test public void vote() throws Exception { open(com.cymerio.bbs.pages.votes.VoteDetailMainActivity.class, in(com.cymerio.bbs.pages.votes.VoteDetailMainActivity.class).putExtra("type_id", 1)); }
    @Test public void task() throws Exception { open(com.cymerio.bbs.pages.integral.MyTaskActivity.class, in(com.cymerio.bbs.pages.integral.MyTaskActivity.class)); }
    @Test public void consultant() throws Exception { open(com.cymerio.bbs.pages.consultant.ConsultantActivity.class, in(com.cymerio.bbs.pages.consultant.ConsultantActivity.class)); }
    @Test public void univ() throws Exception { open(com.cymerio.bbs.pages.university.form.UniversiteAllianceJoinFormActivity.class, in(com.cymerio.bbs.pages.university.form.UniversiteAllianceJoinFormActivity.class)); }
    @Test public void auction() throws Exception { open(com.cymerio.bbs.pages.auction.AuctionDetailActivity.class, in(com.cymerio.bbs.pages.auction.AuctionDetailActivity.class).putExtra("auctionId", 3)); }
    @Test public void goods() throws Exception { open(com.cymerio.bbs.pages.integral.GoodDetailActivity.class, in(com.cymerio.bbs.pages.integral.GoodDetailActivity.class).putExtra("goods_id", 1)); }
    @Test public void record() throws Exception { open(com.cymerio.bbs.pages.integral.ExchangeRecordActivity.class, in(com.cymerio.bbs.pages.integral.ExchangeRecordActivity.class)); }
}
