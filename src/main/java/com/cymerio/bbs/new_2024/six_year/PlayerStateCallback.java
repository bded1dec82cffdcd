/*
 * Progress listener that starts the start fragment's player on the first onShow only. Time, hide,
 * end and visibility events are ignored.
 */
package com.cymerio.bbs.new_2024.six_year;

import video.ui.VideoProgressController;

public final class PlayerStateCallback implements VideoProgressController.ProgressListener
{
	public final SixthAnniversVideoStartFragment.PlayerHolder playerHolder;
	/**
	 * False until the first onShow and never reset, so later onShow calls do nothing.
	 */
	public boolean started;

	public PlayerStateCallback(SixthAnniversVideoStartFragment.PlayerHolder playerHolder)
	{
		this.playerHolder = playerHolder;
		started = false;
	}

	@Override
	public final void onTimeUpdate(long displayTime, long playPercent)
	{
	}

	@Override
	public final void onShow()
	{
		// 只在第一次回调时开始播放
		if (!started)
		{
			// Set before playerStart, so a second onShow arriving during the start cannot start
			// the player twice.
			started = true;
			playerHolder.startFragment.playerStart();
		}
	}

	@Override
	public final void onHide()
	{
	}

	@Override
	public final void onEnd()
	{
	}

	@Override
	public final void onVisibilityChange(boolean hint)
	{
	}
}
