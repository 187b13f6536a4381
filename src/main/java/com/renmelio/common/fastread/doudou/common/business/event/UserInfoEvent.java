package com.renmelio.common.fastread.doudou.common.business.event;

/**
 * 定义全局事件
 */
public class UserInfoEvent {
}
