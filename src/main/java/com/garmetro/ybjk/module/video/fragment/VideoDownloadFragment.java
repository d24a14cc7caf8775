/*
 * Shows the subject-two or subject-three video list with each video's download state, and lets the
 * user start, pause, play or delete downloads. onCreateView calls initViews, setListeners and
 * initData in that order, because initData and setListeners use the views and adapter that
 * initViews creates. initData loads the video list and builds one DownloadFile per video in the
 * same order as videoList and urls. That shared order lets a broadcast's URL index find the
 * matching row and video. A local broadcast receiver copies status and size changes into those
 * rows and refreshes any visible holder, and a bus event or a delete resets a row.
 */
package com.garmetro.ybjk.module.video.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.SecretUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.ui.recycler.listener.ItemClickListener;
import com.garmetro.ybjk.ui.recycler.listener.ItemLongClickListener;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.download.DownloadFile;
import com.garmetro.ybjk.module.license.bean.VideoBean;
import com.garmetro.ybjk.module.video.activity.VideoPlayActivity;
import com.garmetro.ybjk.module.video.adapter.VideoDownloadAdapter;
import com.garmetro.ybjk.service.VideoDownloadService;
import com.garmetro.ybjk.utils.AppDirUtils;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.widget.VideoLongClickDialog;
import com.garmetro.ybjkxc.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;

/**
 * Acts as the adapter's click and long-click listener and handles the download-all button through
 * onClick.
 */
public class VideoDownloadFragment extends BaseFragment implements ItemClickListener<DownloadFile>, ItemLongClickListener<DownloadFile> {

    private RecyclerView recyclerView;
    private LinearLayout downloadAllLayout;
    private TextView downloadAllText;
    private VideoDownloadAdapter adapter;
    private VideoLongClickDialog longClickDialog;
    public int subjectType;
    /**
     * Each entry matches the video at the same index in videoList and the URL at the same index in
     * urls, so all three lists must be filled together and never reordered.
     */
    private List<DownloadFile> downloadFiles = new ArrayList<>();
    private List<VideoBean> videoList;
    /**
     * Comma-separated downloaded URLs where each entry is stored with a leading comma, for example
     * ",u1,u2", so removal can strip ",url".
     */
    private String downloadedUrls;
    private List<String> urls = new ArrayList<>();
    /**
     * Replaced in initData by the subject-specific key, which is then used to look up the list
     * JSON and is passed to the player as SPJPKEY.
     */
    public String spKey = "video_km2";

    @Override
    protected void initData() {
        String km = "";
        // Only subjectType 2 selects km2; any other value, including the field's default 0,
        // selects km3.
        if (subjectType == 2) {
            km = "km2";
            spKey = "vod_km2_sp";
            downloadAllText.setText("一键下载科目二视频");
        } else {
            km = "km3";
            spKey = "vod_km3_sp";
            downloadAllText.setText("一键下载科目三视频");
        }
        // Reads the cached list for this subject and car type; when it is empty, the bundled asset
        // JSON is used and stored with CacheUtils under the same key.
        String json = ExamDatabase.getInstance().getKvValue(spKey + "_new_" + Variable.carType.name, (Date) null);
        if (StringUtils.isEmpty(json)) {
            json = FileHelper.getTextFromAsset(mContext,
                    "km23/json/" + spKey + "_" + Variable.carType.name + ".json");
            CacheUtils.put(spKey + "_new_" + Variable.carType.name, json);
        }
        videoList = DeviceUtils.parseJsonList(json, new TypeToken<ArrayList<VideoBean>>() {
        });
        // Read once here; the receiver appends to it in memory, and only removeDownloadedFile
        // writes it back.
        downloadedUrls = StringUtils.toStr(ExamDatabase.getInstance().getKvValue("video_downloaded_urls", (Date) null));
        // Must run before setData so the adapter receives the filled rows; it appends to
        // downloadFiles and urls, which are not cleared here.
        loadDownloadFiles(km);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setData(downloadFiles, videoList);
        // A bus event with key 40003 carries a DownloadFile whose row is reset the same way as a
        // local delete.
        registRxBus(new Action1<RxBean>() {
            @Override
            public void call(RxBean rxBean) {
                if (rxBean.getKey() == 40003) {
                    DownloadFile downloadFile = (DownloadFile) rxBean.getValue();
                    if (downloadFile != null) {
                        removeDownloadedFile(downloadFile);
                    }
                }
            }
        });
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new VideoDownloadAdapter(mContext);
        downloadAllLayout = (LinearLayout) findViewById(R.id.ly_download_all);
        downloadAllText = (TextView) findViewById(R.id.tv_download_all);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ly_download_all) {
            downloadAll();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mInflater = inflater;
        this.mContentView = mInflater.inflate(R.layout.fragment_video_download, container, false);
        // Views and adapter must exist before listeners are attached and data is bound.
        initViews();
        setListeners();
        initData();
        return mContentView;
    }

    @Override
    public void onDestroy() {
        // The receiver stays registered while the fragment is paused, so rows keep updating until
        // it is destroyed.
        super.onDestroy();
        //关闭广播器
        unregisterDownloadReceiver();
    }

    @Override
    public void onResume() {
        // Registration happens on every resume; registerDownloadReceiver first drops any previous
        // receiver, so repeated resumes do not stack receivers.
        super.onResume();
        //注册广播器
        registerDownloadReceiver();
    }

    @Override
    protected void setListeners() {
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        downloadAllLayout.setOnClickListener(this);
    }

    /**
     * =========================  广播接收器相关 =============================
     */

    private DownloadReceiver receiver;

    /**
     * 注册下载广播
     */
    private void registerDownloadReceiver() {
        unregisterDownloadReceiver();
        receiver = new DownloadReceiver();
        IntentFilter filter = new IntentFilter();
        // This action string must match the one checked in DownloadReceiver.onReceive, or no
        // updates arrive.
        filter.addAction("com.garmetro.ybjk:action_download_broad_cast");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
    }

    private void unregisterDownloadReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        }
    }

    /**
     * Statuses 2, 4, 5 and 6 offer a download dialog, status 3 offers a delete dialog, and any
     * other status (such as 0 or 1) shows nothing.
     */
    @Override
    public void onItemLongClick(View view, int position, final DownloadFile file) {
        final String dirPath = AppDirUtils.getDownloadDir(mContext);
        // The local name is the MD5 of the URL, the same naming loadDownloadFiles uses to detect
        // an existing download.
        final File localFile = new File(dirPath + "/" + SecretUtils.MD5(file.getUrl()));
        switch (file.getStatus()) {
            case 2:
            case 4:
            case 5:
            case 6:
                longClickDialog = new VideoLongClickDialog(mContext, VideoLongClickDialog.VIDEO_OPERATION.DOWNLOAD);
                longClickDialog.setOnClickListener(VideoLongClickDialog.VIDEO_OPERATION.DOWNLOAD, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AppToolUtils.isNetworkAvailable()) {
                            CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("NoNetwork"));
                        } else {
                            // The cast requires the hosting context to be an Activity.
                            VideoDownloadService.downloadWithPermission((Activity) mContext, file);
                            longClickDialog.dismiss();
                        }
                    }
                });
                longClickDialog.show();
                break;
            case 3:
                longClickDialog = new VideoLongClickDialog(mContext, VideoLongClickDialog.VIDEO_OPERATION.DELETE);
                longClickDialog.setOnClickListener(VideoLongClickDialog.VIDEO_OPERATION.DELETE, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The boolean result of delete is ignored, so the row is reset even when
                        // the file could not be removed.
                        localFile.delete();
                        removeDownloadedFile(file);
                        longClickDialog.dismiss();
                    }
                });
                longClickDialog.show();
                break;
        }
    }

    /**
     * For each video, a database row for its URL wins; otherwise an existing local file gives a
     * new row with status 3, and no file gives status 5. Ten videos always yield ten rows and ten
     * URLs, in the same order.
     */
    public void loadDownloadFiles(String km) {
        for (int i = 0; i < videoList.size(); i++) {
            VideoBean video = videoList.get(i);
            DownloadFile file = null;
            List<DownloadFile> databaseFiles = ExamDatabase.getInstance().getDownloadFiles("", -1, "not", video.getUrl());
            String fileName = SecretUtils.MD5(video.getUrl());
            boolean isDownloaded = new File(AppDirUtils.getDownloadDir(mContext), fileName).exists();
            if (databaseFiles != null && databaseFiles.size() > 0) {
                file = databaseFiles.get(0);
            } else if (isDownloaded) {
                file = new DownloadFile();
                file.setName(video.getCode());
                file.setUrl(video.getUrl());
                file.setKm(km);
                file.setStatus(3);
                // Thumbnails come from the app's asset folder, using the image name given in the
                // video JSON.
                file.setImage("file:///android_asset/km23/img/" + video.getImg());
            } else {
                file = new DownloadFile();
                file.setName(video.getCode());
                file.setUrl(video.getUrl());
                file.setKm(km);
                file.setStatus(5);
                file.setImage("file:///android_asset/km23/img/" + video.getImg());
            }
            downloadFiles.add(file);
            urls.add(video.getUrl());
        }
    }

    /**
     * Only rows between the first and last visible positions have a holder to update; for other
     * rows only the model entry changes.
     */
    private boolean isPositionVisible(int position) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisiblePosition = manager.findFirstVisibleItemPosition();
        int lastVisiblePosition = manager.findLastVisibleItemPosition();
        return (position >= firstVisiblePosition && position <= lastVisiblePosition);
    }

    @Override
    public void onItemClick(View view, int position, DownloadFile file) {
        // Every click is refused when no storage card is usable, including plays of finished
        // downloads.
        if (!FileHelper.isCanUseSD()) {
            CustomToast.getInstance(mContext).showToast("没找到存储卡");
            return;
        }
        switch (file.getStatus()) {
            case 0:
            case 1:
                // Statuses 0 and 1 show "即将下载" and progress in the receiver, and a click sends a
                // pause action.
                VideoDownloadService.sendPauseAction(mContext);
                break;
            case 2:
            case 4:
            case 5:
            case 6:
                if (!AppToolUtils.isNetworkAvailable()) {
                    CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("NoNetwork"));
                } else {
                    VideoDownloadService.downloadWithPermission((Activity) mContext, file);
                }
                break;
            case 3:
                Intent intent = new Intent(view.getContext(), VideoPlayActivity.class);
                // The list position is used to index videoList, which works because downloadFiles
                // is built in the same order.
                intent.putExtra("video_info", videoList.get(position));
                intent.putExtra("video_list", (Serializable) videoList);
                intent.putExtra("SPJPKEY", spKey);
                startAnimActivity(intent);
                break;
        }
    }

    /**
     * Matches updates to rows by URL, copies the new status into the row model, and refreshes the
     * holder only when the row is on screen.
     */
    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null || !action.equals("com.garmetro.ybjk:action_download_broad_cast")) {
                return;
            }
            Serializable serializable = intent.getSerializableExtra("extra_download_info");
            if (!(serializable instanceof DownloadFile)) {
                return;
            }
            DownloadFile downloadInfo = (DownloadFile) intent.getSerializableExtra("extra_download_info");
            // indexOf returns -1 for a URL not in this list, and the contains check returns before
            // that index is used.
            int position = urls.indexOf(downloadInfo.getUrl());
            if (!urls.contains(downloadInfo.getUrl())) {
                return;
            }
            int status = downloadInfo.getStatus();
            DownloadFile downloadInfo2 = downloadFiles.get(position);
            downloadInfo2.setStatus(status);
            switch (status) {
                case 6:
                    if (isPositionVisible(position)) {
                        VideoDownloadAdapter.VideoHolder holder = getVideoHolder(position);
                        holder.progressNumber.setText("等待中");
                        holder.operate.setImageResource(downloadInfo2.getButton());
                    }
                    break;
                case 0:
                    // Only the total size is known at this stage; the completed size is copied at
                    // status 1.
                    downloadInfo2.setTotalSize(downloadInfo.getTotalSize());
                    if (isPositionVisible(position)) {
                        VideoDownloadAdapter.VideoHolder holder = getVideoHolder(position);
                        holder.operate.setImageResource(downloadInfo2.getButton());
                        holder.progressNumber.setText("即将下载");
                    }
                    break;
                case 1:
                    downloadInfo2.setCompleteSize(downloadInfo.getCompleteSize());
                    downloadInfo2.setTotalSize(downloadInfo.getTotalSize());
                    if (isPositionVisible(position)) {
                        VideoDownloadAdapter.VideoHolder holder = getVideoHolder(position);
                        // Both sizes are copied first so the text and the bar use the latest
                        // values from the service.
                        holder.progressNumber.setText(AppUtils.formatFileSizes(downloadInfo2.getCompleteSize(), downloadInfo2.getTotalSize()));
                        holder.progressBar.setProgress(downloadInfo2.getShowProgress());
                        holder.operate.setImageResource(downloadInfo2.getButton());
                    }
                    break;
                case 2:
                case 4:
                    if (isPositionVisible(position)) {
                        VideoDownloadAdapter.VideoHolder holder = getVideoHolder(position);
                        holder.progressNumber.setText("已暂停");
                        holder.operate.setImageResource(downloadInfo2.getButton());
                    }
                    break;
                case 3:
                    // The URL is appended with a leading comma, matching the ",url" form that
                    // removeDownloadedFile strips.
                    downloadedUrls = downloadedUrls + "," + downloadInfo2.getUrl();
                    if (isPositionVisible(position)) {
                        VideoDownloadAdapter.VideoHolder holder = getVideoHolder(position);
                        holder.progressNumber.setText("已下载");
                        holder.operate.setImageResource(downloadInfo2.getButton());
                        holder.progressBar.setVisibility(View.INVISIBLE);
                        holder.localIcon.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    private VideoDownloadAdapter.VideoHolder getVideoHolder(int position) {
        // The cast relies on the adapter producing VideoHolder instances.
        return (VideoDownloadAdapter.VideoHolder) recyclerView.findViewHolderForLayoutPosition(position);
    }


    /**
     * ==========================  下载相关 =====================================
     */

    private void downloadAll() {
        // With no network, nothing is queued and only a toast is shown.
        if (!AppToolUtils.isNetworkAvailable()) {
            CustomToast.getInstance(mContext).showToast(AppUtils.getPresetText("NoNetwork"));
            return;
        }
        String downloadedVideos = "";
        // Builds a string of the names already in the service queue, for example ",A,B" for two
        // queued files.
        Iterator iterator = VideoDownloadService.downloadQueue.iterator();
        while (iterator.hasNext()) {
            downloadedVideos = downloadedVideos + "," + ((DownloadFile) iterator.next()).getName();
        }
        DownloadFile firstFile = null;
        for (int i = 0; i < downloadFiles.size(); i++) {
            DownloadFile file = downloadFiles.get(i);
            // Finished downloads (status 3) are never queued again.
            if (file.getStatus() == 3) {
                continue;
            }
            // With an empty queue, every unfinished row is queued, marked 6, cached, and the first
            // one is remembered so the service can be started with it.
            if (StringUtils.isEmpty(downloadedVideos)) {
                VideoDownloadService.downloadQueue.add(file);
                file.setStatus(6);
                CacheUtils.put("video_download_" + file.getKm() + "_" + file.getUrl(), file);
                if (firstFile == null) {
                    firstFile = file;
                }
            } else {
                // Wrapping both sides in commas makes the match exact: with ",A,B," a file named
                // "A" is skipped, while "AB" or "C" is queued. This branch queues files but does
                // not call downloadWithPermission.
                if (!(downloadedVideos + ",").contains("," + file.getName() + ",")) {
                    file.setStatus(6);
                    VideoDownloadService.downloadQueue.add(file);
                    CacheUtils.put("video_download_" + file.getKm() + "_" + file.getUrl(), file);
                }
            }
        }
        // Redraws every row so newly queued rows show their status 6 state.
        adapter.notifyDataSetChanged();
        if (firstFile != null) {
            VideoDownloadService.downloadWithPermission((Activity) mContext, firstFile);
        }
    }

    public void removeDownloadedFile(DownloadFile file) {
        // The subject here is km3 only when subjectType is 3, so any other value maps to km2.
        String km = subjectType == 3 ? "km3" : "km2";
        // replace removes every ",url" occurrence, so a URL appended more than once is fully
        // cleared.
        downloadedUrls = downloadedUrls.replace("," + file.getUrl(), "");
        CacheUtils.put("video_downloaded_urls", downloadedUrls);
        ExamDatabase.getInstance().deleteAppKv("video_download_" + km + "_" + file.getUrl());
        // Posts key 10014 with an empty value to tell other subscribers that a download was
        // removed.
        RxBus.getDefault().post(RxBean.instance(10014, ""));
        // The row returns to the not-downloaded status 5 with both sizes set to zero, so its
        // progress starts from nothing if downloaded again.
        file.setStatus(5);
        file.setCompleteSize(0L);
        file.setTotalSize(0L);
        // The whole list is rebound and redrawn rather than only this row.
        adapter.setData(downloadFiles, videoList);
        adapter.notifyDataSetChanged();
    }

}
