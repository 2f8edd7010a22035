/*
 * Contract with one method taking a URL, a title and a message.
 */
package com.vellalor.driver.presenter;

public interface VersionUpdateImpl {
    void bindService(String url,String title,String message);
}
