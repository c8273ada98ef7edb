/*
 * Base activity for screens that show a loading dialog. Each call to showRequestDialog dismisses
 * and replaces the previous dialog, and subclasses close the current one through mDialog.
 */
package com.dorrora.qne_oto;

import android.app.Activity;
import android.app.Dialog;

import com.dorrora.utils.DialogFactory;

public class BasicActivity extends Activity {
	 protected  Dialog mDialog = null;	
	
	protected void showRequestDialog(String systemInfo) {
        if(mDialog != null){
            mDialog.dismiss();
            mDialog = null;
        }
        mDialog = DialogFactory.creatRequestDialog(this , systemInfo);
        mDialog.show();
    }
	
}
