/*
 * Completes a skill unsubscribe request. The attached PublicSkill stops loading, its sid leaves
 * selectedSids only on a "SUCC" reply, and the detail adapter is refreshed on both success and
 * error.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.lawyerassistant.entity.PublicSkill;

class AskSkillUnsubscribeCallback extends ApiResponse {
	final LSAskSkillActivity activity;
	AskSkillUnsubscribeCallback(LSAskSkillActivity activity) {
		this.activity = activity;
	}
	// 取消订阅成功
	@Override
	public void onSuccess(Object data) {
		PublicSkill skill = null;
		if(getData() != null && getData() instanceof PublicSkill) {
			skill = (PublicSkill) getData();
			skill.setIsload(false);
		}
		if("SUCC".equals(getStringData()) && skill != null) {
			// Only the first equal sid is removed before the break, which also ends the loop right
			// after the removal shifts later items. Any other reply leaves the list untouched.
			for(int i = 0; i < activity.selectedSids.size(); i++) {
				if(activity.selectedSids.get(i).equals(skill.getSid())) {
					activity.selectedSids.remove(i);
					break;
				}
			}
		}
		// The title refresh depends on detailAdapter being present.
		if(activity.detailAdapter != null) {
			activity.detailAdapter.setSelectedIds(activity.selectedSids);
			activity.detailAdapter.notifyDataSetChanged();
			// 更新title显示
			activity.updateTitle();
		}
	}
	
	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		// A failure never edits selectedSids, so after the redraw the skill shows its state from
		// before the request.
		if(getData() != null && getData() instanceof PublicSkill) {
			((PublicSkill) getData()).setIsload(false);
		}
		if(activity.detailAdapter != null) {
			activity.detailAdapter.setSelectedIds(activity.selectedSids);
			activity.detailAdapter.notifyDataSetChanged();
			// 更新title显示
			activity.updateTitle();
		}
		
		
		Dialogs.showMessage(activity.self, getMessage());
	}
	
}
