package com.vellalor.driver.presenter;

/**
 * Single callback reporting whether one requested runtime permission was granted.
 */
public interface RequestPermissionsListener {

    public void onPermissionResult(boolean granted);
}
