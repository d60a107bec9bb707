package com.dalvetra.pojo.caddie;

import com.dalvetra.pojo.DataInFortees;

/**
 * Data of SendPaymentPojo: errNo, title and msg as in DataInFortees.
 */
public class SendPaymentData extends DataInFortees {
}
