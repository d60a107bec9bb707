/*
 * Declares a single callback that implementing classes use to retry loading a page.
 */
package com.dalvetra.utility.pagination;

public interface  PaginationAdapterCallback {
    void retryPageLoad();
}
