/*
 * Text watcher that trims an edit field as the user types, so it holds a number with at most two
 * decimal places and has no leading zero.
 */
package com.dortarex.MobiShield.NetTraffic;

import android.text.Editable;
import android.text.TextWatcher;

//输入框输入内容监听，验证输入的内容是否合法用。
final class DecimalInputWatcher implements TextWatcher{

	final ActivityTrafficRevise revisePage;
	
	DecimalInputWatcher(ActivityTrafficRevise revisePage) {
		this.revisePage = revisePage;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		int dotIndex = text.indexOf(".");
		// With a dot after the first character, a third decimal digit is removed. For example,
		// "1.234" has its dot at 1 and three decimals, so index 4 is deleted, giving "1.23".
		if(dotIndex > 0) {
			if(text.length() - dotIndex - 1 > 2) {
				s.delete(dotIndex + 3, dotIndex + 4);
			}
		} else {
			// With no dot, or only a leading dot, a leading 0 followed by more text loses its
			// second character, so "05" becomes "0".
			if(text.length() > 0 && text.substring(0, 1).equals("0") && text.length() >= 2 && !text.substring(1, 1).equals(".")) {
				s.delete(1, 2);
			}
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
