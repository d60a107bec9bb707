/*
 * Declares an empty class with no fields or methods, so an instance carries no data.
 */
package com.dalvetra.pojo.caddie;

public class MetaData {
}
