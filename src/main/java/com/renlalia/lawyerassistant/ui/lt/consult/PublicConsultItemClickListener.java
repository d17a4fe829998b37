/*
 * Opens the chat screen for a tapped row of a PublicConsultListFragment; unlike the consult
 * listener, it records no read state.
 */
package com.renlalia.lawyerassistant.ui.lt.consult;

import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.entity.LTQuestion;
import com.renlalia.lawyerassistant.ui.lt.activity.LTPublicChatActivity;

class PublicConsultItemClickListener implements AdapterView.OnItemClickListener
{
	final PublicConsultListFragment fragment;

	PublicConsultItemClickListener(PublicConsultListFragment fagment)
	{
		this.fragment = fagment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Row 0 is skipped and row n reads questions[n - 1], so row 1 is the first question.
		if (position <= 0 || position > this.fragment.questions.size()) return;

		LTQuestion ques = this.fragment.questions.get(position -1);
		if(ques == null) return;
		
		LTPublicChatActivity.startFromFragmentUrgent(this.fragment, null, ques.getQid(), 0, true);
	}
}
