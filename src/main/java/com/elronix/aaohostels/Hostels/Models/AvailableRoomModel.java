/*
 * One date's entry for a room: available count and price, set in the constructor, whose argument
 * order is availability, price, then date.
 */
package com.elronix.aaohostels.Hostels.Models;

public class AvailableRoomModel {
    int availability;
    int price;
    String date;

    public AvailableRoomModel(int availability,int price, String date){
        this.availability =availability;
        this.price = price;
        this.date = date;
    }

    public int getAvailability() {
        return availability;
    }


    public int getPrice() {
        return price;
    }


    public String getDate() {
        return date;
    }


}
