/*
 * Handles the server's reply to a trial-code exchange by showing a toast: a fixed success text
 * when the code is 0 and data is present, otherwise the server's own message.
 */
package com.cymerio.bbs.pages.new_product;

import com.leaf.net.response.beans.NewProductTrialCodeExchangeResult;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.http.HttpResult;
import app.net.ResponseCallback;

import toast.ToastUtils;

public final class ExchangeTrialCodeCallback extends ResponseCallback<ResponsBean<NewProductTrialCodeExchangeResult>>
{
	public final void onResponse(HttpResult<ResponsBean<NewProductTrialCodeExchangeResult>> result)
	{
		String msg;
		if (ResponseUtils.getCode(result.value) == 0)
		{
			NewProductTrialCodeExchangeResult newProductTrialCodeExchangeResult = ResponseUtils.getData(result.value);
			// A success code with no data shows nothing, because the method returns before the
			// toast.
			if (newProductTrialCodeExchangeResult == null)
			{
				return;
			}
			else
			{
				msg = "兑换成功";
			}
		}
		else
		{
			msg = ResponseUtils.getMessage(result.value);
		}
		ToastUtils.show(msg);
	}
}
