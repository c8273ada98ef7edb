/*
 * Collects a new delivery address from a form and sends it to the server as key-value pairs with
 * address_id 0. The region is chosen on ProvinceActivity, which opens when the area row is tapped.
 * AddressSharedPreference holds the shared region state. onCreate stores this activity's province,
 * city and district fields as the "original" ids and clears the picked ids. onStart builds the
 * area label from whatever region names the preference holds when the screen returns. On save, the
 * picked ids are used if a district id is present, otherwise the originals. The reply arrives in
 * parseJsonToModel, which closes the screen on success.
 */
package com.dorrora.qne_oto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrora.data.AddressSharedPreference;
import com.dorrora.data.PersonSharePreference;
import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.BaseModel;
import com.dorrora.model.KVModel;
import com.dorrora.model.LoginModel;
import com.dorrora.remotemodel.PersonRemoteModel;

import java.util.ArrayList;
import java.util.List;

public class NewAddAddressActivity extends Activity implements View.OnClickListener,
		LocalModelParser {
	private RelativeLayout back;
	private Button btn_cancel, btn_save;
	private EditText address, consignee, tel, zipcode, email;
	private TextView area;
	private String province, city, district;
	private String province_id, city_id, district_id;
	private String address_id;
	private RelativeLayout relativeLayout;
	/**
	 * Shared region state: picked names and ids, plus the "original" ids used when nothing new was
	 * picked.
	 */
	AddressSharedPreference addressSharedPreference;
	/**
	 * Read once in onCreate from the stored login model, so every save from this screen sends that
	 * same id.
	 */
	private int user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newaddaddress);
		// Must exist before the preference writes below and before onStart reads it.
		addressSharedPreference = new AddressSharedPreference(
				NewAddAddressActivity.this);
		initial();
		back.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		relativeLayout.setOnClickListener(this);

		// 初始化、保存原始省市区位置
		addressSharedPreference.setOriginalProvinceId(province);
		addressSharedPreference.setOriginalCityId(city);
		addressSharedPreference.setOriginalBlockId(district);
		// Only a pick made on this form counts
		addressSharedPreference.setProvinceId("");
		addressSharedPreference.setCityId("");
		addressSharedPreference.setBlockId("");

		PersonSharePreference personSharePreference = new PersonSharePreference(
				NewAddAddressActivity.this);
		LoginModel loginModel = personSharePreference.getLoginModel();
		user_id = loginModel.getUser_id();
	}

	protected void initial() {
		area = (TextView) findViewById(R.id.area);
		address = (EditText) findViewById(R.id.address);// address
		consignee = (EditText) findViewById(R.id.consignee);// consignee
		tel = (EditText) findViewById(R.id.tel);// tel
		zipcode = (EditText) findViewById(R.id.zipcode);// zipcode
		email = (EditText) findViewById(R.id.email);// email
		back = (RelativeLayout) findViewById(R.id.button_back);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_save = (Button) findViewById(R.id.btn_save);
		relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
	}

	@Override
	protected void onStart() {
		super.onStart();
		String area_text = "";
		// Each name is cleared right after use, so a later onStart without a new pick does not
		// append it again. For example, province "广东", city "深圳" and block "南山区" give "广东省深圳市南山区".
		// The label is only set when a block name exists; a province or city alone is still
		// cleared but never shown.
		if (addressSharedPreference.getProvince().length() > 0) {
			area_text += addressSharedPreference.getProvince() + "省";
			addressSharedPreference.setProvince("");
		}
		if (addressSharedPreference.getCity().length() > 0) {
			area_text += addressSharedPreference.getCity() + "市";
			addressSharedPreference.setCity("");
		}
		if (addressSharedPreference.getBlock().length() > 0) {
			area_text += addressSharedPreference.getBlock();
			addressSharedPreference.setBlock("");
			area.setText(area_text);
			addressSharedPreference.setOriginal("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back and cancel both just close the form without saving.
		case R.id.button_back:// 返回
			finish();
			break;
		case R.id.relativeLayout1:
			Intent intentAddress = new Intent(NewAddAddressActivity.this,
					ProvinceActivity.class);
			startActivity(intentAddress);
			break;
		case R.id.btn_save:// 保存
			// Values are trimmed, so a field holding only spaces counts as empty in the
			// completeness check below.
			String address_save = address.getText().toString().trim();
			String consignee_save = consignee.getText().toString().trim();
			String tel_save = tel.getText().toString().trim();
			String zipcode_save = zipcode.getText().toString().trim();
			String email_save = email.getText().toString().trim();
			// 判断是否点击了省按钮
			String province_save, city_save, district_save;
			// The picked ids were cleared in onCreate, so a non-empty block id means a pick was
			// made on this form. Those ids become the new originals and the picked ones are
			// cleared. A second save without a new pick then reuses them through the else branch.
			if (addressSharedPreference.getBlockId().length() > 0) {
				province_save = addressSharedPreference.getProvinceId();
				city_save = addressSharedPreference.getCityId();
				district_save = addressSharedPreference.getBlockId();
				addressSharedPreference.setProvinceId("");
				addressSharedPreference.setCityId("");
				addressSharedPreference.setBlockId("");
				addressSharedPreference.setOriginalProvinceId(province_save);
				addressSharedPreference.setOriginalCityId(city_save);
				addressSharedPreference.setOriginalBlockId(district_save);
			} else {
				province_save = addressSharedPreference.getOriginalProvinceId();
				city_save = addressSharedPreference.getOriginalCityId();
				district_save = addressSharedPreference.getOriginalBlockId();
			}

			// address_id and country are sent as the fixed values 0 and 1. The list is built even
			// when validation then fails.
			List<KVModel> listkv = new ArrayList<KVModel>();
			KVModel kvUserId = new KVModel("user_id", user_id);
			KVModel kvAddress = new KVModel("address", address_save);
			KVModel kvConsignee = new KVModel("consignee", consignee_save);
			KVModel kvTel = new KVModel("tel", tel_save);
			KVModel kvZipcode = new KVModel("zipcode", zipcode_save);
			KVModel kvEmail = new KVModel("email", email_save);
			KVModel kvAddressId = new KVModel("address_id", 0);
			KVModel kvCountry = new KVModel("country", 1);
			KVModel kvProvince = new KVModel("province", province_save);
			KVModel kvCity = new KVModel("city", city_save);
			KVModel kvDistrict = new KVModel("district", district_save);
			listkv.add(kvCountry);
			listkv.add(kvProvince);
			listkv.add(kvCity);
			listkv.add(kvDistrict);
			listkv.add(kvUserId);
			listkv.add(kvAddress);
			listkv.add(kvConsignee);
			listkv.add(kvTel);
			listkv.add(kvZipcode);
			listkv.add(kvEmail);
			listkv.add(kvAddressId);
			// Zip code and email may be empty. Address, consignee, phone and province id are
			// required.
			if (!address_save.equals("") && !consignee_save.equals("")
					&& !tel_save.equals("") && !province_save.equals("")) {
				// This activity is passed as the LocalModelParser, so the reply comes back to
				// parseJsonToModel.
				PersonRemoteModel.LoadModifyAddressData(
						NewAddAddressActivity.this, listkv,
						NewAddAddressActivity.this);
			} else {
				Toast.makeText(NewAddAddressActivity.this, "请将您的信息填写完整",
						Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btn_cancel:// 取消
			finish();
			break;
		}
	}

	@Override
	public void parseJsonToModel(BaseModel baseModel) {
		// Only "ModifyAddress" replies are handled. On failure the form stays open with its input,
		// so the user can save again.
		if (baseModel.type.equals("ModifyAddress")) {
			if (baseModel.result) {
				Toast.makeText(NewAddAddressActivity.this, "保存成功",
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(NewAddAddressActivity.this, "添加失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
