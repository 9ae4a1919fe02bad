package com.valmelio.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.valmelio.app.Tools.SpTools;
import com.valmelio.app.base.ApplicationContext;
import com.valmelio.app.ui.RecorderActivity;
import com.valmelio.app.ui.sound.PlaybackDialogFragment;
import com.valmelio.app.ui.sound.RecordAudioDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    private static SpTools sp() {
        return ApplicationContext.getInstance().getSpTools();
    }

    private static RecorderActivity start() {
        return Robolectric.buildActivity(RecorderActivity.class).setup().get();
    }

    /**
     * Idling runs the pending fragment work that a click showing a DialogFragment only queues.
     * Without it, findFragmentByTag would give null right after that click. A null result after
     * idling means the dialog has been dismissed.
     */
    private static Fragment dialog(RecorderActivity activity, Class<?> type) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    @Test
    public void recordThenStopStoresPathAndDuration() {
        RecorderActivity activity = start();
        activity.findViewById(R.id.main_btn_record_sound).performClick();
        Fragment recorder = dialog(activity, RecordAudioDialogFragment.class);
        recorder.getView().findViewById(R.id.record_audio_btn_record).performClick();
        // This lets 2500 ms of looper time pass between the start click and the stop click. The
        // assertion below expects exactly this figure as the stored duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        recorder.getView().findViewById(R.id.record_audio_btn_record).performClick();
        // Only the file name is taken from the stored path. The assertion then requires that the
        // full path sits directly in the activity's files folder.
        assertEquals(new File(activity.getFilesDir(), new File(sp().getAudioPath()).getName()).getPath(), sp().getAudioPath());
        assertEquals(2500, sp().getElpasd());
        recorder.getView().findViewById(R.id.record_audio_btn_cancel).performClick();
        assertNull(dialog(activity, RecordAudioDialogFragment.class));
    }

    @Test
    public void playOpensThePlaybackDialogOnTheStoredClip() {
        String path = "/clips/last.mp4";
        sp().saveAudioPath(path);
        sp().saveElpasd(65000);
        // The clip is only registered with ShadowMediaPlayer and is never written to disk. The
        // stored 65000 ms must show as 01:05, since 65 s is 1 min 5 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(65000, 0));
        final List<MediaPlayer> players = new ArrayList<>();
        // The listener records every MediaPlayer created from here on. After play, exactly one
        // must exist, it must be playing, and it must be bound to the stored path.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        RecorderActivity activity = start();
        activity.findViewById(R.id.main_btn_play_sound).performClick();
        Fragment playback = dialog(activity, PlaybackDialogFragment.class);
        assertEquals("01:05", ((TextView) playback.getView().findViewById(R.id.playback_length)).getText().toString());
        playback.getView().findViewById(R.id.playback_btn_play).performClick();
        assertEquals(1, players.size());
        assertTrue(players.get(0).isPlaying());
        assertEquals(DataSource.toDataSource(path), shadowOf(players.get(0)).getDataSource());
    }

    @Test
    public void uploadPutsTheStoredClipOnTheServer() throws Exception {
        PortalServer portal = Portal.start();
        RecorderActivity activity = start();
        File clip = new File(activity.getFilesDir(), "clip.mp4");
        byte[] bytes = {0, 1, 2, (byte) 0xFF, 13, 10, 45, 45};
        Files.write(clip.toPath(), bytes);
        sp().saveAudioPath(clip.getPath());
        activity.findViewById(R.id.main_btn_play_upload).performClick();
        Portal.await(() -> portal.voices.containsKey("clip.mp4"));
        // The voices map outlives the server, so it can still be read after stopping.
        portal.stop();
        assertArrayEquals(bytes, portal.voices.get("clip.mp4"));
    }
}
