/*
 * An empty package-private class with no fields or methods.
 */
package com.renmelio.ksgb.fastread.doudou.ui.login;

class BindDeviceEvent {
}
