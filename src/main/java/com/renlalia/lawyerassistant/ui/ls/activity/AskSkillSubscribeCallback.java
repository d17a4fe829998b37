/*
 * Completes a skill subscribe request. The PublicSkill attached to the request stops loading, a
 * non-empty reply adds its sid to selectedSids, and an empty reply shows a failure dialog.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import com.renlalia.aframe.http.ApiResponse;
import com.renlalia.aframe.ui.Dialogs;
import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.entity.PublicSkill;

// 订阅
class AskSkillSubscribeCallback extends ApiResponse {
	final LSAskSkillActivity activity;
	AskSkillSubscribeCallback(LSAskSkillActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(Object data) {
		PublicSkill skill = null;
		if(getData() != null && getData() instanceof PublicSkill) {
			skill = (PublicSkill) getData();
			skill.setIsload(false);
		}
		// 订阅成功，加入selection list存储订阅信息
		if(StringUtils.nullToEmpty(getStringData()).length() > 0) {
			if(skill != null) {
				activity.selectedSids.add(skill.getSid());
			}
		} else {
			Dialogs.showMessage(activity.self, "订阅失败...");
		}
			
		// The title is refreshed only when detailAdapter exists.
		if(activity.detailAdapter != null) {
			activity.detailAdapter.setSelectedIds(activity.selectedSids);
			activity.detailAdapter.notifyDataSetChanged();
			// 更新title显示
			activity.updateTitle();
		}
	}
	
	@Override
	public void onError(Throwable t, int errorNo, String strMsg) {
		if(getData() != null && getData() instanceof PublicSkill) {
			((PublicSkill) getData()).setIsload(false);
		}
		// On error, selectedSids is left unchanged. Re-applying it with the loading flag cleared
		// redraws the skill as it was before the request, and then the response's message is
		// shown.
		if(activity.detailAdapter != null) {
			activity.detailAdapter.setSelectedIds(activity.selectedSids);
			activity.detailAdapter.notifyDataSetChanged();
			// 更新title显示
			activity.updateTitle();
		}
		
		Dialogs.showMessage(activity.self, getMessage());
		
	}
	
}
