/*
 * Maps short car-type ids to Chinese display labels. Each type has an id constant paired with a
 * label constant. getLabelFromId checks the ids one by one and returns the label of the first
 * match.
 */
package com.garmetro.ybjk.module.tikusetting.bean;

public class CarTypeBean {

    // 摩托车
    public static final String MOTOR = "mtc";
    public static final String MOTOR_LABEL = "摩托车";
    public static final String CAR = "xc";
    public static final String CAR_LABEL = "小车";
    public static final String TRUCK = "hc";
    public static final String TRUCK_LABEL = "货车";
    public static final String BUS = "kc";
    public static final String BUS_LABEL = "客车";
    public static final String COACH = "jly";
    public static final String COACH_LABEL = "教练员";
    public static final String PASSENGER_TRANSPORT = "ky";
    public static final String PASSENGER_TRANSPORT_LABEL = "客运";
    public static final String FREIGHT_TRANSPORT = "hy";
    public static final String FREIGHT_TRANSPORT_LABEL = "货运";
    public static final String DANGEROUS_GOODS = "wxp";
    public static final String DANGEROUS_GOODS_LABEL = "危险品";
    public static final String TAXI = "czc";
    public static final String TAXI_LABEL = "出租车";
    public static final String CAR_HAILING = "wyc";
    public static final String CAR_HAILING_LABEL = "网约车";

    /**
     * DEFAULT is the same string as CAR, so changing CAR also changes the default.
     */
    public static final String DEFAULT = CAR;

    /**
     * The match is exact and case-sensitive because it uses equals on the argument, so "XC" finds
     * nothing. A null carType throws NullPointerException before any comparison can succeed.
     */
    public static String getLabelFromId(String carType) {
        if (carType.equals(MOTOR))
            return MOTOR_LABEL;
        if (carType.equals(CAR))
            return CAR_LABEL;
        if (carType.equals(TRUCK))
            return TRUCK_LABEL;
        if (carType.equals(BUS))
            return BUS_LABEL;
        if (carType.equals(COACH))
            return COACH_LABEL;
        if (carType.equals(PASSENGER_TRANSPORT))
            return PASSENGER_TRANSPORT_LABEL;
        if (carType.equals(FREIGHT_TRANSPORT))
            return FREIGHT_TRANSPORT_LABEL;
        if (carType.equals(DANGEROUS_GOODS))
            return DANGEROUS_GOODS_LABEL;
        if (carType.equals(TAXI))
            return TAXI_LABEL;
        if (carType.equals(CAR_HAILING))
            return CAR_HAILING_LABEL;
        // Unknown ids return an empty label, never null.
        return "";
    }
}
