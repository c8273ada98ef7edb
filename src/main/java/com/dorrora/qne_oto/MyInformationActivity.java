/*
 * Loads the signed-in user's profile into editable fields and sends edited values back. onCreate
 * reads user_id from the stored login data and requests the profile. It registers this activity as
 * the click listener for the back button, the save button and five field rows. parseJsonToModel
 * handles two replies, told apart by baseModel.type: "MyInformation" fills the fields, turning the
 * sex code into a display label, and "MyInformationCommit" reports the save and closes on success.
 * Saving turns labels back into codes before building the request.
 */
package com.dorrora.qne_oto;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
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
import com.dorrora.model.MyInformationModel;
import com.dorrora.remotemodel.PersonRemoteModel;

import java.util.ArrayList;
import java.util.List;

public class MyInformationActivity extends Activity implements LocalModelParser,View.OnClickListener{
	private EditText user_name,sex,birthday,mobile_phone,email;
	private Button btn_save;
	private RelativeLayout relativeLayout01,relativeLayout02,relativeLayout03,relativeLayout04,relativeLayout05;
	/**
	 * Read once in onCreate and reused for both the profile request and the save request.
	 */
	private int user_id;
	private RelativeLayout back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinformation);
		initial();
		back.setOnClickListener(this);
		PersonSharePreference personSharePreference=new PersonSharePreference(this);
		LoginModel loginModel=personSharePreference.getLoginModel();
		user_id=loginModel.getUser_id();
		PersonRemoteModel.LoadMyInformationData(this, user_id, MyInformationActivity.this);
		btn_save.setOnClickListener(this);
		relativeLayout01.setOnClickListener(this);
		relativeLayout02.setOnClickListener(this);
		relativeLayout03.setOnClickListener(this);
		relativeLayout04.setOnClickListener(this);
		relativeLayout05.setOnClickListener(this);
		
	}
	protected void initial() {
		user_name=(EditText) findViewById(R.id.user_name);
		sex=(EditText) findViewById(R.id.sex);
		birthday=(EditText) findViewById(R.id.birthday);
		mobile_phone=(EditText) findViewById(R.id.mobile_phone);
		email=(EditText) findViewById(R.id.email);
		back=(RelativeLayout)findViewById(R.id.button_back);
		btn_save=(Button) findViewById(R.id.btn_save);
		relativeLayout01=(RelativeLayout)findViewById(R.id.relativeLayout1);
		relativeLayout02=(RelativeLayout)findViewById(R.id.relativeLayout2);
		relativeLayout03=(RelativeLayout)findViewById(R.id.relativeLayout3);
		relativeLayout04=(RelativeLayout)findViewById(R.id.relativeLayout4);
		relativeLayout05=(RelativeLayout)findViewById(R.id.relativeLayout5);
	}
	@Override
	public void parseJsonToModel(BaseModel baseModel) {
		// The two type checks run one after the other; a type matching neither is ignored.
		if(baseModel.type.equals("MyInformation"))
		{
			if (baseModel.result) {
				MyInformationModel myInformationModel=(MyInformationModel) baseModel.dataObject;
				user_name.setText(myInformationModel.user_name);

				// Code to label after trimming: "1" shows 男, "2" shows 女, and anything else, such
				// as "0" or "3", shows 秘密. So " 1 " still maps to 男.
				if (myInformationModel.sex.trim().equals("1")) {
					sex.setText("男");
					}else if(myInformationModel.sex.trim().equals("2")){
					sex.setText("女");
					}else{
						sex.setText("秘密");
					}
			
					// A null or empty phone shows 无; on save 无 is sent back as empty.
					if(myInformationModel.mobile_phone==null || myInformationModel.mobile_phone.equals("")){
						mobile_phone.setText("无");

					}else{
						mobile_phone.setText(myInformationModel.mobile_phone);

					}
					// Birthday and email are shown as received, with no placeholder for missing
					// values, unlike the phone.
					birthday.setText(myInformationModel.birthday);
					email.setText(myInformationModel.email);
					
			}
		}
		if(baseModel.type.equals("MyInformationCommit")){
			// On success a toast is shown and the screen closes; on failure only a toast appears,
			// so the user can edit and save again.
			if (baseModel.result) {
			Toast.makeText(MyInformationActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
			finish();
			}else{
			Toast.makeText(MyInformationActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Each row click makes its field focusable, focuses it, sets the keyboard type and puts
		// the cursor after the existing text. Only the phone row uses the phone keyboard.
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case  R.id.relativeLayout1:
			user_name.setFocusable(true);
			user_name.requestFocus();
			user_name.setInputType(InputType.TYPE_CLASS_TEXT);
			user_name.setSelection(user_name.getText().length());
			break;
		case  R.id.relativeLayout2:
			sex.setFocusable(true);
			sex.requestFocus();
			sex.setInputType(InputType.TYPE_CLASS_TEXT);
			sex.setSelection(sex.getText().length());
			break;
		case  R.id.relativeLayout3:
			birthday.setFocusable(true);
			birthday.requestFocus();
			birthday.setInputType(InputType.TYPE_CLASS_TEXT);
			birthday.setSelection(birthday.getText().length());
			break;
		case  R.id.relativeLayout4:
			mobile_phone.setFocusable(true);
			mobile_phone.requestFocus();
			mobile_phone.setInputType(InputType.TYPE_CLASS_PHONE);
			mobile_phone.setSelection(mobile_phone.getText().length());
			break;
		case  R.id.relativeLayout5:
			email.setFocusable(true);
			email.requestFocus();
			email.setInputType(InputType.TYPE_CLASS_TEXT);
			email.setSelection(email.getText().length());
			
			break;
		case R.id.btn_save:
			// Every field is trimmed before it is mapped and sent.
			String user_name1=user_name.getText().toString().trim();
			String birthday1=birthday.getText().toString().trim();
			String mobile_phone1=mobile_phone.getText().toString().trim();
			if (mobile_phone1.equals("无")) {
				mobile_phone1="";
			}
			String email1=email.getText().toString().trim();
			String sex1=sex.getText().toString().trim();
			// Reverse of the display mapping: 男 gives "1", 女 gives "2", and everything else,
			// including 秘密 or free text, gives "0". A profile loaded with code "3" therefore shows
			// 秘密 and is saved back as "0".
			if (sex1.equals("男")) {
				sex1="1";
			}else if(sex1.equals("女")){
				sex1="2";
			}else
			{
				sex1="0";
			}

			
			// Six key-value pairs make up the save request, with user_id first, followed by the
			// edited fields.
			List<KVModel> param=new ArrayList<KVModel>();
			KVModel user_idParam= new KVModel("user_id", user_id);
			KVModel userParam=new KVModel("user_name",user_name1);
			KVModel birthdayParam=new KVModel("birthday", birthday1);
			KVModel mobile_phoneParam=new KVModel("mobile_phone", mobile_phone1);
			KVModel sexParam=new KVModel("sex", sex1);
			KVModel emailParam=new KVModel("email", email1);
			param.add(user_idParam);
			param.add(userParam);
			param.add(birthdayParam);
			param.add(mobile_phoneParam);
			param.add(sexParam);
			param.add(emailParam);
			// The reply to this request is expected back in parseJsonToModel as the
			// "MyInformationCommit" case.
			PersonRemoteModel.LoadMyInformationCommitData(this, param, MyInformationActivity.this);
			break;

		default:
			break;
		}
		
	}
}
