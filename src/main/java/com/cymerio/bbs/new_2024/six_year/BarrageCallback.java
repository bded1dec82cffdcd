/*
 * Restarts the upload part's barrage view every time it finishes, so the comments loop. Start and
 * pause events are ignored, and nothing restarts once the hosting activity is invalid.
 */
package com.cymerio.bbs.new_2024.six_year;

import com.cymerio.bbs.new_2024.six_year.danmu.BarrageView;

import lifecycle.ActivityUtils;

public final class BarrageCallback implements BarrageView.Callback
{

	public final SixthAnniversCreateCardFragment.UploadPart host;

	public BarrageCallback(SixthAnniversCreateCardFragment.UploadPart p)
	{
		host = p;
	}

	@Override
	public final void onBarrageStart()
	{

	}

	@Override
	public final void onBarragePause()
	{

	}

	@Override
	public final void onBarrageFinished()
	{
		SixthAnniversCreateCardFragment.UploadPart control = this.host;
		// 页面已失效时不再继续
		if (ActivityUtils.isActivityInvalid(control.fragment.getActivity()))
		{
			return;
		}
		control.danmuView.restart();
	}
}
