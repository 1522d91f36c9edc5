/*
 * Holds three strings that the constructor sets together and setters change one at a time. Unlike
 * most sibling types, its text form has no surrounding parentheses.
 */
package com.prirolia.protocol.object;

public class SafeCondition extends JSONObject {
    private String name, sn, subtype;

    public SafeCondition(String sn, String name, String subtype) {
        this.sn = sn;
        this.name = name;
        this.subtype = subtype;
    }

    public String getName() {
        return name;
    }

    public String getSn() {
        return sn;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    @Override
    public String toString() {
        // Unset fields print as the word null, so sn "A1" with the others null gives "sn:A1,
        // name:null, subtype:null".
        StringBuilder builder = new StringBuilder();
        builder.append("sn:").append(sn);
        builder.append(", name:").append(name);
        builder.append(", subtype:").append(subtype);
        return builder.toString();
    }

}
