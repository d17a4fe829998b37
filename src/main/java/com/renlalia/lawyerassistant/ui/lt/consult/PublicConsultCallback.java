/*
 * Handles the response the same way as ConsultListCallback, but fills a PublicConsultListFragment.
 */
package com.renlalia.lawyerassistant.ui.lt.consult;

import com.renlalia.aframe.http.ApiResponse;

class PublicConsultCallback extends ApiResponse
{
	final PublicConsultListFragment fragment;

	PublicConsultCallback(PublicConsultListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object data)
	{
		if (getJsonArray() != null) fragment.parseQuestions(getJsonArray());
		// If the whole list is empty, this shows the title for listType 0 or 1, or null for any
		// other type; otherwise the load is reported as successful.
		if (this.fragment.questions.size() == 0)
		{
			String title = null;
			if (fragment.listType == 0)
			{
				title = "当前还没有新的咨询...";
			}
			else if (fragment.listType == 1)
			{
				title = "您当前还没解答过咨询...";
			}
			this.fragment.onLoadEmpty(title);
		}
		else
		{
			this.fragment.onLoadSuccess();
		}
	}

	@Override
	public void onError(Throwable ex, int code, String msg)
	{
		this.fragment.onLoadFailure();

	}

}
