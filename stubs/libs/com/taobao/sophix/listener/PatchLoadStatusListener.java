package com.taobao.sophix.listener;

/**
 * Stand-in for the Sophix hot-fix SDK (not served by any registry): the patch-load callback.
 */
public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlerCode);
}
