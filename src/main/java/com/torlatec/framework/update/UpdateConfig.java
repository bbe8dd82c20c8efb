/*
 * Holds the forced-update flag that UpdateAgent reads; it is false until set, so the dialog stays
 * cancellable by default.
 */
package com.torlatec.framework.update;

public class UpdateConfig {
    private boolean updateForce;

    public void setUpdateForce(boolean updateForce) {
        this.updateForce = updateForce;
    }

    public boolean isUpdateForce() {
        return updateForce;
    }
}
