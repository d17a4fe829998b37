/*
 * Opens the chat screen for a tapped consult row and, on the first tap, marks that question read
 * in memory, in the adapter and in the read cache.
 */
package com.renlalia.lawyerassistant.ui.lt.consult;

import android.view.View;
import android.widget.AdapterView;

import com.renlalia.lawyerassistant.database.ReadCache;
import com.renlalia.lawyerassistant.entity.LTQuestion2;
import com.renlalia.lawyerassistant.ui.lt.activity.LTPublicChatActivity;

class ConsultItemClickListener implements AdapterView.OnItemClickListener
{
	final ConsultListFragment fragment;

	ConsultItemClickListener(ConsultListFragment fagment)
	{
		this.fragment = fagment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Position 0 is not a question row, and position n maps to questions[n - 1], so with 5
		// questions only positions 1 to 5 get past this check.
		if (position <= 0 || position > this.fragment.questions.size()) return;

		LTQuestion2 ques = this.fragment.questions.get(position - 1);
		if (ques == null) return;

		LTPublicChatActivity.startFromFragmentUrgent(this.fragment, null, ques.getQid(), 0, true);

		if (!ques.isRead())
		{
			ques.setRead(true);
			this.fragment.adapter.notifyDataSetChanged();
			ReadCache.create().saveLTPubByqid(ques.getQid());
		}
	}
}
