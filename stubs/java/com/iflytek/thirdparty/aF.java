// Minimal stand-in for an internal type of the iFlytek SDK, only so that com.iflytek.thirdparty.aI compiles.
package com.iflytek.thirdparty;

class aF {
    static void access$9200(aF owner, String text, int code) {
    }
}
