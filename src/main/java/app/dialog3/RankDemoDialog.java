/*
 * Shows a single example image at full screen width and closes on a tap on the image or outside
 * it. It reports nothing to a listener.
 */
package app.dialog3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;

import app.remind.BaseDialog;

/**
 * Shows the example screenshot of the power-rank entry at full width; a tap anywhere closes it.
 */
public final class RankDemoDialog extends BaseDialog<RankDemoDialog, Object> {
    public ImageView demoView;

    public RankDemoDialog(FragmentActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_rank_demo);
        demoView = findViewById(R.id.iv_demo);
        demoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setCanceledOnTouchOutside(true);
        // Only the width is forced to match the screen; the height wraps the image.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
