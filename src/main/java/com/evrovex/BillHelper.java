/*
 * Wraps Google Play Billing for one-time in-app products. init builds a BillingClient with this
 * object as both the purchase listener and the connection listener. A successful setup sets
 * mIsConnect and fetches SkuDetails for the fixed product ids into mSkuDetailsMap. googlePay
 * stores the caller's callback and the chosen SkuDetails, then launches the purchase flow, whose
 * result arrives in onPurchasesUpdated: each purchased item is consumed, "orderId&productId&gp"
 * goes to the callback once, and the price is reported to Tenjin and FirebaseUtils. Because
 * mSkuDetail and mPurchaseCb are single fields, a second googlePay before the first result
 * replaces both.
 */
package com.evrovex;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.tenjin.android.TenjinSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillHelper implements PurchasesUpdatedListener, BillingClientStateListener{
    private static final String TAG = "BillHelper";
    /**
     * Lazily created shared instance from getInstance; the public constructor still allows
     * separate instances.
     */
    private static BillHelper instance;
    private Activity mContext;
    private TenjinSDK mTenjinSDKInstance;
    private BillingClient mBillingClient;
    /**
     * True only between a successful setup callback and a failed setup or disconnect; googlePay
     * refuses to launch while it is false.
     */
    private boolean mIsConnect;
    private List<String> mSkuList = new ArrayList<>();
    /**
     * Filled by getSkuList; an entry is never replaced once present, so the first fetched details
     * for a product stay in use.
     */
    private Map<String, SkuDetails> mSkuDetailsMap = new HashMap<>();
    //充值回调
    private ValueCallback<String> mPurchaseCb;
    /**
     * Details of the product most recently launched by googlePay; handlePurchase takes the product
     * id and price from here, not from the Purchase itself.
     */
    private SkuDetails mSkuDetail;

    /**
     * Locking on the class object means only one instance is created even when several threads
     * call this at the same time.
     */
    public static BillHelper getInstance() {
        synchronized (BillHelper.class) {
            if (instance == null) {
                instance = new BillHelper();
            }
            return instance;
        }
    }

    // 充值商品的id
    private String[] productIdArr = {
            "newbiepack", "30daypack", "day1", "day2", "day3", "freepack", "officemanager",
            "diamond1", "diamond2", "diamond3", "diamond4", "diamond5", "diamond6",
            "smallpack", "mediumpack", "bigpack"
    };

    // 充值商品的价格
    private Double[] priceArr = {1.99,4.99,0.99,2.99,4.99,10.99, 4.99,0.99, 2.99, 4.99, 9.99, 19.99, 29.99, 0.99, 1.99, 2.99};

    public BillHelper() {

    }

    /**
     * Must run before googlePay or purchaseHistory, because mContext and mBillingClient stay null
     * until it does. startConnection answers asynchronously in onBillingSetupFinished.
     */
    public void init(Activity context, TenjinSDK tenjinSDKInstance) {
        mContext = context;
        mTenjinSDKInstance = tenjinSDKInstance;
        //构建连接对象
         mBillingClient = BillingClient.newBuilder(context)
                .enablePendingPurchases()
                 .setListener(this)
                .build();
        mBillingClient.startConnection(this);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> list) {
        Log.d(TAG, billingResult.getDebugMessage()+billingResult.getResponseCode());
        // Only an OK result with a non-null list is processed; a user cancel shows a toast, and
        // any other code is only logged above.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                list != null) {
            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Toast.makeText(mContext, "User cancel", Toast.LENGTH_SHORT).show();
        }
    }

    private void handlePurchase(Purchase purchase) {
        // Purchases in any other state, such as pending, are skipped here.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Consuming lets the same product be bought again. The consume result is ignored, so
            // reporting below goes ahead whether or not the consume succeeds.
            if (!purchase.isAcknowledged()) {
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                mBillingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                    }
                });
            }

            // Every purchase in the list is reported under the product of the last googlePay call.
            if (mSkuDetail != null) {
                String orderId = purchase.getOrderId();
                String productId = mSkuDetail.getSku();
                // For example, order "GPA.1" for product "day1" gives "GPA.1&day1&gp".
                String payContent = String.format("%s&%s&gp", orderId, productId);
                Log.d(TAG, "payContent="+payContent);
                //通过回调传递订单号，商品id
                if (mPurchaseCb != null) {
                    mPurchaseCb.onReceiveValue(payContent);
                    // Clearing the callback makes each googlePay deliver at most once; a later
                    // purchase arriving without a new googlePay is consumed but neither delivered
                    // nor reported.
                    mPurchaseCb = null;

                    //上报
                    String currencyCode = mSkuDetail.getPriceCurrencyCode();
                    Double price = 0.0;
                    try {
                        // Removes every character except digits, '.', '(' and ')', so "$4.99"
                        // becomes "4.99". A price with no digits fails to parse and falls into the
                        // catch.
                        String priceText = mSkuDetail.getPrice().replaceAll("[^(0-9.)]", "");
                        price = Double.parseDouble(priceText);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        // productIdArr is not sorted, so a linear lookup is needed
                        int index = Arrays.asList(productIdArr).indexOf(productId);
                        // productIdArr and priceArr are parallel arrays of 16 entries. For
                        // example, "day2" sits at index 3 in both, so its fallback price is 2.99.
                        price = priceArr[index];
                    }
                    String originalJson = mSkuDetail.getOriginalJson();
                    String signature = purchase.getSignature();
                    Log.d(TAG, productId+"--"+currencyCode+"--"+price+"--"+originalJson+"--"+signature);
                    // The quantity is fixed at 1 because each flow buys a single item.
                    mTenjinSDKInstance.transaction(productId, currencyCode, 1, price, originalJson, signature);
                    FirebaseUtils.onPurchaseRevenuePaid(price);
                }
            }
        }
    }

    private void getSkuList() {
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // Clearing before refilling keeps the list from growing, since this runs after every
        // successful setup and on each googlePay miss.
        mSkuList.clear();
        mSkuList.addAll(Arrays.asList(productIdArr));
        params.setSkusList(mSkuList).setType(BillingClient.SkuType.INAPP);
        // Asynchronous, so a googlePay for a product not yet in the map must be retried after this
        // returns.
        mBillingClient.querySkuDetailsAsync(params.build(), (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                    skuDetailsList != null) {
                for (SkuDetails skuDetails : skuDetailsList) {
                    if (!mSkuDetailsMap.containsKey(skuDetails.getSku())) {
                        mSkuDetailsMap.put(skuDetails.getSku(), skuDetails);
                    }
                }
            } else {
                Log.e(TAG, "getSkuList:"+billingResult.getDebugMessage());
            }
        });
    }

    /**
     * If not connected, this shows a toast, reconnects, and returns without storing cb, so cb is
     * never called. A known product launches the flow. An unknown product triggers a re-query, and
     * the caller must retry.
     */
    public void googlePay(String productId, ValueCallback<String> cb) {
        Log.d(TAG, "googlePay" + " productId="+productId);
        if (!mIsConnect) {
            Toast.makeText(mContext, "Current region does not support Google payments", Toast.LENGTH_SHORT).show();
            if (mBillingClient != null) {
                mBillingClient.startConnection(this);
            }
            return;
        }

        // Set before the lookup, so an unknown product still replaces any earlier pending callback
        // without calling it.
        mPurchaseCb = cb;
        if (mSkuDetailsMap.containsKey(productId)) {
            mSkuDetail = mSkuDetailsMap.get(productId);
            if (mSkuDetail != null) {
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(mSkuDetail)
                        .build();
                int responseCode = mBillingClient.launchBillingFlow(mContext, flowParams).getResponseCode();
                if (responseCode != BillingClient.BillingResponseCode.OK) {
                    Toast.makeText(mContext, responseCode + ":Current region does not support Google payments", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            getSkuList();
            Toast.makeText(mContext, "Network error", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The result is only logged, as comma-separated indices into productIdArr in purchase order;
     * past purchases of "day1" then "diamond1" log "2,7".
     */
    public void purchaseHistory() {
        if (mBillingClient != null) {
            mBillingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP,
                    new PurchaseHistoryResponseListener() {
                        @Override
                        public void onPurchaseHistoryResponse(@NonNull BillingResult billingResult, @Nullable List<PurchaseHistoryRecord> purchasesList) {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchasesList != null) {
                                StringBuilder purchases = new StringBuilder();
                                if (purchasesList.size() > 0) {
                                    for (PurchaseHistoryRecord purchase : purchasesList) {
                                        for (int i = 0; i < productIdArr.length; i++) {
                                            for (String sku : purchase.getSkus()) {
                                                if (TextUtils.equals(sku, productIdArr[i])) {
                                                    purchases.append(i).append(",");
                                                    Log.d(TAG, "purchaseHistory: "+purchase.toString());
                                                }
                                            }

                                        }
                                    }
                                    // Drops the trailing comma left by the append loop.
                                    if (purchases.length() >= 1) {
                                        Log.d(TAG, "purchaseHistory: "+purchases.deleteCharAt(purchases.length() - 1).toString());
                                    }
                                }
                            }
                        }
                    });
        }
    }

    //billing connection setup callback
    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        // On failure nothing here retries; the next googlePay call starts a new connection.
        if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
            Log.d(TAG, "谷歌支付链接成功");
            mIsConnect = true;
            getSkuList();
        } else {
            Log.e(TAG, "onBillingSetupFinished:"+billingResult.getDebugMessage());
            mIsConnect = false;
        }
    }

    //google connection lost
    @Override
    public void onBillingServiceDisconnected() {
        // Clearing the flag makes the next googlePay toast and reconnect instead of launching.
        mIsConnect = false;
    }
}
