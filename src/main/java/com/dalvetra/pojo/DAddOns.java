package com.dalvetra.pojo;

/**
 * An add-on of an order-history dish (ODishs.dAddOns); same keys as View_Order_AddOns.
 */
public class DAddOns extends View_Order_AddOns {
}
