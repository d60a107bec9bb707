package com.dalvetra.pojo;

/**
 * Only named as the element type of an unused list in NotificationsClass.
 */
public class NotificationDbPojo {
}
