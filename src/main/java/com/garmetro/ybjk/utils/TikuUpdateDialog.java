/*
 * Shows a dialog for updating a question database and switches its content by update state; the
 * constructor inflates the layout into an AlertBuilder dialog and wires the buttons. setUpdateType
 * stores the state and reconfigures the views, and both click handlers read that stored state.
 * databaseName and description are read inside setUpdateType, so callers must assign them before
 * calling it. Confirm and close clicks report to the listener according to the current state.
 */
package com.garmetro.ybjk.utils;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.ybalert.AlertBuilder;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.type.CarType;
import com.garmetro.ybjk.type.SubjectType;
import com.garmetro.ybjk.widget.AutoLineSpacingTextView;
import com.garmetro.ybjkxc.R;

public class TikuUpdateDialog {
    public Context context;
    public View rootView;
    public TextView confirmButton;
    public View closeButton;
    public TextView titleView;
    public AutoLineSpacingTextView subtitleView;
    public TextView messageView;
    public AutoLineSpacingTextView kmyMessageView;
    public AutoLineSpacingTextView kmsMessageView;
    public ProgressBar progressBar;
    public TextView progressText;
    public TextView noUpdateView;
    public View progressLayout;
    public View messageLayout;
    public View finishMessageLayout;
    public ImageView maskView;
    public AlertBuilder dialog;

    /**
     * Starts as NONE, so a confirm click before any setUpdateType call only dismisses the dialog.
     */
    public HotUpdateUtils.YBTiKuUpdateDataBaseType updateType = HotUpdateUtils.YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_NONE;

    // 更新内容
    public String description;
    public String databaseName;

    /**
     * Receives EVENT_UPDATE, UPDATEAPP or EVENT_CANCEL from the buttons; when it is null, clicks
     * that would notify it do nothing beyond any dismiss.
     */
    public UpdateActionListener listener;

    public TikuUpdateDialog(Context context) {
        this.context = context;

        // The view is inflated without a parent because AlertBuilder hosts it as the dialog's
        // custom view.
        rootView = LayoutInflater.from(context).inflate(R.layout.tiku_update, null);

        AlertBuilder.AlertConfig alertConfig = new AlertBuilder.AlertConfig();
        alertConfig.setCustomView(rootView);
        alertConfig.setDimAmount(0.5f);
        alertConfig.setCornerRadius(8.0f);
        alertConfig.setCancelable(true);
        dialog = alertConfig.build(context);

        confirmButton = rootView.findViewById(R.id.update);
        // The title and message ids come from com.garmetro.csjad.R, not the app's R, so the
        // tiku_update layout must declare ids under those names.
        titleView = rootView.findViewById(com.garmetro.csjad.R.id.title);
        subtitleView = rootView.findViewById(R.id.subtitle);
        progressBar = rootView.findViewById(R.id.progress);
        progressText = rootView.findViewById(R.id.progress_text);
        messageLayout = rootView.findViewById(R.id.message_layout);
        progressLayout = rootView.findViewById(R.id.progress_layout);
        finishMessageLayout = rootView.findViewById(R.id.update_message);
        kmyMessageView = rootView.findViewById(R.id.kmy_message);
        kmsMessageView = rootView.findViewById(R.id.kms_message);
        messageView = rootView.findViewById(com.garmetro.csjad.R.id.message);
        noUpdateView = rootView.findViewById(R.id.no_update);
        closeButton = rootView.findViewById(R.id.close);
        maskView = rootView.findViewById(R.id.mask);

        subtitleView.setTextSize(15, 28);
        kmyMessageView.setTextSize(15, 28);
        kmsMessageView.setTextSize(15, 28);
        // Together with the null key listener set in setupClickListeners, this lets a long update
        // description scroll inside the subtitle instead of growing the dialog.
        subtitleView.setMovementMethod(new ScrollingMovementMethod());

        setupClickListeners();
    }

    public void setupClickListeners() {
        subtitleView.setKeyListener(null);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is read once, so every check in this click sees the same value.
                HotUpdateUtils.YBTiKuUpdateDataBaseType type = updateType;
                if (type == HotUpdateUtils.YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATING) {
                    return;
                }

                // FINISH and NONE have nothing left to act on, so confirm just closes the dialog;
                // any error from dismissing is swallowed.
                if (type == HotUpdateUtils.YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_FINISH || type == HotUpdateUtils.YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_NONE) {
                    try {
                        dialog.getAlertView().dismiss();
                    } catch (Exception ignored) {}
                } else if (listener != null) {
                    // This local shadows the field, so the stored state is not changed here.
                    // UPDATEAPP is passed on as is, and every other state that reaches this
                    // branch, such as UPDATE, is reported as EVENT_UPDATE.
                    HotUpdateUtils.YBTiKuUpdateDataBaseType updateType = type == HotUpdateUtils.YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATEAPP
                            ? HotUpdateUtils.YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATEAPP
                            : HotUpdateUtils.YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_EVENT_UPDATE;

                    listener.onAction(updateType);
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A running update cannot be closed by the close button.
                if (updateType == HotUpdateUtils.YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_UPDATING) {
                    return;
                }

                try {
                    dialog.getAlertView().dismiss();
                } catch (Exception ignored) {}

                // Cancel is reported after every dismiss, including one from the FINISH or NONE
                // state.
                if (listener != null) {
                    listener.onAction(HotUpdateUtils.YBTiKuUpdateDataBaseType.YB_TIKU_UPDATEDATABASE_TYPE_EVENT_CANCEL);
                }
            }
        });
    }

    /**
     * 显示对话框
     */
    public void show() {
        dialog.show();

        // 去掉内容区域的左右边距
        rootView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ViewGroup.MarginLayoutParams lpMessage = (ViewGroup.MarginLayoutParams) dialog.getAlertView().contentView.getLayoutParams();
                    lpMessage.leftMargin = 0;
                    lpMessage.rightMargin = 0;
                    dialog.getAlertView().contentView.setLayoutParams(lpMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setUpdateType(HotUpdateUtils.YBTiKuUpdateDataBaseType updateType) {
        this.updateType = updateType;

        // States without a case, such as the EVENT_* values, are still stored in updateType but
        // leave the views unchanged.
        switch (this.updateType) {
            case YB_TIKU_UPDATEDATABASE_TYPE_NONE:
                // 没有更新
                RelativeLayout.LayoutParams titleParam = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
                // With the message area hidden, the title is pushed down 24dp, converted to
                // pixels, so it does not sit at the top edge of the short dialog.
                titleParam.topMargin = ScreenUtils.dip2px(context, 24.0f);
                titleView.setLayoutParams(titleParam);
                messageLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                finishMessageLayout.setVisibility(View.GONE);
                noUpdateView.setVisibility(View.VISIBLE);

                confirmButton.setText("确定");
                break;

            case YB_TIKU_UPDATEDATABASE_TYPE_FINISH:
                confirmButton.setText("确定");
                // For example, a databaseName of "题库更新" gives the title "题库更新完成".
                String title = databaseName + "完成";
                titleView.setText(title);
                messageLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                finishMessageLayout.setVisibility(View.VISIBLE);

                // For this car type only the current subject is counted, so the second message
                // line is cleared.
                if (Variable.getCarType() == CarType.CERTIFICATE) {// 证件题库
                    int examCount = ExamDatabase.getInstance().countExams(Variable.getCarType(), Variable.getSubjectType());
                    // countExamBaseByPca counts the local questions for the user's pca value. The
                    // pca is converted with StringUtils.toStr before the query.
                    int examCountByCity = ExamDatabase.getInstance().countExamBaseByPca(Variable.getCarType(), Variable.getSubjectType(), StringUtils.toStr(UserInfoHelper.getPca()));
                    String countText = Variable.getSubjectType().chineseName + "：" + examCount + "题";
                    if (examCountByCity != 0) {
                        // For example, 500 questions with 20 local ones become "…：500题（含20道地方题）";
                        // with 0 local questions the suffix is left off.
                        countText = countText + "（含" + examCountByCity + "道地方题）";
                    }
                    kmyMessageView.setText(countText);
                    kmsMessageView.setText("");


                } else {

                    // Other car types always show subjects ONE and FOUR, each with its own total
                    // and local count.
                    int count1 = ExamDatabase.getInstance().countExams(Variable.getCarType(), SubjectType.ONE);
                    int count4 = ExamDatabase.getInstance().countExams(Variable.getCarType(), SubjectType.FOUR);

                    int examCountByCityKmy = ExamDatabase.getInstance().countExamBaseByPca(Variable.getCarType(), SubjectType.ONE, StringUtils.toStr(UserInfoHelper.getPca()));
                    int examCountByCityKms = ExamDatabase.getInstance().countExamBaseByPca(Variable.getCarType(), SubjectType.FOUR, StringUtils.toStr(UserInfoHelper.getPca()));

                    String kmyMessage;
                    String kmsMessage;
                    // The four branches add the local-question suffix only to a subject whose
                    // local count is non-zero. For example, if ONE has 0 local and FOUR has 15,
                    // only the FOUR line gets "（含15道地方题）".
                    if (examCountByCityKmy == 0 && examCountByCityKms == 0) {
                        kmyMessage = "科目一：" + count1 + "题";
                        kmsMessage = "科目四：" + count4 + "题";
                    } else if (examCountByCityKmy != 0 && examCountByCityKms != 0) {
                        kmyMessage = "科目一：" + count1 + "题（含" + examCountByCityKmy + "道地方题）";
                        kmsMessage = "科目四：" + count4 + "题（含" + examCountByCityKms + "道地方题）";
                    } else if (examCountByCityKmy == 0) {
                        kmyMessage = "科目一：" + count1 + "题";
                        kmsMessage = "科目四：" + count4 + "题（含" + examCountByCityKms + "道地方题）";
                    } else {
                        kmyMessage = "科目一：" + count1 + "题（含" + examCountByCityKmy + "道地方题）";
                        kmsMessage = "科目四：" + count4 + "题";
                    }


                    kmyMessageView.setText(kmyMessage);
                    kmsMessageView.setText(kmsMessage);
                }


                break;
            case YB_TIKU_UPDATEDATABASE_TYPE_UPDATE:
                // 有更新
                titleView.setText(databaseName);
                subtitleView.setText(description);
                // The line count is only known after the text is laid out, hence the post. When
                // the description wraps to more than three lines, the mask is shown over the
                // cut-off text.
                subtitleView.post(new Runnable() {
                    @Override
                    public void run() {
                        int lineCount = subtitleView.getLineCount();
                        if (lineCount > 3) {
                            maskView.setVisibility(View.VISIBLE);
                        } else {
                            maskView.setVisibility(View.GONE);
                        }
                    }
                });
                break;

            case YB_TIKU_UPDATEDATABASE_TYPE_UPDATING:
                // 正在更新
                progressBar.setMax(100);
                messageLayout.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);

                title = databaseName + "中";
                titleView.setText(title);

                // While this state is stored, the confirm and close handlers ignore clicks, so
                // this label is all the user can act on.
                confirmButton.setText("更新中，请稍候...");
                break;

            case YB_TIKU_UPDATEDATABASE_TYPE_UPDATEAPP:
                // 需要升级APP
                messageView.setText("请将APP升级到最新版本");
                break;

            default:
                break;
        }
    }

    /**
     * Called on the UI thread from the click handlers with the action chosen from the current
     * state.
     */
    public interface UpdateActionListener {
        void onAction(HotUpdateUtils.YBTiKuUpdateDataBaseType action);
    }
}
