/*
 * Small centered loading box that back press and outside touches cannot dismiss. The constructor
 * fixes the layout and a 110 dp width. show() first shows the dialog and then loads loadingIconRes
 * into the image, so a caller can change the icon resource before any show.
 */
package app.dialog3;

import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import density.DensityUtils;
import target.ImageViewTarget;
import app.remind.BaseDialog;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;

public final class LoadingDialog extends BaseDialog<LoadingDialog, Object> {

    public ImageView loadingImage;
    public TextView remindText;

    public int loadingIconRes = R.mipmap.ic_default_loading;

    public LoadingDialog(FragmentActivity context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_data_loading);

        loadingImage = (ImageView) findViewById(R.id.iv_loading);
        remindText = (TextView) findViewById(R.id.tv_remind);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Replaces the wrap-content width with a fixed 110 dp converted to pixels. The height
        // stays wrap-content.
        attributes.width = DensityUtils.dpToPx(110f);
        getWindow().setAttributes(attributes);
        getWindow().setBackgroundDrawableResource(R.drawable.shape_cornor_8dp_rect_white);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public final void show() {
        super.show();
        // Reads loadingIconRes at each show, after the window is up.
        ImageLoadUtils.loadResource(getContext(), loadingIconRes, new ImageViewTarget(loadingImage));
    }
}
