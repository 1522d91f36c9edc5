/*
 * Holds six strings, userid, vuser_id, global_role, vuser_name, vuser_pass and vgroup_id, each
 * reachable through its own getter and setter. With no declared constructor, every field starts
 * null and is filled only by setters.
 */
package com.prirolia.protocol.object;

public class VUserInfo extends JSONObject {
    /**
     * The getters and setters below are in alphabetical order, not this declaration order, while
     * toString follows this order.
     */
    private String userid, vuser_id, global_role, vuser_name, vuser_pass, vgroup_id;

    public String getGlobal_role() {
        return global_role;
    }

    public String getUserid() {
        return userid;
    }

    public String getVgroup_id() {
        return vgroup_id;
    }

    public String getVuser_id() {
        return vuser_id;
    }

    public String getVuser_name() {
        return vuser_name;
    }

    public String getVuser_pass() {
        return vuser_pass;
    }

    public void setGlobal_role(String global_role) {
        this.global_role = global_role;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setVgroup_id(String vgroup_id) {
        this.vgroup_id = vgroup_id;
    }

    public void setVuser_id(String vuser_id) {
        this.vuser_id = vuser_id;
    }

    public void setVuser_name(String vuser_name) {
        this.vuser_name = vuser_name;
    }

    public void setVuser_pass(String vuser_pass) {
        this.vuser_pass = vuser_pass;
    }

    @Override
    public String toString() {
        // Prints all six fields in declaration order, with unset ones shown as null, so only
        // userid "u1" set gives "(userid:u1, vuser_id:null, global_role:null, vuser_name:null,
        // vuser_pass:null, vgroup_id:null)".
        StringBuilder builder = new StringBuilder();
        builder.append("(");
        builder.append("userid:").append(userid);
        builder.append(", vuser_id:").append(vuser_id);
        builder.append(", global_role:").append(global_role);
        builder.append(", vuser_name:").append(vuser_name);
        builder.append(", vuser_pass:").append(vuser_pass);
        builder.append(", vgroup_id:").append(vgroup_id);
        return builder.append(")").toString();
    }

}
