package com.renmelio.common.fastread.doudou.common.business.event;

/**
 * Posted once the device has been registered with the server (or could not be, with no network).
 */
public class BindDeviceEvent {
}
