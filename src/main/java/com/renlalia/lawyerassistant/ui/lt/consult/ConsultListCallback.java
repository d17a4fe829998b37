/*
 * Handles the list response for a ConsultListFragment: it parses any returned array into the
 * fragment, then reports the list as empty, loaded or failed.
 */
package com.renlalia.lawyerassistant.ui.lt.consult;

import com.renlalia.aframe.http.ApiResponse;

class ConsultListCallback extends ApiResponse
{
	final ConsultListFragment fragment;

	ConsultListCallback(ConsultListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Object data)
	{
		if (getJsonArray() != null) fragment.parseQuestions(getJsonArray());
		// The check is on the whole list, so an empty later page still reports success; a listType
		// other than 0 or 1 passes a null title.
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
