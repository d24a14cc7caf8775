package com.garmetro.ybjk.db;

import com.garmetro.ybjk.module.msg.bean.MsgBean;

/**
 * 推送消息入库（app_message）：交给 ExamDatabase
 */
public class MsgDbHelper {
    private static final MsgDbHelper instance = new MsgDbHelper();

    public static MsgDbHelper getInstance() {
        return instance;
    }

    public void insertMsg(MsgBean msg) {
        ExamDatabase.getInstance().saveMessage(msg);
    }
}
