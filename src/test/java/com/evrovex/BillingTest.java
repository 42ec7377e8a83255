/*
 * Checks BillHelper's purchase path from NativeBridge.Purchase. Here the billing client offers
 * products from catalog.json, answers every billing flow with USER_CANCELED and no purchase, and
 * lists history from the static PURCHASE_HISTORY. Paid outcomes are driven by calling
 * onPurchasesUpdated directly.
 */
package com.evrovex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingTest extends AppTestBase {
    private final List<String> mAnswers = new ArrayList<>();

    @After
    public void emptyStore() {
        // PURCHASE_HISTORY is static, so records added by one test would otherwise reach the next.
        BillingClient.PURCHASE_HISTORY.clear();
    }

    /** What the store hands BillHelper for a paid purchase; the stand-in store itself never does. */
    private static void payAsTheStoreWould() throws Exception {
        // purchaseState is PURCHASED, with the order id and token that the assertions below look
        // for.
        Purchase paid = new Purchase("{\"orderId\":\"GPA.1\",\"purchaseToken\":\"token1\",\"purchaseState\":"
                + Purchase.PurchaseState.PURCHASED + "}", "signature1");
        BillHelper.getInstance().onPurchasesUpdated(BillingResult.newBuilder()
                .setResponseCode(BillingClient.BillingResponseCode.OK).build(), Collections.singletonList(paid));
    }

    @Test
    public void unpaidStoreAnswerShowsUserCancel() {
        launch();
        NativeBridge.getInstance().Purchase("diamond1", mAnswers::add);
        // idle() delivers the queued USER_CANCELED answer, which shows a toast and never calls
        // back.
        idle();
        assertEquals("User cancel", ShadowToast.getTextOfLatestToast());
        assertTrue(mAnswers.isEmpty());
    }

    @Test
    public void paidPurchaseCallsBackAndReportsRevenue() throws Exception {
        launch();
        NativeBridge.getInstance().Purchase("diamond1", mAnswers::add);
        payAsTheStoreWould();
        // A paid purchase answers orderId&productId&gp, reports 0.99 USD to Tenjin and Firebase,
        // and consumes the purchase by its token.
        assertEquals(Collections.singletonList("GPA.1&diamond1&gp"), mAnswers);
        assertEquals(1, logs("TenjinSDK", "transaction diamond1 USD 1 0.99 ").size());
        assertEquals(Collections.singletonList("logEvent IAP_revenue {currency=USD, value=0.99}"),
                logs("FirebaseAnalytics", "logEvent IAP_revenue"));
        assertEquals(Collections.singletonList("consumeAsync token1"), logs("BillingClient", "consumeAsync"));
    }

    @Test
    public void priceTextThatDoesNotParseFallsBackToThePriceTable() throws Exception {
        launch();
        NativeBridge.getInstance().Purchase("freepack", mAnswers::add);
        payAsTheStoreWould();
        // When freepack's catalog price text fails to parse, the fallback table gives 10.99.
        assertEquals(1, logs("TenjinSDK", "transaction freepack USD 1 10.99 ").size());
    }

    @Test
    public void productTheStoreDoesNotHoldShowsNetworkError() {
        launch();
        NativeBridge.getInstance().Purchase("goldpack", mAnswers::add);
        // goldpack is not among the products the store holds, so no purchase can start.
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
        assertTrue(mAnswers.isEmpty());
    }

    @Test
    public void purchaseHistoryListsTheIndicesOfOwnedProducts() throws Exception {
        launch();
        BillingClient.PURCHASE_HISTORY.add(new PurchaseHistoryRecord("{\"productIds\":[\"day1\"]}", ""));
        BillingClient.PURCHASE_HISTORY.add(new PurchaseHistoryRecord("{\"productIds\":[\"bigpack\"]}", ""));
        // 2 and 15 are the indices BillHelper gives day1 and bigpack; the prefix selects the log
        // line listing them.
        BillHelper.getInstance().purchaseHistory();
        idle();
        assertEquals(Collections.singletonList("purchaseHistory: 2,15"), logs("BillHelper", "purchaseHistory: 2"));
    }
}
