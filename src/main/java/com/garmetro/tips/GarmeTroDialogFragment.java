/*
 * Shows one or more image banners in a dialog, built with fluent setters, setBanners and
 * setListener. preloadAndShow fetches every image through Glide first and drops any that fail. It
 * opens the dialog only if at least one image loads, so the banner count decides the layout. With
 * one banner, the image is sized to the screen, and optional close and left buttons are placed.
 * With several, a BGABanner carousel is filled once all drawables arrive or after a 10-second
 * fallback. Clicks on the image, banner, close button and left button are reported to
 * DialogListener, and any of them can also cancel the dialog.
 */
package com.garmetro.tips;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.garmetro.tips.banner.BGABanner;
import com.garmetro.tips.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class GarmeTroDialogFragment<T extends BannerItem> extends BaseDialogFragment {

    private BGABanner bannerView;
    private ImageView dialogImage;
    private FrameLayout rootLayout;
    private DialogListener listener;
    /**
     * When true, a tap on the root layout cancels the dialog, and the dialog also becomes
     * cancellable by outside touch and Back.
     */
    private boolean dismissOnRootClick;
    private View leftView, closeView;
    /**
     * When true, a tap on the single image or a carousel page cancels the dialog after notifying
     * the listener.
     */
    private boolean dismissOnItemClick;

    private boolean showLeftView;
    //0：不显示，1：显示，2：靠右显示，5：底部居中显示，其他：不显示
    private int closeButtonMode;
    private String pointColor = "#000000";
    /**
     * Guards initBanner so it runs only once, whichever of the last image load or the 10-second
     * timer reaches it first.
     */
    private boolean bannersInitialized;
    /**
     * The caller's list is kept as is, and both preloading and initBanner remove entries from it
     * in place.
     */
    private List<T> banners = new ArrayList<>();
    private String backgroundColor = "#000000";
    /**
     * 0.4 makes the base colour 0x66 alpha through BaseDialogFragment's colour math.
     */
    private float dimAmount = 0.4f;

    private void setupCloseButton() {
        if (closeButtonMode == 0) {
            closeView.setVisibility(View.GONE);
        } else if (closeButtonMode == 1) {
            closeView.setVisibility(View.VISIBLE);
        } else if (closeButtonMode == 2) {
            closeView.setVisibility(View.VISIBLE);
            // The close view's parent must be a FrameLayout for this cast and the gravity change
            // to apply.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) closeView.getLayoutParams();
            lp.gravity = Gravity.END;
            closeView.setLayoutParams(lp);
        } else if (closeButtonMode == 5) {
            closeView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) closeView.getLayoutParams();
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            closeView.setLayoutParams(lp);
        } else {
            closeView.setVisibility(View.GONE);
        }

        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog is cancelled before the listener hears onCloseDialog. Because cancel
                // leads to onDismiss, the listener receives onDismiss as well.
                dismissDialog();
                if (listener != null) {
                    listener.onCloseDialog();
                }
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs for every way the dialog closes: the close button, item or root taps, Back, or
        // an outside touch.
        if (listener != null)
            listener.onDismiss();
    }

    /**
     * 对话框消失
     */
    private void dismissDialog() {
        // cancel() fires the cancel path and then dismisses, so onDismiss and its listener call
        // follow.
        getDialog().cancel();
    }

    private boolean isListMode() {
        // Preloading removes failed banners before show, so this count is the surviving number
        // when the layout is picked.
        return banners.size() > 1;
    }

    private void initBanner() {
        if (bannersInitialized)
            return;
        bannersInitialized = true;
        // Iterating backwards keeps the remaining indices valid while removing; entries with no
        // drawable are the ones that failed or had not arrived by the timeout.
        for (int i = banners.size() - 1; i >= 0; i--) {
            if (banners.get(i).getResource() == null)
                banners.remove(i);
        }

        bannerView.setAutoPlayAble(true);
        bannerView.setPointDrawableColor(pointColor);
        bannerView.setAdapter(new BannerImageAdapter<T>());
        // The carousel holds the same list object that was filtered above, so page positions match
        // the remaining banners.
        bannerView.setData(banners, null);
        bannerView.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position) {
                if (listener != null)
                    listener.onClickBanner(position);
                if (dismissOnItemClick) {
                    dismissDialog();
                }
            }
        });
    }

    public GarmeTroDialogFragment setDismissOnRootClick(boolean dismiss) {
        this.dismissOnRootClick = dismiss;
        return this;
    }
    public GarmeTroDialogFragment setDismissOnItemClick(boolean dismiss) {
        this.dismissOnItemClick = dismiss;
        return this;
    }

    @Override
    public float getDimAmount() {
        return dimAmount;
    }

    public GarmeTroDialogFragment setBanners(List<T> banners) {
        // Null and empty lists are both rejected with a NullPointerException, because every later
        // path reads at least banners.get(0).
        if (banners == null || banners.size() == 0)
            throw new NullPointerException("banner list must not null!");
        this.banners = banners;
        return this;
    }

    @Override
    public boolean isCanceledOnTouchOutside() {
        // Several banners always allow outside-touch cancel. Through BaseDialogFragment this also
        // lets Back cancel the dialog.
        return isListMode() || dismissOnRootClick;
    }

    @Override
    public int getLayoutResId() {
        return isListMode() ? R.layout.widget_dialog_list : R.layout.widget_dialog_simple;
    }

    void bindSimpleViews(View rootView) {
        dialogImage = rootView.findViewById(R.id.img);
        leftView = rootView.findViewById(R.id.left_view);
        closeView = rootView.findViewById(R.id.close);
        // Only the first banner is shown in simple mode; setupCloseButton must follow the
        // findViewById calls because it uses closeView.
        if (banners != null && banners.size() > 0)
            loadBannerImage(dialogImage, banners.get(0));
        setupCloseButton();
        dialogImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onClickDialog();
                if (dismissOnItemClick) {
                    dismissDialog();
                }

            }
        });
        leftView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickLeftBottomBtn();
                }

            }
        });
    }

    public GarmeTroDialogFragment setCloseButtonMode(int closeButtonMode) {

        this.closeButtonMode = closeButtonMode;

        return this;
    }


    public GarmeTroDialogFragment setShowLeftView(boolean showLeftView) {

        this.showLeftView = showLeftView;

        return this;

    }

    @Override
    public String getBaseColor() {

        return backgroundColor;

    }

    @Override
    public void initContentViews(ViewGroup rootView) {

        // The branch must match the layout that getLayoutResId inflated, since both check
        // isListMode and each layout has different view ids.
        if (isListMode()) {

            bindBannerViews(rootView);

        } else {

            bindSimpleViews(rootView);

        }
        // Both layouts must contain a view with id root, or the listener call below throws.
        rootLayout = rootView.findViewById(R.id.root);

        rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (dismissOnRootClick) {

                    dismissDialog();

                }

            }

        });

    }

    void bindBannerViews(View rootView) {

        bannerView = rootView.findViewById(R.id.banner_content);

        loadBannerImages(bannerView, banners);
    }

    private void loadBannerImage(final ImageView imageView, final T banner) {

        if (banner == null)
            return;

        final ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // bannerUrl() must return a String or null: the cast throws for other types, and null or
        // "" falls back to resId().
        Object o = banner.bannerUrl();

        Glide.with(getContext().getApplicationContext())

                .load(TextUtils.isEmpty((String) o) ? banner.resId() : o)

                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        return false;

                    }


                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        try {

                            int width = resource.getIntrinsicWidth();
                            int height = resource.getIntrinsicHeight();

                            // The image is sized against a 1080-pixel design width. A 900x600
                            // drawable on a 720-pixel screen gives 720*900/1080 = 600 wide and
                            // 600/(900/600) = 400 high, which keeps the aspect ratio.
                            int widthScope = ScreenUtils.getScreenWidth(getContext()) * width / 1080;
                            lp.width = widthScope;
                            lp.height = (int) (widthScope / ((float) width / (float) height));
                            Log.d("GarmeTroDialogFragment", "onResourceReady and size: " + widthScope);

                            imageView.setLayoutParams(lp);
                            if (showLeftView) {
                                android.view.ViewGroup.LayoutParams lp = leftView.getLayoutParams();

                                leftView.setVisibility(View.VISIBLE);

                                lp.width = widthScope / 2;
                                // The left button takes half the image width at a 140:120 ratio,
                                // e.g. 600 gives 300 wide and 300*120/140 = 257 high.
                                lp.height = lp.width * 120 / 140;
                                leftView.setLayoutParams(lp);
                            } else {
                                leftView.setVisibility(View.GONE);

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning false lets Glide still put the drawable into the ImageView
                        // after the resize.
                        return false;

                    }

                })

                .into(imageView);

    }

    private void loadBannerImages(final View rootView, final List<T> banners) {
        final ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        // One-element arrays give the anonymous targets shared, mutable counters, which a captured
        // local variable cannot provide.
        final boolean[] first = {true};
        final int size = banners.size();
        final int[] index = {0};
        for (final T banner : banners) {

            Object o = banner.bannerUrl();

            Glide.with(getContext().getApplicationContext())

                    .load(TextUtils.isEmpty((String) o) ? banner.resId() : o)

                    .into(new SimpleTarget<Drawable>() {

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            try {
                                // Whichever drawable arrives first, not necessarily
                                // banners.get(0), sets the carousel's size using the same
                                // 1080-based scaling as simple mode.
                                if (first[0]) {
                                    first[0] = false;
                                    int width = resource.getIntrinsicWidth();
                                    int height = resource.getIntrinsicHeight();
                                    int widthScope = ScreenUtils.getScreenWidth(getContext()) * width / 1080;
                                    lp.width = widthScope;
                                    lp.height = (int) (widthScope / ((float) width / (float) height));
                                    Log.d("GarmeTroDialogFragment", "onResourceReady and size: " + widthScope);
                                    rootView.setLayoutParams(lp);
                                }
                                // Storing the drawable on the item is what lets initBanner keep
                                // this banner; items whose load never completes keep a null
                                // resource and are dropped.
                                banner.setResource(resource);
                                index[0]++;
                                // A failed load never reaches onResourceReady, so the count then
                                // falls short of size and only the timer below starts the
                                // carousel.
                                if (size == index[0]) {
                                    initBanner();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    });
        }
        // bannerView is the same view passed in as rootView. After 10000 ms it builds the carousel
        // from whatever has loaded, unless the last load already did.
        bannerView.postDelayed(new Runnable() {

            @Override
            public void run() {
                Log.d("mBanner", "run");
                initBanner();
            }
        }, 10000);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks are optional: every call site checks for a null listener first.
     */
    public interface DialogListener {

        void onClickBanner(int position);

        void onClickLeftBottomBtn();

        void onClickDialog();

        void onDismiss();


        void onCloseDialog();
    }

    /**
     * 预加载，全部加载完才显示画面，加载失败的项会被移除
     */
    public void preloadAndShow(final Context context, final FragmentManager fragmentManager, final String dialogTag) {
        if (context == null)
            return;
        if (banners != null && banners.size() > 0) {
            // Each slot stays null until its banner reports, then holds true for loaded or false
            // for failed; the array length is fixed at the starting banner count.
            final Boolean[] success = new Boolean[banners.size()];
            for (int i = 0; i < banners.size(); i++) {
                if (banners.get(i) != null) {
                    Object o = banners.get(i).bannerUrl();
                    final int finalI = i;
                    // This loads bannerUrl, falling back to resId as the dialog does when it draws
                    // the images.
                    Glide.with(context.getApplicationContext())

                            .load(TextUtils.isEmpty((String) o) ? banners.get(i).resId() : o)

                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    success[finalI] = false;
                                    showIfBannersLoaded(success, fragmentManager, dialogTag);
                                }

                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    success[finalI] = true;
                                    showIfBannersLoaded(success, fragmentManager, dialogTag);
                                }

                            });
                } else {
                    // A null entry counts as failed straight away, and showIfBannersLoaded later
                    // removes it from the list.
                    success[i] = false;
                    showIfBannersLoaded(success, fragmentManager, dialogTag);
                }
            }
        }
    }

    /**
     * Called after every report, it acts only once every slot holds a result; until then it
     * returns without changes.
     */
    private void showIfBannersLoaded(Boolean[] success, FragmentManager fragmentManager, String dialogTag) {
        if (success == null)
            return;
        try {
            boolean b = true;
            List<T> temp = new ArrayList<>();
            for (int i = 0; i < success.length; i++) {
                if (success[i] == null) {
                    b = false;
                    break;
                } else if (!success[i]) {
                    // Failed items are gathered first and removed afterwards, so indices into
                    // banners stay aligned with success during the loop.
                    temp.add(banners.get(i));
                }
            }
            if (b) {
                // removeAll drops every element equal to a failed one, including duplicates of it.
                // With results [true, false, true] for three banners, the second is removed and
                // the dialog opens in list mode with two.
                banners.removeAll(temp);
                // If every banner failed, the list is empty and the dialog is never shown, with no
                // callback to the listener.
                if (banners.size() >= 1)
                    show(fragmentManager, dialogTag);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
