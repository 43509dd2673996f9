/*
 * Loads the print page for InvoiceID into a WebView that is the fragment's whole view. A back key
 * release goes to the screen named by FromWhere. setUrl stores both values and must run before
 * onCreateView, which reads InvoiceID once when it builds the address.
 */
package melnotra.radtechnosolutions.com.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import melnotra.radtechnosolutions.com.CommInterface;
import melnotra.radtechnosolutions.com.R;
import melnotra.radtechnosolutions.com.networking.ApiClient;

/**
 * Shows one invoice as the server's HTML page. Back returns to the invoice list when opened from
 * it, else to the main screen.
 */
public class FragmentInvoiceHTML extends Fragment {
    CommInterface commInterface;
    /**
     * Stays empty until setUrl runs. An empty id still loads the page, ending in InvoiceID= with
     * no value.
     */
    String InvoiceID = "";
    String FromWhere = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle("Invoice");
        commInterface = (CommInterface) getActivity();
        WebView webView = (WebView) inflater.inflate(R.layout.fragment_invoice_html, container, false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ApiClient.BASE_URL + "InvoiceItems/Print?InvoiceID=" + InvoiceID);
        return webView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        commInterface.showIcon(0);
    }

    /**
     * Must be called before the view is created.
     */
    public void setUrl(String InvoiceID, String FromWhere) {
        this.InvoiceID = InvoiceID;
        this.FromWhere = FromWhere;
    }

    @Override
    public void onResume() {
        super.onResume();
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Only the exact string FragmentExistingInvoice returns to the invoice list.
                    // Any other value, including empty, goes to the main screen.
                    if (FromWhere.equals("FragmentExistingInvoice")) {
                        commInterface.openFragmentExistingInvoice();
                    } else {
                        commInterface.openFragmentMain();
                    }
                    return true;
                }
                return false;
            }
        });
    }
}
