/*
 * Empty Serializable type with no fields, so serialising it records only its class.
 */
package com.renmelio.ksgb.fastread.model.global;

import java.io.Serializable;

public class IntentBean implements Serializable {
}
