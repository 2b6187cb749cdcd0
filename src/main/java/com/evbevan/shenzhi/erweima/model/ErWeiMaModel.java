/*
 * Plain mutable bean for one scanned-code row, filled through setters; it does no validation or
 * conversion of its fields.
 */
package com.evbevan.shenzhi.erweima.model;

/**
 * One row of the ewm table (scanned codes).
 */
public class ErWeiMaModel {
    private int id;
    private String type;
    private String content;
    private String cret;
    private String groupt;
    private int iscollect;

    public void setId(int id) { this.id = id; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getCret() { return cret; }

    public void setCret(String cret) { this.cret = cret; }

    public void setGroupt(String groupt) { this.groupt = groupt; }

    public void setIscollect(int iscollect) { this.iscollect = iscollect; }
}
