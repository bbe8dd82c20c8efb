package com.torlatec.framework.update;

/**
 * The server's current release: its version, whether the update is forced ("1") and where to
 * download it.
 */
public class UpdateResponse {
    private String version;
    private String impose_update;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getImpose_update() {
        return impose_update;
    }

    public String getUrl() {
        return url;
    }
}
