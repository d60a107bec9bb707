/*
 * Mutable address record: an int addressid plus nickname, street, suiteNo, city, state and zipcode
 * strings, each with a getter and a setter.
 */
package com.dalvetra.pojo;

public class SavingAddress {

    /**
     * Defaults to 0 until setAddressid is called, so 0 cannot be told apart from an unset id.
     */
    private int addressid;
    private String nickname;
    private String street;
    private String suiteNo;
    private String city;
    private String state;
    /**
     * Kept as text, so leading zeros survive: "02134" stays five characters rather than becoming
     * 2134.
     */
    private String zipcode;

    public int getAddressid() {
        return addressid;
    }

    public void setAddressid(int addressid) {
        this.addressid = addressid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getSuiteNo() {
        return suiteNo;
    }

    public void setSuiteNo(String suiteNo) {
        this.suiteNo = suiteNo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
