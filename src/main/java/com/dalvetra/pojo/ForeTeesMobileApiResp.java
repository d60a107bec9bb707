package com.dalvetra.pojo;

/**
 * Answer of the credentials e-mail request; same keys as ForteesMobileApiResponse.
 */
public class ForeTeesMobileApiResp extends ForteesMobileApiResponse {
}
