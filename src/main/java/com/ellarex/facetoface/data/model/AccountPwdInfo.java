package com.ellarex.facetoface.data.model;

/**
 * A saved login: account name and password, as kept in the local password table.
 */
public class AccountPwdInfo {
    /**
     * A plain holder with no checks; either field is null until set.
     */
    private String account;
    private String pwd;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

}
