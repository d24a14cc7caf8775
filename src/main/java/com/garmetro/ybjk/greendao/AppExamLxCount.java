package com.garmetro.ybjk.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * 练习题答题统计，
 * 每条记录对应一个BaseID
 */
@Entity
public class AppExamLxCount {
    @Id
    private long id;
    private int SQH;
    private String BaseID;
    /**
     * 该模式答对的题数
     */
    private int RightCount;
    /**
     * 该模式答错的题数
     */
    private int ErrCount;

    @Generated(hash = 1570688062)
    public AppExamLxCount(long id, int SQH, String BaseID, int RightCount, int ErrCount) {
        this.id = id;
        this.SQH = SQH;
        this.BaseID = BaseID;
        this.RightCount = RightCount;
        this.ErrCount = ErrCount;
    }

    @Generated(hash = 2027293410)
    public AppExamLxCount() {
    }

    public String getBaseID() {
        return this.BaseID;
    }

    public void setBaseID(String BaseID) {
        this.BaseID = BaseID;
    }

    public int getErrCount() {
        return this.ErrCount;
    }

    public void setErrCount(int ErrCount) {
        this.ErrCount = ErrCount;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getRightCount() {
        return this.RightCount;
    }

    public void setRightCount(int RightCount) {
        this.RightCount = RightCount;
    }

    public int getSQH() {
        return this.SQH;
    }

    public void setSQH(int SQH) {
        this.SQH = SQH;
    }

}
