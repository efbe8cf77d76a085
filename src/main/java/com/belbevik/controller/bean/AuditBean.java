package com.belbevik.controller.bean;

/**
 * An audit task. id, auditType and planId are read from the bean's JSON by WebAty; auditTab is
 * stamped on by the list that opens it.
 */
public class AuditBean {
    /**
     * No getters: these fields are filled by Gson and reach WebAty only through the bean's JSON.
     */
    private int id;
    private int auditType;
    private int planId;
    private String taskTypeName;
    private String taskTimeStart;
    private int auditTab;

    public String getTaskTypeName() {
        return taskTypeName;
    }

    public String getTaskTimeStart() {
        return taskTimeStart;
    }

    public void setAuditTab(int auditTab) {
        this.auditTab = auditTab;
    }
}
