/*
 * Stand-in for the Mobile Vision Barcode (play-services-vision, not served here): the camera
 * scanner is a device, so a scan is a Barcode handed to the screen's onRetrieved(Barcode).
 */
package com.google.android.gms.vision.barcode;

public class Barcode {
    public static final int ALL_FORMATS = 0;

    /**
     * The scanned value as text.
     */
    public String displayValue;
}
