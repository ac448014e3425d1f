/*
 * Opens ChannelActivity for the VideoInfo stored as the clicked view's tag. It sends gameId under
 * "gameId" and gameName under "title", and starts the activity from the adapter's context.
 */
package com.privetix.android.focus;

import android.content.Intent;
import android.view.View;

import com.privetix.android.activity.ChannelActivity;
import com.privetix.android.entity.VideoInfo;

class ChannelClickListener implements View.OnClickListener {
	final ChannelAdapter adapter;
	
	ChannelClickListener(ChannelAdapter adapter){
		this.adapter = adapter;
	}

    @Override
    public void onClick(View v) {
        VideoInfo videoInfo = (VideoInfo) v.getTag();
        Intent i = new Intent(this.adapter.context, ChannelActivity.class);
        i.putExtra("gameId",videoInfo.gameId);
        i.putExtra("title", videoInfo.gameName);
        this.adapter.context.startActivity(i);
    }
}
