/*
 * Carries no data; its type alone is the signal to whoever receives it.
 */
package com.renmelio.common.fastread.doudou.common.business.event;

public class PostShelfEvent {
}
