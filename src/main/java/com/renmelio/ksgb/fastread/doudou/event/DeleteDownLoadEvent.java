package com.renmelio.ksgb.fastread.doudou.event;

/**
 * 刷新下载相关的缓存信息
 */

public class DeleteDownLoadEvent {

}
