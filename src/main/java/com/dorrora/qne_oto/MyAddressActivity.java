/*
 * Lists the signed-in user's saved addresses and lets the user edit one or add a new one. Views
 * and click handlers are set up once in onCreate, but the address load runs in onStart. The list
 * is therefore fetched again whenever the screen becomes visible, including on return from the
 * edit or add screens. The user id comes from the login data kept in shared preferences.
 * parseJsonToModel receives the reply, stores it, and attaches a list adapter on success.
 */
package com.dorrora.qne_oto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorrora.adapter.MyAddressListViewAdapter;
import com.dorrora.data.PersonSharePreference;
import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.AddressModel;
import com.dorrora.model.BaseModel;
import com.dorrora.model.LoginModel;
import com.dorrora.remotemodel.PersonRemoteModel;

//地址列表
public class MyAddressActivity extends Activity implements LocalModelParser{

	private ListView listView;
	private RelativeLayout back;
	private Button newaddaddress,save_exit;
	private MyAddressListViewAdapter myAddressListViewAdapter;
	/**
	 * Holds the last loaded model; row clicks read from its dataArray, which is replaced on every
	 * reload from onStart.
	 */
	private BaseModel baseModel1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_address);
		initial();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the tapped row position, used directly as the dataArray index since the
				// adapter is built from this same model.
				AddressModel addressModel = (AddressModel) baseModel1.dataArray
						.get(arg2);
				String tel = addressModel.tel;
				String province_show=addressModel.province_show;
				String city_show=addressModel.city_show;
				String district_show=addressModel.district_show;
				String address=addressModel.address;
				String consignee=addressModel.consignee;
				String zipcode=addressModel.zipcode;
				String address_id=addressModel.address_id;
				String email=addressModel.email;
				String province=addressModel.province;
				String city=addressModel.city;
				String district=addressModel.district;
				
				// Every field goes into an extra whose key equals the field name, for example
				// zipcode under "zipcode", so the edit screen must read those same keys.
				Intent intent = new Intent(MyAddressActivity.this, ModifyAddressActivity.class);
				intent.putExtra("province", province);
				intent.putExtra("city", city);
				intent.putExtra("district", district);
				intent.putExtra("province_show", province_show);
				intent.putExtra("city_show", city_show);
				intent.putExtra("district_show", district_show);
				intent.putExtra("address", address);
				intent.putExtra("consignee", consignee);
				intent.putExtra("tel", tel);
				intent.putExtra("zipcode", zipcode);
				intent.putExtra("address_id", address_id);
				intent.putExtra("email", email);
				startActivity(intent);	
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Acts exactly like the back button: it only finishes and sends nothing itself.
		save_exit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		newaddaddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the add screen with no extras; the new address shows up because onStart
				// reloads the list when this screen returns.
				Intent intent=new Intent(MyAddressActivity.this,NewAddAddressActivity.class);
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onStart() {
		super.onStart();
		// A new preferences wrapper is read on each start, and its user_id selects whose addresses
		// are loaded.
		PersonSharePreference personSharePreference=new PersonSharePreference(this);
		LoginModel loginModel=personSharePreference.getLoginModel();
		int user_id=loginModel.getUser_id();
		PersonRemoteModel.LoadAddressData(this, user_id, MyAddressActivity.this);
	}
	protected void initial() {
		listView = (ListView) this.findViewById(R.id.listView1);
		newaddaddress=(Button) findViewById(R.id.newaddaddress);
		back=(RelativeLayout) findViewById(R.id.button_back);
		save_exit=(Button) findViewById(R.id.save_exit);
	}
	@Override
	public void parseJsonToModel(BaseModel baseModel) {
		baseModel1 =baseModel;
		// On a false result no adapter is set here, while baseModel1 is still replaced.
		if (baseModel.result) {
			myAddressListViewAdapter = new MyAddressListViewAdapter(this, baseModel, baseModel.dataArray.size());
			listView.setAdapter(myAddressListViewAdapter);
		}

	}
	

}
