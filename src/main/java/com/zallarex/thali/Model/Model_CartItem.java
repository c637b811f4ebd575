/*
 * Holds one cart row: product id, title, price and quantity, set once by the constructor. The
 * class offers getters only.
 */
package com.zallarex.thali.Model;

/**
 * One cart row as read from DatabaseHelper1.
 */
public class Model_CartItem {

    int product_id;
    String title;
    int price;
    int quantity;

    public Model_CartItem(int product_id, String title, int price, int quantity) {
        this.product_id = product_id;
        this.title = title;
        this.price = price;
        this.quantity = quantity;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }
}
