package com.peldadex.btcomlib.models.beans;

import java.io.Serializable;

/**
 * The update server's version.json: the newest version code and the name of its apk file, which
 * lies beside version.json.
 */
public class UpdateVersionBean implements Serializable {
    /**
     * Kept as the string found in version.json; it is not parsed here.
     */
    private String verCode;
    private String fileName;

    public String getVerCode() {
        return verCode;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public String toString() {
        return "UpdateVersionBean{" +
                "verCode='" + verCode + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
