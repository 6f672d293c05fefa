/*
 * Summary of one hostel for list display, filled once by the constructor and read through getters.
 */
package com.elronix.aaohostels.Hostels.Models;

public class HostelListModel {
    int id,amount,comment;
    String name,image,des;
    double rating;

    /**
     * Arguments come as id, name, image, description, amount, rating, comment, an order that
     * differs from the field declarations; id, amount and comment are all int, so mixing them up
     * still compiles.
     */
    public  HostelListModel(int id,String name,String image,String des,int amount,double rating,int comment){
        this.id = id;
        this.name = name;
        this.image = image;
        this.des = des;
        this.amount = amount;
        this.comment = comment;
        this.rating = rating;

    }

    public String getHostelName(){
        return name;
    }

    public int getHostelId(){
        return id;
    }
    public String getHostelImage(){
        return image;
    }
    public String getDescriptions(){
        return des;
    }
    public int getAmount(){
        return amount;
    }

    public double getRating() {
        return rating;
    }

    public int getComment() {
        return comment;
    }

}
