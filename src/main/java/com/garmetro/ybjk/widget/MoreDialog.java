/*
 * Shows a bottom-anchored share sheet whose text, title, links and images start from a randomly
 * picked default and are overridden by any non-empty caller parameter. Six share views take their
 * order from keys stored through ExamDatabase, or from a fixed order, and each recognised key is
 * hidden when its target app check fails. Callers may also supply extra function buttons, which go
 * in a bottom row and keep their own listeners. A share click maps the view's position back to its
 * key, bumps two counters, and picks a launcher by share type ("music", "video", "img") or by the
 * image-share flag. The launcher starts a share activity for result on the host Activity, and then
 * the dialog is dismissed; show() displays the dialog only when extra buttons exist or at least
 * one share app is installed.
 */
package com.garmetro.ybjk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.cache.YBImageCacheComplete;
import com.garmetro.mylibrary.cache.YBImageCacheHandler;
import com.garmetro.mylibrary.common.BaseVariable;
import com.garmetro.mylibrary.file.FileHelper;
import com.garmetro.mylibrary.utils.AppToolUtils;
import com.garmetro.mylibrary.utils.ScreenUtils;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.widget.CustomToast;
import com.garmetro.ybjk.bean.ShareBean;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.qqapi.QQShareActivity;
import com.garmetro.ybjk.qqapi.QQZoneShareActivity;
import com.garmetro.ybjk.utils.AppDirUtils;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.CacheUtils;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.wbapi.WBShareActivity;
import com.garmetro.ybjkxc.R;
import com.garmetro.ybjkxc.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The dialog is its own click listener, so the cancel view and all six share views go through
 * onClick; extra buttons use the listeners supplied in their maps instead.
 */
public class MoreDialog extends Dialog implements View.OnClickListener{
	
	/**
	 * 分享图片
	 */
	public static final String SHARE_IMAGE_URL = "share_image_url";

	/**
	 * 分享音乐相关数据类型
	 */
	public static final String SHARE_TYPE = "share_type";
	/**
	 * Unlike the other keys, this value is upper case, so callers must use the constant rather
	 * than spell the key; it feeds mShareTypeUrl, which the music, video and img paths use in
	 * place of the share URL or image.
	 */
	public static final String SHARE_TYPE_URL = "SHARE_TYPE_URL";
	/**
	 * Image sent by the image-mode launchers; when it is empty, setImageShare(true) copies the
	 * small image path into it.
	 */
	public static final String SHARE_BIG_IMAGE_URL = "share_big_image_url";
	public static final String SHARE_TEXT = "share_text";
	public static final String SHARE_TITLE = "share_title";
	public static final String SHARE_URL = "share_url";
	public static final String DIALOG_STITLE = "dialog_stitle";
	public static final String DIALOG_SINTRO = "dialog_sintro";
	/**
	 * Only the exact value "y" switches the chat share to the mini_project payload; any other
	 * value keeps the web payload.
	 */
	public static final String IS_MINI_PROJECT = "is_mini_project";
	public static final String SHARE_IS_TASK = "share_is_task";
	public static final String SHARE_MINI_PROJECT_URL = "share_mini_project_url";
	public static final String SHARE_MINI_PROJECT_TITLE = "share_mini_project_title";
	public static final String IS_TASK = "1";
	public static final String IS_NOT_TASK = "0";
	/**
	 * Must be an Activity: every launcher casts it to call startActivityForResult and
	 * overridePendingTransition, so any other Context fails with ClassCastException on the first
	 * share.
	 */
	private Context mContext;
	private LinearLayout lyFunction;
	private HorizontalScrollView hsvShare;
	private LinearLayout layoutDialogShare;
	private LinearLayout lyBottom;
	private TextView txtCancel;
	private TextView tvShareOne;
	private TextView tvShareTwo;
	private TextView tvShareThree;
	private TextView tvShareFour;
	private TextView tvShareFive;
	private TextView tvShareSix;
	private TextView tvSintro;
	private TextView tvStitle;
	/**
	 * Each map describes one extra button: "buttonName" as a String, "buttonDrawable" as an int
	 * drawable id, "onClickListener" as a View.OnClickListener, and an optional "textColor" int
	 * color resource id, where 0 or no entry means the default grey.
	 */
	private List<Map<String,Object>> mAddButtons;
	// this is the direct wx interface
	private IWXAPI wxApi;

	/**
	 * Initial value only: setDefaultShareInfo usually replaces it, and a non-empty SHARE_TEXT
	 * param replaces that in turn.
	 */
	private String mShareTxt = "好几个教练都推荐我下载驾考助手，拿证速度比别人快多了~";
	private String mShareUrl = "https://m.sharedemo.example/down/";
	private String mImagePath = "";
	private String mBigImagePath = "";
	/**
	 * Set only through setImageShare; when no share type matches, it routes clicks to the image
	 * launchers instead of the web-page ones.
	 */
	private boolean mImageShare;
	private String mShareTitle = "用驾考助手学车拿证真的超级快";
	private String mDialogStitle = "分享给好友";
	/**
	 * Null unless DIALOG_SINTRO is given; an empty value hides the intro TextView in bindWidget.
	 */
	private String mDialogSintro;
	/**
	 * Kept to decide whether the share row is shown: a null map hides the horizontal share strip.
	 */
	private Map<String, String> mShareInfo;

	/**
	 * 音乐，视频分享地址
	 */
	private String mShareType, mShareTypeUrl;

	//新浪微博分享
	private IWBAPI mWeiboShareAPI = null;
	/**
	 * Holds exactly six keys after setShareOrder; index i is the key shown on the i-th share
	 * TextView, and onClick reads the same index back.
	 */
	private List<String> mShareBtnList;
	/**
	 * Parsed from the share_default raw JSON; it stays null when the file is empty, and the parse
	 * result is kept as returned.
	 */
	private List<ShareBean> mShareDefaultList;
	private String mIsMiniProject="n";
	private String mShareMiniProjectUrl="";
	private String mShareMiniProjectTitle="";
	/**
	 * Order matters: setDefaultShareInfo needs mContext and runs before params are applied, so any
	 * non-empty param wins over the random default. For example, a map holding only SHARE_URL
	 * keeps the default text and title but uses the given URL. bindWidget must run before
	 * bindWidgetEevent because the latter uses views looked up by the former.
	 */
	public MoreDialog(Context context, Map<String, String> params, List<Map<String,Object>> addButtons) {
		super(context);
		mContext = context;
		setDefaultShareInfo();
		mShareInfo = params;
		mAddButtons = addButtons;
		if (params != null) {
			if (!StringUtils.isEmpty(params.get(SHARE_TEXT))) {
				mShareTxt = params.get(SHARE_TEXT);
			}
			if (!StringUtils.isEmpty(params.get(SHARE_TITLE))) {
				// Titles pass through StringUtils.doFilterChar, the same filter
				// setDefaultShareInfo applies to default titles, while text and URLs are stored as
				// given.
				mShareTitle = StringUtils.doFilterChar(params.get(SHARE_TITLE));
			}
			if (!StringUtils.isEmpty(params.get(SHARE_URL))) {
				mShareUrl = params.get(SHARE_URL);
			}
			if (!StringUtils.isEmpty(params.get(SHARE_IMAGE_URL))) {
				mImagePath = params.get(SHARE_IMAGE_URL);
			}
			if (!StringUtils.isEmpty(params.get(SHARE_BIG_IMAGE_URL))) {
				mBigImagePath = params.get(SHARE_BIG_IMAGE_URL);
			}
			if (!StringUtils.isEmpty(params.get(SHARE_TYPE))) {
				mShareType = params.get(SHARE_TYPE);
			}
			if (!StringUtils.isEmpty(params.get(SHARE_TYPE_URL))) {
				mShareTypeUrl = params.get(SHARE_TYPE_URL);
			}
			if (!StringUtils.isEmpty(params.get(DIALOG_STITLE))) {
				mDialogStitle = params.get(DIALOG_STITLE);
			}
			if (!StringUtils.isEmpty(params.get(DIALOG_SINTRO))) {
				mDialogSintro = params.get(DIALOG_SINTRO);
			}
			if (!StringUtils.isEmpty(params.get(IS_MINI_PROJECT))) {
				mIsMiniProject = params.get(IS_MINI_PROJECT);
			}
			if (!StringUtils.isEmpty(params.get(SHARE_MINI_PROJECT_URL))) {
				mShareMiniProjectUrl = params.get(SHARE_MINI_PROJECT_URL);
			}
			if (!StringUtils.isEmpty(params.get(SHARE_MINI_PROJECT_TITLE))) {
				mShareMiniProjectTitle = params.get(SHARE_MINI_PROJECT_TITLE);
			}
		}
		bindWidget();
		bindWidgetEevent();
	}
	
	private void bindWidget() {
        // requestWindowFeature must come before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_more);
		lyBottom = (LinearLayout) findViewById(R.id.ly_bottom);
		Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window is stretched to the full screen width, pinned to the bottom and given a
        // transparent ColorDrawable(0), so only the layout's own rounded panel is visible.
        lp.width = (int)ScreenUtils.getWidthInPx(mContext);
        window.setGravity(Gravity.BOTTOM);
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.DialogWindowAnim);

		layoutDialogShare = (LinearLayout) findViewById(R.id.layout_dialog_share);
		hsvShare = (HorizontalScrollView) findViewById(R.id.hsv_share);
		// A null params map hides the share strip, leaving only the extra buttons and the cancel
		// view.
		if (mShareInfo != null) {
			hsvShare.setVisibility(View.VISIBLE);
		} else {
			hsvShare.setVisibility(View.GONE);
		}

		//分类按钮
		lyFunction = (LinearLayout) findViewById(R.id.lyFunction);
		View view;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		//将动态按钮添加到分享对话框功能区上面
		int size = mAddButtons == null ? 0 : mAddButtons.size();
		if(size>0){
			lyBottom.setVisibility(View.VISIBLE);
		}else{
			lyBottom.setVisibility(View.GONE);
		}
		Map<String,Object> map;
		int textColor;
		new HashMap<>();
		Resources res = mContext.getResources();
		TextView mAddShareText;
		// Each extra button is inflated from item_more_dialog and then used directly as a
		// TextView, so that layout's root must be a TextView.
		for(int i=0;i<size;i++){
			textColor = 0;
			map = mAddButtons.get(i);
			view = inflater.inflate(R.layout.item_more_dialog, null);
			// applyDimension converts 76dp to pixels for the fixed button width; on a display
			// density of 2.0 this gives 152px.
			view.setLayoutParams(new ViewGroup.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 76, res.getDisplayMetrics()), ViewGroup.LayoutParams.WRAP_CONTENT));
			mAddShareText = (TextView) view;
			mAddShareText.setText((String) map.get("buttonName"));
			// textColor is reset to 0 on each pass, so a map without the key gets the default grey
			// instead of the previous button's colour.
			if(map.keySet().contains("textColor")){
				textColor = (int) map.get("textColor");
			}
			if(textColor==0){
				mAddShareText.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_777777));
			}else{
				mAddShareText.setTextColor(ContextCompat.getColor(mContext, textColor));
			}

			mAddShareText.setTextSize(11);
			// "buttonDrawable" must be present: casting a missing entry to int unboxes null and
			// throws NullPointerException.
			Drawable drawable = res.getDrawable((int) map.get("buttonDrawable"));
			// setCompoundDrawables draws nothing without bounds, so the drawable gets its minimum
			// size before it is placed above the text.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mAddShareText.setCompoundDrawables(null, drawable, null, null);
			// The caller's listener is attached directly, so clicks on extra buttons bypass
			// onClick and are not dismissed by this class.
			mAddShareText.setOnClickListener((View.OnClickListener) mAddButtons.get(i).get("onClickListener"));
			lyFunction.addView(mAddShareText);
		}
		
		tvStitle = (TextView) findViewById(R.id.tv_stitle);
		tvSintro = (TextView) findViewById(R.id.tv_sintro);
		txtCancel = (TextView) findViewById(R.id.txtCancel);
		
		tvShareOne = (TextView) findViewById(R.id.tv_share_one);
		tvShareTwo = (TextView) findViewById(R.id.tv_share_two);
		tvShareThree = (TextView) findViewById(R.id.tv_share_three);
		tvShareFour = (TextView) findViewById(R.id.tv_share_four);
		tvShareFive = (TextView) findViewById(R.id.tv_share_five);
		tvShareSix = (TextView) findViewById(R.id.tv_share_six);
		
		tvStitle.setText(mDialogStitle);

		// The 10dp radius applies only to the top two corners: the array holds x/y pairs for
		// top-left, top-right, bottom-right and bottom-left, so the four trailing zeros keep the
		// bottom edge square.
		float radius = ScreenUtils.dip2px(mContext, 10);
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		gradientDrawable.setGradientType(GradientDrawable.RECTANGLE);
		gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
		gradientDrawable.setColor(mContext.getResources().getColor(R.color.white));
		// View.setBackground exists from API 16; older releases get a plain white background
		// without rounded corners.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
			layoutDialogShare.setBackground(gradientDrawable);
		}else{
			layoutDialogShare.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}

		if (StringUtils.isEmpty(mDialogSintro)) {
			tvSintro.setVisibility(View.GONE);
		} else {
			tvSintro.setVisibility(View.VISIBLE);
			tvSintro.setText(mDialogSintro);
		}
		
		// Runs last, so all six share views have already been found before they are labelled and
		// hidden or shown.
		setShareOrder();
	}
	
	/**
	 * Only the cancel view and the six share views are wired here; the extra buttons got their
	 * listeners in bindWidget.
	 */
	private void bindWidgetEevent() {
		txtCancel.setOnClickListener(this);
		tvShareOne.setOnClickListener(this);
		tvShareTwo.setOnClickListener(this);
		tvShareThree.setOnClickListener(this);
		tvShareFour.setOnClickListener(this);
		tvShareFive.setOnClickListener(this);
		tvShareSix.setOnClickListener(this);
	}

	// check installed apps
	private boolean isShareAppInstall() {
		if (wxApi == null) {
			wxApi = WXAPIFactory.createWXAPI(mContext, Variable.wxAppId, false);
		}
		if(mWeiboShareAPI == null){
			mWeiboShareAPI = WBAPIFactory
					.createWBAPI(mContext);
		}
		
		if (wxApi.isWXAppInstalled() ||
				AppToolUtils.isApkInstalled(mContext, "com.qzone") ||
				mWeiboShareAPI.isWBAppInstalled() ||
				AppToolUtils.isApkInstalled(mContext, "com.tencent.mobileqq")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * <pre>.
	 * function: 朋友圈分享
	 * </pre>
	 */
	private void onPengyouquanShare() {
		// Web-page payload to WXEntryActivity with wxModel 1, the value sent by every
		// kShareToWXTimeline launcher; request code 0 is used by all launchers.
		Intent intent = new Intent(mContext, WXEntryActivity.class);
		intent.putExtra("sentType", "web");
		intent.putExtra("title", mShareTitle);
		intent.putExtra("sentText", mShareTxt);
		intent.putExtra("url", mShareUrl);
		intent.putExtra("shareImage", mImagePath);
		intent.putExtra("wxModel", 1);
		((Activity) mContext).startActivityForResult(intent, 0);
		((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
	}

	/**
	 * <pre>.
	 * function: QQ分享
	 * </pre>
	 */
	private void onQqShare() {

		// When no image path was given, the fixed share image in AppDirUtils' share directory is
		// sent instead; this launcher sets no "mode" extra, unlike the other QQShareActivity
		// launchers.
		Intent intent = new Intent(mContext, QQShareActivity.class);

		if (!TextUtils.isEmpty(mImagePath)) {
			intent.putExtra("imageUrl", mImagePath);
		} else {
			intent.putExtra("imageUrl", AppDirUtils.getShareDir(mContext) + Variable.shareImagePath);
		}
		intent.putExtra("targetUrl", mShareUrl);
		intent.putExtra("summary", mShareTxt);
		intent.putExtra("title", mShareTitle);
		((Activity) mContext).startActivityForResult(intent, 0);
		((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
	}

	/**
	 * <pre>.
	 * function: QQ空间分享
	 * </pre>
	 */
	private void onQqZone() {
		// Same extras as onQqShare, but the intent goes to QQZoneShareActivity; this is the
		// kShareToQzone fallback when no type or image flag applies.
		Intent intent = new Intent(mContext, QQZoneShareActivity.class);

		if (!TextUtils.isEmpty(mImagePath)) {
			intent.putExtra("imageUrl", mImagePath);
		} else {
			intent.putExtra("imageUrl", AppDirUtils.getShareDir(mContext) + Variable.shareImagePath);
		}

		intent.putExtra("targetUrl", mShareUrl);
		intent.putExtra("summary", mShareTxt);
		intent.putExtra("title", mShareTitle);
		((Activity) mContext).startActivityForResult(intent, 0);
		((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
	}

	private void onQqZoneImage() {
		// Sends mode 1 like qqImageShare, but it targets mShareTypeUrl, uses an image under
		// BaseVariable.IMAGE_PATH when none is set, and uses the push_bottom_in animation with no
		// exit animation.
		Intent intent = new Intent(mContext, QQShareActivity.class);
		if (!TextUtils.isEmpty(mImagePath)) {
		    intent.putExtra("imageUrl", mImagePath);
		} else {
			intent.putExtra("imageUrl", BaseVariable.IMAGE_PATH + "/share_image.png");
		}
		intent.putExtra("targetUrl", mShareTypeUrl);
		intent.putExtra("summary", mShareTxt);
		intent.putExtra("title", mShareTitle);
		intent.putExtra("mode", 1);
		((Activity) mContext).startActivityForResult(intent, 0);
		((Activity) mContext).overridePendingTransition(R.anim.push_bottom_in, 0);
	}

	private void onQqZoneMusic() {
		// Music to the QQZone branch: it links mShareTypeUrl and sends mode 3.
		Intent intent = new Intent(mContext, QQShareActivity.class);
		if (!TextUtils.isEmpty(mImagePath)) {
			intent.putExtra("imageUrl", mImagePath);
		} else {
			intent.putExtra("imageUrl", AppDirUtils.getShareDir(mContext) + Variable.shareImagePath);
		}
		intent.putExtra("targetUrl", mShareTypeUrl);
		intent.putExtra("summary", mShareTxt);
		intent.putExtra("title", mShareTitle);
		intent.putExtra("mode", 3);
		((Activity) mContext).startActivityForResult(intent, 0);
		((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
	}

	private void onQqZoneOnlineImageShare() {
		// Asynchronous: the image at mShareTypeUrl is fetched through YBImageCacheHandler, and the
		// activity starts only in the callback, after setShareAction has already dismissed the
		// dialog.
		YBImageCacheHandler.fetchImageWithUrl(mShareTypeUrl, 604800000L, new YBImageCacheComplete() {
			@Override
			public void callBack(Object obj) {
				// A null fetch result launches nothing, so the click then has no visible effect.
				if (obj == null) {
					return;
				}
				Intent intent = new Intent(mContext, QQShareActivity.class);
				// The fetched result, cast to String, overwrites mImagePath, so later shares from
				// this instance also see it; mode 4 marks this path.
				mImagePath = (String) obj;
				if (!TextUtils.isEmpty(mImagePath)) {
				    intent.putExtra("imageUrl", mImagePath);
				} else {
				    intent.putExtra("imageUrl", AppDirUtils.getShareDir(mContext) + Variable.shareImagePath);
				}
				intent.putExtra("targetUrl", mShareUrl);
				intent.putExtra("summary", mShareTxt);
				intent.putExtra("title", mShareTitle);
				intent.putExtra("mode", 4);
				((Activity) mContext).startActivityForResult(intent, 0);
				((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
			}
		});
	}

	private void onQqZoneVideo() {
		// Video to QQZoneShareActivity with mShareTypeUrl as the target; no mode extra is sent.
		Intent intent = new Intent(mContext, QQZoneShareActivity.class);
		if (!TextUtils.isEmpty(mImagePath)) {
			intent.putExtra("imageUrl", mImagePath);
		} else {
			intent.putExtra("imageUrl", AppDirUtils.getShareDir(mContext) + Variable.shareImagePath);
		}
		intent.putExtra("targetUrl", mShareTypeUrl);
		intent.putExtra("summary", mShareTxt);
		intent.putExtra("title", mShareTitle);
		((Activity) mContext).startActivityForResult(intent, 0);
		((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
	}

	/**
	 * <pre>.
	 * function: 收藏
	 * </pre>
	 */
	private void onShoucang() {
		// Web-page payload with wxModel 2, the value sent by every kShareToWXFav launcher.
		Intent intent = new Intent(mContext, WXEntryActivity.class);
		intent.putExtra("sentType", "web");
		intent.putExtra("title", mShareTitle);
		intent.putExtra("sentText", mShareTxt);
		intent.putExtra("url", mShareUrl);
		intent.putExtra("shareImage", mImagePath);
		intent.putExtra("wxModel", 2);
		((Activity) mContext).startActivityForResult(intent, 0);
		((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
	}

	private void onWeixinShare() {
		Intent intent = new Intent(mContext, WXEntryActivity.class);
		// Only "y" picks the mini_project payload, which takes its URL and title from the
		// mini-project params and its image from a fixed file in the share directory. Any other
		// value sends the regular URL, image and title as a web payload. Text and wxModel 0 are
		// common to both payloads.
		if(!"y".equals(mIsMiniProject)){
			intent.putExtra("sentType", "web");
			intent.putExtra("url", mShareUrl);
			intent.putExtra("shareImage", mImagePath);
			intent.putExtra("title", mShareTitle);
		}else{
			intent.putExtra("sentType", "mini_project");
			intent.putExtra("url", mShareMiniProjectUrl);
			intent.putExtra("shareImage", AppDirUtils.getShareDir(mContext)+"/share_mini_project_image.png");
			intent.putExtra("title", mShareMiniProjectTitle);
		}
		intent.putExtra("sentText", mShareTxt);
		intent.putExtra("wxModel", 0);
		((Activity) mContext).startActivityForResult(intent, 0);
		((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
	}

	/**
	 * <pre>.
	 * function: 新浪微博分享
	 * </pre>
	 */
	private void onXinlangweiboShare() {
		// An empty text is replaced by the title in the field itself, so it stays replaced for any
		// later share from this dialog.
		Intent intent = new Intent(mContext, WBShareActivity.class);
		if(StringUtils.isEmpty(mShareTxt)){
			mShareTxt = mShareTitle;
		}
		intent.putExtra("shareText", mShareTxt);
		intent.putExtra("shareUrl", mShareUrl);
		intent.putExtra("shareImage", mImagePath);
		((Activity) mContext).startActivityForResult(intent, 0);
		((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
	}

	/**
	 * <pre>.
	 * function: 朋友圈大图
	 * </pre>
	 */
	private void pengYouQuanImageShare() {
		// Sends mBigImagePath as an image payload: the timeline "img" branch first points it at
		// mShareTypeUrl, and setImageShare may have filled it from mImagePath.
		Intent intent = new Intent(mContext, WXEntryActivity.class);
		intent.putExtra("sentType", "image");
		intent.putExtra("title", mShareTitle);
		intent.putExtra("sentText", mShareTxt);
		intent.putExtra("url", mShareUrl);
		intent.putExtra("shareImage", mBigImagePath);
		intent.putExtra("wxModel", 1);
		((Activity) mContext).startActivityForResult(intent, 0);
		((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
	}

	/**
	 * Timeline music: the link is mShareTypeUrl and the thumbnail is mImagePath.
	 */
	private void pengYouQuanMusicShare() {
		Intent intent = new Intent(mContext, WXEntryActivity.class);
		intent.putExtra("sentType", "music");
		intent.putExtra("title", mShareTitle);
		intent.putExtra("sentText", mShareTxt);
		intent.putExtra("url", mShareTypeUrl);
		intent.putExtra("shareImage", mImagePath);
		intent.putExtra("wxModel", 1);
		((Activity) mContext).startActivityForResult(intent, 0);
		((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
	}

	/**
	 * Timeline video: the same extras as the music launcher, but with sentType "video".
	 */
	private void pengYouQuanVideoShare() {
		Intent intent = new Intent(mContext, WXEntryActivity.class);
		intent.putExtra("sentType", "video");
		intent.putExtra("title", mShareTitle);
		intent.putExtra("sentText", mShareTxt);
		intent.putExtra("url", mShareTypeUrl);
		intent.putExtra("shareImage", mImagePath);
		intent.putExtra("wxModel", 1);
		((Activity) mContext).startActivityForResult(intent, 0);
		((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
	}

	private void qqImageOnlineShare() {
		// Same fetch-then-launch flow as onQqZoneOnlineImageShare, including the overwrite of
		// mImagePath, but it sends mode 5.
		YBImageCacheHandler.fetchImageWithUrl(mShareTypeUrl, 604800000L, new YBImageCacheComplete() {
			@Override
			public void callBack(Object obj) {
				if (obj == null) {
					return;
				}
				Intent intent = new Intent(mContext, QQShareActivity.class);
				mImagePath = (String) obj;
				if (!TextUtils.isEmpty(mImagePath)) {
				    intent.putExtra("imageUrl", mImagePath);
				} else {
				    intent.putExtra("imageUrl", AppDirUtils.getShareDir(mContext) + Variable.shareImagePath);
				}
				intent.putExtra("targetUrl", mShareUrl);
				intent.putExtra("summary", mShareTxt);
				intent.putExtra("title", mShareTitle);
				intent.putExtra("mode", 5);
				((Activity) mContext).startActivityForResult(intent, 0);
				((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
			}
		});
	}

	private void qqImageShare() {
		// Image share to QQShareActivity with mode 1, reached from the kShareToQQ branch when the
		// image flag is set.
		Intent intent = new Intent(mContext, QQShareActivity.class);
		if (!TextUtils.isEmpty(mImagePath)) {
		    intent.putExtra("imageUrl", mImagePath);
		} else {
		    intent.putExtra("imageUrl", AppDirUtils.getShareDir(mContext) + Variable.shareImagePath);
		}
		intent.putExtra("targetUrl", mShareUrl);
		intent.putExtra("summary", mShareTxt);
		intent.putExtra("title", mShareTitle);
		intent.putExtra("mode", 1);
		((Activity) mContext).startActivityForResult(intent, 0);
		((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
	}

	private void qqMusicShare() {
		// QQ music: mShareTypeUrl is the target, and mode 2 is sent.
		Intent intent = new Intent(mContext, QQShareActivity.class);
		if (!TextUtils.isEmpty(mImagePath)) {
			intent.putExtra("imageUrl", mImagePath);
		} else {
			intent.putExtra("imageUrl", AppDirUtils.getShareDir(mContext) + Variable.shareImagePath);
		}
		intent.putExtra("targetUrl", mShareTypeUrl);
		intent.putExtra("summary", mShareTxt);
		intent.putExtra("title", mShareTitle);
		intent.putExtra("mode", 2);
		((Activity) mContext).startActivityForResult(intent, 0);
		((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
	}

	/**
	 * Picks one ShareBean at random and copies its text, filtered title and URL into the fields.
	 * An empty raw file, a null or empty parsed list, or a null entry leaves the field
	 * initialisers in place.
	 */
	private void setDefaultShareInfo() {
		// The constructor is the only caller and mShareDefaultList is still null then, so the raw
		// file is read and parsed once per dialog.
		if(mShareDefaultList == null){
			String content = FileHelper.readRawByName(mContext.getApplicationContext(), R.raw.share_default, "utf-8");
			if(StringUtils.isEmpty(content)){
				return;
			}
			mShareDefaultList = DeviceUtils.parseJsonList(content, new TypeToken<ArrayList<ShareBean>>() {});
		}

		if(mShareDefaultList==null || mShareDefaultList.size()==0){
			return;
		}
		Random random = new Random();
		// nextInt(size) yields 0 to size-1; for example, three entries give index 0, 1 or 2, so
		// the get below stays in range.
		int index = random.nextInt(mShareDefaultList.size());
		ShareBean bean = mShareDefaultList.get(index);

		if(bean==null){
			return;
		}

		// Bean values are copied as they are, so a bean without text leaves mShareTxt without text
		// unless SHARE_TEXT overrides it.
		mShareTxt = bean.getText();
		mShareTitle = StringUtils.doFilterChar(bean.getTitle());
		mShareUrl = bean.getUrl();
	}

	/**
	 * Translates a stored key into a branch number; an unrecognised key leaves share at -1, so no
	 * branch runs and the dialog stays open.
	 */
	private void setShareAction(String key) {
		int share = -1;
		switch (key) {
			case "kShareToWXSession":
				share = 0;
				break;
			case "kShareToWXTimeline":
				share = 1;
				break;
			case "kShareToQQ":
				share = 2;
				break;
			case "kShareToWeibo":
				share = 3;
				break;
			case "kShareToWXFav":
				share = 4;
				break;
			case "kShareToQzone":
				share = 5;
				break;
		}

		// In each branch the content-type checks come before the image flag, so a "music" type
		// wins even after setImageShare(true).
		switch (share) {
			case 0: {
				AppUtils.increaseCounter("kShareToWXSession");
				// The counter key is the channel prefix plus UserInfoHelper.getSqh(), so each
				// value of that call counts separately.
				shareClickCount("share_click_count_wechat_" + UserInfoHelper.getSqh());
				if ("music".equals(mShareType)) {
					weiXinMusicShare();
				} else if ("video".equals(mShareType)) {
					weiXinVideoShare();
				} else if ("img".equals(mShareType)) {
					weiXinOnlineImageShare();
				} else if (mImageShare) {
					weiXinImageShare();
				} else {
					onWeixinShare();
				}
				dismiss();
			}
			break;
			case 1: {
				AppUtils.increaseCounter("kShareToWXTimeline");
				shareClickCount("share_click_count_moments_" + UserInfoHelper.getSqh());
				if ("music".equals(mShareType)) {
					pengYouQuanMusicShare();
				} else if ("video".equals(mShareType)) {
					pengYouQuanVideoShare();
				} else if ("img".equals(mShareType)) {
					// The timeline img share reuses pengYouQuanImageShare by first pointing
					// mBigImagePath at mShareTypeUrl.
					mBigImagePath = mShareTypeUrl;
					pengYouQuanImageShare();
				} else if (mImageShare) {
					pengYouQuanImageShare();
				} else {
					onPengyouquanShare();
				}
				dismiss();
			}
			break;
			case 2: {
				AppUtils.increaseCounter("kShareToQQ");
				shareClickCount("share_click_count_qq_" + UserInfoHelper.getSqh());
				// This branch has no "img" case, so an img share type goes on to the image flag or
				// to onQqShare.
				if ("music".equals(mShareType)) {
					qqMusicShare();
				} else if ("video".equals(mShareType)) {
					// Video reuses the plain QQ share by overwriting mShareUrl with the video URL,
					// and the field keeps this value afterwards.
					mShareUrl = mShareTypeUrl;
					onQqShare();
				} else if (mImageShare) {
					qqImageShare();
				} else {
					onQqShare();
				}
				dismiss();
			}
			break;

			//新浪微博
			case 3: {
				// The kShareToWeibo branch ignores mImageShare: music and video swap mShareTypeUrl
				// in as the link, img swaps it in as the image, and everything else shares as is.
				AppUtils.increaseCounter("kShareToWeibo");
				shareClickCount("share_click_count_weibo_" + UserInfoHelper.getSqh());
				if ("music".equals(mShareType)) {
					mShareUrl = mShareTypeUrl;
					onXinlangweiboShare();
				} else if ("video".equals(mShareType)) {
					mShareUrl = mShareTypeUrl;
					onXinlangweiboShare();
				} else if ("img".equals(mShareType)) {
					mImagePath = mShareTypeUrl;
					onXinlangweiboShare();
				} else {
					onXinlangweiboShare();
				}
				dismiss();
			}
			break;
			case 4: {
				AppUtils.increaseCounter("kShareToWXFav");
				if ("music".equals(mShareType)) {
					shouCangMusicShare();
				} else if ("video".equals(mShareType)) {
					shouCangVideoShare();
				} else if ("img".equals(mShareType)) {
					shouCangOnlineImageShare();
				} else if (mImageShare) {
					shouCangImage();
				} else {
					onShoucang();
				}
				// Unlike the other branches, the favourites counter is bumped after the launcher
				// is started rather than before it.
				shareClickCount("share_click_count_favorites_" + UserInfoHelper.getSqh());
				dismiss();
			}
			break;
			case 5: {
				AppUtils.increaseCounter("kShareToQzone");
				shareClickCount("share_click_count_qzone_" + UserInfoHelper.getSqh());
				if ("music".equals(mShareType)) {
					onQqZoneMusic();
				} else if ("video".equals(mShareType)) {
					onQqZoneVideo();
				} else if ("img".equals(mShareType)) {
					onQqZoneOnlineImageShare();
				} else if (mImageShare) {
					onQqZoneImage();
				} else {
					onQqZone();
				}
				dismiss();
			}
			break;
		}
	}

	/**
	 * Labels a share view for its key, sets its icon, and hides the view when the matching app
	 * check fails; an unknown key leaves the view's text, icon and visibility as the layout
	 * defines them.
	 */
	private void setShareBtn(String key, TextView textView) {
		int share = -1;
		switch (key) {
			case "kShareToWXSession":
				share = 0;
				break;
			case "kShareToWXTimeline":
				share = 1;
				break;
			case "kShareToQQ":
				share = 2;
				break;
			case "kShareToWeibo":
				share = 3;
				break;
			case "kShareToWXFav":
				share = 4;
				break;
			case "kShareToQzone":
				share = 5;
				break;
		}
		switch (share) {
			case 0: {
				textView.setText(mContext.getString(R.string.wechat_friends));
				Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.share_wx_l);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				textView.setCompoundDrawables(null, drawable, null, null);
				//显示判断
				if(wxApi == null){
					wxApi = WXAPIFactory.createWXAPI(mContext, Variable.wxAppId, false);
				}
				if (!wxApi.isWXAppInstalled()) {
					textView.setVisibility(View.GONE);
				}else{
					textView.setVisibility(View.VISIBLE);
				}
			}
			break;
			case 1: {
				textView.setText(mContext.getString(R.string.circle_of_friends));
				Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.share_pyq_l);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				textView.setCompoundDrawables(null, drawable, null, null);
				//显示判断
				if(wxApi == null){
					wxApi = WXAPIFactory.createWXAPI(mContext, Variable.wxAppId, false);
				}
				if (!wxApi.isWXAppInstalled()) {
					textView.setVisibility(View.GONE);
				}else{
					textView.setVisibility(View.VISIBLE);
				}
			}
			break;
			case 2: {
				textView.setText(mContext.getString(R.string.qq_friends));
				Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.share_qq_l);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				textView.setCompoundDrawables(null, drawable, null, null);
				//显示判断
				if (AppToolUtils.isApkInstalled(mContext, "com.tencent.mobileqq")) {
					textView.setVisibility(View.VISIBLE);
				}else{
					textView.setVisibility(View.GONE);
				}
			}
			break;

			//新浪微博
			case 3: {
				textView.setText(mContext.getString(R.string.sina_blog));
				Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.share_wb_l);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				textView.setCompoundDrawables(null, drawable, null, null);
				//	显示判断
				if(mWeiboShareAPI == null){
					// Created on first need and shared with isShareAppInstall.
					mWeiboShareAPI = WBAPIFactory
							.createWBAPI(mContext);
				}
				if (!mWeiboShareAPI.isWBAppInstalled()) {
					textView.setVisibility(View.GONE);
				}else{
					textView.setVisibility(View.VISIBLE);
				}
			}
			break;
			case 4: {
				textView.setText(mContext.getString(R.string.collection));
				Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.share_shc_l);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				textView.setCompoundDrawables(null, drawable, null, null);
				//	显示判断
				if(wxApi == null){
					wxApi = WXAPIFactory.createWXAPI(mContext, Variable.wxAppId, false);
				}
				if (!wxApi.isWXAppInstalled()) {
					textView.setVisibility(View.GONE);
				}else{
					textView.setVisibility(View.VISIBLE);
				}
			}
			break;
			case 5: {
				textView.setText(mContext.getString(R.string.qq_zone));
				Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.share_qqkj_l);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				textView.setCompoundDrawables(null, drawable, null, null);
				//显示判断
				if (!AppToolUtils.isApkInstalled(mContext, "com.qzone")) {
					textView.setVisibility(View.GONE);
				}else{
					textView.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}

	/**
	 * AppUtils.initShareDefaults runs before the stored order is read. A stored list that is null
	 * or not exactly six long is replaced by the fixed default order, so the six views and
	 * onClick's six indices always match the list.
	 */
	private void setShareOrder() {
		//初始化分享默认设置
		AppUtils.initShareDefaults();
		//判断是否存在排序，如果不存在就设置默认排序
		mShareBtnList = ExamDatabase.getInstance().getShareToKeys();
		if(mShareBtnList==null || mShareBtnList.size()!=6){
	    	mShareBtnList = new ArrayList<>();
	    	mShareBtnList.add("kShareToWXSession");
			mShareBtnList.add("kShareToWXTimeline");
			mShareBtnList.add("kShareToQQ");
			mShareBtnList.add("kShareToWeibo");
			mShareBtnList.add("kShareToWXFav");
			mShareBtnList.add("kShareToQzone");
	    }
		
		for (int i = 0; i < mShareBtnList.size(); i++) {
			String key = mShareBtnList.get(i);
			// Position i binds the i-th key to the i-th share view; the default case cannot occur
			// because the list holds exactly six keys.
			switch (i) {
				case 0:
					setShareBtn(key, tvShareOne);
					break;
				case 1:
					setShareBtn(key, tvShareTwo);
					break;
				case 2:
					setShareBtn(key, tvShareThree);
					break;
				case 3:
					setShareBtn(key, tvShareFour);
					break;
				case 4:
					setShareBtn(key, tvShareFive);
					break;
				case 5:
					setShareBtn(key, tvShareSix);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Reads the current count through ExamDatabase.getKvValue, adds one, and writes it with
	 * CacheUtils.put. A missing or empty value counts as 0, so the first click stores "1" and a
	 * stored "4" becomes "5". A stored string that is not a decimal integer makes Integer.parseInt
	 * throw NumberFormatException.
	 */
	private void shareClickCount(String shareType) {
		// The (Date) cast on null selects the getKvValue overload that takes a Date.
		String countStr = ExamDatabase.getInstance().getKvValue(shareType, (Date) null);
		int count = 0;
		if (!StringUtils.isEmpty(countStr)) {
			count = Integer.parseInt(countStr);
		}
		count++;
		CacheUtils.put(shareType, Integer.toString(count));
		Log.v("shareClickCount", shareType + ":" + Integer.toString(count));
	}

	/**
	 * Favourites image share: it sends mBigImagePath with wxModel 2.
	 */
	private void shouCangImage() {
		Intent intent = new Intent(mContext, WXEntryActivity.class);
		intent.putExtra("sentType", "image");
		intent.putExtra("title", mShareTitle);
		intent.putExtra("sentText", mShareTxt);
		intent.putExtra("url", mShareUrl);
		intent.putExtra("shareImage", mBigImagePath);
		intent.putExtra("wxModel", 2);
		((Activity) mContext).startActivityForResult(intent, 0);
		((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);

	}

	/**
	 * Favourites music: mShareTypeUrl is the link.
	 */
	private void shouCangMusicShare() {
		Intent intent = new Intent(mContext, WXEntryActivity.class);
		intent.putExtra("sentType", "music");
		intent.putExtra("title", mShareTitle);
		intent.putExtra("sentText", mShareTxt);
		intent.putExtra("url", mShareTypeUrl);
		intent.putExtra("shareImage", mImagePath);
		intent.putExtra("wxModel", 2);
		((Activity) mContext).startActivityForResult(intent, 0);
		((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
	}

	/**
	 * Favourites img: it sends mShareTypeUrl as the image itself, while mShareUrl stays the link.
	 */
	private void shouCangOnlineImageShare() {
		Intent intent = new Intent(mContext, WXEntryActivity.class);
		intent.putExtra("sentType", "image");
		intent.putExtra("title", mShareTitle);
		intent.putExtra("sentText", mShareTxt);
		intent.putExtra("url", mShareUrl);
		intent.putExtra("shareImage", mShareTypeUrl);
		intent.putExtra("wxModel", 2);
		((Activity) mContext).startActivityForResult(intent, 0);
		((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
	}

	/**
	 * Favourites video: the same extras as the music launcher, but with sentType "video".
	 */
	private void shouCangVideoShare() {
		Intent intent = new Intent(mContext, WXEntryActivity.class);
		intent.putExtra("sentType", "video");
		intent.putExtra("title", mShareTitle);
		intent.putExtra("sentText", mShareTxt);
		intent.putExtra("url", mShareTypeUrl);
		intent.putExtra("shareImage", mImagePath);
		intent.putExtra("wxModel", 2);
		((Activity) mContext).startActivityForResult(intent, 0);
		((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
	}

	/**
	 * Chat image share: mBigImagePath with wxModel 0, used when the image flag is set and no type
	 * matches.
	 */
	private void weiXinImageShare() {
		Intent intent = new Intent(mContext, WXEntryActivity.class);
		intent.putExtra("sentType", "image");
		intent.putExtra("title", mShareTitle);
		intent.putExtra("sentText", mShareTxt);
		intent.putExtra("url", mShareUrl);
		intent.putExtra("shareImage", mBigImagePath);
		intent.putExtra("wxModel", 0);
		((Activity) mContext).startActivityForResult(intent, 0);
		((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
	}

	/**
	 * Chat music: mShareTypeUrl is the link and mImagePath is the thumbnail.
	 */
	private void weiXinMusicShare() {
		Intent intent = new Intent(mContext, WXEntryActivity.class);
		intent.putExtra("sentType", "music");
		intent.putExtra("title", mShareTitle);
		intent.putExtra("sentText", mShareTxt);
		intent.putExtra("url", mShareTypeUrl);
		intent.putExtra("shareImage", mImagePath);
		intent.putExtra("wxModel", 0);
		((Activity) mContext).startActivityForResult(intent, 0);
		((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
	}
	
	/**
	 * Chat img: mShareTypeUrl is sent as the image path, without the download step that the QQ
	 * online launchers perform.
	 */
	private void weiXinOnlineImageShare() {
		Intent intent = new Intent(mContext, WXEntryActivity.class);
		intent.putExtra("sentType", "image");
		intent.putExtra("title", mShareTitle);
		intent.putExtra("sentText", mShareTxt);
		intent.putExtra("url", mShareUrl);
		intent.putExtra("shareImage", mShareTypeUrl);
		intent.putExtra("wxModel", 0);
		((Activity) mContext).startActivityForResult(intent, 0);
		((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
	}

	/**
	 * Chat video: the same extras as the chat music launcher, but with sentType "video".
	 */
	private void weiXinVideoShare() {
		Intent intent = new Intent(mContext, WXEntryActivity.class);
		intent.putExtra("sentType", "video");
		intent.putExtra("title", mShareTitle);
		intent.putExtra("sentText", mShareTxt);
		intent.putExtra("url", mShareTypeUrl);
		intent.putExtra("shareImage", mImagePath);
		intent.putExtra("wxModel", 0);
		((Activity) mContext).startActivityForResult(intent, 0);
		((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.stand);
	}

	/**
	 * Each share view id maps to a fixed index from 0 to 5 of mShareBtnList, which setShareOrder
	 * guarantees holds six keys, so get never goes out of range.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		    case R.id.txtCancel:
		    	MoreDialog.this.dismiss();
		    	break;
			case R.id.tv_share_one:
				setShareAction(mShareBtnList.get(0));
				break;
			case R.id.tv_share_two:
				setShareAction(mShareBtnList.get(1));
				break;
			case R.id.tv_share_three:
				setShareAction(mShareBtnList.get(2));
				break;
			case R.id.tv_share_four:
				setShareAction(mShareBtnList.get(3));
				break;
			case R.id.tv_share_five:
				setShareAction(mShareBtnList.get(4));
				break;
			case R.id.tv_share_six:
				setShareAction(mShareBtnList.get(5));
				break;
		}
	}

	/**
	 * Call it after construction and before a click. Enabling the flag with no big image copies
	 * mImagePath; for example, params holding only SHARE_IMAGE_URL "a.png" make the image
	 * launchers send "a.png". Disabling the flag leaves mBigImagePath unchanged.
	 */
	public void setImageShare(boolean share) {
		mImageShare = share;
		if (mImageShare && StringUtils.isEmpty(mBigImagePath)) {
			mBigImagePath = mImagePath;
		}
	}

	/**
	 * Extra buttons alone are enough to show the dialog. Otherwise it appears only if
	 * isShareAppInstall finds a target; if not, a toast is shown and the dialog stays hidden.
	 */
	@Override
	public void show() {
		if (mAddButtons != null && mAddButtons.size() != 0) {
			super.show();
		} else if (isShareAppInstall()) {
			super.show();
		} else {
			CustomToast.getInstance(mContext).showToast("您没有安装任何分享应用哦~");
		}
	}
}
