/*
 * Holds one flat record of user and club values: profile picture, names, member number and status,
 * a device auth key, notification settings, club ids, name, logo and website, theme colours and
 * several links. Nearly every field is private, with a getter and setter that store and return the
 * value unchanged; KEY_MEMBER_NUMBER is package-private. Ids and statuses held as primitive ints
 * read 0 until set, and the String fields stay null. Nothing here checks or converts a value, or
 * relates one field to another.
 */
package com.dalvetra.pojo;

public class Deleteuserpojo {

    /**
     * Null until set; the getter returns whatever the setter last stored, with no default.
     */
    private String KEY_PROFILE_PIC;
    /**
     * KEY_MEMBER_NUMBER is package-private rather than private, so classes in com.dalvetra.pojo
     * can change it without the setter.
     */
    String KEY_MEMBER_NUMBER ;



    /**
     * Stored as an int rather than a boolean, so any int can be set, not only 0 or 1, and an unset
     * value reads 0.
     */
    private int KEY_TEST_USER;

    public String getKEY_PROFILE_PIC() {
        return KEY_PROFILE_PIC;
    }

    public void setKEY_PROFILE_PIC(String KEY_PROFILE_PIC) {
        this.KEY_PROFILE_PIC = KEY_PROFILE_PIC;
    }

    public String getKEY_MEMBER_NUMBER() {
        return KEY_MEMBER_NUMBER;
    }

    public void setKEY_MEMBER_NUMBER(String KEY_MEMBER_NUMBER) {
        this.KEY_MEMBER_NUMBER = KEY_MEMBER_NUMBER;
    }

    public int getKEY_TEST_USER() {
        return KEY_TEST_USER;
    }

    public void setKEY_TEST_USER(int KEY_TEST_USER) {
        this.KEY_TEST_USER = KEY_TEST_USER;
    }

    public String getKEY_STATUS() {
        return KEY_STATUS;
    }

    public void setKEY_STATUS(String KEY_STATUS) {
        this.KEY_STATUS = KEY_STATUS;
    }

    private String KEY_STATUS;

    public String getKEY_CLUBLOGO() {
        return KEY_CLUBLOGO;
    }

    public void setKEY_CLUBLOGO(String KEY_CLUBLOGO) {
        this.KEY_CLUBLOGO = KEY_CLUBLOGO;
    }

    private String KEY_CLUBLOGO;

    public String getKEY_DETAILS() {
        return KEY_DETAILS;
    }

    public void setKEY_DETAILS(String KEY_DETAILS) {
        this.KEY_DETAILS = KEY_DETAILS;
    }

    private String KEY_DETAILS;

    public String getKEY_VIEWTYPE() {
        return KEY_VIEWTYPE;
    }

    public void setKEY_VIEWTYPE(String KEY_VIEWTYPE) {
        this.KEY_VIEWTYPE = KEY_VIEWTYPE;
    }

    /**
     * The view type is a String here, unlike the Integer view_type in DataInFortees.
     */
    private String KEY_VIEWTYPE;

    public String getKEY_BGCOLOR() {
        return KEY_BGCOLOR;
    }

    public void setKEY_BGCOLOR(String KEY_BGCOLOR) {
        this.KEY_BGCOLOR = KEY_BGCOLOR;
    }

    public String getKEY_BGTHEME() {
        return KEY_BGTHEME;
    }

    public void setKEY_BGTHEME(String KEY_BGTHEME) {
        this.KEY_BGTHEME = KEY_BGTHEME;
    }

    public String getKEY_FONTCOLOR() {
        return KEY_FONTCOLOR;
    }

    public void setKEY_FONTCOLOR(String KEY_FONTCOLOR) {
        this.KEY_FONTCOLOR = KEY_FONTCOLOR;
    }

    public String getKEY_SETTINGSURL() {
        return KEY_SETTINGSURL;
    }

    public void setKEY_SETTINGSURL(String KEY_SETTINGSURL) {
        this.KEY_SETTINGSURL = KEY_SETTINGSURL;
    }

    public String getKEY_NEWSLETTERURL() {
        return KEY_NEWSLETTERURL;
    }

    public void setKEY_NEWSLETTERURL(String KEY_NEWSLETTERURL) {
        this.KEY_NEWSLETTERURL = KEY_NEWSLETTERURL;
    }

    public String getKEY_GUESTPOLICY() {
        return KEY_GUESTPOLICY;
    }

    public void setKEY_GUESTPOLICY(String KEY_GUESTPOLICY) {
        this.KEY_GUESTPOLICY = KEY_GUESTPOLICY;
    }

    /**
     * These theme and link values are Strings stored exactly as set; no colour or URL is parsed or
     * checked here.
     */
    private String KEY_BGCOLOR;
private String KEY_BGTHEME;
private String KEY_FONTCOLOR;
private String KEY_SETTINGSURL;
private String KEY_NEWSLETTERURL;
private String KEY_GUESTPOLICY;

    public String getKEY_FNAME() {
        return KEY_FNAME;
    }

    public void setKEY_FNAME(String KEY_FNAME) {
        this.KEY_FNAME = KEY_FNAME;
    }

    public String getKEY_LNAME() {
        return KEY_LNAME;
    }

    public void setKEY_LNAME(String KEY_LNAME) {
        this.KEY_LNAME = KEY_LNAME;
    }

    private String KEY_LNAME;
    /**
     * First and last names are separate fields with separate accessors; nothing here joins them.
     */
    private String KEY_FNAME;


    public String getKEY_DEVICEAUTH_KEY() {
        return KEY_DEVICEAUTH_KEY;
    }

    public void setKEY_DEVICEAUTH_KEY(String KEY_DEVICEAUTH_KEY) {
        this.KEY_DEVICEAUTH_KEY = KEY_DEVICEAUTH_KEY;
    }

    private String KEY_DEVICEAUTH_KEY ;

    public String getKEY_MEMBERID() {
        return KEY_MEMBERID;
    }

    public void setKEY_MEMBERID(String KEY_MEMBERID) {
        this.KEY_MEMBERID = KEY_MEMBERID;
    }

    public int getKEY_MEMBERSTATUS() {
        return KEY_MEMBERSTATUS;
    }

    public void setKEY_MEMBERSTATUS(int KEY_MEMBERSTATUS) {
        this.KEY_MEMBERSTATUS = KEY_MEMBERSTATUS;
    }

    public String getKEY_NOTIFICATION_ON() {
        return KEY_NOTIFICATION_ON;
    }

    public void setKEY_NOTIFICATION_ON(String KEY_NOTIFICATION_ON) {
        this.KEY_NOTIFICATION_ON = KEY_NOTIFICATION_ON;
    }

    public String getKEY_LASTNOTIFIACTION_DATE() {
        return KEY_LASTNOTIFIACTION_DATE;
    }

    public void setKEY_LASTNOTIFIACTION_DATE(String KEY_LASTNOTIFIACTION_DATE) {
        this.KEY_LASTNOTIFIACTION_DATE = KEY_LASTNOTIFIACTION_DATE;
    }

    public String getCLUBSHOWING() {
        return CLUBSHOWING;
    }

    public void setCLUBSHOWING(String CLUBSHOWING) {
        this.CLUBSHOWING = CLUBSHOWING;
    }

    private String KEY_MEMBERID ;
     /**
      * Primitive int like KEY_TEST_USER, so an unset member status reads 0.
      */
     private int KEY_MEMBERSTATUS;
  private String KEY_LASTVISITED;
  /**
   * The notification setting is a String rather than a boolean; nothing here maps it to on or off.
   */
  private String KEY_NOTIFICATION_ON;
 /**
  * The date is kept as a String; nothing here parses or compares it.
  */
 private String KEY_LASTNOTIFIACTION_DATE;
     private String CLUBSHOWING;

    public int getKEY_GETFORTEES_CLUBID() {
        return KEY_GETFORTEES_CLUBID;
    }

    public void setKEY_GETFORTEES_CLUBID(int KEY_GETFORTEES_CLUBID) {
        this.KEY_GETFORTEES_CLUBID = KEY_GETFORTEES_CLUBID;
    }

    public String getCLUB_WEBSITE() {
        return CLUB_WEBSITE;
    }

    public void setCLUB_WEBSITE(String CLUB_WEBSITE) {
        this.CLUB_WEBSITE = CLUB_WEBSITE;
    }

    private String CLUB_WEBSITE;
 /**
  * Separate from KEY_CLUBID; the two ids are set on their own and nothing keeps them equal.
  */
 private int KEY_GETFORTEES_CLUBID;

    public int getKEY_CLUBID() {
        return KEY_CLUBID;
    }

    public void setKEY_CLUBID(int KEY_CLUBID) {
        this.KEY_CLUBID = KEY_CLUBID;
    }

    public int getKEY_USERID() {
        return KEY_USERID;
    }

    public void setKEY_USERID(int KEY_USERID) {
        this.KEY_USERID = KEY_USERID;
    }

    public String getKEY_CLUBNAME() {
        return KEY_CLUBNAME;
    }

    public void setKEY_CLUBNAME(String KEY_CLUBNAME) {
        this.KEY_CLUBNAME = KEY_CLUBNAME;
    }

    /**
     * Primitive ints, so an unset club or user id reads 0, and callers cannot tell that apart from
     * a real id of 0.
     */
    private int KEY_CLUBID;
 private int KEY_USERID;
private String KEY_CLUBNAME;
}
