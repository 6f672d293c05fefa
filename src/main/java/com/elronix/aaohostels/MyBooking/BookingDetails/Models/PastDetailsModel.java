/*
 * Carries one room line of a past booking's details (room name, cost, beds), which
 * PastDetailsAdapter reads through its getters.
 */
package com.elronix.aaohostels.MyBooking.BookingDetails.Models;

public class PastDetailsModel {
    int beds;
    /**
     * The String cost is displayed verbatim inside "INR ... .00", not treated as a number.
     */
    String roomName,cost;

    public PastDetailsModel(String roomName, String cost, int beds) {
        this.beds = beds;
        this.roomName = roomName;
        this.cost = cost;
    }

    public int getBeds() {
        return beds;
    }

    public String getCost() {
        return cost;
    }

    public String getRoomName() {
        return roomName;
    }
}
