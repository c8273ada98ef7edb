/*
 * Personal-center menu screen. Its header button shows either the stored user name or a
 * login/register prompt, and onStart refreshes it from PersonSharePreference. Orders, profile,
 * vouchers and addresses need a login and otherwise open Login. The shop and contact entries open
 * without a check. Logging out overwrites the stored login model with user id 0 and an empty name,
 * then opens Login. The back key has to be pressed twice within 2000 ms to finish and end the
 * process.
 */
package com.dorrora.qne_oto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dorrora.data.PersonSharePreference;
import com.dorrora.model.LoginModel;

public class PersonalActivity extends Activity implements View.OnClickListener {

	private Button my_realshop, my_order, my_information, my_bonus,
			my_address, my_callme, login_username, my_exit;
	/**
	 * Time of the last back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long exitTime = 0;
	/**
	 * Container of the logout entry, visible only while a user is logged in.
	 */
	private View exitview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal);
		initialView();

		my_realshop.setOnClickListener(this);
		my_order.setOnClickListener(this);
		my_information.setOnClickListener(this);
		my_bonus.setOnClickListener(this);
		my_address.setOnClickListener(this);
		my_callme.setOnClickListener(this);
		login_username.setOnClickListener(this);
		my_exit.setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart, so returning from Login or from a logout updates the header and
		// the logout entry.
		if (PersonSharePreference.isUserLogin(PersonalActivity.this)) {
			PersonSharePreference personSharePreference = new PersonSharePreference(
					PersonalActivity.this);
			LoginModel loginModel = personSharePreference.getLoginModel();
			login_username.setText(loginModel.getUser_name());
			exitview.setVisibility(View.VISIBLE);
		} else {
			login_username.setText("登录/注册");
			exitview.setVisibility(View.GONE);
		}
	}

	protected void initialView() {
		my_realshop = (Button) findViewById(R.id.my_realshop);// 我的店铺
		my_order = (Button) findViewById(R.id.my_order);// 我的订单
		my_information = (Button) findViewById(R.id.my_information);// 我的资料
		my_bonus = (Button) findViewById(R.id.my_bonus);// 我的代金券
		my_address = (Button) findViewById(R.id.my_address);// 我的收货地址
		my_callme = (Button) findViewById(R.id.my_callme);// 联系我们
		login_username = (Button) findViewById(R.id.login_username);// 登录/用户名
		my_exit = (Button) findViewById(R.id.my_exit);// 退出？
		exitview = findViewById(R.id.exitview);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_username:// 登录/注册 or 用户名
			// The header only reacts while it shows the prompt text. When it shows a user name, a
			// tap does nothing.
			if (login_username.getText().equals("登录/注册")) {
				Intent intent = new Intent(PersonalActivity.this, Login.class);
				startActivity(intent);
			}
			break;
		case R.id.my_order:// 我的订单
			// Login is checked again at tap time rather than trusting the header. The header name
			// is refreshed before navigating.
			if (PersonSharePreference.isUserLogin(PersonalActivity.this)) {
				PersonSharePreference personSharePreference = new PersonSharePreference(
						PersonalActivity.this);
				LoginModel loginModel = personSharePreference.getLoginModel();
				login_username.setText(loginModel.getUser_name());
				Intent intent = new Intent(PersonalActivity.this,
						MyOrderActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(PersonalActivity.this, Login.class);
				startActivity(intent);
			}
			break;
		case R.id.my_information:// 我的资料
			if (PersonSharePreference.isUserLogin(PersonalActivity.this)) {
				PersonSharePreference personSharePreference = new PersonSharePreference(
						PersonalActivity.this);
				LoginModel loginModel = personSharePreference.getLoginModel();
				login_username.setText(loginModel.getUser_name());
				Intent intent = new Intent(PersonalActivity.this,
						MyInformationActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(PersonalActivity.this, Login.class);
				startActivity(intent);
			}
			break;
		case R.id.my_bonus:// 我的代金券
			if (PersonSharePreference.isUserLogin(PersonalActivity.this)) {
				PersonSharePreference personSharePreference = new PersonSharePreference(
						PersonalActivity.this);
				LoginModel loginModel = personSharePreference.getLoginModel();
				login_username.setText(loginModel.getUser_name());
				Intent intent = new Intent(PersonalActivity.this,
						BonusActivity.class);
				intent.putExtra("fromwhere", 1); // 1代表是从个人中心过来的
				startActivity(intent);
			} else {
				Intent intent = new Intent(PersonalActivity.this, Login.class);
				startActivity(intent);
			}
			break;
		case R.id.my_address:// 我的收货地址
			if (PersonSharePreference.isUserLogin(PersonalActivity.this)) {
				PersonSharePreference personSharePreference = new PersonSharePreference(
						PersonalActivity.this);
				LoginModel loginModel = personSharePreference.getLoginModel();
				login_username.setText(loginModel.getUser_name());
				Intent intent = new Intent(PersonalActivity.this,
						MyAddressActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(PersonalActivity.this, Login.class);
				startActivity(intent);
			}
			break;
		// No login check for the shop and contact entries.
		case R.id.my_realshop:// 我的店铺
			Intent intent = new Intent(PersonalActivity.this,
					MyRealShopActivity.class);
			startActivity(intent);
			break;
		case R.id.my_callme:// 联系我们
			Intent intentCallMe = new Intent(PersonalActivity.this,
					MyCallMeActivity.class);
			startActivity(intentCallMe);
			break;
		case R.id.my_exit:
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					PersonalActivity.this);
			dialog.setTitle("退出");
			dialog.setMessage("是否退出?");
			dialog.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Saves a blank LoginModel in place of the current one instead of
							// removing it. This screen stays on the back stack, and its onStart
							// updates the header when it shows again.
							PersonSharePreference personSharePreference = new PersonSharePreference(
									PersonalActivity.this);
							LoginModel loginModel = new LoginModel();
							loginModel.setUser_id(0);
							loginModel.setUser_name("");
							personSharePreference.saveLoginModel(loginModel);
							Intent login = new Intent(PersonalActivity.this,
									Login.class);
							startActivity(login);
						}
					});
			dialog.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			dialog.create().show();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: the first press at t=10000 with exitTime 0 shows the toast and sets exitTime to
		// 10000. A press at 11500 (a 1500 ms gap) finishes and calls System.exit(0). A press at
		// 13000 instead would show the toast again. Returning true keeps the default back handling
		// from running.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
