/*
 * Models a profile response: MyProfile holds a status string and one ResultBean, which pairs a
 * Child record with a Profile record. As with the other beans here, every method is a plain getter
 * or setter with no checks, so either nested object is null when its key was absent. Unlike Login
 * and History there is no msg field, so message text in a response has no field to land in and a
 * name-matching mapper such as Gson skips it.
 */
package com.telrivan.vajirvudh.json;

public class MyProfile {

    private String status;
    /**
     * A single object, so getResult().getChild() and getResult().getProfile() each need their own
     * null check.
     */
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * child and profile are filled independently; one may be present while the other is null.
         */
        private Child child;
        private Profile profile;

        public Child getChild() {
            return child;
        }

        public Profile getProfile() {
            return profile;
        }

        public void setChild(Child child) {
            this.child = child;
        }

        public void setProfile(Profile profile) {
            this.profile = profile;
        }

        public static class Child {

            /**
             * An int here, while Login.DisplayResult.child_age is a String; an absent key leaves
             * 0, and nothing recomputes the age from child_birthday, so the two can disagree.
             */
            private int child_age;
            /**
             * Birthday strings stay unparsed; both this and Profile.birthday need parsing before
             * any date arithmetic.
             */
            private String child_birthday;
            private String child_cover_photo_path;
            private String child_gender;
            private String child_name;

            public int getChild_age() {
                return child_age;
            }

            public String getChild_birthday() {
                return child_birthday;
            }

            public String getChild_cover_photo_path() {
                return child_cover_photo_path;
            }

            public String getChild_gender() {
                return child_gender;
            }

            public String getChild_name() {
                return child_name;
            }

            public void setChild_age(int child_age) {
                this.child_age = child_age;
            }

            public void setChild_birthday(String child_birthday) {
                this.child_birthday = child_birthday;
            }

            public void setChild_cover_photo_path(String child_cover_photo_path) {
                this.child_cover_photo_path = child_cover_photo_path;
            }

            public void setChild_gender(String child_gender) {
                this.child_gender = child_gender;
            }

            public void setChild_name(String child_name) {
                this.child_name = child_name;
            }
        }

        public static class Profile {

            private String aid;
            private String avatar_path;
            private String birthday;
            private String contact_number;
            private String cover_photo_path;
            private String email;
            private String first_name;
            /**
             * An int, not a boolean: absent gives 0 and any other number is kept, so the tests
             * is_mom == 1 and is_mom != 0 give different answers for a value such as 2.
             */
            private int is_mom;
            private String last_name;
            private String profile_name;
            /**
             * province_aid and province_name are stored separately and setting one does not update
             * the other, so after changing only one they can point to different provinces.
             */
            private String province_aid;
            private String province_name;
            private String relationship;
            /**
             * user_type_aid is an identifier string with no mapping to a type name in this class.
             */
            private String user_type_aid;

            public String getAid() {
                return aid;
            }

            public String getAvatar_path() {
                return avatar_path;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getContact_number() {
                return contact_number;
            }

            public String getCover_photo_path() {
                return cover_photo_path;
            }

            public String getEmail() {
                return email;
            }

            public String getFirst_name() {
                return first_name;
            }

            public int getIs_mom() {
                return is_mom;
            }

            public String getLast_name() {
                return last_name;
            }

            public String getProfile_name() {
                return profile_name;
            }

            public String getProvince_aid() {
                return province_aid;
            }

            public String getProvince_name() {
                return province_name;
            }

            public String getRelationship() {
                return relationship;
            }

            public String getUser_type_aid() {
                return user_type_aid;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }

            public void setAvatar_path(String avatar_path) {
                this.avatar_path = avatar_path;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public void setContact_number(String contact_number) {
                this.contact_number = contact_number;
            }

            public void setCover_photo_path(String cover_photo_path) {
                this.cover_photo_path = cover_photo_path;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setFirst_name(String first_name) {
                this.first_name = first_name;
            }

            public void setIs_mom(int is_mom) {
                this.is_mom = is_mom;
            }

            public void setLast_name(String last_name) {
                this.last_name = last_name;
            }

            public void setProfile_name(String profile_name) {
                this.profile_name = profile_name;
            }

            public void setProvince_aid(String province_aid) {
                this.province_aid = province_aid;
            }

            public void setProvince_name(String province_name) {
                this.province_name = province_name;
            }

            public void setRelationship(String relationship) {
                this.relationship = relationship;
            }

            public void setUser_type_aid(String user_type_aid) {
                this.user_type_aid = user_type_aid;
            }
        }
    }
}
