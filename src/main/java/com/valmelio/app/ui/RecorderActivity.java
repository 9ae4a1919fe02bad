/*
 * Screen with three buttons around one stored voice recording: one opens a recording dialog, one
 * plays back the stored file, and one uploads it. All three rely on the audio path kept in the
 * settings object reached through ApplicationContext; playback also reads a stored length. The
 * upload builds a multipart request and sends it asynchronously with OkHttp, only printing the
 * outcome.
 */
package com.valmelio.app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmelio.app.R;
import com.valmelio.app.base.ApplicationContext;
import com.valmelio.app.base.BaseActivity;
import com.valmelio.app.ui.sound.PlaybackDialogFragment;
import com.valmelio.app.ui.sound.RecordAudioDialogFragment;
import com.valmelio.app.ui.sound.RecordingItem;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RecorderActivity extends BaseActivity {

    private TextView top_bar_titleTv;
    private LinearLayout top_bar_left_back;
    private Button mBtnRecordAudio;
    private Button mBtnPlayAudio;
    private Button main_btn_play_upload;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_recorder;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView() {
        top_bar_titleTv = (TextView) findViewById(R.id.top_bar_titleTv);
        top_bar_titleTv.setText("录音");
        top_bar_left_back = (LinearLayout) findViewById(R.id.top_bar_left_back);
        // The activity itself handles this click, in onClick below.
        top_bar_left_back.setOnClickListener(this);

        mBtnRecordAudio = (Button) findViewById(R.id.main_btn_record_sound);
        mBtnPlayAudio = (Button) findViewById(R.id.main_btn_play_sound);
        main_btn_play_upload = (Button) findViewById(R.id.main_btn_play_upload);

        mBtnRecordAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // open DialogFragment to record
                final RecordAudioDialogFragment fragment = RecordAudioDialogFragment.newInstance();
                fragment.show(getSupportFragmentManager(), RecordAudioDialogFragment.class.getSimpleName());
                // The cancel listener is attached after show(); it closes this same fragment
                // instance when the recording dialog reports a cancel.
                fragment.setOnCancelListener(new RecordAudioDialogFragment.OnAudioCancelListener() {
                    @Override
                    public void onCancel() {
                        fragment.dismiss();
                    }
                });
            }
        });

        mBtnPlayAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordingItem recordingItem = new RecordingItem();
                // Playback uses whatever path and length were last stored in settings, so it
                // reflects the most recently saved recording.
                String audioPath = ApplicationContext.getInstance().getSpTools().getAudioPath();
                long elpasd = ApplicationContext.getInstance().getSpTools().getElpasd();
                recordingItem.setFilePath(audioPath);
                // The stored length is a long and is narrowed to int here.
                recordingItem.setLength((int) elpasd);
                PlaybackDialogFragment fragment = PlaybackDialogFragment.newInstance(recordingItem);
                fragment.show(getSupportFragmentManager(), PlaybackDialogFragment.class.getSimpleName());
            }
        });

        main_btn_play_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String filepath = ApplicationContext.getInstance().getSpTools().getAudioPath();
                post(filepath);
            }
        });
    }

    /**
     * Reads the file path from settings and sends that file as a multipart form with one part
     * named filename, carrying the file's name and its bytes as octet-stream.
     */
    public void post(String strPath) {
        // 上传的MediaType为application/octet-stream, okhttp将会采用二进制方式上传。
        File file = new File(ApplicationContext.getInstance().getSpTools().getAudioPath());
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("filename", file.getName(), fileBody)
                .build();

        // The base address comes from the valmelio.api system property when set and falls back to
        // a built-in default otherwise; Exams/uploadVoice is appended to it. A new client is built
        // per upload, with 100 s to connect and 150 s to write the body.
        Request request = new Request.Builder()
                .url(System.getProperty("valmelio.api", "https://app.example/api/") + "Exams/uploadVoice")
                .post(requestBody)
                .build();

        // 设置OKHttpClient超时
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(100, TimeUnit.SECONDS)
                .writeTimeout(150, TimeUnit.SECONDS)
                .build();
        // 上传文件。
        okHttpClient.newCall(request)
                .enqueue(new okhttp3.Callback() {
                    // enqueue returns at once, and OkHttp calls these methods on its own
                    // background thread rather than the UI thread.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Connection or I/O failures are only printed; the user sees nothing.
                        System.out.println(e.toString());

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // string() reads the whole response body into memory, and the body can be
                        // consumed only once.
                        System.out.println(response.body().string());
                    }

                });
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base class can handle its own views before the back bar
        // is checked.
        super.onClick(v);
        if (v.getId() == R.id.top_bar_left_back) {
            finish();
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}
