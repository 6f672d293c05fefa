/*
 * Endpoint addresses for the booking backend, all on one host, held as public static Strings. The
 * fields are not final, so any code can reassign them at runtime. Each caller reads the field as
 * it stands when it builds its request.
 */
package com.elronix.aaohostels.Models;

public class ServerURL {

    /**
     * Login and signup endpoints. Their names start with POST_ while most other names start with
     * GET_.
     */
    public  static String POST_CHECK_LOGIN="https://booking-service.example/api/user_login";
    public  static String POST_USER_DATA="https://booking-service.example/api/user_signup";


    public static String GET_TOP_CITY="https://booking-service.example/api/getTopCities";
    public static String GET_TOP_HOSTEL="https://booking-service.example/api/getTopHostels";
    public static String GET_HOSTEL_BY_ID="https://booking-service.example/api/getHosteldata";
    public static String GET_AVAILABLITY="https://booking-service.example/api/newAvailability";
    public static String POST_AVAILABLE_DATA="https://booking-service.example/api/newcheckAvailability";
    /**
     * This address and TERM_AND_CONDITION_URL have no /api/ path segment, unlike the other
     * entries.
     */
    public static String FORGOT_PASS_RESET="https://booking-service.example/resetPassword";
    public static String SEND_REVIEW="https://booking-service.example/api/reviewApi";
    public static String SEARCH_BY_NAME="https://booking-service.example/api/getIdSearchedByName";
    public static String GET_CITY_LIST="https://booking-service.example/api/getcitylist";
    public static String GET_HOSTEL_BY_CITY="https://booking-service.example/api/gethostelbycity";
    public static String POST_PURCHASE="https://booking-service.example/api/purchase";
    public static String GET_ORDER_ID="https://booking-service.example/api/createOrder";
    public static String CHECK_PAYMENT_CONFIRM="https://booking-service.example/api/before_payment";
    public static String TERM_AND_CONDITION_URL="https://booking-service.example/terms_conditions";
    /**
     * FutureFragment, PastFragment and CancelledFragment send POST requests to GET_FUTURE,
     * GET_PAST and GET_CANCELLED. Each sends a user_id form parameter and an apikey header, then
     * reads a JSON array named future, past or cancelled.
     */
    public static String GET_FUTURE="https://booking-service.example/api/future";
    public static String GET_PAST="https://booking-service.example/api/past";
    public static String GET_CANCELLED="https://booking-service.example/api/cancelled";

    /**
     * Per-booking detail and cancel endpoints, kept apart from the list endpoints above.
     */
    public static String GET_FUTURE_BOOKING_DETAILS="https://booking-service.example/api/future_details";
    public static String GET_PAST_BOOKING_DETAILS="https://booking-service.example/api/past_details";
    public static String GET_CANCELLED_BOOKING_DETAILS="https://booking-service.example/api/cancelled_details";
    public static String POST_BOOKING_CANCEL="https://booking-service.example/api/booking_cancel";
}
