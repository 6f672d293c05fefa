/*
 * Holds the summary of one cancelled booking (image, hostel name and address, check-in date, order
 * id, booking id and nights). Values are set once through the constructor and read through
 * getters.
 */
package com.elronix.aaohostels.MyBooking.Models;

public class CancelledBookingModel {

    String image,hostel_name,hostel_address,check_in_date,order_id;
    int booking_id,nights;

    /**
     * Arguments are positional and the first five are all Strings. Swapping hostel_name and
     * hostel_address, for example, still compiles but displays the wrong text.
     */
    public CancelledBookingModel(String image, String hostel_name, String hostel_address, String check_in_date, String order_id,int booking_id,int nights) {
        this.image = image;
        this.hostel_name = hostel_name;
        this.hostel_address = hostel_address;
        this.check_in_date = check_in_date;
        this.order_id = order_id;
        this.booking_id = booking_id;
        this.nights = nights;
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

    public int getBooking_id() {
        return booking_id;
    }

    public int getNights() {
        return nights;
    }
}
