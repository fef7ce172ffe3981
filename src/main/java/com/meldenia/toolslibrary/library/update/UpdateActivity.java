/*
 * Update screen that shows the new version and its notes, downloads the APK with DownloadManager
 * and opens the installer when the download ends. processLogic reads the ApkUpdate extra and
 * registers a receiver for download completion. download stores the id that the receiver matches
 * against, and onDestroy unregisters the receiver. A forced update hides the later button and
 * ignores back.
 */
package com.meldenia.toolslibrary.library.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.meldenia.toolslibrary.base.BaseActivity;
import com.meldenia.wuguojie.R;

/**
 * 版本更新：系统 DownloadManager 下载 APK，完成后打开安装界面。
 * 需要 Intent extra "apkUpdate"（ApkUpdate）。
 */
public class UpdateActivity extends BaseActivity {
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private ApkUpdate apkUpdate;
    private DownloadManager downloadManager;
    /**
     * Stays -1 until a download is enqueued; completion broadcasts for other downloads do not
     * match and are ignored.
     */
    private long downloadId = -1;
    private TextView updateBtn;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id != downloadId) {
                return;
            }
            // A null uri means no downloaded file is available. The button is re-enabled either
            // way, so the user can try again.
            Uri uri = downloadManager.getUriForDownloadedFile(id);
            updateBtn.setEnabled(true);
            updateBtn.setText("立即更新");
            if (uri == null) {
                showToast("下载失败");
                return;
            }
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(uri, APK_TYPE);
            // The permission flag gives the installer read access to the download's content uri.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(install);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.tools_activity_update;
    }

    @Override
    protected void processLogic() {
        apkUpdate = (ApkUpdate) getIntent().getSerializableExtra("apkUpdate");
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        ((TextView) findViewById(R.id.tools_update_version)).setText("最新版本：v" + apkUpdate.getVersionNo());
        ((TextView) findViewById(R.id.tools_update_remark)).setText(apkUpdate.getRemark());
        updateBtn = findViewById(R.id.tools_update_now);
        updateBtn.setOnClickListener(v -> download());
        TextView laterBtn = findViewById(R.id.tools_update_later);
        laterBtn.setOnClickListener(v -> finish());
        if (apkUpdate.isForceUpdate()) {
            laterBtn.setVisibility(View.GONE);
        }
        // Paired with the unregister in onDestroy.
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void download() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUpdate.getApk()));
        request.setTitle("版本更新 v" + apkUpdate.getVersionNo());
        request.setMimeType(APK_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is named after the version; for example, versionNo 2.1 gives update_2.1.apk in
        // the app's external Downloads directory.
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "update_" + apkUpdate.getVersionNo() + ".apk");
        // The button stays disabled until the receiver sees this id complete.
        downloadId = downloadManager.enqueue(request);
        updateBtn.setEnabled(false);
        updateBtn.setText("正在下载...");
    }

    @Override
    public void onBackPressed() {
        // With a forced update back is ignored, and the later button is hidden as well.
        if (!apkUpdate.isForceUpdate()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops completion broadcasts once the screen is gone.
        unregisterReceiver(receiver);
    }
}
