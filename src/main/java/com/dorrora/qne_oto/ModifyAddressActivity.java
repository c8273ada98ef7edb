/*
 * Edits one saved address, prefilled from intent extras. The area is picked in ProvinceActivity
 * and read back through AddressSharedPreference, not through an activity result. onCreate stores
 * the address's area ids and display text as the "original" values and clears the picked ids.
 * onStart then shows a newly picked area when a block was picked, and otherwise restores the
 * original text. Save sends the fields with either the picked ids or the original ids, and delete
 * sends user_id and address_id after a confirm dialog. Both replies come to parseJsonToModel,
 * which closes the screen on success.
 */
package com.dorrora.qne_oto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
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

public class ModifyAddressActivity extends Activity implements View.OnClickListener,
		LocalModelParser {

	/**
	 * Each row layout, when tapped, focuses its matching field in onClick.
	 */
	private RelativeLayout relativeLayout01;

	private RelativeLayout relativeLayout02;

	private RelativeLayout relativeLayout03;

	private RelativeLayout relativeLayout04;

	private RelativeLayout relativeLayout05;

	private RelativeLayout relativeLayout06;

	private TextView area;

	private EditText address;

	private EditText consignee;

	private EditText tel;

	private EditText zipcode;

	private EditText email;

	private Button btn_del;

	private Button btn_save;

	/**
	 * address_id comes from the intent and names the address for both save and delete.
	 */
	private String address_id;

	private String province;

	private String city;

	private String district;

	private String province_id;

	private String city_id;

	private String district_id;

	private RelativeLayout back;

	/**
	 * user_id is read once from the stored login at the end of onCreate.
	 */
	private int user_id;
	
	/**
	 * Holds the picked and original area values between this form and the area picker; this class
	 * resets the picked values and keeps the originals current.
	 */
	AddressSharedPreference addressSharedPreference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifyaddress);
		addressSharedPreference = new AddressSharedPreference(this);
		initial();
		Intent intent = getIntent();
		// getStringExtra gives null for a missing extra, and email and zipcode are compared with
		// equals below, so the caller must supply both.
		String province_show = intent.getStringExtra("province_show");
		String city_show = intent.getStringExtra("city_show");
		String district_show = intent.getStringExtra("district_show");
		String province = intent.getStringExtra("province");
		String city = intent.getStringExtra("city");
		String district = intent.getStringExtra("district");
		String address = intent.getStringExtra("address");
		String consignee = intent.getStringExtra("consignee");
		String tel = intent.getStringExtra("tel");
		String zipcode = intent.getStringExtra("zipcode");
		address_id = intent.getStringExtra("address_id");
		String email = intent.getStringExtra("email");

		
		// The province, city and district extras are stored as the original ids; save falls back
		// to them when no new area is picked.
		addressSharedPreference.setOriginalProvinceId(province);
		addressSharedPreference.setOriginalCityId(city);
		addressSharedPreference.setOriginalBlockId(district);
		// Only a pick made on this form counts
		addressSharedPreference.setProvinceId("");
		addressSharedPreference.setCityId("");
		addressSharedPreference.setBlockId("");
		
		// For example, "广东", "广州", "天河" show as "广东省广州市天河".
		area.setText(province_show + "省" + city_show + "市" + district_show);
		// onStart restores this text when no block was picked.
		addressSharedPreference.setOriginal(area.getText().toString());
		this.address.setText(address);
		this.consignee.setText(consignee);
		this.tel.setText(tel);
		// "0" stands for an unset value
		if (email.equals("0")) {
			this.email.setText("");
		} else {
			this.email.setText(email);
		}
		if (zipcode.equals("0")) {
			this.zipcode.setText("");
		} else {
			this.zipcode.setText(zipcode);
		}

		// All rows, buttons and back go to the one onClick switch.
		relativeLayout01.setOnClickListener(this);
		relativeLayout02.setOnClickListener(this);
		relativeLayout03.setOnClickListener(this);
		relativeLayout04.setOnClickListener(this);
		relativeLayout05.setOnClickListener(this);
		relativeLayout06.setOnClickListener(this);
		btn_del.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		back.setOnClickListener(this);
		PersonSharePreference personSharePreference = new PersonSharePreference(
				this);
		LoginModel loginModel = personSharePreference.getLoginModel();
		user_id = loginModel.getUser_id();
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		// Show the area picked in ProvinceActivity, if any
		String address = "";
		if (addressSharedPreference.getProvince().length() > 0) {
			address += addressSharedPreference.getProvince() + "省";
			// Each picked name is cleared once read, so a later start without a new pick does not
			// show it again.
			addressSharedPreference.setProvince("");
		}
		if (addressSharedPreference.getCity().length() > 0) {
			address += addressSharedPreference.getCity() + "市";
			addressSharedPreference.setCity("");
		}
		// Only a picked block counts as a complete pick. Then the new text is shown and becomes
		// the text restored on a later start. Otherwise the original text is restored, and any
		// province or city read above is dropped.
		if (addressSharedPreference.getBlock().length() > 0) {
			address += addressSharedPreference.getBlock();
			addressSharedPreference.setBlock("");
			area.setText(address);
			addressSharedPreference.setOriginal(address);
		} else {
			area.setText(addressSharedPreference.getOriginal());
		}
	}
	
	protected void initial() {
		area = (TextView) findViewById(R.id.area);
		address = (EditText) findViewById(R.id.address);
		consignee = (EditText) findViewById(R.id.consignee);
		tel = (EditText) findViewById(R.id.tel);
		zipcode = (EditText) findViewById(R.id.zipcode);
		relativeLayout01 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		relativeLayout02 = (RelativeLayout) findViewById(R.id.relativeLayout2);
		relativeLayout03 = (RelativeLayout) findViewById(R.id.relativeLayout3);
		relativeLayout04 = (RelativeLayout) findViewById(R.id.relativeLayout4);
		relativeLayout05 = (RelativeLayout) findViewById(R.id.relativeLayout5);
		relativeLayout06 = (RelativeLayout) findViewById(R.id.relativeLayout6);
		btn_del = (Button) findViewById(R.id.btn_del);
		btn_save = (Button) findViewById(R.id.btn_save);
		back = (RelativeLayout) findViewById(R.id.button_back);
		email = (EditText) findViewById(R.id.email);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.relativeLayout1:
			// The current text is saved so onStart can restore it if the picker returns without a
			// block.
			addressSharedPreference.setOriginal(area.getText().toString());
			Intent intent = new Intent(ModifyAddressActivity.this,
					ProvinceActivity.class);
			startActivity(intent);
			break;
		case R.id.relativeLayout2:
			// Each row does the same four steps for its field: make it focusable, focus it, set
			// plain text input and move the caret to the end. tel and zipcode also get plain text
			// input.
			address.setFocusable(true);
			address.requestFocus();
			address.setInputType(InputType.TYPE_CLASS_TEXT);
			address.setSelection(address.getText().length());
			break;
		case R.id.relativeLayout3:
			consignee.setFocusable(true);
			consignee.requestFocus();
			consignee.setInputType(InputType.TYPE_CLASS_TEXT);
			consignee.setSelection(consignee.getText().length());
			break;
		case R.id.relativeLayout4:
			tel.setFocusable(true);
			tel.requestFocus();
			tel.setInputType(InputType.TYPE_CLASS_TEXT);
			tel.setSelection(tel.getText().length());
			break;
		case R.id.relativeLayout5:
			zipcode.setFocusable(true);
			zipcode.requestFocus();
			zipcode.setInputType(InputType.TYPE_CLASS_TEXT);
			zipcode.setSelection(zipcode.getText().length());
			break;
		case R.id.relativeLayout6:
			email.setFocusable(true);
			email.requestFocus();
			email.setInputType(InputType.TYPE_CLASS_TEXT);
			email.setSelection(email.getText().length());
			break;
		case R.id.btn_del:

			// Nothing is sent until the user confirms; the negative button only closes the dialog.
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					ModifyAddressActivity.this);
			dialog.setTitle("删除");
			dialog.setMessage("是否删除?");
			dialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							List<KVModel> param = new ArrayList<KVModel>();
							KVModel userId = new KVModel("user_id", user_id);
							KVModel addressId = new KVModel("address_id",
									address_id);
							param.add(userId);
							param.add(addressId);
							// The reply arrives as "DeleteAddress".
							PersonRemoteModel.LoadDeleteAddressData(
									ModifyAddressActivity.this, param,
									ModifyAddressActivity.this);
						}
					});
			dialog.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			dialog.create().show();
			break;
		case R.id.btn_save:

			String address_save = address.getText().toString().trim();
			String consignee_save = consignee.getText().toString().trim();
			String tel_save = tel.getText().toString().trim();
			String zipcode_save = zipcode.getText().toString().trim();
			String email_save = email.getText().toString().trim();
			String province_save, city_save, district_save;
			
			// Use the newly picked area if there is one, otherwise the original ids
			if (addressSharedPreference.getBlockId().length()>0) {
				province_save = addressSharedPreference.getProvinceId();
				city_save = addressSharedPreference.getCityId();
				district_save = addressSharedPreference.getBlockId();
				addressSharedPreference.setProvinceId("");
				addressSharedPreference.setCityId("");
				addressSharedPreference.setBlockId("");
				addressSharedPreference.setOriginalProvinceId(province_save);
				addressSharedPreference.setOriginalCityId(city_save);
				addressSharedPreference.setOriginalBlockId(district_save);
			}else {
				province_save = addressSharedPreference.getOriginalProvinceId();
				city_save = addressSharedPreference.getOriginalCityId();
				district_save = addressSharedPreference.getOriginalBlockId();
			}
			
			List<KVModel> param = new ArrayList<KVModel>();
			KVModel userId = new KVModel("user_id", user_id);
			KVModel addressParam = new KVModel("address", address_save);
			KVModel consigneeParam = new KVModel("consignee", consignee_save);
			KVModel telParam = new KVModel("tel", tel_save);
			KVModel zipcodeParam = new KVModel("zipcode", zipcode_save);
			KVModel addressId = new KVModel("address_id", address_id);
			KVModel emailParam = new KVModel("email", email_save);
			
			KVModel provinceParam = new KVModel("province", province_save);
			KVModel cityParam = new KVModel("city", city_save);
			KVModel districtParam = new KVModel("district", district_save);
			
			param.add(provinceParam);
			param.add(cityParam);
			param.add(districtParam);
			param.add(userId);
			param.add(addressParam);
			param.add(consigneeParam);
			param.add(telParam);
			param.add(zipcodeParam);
			param.add(addressId);
			param.add(emailParam);
			// address, consignee, tel and province id are required; zipcode and email may be sent
			// as empty strings. The ids were already moved to the originals above even when this
			// check fails.
			if (!address_save.equals("") && !consignee_save.equals("")
					&& !tel_save.equals("") && !province_save.equals("")) {
				// The reply arrives as "ModifyAddress".
				PersonRemoteModel.LoadModifyAddressData(
						ModifyAddressActivity.this, param, this);
			} else {
				Toast.makeText(ModifyAddressActivity.this, "请将您的信息填写完整",
						Toast.LENGTH_LONG).show();
			}

			break;
		}
	}

	@Override
	public void parseJsonToModel(BaseModel baseModel) {
		if (baseModel.type.equals("ModifyAddress")) {
			// The screen closes only on success. A failure leaves the form open for another save,
			// which sends the ids now stored as originals.
			if (baseModel.result) {
				Toast.makeText(ModifyAddressActivity.this, "保存成功",
						Toast.LENGTH_SHORT).show();
				Log.i("saveinfo", "ceshibaocun");
				finish();
			} else {
				Toast.makeText(ModifyAddressActivity.this, "添加失败",
						Toast.LENGTH_SHORT).show();
				Log.i("saveinfo", "ceshi");
			}
		} else if (baseModel.type.equals("DeleteAddress")) {
			if (baseModel.result) {
				Toast.makeText(ModifyAddressActivity.this, "删除成功",
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(ModifyAddressActivity.this, "删除失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
