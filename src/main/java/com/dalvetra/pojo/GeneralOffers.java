/*
 * Mutable holder for one offer: a title, four image paths by density, an id, an offer title,
 * terms, total and remaining counts, a status, a validity range, a type and a hide-countdown flag.
 * Fields have package access and most use capitalised names, so each setter assigns without this.,
 * because the parameter name differs from its field in case.
 */
package com.dalvetra.pojo;

public class GeneralOffers {

    String title;
    String ImgHDPI;
    String ImgMDPI;
    String ImgXHDPI;
    String ImgXXHDPI;
    /**
     * Boxed fields start null; unboxing one that was never set, as in int n = getTotalOffers(),
     * throws NullPointerException.
     */
    Integer OfferId;
    String OfferTitle;
    String Terms;
    Integer TotalOffers;
    /**
     * OffersLeft is a String while TotalOffers is an Integer, so comparing them needs a parse,
     * e.g. Integer.parseInt("3") against 10.
     */
    String OffersLeft;
    Integer Status;
    /**
     * ValidFrom and ValidTill are kept as text; no date parsing or range check happens here.
     */
    String ValidFrom;
    String ValidTill;
    String Type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getOfferId() {
        return OfferId;
    }

    public String getOfferTitle() {
        return OfferTitle;
    }

    public String getTerms() {
        return Terms;
    }

    public Integer getTotalOffers() {
        return TotalOffers;
    }

    public String getOffersLeft() {
        return OffersLeft;
    }

    public String getImgXXHDPI() {
        return ImgXXHDPI;
    }

    public String getImgXHDPI() {
        return ImgXHDPI;
    }

    public String getImgMDPI() {
        return ImgMDPI;
    }

    public String getImgHDPI() {
        return ImgHDPI;
    }

    public Integer getStatus() {
        return Status;
    }

    public String getValidFrom() {
        return ValidFrom;
    }

    public String getValidTill() {
        return ValidTill;
    }

    public String getType() {
        return Type;
    }

    public void setOfferId(Integer offerId) {
        OfferId = offerId;
    }

    public void setOfferTitle(String offerTitle) {
        OfferTitle = offerTitle;
    }

    public void setTerms(String terms) {
        Terms = terms;
    }

    public void setTotalOffers(Integer totalOffers) {
        TotalOffers = totalOffers;
    }

    public void setOffersLeft(String offersLeft) {
        OffersLeft = offersLeft;
    }

    public void setImgXXHDPI(String imgXXHDPI) {
        ImgXXHDPI = imgXXHDPI;
    }

    public void setImgXHDPI(String imgXHDPI) {
        ImgXHDPI = imgXHDPI;
    }

    public void setImgMDPI(String imgMDPI) {
        ImgMDPI = imgMDPI;
    }

    public void setImgHDPI(String imgHDPI) {
        ImgHDPI = imgHDPI;
    }

    public void setStatus(Integer status) {
        Status = status;
    }

    public void setValidFrom(String validFrom) {
        ValidFrom = validFrom;
    }

    public void setValidTill(String validTill) {
        ValidTill = validTill;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * A Boolean has three states: true, false, and null when it was never set.
     */
    Boolean HideCountdown;

    public Boolean getHideCountdown() {
        return HideCountdown;
    }

    public void setHideCountdown(Boolean hideCountdown) {
        HideCountdown = hideCountdown;
    }
}
