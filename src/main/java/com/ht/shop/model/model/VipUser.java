/*
 * Holds one member's profile as plain String fields with a getter and setter each: identity,
 * level, account balances, bank details, password fields and points. Nothing is validated or
 * derived; every field starts null except primaryKey, which starts as the text "userId", the same
 * as the name of the field holding the member id.
 */
package com.ht.shop.model.model;

public class VipUser {

    private String userId;     //用于区分用户身份;
    private String userNo;
    private String userName;
    private String userAgentlevel;//用户级别
    private String userPosition;
    /**
     * bdzx is kept as free text; this class does not interpret it as a flag.
     */
    private String bdzx;                          //账号是否被冻结
    private String userPhone;
    /**
     * Account fields are Strings, so amounts arrive and leave as text and callers convert them.
     */
    private String userBounsaccount;//奖金账号
    private String userElectronaccount;//电子币账号

    //开户信息
    private String hzName;            //开户名
    private String hzPhone;
    private String cashBankName;//银行名称
    private String cashBank;//银行账号
    private String khBank;
    /**
     * The four password fields follow the same get/set pattern; values are stored and returned
     * exactly as given.
     */
    private String password1;//用户的帐号
    private String password2;//用户电子币密码
    private String passwordd1;//用户的帐号密码
    private String passwordd2;//用户二级密码
    /**
     * pointNum is text here, while SureOder keeps a points figure as BigDecimal.
     */
    private String pointNum;


    /**
     * Only the default names a real field; setPrimaryKey accepts any text without checking it
     * against the fields.
     */
    private String primaryKey = "userId";


    /**
     * Returns null until setUserId is called.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAgentlevel() {
        return userAgentlevel;
    }

    public void setUserAgentlevel(String userAgentlevel) {
        this.userAgentlevel = userAgentlevel;
    }

    public String getUserPosition() {
        return userPosition;
    }

    public void setUserPosition(String userPosition) {
        this.userPosition = userPosition;
    }

    public String getBdzx() {
        return bdzx;
    }

    public void setBdzx(String bdzx) {
        this.bdzx = bdzx;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserBounsaccount() {
        return userBounsaccount;
    }

    public void setUserBounsaccount(String userBounsaccount) {
        this.userBounsaccount = userBounsaccount;
    }

    public String getUserElectronaccount() {
        return userElectronaccount;
    }

    public void setUserElectronaccount(String userElectronaccount) {
        this.userElectronaccount = userElectronaccount;
    }


    public String getHzName() {
        return hzName;
    }

    public void setHzName(String hzName) {
        this.hzName = hzName;
    }

    public String getHzPhone() {
        return hzPhone;
    }

    public void setHzPhone(String hzPhone) {
        this.hzPhone = hzPhone;
    }

    public String getCashBankName() {
        return cashBankName;
    }

    public void setCashBankName(String cashBankName) {
        this.cashBankName = cashBankName;
    }

    public String getCashBank() {
        return cashBank;
    }

    public void setCashBank(String cashBank) {
        this.cashBank = cashBank;
    }

    public String getKhBank() {
        return khBank;
    }

    public void setKhBank(String khBank) {
        this.khBank = khBank;
    }

    public String getPassword1() {
        return password1;
    }

    public void setPassword1(String password1) {
        this.password1 = password1;
    }

    public String getPassword2() {
        return password2;
    }

    public void setPassword2(String password2) {
        this.password2 = password2;
    }

    public String getPasswordd1() {
        return passwordd1;
    }

    public void setPasswordd1(String passwordd1) {
        this.passwordd1 = passwordd1;
    }

    public String getPasswordd2() {
        return passwordd2;
    }

    public void setPasswordd2(String passwordd2) {
        this.passwordd2 = passwordd2;
    }

    public String getPointNum() {
        return pointNum;
    }

    /**
     * Any text is accepted, including values that are not numbers.
     */
    public void setPointNum(String pointNum) {
        this.pointNum = pointNum;
    }

    /**
     * Returns "userId" unless setPrimaryKey replaced it.
     */
    public String getPrimaryKey() {
        return primaryKey;
    }

    /**
     * A null argument makes getPrimaryKey return null afterwards.
     */
    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }
}
