/*
 * Holds a decoded item-detail reply as a tree of plain mutable beans. Detail carries msg, status
 * and one ResultBean, and ResultBean holds the item's descriptive strings plus two lists:
 * copy_list of CopyListBean and biblio_field_result of BiblioFieldResultBean. Each CopyListBean
 * owns one ShelfAvailableBean and a list of PlaylistBean, and each PlaylistBean owns a list of
 * BookFileAudioBean. No class here validates, copies or derives anything: every setter stores what
 * it is given and every getter returns the stored value or reference. The beans share no state
 * beyond the objects a caller puts into them, and they need no particular call order.
 */
package com.telrivan.vajirvudh.json;

import java.util.List;

/**
 * Top-level envelope. result stays null until setResult is called, so code that reads
 * getResult().getTitle() must handle a reply whose result was never filled.
 */
public class Detail {

    /**
     * Message text kept as received. Unlike FavouritesEpisodes and FeaturedStations in this
     * package, there is no msg_th companion here.
     */
    private String msg;
    private ResultBean result;
    /**
     * Status is a plain String and nothing here compares it to any value, so deciding success is
     * left to the caller.
     */
    private String status;

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the single ResultBean, because this reply describes exactly one item, unlike
     * list-based replies in this package such as Help.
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

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Describes one catalogue item. Every field except the three lists and is_on_myshelf is a
     * String, so numeric-looking values such as review_point or the publish_* parts stay text and
     * must be parsed by whoever needs them as numbers.
     */
    public static class ResultBean {

        /**
         * product_type_aid and product_main_aid are separate identifier strings.
         * BiblioFieldResultBean also has a product_type_aid field, but the two are independent and
         * setting one never updates the other.
         */
        private String product_type_aid;
        private String product_main_aid;
        private String title;
        private String author;
        private String description;
        private String type;
        /**
         * Categories as a list of plain strings. The list is null when never set, and the getter
         * returns this same list object, so adding to the returned list changes the bean.
         */
        private List<String> category_list;
        /**
         * Kept as a String with no parsing, so converting it to a number, and handling a value
         * that is not numeric, falls to the reader.
         */
        private String review_point;
        private String cover_image;
        private String publisher_aid;
        private String publisher_name;
        /**
         * publish_date and the separate year, month and day strings are stored independently.
         * Nothing keeps them consistent: setting publish_date does not update the three parts, and
         * setting the parts does not update publish_date.
         */
        private String publish_date;
        private String publish_year;
        private String publish_month;
        private String publish_day;
        /**
         * parent_aid and parent_cid are two distinct strings with no link enforced between them,
         * so either may be null while the other is set.
         */
        private String parent_aid;
        private String parent_cid;
        /**
         * Copies of this item, each with its own availability and playlist. The list given to
         * setCopy_list is stored without copying and returned unchanged by getCopy_list.
         */
        private List<CopyListBean> copy_list;
        /**
         * Descriptive field rows for the item, one BiblioFieldResultBean each. They keep whatever
         * order the list was given in, because nothing here sorts them by sequence.
         */
        private List<BiblioFieldResultBean> biblio_field_result;
        /**
         * 1 when the item is already on the user's shelf.
         */
        private int is_on_myshelf;
        /**
         * link_youtube, url, product_id_cc and transfer_from_cc are plain Strings, null until set
         * and stored and returned unchanged. Their accessors sit after the list setters rather
         * than with the other getters.
         */
        private String link_youtube;
        private String url;
        private String product_id_cc;
        private String transfer_from_cc;

        public String getProduct_type_aid() {
            return product_type_aid;
        }

        public String getProduct_main_aid() {
            return product_main_aid;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getDescription() {
            return description;
        }

        public String getType() {
            return type;
        }

        public List<String> getCategory_list() {
            return category_list;
        }

        public String getReview_point() {
            return review_point;
        }

        public String getCover_image() {
            return cover_image;
        }

        public String getPublisher_aid() {
            return publisher_aid;
        }

        public String getPublisher_name() {
            return publisher_name;
        }

        public String getPublish_date() {
            return publish_date;
        }

        public String getPublish_year() {
            return publish_year;
        }

        public String getPublish_month() {
            return publish_month;
        }

        public String getPublish_day() {
            return publish_day;
        }

        public String getParent_aid() {
            return parent_aid;
        }

        public String getParent_cid() {
            return parent_cid;
        }

        /**
         * Returns null when no copies were set, so callers looping over copies should check for
         * that before iterating.
         */
        public List<CopyListBean> getCopy_list() {
            return copy_list;
        }

        public List<BiblioFieldResultBean> getBiblio_field_result() {
            return biblio_field_result;
        }

        /**
         * Setters in this bean only assign. Passing null clears a value, and no other field
         * changes as a side effect.
         */
        public void setProduct_type_aid(String product_type_aid) {
            this.product_type_aid = product_type_aid;
        }

        public void setProduct_main_aid(String product_main_aid) {
            this.product_main_aid = product_main_aid;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setCategory_list(List<String> category_list) {
            this.category_list = category_list;
        }

        public void setReview_point(String review_point) {
            this.review_point = review_point;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public void setPublisher_aid(String publisher_aid) {
            this.publisher_aid = publisher_aid;
        }

        public void setPublisher_name(String publisher_name) {
            this.publisher_name = publisher_name;
        }

        public void setPublish_date(String publish_date) {
            this.publish_date = publish_date;
        }

        public void setPublish_year(String publish_year) {
            this.publish_year = publish_year;
        }

        public void setPublish_month(String publish_month) {
            this.publish_month = publish_month;
        }

        public void setPublish_day(String publish_day) {
            this.publish_day = publish_day;
        }

        public void setParent_aid(String parent_aid) {
            this.parent_aid = parent_aid;
        }

        public void setParent_cid(String parent_cid) {
            this.parent_cid = parent_cid;
        }

        /**
         * Stores the given list without copying, so later changes the caller makes to that list
         * show through getCopy_list.
         */
        public void setCopy_list(List<CopyListBean> copy_list) {
            this.copy_list = copy_list;
        }

        public void setBiblio_field_result(List<BiblioFieldResultBean> biblio_field_result) {
            this.biblio_field_result = biblio_field_result;
        }

        /**
         * Reads the item-level shelf flag. ShelfAvailableBean has its own is_on_myshelf, and
         * nothing here copies between the two ints, so the item-level value and a copy's value can
         * differ.
         */
        public int getIs_on_myshelf() {
            return is_on_myshelf;
        }

        public String getLink_youtube() {
            return link_youtube;
        }

        public String getUrl() {
            return url;
        }

        public String getProduct_id_cc() {
            return product_id_cc;
        }

        public String getTransfer_from_cc() {
            return transfer_from_cc;
        }

        /**
         * Sets only the item-level flag; the is_on_myshelf in each copy's ShelfAvailableBean is
         * left unchanged.
         */
        public void setIs_on_myshelf(int is_on_myshelf) {
            this.is_on_myshelf = is_on_myshelf;
        }

        public void setLink_youtube(String link_youtube) {
            this.link_youtube = link_youtube;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setProduct_id_cc(String product_id_cc) {
            this.product_id_cc = product_id_cc;
        }

        public void setTransfer_from_cc(String transfer_from_cc) {
            this.transfer_from_cc = transfer_from_cc;
        }

        /**
         * One copy of the item. Availability detail lives in the nested shelf_available object,
         * and my_queue exists both here and again inside that object.
         */
        public static class CopyListBean {

            private String copy_aid;
            private String copy_barcode;
            /**
             * total_queue and my_queue are ints, so they read 0 when never set, which makes 0
             * indistinguishable from a missing value.
             */
            private int total_queue;
            private int my_queue;
            /**
             * A single nested availability object that stays null until set, so code reading
             * getShelf_available().getIs_available() must guard against null.
             */
            private ShelfAvailableBean shelf_available;
            /**
             * copy_ebook_concurrence and copy_is_ebook_license are held as text, so any check
             * against a value is a String comparison or needs an explicit parse.
             */
            private String copy_ebook_concurrence;
            private String copy_is_ebook_license;
            /**
             * Expiry date kept as an unparsed String. Ordering or comparing dates needs parsing by
             * the caller, and a malformed value passes through untouched.
             */
            private String copy_expired_date;
            private String copy_cid;
            private String copy_publish_date;
            private String copy_nonconsume_identifier;
            private String copy_file_upload;
            private String copy_upload_path;
            /**
             * Status as free text; no set of allowed values is enforced here.
             */
            private String copy_status;
            private String copy_title;
            private String copy_shelf_location_name;
            /**
             * copy_is_ebook and copy_digital_file_type are Strings, unlike the int flags in
             * ShelfAvailableBean, so tests on them are text comparisons rather than integer ones.
             */
            private String copy_is_ebook;
            private String copy_digital_file_type;
            /**
             * Audio-book chapters with their files; an empty list for other items.
             */
            private List<PlaylistBean> playlist;

            public String getCopy_aid() {
                return copy_aid;
            }

            public String getCopy_barcode() {
                return copy_barcode;
            }

            /**
             * Returns the int as stored, which is 0 for a bean whose total_queue was never set.
             */
            public int getTotal_queue() {
                return total_queue;
            }

            public int getMy_queue() {
                return my_queue;
            }

            public ShelfAvailableBean getShelf_available() {
                return shelf_available;
            }

            public String getCopy_ebook_concurrence() {
                return copy_ebook_concurrence;
            }

            public String getCopy_is_ebook_license() {
                return copy_is_ebook_license;
            }

            public String getCopy_expired_date() {
                return copy_expired_date;
            }

            public String getCopy_cid() {
                return copy_cid;
            }

            public String getCopy_publish_date() {
                return copy_publish_date;
            }

            public String getCopy_nonconsume_identifier() {
                return copy_nonconsume_identifier;
            }

            public String getCopy_file_upload() {
                return copy_file_upload;
            }

            public String getCopy_upload_path() {
                return copy_upload_path;
            }

            public String getCopy_status() {
                return copy_status;
            }

            public void setCopy_aid(String copy_aid) {
                this.copy_aid = copy_aid;
            }

            public void setCopy_barcode(String copy_barcode) {
                this.copy_barcode = copy_barcode;
            }

            public void setTotal_queue(int total_queue) {
                this.total_queue = total_queue;
            }

            public void setMy_queue(int my_queue) {
                this.my_queue = my_queue;
            }

            public void setShelf_available(ShelfAvailableBean shelf_available) {
                this.shelf_available = shelf_available;
            }

            public void setCopy_ebook_concurrence(String copy_ebook_concurrence) {
                this.copy_ebook_concurrence = copy_ebook_concurrence;
            }

            public void setCopy_is_ebook_license(String copy_is_ebook_license) {
                this.copy_is_ebook_license = copy_is_ebook_license;
            }

            public void setCopy_expired_date(String copy_expired_date) {
                this.copy_expired_date = copy_expired_date;
            }

            public void setCopy_cid(String copy_cid) {
                this.copy_cid = copy_cid;
            }

            public void setCopy_publish_date(String copy_publish_date) {
                this.copy_publish_date = copy_publish_date;
            }

            public void setCopy_nonconsume_identifier(String copy_nonconsume_identifier) {
                this.copy_nonconsume_identifier = copy_nonconsume_identifier;
            }

            public void setCopy_file_upload(String copy_file_upload) {
                this.copy_file_upload = copy_file_upload;
            }

            public void setCopy_upload_path(String copy_upload_path) {
                this.copy_upload_path = copy_upload_path;
            }

            public void setCopy_status(String copy_status) {
                this.copy_status = copy_status;
            }

            public String getCopy_title() {
                return copy_title;
            }

            public String getCopy_shelf_location_name() {
                return copy_shelf_location_name;
            }

            public String getCopy_is_ebook() {
                return copy_is_ebook;
            }

            public String getCopy_digital_file_type() {
                return copy_digital_file_type;
            }

            /**
             * Returns null if setPlaylist was never called, so callers should not rely on getting
             * an empty list from this getter.
             */
            public List<PlaylistBean> getPlaylist() {
                return playlist;
            }

            public void setCopy_title(String copy_title) {
                this.copy_title = copy_title;
            }

            public void setCopy_shelf_location_name(String copy_shelf_location_name) {
                this.copy_shelf_location_name = copy_shelf_location_name;
            }

            public void setCopy_is_ebook(String copy_is_ebook) {
                this.copy_is_ebook = copy_is_ebook;
            }

            public void setCopy_digital_file_type(String copy_digital_file_type) {
                this.copy_digital_file_type = copy_digital_file_type;
            }

            /**
             * Stores the caller's list reference as is; no copy is taken.
             */
            public void setPlaylist(List<PlaylistBean> playlist) {
                this.playlist = playlist;
            }

            /**
             * Per-copy availability block. is_on_myshelf, is_available and my_queue are ints that
             * default to 0, while remain, rental_period and description are free text.
             */
            public static class ShelfAvailableBean {

                private int is_on_myshelf;
                /**
                 * remain and rental_period are Strings, so any count or duration in them is not
                 * parsed here.
                 */
                private String remain;
                private String rental_period;
                /**
                 * is_available is an int, so tests compare it numerically, and a bean whose value
                 * was never set reads 0.
                 */
                private int is_available;
                private String description;
                /**
                 * The user's place in this copy's queue, 0 when not queued.
                 */
                private int my_queue;

                public int getIs_on_myshelf() {
                    return is_on_myshelf;
                }

                public String getRemain() {
                    return remain;
                }

                public String getRental_period() {
                    return rental_period;
                }

                public int getIs_available() {
                    return is_available;
                }

                public String getDescription() {
                    return description;
                }

                public void setIs_on_myshelf(int is_on_myshelf) {
                    this.is_on_myshelf = is_on_myshelf;
                }

                public void setRemain(String remain) {
                    this.remain = remain;
                }

                public void setRental_period(String rental_period) {
                    this.rental_period = rental_period;
                }

                public void setIs_available(int is_available) {
                    this.is_available = is_available;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                /**
                 * This value is separate from CopyListBean.my_queue. Nothing copies between the
                 * two, so they can hold different values.
                 */
                public int getMy_queue() {
                    return my_queue;
                }

                public void setMy_queue(int my_queue) {
                    this.my_queue = my_queue;
                }
            }

            /**
             * One chapter of an audio book and its audio files.
             */
            public static class PlaylistBean {

                /**
                 * Chapter identifier and display name, both Strings that may be null until set.
                 */
                private String aid;
                private String name;
                /**
                 * Audio files for this chapter, stored and returned by reference and null until
                 * set.
                 */
                private List<BookFileAudioBean> book_file_audio;

                public String getAid() {
                    return aid;
                }

                public String getName() {
                    return name;
                }

                public List<BookFileAudioBean> getBook_file_audio() {
                    return book_file_audio;
                }

                public void setAid(String aid) {
                    this.aid = aid;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setBook_file_audio(List<BookFileAudioBean> book_file_audio) {
                    this.book_file_audio = book_file_audio;
                }

                /**
                 * One audio file; its address is root_url + upload_path + aid + "." + file_type.
                 */
                public static class BookFileAudioBean {

                    /**
                     * aid, book_file_aid and playlist_aid are independent strings. Nothing here
                     * checks that playlist_aid matches the aid of the PlaylistBean holding this
                     * file.
                     */
                    private String aid;
                    private String book_file_aid;
                    private String playlist_aid;
                    private String name;
                    /**
                     * time is kept as unparsed text, and type is likewise free text.
                     */
                    private String time;
                    private String type;
                    /**
                     * upload_path and file_type are stored separately from aid. This class does
                     * not join them, so any file address has to be built by the caller.
                     */
                    private String upload_path;
                    private String file_type;

                    public String getAid() {
                        return aid;
                    }

                    public String getBook_file_aid() {
                        return book_file_aid;
                    }

                    public String getPlaylist_aid() {
                        return playlist_aid;
                    }

                    public String getName() {
                        return name;
                    }

                    public String getTime() {
                        return time;
                    }

                    public String getType() {
                        return type;
                    }

                    public String getUpload_path() {
                        return upload_path;
                    }

                    public String getFile_type() {
                        return file_type;
                    }

                    public void setAid(String aid) {
                        this.aid = aid;
                    }

                    public void setBook_file_aid(String book_file_aid) {
                        this.book_file_aid = book_file_aid;
                    }

                    public void setPlaylist_aid(String playlist_aid) {
                        this.playlist_aid = playlist_aid;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public void setTime(String time) {
                        this.time = time;
                    }

                    public void setType(String type) {
                        this.type = type;
                    }

                    public void setUpload_path(String upload_path) {
                        this.upload_path = upload_path;
                    }

                    public void setFile_type(String file_type) {
                        this.file_type = file_type;
                    }
                }
            }
        }

        /**
         * One descriptive field of the item's record. Nearly all values, including sequence and
         * is_required, are Strings; num_rows is the only int field.
         */
        public static class BiblioFieldResultBean {

            private String parent_aid;
            private String product_main_field_aid;
            private String updated_by;
            /**
             * subfield_cd, tag, ind1_cd and ind2_cd are separate code strings stored exactly as
             * given, with no check on their length or content.
             */
            private String subfield_cd;
            /**
             * field_data_link is a String of its own next to field_data, and neither is derived
             * from the other.
             */
            private String field_data_link;
            /**
             * sequence is text, so sorting rows by it as a String puts "10" before "2". Parse it
             * first to get numeric order.
             */
            private String sequence;
            private String input_type;
            private String tag;
            private String ind2_cd;
            private String ind1_cd;
            private String product_type_aid;
            private String field_data;
            private String name;
            private String product_topic_main_cid;
            private String user_owner_aid;
            /**
             * updated_date and created_date are unparsed date strings, and updated_by and
             * created_by are held separately from them.
             */
            private String updated_date;
            private String product_main_field_cid;
            private String fixed_field;
            private String created_date;
            private String product_main_field_name;
            /**
             * is_required is a String flag, so a required check is a text comparison rather than a
             * boolean test.
             */
            private String is_required;
            /**
             * num_rows defaults to 0 when never set. Nothing relates it across rows, so each row
             * can carry its own value.
             */
            private int num_rows;
            private String created_by;

            public String getParent_aid() {
                return parent_aid;
            }

            public String getProduct_main_field_aid() {
                return product_main_field_aid;
            }

            public String getUpdated_by() {
                return updated_by;
            }

            public String getSubfield_cd() {
                return subfield_cd;
            }

            public String getField_data_link() {
                return field_data_link;
            }

            public String getSequence() {
                return sequence;
            }

            public String getInput_type() {
                return input_type;
            }

            public String getTag() {
                return tag;
            }

            public String getInd2_cd() {
                return ind2_cd;
            }

            public String getInd1_cd() {
                return ind1_cd;
            }

            public String getProduct_type_aid() {
                return product_type_aid;
            }

            public String getField_data() {
                return field_data;
            }

            public String getName() {
                return name;
            }

            public String getProduct_topic_main_cid() {
                return product_topic_main_cid;
            }

            public String getUser_owner_aid() {
                return user_owner_aid;
            }

            public String getUpdated_date() {
                return updated_date;
            }

            public String getProduct_main_field_cid() {
                return product_main_field_cid;
            }

            public String getFixed_field() {
                return fixed_field;
            }

            public String getCreated_date() {
                return created_date;
            }

            public String getProduct_main_field_name() {
                return product_main_field_name;
            }

            public String getIs_required() {
                return is_required;
            }

            public int getNum_rows() {
                return num_rows;
            }

            public String getCreated_by() {
                return created_by;
            }

            public void setParent_aid(String parent_aid) {
                this.parent_aid = parent_aid;
            }

            public void setProduct_main_field_aid(String product_main_field_aid) {
                this.product_main_field_aid = product_main_field_aid;
            }

            public void setUpdated_by(String updated_by) {
                this.updated_by = updated_by;
            }

            public void setSubfield_cd(String subfield_cd) {
                this.subfield_cd = subfield_cd;
            }

            public void setField_data_link(String field_data_link) {
                this.field_data_link = field_data_link;
            }

            public void setSequence(String sequence) {
                this.sequence = sequence;
            }

            public void setInput_type(String input_type) {
                this.input_type = input_type;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setInd2_cd(String ind2_cd) {
                this.ind2_cd = ind2_cd;
            }

            public void setInd1_cd(String ind1_cd) {
                this.ind1_cd = ind1_cd;
            }

            public void setProduct_type_aid(String product_type_aid) {
                this.product_type_aid = product_type_aid;
            }

            public void setField_data(String field_data) {
                this.field_data = field_data;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setProduct_topic_main_cid(String product_topic_main_cid) {
                this.product_topic_main_cid = product_topic_main_cid;
            }

            public void setUser_owner_aid(String user_owner_aid) {
                this.user_owner_aid = user_owner_aid;
            }

            public void setUpdated_date(String updated_date) {
                this.updated_date = updated_date;
            }

            public void setProduct_main_field_cid(String product_main_field_cid) {
                this.product_main_field_cid = product_main_field_cid;
            }

            public void setFixed_field(String fixed_field) {
                this.fixed_field = fixed_field;
            }

            public void setCreated_date(String created_date) {
                this.created_date = created_date;
            }

            public void setProduct_main_field_name(String product_main_field_name) {
                this.product_main_field_name = product_main_field_name;
            }

            public void setIs_required(String is_required) {
                this.is_required = is_required;
            }

            public void setNum_rows(int num_rows) {
                this.num_rows = num_rows;
            }

            public void setCreated_by(String created_by) {
                this.created_by = created_by;
            }
        }
    }
}
