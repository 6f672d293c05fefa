/*
 * Carries one room's booking details: names and description, contact number, tax rate, commision
 * and minimum price, available room count, plus a per-date AvailableRoomModel list and an Integer
 * list named availabilityList. Everything is set in the constructor, and the list getters hand
 * back the same list objects that were passed in.
 */
package com.elronix.aaohostels.Hostels.Models;

import java.util.ArrayList;

public class SelectedHostelModel {

    ArrayList<AvailableRoomModel> bulkUpdateList;
    String roomGrade,roomType,customName,roomDes,contactNumber;
    int roomID,taxRate,commision,minimumPrice,availableRoom;
    ArrayList<Integer> availabilityList;

    /**
     * Twelve positional arguments with runs of one type (roomID and taxRate; five Strings from
     * roomGrade to contactNumber; then three ints), so a mix-up compiles without error and call
     * sites must keep this exact order.
     */
    public SelectedHostelModel(ArrayList<AvailableRoomModel> bulkUpdateList,int roomID,int taxRate,String roomGrade,String roomType,String customName,String roomDes,
                               String contactNumber,int commision,int minimumPrice,int availableRoom,ArrayList<Integer> availabilityList){
        this.bulkUpdateList = bulkUpdateList;
        this.roomType = roomType;
        this.roomGrade = roomGrade;
        this.taxRate = taxRate;
        this.customName = customName;
        this.roomDes = roomDes;
        this.roomID = roomID;
        this.contactNumber = contactNumber;
        this.commision = commision;
        this.minimumPrice = minimumPrice;
        this.availableRoom = availableRoom;
        this.availabilityList = availabilityList;
    }

    public ArrayList<AvailableRoomModel>  getBulkUpdateList(){
        return bulkUpdateList;
    }

    public int getRoomID(){
        return roomID;
    }

    public int getTaxRate(){
        return taxRate;
    }

    public String getRoomGrade(){
        return roomGrade;
    }

    public String getRoomType(){
        return roomType;
    }

    public String getCustomName() {
        return customName;
    }

    public String getRoomDes() {
        return roomDes;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public int getCommision() {
        return commision;
    }

    public int getMinimumPrice() {
        return minimumPrice;
    }

    public int getAvailableRoom() {
        return availableRoom;
    }

    public ArrayList<Integer> getAvailabilityList() {
        return availabilityList;
    }
}
