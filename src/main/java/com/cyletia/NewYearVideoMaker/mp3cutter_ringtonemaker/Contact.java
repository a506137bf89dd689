/*
 * Mutable holder for one contact's number, name, rno and ID, each a public String with a getter
 * and setter pair; nothing is validated, and every field starts as null.
 */
package com.cyletia.NewYearVideoMaker.mp3cutter_ringtonemaker;

public class Contact {
    public String _number;
    public String _name;
    public String rno;
    public String ID;
    // Empty constructor
    public Contact(){

    }


    public String getPhoneNumber(){
        return this._number;
    }

    public void setPhoneNumber(String phone){
        this._number = phone;
    }

    // getting name
    public String getName(){
        return this._name;
    }

    // setting name
    public void setName(String name){
        this._name = name;
    }

    public String getRno(){
        return this.rno;
    }

    public void setRno(String rno){
        this.rno = rno;
    }

    public String getID(){
        return this.ID;
    }

    // setting id
    public void setID(String ID){
        this.ID = ID;
    }

}
