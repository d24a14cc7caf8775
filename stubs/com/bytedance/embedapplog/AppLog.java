// Stand-in for the ByteDance analytics SDK (embedapplog): plain, no network; nothing is recorded
// or sent.
package com.bytedance.embedapplog;

public class AppLog {
    public static void setUserUniqueID(String id) {
    }
}
