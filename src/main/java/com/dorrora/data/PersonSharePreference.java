/*
 * Keeps the logged-in user's id and name in the private preferences file userInfo and works out
 * the login state from them; the static helpers open a fresh instance to test or clear that state.
 */
package com.dorrora.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrora.model.LoginModel;

public class PersonSharePreference {
	private SharedPreferences sp;
	private String userInfo = "userInfo";
	private SharedPreferences.Editor editor;
	
	public PersonSharePreference(Context context){
		sp = context.getSharedPreferences(userInfo, Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	public void saveLoginModel(LoginModel model){
		editor.putInt("user_id", model.user_id);
		editor.putString("user_name", model.user_name);
		editor.commit();
	}
	
	/**
	 * Keys that were never written come back as 0 or an empty string, so a model is always
	 * returned.
	 */
	public LoginModel getLoginModel(){
		LoginModel model = new LoginModel();
		model.setUser_id(sp.getInt("user_id", 0));
		model.setEmail(sp.getString("email", ""));
		model.setUser_name(sp.getString("user_name", ""));
		model.setUser_money(sp.getString("user_money", ""));
		model.setPay_points(sp.getString("pay_points", ""));
		model.setUser_points(sp.getString("user_points", ""));
		model.setUser_bonus(sp.getString("user_bonous", ""));
		return model;
	}
	
	public static boolean isUserLogin(Context context){
		PersonSharePreference sp = new PersonSharePreference(context);
		LoginModel model = sp.getLoginModel();
		// A stored id of 0 counts as logged out, and 0 is also the default on first launch.
		if(model.getUser_id() > 0)
			return true;
		return false;
	}
	
	/**
	 * Writes id 0 and an empty name, which is exactly the state isUserLogin reports as logged out.
	 */
	public static void userLogout(Context context){
		LoginModel model = new LoginModel();
		model.setUser_id(0);
		model.setUser_name("");
		PersonSharePreference sp = new PersonSharePreference(context);
		sp.saveLoginModel(model);
	}
}
