/*
 * Groups one room's booking summary: its id, display name and the per-date price rows that
 * BookingSummaryAdapter lists under it; getList returns the list object passed in, not a copy.
 */
package com.elronix.aaohostels.Hostels.Booking.DataModels;

import java.util.ArrayList;

public class BookingSummaryModel {
    String roomName;
    int roomID;

    public String getRoomName() {
        return roomName;
    }

    public int getRoomID() {
        return roomID;
    }

    public ArrayList<ListDataModel> getList() {
        return list;
    }

    ArrayList<ListDataModel> list;
    public BookingSummaryModel(int roomID,String roomName,ArrayList<ListDataModel>list){
        this.roomID = roomID;
        this.roomName  = roomName;
        this.list = list;
    }

}
