/*
 * An empty Serializable type with no fields, used as the element type of the beverage cart's
 * location list.
 */
package com.dalvetra.pojo;

import java.io.Serializable;

public class OrderingBeverageCartLocations implements Serializable {

}
