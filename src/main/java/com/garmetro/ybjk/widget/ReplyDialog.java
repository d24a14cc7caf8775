/*
 * Shows a bottom-anchored input dialog for replying to a community post and submits the reply. The
 * constructor builds the window and views and stores the ids. show and dismiss open and hide the
 * soft keyboard. On send, onClick checks the input, the login state and the network, then always
 * calls CommunityApi.submitPost. Whether action1 is null picks the mode. With null, success is
 * shown at once, the topic id is recorded locally and a locally built comment goes out over RxBus
 * 200 ms later. Otherwise the dialog waits for the server, shows the result and sends 1 to
 * action1.
 */
package com.garmetro.ybjk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.cache.AppACacheManager;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.exception.NetException;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.CommunityApi;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.community.bean.CommentBean;
import com.garmetro.ybjk.module.community.bean.CommunityBean;
import com.garmetro.ybjk.module.login.activity.LoginActivity;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.KeyboardUtils;
import com.garmetro.ybjkxc.R;

import java.net.ConnectException;
import java.util.Date;

import rx.Observable;
import rx.functions.Action1;

/**
 * 回复
 */
public class ReplyDialog extends Dialog implements View.OnClickListener {
    /**
     * mBCode, mTCode, mPid and mReId are passed unchanged as arguments to submitPost; mPid also
     * keys the local topic-id list, the cached post time and the cached reply count.
     */
    private String mBCode;
    private String mTCode;
    private String mPid;
    private String mReId;
    /**
     * Besides being stored, a non-empty value becomes the input hint through setFool.
     */
    private String mFool;
    private String mReplySuccessPrompt;
    /**
     * mReNick, mReFool and mReCnt are set only through their setters and are copied into the
     * quoted-comment part of the local comment when mReId is non-empty.
     */
    private String mReNick;
    private String mReFool;
    private String mReCnt;

    private Context mContext;
    private PreImeEditText etReply;
    private Button btnSend;
    /**
     * When null, the optimistic local path in onClick runs; when set, it receives 1 after the
     * server accepts the reply.
     */
    private Action1<Integer> action1;

    /**
     * Passes a null action1, so dialogs built this way always use the optimistic path.
     */
    public ReplyDialog(Context context, String bCode, String pid, String tCode, String reId, String fool) {
        this(context, bCode, pid, tCode, reId, fool, null);
    }

    public void clear() {
        if (etReply != null) {
            etReply.setText("");
        }
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before the window goes away; this also runs for the send button
        // and the pre-IME callback, since both call dismiss.
        KeyboardUtils.hideKeyboard(etReply, mContext);
        super.dismiss();
    }

    public String getBCode() {
        return mBCode;
    }

    public String getFool() {
        return mFool;
    }

    public String getPid() {
        return mPid;
    }

    public String getReId() {
        return mReId;
    }

    public String getTCode() {
        return mTCode;
    }

    public String getmReCnt() {
        return mReCnt;
    }

    public String getmReFool() {
        return mReFool;
    }

    public String getmReNick() {
        return mReNick;
    }

    public String getmReplySuccessPrompt() {
        return mReplySuccessPrompt;
    }

    @Override
    public void onClick(View v) {
        // Only btnSend has this listener, registered in the constructor.
        int id = v.getId();
        if (id == R.id.btnSend) {
            final Editable edReply = etReply.getText();


            // Empty means null or zero length; text made only of spaces passes this check.
            if (TextUtils.isEmpty(edReply)) {
                CustomToast.getInstance(mContext).showToast("输入不能为空");
                return;
            }

            //检查登录
            if (!UserInfoHelper.isLoggedIn()) {
                // The cast below requires the dialog's context to be an Activity.
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, 0);
                return;
            }

            //检查网络状态
            if (!AppToolUtils.isNetworkAvailable()) {
                CustomToast.getInstance(mContext).showFailureText("网络貌似出了点问题~");
                return;
            }
            // The button stays disabled until a path enables it again: the optimistic branch
            // below, or onError or onNext.
            btnSend.setEnabled(false);
            dismiss();
            if (action1 == null) {
                // Example: a button labelled "发送" gives "发送成功"; a non-empty mReplySuccessPrompt
                // replaces it.
                String promptStr = btnSend.getText().toString() + "成功";
                if (!StringUtils.isEmpty(getmReplySuccessPrompt())) {
                    promptStr = getmReplySuccessPrompt();
                }
                CustomToast.getInstance(mContext).showSuccessToast(promptStr);
                // The text is copied before the field is cleared, because the delayed runnable
                // builds the comment from it.
                final String edReplyContext = etReply.getText().toString();
                etReply.setText("");
                btnSend.setEnabled(true);
                //加入到本地数据库
                String serverTid = ExamDatabase.getInstance().getKvValue("topic_id_server_" + UserInfoHelper.getSqh(), (Date) null);
                String serverTid1 = StringUtils.removeRepeatStr(serverTid, ",");

                String tid = ExamDatabase.getInstance().getKvValue("topic_id_local_" + UserInfoHelper.getSqh(), (Date) null);
                String tid1 = StringUtils.removeRepeatStr(tid, ",");

                // The pid is wrapped in commas so that contains matches whole ids; pid "12" gives
                // ",12,", which is not found in ",112,".
                String tids = "," + getPid() + ",";

                // The id is added to the local list only when neither list already holds it;
                // repeats are removed before it is saved.
                if ((StringUtils.isEmpty(tid1) || !tid1.contains(tids)) && (StringUtils.isEmpty(serverTid1) || !serverTid1.contains(tids))) {
                    tid1 += tids;
                    CacheUtils.putValue("topic_id_local_" + UserInfoHelper.getSqh(), StringUtils.removeRepeatStr(tid1, ","));
                }
                // The Handler is created in onClick, so the runnable runs on that thread's looper
                // 200 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Floor and id stay empty because only the server assigns them; the rest
                        // comes from the current user's info.
                        CommentBean.DataBean dataBean = new CommentBean.DataBean();
                        dataBean.setContent(edReplyContext);
                        dataBean.setFloor("");
                        dataBean.setId("");
                        dataBean.setPca(UserInfoHelper.getPca());
                        dataBean.setXCode(UserInfoHelper.getJxCode());
                        dataBean.setTime((int) TimeUtils.dateObjectToTimestamp(new Date()));
                        CommunityBean.DataBean.UserBean userBean = new CommunityBean.DataBean.UserBean();
                        userBean.setPhoto(UserInfoHelper.getPhotoOrEmpty());
                        userBean.setSex(UserInfoHelper.getSexOrEmpty());
                        userBean.setNick(UserInfoHelper.getNickNameOrEmpty());
                        userBean.setSqh(StringUtils.toInt(UserInfoHelper.getSqh()));
                        dataBean.setUser(userBean);
                        // A top-level reply gets reId "0" and an empty quote; a reply to a comment
                        // carries the quoted nick, floor and content.
                        if (StringUtils.isEmpty(getReId())) {
                            dataBean.setReId("0");
                            dataBean.setReCnt(new CommentBean.DataBean.ReCntBean());
                        } else {
                            dataBean.setReId(getReId());
                            CommentBean.DataBean.ReCntBean reCntBean = new CommentBean.DataBean.ReCntBean();
                            reCntBean.setNick(mReNick);
                            reCntBean.setFloor(mReFool);
                            reCntBean.setCnt(mReCnt);
                            dataBean.setReCnt(reCntBean);
                        }
                        // Subscribers can show the new comment without waiting for the server
                        // response.
                        RxBus.getDefault().post(RxBean.instance(30016, dataBean));
                    }
                }, 200);

            }

            // Sent in both modes; edReply is the Editable read at the start of this click.
            CommunityApi.submitPost(getBCode(), getTCode(), getPid(), "", edReply.toString(), getReId(), "", new IHttpResponse<JsonObject>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Network failures always show a message; other failures do so only in
                    // callback mode, because optimistic mode has already reported success.
                    RLog.e(e.getMessage());
                    btnSend.setEnabled(true);
                    if (e instanceof NetException || e instanceof ConnectException) {
                        CustomToast.getInstance(mContext).showFailureText("网络貌似出了点问题~");
                    } else if (action1 == null) {
                        CustomToast.getInstance(mContext).showFailureText(btnSend.getText().toString() + "失败");
                    }
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    RLog.d("sendPost " + jsonObject.toString());
                    btnSend.setEnabled(true);
                    etReply.setText("");
                    // Non-null "data" means the reply was accepted; otherwise callback mode shows
                    // the server's "resume" text.
                    if (!jsonObject.get("data").isJsonNull()) {
                        if (action1 != null) {
                            String promptStr = btnSend.getText().toString() + "成功";
                            if (!StringUtils.isEmpty(getmReplySuccessPrompt())) {
                                promptStr = getmReplySuccessPrompt();
                            }
                            CustomToast.getInstance(mContext).showSuccessToast(promptStr);
                        }
                        JsonObject asJsonObject = jsonObject.get("data").getAsJsonObject();
                        int lastTime = asJsonObject.get("lastTime").getAsInt();
                        asJsonObject.get("postId").getAsInt();
                        // The server's lastTime is cached for this post, and the cached reply
                        // count rises by one, e.g. 4 becomes 5.
                        AppACacheManager.putPostTime(getPid(), lastTime);
                        AppACacheManager.putReCount(mPid, AppACacheManager.getReCount(mPid) + 1);
                        if (action1 != null) {
                            // just(1).subscribe delivers the value 1 to action1 at once, on the
                            // calling thread.
                            Observable.just(1).subscribe(action1);
                        }
                    } else {
                        if (action1 != null) {
                            CustomToast.getInstance(mContext).showFailureText(jsonObject.get("resume").getAsString());
                        }
                    }
                }
            });
        }
    }

    public void setBCode(String mBCode) {
        this.mBCode = mBCode;
    }

    /**
     * Sets the button's hint, not its text, and ignores empty input.
     */
    public void setBtnText(String btnText) {
        if (!TextUtils.isEmpty(btnText)) {
            btnSend.setHint(btnText);
        }
    }

    /**
     * A new non-empty hint also clears any typed text; calls before the views exist have no
     * effect.
     */
    public void setContent(String content) {
        if (!StringUtils.isEmpty(content) && etReply != null) {
            etReply.setHint(content);
            etReply.setText("");
        }
    }

    /**
     * The value is stored even when empty, but the hint changes only for non-empty values, so an
     * earlier hint stays.
     */
    public void setFool(String mFool) {
        this.mFool = mFool;
        if (!TextUtils.isEmpty(mFool)) {
            etReply.setHint(mFool);
        }
    }

    public void setPid(String mPid) {
        this.mPid = mPid;
    }

    public void setReId(String mReId) {
        this.mReId = mReId;
    }

    public void setTCode(String mTCode) {
        this.mTCode = mTCode;
    }

    public void setmReCnt(String mReCnt) {
        this.mReCnt = mReCnt;
    }

    public void setmReFool(String mReFool) {
        this.mReFool = mReFool;
    }

    public void setmReNick(String mReNick) {
        this.mReNick = mReNick;
    }

    public void setmReplySuccessPrompt(String mReplySuccessPrompt) {
        this.mReplySuccessPrompt = mReplySuccessPrompt;
    }

    @Override
    public void show() {
        super.show();
        // The keyboard is requested after super.show so the window exists.
        KeyboardUtils.showKeyboard(etReply, mContext);
    }

    /**
     * The window is as wide as BaseVariable.WIDTH, sits at the bottom and has a transparent
     * background, so only the layout's own background is drawn.
     */
    public ReplyDialog(Context context, String bCode, String pid, String tCode, String reId, String fool, Action1<Integer> action1) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.reply_dialog_layout);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = BaseVariable.WIDTH;
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAttributes(lp);

        // The views are looked up before the setters run, because setFool writes to etReply.
        btnSend = (Button) findViewById(R.id.btnSend);
        etReply = (PreImeEditText) findViewById(R.id.etReply);
        btnSend.setOnClickListener(this);

        this.setBCode(bCode);
        this.setPid(pid);
        this.setTCode(tCode);
        this.setReId(reId);
        this.setFool(fool);
        this.action1 = action1;

        etReply.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button's background and text colour switch between the idle and active looks
                // as the field empties or fills.
                if (TextUtils.isEmpty(etReply.getText().toString())) {
                    btnSend.setBackgroundResource(R.drawable.send_analysis_btn_unselected_bg_day);
                    btnSend.setTextColor(mContext.getResources().getColor(R.color.text_color_999999));
                } else {
                    btnSend.setBackgroundResource(R.drawable.send_analysis_btn_bg_day);
                    btnSend.setTextColor(Color.WHITE);
                }
            }
        });
        // The pre-IME callback closes the dialog through dismiss, which also hides the keyboard.
        etReply.setPreImeListener(new PreImeEditText.PreImeListener() {
            @Override
            public void callBack() {
                dismiss();
            }
        });
    }
}
