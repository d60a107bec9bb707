package com.dalvetra.pojo.caddie;

/**
 * Answer of the card and payment calls; same keys as SendPaymentPojo (errFlag, message, data).
 */
public class CardResponsePojo extends SendPaymentPojo {
}
