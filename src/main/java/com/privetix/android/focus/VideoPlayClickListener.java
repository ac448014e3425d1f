/*
 * Starts VideoPlayActivity for the VideoInfo stored as the clicked view's tag. It passes flv,
 * title, videoIntroduction, quality and infoFile under the same keys that FocusTouchListener uses
 * for video slides. If startActivity throws ActivityNotFoundException, a short toast with the
 * no_media_player string is shown and the stack trace is printed.
 */
package com.privetix.android.focus;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.privetix.android.R;
import com.privetix.android.activity.VideoPlayActivity;
import com.privetix.android.entity.VideoInfo;

class VideoPlayClickListener implements View.OnClickListener {
	final ChannelAdapter adapter;
	
	VideoPlayClickListener(ChannelAdapter adapter){
		this.adapter = adapter;
	}

    @Override
    public void onClick(View v) {
        try {
            VideoInfo videoInfo = (VideoInfo) v.getTag();
            Intent i = new Intent();
            i.setClass(this.adapter.context, VideoPlayActivity.class);
            i.putExtra("flv", videoInfo.flvUrl);
            i.putExtra("title", videoInfo.title);
            i.putExtra("videoIntroduction", videoInfo.introduction);
            i.putExtra("quality", videoInfo.quality);
            i.putExtra("infoFile", videoInfo.infoFile);
            this.adapter.context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.adapter.context, this.adapter.context.getResources().getString(R.string.no_media_player), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
