/*
 * Read-only shape of a response that nests one member's profile and preferences under data.member.
 * Each class exposes getters only, so a reader walks getData().getMember() and has to null-check
 * both steps.
 */
package com.dalvetra.pojo.preference;

public class PreferenceResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private Member member;

        public Member getMember() {
            return member;
        }
    }

    /**
     * All eight fields are strings, memberNum and phone included, so nothing here parses or
     * formats numbers.
     */
    public static class Member {

        private String allergy;
        private String foodPref;
        private String drinkPref;
        private String memberNum;
        private String email;
        private String name;
        private String phone;
        private String image;

        public String getAllergy() {
            return allergy;
        }

        public String getFoodPref() {
            return foodPref;
        }

        public String getDrinkPref() {
            return drinkPref;
        }

        public String getMemberNum() {
            return memberNum;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getImage() {
            return image;
        }
    }
}
