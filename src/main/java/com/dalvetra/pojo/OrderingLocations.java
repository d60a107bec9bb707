/*
 * Describes one location with identity and display fields, open and temporary-close state, and
 * food-order and beverage-cart flags. It also holds checkout-question settings and three nested
 * OrderOption objects, each with its own pre-order flag, custom-question flag and question list.
 * The location-level customQuestion, preOrderOnLocation and customCheckoutQuestions sit beside
 * those per-option copies, and the class never combines or reconciles them. A caller must
 * therefore choose which level to read. Every field is a plain value with no validation.
 */
package com.dalvetra.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderingLocations implements Serializable {
    private String locationId;
    private String locationName;
    /**
     * The field is named isOpen, so its accessors are isOpen() and setOpen(). Open status is
     * independent of tempClose; neither is derived from the other, so a location can be open and
     * temp-closed at once.
     */
    private boolean isOpen;
    private String image;
    private String locationType;
    private String courseId;
    private String iBeaconId;
    private String pos;
    private boolean foodOrderEnabled;
    private boolean beverageCartEnabled;
    /**
     * Kept as a String; nothing here parses it or checks its format.
     */
    private String nextOpenTime;
    /**
     * Stored and returned by reference and null until assigned; an empty list and null are
     * distinct states.
     */
    private ArrayList<String> foodOrderTypes;
    private String custom_message;
    /**
     * customQuestion and customCheckoutQuestions have getters but no setters in this class.
     * Ordinary callers therefore cannot assign them, and they stay false and null unless filled by
     * field-level population such as reflection.
     */
    private boolean customQuestion;
    private boolean preOrderOnLocation;
    /**
     * tempClose and tempCloseMsg are set separately; raising the flag does not supply a message,
     * so a temp-closed location may have a null message.
     */
    private boolean tempClose;
    private String tempCloseMsg;
    private ArrayList<CheckoutQuestions> customCheckoutQuestions;

    /**
     * Each option may be null, and nothing here supplies a default OrderOption, so callers must
     * null-check before reading an option's flags or question list.
     */
    private OrderOption courseOption;
    private OrderOption dineOption;
    private OrderOption homeOption;

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getiBeaconId() {
        return iBeaconId;
    }

    public void setiBeaconId(String iBeaconId) {
        this.iBeaconId = iBeaconId;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }


    public boolean isFoodOrderEnabled() {
        return foodOrderEnabled;
    }

    public void setFoodOrderEnabled(boolean foodOrderEnabled) {
        this.foodOrderEnabled = foodOrderEnabled;
    }

    public boolean isBeverageCartEnabled() {
        return beverageCartEnabled;
    }

    public void setBeverageCartEnabled(boolean beverageCartEnabled) {
        this.beverageCartEnabled = beverageCartEnabled;
    }

    public ArrayList<String> getFoodOrderTypes() {
        return foodOrderTypes;
    }

    public void setFoodOrderTypes(ArrayList<String> foodOrderTypes) {
        this.foodOrderTypes = foodOrderTypes;
    }

    public String getNextOpenTime() {
        return nextOpenTime;
    }

    public void setNextOpenTime(String nextOpenTime) {
        this.nextOpenTime = nextOpenTime;
    }


    public String getCustom_message() {
        return custom_message;
    }

    public void setCustom_message(String custom_message) {
        this.custom_message = custom_message;
    }


    public boolean isCustomQuestion() {
        return customQuestion;
    }

    public ArrayList<CheckoutQuestions> getCustomCheckoutQuestions() {
        return customCheckoutQuestions;
    }

    public String getTempCloseMsg() {
        return tempCloseMsg;
    }

    public void setTempCloseMsg(String tempCloseMsg) {
        this.tempCloseMsg = tempCloseMsg;
    }

    public boolean isTempClose() {
        return tempClose;
    }

    public void setTempClose(boolean tempClose) {
        this.tempClose = tempClose;
    }

    public boolean isPreOrderOnLocation() {
        return preOrderOnLocation;
    }

    public void setPreOrderOnLocation(boolean preOrderOnLocation) {
        this.preOrderOnLocation = preOrderOnLocation;
    }

    public OrderOption getCourseOption() {
        return courseOption;
    }

    public void setCourseOption(OrderOption courseOption) {
        this.courseOption = courseOption;
    }

    public OrderOption getDineOption() {
        return dineOption;
    }

    public void setDineOption(OrderOption dineOption) {
        this.dineOption = dineOption;
    }

    public OrderOption getHomeOption() {
        return homeOption;
    }

    public void setHomeOption(OrderOption homeOption) {
        this.homeOption = homeOption;
    }
}
