/*
 * Plays one recorded clip in a dialog. newInstance puts the item in the fragment's arguments, and
 * onCreateView reads it back, shows its length as minutes and seconds, and wires the button. What
 * the button does depends on mediaPlayer: null means there is no player, so a click creates one
 * through startPlaying. stopPlaying is the only place that releases the player and resets the
 * button, and it runs on prepare failure, at the end of playback and when the view is destroyed.
 */
package com.valmelio.app.ui.sound;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valmelio.app.R;

import java.io.IOException;

/**
 * Plays a RecordingItem: one button plays and pauses; the player is released on dismiss.
 */
public class PlaybackDialogFragment extends DialogFragment {

    private static final String ARG_ITEM = "recording_item";

    private RecordingItem item;
    private MediaPlayer mediaPlayer;
    private Button playButton;

    public static PlaybackDialogFragment newInstance(RecordingItem item) {
        PlaybackDialogFragment fragment = new PlaybackDialogFragment();
        Bundle args = new Bundle();
        // Arguments survive recreation of the fragment, unlike a field set in a constructor.
        args.putSerializable(ARG_ITEM, item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        item = (RecordingItem) getArguments().getSerializable(ARG_ITEM);
        View view = inflater.inflate(R.layout.fragment_media_playback, container, false);
        // Integer division drops the milliseconds: 75500 ms gives 75 s, shown as "01:15".
        long seconds = item.getLength() / 1000;
        ((TextView) view.findViewById(R.id.playback_length)).setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
        playButton = (Button) view.findViewById(R.id.playback_btn_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer == null) {
                    startPlaying();
                } else if (mediaPlayer.isPlaying()) {
                    // Pausing keeps the position, so the next click resumes playback from there.
                    mediaPlayer.pause();
                    playButton.setText("播放");
                } else {
                    mediaPlayer.start();
                    playButton.setText("暂停");
                }
            }
        });
        return view;
    }

    private void startPlaying() {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(item.getFilePath());
            // prepare() blocks until the file is ready; if it fails, the player is released and
            // left null, so the next click tries again.
            mediaPlayer.prepare();
        } catch (IOException e) {
            Log.e("playback", "prepare failed", e);
            stopPlaying();
            return;
        }
        // On completion the player is released, so the next click starts playback again from the
        // beginning.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaying();
            }
        });
        mediaPlayer.start();
        playButton.setText("暂停");
    }

    private void stopPlaying() {
        mediaPlayer.release();
        mediaPlayer = null;
        playButton.setText("播放");
    }

    @Override
    public void onDestroyView() {
        if (mediaPlayer != null) {
            stopPlaying();
        }
        super.onDestroyView();
    }
}
