/*
 * Shows short toasts through one shared Toast, created on first use with the application instance.
 * Later calls only replace its text and show it again, and hide cancels it.
 */
package com.torvolio.utils;

import android.widget.Toast;

import com.torvolio.application.PipaApp;

public class XToast {
	private static Toast mToast;
	
	public static void show(String str){
		if(mToast == null){
			mToast = Toast.makeText(PipaApp.getInstance(), str, Toast.LENGTH_SHORT);
		}
		mToast.setText(str);
		mToast.show();
	}
	
	public static void show(int str){
		if(mToast == null){
			mToast = Toast.makeText(PipaApp.getInstance(), str, Toast.LENGTH_SHORT);
		}
		mToast.setText(str);
		mToast.show();
	}
	
	public static void hide(){
		if(mToast != null){
			mToast.cancel();
		}
	}
}
