/*
 * Collects account details, registers them, then logs in with the same credentials. The register
 * button validates the six fields and, if they pass, sends them with a progress dialog. The same
 * activity parses both the register and the login reply, so parseJsonToModel tells them apart by
 * type. A successful register reply starts a login with the username and password still in the
 * fields. A successful login reply stores the login model and moves to AllProduct, closing this
 * screen. Failed replies show the server message in a dialog.
 */
package com.dorrora.qne_oto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorrora.data.PersonSharePreference;
import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.BaseModel;
import com.dorrora.model.KVModel;
import com.dorrora.model.LoginModel;
import com.dorrora.remotemodel.PersonRemoteModel;
import com.dorrora.utils.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BasicActivity implements LocalModelParser {

	private EditText username;
	private EditText password;
	private EditText email;
	private EditText telnumber;
	private EditText identity;
	private EditText realname;
	private Button register_btn;
	private String username_save;
	private RelativeLayout button_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		initialView();
		register_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				List<KVModel> param = new ArrayList<KVModel>();
				username_save = username.getText().toString();
				// Every field must contain something besides whitespace; a field holding only
				// spaces counts as empty.
				if (username_save.trim().length() == 0
						|| password.getText().toString().trim().length() == 0
						|| email.getText().toString().trim().length() == 0
						|| identity.getText().toString().trim().length() == 0
						|| realname.getText().toString().trim().length() == 0
						|| telnumber.getText().toString().trim().length() == 0) {
					DialogFactory.ToastDialog(RegisterActivity.this, "系统提示",
							"信息不能为空");
				} else {
					// The length rules apply to the trimmed text: " ab " fails with 2 characters.
					// The untrimmed text is what gets sent below.
					if (username.getText().toString().trim().length() < 3
							|| password.getText().toString().trim().length() < 6) {
						DialogFactory.ToastDialog(RegisterActivity.this,
								"系统提示", "用户名不可小于3位，密码不可小于6位");
					} else {
						KVModel nameParam = new KVModel("username", username
								.getText().toString());
						KVModel pwdParam = new KVModel("password", password
								.getText().toString());
						KVModel emailParam = new KVModel("email", email
								.getText().toString());
						KVModel kj_IdnumParam = new KVModel("kj_Idnum",
								identity.getText().toString());
						KVModel kj_NameParam = new KVModel("kj_Name",
								realname.getText().toString());
						KVModel kj_PhoneParam = new KVModel("kj_Phone",
								telnumber.getText().toString());
						param.add(nameParam);
						param.add(pwdParam);
						param.add(emailParam);
						param.add(kj_IdnumParam);
						param.add(kj_NameParam);
						param.add(kj_PhoneParam);
						showRequestDialog("正在注册");
						PersonRemoteModel.LoadRegisterData(RegisterActivity.this,
								param, RegisterActivity.this);
					}

				}
			}
		});
		button_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				RegisterActivity.this.finish();
			}
		});
	}

	protected void initialView() {
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		email = (EditText) findViewById(R.id.email);
		telnumber = (EditText) findViewById(R.id.telnumber);
		identity = (EditText) findViewById(R.id.identity);
		realname = (EditText) findViewById(R.id.realname);
		register_btn = (Button) findViewById(R.id.register_btn);
		button_back = (RelativeLayout) findViewById(R.id.button_back);
	}

	@Override
	public void parseJsonToModel(BaseModel baseModel) {
		// Closes the dialog shown for the register request before either reply type is handled.
		mDialog.dismiss();

		if (baseModel.type.equals("Register")) {
			if (baseModel.result) {
				Toast.makeText(RegisterActivity.this, "注册成功",
						Toast.LENGTH_LONG).show();
				// log in right away with the new account
				List<KVModel> param = new ArrayList<KVModel>();
				// The fields are read again here, so whatever they hold when the reply arrives is
				// used for the login.
				KVModel nameParam = new KVModel("username", username.getText()
						.toString());
				KVModel pwdParam = new KVModel("password", password.getText()
						.toString());
				param.add(nameParam);
				param.add(pwdParam);
				PersonRemoteModel.LoadLoginData(this, param,
						RegisterActivity.this);
			} else {
				DialogFactory.ToastDialog(RegisterActivity.this, "系统消息",
						baseModel.message.toString());
			}

		}
		// This is a separate check, not an else branch: each reply is tested against both types,
		// and only the matching block acts.
		if (baseModel.type.equals("Login")) {
			if (baseModel.result) {
				LoginModel loginModel = (LoginModel) baseModel.dataObject;
				PersonSharePreference personSharePreference = new PersonSharePreference(
						RegisterActivity.this);
				// The login is stored before AllProduct starts, and finish removes the register
				// screen from the back stack.
				personSharePreference.saveLoginModel(loginModel);
				Intent intent = new Intent(RegisterActivity.this,
						AllProduct.class);
				startActivity(intent);
				RegisterActivity.this.finish();
			} else {
				DialogFactory.ToastDialog(RegisterActivity.this, "系统消息",
						baseModel.message.toString());
			}
		}
	}
}
