// Minimal stand-in for an internal type of the iFlytek SDK, only so that the first commit's aI compiles.
package com.iflytek.thirdparty;

interface aD {
    void a(String text, int code);
}
