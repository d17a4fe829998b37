/*
 * Shows the auction's remaining time as it ticks. Each tick subtracts one from the activity's
 * shared remainingMillis and displays it through formatDuration, and onFinish replaces the text
 * with the ended label.
 */
package com.renlalia.lawyerassistant.ui.ls.activity;

import android.os.CountDownTimer;

import com.renlalia.aframe.util.StringUtils;

class AuctionCountdownTimer extends CountDownTimer {
	
	final LSAuctionInfoActivity activity;
	AuctionCountdownTimer(LSAuctionInfoActivity activity, long millisInFuture , long countDownInterval) {
    	super(millisInFuture, countDownInterval);
    	this.activity = activity;
    	}
    	
    	@Override
    	public void onTick(long millisUntilFinished) {
    		activity.remainingMillis --;
    		activity.timeText.setText("竞拍剩余时间：" + StringUtils.nullToEmpty(StringUtils.formatDuration(activity.remainingMillis)));
    	}
    	
    	@Override
    	public void onFinish() {
    		activity.timeText.setText("已结束");
    	}
	
}
