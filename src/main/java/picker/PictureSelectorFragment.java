/*
 * Shows no content of its own. On the first initData it launches the image picker. When that
 * picker's result comes back, it copies the result code and data onto the host activity's result
 * and finishes the activity. Results for other request codes go to the base fragment.
 */
package picker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.PageNavigator;

/**
 * The picture picker of SelectorOfPictureActivity: it opens the image picker once and hands the
 * picked picture (or the cancel) back as the activity's result.
 */
public class PictureSelectorFragment extends IQOOBaseFragment<Object> {
    /**
     * Ties the picker launch to its result in onDealActivityResult.
     */
    public static final int RC_PICK_PICTURE = 11001;

    /**
     * Set before launching, so a repeated initData on the same instance does not open a second
     * picker.
     */
    private boolean pickerOpened;

    @Override
    public Object dealJsonData(String jsonString) {
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_empty;
    }

    @Override
    public void initView(View rootView) {
    }

    @Override
    public void initData() {
        if (pickerOpened) {
            return;
        }
        pickerOpened = true;
        PageNavigator.openImagePicker(getActivity(), 1, RC_PICK_PICTURE);
    }

    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_PICTURE) {
            return super.onDealActivityResult(requestCode, resultCode, data);
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Any code other than RESULT_OK is reported as RESULT_CANCELED; the picker's data
            // intent is passed on unchanged either way.
            activity.setResult(resultCode == Activity.RESULT_OK ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
            activity.finish();
        }
        // Returns true even without an activity, marking the result handled.
        return true;
    }
}
