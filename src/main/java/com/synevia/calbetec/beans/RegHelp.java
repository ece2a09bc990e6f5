/*
 * Keeps one shared set of registration values for the whole process: the entered email and
 * password, plus two MD5 strings for the email code and for the check result. getInstance creates
 * the single instance on its first call, under a lock on the class, and returns that same object
 * afterwards.
 */
package com.synevia.calbetec.beans;

public class RegHelp {
    private String email;      //用户输入邮箱
    private String codeEmailMd5;   //md5后邮箱验证码
    private String codeCheckOKMd5; //md5后校验成功标志
    private String password;   //用户输入密码

    private static RegHelp regHelp;

    private RegHelp() {}

    public static RegHelp getInstance() {
        synchronized (RegHelp.class) {
            if (regHelp == null) {
                synchronized (RegHelp.class) {
                    regHelp = new RegHelp();
                }
            }
            return regHelp;
        }
    }

    public String getCodeCheckOKMd5() {
        return codeCheckOKMd5;
    }

    public String getCodeEmailMd5() {
        return codeEmailMd5;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Clears all four fields to null but keeps the instance, so later getInstance calls still
     * return this same object.
     */
    public void reset() {
        this.email = null;
        this.codeEmailMd5 = null;
        this.codeCheckOKMd5 = null;
        this.password = null;
    }

    public void setCodeCheckOKMd5(String codeCheckOKMd5) {
        this.codeCheckOKMd5 = codeCheckOKMd5;
    }

    public void setCodeEmailMd5(String codeEmailMd5) {
        this.codeEmailMd5 = codeEmailMd5;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
