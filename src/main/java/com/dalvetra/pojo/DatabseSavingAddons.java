/*
 * Declares an empty Serializable class with no fields or methods, so an instance carries no data.
 */
package com.dalvetra.pojo;

import java.io.Serializable;

public class DatabseSavingAddons implements Serializable{
}
