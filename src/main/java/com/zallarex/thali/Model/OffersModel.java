/*
 * Holds a promotional offer: name, description, image link and expiry date, all strings. It has
 * only getters, so values can be set only through a constructor.
 */
package com.zallarex.thali.Model;

public class OffersModel {

    private String promoName;
    private String promoDesc;
    private String promoImgLink;
    private String expiryDate;

    public OffersModel(String pName, String pDesc, String imageLink, String expiryDate) {
        this.promoName = pName;
        this.promoDesc = pDesc;
        this.promoImgLink = imageLink;
        this.expiryDate = expiryDate;
    }
    /**
     * Image-only form; promoName, promoDesc and expiryDate stay null here.
     */
    public OffersModel(String promoImgLink) {
        this.promoImgLink = promoImgLink;

    }

    public String getPromoName() {
        return promoName;
    }

    public String getPromoDesc() {
        return promoDesc;
    }

    public String getPromoImgLink() {
        return promoImgLink;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
