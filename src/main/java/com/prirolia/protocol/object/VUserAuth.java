/*
 * Holds three strings, catid, vuser_id and auth_role, each with a getter and setter. The default
 * constructor leaves them null, and toString prints all three inside parentheses.
 */
package com.prirolia.protocol.object;

public class VUserAuth extends JSONObject {
    private String catid;
    private String vuser_id;
    private String auth_role;

    public String getAuth_role() {
        return auth_role;
    }

    public String getCatid() {
        return catid;
    }

    public String getVuser_id() {
        return vuser_id;
    }

    public void setAuth_role(String auth_role) {
        this.auth_role = auth_role;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public void setVuser_id(String vuser_id) {
        this.vuser_id = vuser_id;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // For catid "c1" with the rest unset, the output is "(catid:c1, vuser_id:null,
        // auth_role:null)".
        builder.append("(");
        builder.append("catid:").append(catid);
        builder.append(", vuser_id:").append(vuser_id);
        builder.append(", auth_role:").append(auth_role);
        return builder.append(")").toString();
    }


}
