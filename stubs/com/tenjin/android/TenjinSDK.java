// Stand-in for the Tenjin SDK: writes each transaction and event to android.util.Log.
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

public class TenjinSDK {
    private static final String TAG = "TenjinSDK";
    private final String mApiKey;

    private TenjinSDK(String apiKey) {
        mApiKey = apiKey;
    }

    public static TenjinSDK getInstance(Context context, String apiKey) {
        Log.d(TAG, "getInstance " + apiKey);
        return new TenjinSDK(apiKey);
    }

    /**
     * This only logs, while the Tenjin SDK would report the purchase to its servers.
     */
    public void transaction(String productId, String currencyCode, int quantity, double unitPrice,
                            String purchaseData, String dataSignature) {
        Log.d(TAG, "transaction " + productId + " " + currencyCode + " " + quantity + " " + unitPrice
                + " " + purchaseData + " " + dataSignature);
    }

    public void eventWithName(String name) {
        Log.d(TAG, "eventWithName " + name + " key=" + mApiKey);
    }
}
