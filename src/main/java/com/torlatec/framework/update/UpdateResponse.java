/*
 * Release details with no setters, filled by reflection such as Gson's; impose_update stays a raw
 * string.
 */
package com.torlatec.framework.update;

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
