// Minimal stand-in for an internal type of the iFlytek SDK, only so that com.iflytek.thirdparty.aI compiles.
package com.iflytek.thirdparty;

interface aD {
    void a(String text, int code);
}
