package com.garmetro.ybjk.module.shuttlebus.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 班车：驾校的一条线路及其车次计划、站点
 */
public class ShuttleBusBean implements Serializable {
    private String xCode; // 驾校编号
    private String bCode; // 班车编号
    private String bName; // 班车名称
    private String status; // 1 已收藏
    private String lonlats; // 线路轨迹 "lon,lat;lon,lat"
    private List<PlanBean> plan;

    public String getxCode() {
        return xCode;
    }

    public String getbCode() {
        return bCode;
    }

    public String getbName() {
        return bName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLonlats() {
        return lonlats;
    }

    public List<PlanBean> getPlan() {
        return plan;
    }

    /**
     * 车次计划
     */
    public static class PlanBean implements Serializable {
        private String pCode;
        private String name;
        private int startTime; // 发车时间 如 730 表示 07:30
        private int yyOpen; // 1 开放预约
        private int yyTimeS;
        private int yyTimeE;
        private int driverOpen; // 1 显示司机信息
        private String driverName;
        private String driverMobileTel;
        private String carNumber;
        private List<Stationbean> station;

        public String getpCode() {
            return pCode;
        }

        public String getName() {
            return name;
        }

        public int getStartTime() {
            return startTime;
        }

        public int getYyOpen() {
            return yyOpen;
        }

        public int getYyTimeS() {
            return yyTimeS;
        }

        public int getYyTimeE() {
            return yyTimeE;
        }

        public int getDriverOpen() {
            return driverOpen;
        }

        public String getDriverName() {
            return driverName;
        }

        public String getDriverMobileTel() {
            return driverMobileTel;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public List<Stationbean> getStation() {
            return station;
        }

        /**
         * 站点
         */
        public static class Stationbean implements Serializable {
            private String code;
            private String name;
            private String time; // 到站时间 如 "7:30"
            private String place;
            private double lat;
            private double lon;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public String getTime() {
                return time;
            }

            public String getPlace() {
                return place;
            }

            public double getLat() {
                return lat;
            }

            public double getLon() {
                return lon;
            }
        }
    }
}
