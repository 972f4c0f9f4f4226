/*
 * Serializable folder description holding a display name, parent name, API name, attribute strings
 * and an integer folder type. It is filled either by the constructor or directly; Email compares
 * its folderName with apiName.
 */
package com.welrilia.email.data.entity;

import java.io.Serializable;

public class EmailFolder implements Serializable {

    // region Fields

    public int folderType;
    public String displayName;
    public String parentName;
    public String apiName;
    public String[] attrs;

    // end region

    // region Constructor

    public EmailFolder() {
    }

    public EmailFolder(String displayName, String parentName, String apiName, String[] attrs, int folderType) {
        this.displayName = displayName;
        this.parentName = parentName;
        this.apiName = apiName;
        this.attrs = attrs;
        this.folderType = folderType;
    }

    // end region
}
