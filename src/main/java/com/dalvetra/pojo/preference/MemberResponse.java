/*
 * Read-only holder for a response whose data object carries a familyMembers list; getData returns
 * null when no data was set.
 */
package com.dalvetra.pojo.preference;

import java.util.ArrayList;

public class MemberResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private ArrayList<FamilyMembers> familyMembers;

        public ArrayList<FamilyMembers> getFamilyMembers() {
            return familyMembers;
        }
    }
}
