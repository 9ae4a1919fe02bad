/*
 * Records microphone audio in a dialog with one toggle button and one cancel button. The recorder
 * field doubles as the state: null means idle, so a click calls startRecording, and otherwise
 * stopRecording. startRecording writes to a new file and starts the chronometer from the same
 * clock reading it keeps in startTime. stopRecording is the only step that saves the file path and
 * the elapsed time through ApplicationContext's SpTools. Cancel only calls the listener set by
 * setOnCancelListener, if there is one.
 */
package com.valmelio.app.ui.sound;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;

import com.valmelio.app.R;
import com.valmelio.app.base.ApplicationContext;

import java.io.File;
import java.io.IOException;

/**
 * Records a clip from the microphone into the app's files folder; stopping stores its path and
 * length, which RecorderActivity reads back.
 */
public class RecordAudioDialogFragment extends DialogFragment {

    private OnAudioCancelListener listener;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private Chronometer chronometer;
    private Button recordButton;

    public static RecordAudioDialogFragment newInstance() {
        return new RecordAudioDialogFragment();
    }

    public void setOnCancelListener(OnAudioCancelListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_audio, container, false);
        chronometer = (Chronometer) view.findViewById(R.id.record_audio_chronometer_time);
        recordButton = (Button) view.findViewById(R.id.record_audio_btn_record);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                }
            }
        });
        view.findViewById(R.id.record_audio_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        return view;
    }

    private void startRecording() {
        // The timestamp in the name gives each recording its own file, while SpTools keeps only
        // the newest path.
        file = new File(getActivity().getFilesDir(), "record_" + System.currentTimeMillis() + ".mp4");
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then format, then encoder and output file, then
        // prepare and start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(file.getAbsolutePath());
        try {
            recorder.prepare();
        } catch (IOException e) {
            Log.e("record", "prepare failed", e);
            // Releasing and nulling the recorder on failure leaves the button in its start state,
            // ready for a retry.
            recorder.release();
            recorder = null;
            return;
        }
        recorder.start();
        startTime = SystemClock.elapsedRealtime();
        // Chronometer counts from an elapsedRealtime base, so this makes it read 00:00 at this
        // moment.
        chronometer.setBase(startTime);
        chronometer.start();
        recordButton.setText("停止录音");
    }

    private void stopRecording() {
        recorder.stop();
        recorder.release();
        recorder = null;
        chronometer.stop();
        ApplicationContext.getInstance().getSpTools().saveAudioPath(file.getAbsolutePath());
        // The length is measured on the same clock as startTime: started at 10000 ms and stopped
        // at 73500 ms stores 63500.
        ApplicationContext.getInstance().getSpTools().saveElpasd(SystemClock.elapsedRealtime() - startTime);
        recordButton.setText("开始录音");
    }

    @Override
    public void onDestroyView() {
        // Closing the dialog while recording frees the microphone.
        if (recorder != null) {
            // Nothing is stored on this route, because only stopRecording saves the path and the
            // length.
            recorder.release();
            recorder = null;
        }
        super.onDestroyView();
    }

    public interface OnAudioCancelListener {
        void onCancel();
    }
}
