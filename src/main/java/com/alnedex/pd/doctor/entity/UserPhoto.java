package com.alnedex.pd.doctor.entity;

import java.io.Serializable;

/**
 * A photo of the doctor's introduction page.
 */
public class UserPhoto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }
}
