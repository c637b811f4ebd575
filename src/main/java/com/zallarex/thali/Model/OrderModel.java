/*
 * Value object for one order row, set through the constructor and read through getters only.
 * Amount is an int while quantity and status are strings. In the tests, OrdersAdapter shows the
 * cancel control for a status of "1", and shows Delivered for "2" and Cancelled for "3".
 */
package com.zallarex.thali.Model;

/**
 * One order as listed in Your orders.
 */
public class OrderModel {

    private String orderInvoice;
    private int amount;
    private String shippingAddress;
    private String orderDate;
    private String orderQuantity;
    private String statusOrder;

    public OrderModel(String orderInvoice, int amount, String shippingAddress, String orderDate, String orderQuantity, String statusOrder) {
        this.orderInvoice = orderInvoice;
        this.amount = amount;
        this.shippingAddress = shippingAddress;
        this.orderDate = orderDate;
        this.orderQuantity = orderQuantity;
        this.statusOrder = statusOrder;
    }

    public String getOrderInvoice() {
        return orderInvoice;
    }

    public int getAmount() {
        return amount;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderQuantity() {
        return orderQuantity;
    }

    public String getStatusOrder() {
        return statusOrder;
    }
}
