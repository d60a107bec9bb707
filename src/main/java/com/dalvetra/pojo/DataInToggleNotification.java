package com.dalvetra.pojo;

/**
 * Data of the RemoveClub and ToggleNotification answers: errNo, title and msg as in DataInFortees.
 */
public class DataInToggleNotification extends DataInFortees {
}
