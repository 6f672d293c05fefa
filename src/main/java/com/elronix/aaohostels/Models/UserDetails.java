/*
 * Mutable holder for one user's account data. The strings default to empty and User_ID defaults to
 * 0.
 */
package com.elronix.aaohostels.Models;

public class UserDetails {

    public String userName="";
    public String email="";
    public String password="";
    public String userPicURL="";
    public String ID_TOKEN="";
   public  int User_ID=0;

    public String Provider="";
}
