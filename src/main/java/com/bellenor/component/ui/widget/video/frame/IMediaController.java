/*
 * Lists the Android MediaController calls a video view drives: attach a player and an anchor view,
 * then show, hide or enable the controls, optionally with a timeout.
 */
package com.bellenor.component.ui.widget.video.frame;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

    public void hide();
    public boolean isShowing();
    public void setAnchorView(View view);
    public void setEnabled(boolean enabled);
    public void setMediaPlayer(MediaController.MediaPlayerControl player);
    public void show();
    public void show(int timeout);
}
