/*
 * Holds one room line of a cancelled booking's details (room name, cost, beds) for
 * CancelledDetailsAdapter to read through its getters.
 */
package com.elronix.aaohostels.MyBooking.BookingDetails.Models;

public class CancelledDetailsModel {
    int beds;
    /**
     * Cost is a String that the adapter prints as given, followed by ".00".
     */
    String roomName,cost;

    public CancelledDetailsModel(String roomName, String cost, int beds) {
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
