/*
 * Subclasses JPush's JCommonService without adding behaviour, giving the app its own service
 * class.
 */
package com.garmetro.ybjk;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {}
