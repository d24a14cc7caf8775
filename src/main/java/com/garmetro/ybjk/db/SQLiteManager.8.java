package com.garmetro.ybjk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.mylibrary.utils.Utils;
import com.garmetro.ybjk.bean.TipBean;
import com.garmetro.ybjk.common.UserInfoDefault;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.greendao.Analysis;
import com.garmetro.ybjk.greendao.AppFile;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.greendao.WrongCollection;
import com.garmetro.ybjk.module.searchquestion.bean.QuestionResultBean;
import com.garmetro.ybjk.utils.CommonDate;
import com.garmetro.ybjk.utils.NewUtils;
import com.garmetro.ybjk.utils.StringUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SQLiteManager {

    private Context mContext;

    /**
     * 根据搜索key获取市级别以上的行政区信息
     *
     * @param searchKey
     * @return
     */
    public List<PCA> getCityListBySearchKey(String searchKey) {
        List<PCA> appPcaList = new ArrayList<>();
        if (!StringUtils.isEmpty(searchKey)) {
            StringBuilder sql = new StringBuilder();
            sql.append("select * from app_pca");
            sql.append(" where (Layer = 2 or PCA = 11 or PCA = 12 or PCA = 31 or PCA = 50) and (URL not like 'bj-%') and (URL not like 'tj-%') and (URL not like 'sh-%') and (URL not like 'cq-%') and (PCA like ?" +
                    " or DiquName like ?" +
                    " or PinYin like ?" +
                    " or PY like ?) order by PY");
            String likeKey = searchKey + "%";
            Cursor cursor = null;
            try {
                cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql.toString(),
                        new String[]{likeKey, likeKey, likeKey, likeKey});
            } catch (Exception e) {
                RLog.e(e);
            }
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            PCA appPca = new PCA();
                            appPca.setId(cursor.getLong(cursor.getColumnIndex("id")));
                            appPca.setPCA(cursor.getInt(cursor.getColumnIndex("PCA")));
                            appPca.setDiquName(cursor.getString(cursor.getColumnIndex("DiquName")));
                            appPca.setPinYin(cursor.getString(cursor.getColumnIndex("PinYin")));
                            appPca.setPY(cursor.getString(cursor.getColumnIndex("PY")));
                            appPca.setURL(cursor.getString(cursor.getColumnIndex("URL")));
                            appPca.setNames(cursor.getString(cursor.getColumnIndex("Names")));
                            appPca.setLayer(cursor.getInt(cursor.getColumnIndex("Layer")));
                            appPca.setABC(cursor.getString(cursor.getColumnIndex("ABC")));
                            appPcaList.add(appPca);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    RLog.e(e);
                } finally {
                    cursor.close();
                }
            }
        }
        return appPcaList;
    }


    /**
     * 获取解析列表
     *
     * @param baseId
     * @return
     */
    public List<Analysis> getAnalysisList(String baseId) {
        StringBuffer sql = new StringBuffer();
        sql.append("select * from " + "app_exam_fx");
        sql.append(" where baseId = ? order by taxi asc");
        Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql.toString(),
                new String[]{String.valueOf(baseId)});
        List<Analysis> analysisList = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Analysis analysis = readAnalysisEntity(cursor);
                    analysisList.add(analysis);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return analysisList;
    }


    /**
     * 读取解析实体
     *
     * @param cursor
     * @return
     */
    public Analysis readAnalysisEntity(Cursor cursor) {
        Analysis analysis = new Analysis(cursor.getLong(cursor.getColumnIndex("id")),
                cursor.getString(cursor.getColumnIndex("baseId")),
                cursor.getString(cursor.getColumnIndex("content")),
                cursor.getInt(cursor.getColumnIndex("userSQH")),
                cursor.getString(cursor.getColumnIndex("userNick")),
                cursor.getString(cursor.getColumnIndex("userPhoto")),
                cursor.getInt(cursor.getColumnIndex("taxi")));
        return analysis;
    }

    public void insertOrUpdateDiffUrlAppFile(AppFile appFile) {
        if (appFile != null) {
            StringBuffer sql = new StringBuffer();
            sql.append("select * from app_files ");
            sql.append(" where fileName=?");
            int id = 0;
            String url = "";
            Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql.toString(),
                    new String[]{String.valueOf(appFile.getFileName())});
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        id = cursor.getInt(0);
                        url = cursor.getString(cursor.getColumnIndex("fileUrl"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            }
            if (appFile.getCdt() == null) {
                appFile.setCdt(new Date());
            }
            if (id == 0) {
                ContentValues cv = new ContentValues();
                cv.put("fileName", appFile.getFileName());
                cv.put("fileUrl", appFile.getFileUrl());
                cv.put("mime", appFile.getMime());
                cv.put("content", appFile.getContent());
                cv.put("cdt", appFile.getCdt().getTime());
                GreenDao.getBaseDaoSession(mContext).getDatabase().insert("app_files", null, cv);
            } else {
                if (!url.equals(appFile.getFileUrl())) {
                    ContentValues cv = new ContentValues();
                    cv.put("fileName", appFile.getFileName());
                    cv.put("fileUrl", appFile.getFileUrl());
                    cv.put("mime", appFile.getMime());
                    cv.put("content", appFile.getContent());
                    cv.put("cdt", appFile.getCdt().getTime());
                    String where = "fileName=?";
                    GreenDao.getBaseDaoSession(mContext).getDatabase().update("app_files", cv, where,
                            new String[]{String.valueOf(appFile.getFileName())});
                }
            }
        }
    }

    public List<AppFile> getAppFileByFileName(String fileName) {
        List<AppFile> appFileList = new ArrayList<>();
        if (!StringUtils.isEmpty(fileName)) {
            StringBuffer sql = new StringBuffer();
            sql.append("select * from app_files ");
            sql.append(" where fileName=?");
            Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql.toString(),
                    new String[]{fileName});
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            AppFile appFile = new AppFile();
                            appFile.setId(cursor.getLong(cursor.getColumnIndex("id")));
                            appFile.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                            appFile.setFileUrl(cursor.getString(cursor.getColumnIndex("fileUrl")));
                            appFile.setMime(cursor.getString(cursor.getColumnIndex("mime")));
                            appFile.setContent(cursor.getBlob(cursor.getColumnIndex("content")));
                            appFile.setCdt(new Date(cursor.getLong(cursor.getColumnIndex("cdt"))));
                            appFileList.add(appFile);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    RLog.e(e);
                } finally {
                    cursor.close();
                }
            }
        }
        return appFileList;
    }

    /**
     * 根据关键字分页获取题目
     *
     * @param subjectType
     * @param carType
     * @param userInput
     * @param startNum
     * @param count
     * @return
     */
    public List<QuestionResultBean> getQuestionByKeywords(String subjectType, String carType, String userInput, String startNum, String count) {
        String mSubjectType = "";
        String mCarType = "";
        String mUserInput = "";
        String mStartNum = "";
        String mCount = "";
        if (subjectType != null) {
            mSubjectType = subjectType;
        }
        if (carType != null) {
            mCarType = carType;
        }
        if (userInput != null) {
            mUserInput = userInput;
        }
        if (startNum != null) {
            mStartNum = startNum;
        }
        if (count != null) {
            mCount = count;
        }
        List<QuestionResultBean> questionResultBeanList = new ArrayList<>();
        String sql = ("SELECT b.BaseID as BaseID,b.tm as tm,b.tp as tp,b.tx as tx,b.EasyRank as EasyRank,b.ErrRate as ErrRate FROM app_exam_base b JOIN app_exam_main m on b.BaseID=m.BaseID ")
                + ("WHERE m.tikuid like ? and m.drivetype like ? and b.tm like ? ")
                + "AND (m.pca = 0 "
                + getPca("m") + ")"
                + "ORDER BY TAXI ASC "
                + "LIMIT ?,?";
        Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery("" + sql,
                new String[]{"%" + mSubjectType + "%", "%" + mCarType + "%", "%" + mUserInput + "%", mStartNum, mCount});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        QuestionResultBean result = new QuestionResultBean();
                        result.setBaseID(cursor.getString(cursor.getColumnIndex("BaseID")));
                        result.setQuestion(cursor.getString(cursor.getColumnIndex("tm")));
                        result.setImage(cursor.getString(cursor.getColumnIndex("tp")));
                        result.setType(cursor.getInt(cursor.getColumnIndex("tx")));
                        result.setEasyRank(cursor.getInt(cursor.getColumnIndex("EasyRank")));
                        result.setErrorRate(cursor.getFloat(cursor.getColumnIndex("ErrRate")));
                        questionResultBeanList.add(result);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return questionResultBeanList;
    }

    /**
     * 根据关键字获取所有题目
     *
     * @param subjectType
     * @param carType
     * @param userInput
     * @return
     */
    public List<QuestionResultBean> getAllQuestionByKeywords(String subjectType, String carType, String userInput) {
        String mSubjectType = "";
        String mCarType = "";
        String mUserInput = "";
        if (subjectType != null) {
            mSubjectType = subjectType;
        }
        if (carType != null) {
            mCarType = carType;
        }
        if (userInput != null) {
            mUserInput = userInput;
        }
        List<QuestionResultBean> questionResultBeanList = new ArrayList<>();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT b.BaseID as BaseID,b.tm as tm,b.tp as tp,b.tx as tx,b.EasyRank as EasyRank,b.ErrRate as ErrRate FROM app_exam_base b JOIN app_exam_main m on b.BaseID=m.BaseID ");
        sql.append("WHERE m.tikuid like ? and m.drivetype like ? and b.tm like ? ");
        sql.append("AND (m.pca = 0 ");
        sql.append(getPca("m") + ")");
        sql.append(" ORDER BY TAXI ASC");
        Cursor cursor = null;
        try {
            cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql.toString(),
                    new String[]{"%" + mSubjectType + "%", "%" + mCarType + "%", "%" + mUserInput + "%"});
        } catch (Exception e) {
            RLog.e(e);
        }
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        QuestionResultBean result = new QuestionResultBean();
                        result.setBaseID(cursor.getString(cursor.getColumnIndex("BaseID")));
                        result.setQuestion(cursor.getString(cursor.getColumnIndex("tm")));
                        result.setImage(cursor.getString(cursor.getColumnIndex("tp")));
                        result.setType(cursor.getInt(cursor.getColumnIndex("tx")));
                        result.setEasyRank(cursor.getInt(cursor.getColumnIndex("EasyRank")));
                        result.setErrorRate(cursor.getFloat(cursor.getColumnIndex("ErrRate")));
                        questionResultBeanList.add(result);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return questionResultBeanList;
    }

    /**
     * 插入提示数据
     *
     * @param data
     */
    public void insertTipData(TipBean.DataBean data) {
        String sqlExec = "insert into app_tip(pca,sex,age,content,expStart,expEnd,location,rank,tag) values(?,?,?,?,?,?,?,?,?)";
        Object[] obj = new Object[9];
        obj[0] = data.getPca();
        obj[1] = data.getSex();
        obj[2] = data.getAge();
        obj[3] = NewUtils.toJson(data.getContent());
        obj[4] = data.getExpStart();
        obj[5] = data.getExpEnd();
        obj[6] = data.getLocation();
        obj[7] = data.getRank();
        obj[8] = data.getTag();

        try {
            GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sqlExec, obj);
        } catch (SQLException e) {
            RLog.e(e);
        }
    }

    /**
     * 从kv表中删除提示数据
     *
     * @param location
     * @param tags
     */
    public void deleteTipDataFromAppKv(String location, String tags) {
        String sql = "delete from app_kv where app_key like ? and app_key not in(" + tags + ")";
        try {
            GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql,
                    new Object[]{"app_tip_" + UserInfoDefault.getSQH() + "_" + location + "_%"});
        } catch (SQLException e) {
            RLog.e(e);
        }
    }

    /**
     * 获取提示数据
     *
     * @param location
     * @return
     */
    public List<TipBean.DataBean> getTipData(String location) {
        List<TipBean.DataBean> dataList = new ArrayList<>();
        List<String> selectionArgs = new ArrayList<>();
        selectionArgs.add(String.valueOf(location));

        String pcaSql;
        String pca = UserInfoDefault.getPCA();
        if (StringUtils.isEmpty(pca)) {
            pcaSql = "pca=''";
        } else {
            pcaSql = "(pca='' or " + "pca like ?)";
            selectionArgs.add("%" + pca + "%");
        }

        String sexSql;
        String sex = UserInfoDefault.getSex();
        if (StringUtils.isEmpty(sex)) {
            sexSql = "sex=''";
        } else {
            sexSql = "(sex='' or " + "sex=?)";
            selectionArgs.add(sex);
        }

        String ageSql;
        String birthday = UserInfoDefault.getBirthDay();
        if (!StringUtils.isEmpty(birthday)) {
            int age = CommonDate.getAgeByBirthday(CommonDate.StringToDate(birthday, "yyyy-MM-dd"));
            if (age < 18) {
                ageSql = "age=''";
            } else if (age <= 23) {
                ageSql = "(age='' or age like '%1%')";
            } else if (age <= 35) {
                ageSql = "(age='' or age like '%2%')";
            } else if (age <= 50) {
                ageSql = "(age='' or age like '%3%')";
            } else {
                ageSql = "age=''";
            }
        } else {
            ageSql = "age=''";
        }

        String time = TimeUtils.formatDates(new Date());
        String timeSql = "'" + time + "'>=expStart and '" + time + "'<=expEnd";

        String sql = "SELECT * FROM app_tip where location ="
                + " ?"
                + " and "
                + pcaSql
                + " and "
                + sexSql
                + ""
                + " and "
                + ageSql
                + " and "
                + timeSql
                + " ORDER BY rank DESC;";

        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql,
                selectionArgs.toArray(new String[selectionArgs.size()]));
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        TipBean.DataBean itemBean = new TipBean.DataBean();
                        itemBean.setPca(cursor.getString(cursor.getColumnIndex("pca")));
                        itemBean.setSex(cursor.getString(cursor.getColumnIndex("sex")));
                        itemBean.setAge(cursor.getString(cursor.getColumnIndex("age")));
                        itemBean.setExpStart(cursor.getString(cursor.getColumnIndex("expStart")));
                        itemBean.setExpEnd(cursor.getString(cursor.getColumnIndex("expEnd")));
                        itemBean.setLocation(cursor.getString(cursor.getColumnIndex("location")));
                        itemBean.setRank(cursor.getString(cursor.getColumnIndex("rank")));
                        itemBean.setTag(cursor.getString(cursor.getColumnIndex("tag")));
                        String content = cursor.getString(cursor.getColumnIndex("content"));
                        TipBean.DataBean.ContentBean contentBean = Utils.fromJson(content
                                , TipBean.DataBean.ContentBean.class);
                        itemBean.setContent(contentBean);
                        dataList.add(itemBean);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return dataList;
    }

    /**
     * 删除提示数据
     *
     * @param location
     */
    public void deleteTipData(String location) {
        String sql = "delete from app_tip where location=?";
        try {
            GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql, new Object[]{String.valueOf(location)});
        } catch (SQLException e) {
            RLog.e(e);
        }
    }

    /**
     * 删除错误集数据控制表中状态标识为2的所有数据
     */
    public void deleteWrongSetWithStatus() {
        String sql = "delete from app_exam_ctj where status=2 and SQH=" + Variable.LAST_SQH;
        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql);
    }

    /**
     * 获取当前sqh下状态为1的错题集数据
     *
     * @return
     */
    public Map<String, String> getWrongSet() {
        Map<String, String> data = new HashMap<>();
        String sql = "SELECT DriveType||'_'||TikuID||'_'||SortID as vk,group_concat(baseid||'-'||errCount) as vv FROM app_exam_ctj where Status=1 and SQH=" + Variable.LAST_SQH + " group by DriveType,TikuID,SortID";
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        data.put(cursor.getString(cursor.getColumnIndex("vk")),
                                cursor.getString(cursor.getColumnIndex("vv")));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        return data;
    }

    /**
     * 删除当前sqh下错误集记录
     */
    public void deleteWrongSetData() {
        String sql = "delete from app_exam_ctj where SQH=" + Variable.LAST_SQH;
        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql);
    }

    /**
     * 错误集插入错题
     *
     * @param driveType
     * @param tikuID
     * @param sortID
     * @param baseID
     * @param errCount
     */
    public void insert2WrongSet(String driveType, String tikuID, String sortID, String baseID, int errCount) {
        String sqlExec = "insert into app_exam_ctj (SQH,DriveType,TikuID,SortID,BaseID,DT,ErrCount,RightCount,Status) values(?,?,?,?,?,?,?,?,?)";
        Object[] obj = new Object[9];
        obj[0] = Variable.LAST_SQH;
        obj[1] = driveType;
        obj[2] = tikuID;
        obj[3] = sortID;
        obj[4] = baseID;
        obj[5] = new Date().getTime();
        obj[6] = errCount;
        obj[7] = 0;
        obj[8] = 1;
        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sqlExec, obj);
    }

    /**
     * 执行baseSql
     *
     * @param sql
     * @param obj
     */
    public void baseDbExecSql(String sql, Object[] obj) {
        if (!StringUtils.isEmpty(sql)) {
            if (obj != null) {
                try {
                    GreenDao.getBaseDaoSession(mContext).getDatabase().execSQL(sql, obj);
                } catch (SQLException e) {
                    RLog.e(e);
                }
            } else {
                try {
                    GreenDao.getBaseDaoSession(mContext).getDatabase().execSQL(sql);
                } catch (SQLException e) {
                    RLog.e(e);
                }
            }
        }
    }

    /**
     * 执行userSql
     *
     * @param sql
     * @param obj
     */
    public void userDbExecSql(String sql, Object[] obj) {
        if (!StringUtils.isEmpty(sql)) {
            if (obj != null) {
                try {
                    GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql, obj);
                } catch (SQLException e) {
                    RLog.e(e);
                }
            } else {
                try {
                    GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql);
                } catch (SQLException e) {
                    RLog.e(e);
                }
            }
        }
    }

    /**
     * 批量执行userSql
     *
     * @param sqlArr
     */
    public void userDbExecSql(String[] sqlArr) {
        if (sqlArr != null && sqlArr.length != 0) {
            try {
                for (int i = 0; i < sqlArr.length; i++) {
                    GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sqlArr[i]);
                }
            } catch (SQLException e) {
                RLog.e(e);
            }

        }
    }

    /**
     * 校验错题集数据
     */
    public void verifyWrongSet() {
        String sql1 = "select \"'\"||group_concat(baseid,\"','\")||\"'\" as list from app_exam_base";
        Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql1, null);
        String condition = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    condition = cursor.getString(cursor.getColumnIndex("list"));
                }
            } catch (Exception e) {
                RLog.e(e);
            } finally {
                cursor.close();
            }
        }
        if (!StringUtils.isEmpty(condition)) {
            String sql2 = "delete from app_exam_ctj where baseid not in (" + condition + ")";
            GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql2);
        }
    }

    /**
     * 插入或者更新错题集
     *
     * @param dataList
     */
    public void insertOrUpdateWrongSet(List<WrongCollection> dataList) {
        if (dataList != null && dataList.size() != 0) {
            for (WrongCollection data : dataList) {
                String sql = "delete from app_exam_ctj where SQH=?"
                        + " and DriveType=?"
                        + " and TikuID=?"
                        + " and SortID=?"
                        + " and BaseID=?";
                GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql, new Object[]{data.getSQH(),
                        data.getDriveType(), data.getTikuID(), data.getSortID(), data.getBaseID()});

                String sqlExec = "insert into app_exam_ctj (SQH,DriveType,TikuID,SortID,BaseID,DT,ErrCount,RightCount,Status) values(?,?,?,?,?,?,?,?,?)";
                Object[] obj = new Object[9];
                obj[0] = data.getSQH();
                obj[1] = data.getDriveType();
                obj[2] = data.getTikuID();
                obj[3] = data.getSortID();
                obj[4] = data.getBaseID();
                obj[5] = new Date().getTime();
                obj[6] = data.getErrCount();
                obj[7] = data.getRightCount();
                obj[8] = data.getStatus();
                GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sqlExec, obj);
            }
        }
    }
}
