/*
 * Groups two lists of GeneralOffers, general and personal, with an ImHereDetail, each behind a
 * getter and setter that store and return the given reference. Both lists have the same element
 * type, so only the field that holds a list tells the two apart.
 */
package com.dalvetra.pojo;

import java.util.ArrayList;

public class DataDetailsInData_offers {
    /**
     * Package-private and null until set, so a getter returns null rather than an empty list when
     * nothing was assigned.
     */
    ArrayList<GeneralOffers> GenralOffers;
    ArrayList<GeneralOffers> PersonalOffers;

    public ArrayList<GeneralOffers> getGenralOffers() {
        return GenralOffers;
    }

    public ArrayList<GeneralOffers> getPersonalOffers() {
        return PersonalOffers;
    }

    public void setGenralOffers(ArrayList<GeneralOffers> genralOffers) {
        GenralOffers = genralOffers;
    }

    public void setPersonalOffers(ArrayList<GeneralOffers> personalOffers) {
        PersonalOffers = personalOffers;
    }

    private ImHereDetail imHereDetail;

    public ImHereDetail getImHereDetail() {
        return imHereDetail;
    }

    public void setImHereDetail(ImHereDetail imHereDetail) {
        this.imHereDetail = imHereDetail;
    }
}
