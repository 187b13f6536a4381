/*
 * Empty final class with no state, so only its type distinguishes it.
 */
package com.renmelio.common.fastread.doudou.common.business.event;


public final class HomeKeyEvent {
}
