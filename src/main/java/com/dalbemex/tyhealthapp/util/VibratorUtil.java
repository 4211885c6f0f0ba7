/*
 * Declares VibratorUtil, a public class with no fields or methods.
 */
package com.dalbemex.tyhealthapp.util;

public class VibratorUtil {
}
