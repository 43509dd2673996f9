/*
 * Stand-in for the barcode scanner's camera fragment (the scanner library and the camera are not
 * to be had here). It shows an empty preview area and keeps the settings and the listener; a scan
 * is delivered by calling the listener's onRetrieved(Barcode), as the camera would.
 */
package com.google.android.gms.samples.vision.barcodereader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import xyz.belvi.mobilevisionbarcodescanner.BarcodeRetriever;

public class BarcodeCapture extends Fragment {
    private BarcodeRetriever retriever;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void setRetrieval(BarcodeRetriever retriever) {
        this.retriever = retriever;
    }

    public BarcodeCapture setShowDrawRect(boolean show) {
        return this;
    }

    public BarcodeCapture shouldAutoFocus(boolean autoFocus) {
        return this;
    }

    public BarcodeCapture setShowFlash(boolean flash) {
        return this;
    }

    public BarcodeCapture setBarcodeFormat(int format) {
        return this;
    }

    public BarcodeCapture setCameraFacing(int facing) {
        return this;
    }

    public BarcodeCapture setShouldShowText(boolean show) {
        return this;
    }

    /**
     * Restarts the camera with the settings; there is no camera here.
     */
    public void refresh() {
    }
}
