/*
 * Collects the five fields of a customs filing (user name, identification, real name, phone,
 * email) and submits them. onCreate fills the user name from the stored login and wires the submit
 * and back buttons. Submit trims every field and, only if none is empty, sends them through
 * KJCheckUserRemoteModel with this activity as the callback. parseJsonToModel handles the
 * "CommitHaiGuan" reply: success shows a toast and closes the screen, and failure shows a toast
 * and leaves the form open for correction.
 */
package com.dorrora.qne_oto;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dorrora.data.PersonSharePreference;
import com.dorrora.interfaces.LocalModelParser;
import com.dorrora.model.BaseModel;
import com.dorrora.model.LoginModel;
import com.dorrora.remotemodel.KJCheckUserRemoteModel;
import com.dorrora.utils.DialogFactory;

import java.io.UnsupportedEncodingException;

public class HaiGuanBeiAnActivity extends Activity implements LocalModelParser {

	private Button beian_btn;
	private EditText username,identification,name,phone,email;

	private RelativeLayout button_back;

	/**
	 * Hold the trimmed values from the most recent submit tap, refreshed on each tap.
	 */
	private String username1,identification1,name1,phone1,email1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.haiguanbeian);
		initialView();
		PersonSharePreference personSharePreference = new PersonSharePreference(
				HaiGuanBeiAnActivity.this);
		LoginModel loginModel = personSharePreference.getLoginModel();
		// Only a default: the field stays editable and is re-read on submit.
		username.setText(loginModel.user_name);

		beian_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Trimming means a field holding only spaces counts as empty and blocks the
				// request.
				username1 = username.getText().toString().trim();
				identification1 = identification.getText().toString().trim();
				email1 = email.getText().toString().trim();
				phone1 = phone.getText().toString().trim();
				name1 = name.getText().toString().trim();


				if (username1.length() == 0 || identification1.length() == 0
						|| email1.length() == 0 || name1.length() == 0
						|| phone1.length()==0) {
					// Nothing is sent in this branch. The dialog is the only feedback.
					DialogFactory.ToastDialog(HaiGuanBeiAnActivity.this, "系统提示",
							"信息不能为空");

				} else {
					try {
						// The arguments go in the order identification, real name, user name,
						// phone, email, which differs from the field declarations. Keep this order
						// if the call changes.
						KJCheckUserRemoteModel.CommitHaiGuanData(
								HaiGuanBeiAnActivity.this,identification1,name1,username1,
								phone1,email1,HaiGuanBeiAnActivity.this);
					} catch (UnsupportedEncodingException e) {
						// An encoding failure is only printed: no request goes out, no message is
						// shown and the form stays open.
						e.printStackTrace();
					}
				}
			}
		});

		button_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();

			}
		});

	}

	protected void initialView() {

		username = (EditText) findViewById(R.id.username11);
		identification = (EditText) findViewById(R.id.identification11);
		beian_btn = (Button) findViewById(R.id.beian_btn);

		email = (EditText) findViewById(R.id.email11);
		phone = (EditText) findViewById(R.id.phone11);
		name = (EditText) findViewById(R.id.name11);

		button_back = (RelativeLayout) findViewById(R.id.button_back);

	}

	@Override
	public void parseJsonToModel(BaseModel baseModel) {

		// Replies of other types are ignored.
		if (baseModel.type.equals("CommitHaiGuan")) {

			if (baseModel.result) {
				Toast.makeText(HaiGuanBeiAnActivity.this, "备案成功",
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(HaiGuanBeiAnActivity.this, "请确保您填入的信息正确！",
						Toast.LENGTH_SHORT).show();
			}

		}

	}

}
