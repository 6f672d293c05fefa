/*
 * Stand-in for the Razorpay checkout SDK's result callback (billing, which can't run here).
 */
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String razorpayPaymentID);

    void onPaymentError(int code, String response);
}
