/*
 * One price-breakdown row: a date, a bed count held as text and an amount, set in the constructor
 * and read through getters.
 */
package com.elronix.aaohostels.Hostels.Booking.DataModels;

public class ListDataModel {

    double amount;
    String date,bedRoom;


    public String getBedRoom() {
        return bedRoom;
    }

    public String getDate() {
        return date;
    }

    public double getAmount() {
        return amount;
    }

    public ListDataModel(String date,String bedRoom,double amount){
        this.amount = amount;
        this.date = date;
        this.bedRoom = bedRoom;
    }

}
