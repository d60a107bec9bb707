/*
 * Holds one offer's details as strings: id, title, terms, two counts, four image variants, status,
 * a validity range and a type. It does not implement Serializable, unlike most classes in this
 * package, so it cannot go where Java serialization is required. The fields are package-private
 * and capitalised, so same-package code can reach them directly.
 */
package com.dalvetra.pojo;

public class PersonalOffers{
    String OfferId;
    String OfferTitle;
    String Terms;
    /**
     * TotalOffers and OffersLeft are Strings, so comparing or subtracting them needs parsing
     * first. For example, Integer.parseInt on a non-numeric value throws NumberFormatException,
     * and nothing here checks that OffersLeft does not exceed TotalOffers.
     */
    String TotalOffers;
    String OffersLeft;
    /**
     * The trailing e in ImgXXHDPIe appears in the field, getter and setter alike, so any code or
     * mapping keyed on this name must spell it the same way.
     */
    String ImgXXHDPIe;
    String ImgXHDPI;
    String ImgMDPI;
    String ImgHDPI;
    String Status;
    /**
     * ValidFrm and ValidityDate are unparsed strings, and the class never checks that one comes
     * before the other.
     */
    String ValidFrm;
    String ValidityDate;
    String Type;


    public String getOfferId ()
    {
        return OfferId;
    }

    public String getOfferTitle() {
        return OfferTitle;
    }

    public String getTerms ()
    {
        return Terms;
    }
    public String getTotalOffers ()
    {
        return TotalOffers;
    }
    public String getOffersLeft ()
    {
        return OffersLeft;
    }
    public String getImgXXHDPIe ()
    {
        return ImgXXHDPIe;
    }
    public String getImgXHDPI ()
    {
        return ImgXHDPI;
    }
    public String getImgMDPI ()
    {
        return ImgMDPI;
    }
    public String getImgHDPI ()
    {
        return ImgHDPI;
    }

    public String getStatus ()
    {
        return Status;
    }
    public String getValidFrm ()
    {
        return ValidFrm;
    }
    public String getValidityDate ()
    {
        return ValidityDate;
    }
    public String getType ()
    {
        return Type;
    }



    public void setOfferId ( String offerId )
    {
        OfferId = offerId;
    }
    public void setOfferTitle ( String offerTitle )
    {
        OfferTitle = offerTitle;
    }
    public void setTerms ( String terms )
    {
        Terms = terms;
    }
    public void setTotalOffers ( String totalOffers )
    {
        TotalOffers = totalOffers;
    }
    public void setOffersLeft ( String offersLeft )
    {
        OffersLeft = offersLeft;
    }
    public void setImgXXHDPIe ( String imgXXHDPIe )
    {
        ImgXXHDPIe = imgXXHDPIe;
    }
    public void setImgXHDPI ( String imgXHDPI )
    {
        ImgXHDPI = imgXHDPI;
    }
    public void setImgMDPI ( String imgMDPI )
    {
        ImgMDPI = imgMDPI;
    }
    public void setImgHDPI ( String imgHDPI )
    {
        ImgHDPI = imgHDPI;
    }
    public void setStatus ( String status )
    {
        Status = status;
    }
    public void setValidFrm ( String validFrm )
    {
        ValidFrm = validFrm;
    }
    public void setValidityDate ( String validityDate )
    {
        ValidityDate = validityDate;
    }
    public void setType ( String type )
    {
        Type = type;
    }
}
