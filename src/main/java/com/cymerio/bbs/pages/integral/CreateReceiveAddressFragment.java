/*
 * Provides the form for creating or editing a shipping address: name, mobile number, a
 * province/city/county region chosen from a three-wheel picker, and a detail line. Chained
 * getAddressList requests fill the picker's wheels; each level's first entry, or the user's wheel
 * selection, fetches the next level. onAddressPicked stores the chosen names and codes. Submitting
 * validates the fields with checkData, then posts user.address.insert or user.address.update with
 * the stored region ids; on response code 0 it posts event 10004 and closes the page. getAddress
 * and getEditAddress turn the form back into a ReceiveAddressData for the activity's saved state.
 */
package com.cymerio.bbs.pages.integral;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.github.gzuliyujiang.wheelview.widget.WheelView;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.ReceiveAddressData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.click.ClickForwarder;
import app.http.HttpResult;
import app.lifecycle.ActivityCallbacks;
import app.remind.DialogUtils;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import app.tracking.PageRoute;
import toast.ToastUtils;
import bundle.BundleUtils;
import app.net.ResponseCallback;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.contract.OnLinkageSelectedListener;
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;

import java.util.HashMap;
import java.util.List;

public class CreateReceiveAddressFragment extends IQOOBaseFragment<Object> implements OnAddressPickedListener{
  /**
   * Accepts 11-character numbers: a 13x, 14x, 15x (except 154), 17x or listed 18x prefix, then
   * exactly 8 digits. For example, 13812345678 splits into 138 and 12345678 and matches.
   */
  public static final String REGEX_MOBILE = "^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";

  /**
   * The address passed in, or null when creating from scratch. In edit mode, getEditAddress writes
   * the form back into this same object.
   */
  private ReceiveAddressData data;
  private boolean isEdit;// 是否编辑

  /**
   * Latest province list from the server. The first wheel's listener uses it to map a position to
   * a province code; it stays null until the first response.
   */
  private List<ProvinceEntity> province; // 省
  /**
   * Latest city list, used to map a second-wheel position to the city code for the county request.
   */
  private List<CityEntity> cities; // 市
  private String provinceName;// 省的名称
  private String cityName;// 市的名称
  private String areaName;// 区域的名称
  /**
   * Region ids sent on submit. They are seeded from relation_ids and replaced by the codes of each
   * picked address.
   */
  private String provinceId;// 省的id
  private String cityId;// 市的id
  private String areaId;// 区域的id

  private TextView tv_select_address;// 点击的选择地址
  private TextView tv_commit;// 提交按钮
  private EditText et_name;// 收货人姓名
  private EditText et_phone;// 收货人的手机
  private EditText et_detail_address;
  /**
   * A new picker is created each time the region row is clicked; the callbacks below fill it
   * asynchronously.
   */
  public AddressPicker picker;

  /**
   * Packs both values into a Bundle under "data" and "isEdit" for dealArgments to read back.
   */
  public static final CreateReceiveAddressFragment createFragment(ReceiveAddressData data, boolean isEdit){
    CreateReceiveAddressFragment fragment = new CreateReceiveAddressFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("data", data);
    bundle.putBoolean("isEdit", isEdit);
    FragmentArgs.putArguments(fragment, bundle);
    return fragment;
  }

  @Override
  public Object dealJsonData(String json) {
    return null;
  }

  @Override
  public void dealArgments(Bundle args) {
    super.dealArgments(args);
    data = (ReceiveAddressData)BundleUtils.getSerializableData(args);
    isEdit = BundleUtils.getBoolean(args, "isEdit", false);
    if(data != null){
      // relation_ids holds the province, city and area ids in that order, comma separated; for
      // example, "p,c,a" gives provinceId p, cityId c and areaId a. It must have at least three
      // parts for these index reads.
      String[] ids = data.relation_ids.split(",");
      provinceId = ids[0];
      cityId = ids[1];
      areaId = ids[2];
      // Names are copied only when editing. A prefilled create keeps the ids but leaves the names
      // null until a region is picked.
      if(isEdit){
        provinceName = data.province;
        cityName = data.city;
        areaName = data.area;
      }
    }
  }

  @Override
  public int getFragmentLayoutId() {
    return R.layout.fragment_create_address;
  }

  @Override
  public void initView(View rootView) {
    Toolbar toolbar = (Toolbar) $(R.id.toolbar);
    toolbar.setNavigationOnClickListener(this.getActionBarClick());
    tv_select_address = (TextView) $(R.id.tv_select_address);
    tv_commit = (TextView) $(R.id.tv_commit);
    et_name = (EditText) $(R.id.et_name);
    et_phone = (EditText) $(R.id.et_phone);
    et_detail_address = (EditText) $(R.id.et_detail_address);
    tv_commit.setOnClickListener(clickAgent);
    tv_select_address.setOnClickListener(clickAgent);
    if(data != null){
      if (!StringUtils.isEmptyString(data.true_name)){
        et_name.setText(data.true_name);
      }
      if (!StringUtils.isEmptyString(data.phone)){
        et_phone.setText(data.phone);
      }
      if (!StringUtils.isEmptyString(data.province)){
        // The region text is the three names joined without separators, the same form
        // onAddressPicked produces.
        String address = data.province + data.city + data.area;
        tv_select_address.setText(address);
      }
      if (!StringUtils.isEmptyString(data.detail_address)){
        et_detail_address.setText(data.detail_address);
      }

    }
  }

  @Override
  public void initData() {

  }

  /**
   * 多个控件使用同个点击事件
   */
  ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
    @Override
    public void onThrottledClick(View mForwardView) {
      // Views are compared by identity. The fields are read at click time, so they hold the views
      // initView assigned, even though this listener is built earlier, at construction.
      if (mForwardView == tv_select_address){
        getProvinceAddress();// 获取省
      } else if (mForwardView == tv_commit){
        // isEdit picks the API: insert for a new address, update for the one passed in.
        if (!isEdit) {
          createAddress();// 创建地址
        } else {
          editAddress();// 编辑地址
        }
      }
    }
  });

  @Override
  public PageRoute getTechReportPage() {
    return PageRoute.PAGE_User_Center_Persion_Profile_Add_Address;
  }

  /**
   * 检查数据
   * @param name  收货人姓名
   * @param phone 收货人电话
   * @param addressLevel 具体地址省市县
   * @param addressDetail 地址详细
   * @return 数据是否有效
   */
  private boolean checkData(String name, String phone, String addressLevel, String addressDetail){
    // Checks run in form order and stop at the first failure, whose toast names the field to fix.
    if(StringUtils.isEmptyString(name)){
      ToastUtils.show("请输入联系人姓名");
      return false;
    }
    if(StringUtils.isEmptyString(phone) || !phone.matches(REGEX_MOBILE)){
      ToastUtils.show("请输入正确的手机号");
      return false;
    }
    // addressLevel is the region row's text, so either a prefilled or a picked region satisfies
    // it.
    if(StringUtils.isEmptyString(addressLevel)){
      ToastUtils.show("请输入地址");
      return false;
    }
    if(StringUtils.isEmptyString(addressDetail)){
      ToastUtils.show("请输入详细地址");
      return false;
    }
    return true;
  }

  /**
   * 获取省
   */
  private void getProvinceAddress() {
    // Each call builds a new picker and registers its listeners and lifecycle hook before showing
    // it. Its wheels start empty and are filled by the requests below.
    picker = new AddressPicker(getActivity());
    picker.setDefaultValue("北京市", "北京市", "海淀区");
    picker.setOnAddressPickedListener(this);
    picker.getWheelLayout().setOnLinkageSelectedListener(new OnLinkageSelectedListener() {
    });
    // 设置省选择的监听
    picker.getWheelLayout().getFirstWheelView().setOnWheelChangedListener(new OnWheelChangedListener(){

      @Override
      public void onWheelScrolled(WheelView mWheelView, int mPosition) {}

      @Override
      public void onWheelScrollStarted() {}

      @Override
      public void onWheelScrollFinished() {}

      @Override
      public void onWheelSelected(WheelView mWheelView, int mPosition) {
        // Uses the province list from the last response; before it arrives there is nothing to load.
        if (province == null) {
          return;
        }
        // The wheel position indexes province, the list the first wheel was given, so the two stay
        // aligned.
        ProvinceEntity mProvinceEntity = province.get(mPosition);
        getCityAddress(mProvinceEntity.getCode());
      }

    });
    // 设置市选择的监听
    picker.getWheelLayout().getSecondWheelView().setOnWheelChangedListener(new OnWheelChangedListener(){

      @Override
      public void onWheelScrolled(WheelView mWheelView, int mPosition) {}

      @Override
      public void onWheelScrollStarted() {}

      @Override
      public void onWheelScrollFinished() {}

      @Override
      public void onWheelSelected(WheelView mWheelView, int mPosition) {
        if (cities == null) {
          return;
        }
        CityEntity mCityEntity = cities.get(mPosition);
        getCountryAddress(mCityEntity.getCode());
      }

    });
    if(getActivity() instanceof BaseActionActivity){
      ((BaseActionActivity)getActivity()).addLifecycleListener(new ActivityCallbacks(){
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityDestroyed(Activity activity) {
          // Dismisses the picker when the host activity is destroyed; picker holds the most
          // recently created one.
          DialogUtils.dismissSafely(picker);
        }

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}
      });
    }
    // The picker is shown before any data arrives. The request below answers with the top level,
    // which is treated as the province list.
    picker.show();

    ResponseCallback<ResponsBean<List<ProvinceEntity>>> callback = new ResponseCallback<ResponsBean<List<ProvinceEntity>>>() {

      @Override
      public void onResponse(HttpResult<ResponsBean<List<ProvinceEntity>>> response) {
        List<ProvinceEntity> mProvince = ResponseUtils.getData(response.value);
        province = mProvince;
        //为目标wheelView设置数据源
        picker.getWheelLayout().getFirstWheelView().setData(mProvince);
        // An empty or failed response leaves the wheels empty.
        if (CollectionUtils.isEmptyCollection(mProvince)) {
          return;
        }
        ProvinceEntity mProvinceEntity = mProvince.get(0);
        // Loading the first province's cities, which in turn load the first city's counties, fills
        // all three wheels for the initial selection.
        getCityAddress(mProvinceEntity.getCode());
      }
    };

    // An empty parent code asks for the top level. getCityAddress and getCountryAddress pass the
    // selected parent's code instead.
    ForumApi.getAddressList(this,"", callback);
  }

  /**
   * 获取所有市的信息
   * @param provinceCode 省的code
   */
  private void getCityAddress(String provinceCode) {
    ResponseCallback<ResponsBean<List<CityEntity>>> callback = new ResponseCallback<ResponsBean<List<CityEntity>>>() {

      @Override
      public void onResponse(HttpResult<ResponsBean<List<CityEntity>>> response) {
        List<CityEntity> mCities = ResponseUtils.getData(response.value);
        //为目标wheelView设置数据源
        cities = mCities;
        picker.getWheelLayout().getSecondWheelView().setData(mCities);
        // Fills the first city's counties so the three wheels stay in step; an empty or failed
        // response empties the county wheel too.
        if (CollectionUtils.isEmptyCollection(mCities)) {
          picker.getWheelLayout().getThirdWheelView().setData(null);
          return;
        }
        CityEntity mCityEntity = mCities.get(0);
        getCountryAddress(mCityEntity.getCode());
      }
    };

    ForumApi.getAddressList(this,provinceCode, callback);
  }

  /**
   * 获取所有区域的信息
   * @param cityCode 市的code
   */
  private void getCountryAddress(String cityCode){
    ResponseCallback<ResponsBean<List<CountyEntity>>> callback = new ResponseCallback<ResponsBean<List<CountyEntity>>>() {

      @Override
      public void onResponse(HttpResult<ResponsBean<List<CountyEntity>>> response) {
        // The county list, or null on failure, goes straight to the third wheel with no further
        // requests.
        List<CountyEntity> mCities = ResponseUtils.getData(response.value);
        //为目标wheelView设置数据源
        picker.getWheelLayout().getThirdWheelView().setData(mCities);
      }
    };
    ForumApi.getAddressList(this,cityCode, callback);
  }

  /**
   * 地址选择完成
   *
   * @param province 省
   * @param city 市
   * @param county 区县
   */
  @Override
  @SuppressLint("SetTextI18n")
  public void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county) {
    // The display text joins the three names with no separator; for example, province P, city C
    // and county A show as PCA. A missing level contributes an empty string.
    StringBuffer mBuffer = new StringBuffer();
    String prinvenceName = province != null ? province.getName():"";
    String cityName = city != null ? city.getName():"";
    String areaName = county != null ? county.getName():"";
    String address = mBuffer.append(prinvenceName).append(cityName).append(areaName).toString();
    this.provinceName = province != null ? province.getName():"";
    this.cityName = city != null ? city.getName():"";
    this.areaName = county != null ? county.getName():"";
    tv_select_address.setText(address);
    // These codes replace the ids seeded from relation_ids, so the next submit sends the picked
    // region. A null level sets its id to an empty string.
    this.provinceId = province != null ? province.getCode():"";
    this.cityId = city != null ? city.getCode():"";
    this.areaId = county != null ? county.getCode():"";
  }

  /**
   * 进行创建地址
   */
  private void createAddress(){
    String name =  et_name.getText().toString();
    String phone = et_phone.getText().toString();
    String detailAddress = et_detail_address.getText().toString();

    // On a validation failure the method returns here after the toast, and no request is sent.
    if (!checkData(name, phone, tv_select_address.getText().toString(), detailAddress)) {
      return;
    }

    String provinceId = this.provinceId;// 省
    String cityId = this.cityId;// 市
    String areaId = this.areaId;// 区域、县
    ResponseCallback<ResponsBean<ReceiveAddressData>> callback = new ResponseCallback<ResponsBean<ReceiveAddressData>>() {
      @Override
      public void onResponse(HttpResult<ResponsBean<ReceiveAddressData>> response) {
        int code = ResponseUtils.getCode(response.value);
        // Only code 0 counts as success. It posts event 10004 for listeners elsewhere and closes
        // the activity; any other code leaves the form open.
        if(code == 0){
          Event<Integer> mEvent = new Event<>(10004);
          EventBusAgent.getBus().post(mEvent);
          finish();
        }
      }
    };
    String host = WhiteHostManager.privacyProtocolUrl;
    HashMap<String, Object> params = new HashMap<>();
    // A new address is tied to the signed-in user's id; the update request sends the address id
    // instead.
    params.put("userId", SpManager.getUserSettings().getUserId());
    params.put("trueName", name);
    params.put("phone", phone);
    params.put("provinceId", provinceId);
    params.put("cityId", cityId);
    params.put("areaId", areaId);
    params.put("detailAddress",detailAddress);
    ForumApi.requestPost(this, WhiteHostManager.buildApi("user.address.insert", null), params, false, callback);
  }

  /**
   * 编辑地址
   */
  private void editAddress(){
    String name =  et_name.getText().toString();
    String phone = et_phone.getText().toString();
    String detailAddress = et_detail_address.getText().toString();
    if (!checkData(name, phone, tv_select_address.getText().toString(), detailAddress)) {
      return;
    }

    // Edit mode relies on data, the address passed in, for the id of the record to update.
    String addressId = data.id;
    String provinceId = this.provinceId;// 省
    String cityId = this.cityId;// 市
    String areaId = this.areaId;// 区域、县
    ResponseCallback<ResponsBean<ReceiveAddressData>> callback = new ResponseCallback<ResponsBean<ReceiveAddressData>>() {
      @Override
      public void onResponse(HttpResult<ResponsBean<ReceiveAddressData>> response) {
        int code = ResponseUtils.getCode(response.value);
        if(code == 0){
          Event<Integer> mEvent = new  Event<>(10004);
          EventBusAgent.getBus().post(mEvent);
          finish();
        }
      }
    };
    String host = WhiteHostManager.privacyProtocolUrl;
    HashMap<String, Object> params = new HashMap<>();
    params.put("id", addressId);
    params.put("trueName", name);
    params.put("phone", phone);
    params.put("provinceId", provinceId);
    params.put("cityId", cityId);
    params.put("areaId", areaId);
    params.put("detailAddress", detailAddress);
    ForumApi.requestPost(this, WhiteHostManager.buildApi("user.address.update", null), params, false, callback);
  }

  /**
   * 获取地址
   */
  public ReceiveAddressData getAddress(){
    ReceiveAddressData mData = new ReceiveAddressData();
    mData.true_name = et_name.getText().toString();
    mData.phone = et_phone.getText().toString();
    // Joined in the order dealArgments splits, so a draft saved here gets its ids back on
    // recreation.
    mData.relation_ids = provinceId + "," + cityId + "," + areaId;
    mData.province = provinceName;
    mData.city = cityName;
    mData.area = areaName;
    mData.detail_address = et_detail_address.getText().toString();
    return mData;
  }

  /**
   * 获取编辑的地址
   */
  public ReceiveAddressData getEditAddress(){
    // Writes the form into the held address object instead of a new one, which keeps its id for
    // the update request.
    data.true_name = et_name.getText().toString();
    data.phone = et_phone.getText().toString();
    data.relation_ids = provinceId + "," + cityId + "," + areaId;
    data.province = provinceName;
    data.city = cityName;
    data.area = areaName;
    data.detail_address = et_detail_address.getText().toString();
    return data;
  }
}
