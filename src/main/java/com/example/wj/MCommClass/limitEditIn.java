/*
 * Instance methods that check form input against regular expressions; each one returns false for
 * null instead of throwing.
 */
package com.example.wj.MCommClass;

/**
 * 输入内容校验
 */
public class limitEditIn {

    /**
     * 有内容返回true（null或空串返回false）
     */
    public boolean isNULL(String s) {
        return s != null && s.length() > 0;
    }

    /**
     * 邮箱格式
     */
    public boolean isEmail(String s) {
        return s != null && s.matches("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    }

    /**
     * 手机号：1开头的11位数字
     */
    public boolean isMobileNO(String s) {
        // Checks only the leading 1 and the length, so "12345678901" passes.
        return s != null && s.matches("^1\\d{10}$");
    }

    /**
     * 姓名：2-20个汉字或字母
     */
    public boolean isName(String s) {
        return s != null && s.matches("^[\\u4e00-\\u9fa5A-Za-z]{2,20}$");
    }

    /**
     * 密码：以字母开头，6-18位，只能包含字母、数字和下划线
     */
    public boolean isPsword(String s) {
        // One leading letter, then 5 to 17 word characters, for 6 to 18 in total.
        return s != null && s.matches("^[a-zA-Z]\\w{5,17}$");
    }
}
