package com.garmetro.ybjk.db;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.ybjk.common.UserInfoDefault;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.download.DownloadFile;
import com.garmetro.ybjk.greendao.Collection;
import com.garmetro.ybjk.greendao.CollectionDao;
import com.garmetro.ybjk.greendao.DrivingSchool;
import com.garmetro.ybjk.greendao.DrivingSchoolDao;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.greendao.PCADao;
import com.garmetro.ybjk.module.msg.bean.MsgBean;
import com.garmetro.ybjk.module.msg.bean.MsgCategoryBean;
import com.garmetro.ybjk.utils.NewUtils;
import com.garmetro.ybjk.utils.StringUtils;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SQLiteManager {
    private static volatile SQLiteManager instance;
    private Context mContext;

    public List<DrivingSchool> getDrivingSchools(String pca) {
        QueryBuilder<DrivingSchool> qb = GreenDao.getBaseDaoSession(mContext).getDrivingSchoolDao().queryBuilder();
        qb.where(DrivingSchoolDao.Properties.PCA.like(pca + "%")).orderAsc(DrivingSchoolDao.Properties.ABC);
        return qb.list();
    }

    public DrivingSchool getDrivingSchoolByCode(String code) {
        QueryBuilder<DrivingSchool> qb = GreenDao.getBaseDaoSession(mContext).getDrivingSchoolDao().queryBuilder();
        DrivingSchool drivingSchool = qb.where(DrivingSchoolDao.Properties.Code.eq(code)).unique();
        return drivingSchool != null ? drivingSchool : null;
    }

    public List<DrivingSchool> getDrivingSchools(String pca, String name) {
        List<DrivingSchool> lstData = new ArrayList<>();
        if (StringUtils.isEmpty(pca) || StringUtils.isEmpty(name)) {
            return lstData;
        }
        StringBuilder sbSql = new StringBuilder();
        sbSql.append("select * from app_jx where PCA like ? and (JXPY like ? or Word like ? or Wd like ?)");
        String namePattern = "%" + name + "%";
        String[] args = new String[]{pca + "%", namePattern, namePattern, namePattern};
        Cursor cursor = null;
        try {
            cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sbSql.toString(), args);
        } catch (Exception e) {
            RLog.e(e);
        }
        if (cursor == null) {
            return lstData;
        }
        try {
            if (cursor.moveToFirst()) {
                do {
                    DrivingSchool info = new DrivingSchool();
                    info.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    info.setPCA(cursor.getInt(cursor.getColumnIndex("PCA")));
                    info.setCode(cursor.getString(cursor.getColumnIndex("Code")));
                    info.setJXPY(cursor.getString(cursor.getColumnIndex("JXPY")));
                    info.setWord(cursor.getString(cursor.getColumnIndex("Word")));
                    info.setWd(cursor.getString(cursor.getColumnIndex("Wd")));
                    info.setABC(cursor.getString(cursor.getColumnIndex("ABC")));
                    info.setPCA_URL(cursor.getString(cursor.getColumnIndex("PCA_URL")));
                    info.setPCA_Name(cursor.getString(cursor.getColumnIndex("PCA_Name")));
                    lstData.add(info);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            RLog.e(e);
        } finally {
            cursor.close();
        }
        return lstData;
    }

    public PCA getPCA(String PCACode) {
        QueryBuilder<PCA> qb = GreenDao.getBaseDaoSession(mContext).getPCADao().queryBuilder();
        PCA PCA = qb.where(PCADao.Properties.PCA.eq(PCACode)).unique();
        return PCA != null ? PCA : null;
    }

    public PCA getPCAByPcaOrPyOrUrl(String content) {
        QueryBuilder<PCA> qb = GreenDao.getBaseDaoSession(mContext).getPCADao()
                .queryBuilder().whereOr(PCADao.Properties.PCA.eq(content), PCADao.Properties.PinYin.eq(content), PCADao.Properties.URL.eq(content));
        PCA PCA = qb.unique();
        return PCA != null ? PCA : null;
    }

    public List<PCA> getPCAByPCALayer(String pca, int layer) {
        QueryBuilder<PCA> qb = GreenDao.getBaseDaoSession(mContext).getPCADao().queryBuilder();
        if (!StringUtils.isEmpty(pca)) {
            qb.where(PCADao.Properties.PCA.like(pca + "%"));
        }
        if (layer != 0) {
            qb.where(PCADao.Properties.Layer.eq(layer));
        }
        qb.orderAsc(PCADao.Properties.PCA);
        return qb.list();
    }

    public List<PCA> getPCAByLayer(String pca, int layer) {
        QueryBuilder<PCA> qb = GreenDao.getBaseDaoSession(mContext).getPCADao().queryBuilder();
        if (!StringUtils.isEmpty(pca)) {
            qb.where(PCADao.Properties.URL.like(pca + "%"));
        }
        if (layer != 0) {
            qb.where(PCADao.Properties.Layer.eq(layer));
        }
        qb.orderAsc(PCADao.Properties.PCA);
        return qb.list();
    }

    public List<PCA> getPCAByLayerTemp(String pca, int layer) {
        QueryBuilder<PCA> qb = GreenDao.getBaseDaoSession(mContext).getPCADao().queryBuilder();
        if (!StringUtils.isEmpty(pca)) {
            qb.where(PCADao.Properties.URL.like("%" + pca + "%"));
        }
        if (layer != 0) {
            qb.where(PCADao.Properties.Layer.eq(layer));
        }
        qb.orderAsc(PCADao.Properties.PCA);
        return qb.list();
    }

    public PCA getPCAByName(String pcaName, int layer) {
        QueryBuilder<PCA> qb = GreenDao.getBaseDaoSession(mContext).getPCADao().queryBuilder();
        qb.where(PCADao.Properties.DiquName.eq(pcaName));
        if (layer != 0) {
            qb.where(PCADao.Properties.Layer.eq(layer));
        }
        qb.orderAsc(PCADao.Properties.PCA);
        PCA PCA = null;
        if (qb.list() != null && qb.list().size() > 0) {
            PCA = qb.list().get(0);
        }
        return PCA != null ? PCA : null;
    }

    public PCA getPCAByNameLayer(String pcaName, int layer) {
        QueryBuilder<PCA> qb = GreenDao.getBaseDaoSession(mContext).getPCADao().queryBuilder();
        qb.where(PCADao.Properties.DiquName.eq(pcaName));
        if (layer != 0) {
            qb.where(PCADao.Properties.Layer.le(layer));
        }
        PCA PCA = qb.unique();
        return PCA != null ? PCA : null;
    }

    // Assigns mock exam records without an owner (SQH=0) to the last logged-in user
    public void updateExamHistoryData() {
        String sql = "update app_exam_ks set SQH = " + Variable.LAST_SQH + " where SQH=0";
        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql);
    }

    // Assigns exercise records without an owner (SQH=0) to the last logged-in user
    public void updateExerciseData() {
        String sql = "update app_exam_lx set SQH = " + Variable.LAST_SQH + " where SQH=0";
        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql);
    }

    // Assigns wrong-answer records without an owner (SQH=0) to the last logged-in user
    public void updateErrorsData() {
        String sql = "update app_exam_ctj set SQH = " + Variable.LAST_SQH + " where SQH=0";
        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql);
    }

    public void updateExerciseRecord() {
        updateExamHistoryData();
        updateExerciseData();
        updateErrorsData();

    }

    // Returns those of the given base ids that exist in the question bank
    public List<String> getQuestionInBaseId(List<String> lstQuestionID) {
        List<String> lstIds = new ArrayList<>();
        if (lstQuestionID == null || lstQuestionID.size() <= 0) {
            return lstIds;
        }
        final int maxArgs = 999;
        for (int start = 0; start < lstQuestionID.size(); start += maxArgs) {
            int end = Math.min(start + maxArgs, lstQuestionID.size());
            List<String> chunk = lstQuestionID.subList(start, end);
            StringBuilder sbs = new StringBuilder();
            String[] args = new String[chunk.size()];
            for (int i = 0; i < chunk.size(); i++) {
                sbs.append("?,");
                args[i] = String.valueOf(chunk.get(i));
            }
            if (sbs.length() > 0) {
                sbs = sbs.deleteCharAt(sbs.length() - 1);
            }
            String tmp = " BaseID in (" + sbs.toString() + ")";
            String sql = "select BaseID from app_exam_base where " + tmp;
            Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sql, args);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            lstIds.add(cursor.getString(cursor.getColumnIndex("BaseID")));
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return lstIds;
    }

    public List<Collection> getCollectionsByAction(String action) {
        QueryBuilder<Collection> qb = GreenDao.getUserDaoSession(mContext).getCollectionDao().queryBuilder();
        if (!StringUtils.isEmpty(action)) {
            if ("syn".equals(action)) {
                qb.where(CollectionDao.Properties.Sqh.eq(StringUtils.toInt(UserInfoDefault.getSQH())),
                        CollectionDao.Properties.Action.notEq(action));
            } else {
                qb.where(CollectionDao.Properties.Sqh.eq(StringUtils.toInt(UserInfoDefault.getSQH())),
                        CollectionDao.Properties.Action.eq(action));
            }
        }
        return qb.list();
    }

    public List<Collection> getCollectionsByStatus(int status) {
        QueryBuilder<Collection> qb = GreenDao.getUserDaoSession(mContext).getCollectionDao().queryBuilder();
        qb.where(CollectionDao.Properties.Sqh.eq(StringUtils.toInt(UserInfoDefault.getSQH())),
                CollectionDao.Properties.Status.eq(status)).orderDesc(CollectionDao.Properties.Cdt);
        return qb.list();
    }

    public Collection getCollectionByTag(String tag) {
        QueryBuilder<Collection> qb = GreenDao.getUserDaoSession(mContext).getCollectionDao().queryBuilder();
        qb.where(CollectionDao.Properties.Tag.eq(tag), CollectionDao.Properties.Status.eq(1));
        Collection collection = qb.unique();
        return collection != null ? collection : null;
    }

    public void insertOrUpdateCollection(Collection collection) {
        if (collection != null) {
            QueryBuilder<Collection> qb = GreenDao.getUserDaoSession(mContext).getCollectionDao().queryBuilder();
            qb.where(CollectionDao.Properties.Tag.eq(collection.getTag()));
            Collection result = qb.unique();
            if (result != null) {
                collection.setId(result.getId());
                GreenDao.getUserDaoSession(mContext).getCollectionDao().insertOrReplace(collection);
            } else {
                GreenDao.getUserDaoSession(mContext).getCollectionDao().insert(collection);
            }
        }
    }

    public void deleteCollections() {
        QueryBuilder<Collection> qb = GreenDao.getUserDaoSession(mContext).getCollectionDao().queryBuilder();
        qb.where(CollectionDao.Properties.Sqh.eq(StringUtils.toInt(UserInfoDefault.getSQH())),
                CollectionDao.Properties.Status.eq(2));
        DeleteQuery<Collection> build = qb.buildDelete();
        build.executeDeleteWithoutDetachingEntities();
    }

    /**
     * 取上次登陆用户的用户信息
     *
     * @return 上次登陆用户的用户信息
     */
    public String getTempLastUserInfo() {
        String tempLastUserName = SQLiteManager.instance().getAppKvDataValue("user_last_login_name", null);
        if (StringUtils.isEmpty(tempLastUserName)) {
            return "";
        }
        String sql = " select app_val from app_kv where app_key like 'user_jsonInfo_sqh_%' and app_val like ? order by id desc limit 1 offset 0";
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql, new String[]{"%:\"" + tempLastUserName + "\"%"});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
            cursor.close();
        }
        return "";
    }

    public String selectSchoolWdByCode(String jxCode) {
        String schoolWd = "";
        if (jxCode == null) {
            return schoolWd;
        }
        String tmp = "select Wd from app_jx where Code = ?";
        Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(tmp, new String[]{jxCode});
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    schoolWd = cursor.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return schoolWd;
    }


    public List<MsgCategoryBean> getMessageListData() {
        List<MsgCategoryBean> datas = new ArrayList<>();
        String sql = "select content,type,cdt,sum(unreadcount) as unreadcount " +
                "from (select *,case status when 0 then 1 else 0 end as unreadcount from app_message where (sqh = " + Variable.USER_SQH + " or sqh = 0) order by cdt) " +
                "group by type";
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        MsgCategoryBean bean = new MsgCategoryBean();
                        bean.setContent(cursor.getString(cursor.getColumnIndex("content")));
                        bean.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        bean.setTime(cursor.getString(cursor.getColumnIndex("cdt")));
                        bean.setUnReadCount(cursor.getInt(cursor.getColumnIndex("unreadcount")));
                        datas.add(bean);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return datas;
    }

    public int getAllMsgUnReadCount() {
        String sql = "select id from app_message where status = 0 and (sqh = 0 or sqh = " + Variable.USER_SQH + ")";
        int allUnreadRowsCount = 0;
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql, null);
        if (cursor != null) {
            allUnreadRowsCount = cursor.getCount();
        }
        return allUnreadRowsCount;
    }

    public void updateMsgCategoryStatus(int type) {
        if (type < 1 || type > 5) {
            return;
        }
        String sql = "update app_message set status = 1, edt = ? where status = 0 and type = " + type + " and (sqh = 0 or sqh = " + Variable.USER_SQH + ")";
        Object[] obj = new Object[]{Calendar.getInstance().getTimeInMillis() / 1000};
        GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql, obj);
    }

    public void insertOrUpdateMessageData(MsgBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getCode())) {
            return;
        }
        String sql = "select * from app_message where code = ?";
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql, new String[]{bean.getCode()});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                sql = "update app_message set status = ?, edt = ? where code=?";
                Object[] obj = new Object[]{bean.getStatus(), bean.getEdt(), bean.getCode()};
                GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql, obj);
            } else {
                sql = "insert into app_message (sqh,code,title,content,image,url,type,status,cdt,edt) values(?,?,?,?,?,?,?,?,?,?)";
                Object[] obj = new Object[]{Variable.USER_SQH, bean.getCode(), bean.getTitle(), bean.getContent(), bean.getImage(), bean.getUrl(),
                        bean.getType(), bean.getStatus(), bean.getCdt(), bean.getEdt()};
                GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql, obj);
            }
        }
    }

    public List<MsgBean> getMessageListDataByType(int type) {
        List<MsgBean> datas = new ArrayList<>();
        String sql = "select *  from app_message where type = " + type + " and (sqh = 0 or sqh = " + Variable.USER_SQH + ") order by cdt desc";
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        //id,sqh,code,title,content,image,url,type,status,cdt,edt
                        MsgBean bean = new MsgBean();
                        bean.setId(cursor.getInt(cursor.getColumnIndex("id")));
                        bean.setSqh(cursor.getInt(cursor.getColumnIndex("sqh")));
                        bean.setCode(cursor.getString(cursor.getColumnIndex("code")));
                        bean.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                        bean.setContent(cursor.getString(cursor.getColumnIndex("content")));
                        bean.setImage(cursor.getString(cursor.getColumnIndex("image")));
                        bean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                        bean.setType(cursor.getInt(cursor.getColumnIndex("type")));
                        bean.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
                        bean.setCdt(cursor.getString(cursor.getColumnIndex("cdt")));
                        bean.setEdt(cursor.getString(cursor.getColumnIndex("edt")));
                        datas.add(bean);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        return datas;
    }


    public void doTikuUpdate(String sql) {
        try {
            GreenDao.getBaseDaoSession(mContext).getDatabase().execSQL(sql);
        } catch (Exception e) {
            RLog.e(e);
        }
    }

    public void doTikuUpdate(String[] sqls) {
        if (sqls == null || sqls.length == 0) {
            return;
        }
        GreenDao.getBaseDaoSession(mContext).getDatabase().beginTransaction();
        for (int i = 0; i < sqls.length; i++) {
            try {
                GreenDao.getBaseDaoSession(mContext).getDatabase().execSQL(sqls[i]);
            } catch (SQLException e) {
                RLog.e(e);
            }
        }
        GreenDao.getBaseDaoSession(mContext).getDatabase().setTransactionSuccessful();
        GreenDao.getBaseDaoSession(mContext).getDatabase().endTransaction();
    }


    public void doUserUpdate(String sql) {
        try {
            GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sql);
        } catch (Exception e) {
            RLog.e(e);
        }
    }

    public void doUserUpdate(String[] sqls) {
        if (sqls == null || sqls.length == 0) {
            return;
        }
        GreenDao.getUserDaoSession(mContext).getDatabase().beginTransaction();
        for (int i = 0; i < sqls.length; i++) {
            try {
                GreenDao.getUserDaoSession(mContext).getDatabase().execSQL(sqls[i]);
            } catch (SQLException e) {
                RLog.e(e);
            }
        }
        GreenDao.getUserDaoSession(mContext).getDatabase().setTransactionSuccessful();
        GreenDao.getUserDaoSession(mContext).getDatabase().endTransaction();
    }


    public List<DownloadFile> getVideoList(String km, int status, String operaFlg, String name) {
        StringBuffer sql = new StringBuffer();
        sql.append("select * from app_kv where app_key like 'video_download_%");
        if (StringUtils.isEmpty(name)) {
            if (!StringUtils.isEmpty(km)) {
                sql.append(km + "%");
            }
        } else {
            sql.append(name);
        }
        if (status != -1) {
            sql.append("' and app_val " + operaFlg + " like '%\"status\":" + status + "%");
        }
        sql.append("' order by app_cdt asc");
        Cursor cursor = GreenDao.getUserDaoSession(mContext).getDatabase().rawQuery(sql.toString(), null);
        List<DownloadFile> lstData = new ArrayList<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                DownloadFile bean = readVideoBean(cursor);
                if (bean != null) {
                    lstData.add(bean);
                }
            } while (cursor.moveToNext());
            cursor.close();
        }
        return lstData;
    }

    public DownloadFile readVideoBean(Cursor cursor) {
        DownloadFile entity = null;
        String json = cursor.getString(cursor.getColumnIndex("app_val"));
        if (!StringUtils.isEmpty(json)) {
            entity = (DownloadFile) NewUtils.fromJson(json, DownloadFile.class);
        }
        return entity;
    }

    public List<PCA> getProvinceListWithoutCity() {
        List<PCA> lstData = new ArrayList<>();
        StringBuilder sbSql = new StringBuilder();
        sbSql.append("select * from app_pca where (Layer = 1 and PCA not in (11,31,12,50))  order by PCA");
        Cursor cursor = GreenDao.getBaseDaoSession(mContext).getDatabase().rawQuery(sbSql.toString(), null);
        if (cursor == null) return lstData;
        try {
            if (cursor.moveToFirst()) {
                do {
                    PCA pca = new PCA();
                    pca.setId(cursor.getLong(cursor.getColumnIndex("id")));
                    pca.setPCA(cursor.getInt(cursor.getColumnIndex("PCA")));
                    pca.setDiquName(cursor.getString(cursor.getColumnIndex("DiquName")));
                    pca.setPinYin(cursor.getString(cursor.getColumnIndex("PinYin")));
                    pca.setPY(cursor.getString(cursor.getColumnIndex("PY")));
                    pca.setURL(cursor.getString(cursor.getColumnIndex("URL")));
                    pca.setNames(cursor.getString(cursor.getColumnIndex("Names")));
                    pca.setLayer(cursor.getInt(cursor.getColumnIndex("Layer")));
                    pca.setABC(cursor.getString(cursor.getColumnIndex("ABC")));
                    lstData.add(pca);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            RLog.e(e);
        } finally {
            cursor.close();
        }
        return lstData;
    }

}
