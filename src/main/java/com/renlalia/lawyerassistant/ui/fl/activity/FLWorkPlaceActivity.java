/*
 * Edits the user's work area and street address in one of two modes. With "isEdit" set, the screen
 * shows the province, city and address from the extras, and on save it sends the province, city
 * and address keys to LawyerApi.updateMyInfo. Otherwise the screen returns "areacode", "areaadd"
 * and "address" to the caller as its result. The area is picked through FLGetCityActivity with
 * request code 1, which updates the label and the fields that onSave then reads.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renlalia.aframe.ui.ToastUtil;
import com.renlalia.aframe.util.TextFormat;
import com.renlalia.lawyerassistant.AccountManager;
import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.api.LawyerApi;
import com.renlalia.lawyerassistant.entity.City;
import com.renlalia.lawyerassistant.ui.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class FLWorkPlaceActivity extends BaseActivity {

	FLWorkPlaceActivity activity;

	private TextView areaText;
	private EditText addressInput;

	private String areaCode;
	private String areaAdd;
	private String address;

	/**
	 * These values are used only in edit mode. A local City in onActivityResult hides the city
	 * field, so the field is written through this.city.
	 */
	String province;
	String city;
	String detailAddress;

	private boolean isEdit = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fl_workplace_activity);
		activity = this;

		Intent intent = getIntent();

		if(intent!=null && intent.getExtras()!=null){
			if(intent.getExtras().containsKey("areaadd")){
				areaAdd = intent.getExtras().getString("areaadd");
			}
			if(intent.getExtras().containsKey("address")){
				address = intent.getExtras().getString("address");
			}

			if(intent.getExtras().containsKey("isEdit")){
				isEdit = intent.getExtras().getBoolean("isEdit");
			}

			if(intent.getExtras().containsKey("province")){
				province = intent.getExtras().getString("province");
			}
			if(intent.getExtras().containsKey("city")){
				city = intent.getExtras().getString("city");
			}
			if(intent.getExtras().containsKey("addr")){
				detailAddress = intent.getExtras().getString("addr");
			}
		}


		initViews();
	}

	private void initViews(){
		setTitleText(getResources().getString(R.string.work_place));
		setRightIcon(View.GONE);
		setRightText("保存");
		areaText = (TextView) findViewById(R.id.workplace_area_tv);

		if(areaText!=null){

			if(isEdit){
				// In edit mode the label joins province and city with no separator: "A" and "B"
				// give "AB". The other mode shows the dash-joined areaAdd.
				areaText.setText(new StringBuilder(String.valueOf(TextFormat.emptyIfNull(province))).append(TextFormat.emptyIfNull(city)).toString());
			}else{
				areaText.setText(TextFormat.emptyIfNull(areaAdd));
			}

		}

		addressInput = (EditText) findViewById(R.id.workplace_address_input);

		if(addressInput!=null){

			if(isEdit){
				addressInput.setText(TextFormat.emptyIfNull(detailAddress));
			}else{
				addressInput.setText(TextFormat.emptyIfNull(address));
			}

		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(resultCode == RESULT_OK){

			switch (requestCode){
				case 1:
					if(data!=null && data.getExtras()!=null && data.getExtras().containsKey("city")){
						City city = (City)data.getExtras().getSerializable("city");
						if(city!=null){
							// Builds the same dash-joined label as the search screen. For example,
							// province "A", city "B" and country "C" give "A-B-C".
							areaAdd = city.getProvince()!=null && !city.getProvince().equals("")?city.getProvince():"";
							areaAdd += city.getCity()!=null&&!city.getCity().equals("")?"-"+city.getCity():"";
							areaAdd += city.getCountry()!=null && !city.getCountry().equals("")?"-"+city.getCountry():"";

							if(areaText!=null){
								areaText.setText(TextFormat.emptyIfNull(areaAdd));
							}

							// areaCode is set in both modes, but only the non-edit save requires
							// it.
							areaCode = city.getId();

							// In edit mode only the province and city are kept; the country part
							// is not saved.
							if(isEdit){
								province = city.getProvince();
								this.city = city.getCity();
							}
						}
					}
					break;
			}

		}

	}

	@Override
	public void goBack(View v){
		finish();
	}

	public void onSave(View view){

		if(isEdit){

			// In edit mode a city passed in the extras is enough to save, so no new pick is
			// needed.
			if(city==null){
				ToastUtil.show(activity,"请选择地区再保存...");
			}else{

				// The address is never null here, so "addr" is always sent and may be empty.
				detailAddress = addressInput==null?"":addressInput.getText().toString();
				Map<String,String> map = new HashMap<>();
				// A null province is left out, while city is known to be non-null on this branch.
				if(province!=null)
					map.put("province",province);
				if(city!=null)
					map.put("city",city);
				if(detailAddress!=null){
					map.put("addr",detailAddress);
				}

				submitUpdate(map);


			}


		}else {

			if (areaCode == null) {
				ToastUtil.show(activity, "请选择地区再保存...");
			} else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("areacode", areaCode);
				bundle.putString("areaadd", areaAdd);
				// With no address field, an empty address is returned.
				bundle.putString("address", addressInput == null ? "" : addressInput.getText().toString());

				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		}

	}

	public void doArea(View view){
		Intent intent = new Intent(activity, FLGetCityActivity.class);
		startActivityForResult(intent, 1);
	}

	private void submitUpdate(Map<String,String> map){

		// The callback gets the same map that is sent.
		HttpCallback callback = new UpdateAreaCallback(this);
		callback.setParams(map);

		// With no logged-in user, nothing is sent and no message is shown.
		if(AccountManager.getUser(activity) != null){
			LawyerApi.updateMyInfo(AccountManager.getUser(activity).getAuthtoken(), map, callback, activity, "正在修改个人信息...");
		}

	}



}
