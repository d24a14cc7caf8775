/*
 * Data holder describing one coach, with 28 private String fields and one getter and one setter
 * for each, and no other logic. Numeric-looking values such as price, discount price, age and the
 * read, sign-up, student, like and comment counts are all Strings, so callers must parse them
 * before doing arithmetic or comparisons. It implements Serializable, so whole instances can
 * travel in an Intent or Bundle as a Serializable extra.
 */
package com.garmetro.ybjk.module.applyinquiry.bean;

import java.io.Serializable;

/**
 * All fields are Strings, which are serializable, so the whole object serializes; any field added
 * later must also be serializable. Without a declared serialVersionUID the JVM derives one from
 * the class shape, so changing the fields changes it.
 */
public class InquiryCoachInfoBean implements Serializable {

	private String code;
	private String xCode;
	private String sqh;
	private String headPic;
	private String pa;
	private String pdt;
	private String name;
	private String sex;
	private String age;
	private String xName;
	private String driveType;
	private String special;
	private String status;
	/**
	 * Held as text, unlike the int price in CoachQuoteBean.
	 */
	private String price;
	private String mobileTel;
	/**
	 * The uppercase field keeps accessors named getPCA and setPCA, so bean introspection reports
	 * the property as PCA.
	 */
	private String PCA;
	private String discountTime;
	private String discountPrice;
	private String discountStatus;
	/**
	 * These counters are Strings, so an empty or non-numeric value surfaces only when a caller
	 * parses it.
	 */
	private String readCount;
	private String bmCount;
	private String stuCount;
	private String zanCount;
	private String pjCount;

	private String points;

    /**
     * Underscore names are kept as-is in the accessors getPCA_Name and getPCA_URL, so any
     * name-based mapping must use these exact spellings.
     */
    private String PCA_Name;
	private String PCA_URL;
	/**
	 * Accessors are getXC99 and setXC99, matching the field name exactly.
	 */
	private String XC99;

	public String getAge() {
		return age;
	}

	public String getBmCount() {
		return bmCount;
	}

	public String getCode() {
		return code;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public String getDiscountStatus() {
		return discountStatus;
	}

	public String getDiscountTime() {
		return discountTime;
	}

	public String getDriveType() {
		return driveType;
	}

	public String getHeadPic() {
		return headPic;
	}

	public String getMobileTel() {
		return mobileTel;
	}

	public String getName() {
		return name;
	}

	public String getPCA() {
		return PCA;
	}

	public String getPCA_Name() {
		return PCA_Name;
	}

	public String getPCA_URL() {
		return PCA_URL;
	}

	public String getPa() {
		return pa;
	}

	public String getPdt() {
		return pdt;
	}

	public String getPjCount() {
		return pjCount;
	}

	public String getPoints() {
		return points;
	}

	public String getPrice() {
		return price;
	}

	public String getReadCount() {
		return readCount;
	}

	public String getSex() {
		return sex;
	}

	public String getSpecial() {
		return special;
	}

	public String getSqh() {
		return sqh;
	}

	public String getStatus() {
		return status;
	}

	public String getStuCount() {
		return stuCount;
	}

	public String getXC99() {
		return XC99;
	}

	public String getXCode() {
		return xCode;
	}

	public String getXName() {
		return xName;
	}

	public String getZanCount() {
		return zanCount;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setBmCount(String bmCount) {
		this.bmCount = bmCount;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public void setDiscountStatus(String discountStatus) {
		this.discountStatus = discountStatus;
	}

	public void setDiscountTime(String discountTime) {
		this.discountTime = discountTime;
	}

	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public void setMobileTel(String mobileTel) {
		this.mobileTel = mobileTel;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPCA(String PCA) {
		this.PCA = PCA;
	}

	public void setPCA_Name(String PCA_Name) {
		this.PCA_Name = PCA_Name;
	}

	public void setPCA_URL(String PCA_URL) {
		this.PCA_URL = PCA_URL;
	}

	public void setPa(String pa) {
		this.pa = pa;
	}

	public void setPdt(String pdt) {
		this.pdt = pdt;
	}

	public void setPjCount(String pjCount) {
		this.pjCount = pjCount;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setReadCount(String readCount) {
		this.readCount = readCount;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public void setSqh(String sqh) {
		this.sqh = sqh;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStuCount(String stuCount) {
		this.stuCount = stuCount;
	}

	public void setXC99(String XC99) {
		this.XC99 = XC99;
	}

	public void setXCode(String xCode) {
		this.xCode = xCode;
	}

	public void setXName(String xName) {
		this.xName = xName;
	}

	public void setZanCount(String zanCount) {
		this.zanCount = zanCount;
	}
	
}
