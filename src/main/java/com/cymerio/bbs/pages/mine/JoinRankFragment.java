/*
 * Lets the user submit a game ID, a power value, a server choice and an uploaded screenshot, and
 * fills these in from a saved record on the server. initData calls getData to load that record,
 * and initView wires the click listeners and text watchers. The screenshot comes from a dialog
 * that routes through permission agents to either the camera or an image picker.
 * onDealActivityResult and onActivityPermissionResult feed the results back, and uploadImage
 * stores the returned URL in attachment. setCommitStatus runs after each change to a field, the
 * server choice or the attachment, and enables the commit button only when all four values are
 * non-empty; commitUserPower then posts them.
 */
package com.cymerio.bbs.pages.mine;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import app.api.FileUploader;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.click.ClickForwarder.ThrottledClickForwarder;
import app.click.ClickForwarder.ThrottledClickListener;
import dialog.DialogLifecycleListener;
import app.dialog3.RankDemoDialog;
import app.dialog3.SelectPicsDialog;
import density.DensityUtils;
import app.http.HttpResult;
import ui.selector.UploadRequest;
import com.cymerio.bbs.live_photo.v1.PermissionHelper;
import com.cymerio.bbs.live_photo.v1.PermissionHelper.PermissionAgent;
import com.cymerio.bbs.live_photo.v1.PermissionHelper.PermissionResult;
import permission.SdkVersionUtils;
import permission.PermissionRationaleHandler;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import common.CommonUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import toast.ToastUtils;
import app.ui.ViewUtils;
import app.upload.media.ImageUploadItem;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UriResolver;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.HonorOfKings;
import com.leaf.net.response.beans.UploadResult;
import com.leaf.net.response.beans.base.ResponsBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JoinRankFragment extends IQOOBaseFragment<Object> {
    private ImageView iv_screen;
    private TextView tv_commit;
    private View progress;
    /**
     * Defaults to "1", which agrees with tv_wx being highlighted in initView; setSelect writes "2"
     * for QQ and "1" for WX.
     */
    private String kingService = "1";
    private String kingId;
    private String kingPower;
    /**
     * URL of the screenshot, set by a successful upload or by getData; whether it is empty decides
     * if iv_screen is clickable or the re-upload option is shown.
     */
    private String attachment;
    private ImageView iv_demo;
    private ImageView iv_to_teach;
    private TextView tv_wx;
    private TextView tv_re_upload;
    private TextView tv_qq;
    private EditText et_honor_id;
    private EditText et_honor_power;
    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_new_join_rank;
    }

    @Override
    public void initData() {
        getData();
    }

    @Override
    public void initView(View view) {
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());

        tv_re_upload = (TextView) $(R.id.tv_re_upload);
        tv_wx = (TextView) $(R.id.tv_wx);
        tv_qq = (TextView) $(R.id.tv_qq);
        et_honor_id = (EditText) $(R.id.et_honor_id);
        et_honor_power = (EditText) $(R.id.et_honor_power);
        iv_screen = (ImageView) $(R.id.iv_screen);
        tv_commit = (TextView) $(R.id.tv_commit);
        progress = $(R.id.progress);
        iv_demo = (ImageView) $(R.id.iv_demo);
        iv_to_teach = (ImageView) $(R.id.iv_to_teach);
        // WX starts highlighted to match the default kingService, but setSelect is not called
        // here, so the commit button state is only worked out on a later change.
        tv_wx.setSelected(true);
        // These five views share clickAgent, whose single throttled listener dispatches on which
        // view was clicked.
        iv_demo.setOnClickListener(clickAgent);
        iv_to_teach.setOnClickListener(clickAgent);
        tv_re_upload.setOnClickListener(clickAgent);
        iv_screen.setOnClickListener(clickAgent);
        tv_commit.setOnClickListener(clickAgent);
        tv_wx.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                setSelect(1);

            }
        });
        tv_qq.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                setSelect(0);
            }
        });
        // Both watchers re-check the commit button on each text change; setCommitStatus reads both
        // fields itself, so the callback arguments are not needed.
        et_honor_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setCommitStatus();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        et_honor_power.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                setCommitStatus();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
    /**
     * Output file for the camera, created in the write-permission agent's onGranted and read back
     * by the 11005 branch of onDealActivityResult; it is replaced on each camera launch and is
     * null if creation fails.
     */
    private File mCameraOutfile;

    /**
     * First step of the camera flow, under request code 12021; once granted it chains into the
     * write-permission check instead of opening the camera, so a photo needs both grants in that
     * order.
     */
    private final PermissionAgent mCammeraCallbackAgent = new PermissionAgent<>();

    {
        mCammeraCallbackAgent.rationaleHandler = new PermissionRationaleHandler() {

                @Override
                public int getRequestCode() {
                    return 12021;
                }

                @Override
                public int getTipResId() {
                    return R.string.msg_of_cammera_permission_for_take_photo;
                }

                @Override
                public void requestPermissions(String... permissions) {
                    PermissionHelper.requestPermissions(getLauncherHelper(), 12021, permissions);
                }

                @Override
                public void onDenied() {
                    // do nothing
                }

                @Override
                public void onGranted() {
                    // Passing true lets the second check show its rationale, just as a check
                    // started from the picture dialog does.
                    toOpenCameraByCheckWritePermission(true);
                }
            };
    }

    /**
     * Second step of the camera flow, under request code 12022; once granted it creates the output
     * file and opens the camera with it.
     */
    private final PermissionAgent mCammeraWriteCallbackAgent = new PermissionAgent<>();

    {
        mCammeraWriteCallbackAgent.rationaleHandler = new PermissionRationaleHandler() {

                @Override
                public int getRequestCode() {
                    return 12022;
                }

                @Override
                public int getTipResId() {
                    return R.string.msg_of_storage_permission_for_read_photo;
                }

                @Override
                public void requestPermissions(String... permissions) {
                    PermissionHelper.requestPermissions(getLauncherHelper(), 12022, permissions);
                }

                @Override
                public void onDenied() {
                    // do nothing
                }

                @Override
                public void onGranted() {
                    mCameraOutfile = CommonUtils.createCameraFile();
                    // Without a file the camera is not opened and mCameraOutfile stays null, so
                    // the 11005 branch will not upload anything.
                    if (mCameraOutfile == null) {
                        return;
                    }
                    PageNavigator.openCameraCapture(getActivity(), mCameraOutfile);
                }
            };
    }
    /**
     * Copies both text fields into kingId and kingPower, then enables tv_commit only if
     * checkDataNoToast accepts all four values. For example, an ID and power typed in with no
     * screenshot uploaded leaves the button disabled. While the button shows the under-review
     * label set by getData, it returns first, so edits never re-enable it.
     */
    private void setCommitStatus(){
        if(tv_commit.getText().toString().equals("审核中")){
            return;
        }
         kingId = et_honor_id.getText().toString();
         kingPower = et_honor_power.getText().toString();

        if(checkDataNoToast(kingService,kingId,kingPower,attachment)){
            tv_commit.setEnabled(true);
        }else
        {
            tv_commit.setEnabled(false);
        }


    }
    /**
     * Same checks in the same order as checkData, but without toasts, so it can run on every
     * keystroke; a value fails when StringUtils.isEmptyString reports it empty.
     */
    private  boolean checkDataNoToast(String kingService,String kingId,String kingPower,String attachment){
        if(StringUtils.isEmptyString(kingService)){
            return false;
        }else if(StringUtils.isEmptyString(kingId)){
            return false;
        }else if(StringUtils.isEmptyString(kingPower)){
            return false;
        } else if(StringUtils.isEmptyString(attachment)){
            return false;
        }  else{
            return true;
        }
    }
 /**
  * Checks run in order and only the first missing value is toasted, so a form with neither an ID
  * nor a screenshot asks only for the ID.
  */
 private  boolean checkData(String kingService,String kingId,String kingPower,String attachment){
     if(StringUtils.isEmptyString(kingService)){
         ToastUtils.show("请选择王者荣耀区");
         return false;
     }else if(StringUtils.isEmptyString(kingId)){
         ToastUtils.show("请输入王者荣耀ID");
         return false;
     }else if(StringUtils.isEmptyString(kingPower)){
         ToastUtils.show("请输入王者荣耀战力值");
         return false;
     } else if(StringUtils.isEmptyString(attachment)){
         ToastUtils.show("请上传王者荣耀战力值截图");
         return false;
     }  else{
         return true;
     }
 }
    /**
     * Handles the picker (11001) and camera (11005) results, and for the three permission request
     * codes re-runs the matching check with withRationale false. Every listed case, including the
     * null-data break, returns true; other codes go to the base class.
     */
    @Override
	public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 11001:{
				if (resultCode == Activity.RESULT_OK) {
					if (data == null) {
						break;
					}
					// A multi-select result arrives as ClipData. The loop skips items with no URI
					// or an empty path, and uploads only the first item that UriResolver resolves
					// before returning.
					ClipData clipData = data.getClipData();
					if (clipData != null) {
						List<ImageUploadItem> uploadMediaItemList = new ArrayList<>();
						for (int i = 0; i < clipData.getItemCount(); ++i) {
							Uri uri = clipData.getItemAt(i).getUri();
							if (uri == null || StringUtils.isEmptyString(uri.getPath())) {
								continue;
							}

							UploadRequest model = UriResolver.resolve(uri);
							if (model != null) {
								ImageUploadItem imageUploadItem = new ImageUploadItem(model.path);
								uploadMediaItemList.add(imageUploadItem);
								uploadImage(imageUploadItem);
								return true;
							}
						}
					} else {
						// Single-selection path. When the URI or its path is empty, a failure
						// toast is shown and SpManager's saveCameraAbility is called instead of
						// uploading.
						Uri uri = data.getData();
						if (uri != null && !StringUtils.isEmptyString(uri.getPath())) {
							UploadRequest model = UriResolver.resolve(uri);
							if (model != null) {
								List<ImageUploadItem> uploadMediaItemList = new ArrayList<>();
								ImageUploadItem imageUploadItem = new ImageUploadItem(model.path);
								uploadImage(imageUploadItem);
							}
						} else {
							ToastUtils.show(R.string.msg_toast_picture_selector_failed_remind);
							SpManager.getSystemSettings().saveCameraAbility();
						}
					}
				}
				return true;
			}
			case 11005:{
				// Skipped if the capture was cancelled or no output file was made. The
				// media-scanner broadcast registers the new photo with the system media store
				// before its path is uploaded.
				if (resultCode == Activity.RESULT_OK && mCameraOutfile != null) {
					Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri contentUri = Uri.fromFile(mCameraOutfile);
					scanIntent.setData(contentUri);
					getActivity().sendBroadcast(scanIntent);

					String path = mCameraOutfile.getPath();
					ImageUploadItem imageUploadItem = new ImageUploadItem(path);
					uploadImage(imageUploadItem);
				}
				return true;
			}
			// These codes equal the agents' own request codes, so the result re-runs that agent's
			// check without a rationale.
			case 12002:{
				openPicSelectorByCheckPermission(false);
				return true;
			}
			case 12021:{
				toOpenCameraByCheckPermission(false);
				return true;
			}
			case 12022:{
				toOpenCameraByCheckWritePermission(false);
				return true;
			}
			default:{
				return super.onDealActivityResult(requestCode, resultCode, data);
			}
		}
		return true;
	}

    /**
     * Uses the same request codes as onDealActivityResult, re-running the matching check with
     * withRationale false once the base class has processed the result.
     */
    @Override
    public void onActivityPermissionResult(PermissionResult res, Map<String, Boolean> result) {
        super.onActivityPermissionResult(res, result);
        switch (res.requestCode) {
            case 12002: {
                openPicSelectorByCheckPermission(false);
                break;
            }
            case 12021: {
                toOpenCameraByCheckPermission(false);
                break;
            }
            case 12022: {
                toOpenCameraByCheckWritePermission(false);
                break;
            }
        }
    }

	/**
	 * Storage agent for the image picker, under request code 12002; once granted it opens the
	 * picker with request code 11001, whose result the 11001 branch uploads.
	 */
	private final PermissionAgent mPicStorageCallbackAgent = new PermissionAgent<>();

	{
		mPicStorageCallbackAgent.rationaleHandler = new PermissionRationaleHandler() {

				@Override
				public int getRequestCode() {
					return 12002;
				}

				@Override
				public int getTipResId() {
					return R.string.msg_of_storage_permission_for_read_photo;
				}

				@Override
				public void requestPermissions(String... permissions) {
					PermissionHelper.requestPermissions(getLauncherHelper(), 12002, permissions);
				}

				@Override
				public void onDenied() {
					// do nothing
				}

				@Override
				public void onGranted() {
					PageNavigator.openImagePicker(getActivity(), 1, 11001);
				}
			};
	}
    /**
     * withRationale is true when started from the picture dialog and false when re-checked from a
     * result callback.
     */
    public void openPicSelectorByCheckPermission(boolean withRationale) {
        PermissionAgent agent = mPicStorageCallbackAgent;
        // On Android 13 and above the agent runs directly. Below that, the WRITE_EXTERNAL_STORAGE
        // code is passed to checkAndRequest.
        if (SdkVersionUtils.isAndroid13OrAbove()) {
            agent.execute();
        } else {
            int req = PermissionHelper.getPermissionCode(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            PermissionHelper.checkAndRequest(getActivity(), withRationale, agent, req);
        }
    }
    /**
     * The agent carries request code 12021, which the rationale request and the result callbacks
     * use; the 3 is handed to PermissionHelper as it is.
     */
    private void toOpenCameraByCheckPermission(boolean withRationale) {
        PermissionAgent agent = mCammeraCallbackAgent;
        PermissionHelper.checkAndRequest(getActivity(), withRationale, agent, 3);
    }

    /**
     * Same pattern as the camera check, with request code 12022 on the agent and 2 passed to
     * checkAndRequest.
     */
    private void toOpenCameraByCheckWritePermission(boolean withRationale) {
        PermissionAgent agent = mCammeraWriteCallbackAgent;
        PermissionHelper.checkAndRequest(getActivity(), withRationale, agent, 2);
    }
    /**
     * The screenshot area and the re-upload text both open the picture-source dialog; the other
     * branches submit the form, show the demo or open a tutorial thread.
     */
    ThrottledClickForwarder clickAgent = new ThrottledClickForwarder(new ThrottledClickListener() {

        @Override
        public void onThrottledClick(View v) {
            if(v == iv_screen||v == tv_re_upload){
                showSelectPicsDlg();
            }else if(v== tv_commit){
                commitUserPower();
            }
            else if(v== iv_demo){
                showBigDemo();
            }
            else if(v== iv_to_teach){
                PageNavigator.openThreadDetailsByTag(getActivity(), 2916614,getTechPageName(),"");
            }

        }
    });
    /**
     * When hosted by a BaseActionActivity, the demo dialog is tied to the activity's lifecycle
     * through DialogLifecycleListener before DialogUtils.showSafely shows it.
     */
    private void showBigDemo(){
        FragmentActivity context =  getActivity();
        RankDemoDialog dialog = new RankDemoDialog(context);
		if (context instanceof BaseActionActivity) {
			BaseActionActivity activity = (BaseActionActivity) context;
			activity.addLifecycleListener(new DialogLifecycleListener(dialog));
		}
		DialogUtils.showSafely(dialog);

    }
    /**
     * Reads both fields afresh, checks them with checkData (which toasts the first missing value),
     * then posts the four values to power.insert. A response code of 0 toasts success, posts event
     * 10014 on the event bus and finishes the page; any other code toasts the server message.
     */
    private void commitUserPower() {
        kingId = et_honor_id.getText().toString();
        kingPower = et_honor_power.getText().toString();
        if(!checkData(kingService,kingId,kingPower,attachment)){
            return;
        }
        String kingService=this.kingService;
        String kingId=this.kingId;
        String kingPower=this.kingPower;
        String attachment=this.attachment;
        ResponseCallback<ResponsBean<JSONObject>> callback = new ResponseCallback<ResponsBean<JSONObject>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<JSONObject>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    ToastUtils.show("提交成功");
                    EventBusAgent.getBus().post(new Event<>(10014));
                    finish();
                } else {
                    ToastUtils.show(ResponseUtils.getMessage(result.value));
                }
            }
        };
        String absoluteUrl = WhiteHostManager.buildUrl("power.insert", null);
		Map<String, String> params = new HashMap<>();
		params.put("kingService", kingService);
		params.put("kingId", kingId);
		params.put("kingPower", kingPower);
		// The attachment URL is sent under powerImage, which getData reads back as powerimage.
		params.put("powerImage", attachment);
		ForumApi.sendPostRequest(this, absoluteUrl, params, false, callback);
    }
    /**
     * Result code 1 starts the camera permission chain and 2 the picker, both with rationale
     * enabled; any other code does nothing.
     */
    private void showSelectPicsDlg() {
		BaseDialog dialog = SelectPicsDialog.create(getActivity(), false,
				new DialogListener.SimpleDialogListener<SelectPicsDialog, Object>() {

					@Override
					public void onResult(BaseDialog t, Object result, int resCode) {
						SelectPicsDialog dlg = (SelectPicsDialog) t;
						switch (resCode) {
                            case 1: {
                                toOpenCameraByCheckPermission(true);
                                break;
                            }
                            case 2: {
                                openPicSelectorByCheckPermission(true);
                                break;
                            }
						}
					}
				});
		DialogUtils.showSafely(dialog);
	}

    /**
     * Shows the progress view and uploads the file at the item's path. A success with a non-empty
     * URL stores it in attachment, shows it at 104 dp, offers re-upload and re-checks the commit
     * button. A success with an empty URL falls through and makes the screenshot area clickable
     * again. A server error toasts the message and runs onFinish by hand.
     */
    private void uploadImage(ImageUploadItem imageUploadItem) {
        ViewUtils.setViewVisibility(progress, View.VISIBLE);
		ResponseCallback<ResponsBean<UploadResult>> callback = new ResponseCallback<ResponsBean<UploadResult>>() {

			@Override
			public void onResponse(HttpResult<ResponsBean<UploadResult>> result) {
                ViewUtils.setViewVisibility(progress, View.GONE);
				if (ResponseUtils.getCode(result.value) == 0) {
					UploadResult uploadResult = ResponseUtils.getData(result.value);
					attachment = uploadResult.url;
                    if(!StringUtils.isEmptyString(attachment)){
                        ImageLoadUtils.loadWithPlaceholder(getContext(),attachment,iv_screen, DensityUtils.dpToPx(104.0F),DensityUtils.dpToPx(104.0F),12);
                        tv_re_upload.setVisibility(View.VISIBLE);
                        iv_screen.setClickable(false);
                        setCommitStatus();
                        return;
                    }
				} else {
					ToastUtils.show(ResponseUtils.getMessage(result.value));
                    onFinish(null,false,false);
                    // A URL from an earlier upload is still in attachment after a failed upload,
                    // so the re-upload option stays instead of the area resetting.
                    if(!StringUtils.isEmptyString(attachment)){
                        tv_re_upload.setVisibility(View.VISIBLE);
                        iv_screen.setClickable(false);
                        return;
                    }

				}
                tv_re_upload.setVisibility(View.GONE);
                iv_screen.setClickable(true);



			}

			@Override
			public void onFailure() {
                // A failed request runs the same cleanup as a finished one, with no result.
                onFinish(null,false,false);
			}

			@Override
			public void onFinish(HttpResult<ResponsBean<UploadResult>> result, boolean timeout, boolean connectError) {
				super.onFinish(result, timeout, connectError);
                ViewUtils.setViewVisibility(progress, View.GONE);
                if(StringUtils.isEmptyString(attachment)){
                    tv_re_upload.setVisibility(View.GONE);
                    iv_screen.setClickable(true);
                }else
                {
                    tv_re_upload.setVisibility(View.VISIBLE);
                    iv_screen.setClickable(false);
                }
			}
		};
		String path = imageUploadItem.path;
		FileUploader.uploadAttachment(1, 0, callback, imageUploadItem, path);
	}
    /**
     * Loads the current user's record from power.detail and fills the form. An audit status of "0"
     * sets the under-review label and disables the button, which setCommitStatus then leaves
     * alone. setText fires the text watchers before attachment is assigned, so the final setSelect
     * call is the one that re-checks the button with all four values.
     */
    private void getData() {
        int uid = SpManager.getUserSettings().getUserId();
        ResponseCallback<ResponsBean<HonorOfKings>> callback = new ResponseCallback<ResponsBean<HonorOfKings>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<HonorOfKings>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    HonorOfKings data = ResponseUtils.getData(result.value);
                    if(data!=null) {
                        if(StringUtils.equalsNullSafe(data.auditstatus,"0")){
                            tv_commit.setText("审核中");
                            tv_commit.setEnabled(false);
                        }
                        et_honor_id.setText(data.kingid);
                        et_honor_power.setText(data.kingpower);
                        attachment=data.powerimage;
                        if(StringUtils.isEmptyString(attachment)){
                            tv_re_upload.setVisibility(View.GONE);
                            iv_screen.setClickable(true);
                        }else
                        {
                            ImageLoadUtils.loadWithPlaceholder(getContext(),data.powerimage,iv_screen, DensityUtils.dpToPx(104.0F),DensityUtils.dpToPx(104.0F),4);
                            tv_re_upload.setVisibility(View.VISIBLE);
                            iv_screen.setClickable(false);
                        }
                        // A server of "1" selects WX and "2" selects QQ; any other value clears
                        // both highlights, and kingService keeps its earlier value.
                        if(StringUtils.equalsNullSafe(data.kingservice,"1")){
                            setSelect(1);
                        }else if(StringUtils.equalsNullSafe(data.kingservice,"2")){
                            setSelect(0);
                        }else {
                            setSelect(2);
                        }
                    }else {
                        // With no saved record, only the re-upload option is hidden and the fields
                        // keep their initial state.
                        tv_re_upload.setVisibility(View.GONE);
                    }

                }

            }
        };
		Map<String, Object> params = new HashMap<>();
		params.put("userId", uid);
        String absoluteUrl = WhiteHostManager.buildUrl("power.detail", params);
		ForumApi.sendGetRequest(this, absoluteUrl, callback);
    }

    /**
     * Always returns null; the form is filled by getData's callback instead.
     */
    @Override
    public Object dealJsonData(String json) {
        return null;
    }

    public static JoinRankFragment createFragment(int id) {
        JoinRankFragment fragment = new JoinRankFragment();
        FragmentArgs.putArg(id, fragment, "id");
        return fragment;
    }

    /**
     * platform is 0 for QQ ("2") or 1 for WX ("1"). Any other value only clears the highlight. The
     * enabled state is then re-checked in every case.
     */
    public void setSelect(int platform) {
        if(platform==0){
            tv_qq.setSelected(true);
            tv_wx.setSelected(false);
            kingService="2";
        }else if(platform==1){
            tv_qq.setSelected(false);
            tv_wx.setSelected(true);
            kingService="1";
        }else {
            tv_wx.setSelected(false);
            tv_qq.setSelected(false);
        }
        setCommitStatus();

    }

}
