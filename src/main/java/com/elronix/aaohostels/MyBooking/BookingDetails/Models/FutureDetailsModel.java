/*
 * Holds one room line of an upcoming booking (room name, cost, bed count), which
 * FutureDetailsAdapter reads to fill a row.
 */
package com.elronix.aaohostels.MyBooking.BookingDetails.Models;

public class FutureDetailsModel {

    int beds;
    /**
     * Cost stays text and is shown unparsed, with "INR " before it and ".00" after it.
     */
    String roomName,cost;

    public FutureDetailsModel(String roomName, String cost, int beds) {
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
