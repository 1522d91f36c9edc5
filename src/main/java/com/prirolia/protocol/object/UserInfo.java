/*
 * Holds the user fields name, pass, guestpwd, userid, phone and email, plus an int offset and an
 * AppEnv, each with a getter and setter. It is built either empty through the no-argument
 * constructor and then filled, or in one call through the eight-argument constructor. toString
 * renders every field inside parentheses.
 */
package com.prirolia.protocol.object;

public class UserInfo extends JSONObject {
    private String name;
    private String pass;
    private String guestpwd;
    private String userid;
    private String phone;
    private String email;
    private int offset;
    private AppEnv env;

    /**
     * Leaves all strings and env null and offset at 0.
     */
    public UserInfo() {
    }

    public String getEmail() {
        return email;
    }

    public AppEnv getEnv() {
        return env;
    }

    public String getGuestpwd() {
        return guestpwd;
    }

    public String getName() {
        return name;
    }

    public int getOffset() {
        return offset;
    }

    public String getPass() {
        return pass;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserid() {
        return userid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnv(AppEnv env) {
        this.env = env;
    }

    public void setGuestpwd(String guestpwd) {
        this.guestpwd = guestpwd;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        builder.append("name:").append(name);
        builder.append(", pass:").append(pass);
        builder.append(", guestpwd:").append(guestpwd);
        builder.append(", userid:").append(userid);
        builder.append(", phone:").append(phone);
        builder.append(", email:").append(email);
        builder.append(", offset:").append(offset);
        // The env text is wrapped in braces, with the closing brace and parenthesis added by the
        // return line, so a null env ends the output with "env:{null})".
        builder.append(", env:{").append(env);
        return builder.append("})").toString();
    }

    /**
     * The parameters put env before offset, the reverse of the field order and of toString, so
     * positional callers must pass the AppEnv seventh and the int last.
     */
    public UserInfo(String name, String pass, String guestpwd, String userid, String phone, String email, AppEnv env, int offset) {
        this.name = name;
        this.pass = pass;
        this.guestpwd = guestpwd;
        this.userid = userid;
        this.phone = phone;
        this.email = email;
        this.offset = offset;
        this.env = env;
    }

}
