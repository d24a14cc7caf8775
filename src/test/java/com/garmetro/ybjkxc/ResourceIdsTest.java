package com.garmetro.ybjkxc;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The R.java / R$x.java files that the build holds name resource ids by number: the ids that aapt
 * gives the app's resources (pinned in res/values/public*.xml) must be those numbers.
 */
public class ResourceIdsTest {

    @Test
    public void builtRClassesKeepTheirNumbers() {
        assertEquals(com.garmetro.gdtad.R.string.app_name, R.string.app_name);
        assertEquals(com.garmetro.update.R$string.app_name, R.string.app_name);
        assertEquals(com.garmetro.ybprivacy.R$string.yb_privacy, R.string.yb_privacy);
        assertEquals(com.garmetro.ybprivacy.R$layout.yb_privacy_dialog, R.layout.yb_privacy_dialog);
        assertEquals(com.garmetro.ybprivacy.R$style.YBPrivacyCommonDialog, R.style.YBPrivacyCommonDialog);
        assertEquals(com.garmetro.ybnoticeview.R$drawable.round, R.drawable.round);
        assertEquals(com.garmetro.ybscrollmenu.widget.R$layout.layout_yb_scrollmenu, R.layout.layout_yb_scrollmenu);
        assertEquals(com.garmetro.ybscrollmenu.widget.R$attr.line_color, R.attr.line_color);
        assertEquals(com.garmetro.ybscrollmenu.widget.R$styleable.YBScrollMenu[0], R.styleable.YBScrollMenu[0]);
        assertEquals(com.garmetro.ybdownloadnotificationutil.R.id.progress_text, R.id.progress_text);
        assertEquals(com.garmetro.ybdownloadnotificationutil.R.layout.ybdownloadnotification_layout_download_notification,
                R.layout.ybdownloadnotification_layout_download_notification);
        assertEquals(com.garmetro.ybdownloadnotificationutil.R.mipmap.download, R.mipmap.download);
    }
}
