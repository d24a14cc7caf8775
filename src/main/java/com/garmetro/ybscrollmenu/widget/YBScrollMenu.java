/*
 * A FrameLayout that shows a row of tab titles through a MagicIndicator and can follow a
 * ViewPager. The constructor reads XML attributes into fields. onFinishInflate then builds a
 * CommonNavigator whose adapter makes one title view per entry in titles, styled by type and
 * optionally wrapped with a count badge, so methods that use commonNavigator or magicIndicator
 * need it to have run first. Title clicks and pager callbacks both feed the indicator, with title
 * index equal to page index plus pageOffset. The pageSynced flag marks a click-driven pager scroll
 * that has not yet come to rest.
 */
package com.garmetro.ybscrollmenu.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garmetro.ybscrollmenu.widget.magicindicator.MagicIndicator;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.titles.ColorFlipPagerTitleView;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;
import com.garmetro.ybscrollmenu.widget.magicindicator.buildins.UIUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 滚动导航栏控件
 */
public class YBScrollMenu extends FrameLayout {

    /**
     * Bound pager; while it is null, clicks and setCurrentItem move the indicator directly.
     */
    private ViewPager vp;
    protected Context ctx;
    private OnTitleClickListener clickListener;
    private MagicIndicator magicIndicator;
    /**
     * Last position set without a pager; setCurrentItem uses it to skip repeats, and it starts at
     * 0.
     */
    private int currentItem;
    /**
     * Title style: 1 scales text, 2 uses ColorFlipPagerTitleView, any other value uses color
     * transition.
     */
    private int type;
    private int normalTextSize, normalColor, selectedColor, lineColor;
    /**
     * Sizes are in pixels; selectedTextSize is a float so the ratio at setMinScale is float
     * division.
     */
    private float selectedTextSize, lineHeight, lineWidth, spacing;
    private boolean smoothScroll;
    private boolean showBadge;
    private Map<Integer, Integer> badgeTexts;
    private CommonNavigator commonNavigator;
    /**
     * False from a title click until the pager goes idle; while false, onPageScrolled keeps the
     * clicked position in the navigator.
     */
    private boolean pageSynced = true;
    /**
     * Number of leading titles with no pager page, e.g. with offset 1, title 3 maps to page 2, and
     * clicking title 0 only notifies the listener.
     */
    private int pageOffset = 0;
    private boolean boldText = false;

    /**
     * The adapter reads this list on every rebuild; setTitle copies into it instead of keeping the
     * caller's list.
     */
    private List<String> titles = new ArrayList<>();

    public YBScrollMenu(Context context) {
        this(context, null);
    }

    public YBScrollMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        // With null attrs, as from the one-argument constructor, every getter below returns its
        // default.
        TypedArray ta = context.obtainStyledAttributes(attrs, R$styleable.YBScrollMenu);
        type = ta.getInteger(R$styleable.YBScrollMenu_type, 0);
        normalColor = ta.getColor(R$styleable.YBScrollMenu_text_color_normal, 0xff4a4a4a);
        // Defaults to normalColor, so without this attribute the selected title keeps the normal
        // color.
        selectedColor = ta.getColor(R$styleable.YBScrollMenu_text_color_selected, normalColor);
        // The default 16 is raw pixels, not sp, because getDimensionPixelSize returns its default
        // unconverted.
        normalTextSize = ta.getDimensionPixelSize(R$styleable.YBScrollMenu_text_size_normal, 16);
        selectedTextSize = ta.getDimensionPixelSize(R$styleable.YBScrollMenu_text_size_selected, normalTextSize);
        lineColor = ta.getColor(R$styleable.YBScrollMenu_line_color, 0xffff5005);
        // Defaults here are raw pixels too: 2 px high, 10 px wide, no spacing.
        lineHeight = ta.getDimension(R$styleable.YBScrollMenu_line_height, 2);
        lineWidth = ta.getDimension(R$styleable.YBScrollMenu_line_width, 10);
        spacing = ta.getDimension(R$styleable.YBScrollMenu_spacing, 0);
        smoothScroll = ta.getBoolean(R$styleable.YBScrollMenu_view_pager_smooth, true);
        showBadge = ta.getBoolean(R$styleable.YBScrollMenu_badge, false);
        boldText = ta.getBoolean(R$styleable.YBScrollMenu_text_bold_normal, false);
        // Recycling must come after the last read, since the TypedArray cannot be used afterward.
        ta.recycle();
        // Attaches the layout's views as children of this view, where onFinishInflate then looks
        // them up.
        inflate(context, R$layout.layout_yb_scrollmenu, this);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The inflated layout must contain a MagicIndicator with this ID, or the cast and later
        // calls fail.
        magicIndicator = (MagicIndicator) findViewById(R$id.magic_indicator);
        commonNavigator = new CommonNavigator(ctx);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // An empty list gives no titles; getTitleView is called only for positions below
                // this count.
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView titleView;
                if (type == 1) {//type = 1，文字缩放渐变样式
                    ScaleTransitionPagerTitleView ptv = new ScaleTransitionPagerTitleView(context);
                    // Minimum scale is normal size over selected size, e.g. 16 / 24 ≈ 0.67; with
                    // the default selected size it is 1.0.
                    ptv.setMinScale(normalTextSize / selectedTextSize);
                    titleView = ptv;
                } else if (type == 2) {
                    ColorFlipPagerTitleView ptv = new ColorFlipPagerTitleView(context, boldText);
                    titleView = ptv;
                } else {//type = 0，基础的颜色变化渐变样式
                    ColorTransitionPagerTitleView ptv = new ColorTransitionPagerTitleView(context);
                    titleView = ptv;
                }
                // Spacing is split evenly, e.g. 20 px gives 10 px on each side; the int cast turns
                // 15 into 7 per side.
                titleView.setPadding((int) (spacing / 2), 0, (int) (spacing / 2), 0);
                // Sizes are already pixels, so the unit is PX to avoid a second scaling.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
                titleView.setText(titles.get(position));
                titleView.setNormalColor(normalColor);
                titleView.setSelectedColor(selectedColor);
                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a pager, titles at or past pageOffset store the click position,
                        // mark the scroll as unsynced and move the pager to the matching page.
                        if (vp != null && position > pageOffset - 1) {
                            commonNavigator.setClickPosition(position);
                            pageSynced = false;
                            vp.setCurrentItem(position - pageOffset, smoothScroll);
                        } else if (position > pageOffset - 1) {
                            magicIndicator.onPageSelected(position);
                            commonNavigator.notifyDataSetChanged();
                        }
                        // The listener runs for every click, including titles below pageOffset
                        // that move nothing.
                        if (clickListener != null) {
                            clickListener.onTitleClick(v, position);
                        }
                    }
                });
                //如果不带BadgeView的话直接返回即可
                if (!showBadge) {
                    return titleView;
                }
                // The badge wrapper holds the styled title view and adds the badge on top of it.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                badgePagerTitleView.setInnerPagerTitleView(titleView);
                // The badge layout's root must be a TextView for this cast to hold.
                TextView badgeTextView = (TextView) LayoutInflater.from(context).inflate(R$layout.layout_badge, null);
                // Badge rules: no entry, null or a count of 0 or less shows no badge; 5 shows "5";
                // 150 shows "99+".
                if (badgeTexts != null && badgeTexts.containsKey(position)) {
                    Integer badgeCount = badgeTexts.get(position);
                    if (badgeCount == null || badgeCount <= 0) {
                        badgePagerTitleView.setBadgeView(null); // 取消角标显示
                    } else {
                        if (badgeCount > 99) {
                            badgeTextView.setText("99+");
                        } else {
                            badgeTextView.setText(String.valueOf(badgeCount));
                        }
                        //绑定到titleView上
                        badgePagerTitleView.setBadgeView(badgeTextView);
                        // The badge sits 2dp right of the content's right edge and 5dp above the
                        // content's top edge.
                        badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT,
                                UIUtil.dip2px(context, 2.0)));
                        badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP,
                                -UIUtil.dip2px(context, 5.0)));
                    }
                } else {
                    badgePagerTitleView.setBadgeView(null); // 取消角标显示
                }
                // don't cancel badge when tab selected
                badgePagerTitleView.setAutoCancelBadge(false);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The indicator is styled by the same type value as the titles.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                if (type == 1) {
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                    indicator.setYOffset(UIUtil.dip2px(context, 39.0));
                    indicator.setLineHeight(0f);
                } else if (type == 2) {
                    // Type 2 draws a fixed-width line from lineWidth with 3dp rounded ends.
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setRoundRadius(UIUtil.dip2px(context, 3.0));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2f));
                    indicator.setLineWidth(lineWidth);
                    indicator.setLineHeight(lineHeight);
                } else {
                    // Other types make the line as wide as the title content.
                    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    indicator.setLineHeight(lineHeight);
                }
                // One color is used for every position.
                indicator.setColors(lineColor);
                return indicator;
            }
        });
        // Set only after the adapter, so the navigator has an adapter when it is attached.
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * 设置自适应模式
     */
    public void setAdjustMode(boolean adjustMode) {
        // The navigator is rebuilt so the new mode applies to the current titles.
        commonNavigator.setAdjustMode(adjustMode);
        commonNavigator.notifyDataSetChanged();
    }

    public void setBadgeText(Map<Integer, Integer> badgeTexts) {
        // Keeps the caller's map itself, keyed by title position; later changes to it appear at
        // the next rebuild.
        this.badgeTexts = badgeTexts;
        commonNavigator.notifyDataSetChanged();
    }

    /**
     * 设置选中的下标
     *
     * @param position 选中的下标
     */
    public void setCurrentItem(int position) {
        // With a pager, the title position is turned into a page, and the pager listener then
        // updates the indicator.
        if (vp != null) {
            vp.setCurrentItem(position - pageOffset);
        } else {
            // Without a pager, repeating the current position does nothing, so calling with 0
            // before any other call changes nothing.
            if (currentItem == position) return;
            currentItem = position;
            magicIndicator.onPageSelected(position);
            commonNavigator.notifyDataSetChanged();
        }
    }

    @Deprecated
    public void setItem(int position) {
        // Works like the no-pager branch of setCurrentItem, but with no repeat check and no pager.
        currentItem = position;
        magicIndicator.onPageSelected(position);
        commonNavigator.notifyDataSetChanged();
    }

    @Deprecated
    public void setOnClickListener(OnTitleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置与滚动栏绑定的ViewPager
     *
     * @param vp 与滚动栏绑定的ViewPager
     */
    public void setViewPager(final ViewPager vp) {
        // Each call adds a further listener to the pager; listeners added by earlier calls stay
        // attached.
        this.vp = vp;
        //设置标题改变的监听
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // SCROLL_STATE_IDLE is the point where a click-driven scroll has finished.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Marking synced here lets the next onPageScrolled clear the stored click
                    // position.
                    pageSynced = true;
                }
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Only after the pager has settled is the click position cleared with -1, so
                // swipes are not treated as clicks.
                if (pageSynced) {
                    commonNavigator.setClickPosition(-1);
                }
                // Pager positions are shifted into title positions, e.g. with offset 2, page 0 is
                // title 2.
                magicIndicator.onPageScrolled(position + pageOffset, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position + pageOffset);
            }
        });
        // Tells the navigator that a pager now drives the selection.
        commonNavigator.setBindViewPage(true);
    }

    /**
     * 设置滚动栏页面偏移量
     *
     * @param pageOffset 滚动栏页面偏移量
     */
    public void setPageOffset(int pageOffset) {
        // Only stores the value; it takes effect at the next click, setCurrentItem or pager
        // callback.
        this.pageOffset = pageOffset;
    }

    /**
     * 设置选项卡Title
     *
     * @param titles 导航栏标题集合,数据不支持为空
     */
    public void setTitle(List<String> titles) {
        // A null list fails in addAll after the old titles have already been cleared.
        this.titles.clear();
        this.titles.addAll(titles);
        // Rebuilding makes the adapter read the new titles and counts.
        commonNavigator.notifyDataSetChanged();
    }

    public void setOnTitleClickListener(OnTitleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnTitleClickListener {
        /**
         * position is the title index, not the pager page index.
         */
        void onTitleClick(View view, int position);
    }

}
