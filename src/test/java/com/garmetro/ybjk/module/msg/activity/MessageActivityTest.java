package com.garmetro.ybjk.module.msg.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garmetro.ybjk.db.ExamDatabase;
import com.garmetro.ybjk.module.msg.bean.MsgBean;
import com.garmetro.ybjkxc.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Before
    public void setUp() {
        ExamDatabase.getInstance().initAndRepair(false);
        save("m1", "科目一考试时间调整", 1700000000);
        save("m2", "新版题库已上线", 1700003600);
    }

    private static void save(String code, String title, long cdt) {
        MsgBean msg = new MsgBean();
        msg.setCode(code);
        msg.setTitle(title);
        msg.setContent(title + "，详情请查看");
        msg.setType(3);
        msg.setStatus(0);
        msg.setCdt(String.valueOf(cdt));
        msg.setEdt(String.valueOf(cdt));
        ExamDatabase.getInstance().saveMessage(msg);
    }

    @Test
    public void categoryShowsUnreadAndOpensItsMessages() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView categories = activity.findViewById(R.id.push_msg_rv);
        categories.measure(0, 0);
        categories.layout(0, 0, 1080, 1920);
        assertEquals(1, categories.getAdapter().getItemCount());
        TextView unread = categories.getChildAt(0).findViewById(R.id.msg_unread_count_tv);
        assertEquals("2", unread.getText().toString());

        categories.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsgListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, ExamDatabase.getInstance().getMessageCategories().get(0).getUnReadCount());

        MsgListActivity list = Robolectric.buildActivity(MsgListActivity.class, next).setup().get();
        RecyclerView messages = list.findViewById(R.id.rv_meg);
        assertEquals(2, messages.getAdapter().getItemCount());
        assertEquals("系统通知", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
    }
}
