/*
 * Runs the login screen. It sends the entered username and password to the server and handles the
 * reply in parseJsonToModel. On success it stores the returned LoginModel through
 * PersonSharePreference and closes. On a failed login, or when either field is blank, it
 * overwrites the stored login with user id 0 and an empty name. Other screens read their user id
 * and name from that stored model.
 */
package com.dorrora.qne_oto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dorrora.data.PersonSharePreference;
import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.BaseModel;
import com.dorrora.model.KVModel;
import com.dorrora.model.LoginModel;
import com.dorrora.remotemodel.PersonRemoteModel;
import com.dorrora.utils.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class Login extends BasicActivity implements LocalModelParser {
	private Button login_btn;
	private EditText username;
	private EditText password;
	private RelativeLayout button_back;
	private Button register_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login1);
		initialView();

		login_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				List<KVModel> param = new ArrayList<KVModel>();
				// The check trims the input, so a field of only spaces counts as empty, but the
				// values sent below are untrimmed.
				if (username.getText().toString().trim().length() == 0
						|| password.getText().toString().trim().length() == 0) {
					DialogFactory.ToastDialog(Login.this, "系统提示", "用户名或密码不能为空");
					// Clear any stored login
					PersonSharePreference personSharePreference = new PersonSharePreference(
							Login.this);
					LoginModel loginModel = new LoginModel();
					// User id 0 with an empty name is the logged-out state; the failure branch of
					// parseJsonToModel writes the same state.
					loginModel.setUser_id(0);
					loginModel.setUser_name("");
					personSharePreference.saveLoginModel(loginModel);
				} else {

					KVModel userName = new KVModel("username", username.getText().toString());
					KVModel pwd = new KVModel("password", password.getText().toString());
					param.add(userName);
					param.add(pwd);
					// The dialog is dismissed in parseJsonToModel when the reply arrives.
					showRequestDialog("正在登陆");
					PersonRemoteModel.LoadLoginData(Login.this, param,
							Login.this);
				}
			}
		});

		button_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		register_btn.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Login.this,RegisterActivity.class);
				startActivity(intent);
				// Login closes here, so leaving the registration screen does not come back to it.
				Login.this.finish();

			}
		});
	}

	protected void initialView() {
		login_btn = (Button) findViewById(R.id.login_btn);
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		button_back = (RelativeLayout) findViewById(R.id.button_back);
		register_btn = (Button) findViewById(R.id.register_btn);
	}

	@Override
	public void parseJsonToModel(BaseModel baseModel) {
		mDialog.dismiss();
		if (baseModel.result) {
			// A successful reply is expected to carry a LoginModel in dataObject.
			LoginModel loginModel = (LoginModel) baseModel.dataObject;

			PersonSharePreference personSharePreference = new PersonSharePreference(
					this);
			personSharePreference.saveLoginModel(loginModel);

			// The screen closes only after the login is stored, so the screen below reads the new
			// user once it resumes.
			finish();

		} else {
			DialogFactory.ToastDialog(this, "系统消息", "帐号或密码有误！");
			PersonSharePreference personSharePreference = new PersonSharePreference(
					this);
			LoginModel loginModel = new LoginModel();
			loginModel.setUser_id(0);
			loginModel.setUser_name("");
			personSharePreference.saveLoginModel(loginModel);

		}
	}
}
