/*
 * Stand-in for the barcode scanner's overlay graphic (see BarcodeCapture.java); nothing draws it.
 */
package com.google.android.gms.samples.vision.barcodereader;

public class BarcodeGraphic {
}
