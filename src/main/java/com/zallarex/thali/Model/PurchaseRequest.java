/*
 * Carries the order being built, from the chosen item, time and price to the delivery address and
 * the customer's contact details, in one object. Because it implements Serializable and every
 * field is a String or an int, the whole object can travel as an Intent extra with default Java
 * serialization. It is filled field by field through setters; title, city, phase, price and
 * quantity have setters but no getters in this class.
 */
package com.zallarex.thali.Model;

import java.io.Serializable;

/**
 * The order being confirmed, passed from MainActivity to ConfirmOrderActivity as an extra.
 */
public class PurchaseRequest implements Serializable {

    /**
     * Fields are package-private and keep their defaults until their setters run: null for the
     * strings and 0 for price and quantity. A receiver that reads an unset field gets that
     * default.
     */
    String title, timing, city, area, phase, address1, address2;
    String customers_name, customer_email, customer_mobile, customer_location;
    int price, quantity;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getTiming() {
        return timing;
    }

    public void setTiming(String timing) {
        this.timing = timing;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCustomers_name() {
        return customers_name;
    }

    public void setCustomers_name(String customers_name) {
        this.customers_name = customers_name;
    }

    public String getCustomer_email() {
        return customer_email;
    }

    public void setCustomer_email(String customer_email) {
        this.customer_email = customer_email;
    }

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public void setCustomer_mobile(String customer_mobile) {
        this.customer_mobile = customer_mobile;
    }

    public String getCustomer_location() {
        return customer_location;
    }

    public void setCustomer_location(String customer_location) {
        this.customer_location = customer_location;
    }
}
