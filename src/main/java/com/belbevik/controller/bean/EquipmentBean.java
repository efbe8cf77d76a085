package com.belbevik.controller.bean;

import java.io.Serializable;

/**
 * A device, or a device group when folder is set. Sets of it go into Intents and are rebuilt from
 * JSON, so two beans with the same id are equal.
 */
public class EquipmentBean implements Serializable {
    private int id;
    private String deviceName;
    private String location;
    private String image;
    private String groupName;
    // 2 = offline
    private int status;
    /**
     * checked and folder are client-side UI state and take no part in equality.
     */
    private boolean checked;
    private boolean folder;

    public int getId() {
        return id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getLocation() {
        return location;
    }

    public String getImage() {
        return image;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getStatus() {
        return status;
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

    @Override
    public boolean equals(Object o) {
        // Only id counts. A checked set built before a reload still finds the rebuilt beans,
        // whatever their name, status or checked flag.
        return o instanceof EquipmentBean && ((EquipmentBean) o).id == id;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: the id itself is the hash.
        return id;
    }
}
