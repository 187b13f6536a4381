package com.renmelio.ksgb.fastread.module.personal.event;

/**
 * Posted when the reading preference (male/female) has been chosen.
 */
public class SexSelectEvent {
}
