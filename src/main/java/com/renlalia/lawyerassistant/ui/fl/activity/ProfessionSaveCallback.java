/*
 * Handles the profession save response: a "1" string joins the selected skills into a comma list,
 * returns it as the "profession" extra with RESULT_OK and finishes the activity. Any other
 * response or an error shows a failure message.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import android.app.Activity;
import android.content.Intent;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;

class ProfessionSaveCallback extends ApiResponse {

	final FLMySkillActivity activity;

	ProfessionSaveCallback(FLMySkillActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object paramObject) {
		if (getStringData() != null && getStringData().equals("1")) {
			// A comma follows each skill and the last one is cut off afterwards, for example
			// "A","B" gives "A,B," and then "A,B". With no skills selected the result stays empty.
			String skillContent = "";
			for (String skill : activity.selectedSkills) {
				skillContent = skillContent + skill + ",";
			}
			if (skillContent.length() > 0) {
				skillContent = skillContent.substring(0,
						skillContent.length() - 1);
			}
			Dialogs.showToast(activity.activity, "设置成功");
			Intent intent = new Intent();
			intent.putExtra("profession", skillContent);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else {
			Dialogs.showMessage(activity.activity, "修改失败");
		}
	}

	@Override
	public void onError(Throwable arg0, int arg1, String arg2) {
		// Errors show the response's own message.
		Dialogs.showMessage(activity.activity, getMessage());
	}
}
