/*
 * Stand-in for the Razorpay checkout SDK (billing, which can't run here). No payment can be made:
 * open() always answers unpaid through the activity's onPaymentError.
 */
package com.razorpay;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class Checkout {

    public static void preload(Context context) {
    }

    public void setImage(int drawable) {
    }

    public void open(Activity activity, JSONObject options) {
        ((PaymentResultListener) activity).onPaymentError(1, "Payments are not available in this build");
    }
}
