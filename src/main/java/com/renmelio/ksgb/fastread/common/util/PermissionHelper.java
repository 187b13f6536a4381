/*
 * Declares an empty public class with no fields or methods.
 */
package com.renmelio.ksgb.fastread.common.util;

public class PermissionHelper {
}
