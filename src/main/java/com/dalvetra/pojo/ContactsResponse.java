/*
 * Contacts reply holding a string error flag and a DataInContacts payload; both fields are
 * package-private and null until set.
 */
package com.dalvetra.pojo;

public class ContactsResponse {

    String errFlag;
    DataInContacts data;

    public String getErrFlag() {
        return errFlag;
    }

    public void setErrFlag(String errFlag) {
        this.errFlag = errFlag;
    }

    public DataInContacts getData() {
        return data;
    }

    public void setData(DataInContacts data) {
        this.data = data;
    }
}
