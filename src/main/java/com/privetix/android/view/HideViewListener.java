/*
 * Runs when a keyword's exit animation ends: it hides the TextView and drops its click handler so
 * the faded word can't be tapped. KeywordsFlow.animateOut removes views left GONE on its next run.
 */
package com.privetix.android.view;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

class HideViewListener implements Animation.AnimationListener {
	final KeywordsFlow flow;
	final TextView view;

	HideViewListener(KeywordsFlow flow, TextView view) {
		this.flow = flow;
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.setOnClickListener(null);
		view.setClickable(false);
		view.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
