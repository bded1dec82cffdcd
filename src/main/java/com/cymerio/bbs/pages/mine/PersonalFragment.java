/*
 * Shows and edits the signed-in user's profile. initData and later resumes fetch the current user
 * through ForumApi.getCurrentUser, and getUserInfo copies the result into the views and into
 * userOfMine. Taps on the profile rows go through one throttled click listener. Depending on the
 * row, it opens another screen, a picker or an edit dialog. Every picked or typed value goes to
 * updateUserInfo, which posts it and then refetches the profile. Avatar changes pass through the
 * permission agents, then through the camera or gallery result in onDealActivityResult, and end in
 * uploadImage; mCameraOutfile carries the capture file from launch to result.
 */
package com.cymerio.bbs.pages.mine;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.gzuliyujiang.wheelpicker.BirthdayPicker;
import com.github.gzuliyujiang.wheelpicker.SexPicker;
import com.github.gzuliyujiang.wheelpicker.entity.GenderEntity;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.pages.MobileAuthActivity;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UiUtils;
import com.cymerio.bbs.utils.UriResolver;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.UploadResult;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lifecycle.ActivityUtils;
import app.api.FileUploader;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import common.CommonUtils;
import app.click.ClickForwarder;
import dialog.DialogLifecycleListener;
import app.dialog3.EditUserInfoDialog;
import app.dialog3.SelectPicsDialog;
import app.http.HttpResult;
import com.cymerio.bbs.live_photo.v1.PermissionHelper;
import permission.SdkVersionUtils;
import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.text.FragmentArgs;
import app.text.IntentUtils;
import app.text.StringUtils;
import toast.ToastUtils;
import app.tracking.PageRoute;
import ui.selector.UploadRequest;
import app.upload.media.ImageUploadItem;
import okhttp3.MultipartBody;
import permission.PermissionRationaleHandler;

public class PersonalFragment extends IQOOBaseFragment<Object> implements OnOptionPickedListener, OnDatePickedListener {

    /**
     * On Android 13 and above the storage check is skipped and the agent's grant callback runs at
     * once. Callers pass true when the user taps a choice in the picture dialog, and false when
     * the check runs again after a result for request code 12002.
     */
    public void openPicSelectorByCheckPermission(boolean request) {
        PermissionHelper.PermissionAgent permissionAgent = this.mPicStorageCallbackAgent;
        if (SdkVersionUtils.isAndroid13OrAbove()) {
            permissionAgent.onPermissionGranted();
        } else {
            PermissionHelper.checkPermission(getActivity(), request, permissionAgent, PermissionHelper.getRequestCode("android.permission.WRITE_EXTERNAL_STORAGE"));
        }
    }

    /**
     * Second step of the camera chain, reached once the camera agent's rationale handler reports a
     * grant; passes its own code 2 to PermissionHelper.
     */
    private void toOpenCameraByCheckWritePermission(boolean request) {
        PermissionHelper.PermissionAgent permissionAgent = this.mCammeraWriteCallbackAgent;
        PermissionHelper.checkPermission(getActivity(), request, permissionAgent, 2);
    }

    /**
     * First step of the camera chain, started from the picture dialog with request set to true, or
     * run again with false after a result for 12021.
     */
    private void toOpenCameraByCheckPermission(boolean request) {
        PermissionHelper.PermissionAgent permissionAgent = this.mCammeraCallbackAgent;
        PermissionHelper.checkPermission(getActivity(), request, permissionAgent, 3);
    }

    /**
     * Each agent pairs with one rationale handler built in the constructor; the handler's
     * getRequestCode value is how the matching result finds its way back here.
     */
    private final PermissionHelper.PermissionAgent mCammeraWriteCallbackAgent;
    private final PermissionHelper.PermissionAgent mCammeraCallbackAgent;
    private final PermissionHelper.PermissionAgent mPicStorageCallbackAgent;

    private ViewGroup rl_my_medal;
    private ViewGroup rl_my_address;
    private ImageView iv_user_head;
    private TextView tv_gender;
    private TextView tv_level;
    private TextView tv_mobile_type;
    private TextView tv_nickname;
    private TextView tv_signature;
    private TextView tv_birthday;
    private LinearLayout ll_gender;
    private LinearLayout ll_birthday;
    private LinearLayout ll_level;
    private LinearLayout ll_head;
    private LinearLayout ll_signature;
    private LinearLayout ll_my_title;
    private LinearLayout ll_mobile_auth;
    private LinearLayout ll_my_kuke;
    private ViewGroup rl_nickname;
    private TextView tv_no_auth;
    private TextView tv_user_group;
    private TextView tv_no_title;
    private TextView tv_user_king_qower;
    private LinearLayout ll_honor_of_kings;

    private String birthday;
    private String nickname;
    private String signature;
    private String gender;
    /**
     * Set just before the camera opens and read again when result 11005 arrives; it stays null if
     * the file could not be created.
     */
    private File mCameraOutfile;

    /**
     * The three agents are built here so they can be final fields; each handler closes over this
     * fragment to reach getLauncherHelper and the next step.
     */
    public PersonalFragment() {
        PermissionHelper.PermissionAgent cameraAgent = new PermissionHelper.PermissionAgent<>();
        cameraAgent.rationaleHandler = new PermissionRationaleHandler() {
            @Override
            public void onPermissionGranted() {
                PersonalFragment.this.toOpenCameraByCheckWritePermission(true);
            }

            @Override
            public void onPermissionDenied() {
            }

            @Override
            public void requestPermissions(String... strArr) {
                PermissionHelper.requestPermissions(PersonalFragment.this.getLauncherHelper(), getRequestCode(), strArr);
            }

            @Override
            public int getRequestCode() {
                // Matched in onActivityPermissionResult and onDealActivityResult, which run the
                // camera check again with request set to false.
                return 12021;
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_cammera_permission_for_take_photo;
            }
        };
        this.mCammeraCallbackAgent = cameraAgent;
        PermissionHelper.PermissionAgent cameraWriteAgent = new PermissionHelper.PermissionAgent<>();
        cameraWriteAgent.rationaleHandler = new PermissionRationaleHandler() {
            @Override
            public void onPermissionGranted() {
                // When no file can be created the chain stops here without any message, and
                // mCameraOutfile stays null, so a later 11005 result does nothing.
                PersonalFragment.this.mCameraOutfile = CommonUtils.createCameraFile();
                if (PersonalFragment.this.mCameraOutfile == null) {
                    return;
                }
                PageNavigator.openCameraCapture(PersonalFragment.this.getActivity(), PersonalFragment.this.mCameraOutfile);
            }

            @Override
            public void onPermissionDenied() {
            }

            @Override
            public void requestPermissions(String... strArr) {
                PermissionHelper.requestPermissions(PersonalFragment.this.getLauncherHelper(), getRequestCode(), strArr);
            }

            @Override
            public int getRequestCode() {
                return 12022;
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_storage_permission_for_read_photo;
            }
        };
        this.mCammeraWriteCallbackAgent = cameraWriteAgent;
        PermissionHelper.PermissionAgent picStorageAgent = new PermissionHelper.PermissionAgent<>();
        picStorageAgent.rationaleHandler = new PermissionRationaleHandler() {
            @Override
            public void onPermissionGranted() {
                // Asks for one image; the choice comes back to onDealActivityResult under code
                // 11001.
                PageNavigator.openImagePicker(PersonalFragment.this.getActivity(), 1, 11001);
            }

            @Override
            public void onPermissionDenied() {
            }

            @Override
            public void requestPermissions(String... strArr) {
                PermissionHelper.requestPermissions(PersonalFragment.this.getLauncherHelper(), getRequestCode(), strArr);
            }

            @Override
            public int getRequestCode() {
                // Routed back to openPicSelectorByCheckPermission(false) by both result handlers.
                return 12002;
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_storage_permission_for_read_photo;
            }
        };
        this.mPicStorageCallbackAgent = picStorageAgent;
    }

    @Override
    public void onActivityPermissionResult(PermissionHelper.PermissionResult permissionResult, Map<String, Boolean> map) {
        super.onActivityPermissionResult(permissionResult, map);
        int requestCode = permissionResult.requestCode;
        if (requestCode != 12002) {
            if (requestCode != 12021) {
                if (requestCode == 12022) {
                    toOpenCameraByCheckWritePermission(false);
                    return;
                }
                return;
            }
            toOpenCameraByCheckPermission(false);
            return;
        }
        openPicSelectorByCheckPermission(false);
    }

    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 11001) {
            if (requestCode != 11005) {
                if (requestCode != 12002) {
                    if (requestCode != 12021) {
                        if (requestCode != 12022) {
                            return super.onDealActivityResult(requestCode, resultCode, intent);
                        }
                        toOpenCameraByCheckWritePermission(false);
                        return true;
                    }
                    toOpenCameraByCheckPermission(false);
                    return true;
                }
                openPicSelectorByCheckPermission(false);
                return true;
            } else if (resultCode != Activity.RESULT_OK || this.mCameraOutfile == null) {
                return true;
            } else {
                // The media scanner broadcast is sent before the upload so the new photo can show
                // up in the device gallery.
                Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                scanIntent.setData(Uri.fromFile(this.mCameraOutfile));
                getActivity().sendBroadcast(scanIntent);
                uploadImage(new ImageUploadItem(this.mCameraOutfile.getPath()));
                return true;
            }
        } else if (resultCode != Activity.RESULT_OK) {
            return true;
        } else {
            // A successful pick that carries no intent is still consumed, and nothing is uploaded.
            if (intent == null) {
                return true;
            }
            // With ClipData, the loop uploads only the first item whose URI has a non-empty path
            // and resolves, then returns; later items are never looked at.
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                List arrayList = new ArrayList();
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    if (!(uri == null || StringUtils.isEmptyString(uri.getPath()))) {
                        UploadRequest resolve = UriResolver.resolve(uri);
                        if (resolve != null) {
                            ImageUploadItem imageUploadItem = new ImageUploadItem(resolve.path);
                            arrayList.add(imageUploadItem);
                            uploadImage(imageUploadItem);
                            return true;
                        }
                    }
                }
            } else {
                Uri data = intent.getData();
                // A single result with no usable path shows a failure toast and resets the stored
                // system settings.
                if (data == null || StringUtils.isEmptyString(data.getPath())) {
                    ToastUtils.showRes(R.string.msg_toast_picture_selector_failed_remind);
                    SpManager.getSystemSettings().reset();
                } else {
                    UploadRequest resolve = UriResolver.resolve(data);
                    // If the URI cannot be resolved to a path, nothing is uploaded and no message
                    // is shown.
                    if (resolve != null) {
                        uploadImage(new ImageUploadItem(resolve.path));
                    }
                }
            }
            return true;
        }
    }

    /**
     * Shows a progress dialog, then sends the image as a multipart form. Every outcome in the
     * callback dismisses the dialog: a success does it directly, and a non-zero code or an error
     * goes through onFailure.
     */
    private void uploadImage(ImageUploadItem imageUploadItem) {
        showProgressDialog();
        String str = imageUploadItem.path;
        ResponseCallback callback = new ResponseCallback<ResponsBean<UploadResult>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<UploadResult>> result) {
                PersonalFragment.this.dismissProgressDialog();
                // Code 0 means success; the avatar view is then loaded from the avatarUrl that the
                // server returns, not from the local file.
                if (ResponseUtils.getCode((ResponsBean) result.value) == 0) {
                    UploadResult uploadResult = (UploadResult) ResponseUtils.getData((ResponsBean) result.value);
                    UiUtils.loadAvatar(PersonalFragment.this.getContext(), uploadResult.avatarUrl, iv_user_head);
                    return;
                }
                // A non-zero code is handled the same way as a network failure, with a null
                // result.
                onFailure((HttpResult) null, false, false);
            }

            @Override
            public void onError() {
                onFailure((HttpResult) null, false, false);
            }

            @Override
            public void onFailure(HttpResult<ResponsBean<UploadResult>> httpResult, boolean timeout, boolean connectError) {
                super.onFailure(httpResult, timeout, connectError);
                PersonalFragment.this.dismissProgressDialog();
            }
        };
        // A missing path or file fails right away through the same callback, so the progress
        // dialog is dismissed and no request is sent.
        if (StringUtils.isEmptyString(str) || !FileUploader.fileExists(str)) {
            callback.onFailure((HttpResult) null, false, false);
            return;
        }
        String buildUrl = WhiteHostManager.buildUrl("users/avatar", null);
        FileUploader.FileRequestBody fileRequestBody = new FileUploader.FileRequestBody(str);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // The form field is named "avatar", and the part's file name is taken from the local path.
        builder.addFormDataPart("avatar", FileUploader.getFileName(str), fileRequestBody);
        ForumApi.sendTypedRequest(imageUploadItem, buildUrl, builder.build(), (ResponseCallback) callback);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    public Object dealJsonData(String str) {
        return null;
    }

    @Override
    public void initView(View rootView) {
        ((androidx.appcompat.widget.Toolbar) $(R.id.toolbar)).setNavigationOnClickListener(getActionBarClick());
        this.rl_my_medal = (ViewGroup) $(R.id.rl_my_medal);
        this.rl_my_address = (ViewGroup) $(R.id.rl_my_address);
        this.ll_mobile_auth = (LinearLayout) $(R.id.ll_mobile_auth);
        this.iv_user_head = (ImageView) $(R.id.iv_user_head);
        this.tv_gender = (TextView) $(R.id.tv_gender);
        this.tv_level = (TextView) $(R.id.tv_level);
        this.tv_mobile_type = (TextView) $(R.id.tv_mobile_type);
        this.tv_nickname = (TextView) $(R.id.tv_nickname);
        this.tv_signature = (TextView) $(R.id.tv_signature);
        this.tv_birthday = (TextView) $(R.id.tv_birthday);
        this.ll_gender = (LinearLayout) $(R.id.ll_gender);
        this.ll_birthday = (LinearLayout) $(R.id.ll_birthday);
        this.ll_level = (LinearLayout) $(R.id.ll_level);
        this.ll_head = (LinearLayout) $(R.id.ll_head);
        this.rl_nickname = (ViewGroup) $(R.id.rl_nickname);
        this.ll_signature = (LinearLayout) $(R.id.ll_signature);
        this.ll_my_title = (LinearLayout) $(R.id.ll_my_title);
        this.ll_my_kuke = (LinearLayout) $(R.id.ll_my_kuke);
        this.tv_no_auth = (TextView) $(R.id.tv_no_auth);
        this.tv_user_group = (TextView) $(R.id.tv_user_group);
        this.tv_no_title = (TextView) $(R.id.tv_no_title);
        this.tv_user_king_qower = (TextView) $(R.id.tv_user_king_qower);
        this.ll_honor_of_kings = (LinearLayout) $(R.id.ll_honor_of_kings);
        this.ll_honor_of_kings.setOnClickListener(clickAgent);
        this.ll_birthday.setOnClickListener(clickAgent);
        this.ll_gender.setOnClickListener(clickAgent);
        this.rl_my_address.setOnClickListener(clickAgent);
        this.ll_mobile_auth.setOnClickListener(clickAgent);
        this.ll_level.setOnClickListener(clickAgent);
        this.ll_head.setOnClickListener(clickAgent);
        this.rl_my_medal.setOnClickListener(clickAgent);
        this.ll_signature.setOnClickListener(clickAgent);
        this.rl_nickname.setOnClickListener(clickAgent);
        this.ll_my_title.setOnClickListener(clickAgent);
        this.ll_my_kuke.setOnClickListener(clickAgent);
    }

    /**
     * The first onResume only sets this flag, and each later resume refetches the profile; the
     * first load comes from initData.
     */
    private boolean firstRequested = false;
    /**
     * Stays null until a fetch succeeds, so the level, medal and signature taps do nothing before
     * then.
     */
    private UserOfMine userOfMine;

    /**
     * Created when the fragment is constructed, so it already exists when initView attaches it.
     * Each branch compares the tapped view with a bound field.
     */
    ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (v == rl_my_address) {
                PageNavigator.openReceiveAddressEdit(v.getContext(), "", "", getTechPageName(), "");
            } else if (v == ll_my_kuke) {
                FragmentActivity activity = getActivity();
                // The id card lookup uses the user id from stored settings, not from userOfMine,
                // so it works before the profile has loaded.
                ForumApi.getIdCardDetail(SpManager.getUserSettings().getUserId(), new UploadCardCallback(PersonalFragment.this), activity);
            } else if (v == ll_mobile_auth) {
                MobileAuthActivity.start(v.getContext());
            } else if (v == ll_gender) {
                onSelectGender();
            } else if (v == ll_birthday) {
                onSelectBirthday();
            } else if (v == ll_honor_of_kings) {
                FragmentActivity activity = getActivity();
                // Guards against starting an activity from a finished host.
                if (!ActivityUtils.isFinished(activity)) {
                    IntentUtils.startIntent(activity, new Intent(activity,
                            HonorOfKingsRankActivity.class));
                }
            } else if (v == ll_level) {
                if (userOfMine == null) return;
                MyLevelActivity.launch(userOfMine.getScore(), getContext(), getTechPageName());
            } else if (v == ll_head) {
                showSelectPicsDlg();
            } else if (v == rl_my_medal) {
                // An id of 0 is treated as not loaded yet, the same as a null profile.
                if (userOfMine == null || userOfMine.getId() == 0) return;
                PageNavigator.openMyMedal(userOfMine.getId(), 0, getActivity(),
                        getTechPageName(), "");
            } else if (v == rl_nickname) {
                // The nickname dialog always opens empty, while the signature dialog below is
                // prefilled with the current signature.
                showEditDlg(1, "");
            } else if (v == ll_signature) {
                if (userOfMine == null) return;
                showEditDlg(2, userOfMine.getSignature());
            } else if (v == ll_my_title) {
                Intent intent = new Intent(
                        getContext(),
                        MyTitleActivity.class
                );
                startActivity(intent);
            }
        }
    });

    /**
     * These type values choose both the dialog's hint and title and which argument of
     * updateUserInfo receives the text.
     */
    public static final int EDIT_NICKNAME = 1;
    public static final int EDIT_SIGNATURE = 2;
    /**
     * Holds the most recent edit dialog; the OK listener reads the text from this field, not from
     * its own argument.
     */
    private EditUserInfoDialog dialog;

    /**
     * Builds an edit dialog for either the nickname or the signature, ties it to the host
     * activity's lifecycle when possible, and shows it.
     */
    private void showEditDlg(int type, String text) {
        FragmentActivity activity = getActivity();
        DialogListener.SimpleDialogListener<EditUserInfoDialog, Object> listener = new DialogListener.SimpleDialogListener<EditUserInfoDialog, Object>() {
            @Override
            public void onOkClick(BaseDialog dialog) {
                DialogUtils.dismissSafely(
                        (EditUserInfoDialog) dialog
                );

                String name = PersonalFragment.this.dialog.contentEdit.getText().toString();
                // Empty input shows a toast and sends nothing.
                if (StringUtils.isEmptyString(name)) {
                    ToastUtils.show("请输入内容");
                    return;
                }

                // The nickname goes in the third argument and the signature in the fourth; the
                // other arguments stay empty so updateUserInfo leaves those fields out.
                if (type == EDIT_NICKNAME) {
                    updateUserInfo(
                            "",
                            "",
                            name,
                            ""
                    );
                } else {
                    updateUserInfo(
                            "",
                            "",
                            "",
                            name
                    );
                }
            }
        };
        EditUserInfoDialog userInfoDialog = new EditUserInfoDialog(activity);
        userInfoDialog.listener = listener;
        // The listener is registered only when the host is a BaseActionActivity; other hosts get
        // no lifecycle tie-in for the dialog.
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(
                    new DialogLifecycleListener(userInfoDialog)
            );
        }

        // Stored before the dialog is shown, so the OK listener always finds the dialog it belongs
        // to.
        dialog = userInfoDialog;

        if (type == EDIT_NICKNAME) {
            userInfoDialog.contentEdit.setHint("请输入12个字以内的昵称");
            userInfoDialog.titleView.setText("社区名称");
        } else {
            userInfoDialog.contentEdit.setHint("请输入个性签名");
            userInfoDialog.titleView.setText("个人简介");
            if (!StringUtils.isEmptyString(text))
                userInfoDialog.contentEdit.setText(text);
        }

        DialogUtils.showSafely(dialog);
    }

    private void showSelectPicsDlg() {
        // 显示对话框
        DialogUtils.showSafely(app.dialog3.SelectPicsDialog.create(
                getActivity(),
                false,
                new app.remind.DialogListener.SimpleDialogListener<SelectPicsDialog, Object>() {
                    @Override
                    public void onResult(BaseDialog s, Object arg, int listenerType) {
                        // 处理结果：1 拍照，2 相册
                        switch (listenerType) {
                            case 1:
                                toOpenCameraByCheckPermission(true);
                                break;
                            case 2:
                                openPicSelectorByCheckPermission(true);
                                break;
                        }
                    }
                }));
    }

    /**
     * Always sends userId and adds only the fields that are not empty. For example,
     * updateUserInfo("1", "", "", "") posts {userId, gender: "1"}. A code of 0 shows a success
     * toast and refetches the profile; any other code shows the server's message.
     */
    private void updateUserInfo(String gender, String birthday, String nickname, String sign) {
        ResponseCallback callback =
                new ResponseCallback<ResponsBean<UserOfMine>>() {

                    @Override
                    public void onResponse(HttpResult<ResponsBean<UserOfMine>> result) {
                        if (ResponseUtils.getCode(result.value) == 0) {
                            ToastUtils.show("修改成功");
                            getUserInfo();
                        } else {
                            ToastUtils.show(ResponseUtils.getMessage(result.value));
                        }
                    }
                };

        String requestUrl = WhiteHostManager.privacyProtocolUrl;

        Map<String, Object> params = new HashMap();
        params.put("userId", SpManager.getUserSettings().getUserId());
        if (!StringUtils.isEmptyString(gender)) {
            params.put("gender", gender);
        }
        if (!StringUtils.isEmptyString(gender)) {
            params.put("gender", gender);
        }
        if (!StringUtils.isEmptyString(birthday)) {
            params.put("birthday", birthday);
        }
        if (!StringUtils.isEmptyString(nickname)) {
            params.put("nickname", nickname);
        }
        if (!StringUtils.isEmptyString(sign)) {
            params.put("signature", sign);
        }
        requestUrl = WhiteHostManager.buildUrl("users/update.user", null);
        ForumApi.sendPostRequest(this, requestUrl, params, false, callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first call only sets the flag; later calls refetch so the page shows the latest
        // profile.
        if (firstRequested) {
            getUserInfo();
        }
        firstRequested = true;
    }

    @Override
    public void onOptionPicked(int position, Object item) {
        // Keeps the picked entity's id and sends it as the gender field.
        gender = ((GenderEntity) item).getId();
        updateUserInfo(gender, "", "", "");
    }

    /**
     * Opens a birthday wheel with a preset default date. It turns off reset on linkage, so
     * changing one column does not reset the others, and it reports the chosen date to
     * onDatePicked.
     */
    public void onSelectBirthday() {
        BirthdayPicker picker = new BirthdayPicker(getActivity());

        picker.setDefaultValue(2023, 5, 24);
        picker.setOnDatePickedListener(this);
        picker.getWheelLayout().setResetWhenLinkage(false);
        if (getActivity() instanceof BaseActionActivity) {
            ((BaseActionActivity) getActivity()).addLifecycleListener(new BirthdayPickerLifecycleListener(picker));
        }
        picker.show();
    }

    /**
     * Opens a gender wheel without the secrecy option and with a default selection, and reports
     * the choice to onOptionPicked.
     */
    public void onSelectGender() {
        SexPicker picker = new SexPicker(getActivity());
        ViewGroup.LayoutParams layoutParams = picker.getBodyView().getLayoutParams();
        // Sets the body width to 140 density-independent pixels; at a density of 3.0 that is 420
        // pixels.
        layoutParams.width = (int) (picker.getBodyView().getResources().getDisplayMetrics().density * 140);
        picker.getBodyView().setLayoutParams(layoutParams);
        picker.setIncludeSecrecy(false);
        picker.setDefaultValue("女");
        picker.setOnOptionPickedListener(this);
        picker.getWheelLayout().setOnOptionSelectedListener(new SexOptionSelectedListener(picker));
        if (getActivity() instanceof BaseActionActivity) {
            ((BaseActionActivity) getActivity()).addLifecycleListener(new SexPickerLifecycleListener(picker));
        }
        picker.show();
    }

    @Override
    public void onDatePicked(int year, int month, int day) {
        String time = year + "-" + month + "-" + day;
        birthday = time;

        updateUserInfo("", time, "", "");
    }

    /**
     * Stores the id in the fragment arguments under the key "id".
     */
    public final static PersonalFragment createFragment(int id) {
        PersonalFragment fragment = new PersonalFragment();
        FragmentArgs.putArg(id, fragment, "id");
        return fragment;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_User_Center_Persion_Profile;
    }

    @Override
    public void initData() {
        getUserInfo();
    }

    /**
     * Fetches the current user and fills the page. A non-zero code changes nothing and keeps the
     * previous userOfMine. A null body replaces userOfMine with null, sets the claim label to
     * unclaimed and stops before the other views are touched.
     */
    private void getUserInfo() {
        ForumApi.getCurrentUser(this, new ResponseCallback<ResponsBean<UserOfMine>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<UserOfMine>> result) {
                if (ResponseUtils.getCode(result.value) != 0) {
                    return;
                }
                userOfMine = ResponseUtils.getData(result.value);
                if (userOfMine != null) {
                    // The card counts as claimed when the profile has a non-empty aiAvatarUrl.
                    updateSixthKuke(!StringUtils.isEmptyString(userOfMine.aiAvatarUrl));
                } else {
                    updateSixthKuke(false);
                    return;
                }

                tv_user_king_qower.setText(userOfMine.getUserKingQower());

                String userNickname = userOfMine.getNickname();
                String headImgUrl = userOfMine.getAvatarUrl();
                String group = userOfMine.getTitle();
                String level = userOfMine.getLevel();
                String signature = userOfMine.getSignature();
                // An empty birthday is replaced with a prompt text before it is shown.
                String birthday = StringUtils.isEmptyString(userOfMine.getBirthday()) ? "请设置生日" : userOfMine.getBirthday();
                if (!StringUtils.isEmptyString(signature)) {
                    tv_signature.setText(signature);
                    // A signature that wraps to more than one line is aligned to the start, and a
                    // single line is aligned to the end.
                    if (tv_signature.getLineCount() > 1) {
                        tv_signature.setGravity(Gravity.START);
                    } else {
                        tv_signature.setGravity(Gravity.END);
                    }
                } else {
                    tv_signature.setText("这个人很懒，什么也没有留下");
                }

                tv_birthday.setText(birthday);

                if (StringUtils.isEmptyString(userNickname))
                    tv_nickname.setText("请输入12个字以内的昵称");
                else
                    tv_nickname.setText(userNickname);
                tv_mobile_type.setText(userOfMine.getPhone_model());
                tv_level.setText(level);

                // Gender codes 0, 1 and 2 map to unknown, male and female; any other code leaves
                // the label empty.
                String gender = "";
                if (userOfMine.getGender() == 0) {
                    gender = "未知";
                } else if (userOfMine.getGender() == 1) {
                    gender = "男";
                } else if (userOfMine.getGender() == 2) {
                    gender = "女";
                }
                tv_gender.setText(gender);
                UiUtils.loadAvatar(getContext(), headImgUrl, iv_user_head);

                // When the user has a title it is shown and the no-title label is hidden;
                // otherwise the opposite.
                if (!StringUtils.isEmptyString(group)) {
                    tv_user_group.setText(group);
                    tv_user_group.setVisibility(View.VISIBLE);
                    tv_no_title.setVisibility(View.GONE);
                } else {
                    tv_user_group.setVisibility(View.GONE);
                    tv_no_title.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Only switches the label text between claimed and unclaimed.
     */
    private void updateSixthKuke(boolean claimed) {
        if (claimed) {
            tv_no_auth.setText("已领取");
        } else {
            tv_no_auth.setText("未领取");
        }
    }


}
