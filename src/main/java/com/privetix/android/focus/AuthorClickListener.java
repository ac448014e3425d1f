/*
 * Opens AuthorActivity for the VideoInfo stored as the clicked view's tag. It passes authorId as
 * "bid" and authorName as "title", the extras AuthorActivity reads in onCreate, and starts the
 * activity from the adapter's context.
 */
package com.privetix.android.focus;

import android.content.Intent;
import android.view.View;

import com.privetix.android.activity.AuthorActivity;
import com.privetix.android.entity.VideoInfo;

class AuthorClickListener implements View.OnClickListener {
	
	final ChannelAdapter adapter;
	
	AuthorClickListener(ChannelAdapter adapter){
		this.adapter = adapter;
	}

    @Override
    public void onClick(View v) {
        VideoInfo videoInfo = (VideoInfo) v.getTag();
        Intent i = new Intent(this.adapter.context, AuthorActivity.class);
        i.putExtra("bid",videoInfo.authorId);
        i.putExtra("title",videoInfo.authorName);
        this.adapter.context.startActivity(i);
    }
}
