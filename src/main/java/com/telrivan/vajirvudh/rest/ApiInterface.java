/*
 * Declares the Retrofit service contract that the app uses to talk to its backend. Each method
 * maps one relative path, plus query or form parameters, to a single HTTP request, and a Retrofit
 * instance built elsewhere turns the interface into a working client. Every call returns an RxJava
 * 1 Observable that wraps the full Retrofit Response, so status codes and headers reach the
 * caller. Every body is typed as Object, except in getShelfRequest and getDownload. The endpoints
 * cover sign-in and registration, product search and lists, reservations and transactions,
 * bookshelves and downloads, news, podcasts, rewards and clinics. All methods except getScript and
 * getDownload take the device value, and signed-in calls take the token as an ordinary argument.
 */
package com.telrivan.vajirvudh.rest;

import com.telrivan.vajirvudh.json.Download;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiInterface {

    //Script
    @GET("vajirvudh.json?")
    Observable<Response<Object>> getScript();

    @FormUrlEncoded
    @POST("login?")
    Observable<Response<Object>> getLogin(@Field("device") String device,
                                          @Field("username") String username,
                                          @Field("password") String password);

    /**
     * Each social profile attribute is its own query key, fourteen in all. Null arguments are
     * dropped, not sent empty. For example, passing null for gender and link yields a URL with
     * twelve keys.
     */
    @GET("login_social?")
    Observable<Response<Object>> getLoginSocial(@Query("device") String device,
                                                @Query("device_id") String device_id,
                                                @Query("social_type") String social_type,
                                                @Query("email") String email,
                                                @Query("token") String token,
                                                @Query("id") String id,
                                                @Query("name") String name,
                                                @Query("first_name") String first_name,
                                                @Query("last_name") String last_name,
                                                @Query("gender") String gender,
                                                @Query("link") String link,
                                                @Query("timezone") String timezone,
                                                @Query("updated_time") String updated_time,
                                                @Query("verified") String verified);

    /**
     * Sends device_id and email and no token. getRequestLogin below identifies the user by
     * username instead and carries no device_id.
     */
    @GET("request_login_social?")
    Observable<Response<Object>> getRequestSocialLogin(@Query("device") String device,
                                                       @Query("device_id") String device_id,
                                                       @Query("email") String email);

    /**
     * Only device and username go out; no token is sent.
     */
    @GET("request_login?")
    Observable<Response<Object>> getRequestLogin(@Query("device") String device,
                                                 @Query("username") String username);

    /**
     * Carries only device and email and, like the other calls above it, no token.
     */
    @GET("forgot?")
    Observable<Response<Object>> getForgot(@Query("device") String device,
                                           @Query("email") String email);

    /**
     * Needs device and token. getProductCategory further down takes the same two keys plus
     * product_main_aid and order_by.
     */
    @GET("get_product_main_list?")
    Observable<Response<Object>> getProductMainList(@Query("device") String device,
                                                    @Query("token") String token);

    @POST("create_user?")
    Observable<Response<Object>> getRegister(@Query("device") String device,
                                             @Query("email") String email,
                                             @Query("password") String password,
                                             @Query("first_name") String firstName,
                                             @Query("last_name") String lastName,
                                             @Query("contact_number") String contactNumber);

    /**
     * The paging and display values limit_start, no_record and show_option are Strings passed
     * through unchanged, so callers format numbers themselves. For example, String.valueOf(20)
     * becomes limit_start=20.
     */
    @GET("search_all?")
    Observable<Response<Object>> getSearch(@Query("device") String device,
                                           @Query("token") String token,
                                           @Query("keyword") String keyword,
                                           @Query("search_in") String searchIn,
                                           @Query("order_by") String orderBy,
                                           @Query("limit_start") String limitStart,
                                           @Query("no_record") String noRecord,
                                           @Query("show_option") String showOption);

    /**
     * Targets search_isbn with product_main_aid, search_in and order_by. getSearchQRCode sends
     * only keyword and paging to the same path, so one endpoint receives two different key sets.
     */
    @GET("search_isbn?")
    Observable<Response<Object>> getSearchISBN(@Query("device") String device,
                                               @Query("product_main_aid") String productMainAid,
                                               @Query("search_in") String searchIn,
                                               @Query("order_by") String orderBy,
                                               @Query("keyword") String keyword,
                                               @Query("token") String token,
                                               @Query("limit_start") String limitStart,
                                               @Query("no_record") String noRecord,
                                               @Query("show_option") String showOption);

    /**
     * Uses the same search_all path as getSearch but adds product_main_aid and search_option. With
     * those two arguments null, the request has exactly getSearch's eight keys, in this method's
     * argument order.
     */
    @GET("search_all?")
    Observable<Response<Object>> getNewSearch(@Query("device") String device,
                                              @Query("product_main_aid") String productMainAid,
                                              @Query("search_in") String searchIn,
                                              @Query("search_option") String searchOption,
                                              @Query("order_by") String orderBy,
                                              @Query("keyword") String keyword,
                                              @Query("token") String token,
                                              @Query("limit_start") String limitStart,
                                              @Query("no_record") String noRecord,
                                              @Query("show_option") String showOption);

    /**
     * Shares get_product_list with getProductList below. This variant adds search_in and keyword
     * and omits category.
     */
    @GET("get_product_list?")
    Observable<Response<Object>> getSearchAdvance(@Query("device") String device,
                                                  @Query("product_main_aid") String productMainAid,
                                                  @Query("search_in") String searchIn,
                                                  @Query("order_by") String orderBy,
                                                  @Query("type") String type,
                                                  @Query("keyword") String keyword,
                                                  @Query("token") String token,
                                                  @Query("limit_start") String limitStart,
                                                  @Query("no_record") String noRecord,
                                                  @Query("show_option") String showOption);

    /**
     * Returns categories for one product_main_aid, ordered by order_by. No paging keys are sent.
     */
    @GET("get_product_category_list?")
    Observable<Response<Object>> getProductCategory(@Query("device") String device,
                                                    @Query("token") String token,
                                                    @Query("product_main_aid") String productMainAid,
                                                    @Query("order_by") String orderBy);

    /**
     * The argument named limisStart goes out under limit_start, because only the annotation value
     * reaches the wire.
     */
    @GET("get_product_list?")
    Observable<Response<Object>> getProductList(@Query("device") String device,
                                                @Query("token") String token,
                                                @Query("product_main_aid") String productMainAid,
                                                @Query("order_by") String orderBy,
                                                @Query("category") String category,
                                                @Query("type") String type,
                                                @Query("limit_start") String limisStart,
                                                @Query("no_record") String noRecord,
                                                @Query("show_option") String showOption);

    /**
     * Takes the same four keys as getReserveBook below; the two differ only by the product/ prefix
     * on the path. A caller picks between them by the server route it needs, not by its arguments.
     */
    @GET("reserve_product?")
    Observable<Response<Object>> getReserve(@Query("device") String device,
                                            @Query("token") String token,
                                            @Query("type") String type,
                                            @Query("copy_aid") String copy_aid);

    /**
     * This is the product/-prefixed counterpart of getReserve, with identical keys.
     */
    @GET("product/reserve_product?")
    Observable<Response<Object>> getReserveBook(@Query("device") String device,
                                                @Query("token") String token,
                                                @Query("type") String type,
                                                @Query("copy_aid") String copy_aid);

    /**
     * Hits the same path as getReserveList without type. Calling getReserveList with a null type
     * produces an identical request, because Retrofit drops null query values.
     */
    @GET("get_my_reserve_list?")
    Observable<Response<Object>> getReserveListCheck(@Query("device") String device,
                                                     @Query("token") String token);

    /**
     * Adds the type key to the request that getReserveListCheck sends.
     */
    @GET("get_my_reserve_list?")
    Observable<Response<Object>> getReserveList(@Query("device") String device,
                                                @Query("token") String token,
                                                @Query("type") String type);

    /**
     * Sends only device and token. Filtering by type and product_main_aid is offered by
     * getReserveAndBorrow_Return, which queries product/get_my_reserve_list instead.
     */
    @GET("transaction/get_my_transaction_list?")
    Observable<Response<Object>> getBorrow_Return(@Query("device") String device,
                                                  @Query("token") String token);

    /**
     * Sends type and id with the token. getReviewList and getReview use the same type and id keys.
     */
    @GET("get_product_detail?")
    Observable<Response<Object>> getDetail(@Query("device") String device,
                                           @Query("token") String token,
                                           @Query("type") String type,
                                           @Query("id") String id);

    /**
     * Mirrors getReserve's four keys on the cancel path. getCancelReserveBook is the
     * product/-prefixed counterpart.
     */
    @GET("cancel_my_reserve?")
    Observable<Response<Object>> getCancelReserve(@Query("device") String device,
                                                  @Query("token") String token,
                                                  @Query("type") String type,
                                                  @Query("copy_aid") String copy_aid);

    /**
     * Same keys as getCancelReserve under the product/ prefix.
     */
    @GET("product/cancel_my_reserve?")
    Observable<Response<Object>> getCancelReserveBook(@Query("device") String device,
                                                      @Query("token") String token,
                                                      @Query("type") String type,
                                                      @Query("copy_aid") String copy_aid);

    /**
     * Only a product/-prefixed renew path is declared here. It uses the same type and copy_aid
     * keys as the reserve and cancel calls.
     */
    @GET("product/renew_transaction?")
    Observable<Response<Object>> getRenew(@Query("device") String device,
                                          @Query("token") String token,
                                          @Query("type") String type,
                                          @Query("copy_aid") String copy_aid);


    /**
     * getShelfAudioBook adds product_main_aid on this same get_mybookshelf path. Passing null for
     * that argument there produces this exact request.
     */
    @GET("get_mybookshelf?")
    Observable<Response<Object>> getShelf(@Query("device") String device,
                                          @Query("token") String token);

    /**
     * Adds product_main_aid to getShelf's device and token keys.
     */
    @GET("get_mybookshelf?")
    Observable<Response<Object>> getShelfAudioBook(@Query("device") String device,
                                                   @Query("token") String token,
                                                   @Query("product_main_aid") String product_main_aid);

    /**
     * Book-shelf calls identify an item by copy_id. The reservation calls use copy_aid and the
     * video-shelf calls use parent_aid, so an identifier passed to the wrong method is sent under
     * the wrong key.
     */
    @GET("add_book_to_mybookshelf?")
    Observable<Response<Object>> getAddShelf(@Query("device") String device,
                                             @Query("token") String token,
                                             @Query("type") String type,
                                             @Query("copy_id") String copy_id);

    /**
     * Uses the same four keys as getAddShelf, so adding and removing differ only in path.
     */
    @GET("remove_book_from_mybookshelf?")
    Observable<Response<Object>> getDeleteShelf(@Query("device") String device,
                                                @Query("token") String token,
                                                @Query("type") String type,
                                                @Query("copy_id") String copy_id);

    /**
     * getBannerRewards below sends the same path and keys, so the two calls produce identical
     * requests.
     */
    @GET("get_banner?")
    Observable<Response<Object>> getBanner(@Query("device") String device,
                                           @Query("token") String token);

    /**
     * Identical on the wire to getBanner.
     */
    @GET("get_banner?")
    Observable<Response<Object>> getBannerRewards(@Query("device") String device,
                                                  @Query("token") String token);


    /**
     * Takes order_by and no_record but no limit_start, unlike the product list calls.
     */
    @GET("get_review_list?")
    Observable<Response<Object>> getReviewList(@Query("device") String device,
                                               @Query("token") String token,
                                               @Query("type") String type,
                                               @Query("id") String id,
                                               @Query("order_by") String orderBy,
                                               @Query("no_record") String noRecord);

    /**
     * Adding a review uses GET, so point and description travel in the query string and Retrofit
     * percent-encodes them. point is a String, so callers format the score themselves.
     */
    @GET("add_review?")
    Observable<Response<Object>> getReview(@Query("device") String device,
                                           @Query("token") String token,
                                           @Query("type") String type,
                                           @Query("id") String id,
                                           @Query("point") String point,
                                           @Query("description") String description
    );

    /**
     * This path carries a profile/ prefix, as do getProvinces and getUserTypes, so these three
     * resolve under that segment of the base URL.
     */
    @GET("profile/get_my_profile?")
    Observable<Response<Object>> getMyProfile(@Query("device") String device,
                                              @Query("token") String token);

    /**
     * A form-encoded POST, so the two base64 image strings go in the request body rather than the
     * URL. A null field, such as an unused child image, is left out of the body entirely.
     */
    @FormUrlEncoded
    @POST("profile/update_my_profile?")
    Observable<Response<Object>> getUpdateMyProfile(@Field("device") String device,
                                                    @Field("token") String token,
                                                    @Field("birthday") String birthday,
                                                    @Field("province_aid") String province_aid,
                                                    @Field("phone") String phone,
                                                    @Field("user_type_aid") String user_type_aid,
                                                    @Field("profile_name") String profile_name,
                                                    @Field("relationship") String relationship,
                                                    @Field("profile_img_base64_string") String profile_img_base64_string,
                                                    @Field("child_name") String child_name,
                                                    @Field("child_birthday") String child_birthday,
                                                    @Field("child_gender") String child_gender,
                                                    @Field("child_img_base64_string") String child_img_base64_string);

    /**
     * Sends device, password, email and code as query keys and no token.
     */
    @GET("change_password?")
    Observable<Response<Object>> getChangePassword(@Query("device") String device,
                                                   @Query("password") String password,
                                                   @Query("email") String email,
                                                   @Query("code") String code);

    /**
     * Only device is sent; getUserTypes below has the same shape.
     */
    @GET("profile/get_provinces?")
    Observable<Response<Object>> getProvinces(@Query("device") String device);

    /**
     * Takes device alone, with no token.
     */
    @GET("profile/get_user_types?")
    Observable<Response<Object>> getUserTypes(@Query("device") String device);

    /**
     * Needs device and token only.
     */
    @GET("get_history?")
    Observable<Response<Object>> getHistory(@Query("device") String device,
                                            @Query("token") String token);

    /**
     * Despite the method name, the path is ads/get_ads_by_category_cid, and category_cid chooses
     * what comes back.
     */
    @GET("ads/get_ads_by_category_cid?")
    Observable<Response<Object>> getHelp(@Query("device") String device,
                                         @Query("category_cid") String categoryCid);

    /**
     * The argument named id is sent as uid. Paging here uses page and total_load instead of
     * limit_start and no_record. getSearchNewsList at the end hits the same news/get_news path
     * with keyword in place of uid and category_aid.
     */
    @GET("news/get_news?")
    Observable<Response<Object>> getNewsList(@Query("device") String device,
                                             @Query("token") String token,
                                             @Query("uid") String id,
                                             @Query("category_aid") String categoryAid,
                                             @Query("page") String page,
                                             @Query("total_load") String totalLoad);

    /**
     * The popular, talk-of-the-town and recommended lists take the same four keys and differ only
     * in path.
     */
    @GET("news/get_list_popular?")
    Observable<Response<Object>> getPopularList(@Query("device") String device,
                                                @Query("token") String token,
                                                @Query("uid") String uid,
                                                @Query("total_load") String totalLoad);

    /**
     * Same keys as getPopularList on a different path.
     */
    @GET("news/get_list_talk_of_the_town?")
    Observable<Response<Object>> getTalkTownList(@Query("device") String device,
                                                 @Query("token") String token,
                                                 @Query("uid") String uid,
                                                 @Query("total_load") String totalLoad);

    /**
     * Same keys as getPopularList on a different path.
     */
    @GET("news/get_list_recommended?")
    Observable<Response<Object>> getRecommendList(@Query("device") String device,
                                                  @Query("token") String token,
                                                  @Query("uid") String uid,
                                                  @Query("total_load") String totalLoad);

    /**
     * Takes uid but no paging keys.
     */
    @GET("news/get_all_categories?")
    Observable<Response<Object>> getNewsCategory(@Query("device") String device,
                                                 @Query("token") String token,
                                                 @Query("uid") String uid);

    /**
     * Filters by category_aid with uid, but sends no page or total_load.
     */
    @GET("news/get_news_events?")
    Observable<Response<Object>> getEventsList(@Query("device") String device,
                                               @Query("token") String token,
                                               @Query("uid") String uid,
                                               @Query("category_aid") String category_aid);

    /**
     * Identifies the article by news_aid.
     */
    @GET("news/get_news_detail?")
    Observable<Response<Object>> getNewsDetail(@Query("device") String device,
                                               @Query("token") String token,
                                               @Query("news_aid") String newsAid);

    /**
     * The argument newAid goes out as news_aid, because only the annotation string counts.
     */
    @GET("news/get_comments?")
    Observable<Response<Object>> getCommentNewsList(@Query("device") String device,
                                                    @Query("token") String token,
                                                    @Query("news_aid") String newAid);

    /**
     * Adding a comment is a GET, so Retrofit percent-encodes the comment text into the URL.
     * Callers pass raw text.
     */
    @GET("news/add_comment?")
    Observable<Response<Object>> getAddCommentNews(@Query("device") String device,
                                                   @Query("token") String token,
                                                   @Query("news_aid") String news_aid,
                                                   @Query("comment") String comment);

    /**
     * Pairs news_aid with a status string that is forwarded as given. getWowNews, getThankNews,
     * getCheerNews and getWowComment follow the same id-plus-status pattern.
     */
    @GET("news/toggle_bookmark?")
    Observable<Response<Object>> getToggleBookmark(@Query("device") String device,
                                                   @Query("token") String token,
                                                   @Query("news_aid") String news_aid,
                                                   @Query("status") String status);

    /**
     * Takes the same four keys as getThankNews and getCheerNews; only the path differs.
     */
    @GET("news/wow_news?")
    Observable<Response<Object>> getWowNews(@Query("device") String device,
                                            @Query("token") String token,
                                            @Query("news_aid") String news_aid,
                                            @Query("status") String status);

    /**
     * Same keys as getWowNews on the thanks path.
     */
    @GET("news/thanks_news?")
    Observable<Response<Object>> getThankNews(@Query("device") String device,
                                              @Query("token") String token,
                                              @Query("news_aid") String news_aid,
                                              @Query("status") String status);

    /**
     * Same keys as getWowNews on the cheer path.
     */
    @GET("news/cheer_news?")
    Observable<Response<Object>> getCheerNews(@Query("device") String device,
                                              @Query("token") String token,
                                              @Query("news_aid") String news_aid,
                                              @Query("status") String status);

    /**
     * Targets a comment by comment_aid instead of a news item by news_aid.
     */
    @GET("news/wow_comment?")
    Observable<Response<Object>> getWowComment(@Query("device") String device,
                                               @Query("token") String token,
                                               @Query("comment_aid") String comment_aid,
                                               @Query("status") String status);

    @POST("news/add_news?")
    Observable<Response<Object>> getAddNews(@Query("device") String device,
                                            @Query("token") String token,
                                            @Query("title") String title,
                                            @Query("category") String category,
                                            @Query("cover_img_base64_string") String cover_img_base64_string,
                                            @Query("description") String description);

    /**
     * GET counterpart of getAddNews with identical keys.
     */
    @GET("news/add_news?")
    Observable<Response<Object>> getAddNewsText(@Query("device") String device,
                                                @Query("token") String token,
                                                @Query("title") String title,
                                                @Query("category") String category,
                                                @Query("cover_img_base64_string") String cover_img_base64_string,
                                                @Query("description") String description);

    /**
     * Takes sort_by, while most other list calls in this interface use order_by.
     */
    @GET("news/get_mybookshelf?")
    Observable<Response<Object>> getNewsMyShelf(@Query("device") String device,
                                                @Query("sort_by") String sort_by,
                                                @Query("token") String token);


    //Transaction
    @GET("product/get_my_reserve_list?")
    Observable<Response<Object>> getReserveAndBorrow_Return(@Query("device") String device,
                                                            @Query("token") String token,
                                                            @Query("type") String type,
                                                            @Query("product_main_aid") String product_main_aid);

    /**
     * Borrowing by scan sends barcode with confirm_action and confirm_code. getScanReturn takes
     * the same six keys on transaction/return_transaction, so switching between borrow and return
     * changes the path, not the arguments.
     */
    @GET("transaction/make_transaction?")
    Observable<Response<Object>> getScanBorrow(@Query("device") String device,
                                               @Query("token") String token,
                                               @Query("type") String type,
                                               @Query("barcode") String barcode,
                                               @Query("confirm_action") String confirm_action,
                                               @Query("confirm_code") String confirm_code);

    /**
     * Adds confirm_code and product_type_aid to the usual type and copy_aid reservation keys.
     */
    @GET("confirm_my_reserve?")
    Observable<Response<Object>> getconfirmReserve(@Query("device") String device,
                                                   @Query("token") String token,
                                                   @Query("type") String type,
                                                   @Query("copy_aid") String copy_aid,
                                                   @Query("confirm_code") String confirm_code,
                                                   @Query("product_type_aid") String product_type_aid);

    /**
     * Same six keys as getScanBorrow on the return path.
     */
    @GET("transaction/return_transaction?")
    Observable<Response<Object>> getScanReturn(@Query("device") String device,
                                               @Query("token") String token,
                                               @Query("type") String type,
                                               @Query("barcode") String barcode,
                                               @Query("confirm_action") String confirm_action,
                                               @Query("confirm_code") String confirm_code);

    //Download


    @GET("request_files_for_preview?")
    Observable<Response<Object>> getRequestPreview(@Query("device") String device,
                                                   @Query("token") String token,
                                                   @Query("copy_id") String copy_id,
                                                   @Query("type") String type);


    @GET("request_download?")
    Observable<Response<Download>> getShelfRequest(@Query("device") String device,
                                                   @Query("token") String token,
                                                   @Query("copy_id") String copy_id,
                                                   @Query("type") String type);


    /**
     * Video shelf listing; it takes only device and token.
     */
    @GET("get_mybookshelf_vdo?")
    Observable<Response<Object>> getShelfVdo(@Query("device") String device,
                                             @Query("token") String token);

    /**
     * Video-shelf items are keyed by parent_aid, not copy_id.
     */
    @GET("add_vdo_to_mybookshelf?")
    Observable<Response<Object>> getAddVdoShelf(@Query("device") String device,
                                                @Query("token") String token,
                                                @Query("type") String type,
                                                @Query("parent_aid") String parent_aid);

    /**
     * Same keys as getAddVdoShelf, differing only in path.
     */
    @GET("remove_vdo_from_mybookshelf?")
    Observable<Response<Object>> getDeleteShelfVdo(@Query("device") String device,
                                                   @Query("token") String token,
                                                   @Query("type") String type,
                                                   @Query("parent_aid") String parent_aid);

    /**
     * Sends device_id, device_token, user_aid and token as plain query strings.
     */
    @GET("device/register_device?")
    Observable<Response<Object>> getRegisterPush(@Query("device") String device,
                                                 @Query("device_id") String device_id,
                                                 @Query("device_token") String device_token,
                                                 @Query("user_aid") String user_aid,
                                                 @Query("token") String token);

    //Barcode Search

    @GET("search_isbn?")
    Observable<Response<Object>> getSearchQRCode(@Query("device") String device,
                                                 @Query("token") String token,
                                                 @Query("keyword") String keyword,
                                                 @Query("limit_start") String limitStart,
                                                 @Query("no_record") String noRecord);

    //download mybook shelf
    @GET
    Observable<Response<ResponseBody>> getDownload(@Url String url);

    //Podcast
    @GET("podcast/get_one_station?")
    Observable<Response<Object>> getDetailPodcast(@Query("device") String device,
                                                  @Query("skip") String skip,
                                                  @Query("take") String take,
                                                  @Query("order_by") String orderBy,
                                                  @Query("station_aid") String stationAid,
                                                  @Query("token") String token);

    /**
     * Podcast calls page with skip and take and put token last. The same holds for
     * getDetailPodcast just above, which also adds station_aid. Most other calls place token right
     * after device.
     */
    @GET("podcast/get_my_new_episodes?")
    Observable<Response<Object>> getNewEpisodes(@Query("device") String device,
                                                @Query("skip") String skip,
                                                @Query("take") String take,
                                                @Query("order_by") String orderBy,
                                                @Query("token") String token);

    /**
     * Takes the same six keys, in the same order, as getStations and getMyStations; only the path
     * differs.
     */
    @GET("podcast/get_featured_stations?")
    Observable<Response<Object>> getFeaturedStations(@Query("device") String device,
                                                     @Query("skip") String skip,
                                                     @Query("take") String take,
                                                     @Query("order_by") String orderBy,
                                                     @Query("category_aid") String categoryAid,
                                                     @Query("token") String token);

    /**
     * Same key set as getFeaturedStations on a different path.
     */
    @GET("podcast/get_stations?")
    Observable<Response<Object>> getStations(@Query("device") String device,
                                             @Query("skip") String skip,
                                             @Query("take") String take,
                                             @Query("order_by") String orderBy,
                                             @Query("category_aid") String categoryAid,
                                             @Query("token") String token);

    /**
     * Here token comes last, but in getFavEpisode it comes second. Both take four Strings, so
     * mixing up the argument order compiles silently.
     */
    @GET("podcast/toggle_fav_station?")
    Observable<Response<Object>> getFavStation(@Query("device") String device,
                                               @Query("station_aid") String station_aid,
                                               @Query("status") String status,
                                               @Query("token") String token);

    /**
     * Pairs episode_aid with status, with token in second position.
     */
    @GET("podcast/toggle_fav_episode?")
    Observable<Response<Object>> getFavEpisode(@Query("device") String device,
                                               @Query("token") String token,
                                               @Query("episode_aid") String episode_aid,
                                               @Query("status") String status);

    /**
     * progress is a primitive int, so it can never be omitted and is always sent as decimal text.
     * For example, 125 becomes progress=125.
     */
    @GET("podcast/play_episode?")
    Observable<Response<Object>> getPlayEpisode(@Query("device") String device,
                                                @Query("token") String token,
                                                @Query("episode_aid") String episode_aid,
                                                @Query("progress") int progress);

    /**
     * Pages with skip and take and orders by order_by, with token last.
     */
    @GET("podcast/get_my_fav_episodes?")
    Observable<Response<Object>> getMyFavourites(@Query("device") String device,
                                                 @Query("skip") String skip,
                                                 @Query("take") String take,
                                                 @Query("order_by") String orderBy,
                                                 @Query("token") String token);

    /**
     * Same six keys as getStations, under the get_my_stations path.
     */
    @GET("podcast/get_my_stations?")
    Observable<Response<Object>> getMyStations(@Query("device") String device,
                                               @Query("skip") String skip,
                                               @Query("take") String take,
                                               @Query("order_by") String orderBy,
                                               @Query("category_aid") String categoryAid,
                                               @Query("token") String token);

    /**
     * Sends no token: only device plus the skip, take and order_by keys.
     */
    @GET("podcast/get_categories?")
    Observable<Response<Object>> getCategoriesPodcast(@Query("device") String device,
                                                      @Query("skip") String skip,
                                                      @Query("take") String take,
                                                      @Query("order_by") String orderBy);

    /**
     * Adds keyword to the podcast paging keys, with token last.
     */
    @GET("podcast/search?")
    Observable<Response<Object>> getSearchPodcast(@Query("device") String device,
                                                  @Query("skip") String skip,
                                                  @Query("take") String take,
                                                  @Query("order_by") String orderBy,
                                                  @Query("keyword") String keyword,
                                                  @Query("token") String token);

    //Rewards

    @GET("reward/get_reward_category_list?")
    Observable<Response<Object>> getRewardsCategory(@Query("device") String device,
                                                    @Query("token") String token);

    /**
     * Reward lists page with limit_start and no_record, like the product calls, and filter by
     * reward_category_aid.
     */
    @GET("reward/get_reward_list?")
    Observable<Response<Object>> getRewardsList(@Query("device") String device,
                                                @Query("token") String token,
                                                @Query("order_by") String orderBy,
                                                @Query("reward_category_aid") String rewardCategoryAid,
                                                @Query("limit_start") String limitStart,
                                                @Query("no_record") String noRecord);

    /**
     * Identifies one reward by reward_aid.
     */
    @GET("reward/get_reward_detail?")
    Observable<Response<Object>> getRewardsDetail(@Query("device") String device,
                                                  @Query("token") String token,
                                                  @Query("reward_aid") String rewardAid);

    /**
     * Uses the same three keys as getRewardsDetail; only the path differs.
     */
    @GET("reward/redeem_reward?")
    Observable<Response<Object>> getRedeem(@Query("device") String device,
                                           @Query("token") String token,
                                           @Query("reward_aid") String rewardAid);

    /**
     * Needs device and token only.
     */
    @GET("reward/get_activity_history_list?")
    Observable<Response<Object>> getRewardsHistory(@Query("device") String device,
                                                   @Query("token") String token);

    /**
     * Same two keys as getRewardsHistory on the redemption path.
     */
    @GET("reward/get_redemption_history_list?")
    Observable<Response<Object>> getRedemptionHistory(@Query("device") String device,
                                                      @Query("token") String token);

    /**
     * Sends device and token only.
     */
    @GET("reward/get_point_remain?")
    Observable<Response<Object>> getPointRemain(@Query("device") String device,
                                                @Query("token") String token);

    /**
     * Only device is sent.
     */
    @GET("contact/get_contact_email?")
    Observable<Response<Object>> getContactEmail(@Query("device") String device);

    /**
     * Sends device_id together with token, as getRegisterPush does.
     */
    @GET("get_department?")
    Observable<Response<Object>> getDeparment(@Query("device") String device,
                                              @Query("device_id") String deviceId,
                                              @Query("token") String token);

    //clinic

    @GET("clinic/get_regions?")
    Observable<Response<Object>> getCategoriesClinic(@Query("device") String device,
                                                     @Query("token") String token);

    /**
     * getSearchClinicList targets the same clinic/get_clinics path with keyword in place of
     * region_aid. With region_aid null, this call sends just device and token.
     */
    @GET("clinic/get_clinics?")
    Observable<Response<Object>> getClinic(@Query("device") String device,
                                           @Query("token") String token,
                                           @Query("region_aid") String regionAid);

    /**
     * Same path as getClinic; keyword replaces region_aid.
     */
    @GET("clinic/get_clinics?")
    Observable<Response<Object>> getSearchClinicList(@Query("device") String device,
                                                     @Query("token") String token,
                                                     @Query("keyword") String keyword);

    ///news

    @GET("news/get_news?")
    Observable<Response<Object>> getSearchNewsList(@Query("device") String device,
                                                   @Query("token") String token,
                                                   @Query("keyword") String keyword,
                                                   @Query("page") String page,
                                                   @Query("total_load") String totalLoad);
}
