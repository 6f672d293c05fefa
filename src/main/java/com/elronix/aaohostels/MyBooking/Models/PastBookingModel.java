/*
 * Holds the summary of one past booking, including the hostel id and a review flag as well as the
 * fields the other booking summaries carry. Every value is set by the constructor and returned
 * unchanged by getters.
 */
package com.elronix.aaohostels.MyBooking.Models;

public class PastBookingModel {
    /**
     * IsReview is kept as the String passed in and is never parsed into a boolean.
     */
    String image,hostel_name,hostel_address,check_in_date,order_id,IsReview;
    int booking_id,nights,hostel_id;

    public PastBookingModel(String image, String hostel_name, String hostel_address,
                            String check_in_date, String order_id, int booking_id, int nights, int hostel_id, String isReview) {
        this.image = image;
        this.hostel_name = hostel_name;
        this.hostel_address = hostel_address;
        this.check_in_date = check_in_date;
        this.order_id = order_id;
        this.booking_id = booking_id;
        this.nights = nights;
        this.hostel_id = hostel_id;
        // No "this." is needed here because the field IsReview and the parameter isReview differ
        // in case.
        IsReview = isReview;
    }

    public String getImage() {
        return image;
    }

    public String getHostel_name() {
        return hostel_name;
    }

    public String getHostel_address() {
        return hostel_address;
    }

    public String getCheck_in_date() {
        return check_in_date;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getIsReview() {
        return IsReview;
    }

    public int getBooking_id() {
        return booking_id;
    }

    public int getNights() {
        return nights;
    }

    public int getHostel_id() {
        return hostel_id;
    }
}
