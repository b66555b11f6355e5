/*
 * Shows the update screen for the version that UpdateChecker cached, and when the update button is
 * tapped it starts and binds DownloadService. Once the service connects, startDownload gives the
 * VersionInfo to the binder along with a callback. That callback swaps the button for the progress
 * bar, mirrors the percent, and closes the screen on success or on error. Back presses are
 * ignored, so the screen closes only through the close layout (hidden for forced updates) or
 * through those callbacks.
 */
package com.syvolix.core.update;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvolix.core.R;
import com.syvolix.core.model.VersionInfo;
import com.daimajia.numberprogressbar.NumberProgressBar;

public class UpdateActivity extends AppCompatActivity {

    public static boolean isActive = false;
    private Button updateButton;
    private NumberProgressBar progressBar;
    private TextView titleText;
    private TextView sizeText;
    private TextView infoText;
    private LinearLayout closeLayout;
    private VersionInfo versionInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);

        // Reads the static result of UpdateChecker.check. If nothing is cached, the screen closes
        // before initViews, so the rest of the code can assume versionInfo is set.
        versionInfo = UpdateChecker.getLatestVersion();
        if (versionInfo == null) {
            finish();
            return;
        }
        initViews();
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // This cast relies on DownloadService.onBind returning its DownloadBinder.
            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
            startDownload(binder);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    private void initViews() {
        progressBar = findViewById(R.id.progress_bar);

        updateButton = findViewById(R.id.btn_update);
        titleText = findViewById(R.id.tv_title);
        sizeText = findViewById(R.id.tv_target_size);
        infoText = findViewById(R.id.tv_update_info);
        closeLayout = findViewById(R.id.ll_close);
        //是否需要强制更新
        if (versionInfo.isForce()) {
            closeLayout.setVisibility(View.GONE);
        }

        String name = versionInfo.getVersionName();
        if (!TextUtils.isEmpty(name)) {
            titleText.setText("发现新版本" + name);
        } else {
            titleText.setText("发现新版本");
        }

        String updateInfo = versionInfo.getUpdateLog();
        if (!TextUtils.isEmpty(updateInfo)) {
            infoText.setText(updateInfo);
        }

        String targetSize = versionInfo.getTargetSize();
        if (!TextUtils.isEmpty(targetSize)) {
            sizeText.setText("新版本大小: " + targetSize);
            sizeText.setVisibility(View.VISIBLE);
        }

        // The download does not begin on the tap itself; it begins when serviceConnection reports
        // the connection.
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindDownloadService();
            }
        });

        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void startDownload(DownloadService.DownloadBinder binder) {
        if (versionInfo != null) {
            binder.download(versionInfo, new DownloadService.DownloadCallback() {
                @Override
                public void onStart() {
                    // Each callback checks isFinishing, so views are not changed once the screen
                    // has started closing.
                    if (!isFinishing()) {
                        updateButton.setVisibility(View.GONE);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void setProgress(float progress) {
                    if (!isFinishing()) {
                        // The cast truncates, so 42.0 becomes 42. setMax ignores its value, so the
                        // bar keeps its own maximum.
                        progressBar.setProgress((int) progress);
                    }
                }

                @Override
                public void setMax(final float max) {
                }

                @Override
                public void onSuccess() {
                    if (!isFinishing()) {
                        finish();
                    }
                }

                @Override
                public void onError(String message) {
                    if (!isFinishing()) {
                        finish();
                    }
                }
            });
        }
    }

    private void bindDownloadService() {
        // Uses the application context, so the start and bind requests are made from the
        // application rather than from this activity.
        DownloadService.start(getApplicationContext(), serviceConnection);
    }

    /**
     * Does not call super, so Back neither finishes nor leaves this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        isActive = false;
        super.onDestroy();
    }
}
