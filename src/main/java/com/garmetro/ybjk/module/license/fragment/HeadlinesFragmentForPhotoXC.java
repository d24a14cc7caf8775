/*
 * Shows a paged, endlessly scrolling image wall for the "xc" feed and opens a full-screen
 * slideshow when a tile is tapped. onCreateView calls initViews, setListeners and initData in that
 * order, because the footer listener and the first request both need the scroll view found in
 * initViews. requestPage appends each received page to headlinesBeans, re-derives one cover URL
 * per bean from the whole list and refreshes beansByImageUrl. onClick maps a tapped FlowView back
 * to its bean through that map.
 */
package com.garmetro.ybjk.module.license.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.garmetro.mylibrary.http.IHttpResponse;
import com.garmetro.ybjk.api.VipApi;
import com.garmetro.ybjk.base.BaseFragment;
import com.garmetro.ybjk.module.license.bean.HeadlinesPhotoBean;
import com.garmetro.ybjk.module.slide.SlideImageActivity;
import com.garmetro.ybjk.utils.DeviceUtils;
import com.garmetro.ybjk.widget.CustomScrollViewForPhotoXC;
import com.garmetro.ybjk.widget.FlowView;
import com.garmetro.ybjkxc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeadlinesFragmentForPhotoXC extends BaseFragment {

    /**
     * Maps the cover URL of each shown bean, its first non-empty intro image, to the bean; a tile
     * whose URL is not here is ignored on click.
     */
    private Map<String, HeadlinesPhotoBean> beansByImageUrl = new HashMap<>();

    private ViewPager imagePager;
    private ViewGroup popupContainer;
    private PopupWindow popupWindow;
    private List<HeadlinesPhotoBean.IntroBean> introList;
    /**
     * Guards requestPage: while true, further calls do nothing, so only one page request is
     * outstanding.
     */
    private boolean loading = false;

    private CustomScrollViewForPhotoXC scrollView;
    /**
     * Page sent by the next request; starts at 1, is advanced on each send and stepped back by
     * onError.
     */
    private int pageNumber = 1;
    /**
     * All beans from all pages so far; the scroll view is rebuilt from this full list each time.
     */
    private List<HeadlinesPhotoBean> headlinesBeans = new ArrayList<>();


    private String imageTitle;
    private String contentUrl;

    @Override
    protected void initData() {
        requestPage();
    }


    @Override
    protected void initViews() {
        scrollView = (CustomScrollViewForPhotoXC) findViewById(R.id.my_scroll_view);

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupContainer = (ViewGroup) inflater.inflate(R.layout.pop_photo_view, null);
        popupWindow = new PopupWindow(popupContainer, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(popupContainer);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // The background drawable is what lets the popup close on outside touches and the back key
        // on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
        imagePager = (ViewPager) popupContainer.findViewById(R.id.imagePages);
        TextView imageBar = (TextView) popupContainer.findViewById(R.id.txtViewcurpage);
    }

    @Override
    public void onClick(View v) {
        if (v instanceof FlowView) {
            imagePager.destroyDrawingCache();

            String key = ((FlowView) v).get_url();

            HeadlinesPhotoBean bean = beansByImageUrl.get(key);
            if (bean == null)
                return;

            introList = bean.getIntro();

            // One entry per intro in order, so the slideshow receives every image of the bean.
            String[] aUrls = new String[introList.size()];
            for (int i = 0; i < introList.size(); i++) {
                String imgUrl = introList.get(i).getImg();
                aUrls[i] = imgUrl;
            }
            // Read into fields first, since buildShareJson uses contentUrl and imageTitle
            // directly.
            contentUrl = (String) v.getTag(R.string.content_url);
            imageTitle = (String) v.getTag(R.string.image_title);
            if (aUrls.length > 0) {
                Intent intent = new Intent(mContext, SlideImageActivity.class);
                // 把字符串数组传递过去
                intent.putExtra("image_urls", aUrls);
                intent.putExtra("image_title", bean.getTitle());
                intent.putExtra("image_share", buildShareJson());
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mContentView = mInflater.inflate(R.layout.fragment_headlines_for_photo_xc, container, false);
        initViews();
        setListeners();
        initData();
        return mContentView;
    }

    @Override
    protected void setListeners() {
        scrollView.setOnFooterLoadListener(new CustomScrollViewForPhotoXC.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(CustomScrollViewForPhotoXC customScrollView) {
                requestPage();
            }
        });
    }

    /**
     * 创建图库分享的分享json
     */
    private String buildShareJson() {
        // Uses the fields set by onClick just before; img is left as an empty string.
        JsonObject object = new JsonObject();
        object.addProperty("title", "示例应用");
        object.addProperty("intro", imageTitle);
        object.addProperty("img", "");
        object.addProperty("url", toMobileUrl(contentUrl));
        return object.toString();
    }


    /**
     * 获取图库图片对应的手机版url
     */
    private String toMobileUrl(String str) {
        // 替换为手机版url的前缀，并去掉查询参数
        if (str != null && str.startsWith("http://photos.example/tt/")) {
            // Example: prefix + "55.html?x=1" becomes mobile prefix + "55.html". Null or other
            // URLs pass through unchanged.
            str = str.replace("http://photos.example/tt/", "https://mobile.example/n_");
            if (str.contains("?")) {
                // The escape is needed because split treats its argument as a regular expression;
                // index 0 is the part before the first '?'.
                String[] strArr = str.split("\\?");
                if (strArr != null && strArr.length >= 1) {
                    str = strArr[0];
                }
            }
        }
        return str;
    }

    /**
     * 请求加载数据
     */
    @SuppressLint("WrongCall")
    private void requestPage() {
        if (!loading) {
            loading = true;
            // Sends the current page number and advances pageNumber at once.
            VipApi.queryVipStatus("xc", String.valueOf(pageNumber++), new IHttpResponse<JsonObject>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable t) {
                    // Steps back the page advanced on sending, so a retry asks for the same page.
                    pageNumber--;
                    loading = false;
                }

                @Override
                public void onNext(JsonObject jsonObject) {
                    // 解析json
                    List<HeadlinesPhotoBean> beans = DeviceUtils.parseJsonList(jsonObject.get("data").toString(), new TypeToken<ArrayList<HeadlinesPhotoBean>>() {
                    });
                    // Reset before the data is checked, so even an empty page allows the next
                    // load.
                    loading = false;
                    // 设置最大页数
                    scrollView.setPageCount(jsonObject.get("pageCount").getAsInt());
                    if (beans != null && beans.size() > 0) {
                        headlinesBeans.addAll(beans);
                    } else {
                        // Nothing more happens for a null or empty page.
                        return;
                    }

                    List<String> imageUrlList = new ArrayList<>();
                    List<HeadlinesPhotoBean> photoBeanList = new ArrayList<>();
                    // Rebuilds from every stored bean, not just the new page; with 10 and then 8
                    // beans, the second update carries 18.
                    for (HeadlinesPhotoBean bean : headlinesBeans) {
                        List<HeadlinesPhotoBean.IntroBean> introList = bean.getIntro();
                        boolean exist = false;
                        int index = -1;
                        // Takes the first intro with a non-null, non-empty image; for [null, "",
                        // "b.jpg"] index is 2. Beans without such an image are skipped everywhere.
                        if (introList != null && introList.size() > 0) {
                            for (int i = 0; i < introList.size(); i++) {
                                if (bean.getIntro().get(i) != null && bean.getIntro().get(i).getImg() != null && bean.getIntro().get(i).getImg().length() > 0) {
                                    exist = true;
                                    index = i;
                                    break;
                                }
                            }
                        }
                        if (exist) {
                            imageUrlList.add(bean.getIntro().get(index).getImg());
                            beansByImageUrl.put(bean.getIntro().get(index).getImg(), bean);
                            photoBeanList.add(bean);
                        }
                    }
                    // The lists line up by index: imageUrlList.get(i) is the cover of
                    // photoBeanList.get(i).
                    scrollView.updateImageList(imageUrlList, photoBeanList);
                    scrollView.loadMoreImages();
                }
            });
        }
    }
}
