/*
 * Models a login response as nested plain beans: Login carries msg, status and one ResultBean,
 * which holds user identity strings, four avatar variants, a DisplayResult, a LogoBean and a
 * PermissionBean. Nothing here computes or checks values; each getter returns its stored field and
 * each setter overwrites it, so an object is only as complete as whatever filled it. Fields keep
 * snake_case names, which a name-matching JSON mapper, like the Gson one History relies on, needs
 * in order to find keys, so renaming a field without an annotation would leave it null. Numbers,
 * flags and dates are all held as strings.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

/**
 * result is a single object, not a list as in History, so a response whose result is an array does
 * not fit this type and a mapper such as Gson rejects it.
 */
public class Login {
    public String getMsg() {
        return msg;
    }

    /**
     * Null whenever the response had no result object, so chains like getResult().getToken() need
     * a null check first.
     */
    public ResultBean getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Replaces the whole ResultBean at once; passing null drops the avatars, logo and permission
     * together and makes getResult return null.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * msg and status are free-form strings; nothing here maps a status value to success or
     * failure, so callers decide what each value means.
     */
    private String msg;
    private ResultBean result;
    private String status;

    /**
     * Static nested, so it can be built without a Login instance, which reflection-based mappers
     * need; DisplayResult, LogoBean and PermissionBean follow the same rule.
     */
    public static class ResultBean {

        /**
         * Identifier kept as a string, so values with leading zeros or non-digit characters pass
         * through unchanged because no conversion happens.
         */
        private String aid;
        /**
         * avatar and its mini, thumb and tiny variants are four independent strings; setting one
         * never updates the others, so code that changes a picture must set each size it uses.
         */
        private String avatar;
        private String avatar_mini;
        private String avatar_thumb;
        private String avatar_tiny;
        private String department_name;
        /**
         * Null when display_result is absent; its child_age is a String, while MyProfile.Child
         * holds child_age as an int, so moving the value between the two needs a parse.
         */
        private DisplayResult display_result;
        private String first_name;
        /**
         * A flag kept as text rather than boolean; checks must compare the string, and a null from
         * an absent key has to be handled before calling equals on it.
         */
        private String is_first_login;
        private String last_name;
        private LogoBean logo;
        private PermissionBean permission;
        /**
         * Stored and returned as-is with no format or expiry check; calling setToken or replacing
         * the ResultBean changes the only copy this object holds.
         */
        private String token;
        /**
         * user_role_aid and user_section_aid are identifier strings with no lookup in this class,
         * so turning them into names needs other data.
         */
        private String user_role_aid;
        private String user_section_aid;
        private String username;

        public String getAid() {
            return aid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAvatar_mini() {
            return avatar_mini;
        }

        public String getAvatar_thumb() {
            return avatar_thumb;
        }

        public String getAvatar_tiny() {
            return avatar_tiny;
        }

        public String getDepartment_name() {
            return department_name;
        }

        public DisplayResult getDisplay_result() {
            return display_result;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getIs_first_login() {
            return is_first_login;
        }

        public String getLast_name() {
            return last_name;
        }

        public LogoBean getLogo() {
            return logo;
        }

        public PermissionBean getPermission() {
            return permission;
        }

        public String getToken() {
            return token;
        }

        public String getUser_role_aid() {
            return user_role_aid;
        }

        public String getUser_section_aid() {
            return user_section_aid;
        }

        public String getUsername() {
            return username;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatar_mini(String avatar_mini) {
            this.avatar_mini = avatar_mini;
        }

        public void setAvatar_thumb(String avatar_thumb) {
            this.avatar_thumb = avatar_thumb;
        }

        public void setAvatar_tiny(String avatar_tiny) {
            this.avatar_tiny = avatar_tiny;
        }

        public void setDepartment_name(String department_name) {
            this.department_name = department_name;
        }

        public void setDisplay_result(DisplayResult display_result) {
            this.display_result = display_result;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public void setIs_first_login(String is_first_login) {
            this.is_first_login = is_first_login;
        }

        public void setLast_name(String last_name) {
            this.last_name = last_name;
        }

        public void setLogo(LogoBean logo) {
            this.logo = logo;
        }

        public void setPermission(PermissionBean permission) {
            this.permission = permission;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUser_role_aid(String user_role_aid) {
            this.user_role_aid = user_role_aid;
        }

        public void setUser_section_aid(String user_section_aid) {
            this.user_section_aid = user_section_aid;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        /**
         * Holds two display strings; both stay null when absent and no default is supplied.
         */
        public static class DisplayResult {

            /**
             * A number kept as a string: for "7", Integer.parseInt gives 7, but an empty or null
             * value makes parseInt throw, so guard before converting.
             */
            private String child_age;
            private String profile_name;

            public String getChild_age() {
                return child_age;
            }

            public String getProfile_name() {
                return profile_name;
            }

            public void setChild_age(String child_age) {
                this.child_age = child_age;
            }

            public void setProfile_name(String profile_name) {
                this.profile_name = profile_name;
            }
        }

        /**
         * Groups contact, link and branding strings; it shares names such as aid, user_aid, email
         * and title with other beans but holds its own values, so setting LogoBean.aid does not
         * touch ResultBean.aid.
         */
        public static class LogoBean {

            private String address;
            private String aid;
            private String cid;
            private String cover_image_file_type;
            private String created_by;
            /**
             * created_date and updated_date are unparsed strings, so ordering them as text only
             * matches time order when the format is fixed-width with the largest unit first.
             */
            private String created_date;
            private String email;
            /**
             * Link fields are stored as given with no URL check, so an empty string and a null
             * both pass through to callers.
             */
            private String fb_link;
            private String gp_link;
            private String lib_name;
            private String line_id;
            private String logo_link;
            private String subtitle;
            private String tel;
            private String title;
            private String tw_link;
            private String updated_by;
            private String updated_date;
            /**
             * upload_path is kept apart from logo_link and nothing here joins them, so building a
             * full image location is left to callers.
             */
            private String upload_path;
            private String user_aid;
            private String web_link;
            /**
             * weight is a string, so sorting by it as text puts "10" before "9"; parse to a number
             * first when order matters.
             */
            private String weight;

            public String getAddress() {
                return address;
            }

            public String getAid() {
                return aid;
            }

            public String getCid() {
                return cid;
            }

            public String getCover_image_file_type() {
                return cover_image_file_type;
            }

            public String getCreated_by() {
                return created_by;
            }

            public String getCreated_date() {
                return created_date;
            }

            public String getEmail() {
                return email;
            }

            public String getFb_link() {
                return fb_link;
            }

            public String getGp_link() {
                return gp_link;
            }

            public String getLib_name() {
                return lib_name;
            }

            public String getLine_id() {
                return line_id;
            }

            public String getLogo_link() {
                return logo_link;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getTel() {
                return tel;
            }

            public String getTitle() {
                return title;
            }

            public String getTw_link() {
                return tw_link;
            }

            public String getUpdated_by() {
                return updated_by;
            }

            public String getUpdated_date() {
                return updated_date;
            }

            public String getUpload_path() {
                return upload_path;
            }

            public String getUser_aid() {
                return user_aid;
            }

            public String getWeb_link() {
                return web_link;
            }

            public String getWeight() {
                return weight;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }

            public void setCid(String cid) {
                this.cid = cid;
            }

            public void setCover_image_file_type(String cover_image_file_type) {
                this.cover_image_file_type = cover_image_file_type;
            }

            public void setCreated_by(String created_by) {
                this.created_by = created_by;
            }

            public void setCreated_date(String created_date) {
                this.created_date = created_date;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setFb_link(String fb_link) {
                this.fb_link = fb_link;
            }

            public void setGp_link(String gp_link) {
                this.gp_link = gp_link;
            }

            public void setLib_name(String lib_name) {
                this.lib_name = lib_name;
            }

            public void setLine_id(String line_id) {
                this.line_id = line_id;
            }

            public void setLogo_link(String logo_link) {
                this.logo_link = logo_link;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTw_link(String tw_link) {
                this.tw_link = tw_link;
            }

            public void setUpdated_by(String updated_by) {
                this.updated_by = updated_by;
            }

            public void setUpdated_date(String updated_date) {
                this.updated_date = updated_date;
            }

            public void setUpload_path(String upload_path) {
                this.upload_path = upload_path;
            }

            public void setUser_aid(String user_aid) {
                this.user_aid = user_aid;
            }

            public void setWeb_link(String web_link) {
                this.web_link = web_link;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }
        }

        /**
         * Holds plan limits, prices, dates and product id lists; every number-like field is a
         * string, so arithmetic needs parsing and a null or empty value must be handled first.
         */
        public static class PermissionBean {

            private String aid;
            private String book_addon;
            /**
             * Several limits have a matching addon field (book, digital_book, internal_doc,
             * magazine, physical_book, user, and vdo_limit with vdo_adon), while ebook, emagazine
             * and non_book have none; nothing here adds them, so a total such as limit "5" plus
             * addon "2" giving 7 is computed by the caller.
             */
            private String book_limit;
            private String created_by;
            private String created_date;
            private String digital_book_addon;
            private String digital_book_limit;
            private String ebook_limit;
            private String emagazine_limit;
            private String email;
            /**
             * expired_date is an unparsed string and nothing here compares it to the current time,
             * so any expiry check happens outside this class.
             */
            private String expired_date;
            private String internal_doc_addon;
            private String internal_doc_limit;
            private String magazine_addon;
            private String magazine_limit;
            private String non_book_limit;
            /**
             * order_aid and order_cid are two separate identifiers kept side by side; neither is
             * derived from the other.
             */
            private String order_aid;
            private String order_cid;
            private String package_aid;
            /**
             * package_name and package_detail are free text; no structure is read out of
             * package_detail here.
             */
            private String package_detail;
            private String package_name;
            private String physical_book_addon;
            private String physical_book_limit;
            /**
             * price, price_month and price_year are independent strings; price_year is not
             * computed from price_month, so with price_month "100" the yearly value is whatever
             * was stored, not 1200.
             */
            private String price;
            private String price_month;
            private String price_year;
            private String purchased_date;
            private String remark;
            /**
             * This status belongs to the permission record and is separate from the top-level
             * Login.status; the two can differ and neither is checked against the other.
             */
            private String status;
            private String updated_by;
            private String updated_date;
            private String user_addon;
            private String user_aid;
            private String user_limit;
            private String vdo_adon;
            private String vdo_limit;
            /**
             * Three lists of string ids, digital, physical and an overall one; nothing keeps the
             * overall list equal to the union of the other two, so each is read as stored.
             */
            private List<String> digital_product_main_aid_list;
            private List<String> physical_product_main_aid_list;
            private List<String> product_main_aid_list;

            public String getAid() {
                return aid;
            }

            public String getBook_addon() {
                return book_addon;
            }

            public String getBook_limit() {
                return book_limit;
            }

            public String getCreated_by() {
                return created_by;
            }

            public String getCreated_date() {
                return created_date;
            }

            public String getDigital_book_addon() {
                return digital_book_addon;
            }

            public String getDigital_book_limit() {
                return digital_book_limit;
            }

            public String getEbook_limit() {
                return ebook_limit;
            }

            public String getEmagazine_limit() {
                return emagazine_limit;
            }

            public String getEmail() {
                return email;
            }

            public String getExpired_date() {
                return expired_date;
            }

            public String getInternal_doc_addon() {
                return internal_doc_addon;
            }

            public String getInternal_doc_limit() {
                return internal_doc_limit;
            }

            public String getMagazine_addon() {
                return magazine_addon;
            }

            public String getMagazine_limit() {
                return magazine_limit;
            }

            public String getNon_book_limit() {
                return non_book_limit;
            }

            public String getOrder_aid() {
                return order_aid;
            }

            public String getOrder_cid() {
                return order_cid;
            }

            public String getPackage_aid() {
                return package_aid;
            }

            public String getPackage_detail() {
                return package_detail;
            }

            public String getPackage_name() {
                return package_name;
            }

            public String getPhysical_book_addon() {
                return physical_book_addon;
            }

            public String getPhysical_book_limit() {
                return physical_book_limit;
            }

            public String getPrice() {
                return price;
            }

            public String getPrice_month() {
                return price_month;
            }

            public String getPrice_year() {
                return price_year;
            }

            public String getPurchased_date() {
                return purchased_date;
            }

            public String getRemark() {
                return remark;
            }

            public String getStatus() {
                return status;
            }

            public String getUpdated_by() {
                return updated_by;
            }

            public String getUpdated_date() {
                return updated_date;
            }

            public String getUser_addon() {
                return user_addon;
            }

            public String getUser_aid() {
                return user_aid;
            }

            public String getUser_limit() {
                return user_limit;
            }

            public String getVdo_adon() {
                return vdo_adon;
            }

            public String getVdo_limit() {
                return vdo_limit;
            }

            /**
             * Returns the stored list itself, so edits through it change this bean; null when the
             * key was absent, so guard before iterating.
             */
            public List<String> getDigital_product_main_aid_list() {
                return digital_product_main_aid_list;
            }

            public List<String> getPhysical_product_main_aid_list() {
                return physical_product_main_aid_list;
            }

            public List<String> getProduct_main_aid_list() {
                return product_main_aid_list;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }

            public void setBook_addon(String book_addon) {
                this.book_addon = book_addon;
            }

            public void setBook_limit(String book_limit) {
                this.book_limit = book_limit;
            }

            public void setCreated_by(String created_by) {
                this.created_by = created_by;
            }

            public void setCreated_date(String created_date) {
                this.created_date = created_date;
            }

            public void setDigital_book_addon(String digital_book_addon) {
                this.digital_book_addon = digital_book_addon;
            }

            public void setDigital_book_limit(String digital_book_limit) {
                this.digital_book_limit = digital_book_limit;
            }

            public void setEbook_limit(String ebook_limit) {
                this.ebook_limit = ebook_limit;
            }

            public void setEmagazine_limit(String emagazine_limit) {
                this.emagazine_limit = emagazine_limit;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setExpired_date(String expired_date) {
                this.expired_date = expired_date;
            }

            public void setInternal_doc_addon(String internal_doc_addon) {
                this.internal_doc_addon = internal_doc_addon;
            }

            public void setInternal_doc_limit(String internal_doc_limit) {
                this.internal_doc_limit = internal_doc_limit;
            }

            public void setMagazine_addon(String magazine_addon) {
                this.magazine_addon = magazine_addon;
            }

            public void setMagazine_limit(String magazine_limit) {
                this.magazine_limit = magazine_limit;
            }

            public void setNon_book_limit(String non_book_limit) {
                this.non_book_limit = non_book_limit;
            }

            public void setOrder_aid(String order_aid) {
                this.order_aid = order_aid;
            }

            public void setOrder_cid(String order_cid) {
                this.order_cid = order_cid;
            }

            public void setPackage_aid(String package_aid) {
                this.package_aid = package_aid;
            }

            public void setPackage_detail(String package_detail) {
                this.package_detail = package_detail;
            }

            public void setPackage_name(String package_name) {
                this.package_name = package_name;
            }

            public void setPhysical_book_addon(String physical_book_addon) {
                this.physical_book_addon = physical_book_addon;
            }

            public void setPhysical_book_limit(String physical_book_limit) {
                this.physical_book_limit = physical_book_limit;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public void setPrice_month(String price_month) {
                this.price_month = price_month;
            }

            public void setPrice_year(String price_year) {
                this.price_year = price_year;
            }

            public void setPurchased_date(String purchased_date) {
                this.purchased_date = purchased_date;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setUpdated_by(String updated_by) {
                this.updated_by = updated_by;
            }

            public void setUpdated_date(String updated_date) {
                this.updated_date = updated_date;
            }

            public void setUser_addon(String user_addon) {
                this.user_addon = user_addon;
            }

            public void setUser_aid(String user_aid) {
                this.user_aid = user_aid;
            }

            public void setUser_limit(String user_limit) {
                this.user_limit = user_limit;
            }

            public void setVdo_adon(String vdo_adon) {
                this.vdo_adon = vdo_adon;
            }

            public void setVdo_limit(String vdo_limit) {
                this.vdo_limit = vdo_limit;
            }

            /**
             * Keeps the caller's list reference without copying, so later changes the caller makes
             * to that list show up through the getter.
             */
            public void setDigital_product_main_aid_list(List<String> digital_product_main_aid_list) {
                this.digital_product_main_aid_list = digital_product_main_aid_list;
            }

            public void setPhysical_product_main_aid_list(List<String> physical_product_main_aid_list) {
                this.physical_product_main_aid_list = physical_product_main_aid_list;
            }

            public void setProduct_main_aid_list(List<String> product_main_aid_list) {
                this.product_main_aid_list = product_main_aid_list;
            }
        }
    }
}
