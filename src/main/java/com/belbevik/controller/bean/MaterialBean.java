/*
 * Holds a material as parsed from JSON, plus two client-side flags, checked and folder. The folder
 * flag decides whether dirName or the material fields describe the item. Its equals and hashCode
 * look only at id, so a bean whose title, type or checked flag has changed still finds its
 * counterpart in a HashSet or a Set passed through an Intent.
 */
package com.belbevik.controller.bean;

import java.io.Serializable;

/**
 * A material, or a material folder when folder is set (dirName is then its name). Sets of it go
 * into Intents, so two beans with the same id are equal.
 */
public class MaterialBean implements Serializable {
    private int id;
    private String dirName;
    private String title;
    private String coverImage;
    private String createAt;
    private String materialType;
    private String addType;
    private int typeCode;
    /**
     * Declared as Object, so Gson fills it with whatever shape the JSON holds: a map, a list, a
     * string or a number.
     */
    private Object content;
    private boolean checked;
    private boolean folder;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDirName() {
        return dirName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getMaterialType() {
        return materialType;
    }

    public void setMaterialType(String materialType) {
        this.materialType = materialType;
    }

    public String getAddType() {
        return addType;
    }

    public void setAddType(String addType) {
        this.addType = addType;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public Object getContent() {
        return content;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isFolder() {
        return folder;
    }

    public void setFolder(boolean folder) {
        this.folder = folder;
    }

    /**
     * title, checked, folder and the other fields play no part here. Two beans are equal exactly
     * when their ids are, which keeps this consistent with hashCode returning id.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof MaterialBean && ((MaterialBean) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
