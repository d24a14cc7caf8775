/*
 * Binds a mixed list of appointment records to a ListView. Rows with no order id but a training
 * date render as date-divider headers, and all others render as coach cards. The appointmentState
 * given to the constructor picks each card's buttons: "P" shows cancel, contact and complete
 * actions, "Y" shows book-again and review actions, and any other value hides the buttons and
 * greys the text. Button labels are restored from a per-view snapshot before each bind, so a
 * recycled row does not keep the previous record's labels. Cancel and confirm send signed
 * requests, toast the server's resume text and post event 30006 on RxBus, and setRecords replaces
 * the list and refreshes it.
 */
package com.garmetro.ybjk.module.appointment.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.mylibrary.image.GlideImageUtils;
import com.garmetro.mylibrary.rx.RxBean;
import com.garmetro.mylibrary.rx.RxBus;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.api.SignedApi;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.module.appointment.activity.CheckEvaluationActivity;
import com.garmetro.ybjk.module.appointment.activity.EvaluateCoachActivity;
import com.garmetro.ybjk.module.appointment.activity.PracticeTimeListActivity;
import com.garmetro.ybjk.module.appointment.bean.AppointmentRecordBean;
import com.garmetro.ybjk.widget.PhoneDialog;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.List;

public class AppointmentRecordAdapter extends BaseAdapter{
	private Context context;
	/**订单类型*/
	private String appointmentState;
	/**
	 * Backing list, which may be null, in which case getCount returns 0. The list passed to the
	 * constructor is kept as-is, and setRecords later clears and refills that same list object.
	 */
	private List<AppointmentRecordBean.DataBean> records;
	/**
	 * Overwritten on every getView call, so it holds only the type of the row bound last and
	 * carries no per-row state.
	 */
	private int viewType;
	/**
	 * Holds the dialog opened most recently; each tap on the phone text or the contact button
	 * builds a new one for that row's number.
	 */
	private PhoneDialog phoneDialog;
	/**
	 * Set through setKm and sent as the km extra to the evaluate and check-evaluation screens. The
	 * book-again intent uses the record's own getKm instead.
	 */
	private String km;

	public AppointmentRecordAdapter(Context context, List<AppointmentRecordBean.DataBean> records, String appointmentState){
		this.context = context;
		this.records = records;
		this.appointmentState = appointmentState;
	}
	
	@Override
	public int getCount() {
		return records != null ? records.size() : 0;
	}

	@Override
	public AppointmentRecordBean.DataBean getItem(int position) {
		// Returns null only when no list is held. An out-of-range position still throws from
		// List.get.
		return records != null ? records.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is the coach card and type 1 is the date divider. ListView hands back a
		// convertView only of the same type, which is why getView can reuse a tagged RecordHolder
		// that already has the matching fields filled.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		AppointmentRecordBean.DataBean bean = records.get(position);
		// The row is a divider only when orderId is empty and trainDate is not. A row with an
		// orderId, or with both fields empty, returns 0 and renders as a card.
		if(StringUtils.isEmpty(bean.getOrderId()) && !StringUtils.isEmpty(bean.getTrainDate())){
			return 1;
		}else{
			return 0;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RecordHolder holder;
		// The branch below must match the layout the recycled convertView was inflated with, which
		// getViewTypeCount and this per-row type guarantee.
		viewType = getItemViewType(position);
		final AppointmentRecordBean.DataBean record = getItem(position);
		if(viewType == 1){
			if(convertView == null){
				holder = new RecordHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_appointment_date_divide, null);
				holder.dividerDate = (TextView) convertView.findViewById(R.id.tv_divide_date);
				convertView.setTag(holder);
			}else{
				holder = (RecordHolder) convertView.getTag();
			}
			//分割线
			holder.dividerDate.setText(record.getTrainDate() + " " + TimeUtils.getDayOfWeek(record.getTrainDate(),"yyyy-MM-dd"));
			// Only the "N" state greys the divider date, and the colour is never reset. Every row
			// of one adapter shares the same state, so rows never need the colour changed back.
			if("N".equals(appointmentState)){
				holder.dividerDate.setTextColor(ContextCompat.getColor(context,R.color.text_color_999999));
			}
		}else{
			if(convertView == null){
				holder = new RecordHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_appointment_record, null);
				holder.coachPhoto = (ImageView) convertView.findViewById(R.id.iv_coach_photo);
				holder.coachName = (TextView) convertView.findViewById(R.id.tv_coachname);
				holder.appointmentTimes = (TextView) convertView.findViewById(R.id.tv_appointment_times);
				holder.coachPhone = (TextView) convertView.findViewById(R.id.tv_coach_phone);
				holder.coachSex = (ImageView) convertView.findViewById(R.id.iv_coach_sex);
				convertView.setTag(holder);
			}else{
				holder = (RecordHolder) convertView.getTag();
			}
			// Circle-cropped coach photo, with a default drawable shown while loading or when no
			// photo is given.
			GlideImageUtils.loadCircleImage(context, record.getCoachPhoto(), holder.coachPhoto, R.drawable.ic_custom_photo_default);
			holder.coachName.setText(record.getCoachName());
			holder.appointmentTimes.setText(formatTimes(record.getTimes()));
			holder.coachPhone.setText(record.getCoachPhone());
			// A new listener is set on each bind, so a recycled view dials this row's coach rather
			// than the one it was first bound to.
			holder.coachPhone.setOnClickListener(new OnClickListener() {
				 @Override
				 public void onClick(View v) {
					 phoneDialog = new PhoneDialog(context, record.getCoachPhone());
					 phoneDialog.show();
				 }
			 });
			// The men icon is set first so that a recycled row that showed the women icon is
			// reset; only the value 女 switches it.
			holder.coachSex.setImageResource(R.drawable.ic_sex_men);
			if("女".equals(record.getCoachSex())){
				holder.coachSex.setImageResource(R.drawable.ic_sex_women);
			}
			holder.todoButtons  = (LinearLayout) convertView.findViewById(R.id.ly_btn_todo);
			holder.doneButtons = (LinearLayout) convertView.findViewById(R.id.ly_btn_haddone);
			holder.divideLine = convertView.findViewById(R.id.view_divide_line);
			holder.bottomLine = convertView.findViewById(R.id.view_bottom_line);

			// The bottom separator is hidden on the last row and on a card followed by a divider,
			// so a line appears only between two consecutive cards. For example, with [divider,
			// card A, card B, divider, card C], only A shows a line.
			if(position == records.size() - 1){
				holder.bottomLine.setVisibility(View.GONE);
			}else{
				AppointmentRecordBean.DataBean dataBean = getItem(position + 1);
				if(StringUtils.isEmpty(dataBean.getOrderId())){
					holder.bottomLine.setVisibility(View.GONE);
				}else{
					holder.bottomLine.setVisibility(View.VISIBLE);
				}
			}

			if("P".equals(appointmentState)){
				holder.todoButtons.setVisibility(View.VISIBLE);
				holder.doneButtons.setVisibility(View.GONE);
				holder.cancelButton = (TextView) convertView.findViewById(R.id.tv_cancel_appointment);
				holder.connectButton = (TextView) convertView.findViewById(R.id.tv_connect_coach);
				holder.connectButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						phoneDialog = new PhoneDialog(context, record.getCoachPhone());
						phoneDialog.show();
					}
				});
				holder.completeButton = (TextView) convertView.findViewById(R.id.tv_train_complete);
				// resetText restores each button's layout text and colour before the
				// state-specific labels below are applied, so one record's labels never leak into
				// another row.
				resetText(holder.cancelButton);
				resetText(holder.completeButton);
				holder.cancelButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//取消预约
						if("Y".equals(record.getSCancel())){
							cancelOrder(record.getOrderId());
						}
					}
				});
				holder.completeButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//确认完成
						if("Y".equals(record.getsComplete())){
							confirmOrder(record.getOrderId());
						}else if("Y".equals(record.getsCompleteByCoach())){
							//待教练确认
						}else{
							CustomToast.getInstance(context).showToast("请等待教练进行训练的开始和结束操作~");
						}
					}
				});

				// Labels are applied in order, so when several flags are "Y" the later one wins:
				// sNoCancel overrides sCancel, and sCompleteByCoach overrides sComplete, including
				// its grey colour.
				if("Y".equals(record.getSCancel())){
					holder.cancelButton.setText("取消预约");
				}
				if("Y".equals(record.getsNoCancel())){
					holder.cancelButton.setText("不可取消");
					holder.cancelButton.setTextColor(ContextCompat.getColor(context,R.color.text_color_999999));
				}
				if("Y".equals(record.getsComplete())){
					holder.completeButton.setText("训练完成");
				}
				if("Y".equals(record.getsCompleteByCoach())){
					holder.completeButton.setText("待教练确认");
					holder.completeButton.setTextColor(ContextCompat.getColor(context,R.color.text_color_999999));
				}
			}else if("Y".equals(appointmentState)){
				holder.todoButtons.setVisibility(View.GONE);
				holder.doneButtons.setVisibility(View.VISIBLE);

				holder.appointAgainButton = (TextView) convertView.findViewById(R.id.tv_appointment_again);
				resetText(holder.appointAgainButton);
				// The default label comes from the layout through resetText; only a coach whose
				// sex is 女 gets the alternate text.
				if("女".equals(record.getCoachSex())){
					holder.appointAgainButton.setText("再次约她");
				}
				holder.appointAgainButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//再次预约
						Intent intent = new Intent(context, PracticeTimeListActivity.class);
						intent.putExtra("brf_activity","AppointmentRecordActivity");
						intent.putExtra("coach_sqh",Integer.toString(record.getCoachSQH()));
						intent.putExtra("km",record.getKm());
						context.startActivity(intent);
						((Activity)context).overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
					}
				});
				holder.checkCommentButton = (TextView) convertView.findViewById(R.id.tv_check_comment);
				resetText(holder.checkCommentButton);
				holder.checkCommentButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//查看评价评价教练
						if("Y".equals(record.getsApprCoach())){
							Intent intent = new Intent(context, EvaluateCoachActivity.class);
							intent.putExtra("coach_sqh",Integer.toString(record.getCoachSQH()));
							intent.putExtra("order_id", record.getOrderId());
							intent.putExtra("km", km);
							((Activity)context).startActivityForResult(intent, 100);
							((Activity)context).overridePendingTransition(R.anim.bottom_in,0);
						}
						if("Y".equals(record.getsViewAppr())){
							Intent intent = new Intent(context, CheckEvaluationActivity.class);
							intent.putExtra("coach_sqh",Integer.toString(record.getCoachSQH()));
							intent.putExtra("order_id", record.getOrderId());
							intent.putExtra("km", km);
							context.startActivity(intent);
							((Activity)context).overridePendingTransition(R.anim.bottom_in,0);
						}
					}
				});
				// Later checks override earlier ones. The sViewAppr label replaces the sWaitAppr
				// label, but the grey colour set for sWaitAppr stays because only the text is
				// changed.
				if("Y".equals(record.getsApprCoach())){
					holder.checkCommentButton.setText("评价教练");
				}
				if("Y".equals(record.getsWaitAppr())){
					holder.checkCommentButton.setText("待教练评价");
					holder.checkCommentButton.setTextColor(ContextCompat.getColor(context,R.color.text_color_999999));
				}
				if("Y".equals(record.getsViewAppr())){
					holder.checkCommentButton.setText("查看评价");
				}
			}else{
				// Every card of an adapter in any other state takes this branch on every bind. As
				// a result, the grey colours set here never end up on a card that belongs to
				// another state.
				holder.todoButtons.setVisibility(View.GONE);
				holder.doneButtons.setVisibility(View.GONE);
				holder.divideLine.setVisibility(View.GONE);
				holder.appointmentTimes.setTextColor(ContextCompat.getColor(context,R.color.text_color_999999));
				holder.coachName.setTextColor(ContextCompat.getColor(context,R.color.text_color_999999));
				holder.coachPhone.setTextColor(ContextCompat.getColor(context,R.color.text_color_999999));
			}
		}

		return convertView;
	}
	
	/**
	 * One holder class serves both layouts. Divider rows fill only dividerDate, card rows fill the
	 * rest, and each button field is assigned only in the state branch that uses it.
	 */
	public class RecordHolder{
		private TextView dividerDate;
		private TextView coachName;
		private TextView appointmentTimes;
		private TextView coachPhone;
		private ImageView coachPhoto;
		private ImageView coachSex;
		private LinearLayout todoButtons;
		private LinearLayout doneButtons;
		private View divideLine;
		private View bottomLine;
		//未完成的按钮
		private TextView cancelButton;
		private TextView connectButton;
		private TextView completeButton;
		//已完成的按钮
		private TextView appointAgainButton;
		private TextView checkCommentButton;
	}

	/**
	 * 格式化预约时间
	 */
	private String formatTimes(String times){
		// Replaces every hyphen with a tilde, so "08:00-10:00" becomes "08:00~10:00". A null or
		// empty input gives "".
		if(!StringUtils.isEmpty(times)){
			return times.contains("-") ? times.replace("-", "~") : times;
		}else{
			return "";
		}
	}

	/**
	 * 恢复按钮的初始文字和颜色
	 */
	private void resetText(TextView view){
		// The first call caches the view's current text and ColorStateList in its tag, and later
		// calls restore them. That first call must happen while the view still shows the layout
		// defaults, which holds because each bind calls this before setting any label.
		if(view.getTag() == null){
			view.setTag(new Object[]{view.getText(), view.getTextColors()});
		}else{
			Object[] initial = (Object[]) view.getTag();
			view.setText((CharSequence) initial[0]);
			view.setTextColor((ColorStateList) initial[1]);
		}
	}
	
	/**
	 * 取消预约
	 */
	private void cancelOrder(String order_id){
		// The response must contain result, resume and ecode, or getAsString fails. The resume
		// text is toasted and event 30006 is posted for any non-null response, success or not. A
		// failed request shows a toast.
		SignedApi.signedFetch4("cancel", order_id, UserInfoHelper.getSqh(), UserInfoHelper.getSqhKey(), new IHttpResponse<JsonObject>(){

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				CustomToast.getInstance(context).showToast("网络异常，请稍后重试");
			}

			@Override
			public void onNext(JsonObject response) {
				if(response == null) {
					return;
				}
				String result = response.get("result").getAsString();
				String msg = response.get("resume").getAsString();
				String ecode = response.get("ecode").getAsString();
				if("success".equals(result)){
				}
				CustomToast.getInstance(context).showToast(msg);
				RxBus.getDefault().post(RxBean.instance(30006, null));
			}
		});
	}

	/**
	 * 确定训练完成
	 */
	private void confirmOrder(String order_id){
		// Works like cancelOrder but uses signedPost4 with the "confirm" action. A non-null
		// response must carry result, resume and ecode; its resume text is toasted whatever the
		// result, and event 30006 is posted. A request error shows the network toast.
		SignedApi.signedPost4("confirm", order_id, UserInfoHelper.getSqh(), UserInfoHelper.getSqhKey(), new IHttpResponse<JsonObject>(){

			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				CustomToast.getInstance(context).showToast("网络异常，请稍后重试");
			}

			@Override
			public void onNext(JsonObject response) {
				if(response == null) {
					return;
				}
				String result = response.get("result").getAsString();
				String msg = response.get("resume").getAsString();
				String ecode = response.get("ecode").getAsString();
				if("success".equals(result)){
				}
				CustomToast.getInstance(context).showToast(msg);
				RxBus.getDefault().post(RxBean.instance(30006, null));
			}
		});
	}

	/**
	 * If this is never called, the km extra sent to the review screens is null.
	 */
	public void setKm(String km){
		this.km = km;
	}

	/**
	 * Clears the held list in place and then copies the new items in. The argument must therefore
	 * be non-null and must be a different list from the one already held, or nothing is left to
	 * add after the clear.
	 */
	public void setRecords(List<AppointmentRecordBean.DataBean> records){
		if(this.records != null){
			this.records.clear();
		}else{
			this.records = new ArrayList<AppointmentRecordBean.DataBean>();
		}
		this.records.addAll(records);
		notifyDataSetChanged();
	}
}
