package com.garmetro.ybjk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import com.garmetro.mylibrary.BaseApplication;
import com.garmetro.mylibrary.log.RLog;
import com.garmetro.mylibrary.utils.StringUtils;
import com.garmetro.mylibrary.utils.TimeUtils;
import com.garmetro.ybjk.bean.HotUpdateData;
import com.garmetro.ybjk.bean.TipBean;
import com.garmetro.ybjk.common.UserInfoHelper;
import com.garmetro.ybjk.common.Variable;
import com.garmetro.ybjk.download.DownloadFile;
import com.garmetro.ybjk.greendao.Analysis;
import com.garmetro.ybjk.greendao.AppExamLxCount;
import com.garmetro.ybjk.greendao.AppKv;
import com.garmetro.ybjk.greendao.BaseAppKv;
import com.garmetro.ybjk.greendao.Collection;
import com.garmetro.ybjk.greendao.PCA;
import com.garmetro.ybjk.module.msg.bean.MsgBean;
import com.garmetro.ybjk.module.searchquestion.bean.QuestionResultBean;
import com.garmetro.ybjk.utils.AppUtils;
import com.garmetro.ybjk.utils.DeviceUtils2;
import com.garmetro.ybjk.utils.HotUpdateUtils;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class ExamDatabase {
    private static String userDbPath;
    private static String baseDbPath;
    private String dbName;
    private SQLiteDatabase userDatabase;
    private SQLiteDatabase baseDatabase;
    private SQLiteDatabase syncDatabase;
    private int version = 1;
    private String lastSql = "";
    private Context context = BaseApplication.getApplication().getApplicationContext();

    public AppKv getAppKv(String app_key, Date exp) {
        AppKv result = null;
        if (!TextUtils.isEmpty(app_key)) {
            String sql = "select * from app_kv where app_key = " + DatabaseUtils.sqlEscapeString(app_key);
            Cursor cursor = rawQueryUser(sql + "", null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(cursor.getColumnIndex("id"));
                        String app_val = cursor.getString(cursor.getColumnIndex("app_val"));
                        String app_exp = cursor.getString(cursor.getColumnIndex("app_exp"));
                        String app_cdt = cursor.getString(cursor.getColumnIndex("app_cdt"));
                        String app_udt = cursor.getString(cursor.getColumnIndex("app_udt"));
                        if (exp != null && !TextUtils.isEmpty(app_exp) && exp.after(new Date(Long.valueOf(app_exp)))) {
                            return null;
                        }
                        result = new AppKv();
                        result.setId(id);
                        result.setAppKey(app_key);
                        result.setAppVal(app_val);
                        if (!StringUtils.isEmpty(app_cdt)) {
                            result.setAppCdt(new Date(Long.valueOf(app_cdt)));
                        }
                        if (!StringUtils.isEmpty(app_udt)) {
                            result.setAppCdt(new Date(Long.valueOf(app_udt)));
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return result;
    }

    public void deleteAppKv(String appKey) {
        if (!StringUtils.isEmpty(appKey)) {
            String sql = "delete from app_kv where app_key = ?";
            runSqlSecondary(sql, new Object[]{appKey});
        }
    }

    public void saveAppKv(AppKv appKv) {
        saveAppKv(appKv, false);
    }

    public void saveAppKv(final AppKv appKv, boolean isSync) {
        StringBuffer sb = new StringBuffer();
        sb.append("select id from app_kv ");
        sb.append(" where app_key=" + DatabaseUtils.sqlEscapeString(String.valueOf(appKv.getAppKey())));
        Cursor cursor = null;
        if (!isSync) {
            cursor = rawQueryUser(sb.toString(), null);
        } else {
            cursor = rawQueryVip(sb.toString(), null);
        }
        int flag = 0;
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    flag = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        if (appKv.getAppExp() == null) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.YEAR, 100);
            appKv.setAppExp(c.getTime());
        }
        long timeMillis = new Date().getTime();
        if (flag == 0) {
            sb = new StringBuffer();
            sb.append("insert into app_kv (app_key,app_val,app_exp,app_cdt,app_udt) values(?,?,");
            sb.append(appKv.getAppExp().getTime() + "," + timeMillis + "," + timeMillis + ")");
            if (!isSync) {
                runSqlSecondary(sb.toString(), new Object[]{appKv.getAppKey(), appKv.getAppVal()});
            } else {
                runSqlPrimary(sb.toString(), new Object[]{appKv.getAppKey(), appKv.getAppVal()});
            }
        } else {
            sb = new StringBuffer();
            sb.append("update app_kv set app_val = ?,app_exp = ");
            sb.append(appKv.getAppExp().getTime());
            sb.append(" ,app_udt = ");
            sb.append(timeMillis);
            sb.append(" where id = ?");
            if (!isSync) {
                runSqlSecondary(sb.toString(), new Object[]{appKv.getAppVal(), flag});
            } else {
                runSqlPrimary(sb.toString(), new Object[]{appKv.getAppVal(), flag});
            }
        }
    }

    public List<PCA> getPcaList(String pcaCode, int flag) {
        String sql = "select * from app_pca where Layer=" + flag + " and PCA like ?";
        List<PCA> pcaList = new ArrayList<>();
        Cursor cursor = rawQueryCursor(sql, new String[]{pcaCode + "%"});
        if(cursor != null){
            try {
                if(cursor.moveToFirst()){
                    do {
                        PCA pca = toPca(cursor);
                        pcaList.add(pca);
                    } while(cursor.moveToNext());
                }
            } catch (Exception e) {
                RLog.e(e);
            }finally {
                cursor.close();
            }
        }
        return pcaList;
    }

    public List<String> queryBaseIds(List<String> ids) {
        List<String> result = new ArrayList<>();
        if(ids!=null && ids.size()>0) {
            String append = "";
            StringBuilder sb = new StringBuilder();
            String[] args = new String[ids.size()];
            int index = 0;
            for (String id : ids) {
                sb.append("?,");
                args[index++] = String.valueOf(id);
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            append = " BaseID in (" + sb.toString() + ")";
            Cursor cursor = null;
            String sql = "select DISTINCT BaseID from app_exam_base where " + append;
            cursor = rawQueryCursor(sql, args);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        do {
                            String baseId = cursor.getString(cursor.getColumnIndex("BaseID"));
                            result.add(baseId);
                        } while (cursor.moveToNext());
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return result;
    }

    public List<Collection> getCollections(int status){
        List<Collection> list = new ArrayList<>();
        String sql = "select * from app_collection where sqh = "+ StringUtils.toInt(UserInfoHelper.getSqh()) + " and status = " + status + " order by cdt desc";
        Cursor cursor = rawQueryUser(sql, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        Collection c = buildCollection(cursor);
                        list.add(c);
                    } while (cursor.moveToNext());
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                cursor.close();
            }
        }
        return list;
    }

    public void saveCollection(Collection collection){
        if(collection!=null){
            Cursor cursor = rawQueryUser("select * from app_collection where tag = " + DatabaseUtils.sqlEscapeString(String.valueOf(collection.getTag())), null);
            if(cursor!=null){
                try {
                    if(cursor.moveToFirst()){
                        Collection c = buildCollection(cursor);
                        if(c!=null){
                            String sql = "update app_collection set sqh = ?,type = ?,title = ?,url = ?,pic = ?,pkg = ?,tag = ?,extinfo = ?,status = ?,action = ?,cdt = ?,ddt = ? where id = ?";
                            runSqlSecondary(sql,
                                    new Object[]{collection.getSqh(), collection.getType(), collection.getTitle(), collection.getUrl(), collection.getPic(), collection.getPkg(),
                                            collection.getTag(), collection.getExtinfo(), collection.getStatus(), collection.getAction(), collection.getCdt(), collection.getDdt(), c.getId()});
                        }
                    }else{
                        String sql = "insert into app_collection (sqh,type,title,url,pic,pkg,tag,extinfo,status,action,cdt,ddt) values (?,?,?,?,?,?,?,?,?,?,?,?)";
                        runSqlSecondary(sql,
                                new Object[]{collection.getSqh(), collection.getType(), collection.getTitle(), collection.getUrl(), collection.getPic(), collection.getPkg(),
                                        collection.getTag(), collection.getExtinfo(), collection.getStatus(), collection.getAction(), collection.getCdt(), collection.getDdt()});
                    }
                }catch (Exception ex){
                    RLog.e(ex);
                }finally {
                    cursor.close();
                }
            }
        }
    }

    public void saveMessage(MsgBean msg) {
        saveMessage(msg, true);
    }

    public void saveMessage(MsgBean msg, boolean isGetServer) {
        if (msg != null && !TextUtils.isEmpty(msg.getCode())) {
            String sql = "select * from app_message where code = " + DatabaseUtils.sqlEscapeString(msg.getCode());
            Cursor cursor = null;
            cursor = rawQueryUser(sql, null);
            if(cursor!=null){
                if(cursor.getCount()>0){
                    if(isGetServer) {
                        sql = "update app_message set status = ?, edt = ? where code=?";
                        runSqlSecondary(sql, new Object[]{msg.getStatus(), msg.getEdt(), msg.getCode()});
                    } else {
                        sql = "update app_message set edt = ? where code=?";
                        runSqlSecondary(sql, new Object[]{msg.getEdt(), msg.getCode()});
                    }
                } else{
                    sql = "insert into app_message (sqh,code,title,content,image,url,type,status,cdt,edt) values(?,?,?,?,?,?,?,?,?,?)";
                    runSqlSecondary(sql, new Object[]{Variable.sqhCode, msg.getCode(), msg.getTitle(), msg.getContent(), msg.getImage(), msg.getUrl()
                            , msg.getType(), msg.getStatus(), msg.getCdt(), msg.getEdt()});
                }
            }
        }
    }

    public void executeSqlBatch(String[] sqls) {
        if (sqls == null || sqls.length == 0) {
            return;
        }
        getBaseDb().beginTransaction();
        List<LinkedHashMap<String, String>> valueHashMap = new ArrayList<>();
        for (String str : sqls) {
            if (!StringUtils.isEmpty(str)) {
                String trim = AppUtils.trimChar(str, '\n');
                try {
                    if (trim.toLowerCase().startsWith("select")) {
                        getBaseDb().rawQuery(trim, null);
                    } else {
                        getBaseDb().execSQL(trim);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    map.put("sql", trim);
                    map.put("error", ex.getMessage());
                    valueHashMap.add(map);
                }
            }
        }
        getBaseDb().setTransactionSuccessful();
        getBaseDb().endTransaction();
        if (valueHashMap.size() > 0) {
            DateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = f.parse("2020-08-30");
                if (System.currentTimeMillis() < TimeUtils.getDayEndTime(date)) {
                    AppUtils.reportInfo("\n【热更新失败：" + valueHashMap.size() + "条sql】\n" +
                            "【更新文件：" + Variable.pcaName + "】\n" +
                            "【失败信息：" + DeviceUtils2.toJson3(valueHashMap) + "】");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public void executeSqlBatchWithProgress(String[] sqls, HotUpdateUtils.ProgressCallback callback) {
        if (sqls == null || sqls.length == 0) {
            return;
        }
        List<LinkedHashMap<String, String>> valueHashMap = new ArrayList<>();
        int pos = 1;
        for (String str : sqls) {
            if (!StringUtils.isEmpty(str)) {
                String trim = AppUtils.trimChar(str, '\n');
                if(!StringUtils.isEmpty(trim))
                try {
                    if (trim.toLowerCase().startsWith("select")) {
                        getBaseDb().rawQuery(trim, null);
                    } else {
                        getBaseDb().execSQL(trim);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    LinkedHashMap<String, String> map = new LinkedHashMap<>();
                    map.put("sql", trim);
                    map.put("error", ex.getMessage());
                    valueHashMap.add(map);
                }
            }
            if (callback != null) {
                callback.onProgress(sqls.length, pos++);
            }
        }
        if (valueHashMap.size() > 0) {
            DateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = f.parse("2020-08-30");
                if (System.currentTimeMillis() < TimeUtils.getDayEndTime(date)) {
                    AppUtils.reportInfo("\n【题库热更新失败：" + valueHashMap.size() + "条sql】\n" +
                           "【更新接口：https://api.example/getDBV3.php?version="+getInstance().getKvValue("TKDBV")+"&tikuId=" + Variable.getSubjectType().name + "&driveType="+Variable.getCarType().name+"&pca="+UserInfoHelper.getPca()+"&act=getdata&lastversion="+Variable.hotUpdateVersion+"】\n" +
                            "【失败信息：" + DeviceUtils2.toJson3(valueHashMap) + "】");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public List<DownloadFile> getDownloadFiles(String key, int status, String des, String appKeyAll) {
        StringBuffer sb = new StringBuffer();
        String pattern = "video_download_%";
        if(StringUtils.isEmpty(appKeyAll)) {
            if (!StringUtils.isEmpty(key)) {
                pattern += key + "%";
            }
        } else {
            pattern += appKeyAll;
        }
        sb.append("select * from app_kv where app_key like " + DatabaseUtils.sqlEscapeString(pattern));
        if(status!=-1)
        {
            sb.append(" and app_val "+des+" like '%\"status\":" + status);
            sb.append("%'");
        }
        sb.append(" order by app_cdt asc");
        Cursor cursor = rawQueryUser(sb.toString(), null);
        List<DownloadFile> list = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    DownloadFile downloadFile = toDownloadFile(cursor);
                    if (downloadFile != null) {
                        list.add(downloadFile);
                    }
                } while (cursor.moveToNext());
                cursor.close();
            }
        }
        return list;
    }

    public Analysis parseAnalysis(Cursor c){
        long id = c.getLong(c.getColumnIndex("id"));
        String baseId = c.getString(c.getColumnIndex("baseId"));
        String content = c.getString(c.getColumnIndex("content"));
        int userSQH = c.getInt(c.getColumnIndex("userSQH"));
        String userNick = c.getString(c.getColumnIndex("userNick"));
        String userPhoto = c.getString(c.getColumnIndex("userPhoto"));
        int taxi = c.getInt(c.getColumnIndex("taxi"));
        Analysis analysis = new Analysis(id, baseId,content,userSQH,userNick,userPhoto,taxi);
        return analysis;
    }

    public void saveExamImage(HotUpdateData.ImageBean bean) {
        if (bean == null) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("select * from app_exam_img ");
        sb.append(" where tp=?");
        String sql = sb.toString();
        Cursor cursor = null;
        cursor = rawQueryCursor(sql, new String[]{String.valueOf(bean.tp)});
        int flag = 0;
        String url = "";
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    flag = cursor.getInt(0);
                    url = cursor.getString(cursor.getColumnIndex("url"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        if (flag == 0) {
            ContentValues values = new ContentValues();
            values.put("tp", bean.tp);
            values.put("url", bean.url);
            getBaseDb().insert("app_exam_img", null, values);
        } else {
            if(!url.equals(bean.url)){
                ContentValues values = new ContentValues();
                values.put("tp", bean.tp);
                values.put("url", bean.url);
                String where = "tp=?";
                getBaseDb().update("app_exam_img", values, where, new String[]{String.valueOf(bean.tp)});
            }
        }
    }

    public List<QuestionResultBean> getQuestionResults(String tikuId, String driveType, String tm, String page, String pageSize) {

        if(StringUtils.isEmpty(tikuId)){
            tikuId = "";
        }
        if(driveType == null){
            driveType = "";
        }
        if(tm == null){
            tm = "";
        }
        if(page == null){
            page = "";
        }
        if(pageSize == null){
            pageSize = "";
        }
        String tableNameBase = "app_exam_base";
        final String columns = "b.BaseID as BaseID,b.tm as tm,b.tp as tp,b.tx as tx,b.EasyRank as EasyRank,b.ErrRate as ErrRate";
        List<QuestionResultBean> list = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        String[] args;
        if(!StringUtils.isEmpty(tikuId)){
            sb.append("SELECT " + columns + " FROM " + tableNameBase +
                    " b WHERE b.tikuid like ?" +
                    " and b.drivetype like ?" +
                    " and b.tm like ?" +
                    " AND (b.pca = 0 " + buildPcaCondition("b") + ")" +
                    "ORDER BY TAXI ASC LIMIT " + page + "," + pageSize);
            args = new String[]{"%" + tikuId + "%", "%" + driveType + "%", "%" + tm + "%"};
        }else{
            sb.append("SELECT " + columns + " FROM " + tableNameBase +
                    " b WHERE b.drivetype like ?" +
                    " and b.tm like ?" +
                    " AND (b.pca = 0 " + buildPcaCondition("b") + ")" +
                    "ORDER BY TAXI ASC LIMIT " + page + "," + pageSize);
            args = new String[]{"%" + driveType + "%", "%" + tm + "%"};
        }
        Cursor cursor = rawQueryCursor(sb.toString(), args);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        QuestionResultBean bean = new QuestionResultBean();
                        String BaseID = cursor.getString(cursor.getColumnIndex("BaseID"));
                        String tm2 = cursor.getString(cursor.getColumnIndex("tm"));
                        String tp = cursor.getString(cursor.getColumnIndex("tp"));
                        int tx = cursor.getInt(cursor.getColumnIndex("tx"));
                        int EasyRank = cursor.getInt(cursor.getColumnIndex("EasyRank"));
                        float ErrRate = cursor.getFloat(cursor.getColumnIndex("ErrRate"));
                        bean.setBaseID(BaseID);
                        bean.setQuestion(tm2);
                        bean.setImage(tp);
                        bean.setType(tx);
                        bean.setEasyRank(EasyRank);
                        bean.setErrorRate(ErrRate);
                        list.add(bean);
                    } while (cursor.moveToNext());
                }
            }catch (Exception e){
                RLog.e(e);
            }finally {
                cursor.close();
            }
        }
        return list;
    }

    public void saveTip(TipBean.DataBean data) {
        String sql = "insert into app_tip(pca,sex,age,content,expStart,expEnd,location,rank,tag) values(?,?,?,?,?,?,?,?,?)";
        runSqlSecondary(sql, new Object[]{data.getPca(),data.getSex(),data.getAge(),DeviceUtils2.toJson3(data.getContent()),data.getExpStart(),data.getExpEnd(),data.getLocation(),data.getRank(),data.getTag()});
    }

    public void deleteTips(String tag, String ids) {
        String sql = "delete from app_kv where app_key like ? and app_key not in("+ids+")";
        runSqlSecondary(sql, new Object[]{"app_tip_"+UserInfoHelper.getSqh()+"_"+tag+"_%"});
    }

    public void executeSql(String sql, Object[] values) {
        if (StringUtils.isEmpty(sql)) {
            return;
        }
        if(values!=null){
            runSqlSecondary(sql, values);
        }else{
            runSqlSecondary(sql, null);
        }
    }

    public void saveBaseAppKv(BaseAppKv appKv){
        StringBuffer sb = new StringBuffer();
        sb.append("select strKey from app_kv ");
        sb.append(" where strKey=?");
        Cursor cursor = null;
        String sql = sb.toString();
        cursor = rawQueryCursor(sql, new String[]{String.valueOf(appKv.getStrKey())});
        boolean hasData = false;
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    hasData = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        long timeMillis = new Date().getTime();
        if (!hasData) {
            String sql2 = "insert into app_kv (strKey,strVal,udt) values(?,?,"+timeMillis+")";
            execWrite(sql2, new Object[]{appKv.getStrKey(), appKv.getStrVal()});
        } else {
            String sql2 = "update app_kv set strVal = ?,udt = " + timeMillis + " where strKey = ?";
            execWrite(sql2, new Object[]{appKv.getStrVal(), appKv.getStrKey()});
        }
    }
    //获取查询的结果
    private Cursor rawQueryCursor(String sql, String[] selectionArgs){
        Cursor cursor = null;
        try {
            cursor = getBaseDb().rawQuery(sql, selectionArgs);
        }catch (Exception ex){
            RLog.e(ex);
            logSqlError(sql, ex);
        }
        return cursor;
    }

    //写入log
    private void logSqlError(String sql, Exception e){
        AppUtils.logError(DeviceUtils2.getDeviceId(BaseApplication.getApplication()) + "sql执行失败：sql:" + sql + "，原因：" + e.getMessage());
    }

    /**
     * 更新练习题的答对、答错次数
     */
    public void updateExamCount(String baseId, int correct, int error) {
        AppExamLxCount count = new AppExamLxCount();
        Cursor cursor = rawQueryUser("select id, RightCount, ErrCount from app_exam_lxcount where BaseID = " + DatabaseUtils.sqlEscapeString(String.valueOf(baseId)) + " and SQH = " + Variable.lastSqhCode, null);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        count.setId(cursor.getLong(cursor.getColumnIndex("id")));
                        count.setRightCount(cursor.getInt(cursor.getColumnIndex("RightCount")));
                        count.setErrCount(cursor.getInt(cursor.getColumnIndex("ErrCount")));
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        String sql;
        Object[] args;
        if (count.getId() == 0) {
            sql = "insert into app_exam_lxcount (SQH, BaseID, RightCount, ErrCount) values (?, ?, ?, ?)";
            args = new Object[]{String.valueOf(Variable.lastSqhCode), String.valueOf(baseId), String.valueOf(correct), String.valueOf(error)};
        } else {
            int right = count.getRightCount() + correct;
            int err = count.getErrCount() + error;
            sql = "update app_exam_lxcount set RightCount = ?, ErrCount = ? where BaseID = ?";
            args = new Object[]{String.valueOf(right), String.valueOf(err), String.valueOf(baseId)};
        }
        runSqlSecondary(sql, args);
    }

    public void deleteExamLx(String driveType, String tikuID, String mode) {
        String sql = "delete from app_exam_lx where DriveType=? and TikuID=? and SQH=" + Variable.lastSqhCode;
        sql += " and Mode = ?";

        runSqlPrimary(sql, new Object[]{String.valueOf(driveType), String.valueOf(tikuID), String.valueOf(mode)});
    }

    public void deleteKvByPrefix(String prefix, boolean isSync) {
        String sql = "delete from app_kv where app_key like ?";
        Object[] args = new Object[]{prefix + "%"};
        if(!isSync){
            runSqlSecondary(sql, args);
        }else{
            runSqlPrimary(sql, args);
        }
    }
}
