package com.dalvetra.pojo;

/**
 * Answer of the second sign-in step; same keys as ForteesMobileApiResponse.
 */
public class ForteesMobileApiResponse1 extends ForteesMobileApiResponse {
}
