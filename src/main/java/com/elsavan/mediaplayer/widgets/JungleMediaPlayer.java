package com.elsavan.mediaplayer.widgets;

import com.elsavan.mediaplayer.base.PlayerListener;
import com.elsavan.mediaplayer.base.ShareType;
import com.google.android.exoplayer2.ExoPlaybackException;

/**
 * 播放器与页面之间的约定
 */
public final class JungleMediaPlayer {

    private JungleMediaPlayer() {
    }

    /**
     * 页面收到的播放器回调：播放状态（PlayerListener）和播放器上的点击。都有空实现，页面只覆盖用到的
     */
    public abstract static class PlayerCallback implements PlayerListener {

        /** 返回键（横屏时先退出全屏） */
        public void onBackClicked() {
        }

        /** 播完后点“下一个” */
        public void onNextVideoClicked() {
        }

        /** 封面上的播放键：由页面检查网络后开始播放 */
        public void onRetryClicked() {
        }

        /** 出错后点“刷新”，position 为出错时的进度（毫秒） */
        public void onRefreshClicked(int position) {
        }

        /** 竖屏时点标题栏的分享键（横屏时显示播放器自己的分享面板） */
        public void onShareClicked() {
        }

        /** 在播放器的分享面板里选了分享目标 */
        public void onShare(ShareType shareType) {
        }

        public void onControlPanelVisibilityChanged(boolean fullscreen, boolean visible) {
        }

        @Override
        public void onWillPlay() {
        }

        @Override
        public void onLoading() {
        }

        @Override
        public void onLoadFinished() {
        }

        @Override
        public void onLoadFailed(ExoPlaybackException error) {
        }

        @Override
        public void onBufferingStart() {
        }

        @Override
        public void onBufferingEnd() {
        }

        @Override
        public void onPaused() {
        }

        @Override
        public void onResumed() {
        }

        @Override
        public void onStopped() {
        }

        @Override
        public void onPlayComplete() {
        }

        @Override
        public void onError(int what, boolean autoReLoad, String message, ExoPlaybackException error) {
        }
    }
}
