/*
 * Empty subclass, so all behavior comes from JCommonService.
 */
package com.daltato.push.jpush

import cn.jpush.android.service.JCommonService

class JPushService : JCommonService() {
}
