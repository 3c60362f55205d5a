/*
 * Builds model item objects from parsed JSON response objects, one static factory per item kind.
 * Single-item factories create a new item, copy their arguments into it through setters and return
 * it; several only wrap a whole result list or response object. List factories take a response,
 * unwrap getResult() and pass it to a private helper that returns an empty list for null or empty
 * input and otherwise maps each bean to one item in input order. Two helpers put a TitleItem
 * header before the mapped items, and only when there is at least one bean. No state is kept
 * between calls.
 */
package com.telrivan.vajirvudh.utility;

import com.telrivan.vajirvudh.json.Banner;
import com.telrivan.vajirvudh.json.Categories;
import com.telrivan.vajirvudh.json.CategoriesPodcast;
import com.telrivan.vajirvudh.json.Detail;
import com.telrivan.vajirvudh.json.FeaturedStations;
import com.telrivan.vajirvudh.json.NewEpisodes;
import com.telrivan.vajirvudh.json.News;
import com.telrivan.vajirvudh.json.NewsComment;
import com.telrivan.vajirvudh.json.NewsDetail;
import com.telrivan.vajirvudh.json.Product;
import com.telrivan.vajirvudh.json.RewardsDetail;
import com.telrivan.vajirvudh.json.Station;
import com.telrivan.vajirvudh.json.StationDetail;
import com.telrivan.vajirvudh.json.WriteComment;
import com.telrivan.vajirvudh.model.BannerImage;
import com.telrivan.vajirvudh.model.BannerItem;
import com.telrivan.vajirvudh.model.BaseElibraryItem;
import com.telrivan.vajirvudh.model.BookItem;
import com.telrivan.vajirvudh.model.CategoriesAllItem;
import com.telrivan.vajirvudh.model.CategoriesItem;
import com.telrivan.vajirvudh.model.CategoriesPodcastItem;
import com.telrivan.vajirvudh.model.Cd_DvdItem;
import com.telrivan.vajirvudh.model.CoverClick;
import com.telrivan.vajirvudh.model.DetailCopyBookItem;
import com.telrivan.vajirvudh.model.DetailCopyBookListItem;
import com.telrivan.vajirvudh.model.DetailDownloadItem;
import com.telrivan.vajirvudh.model.DetailItem;
import com.telrivan.vajirvudh.model.DetailPlaylistItem;
import com.telrivan.vajirvudh.model.DetailPreviewItem;
import com.telrivan.vajirvudh.model.DetailTitleItem;
import com.telrivan.vajirvudh.model.DetailTitleVdoItem;
import com.telrivan.vajirvudh.model.DetailWriteCommentItem;
import com.telrivan.vajirvudh.model.EbookItem;
import com.telrivan.vajirvudh.model.EmagazineItem;
import com.telrivan.vajirvudh.model.EpisodesItem;
import com.telrivan.vajirvudh.model.EpisodesReleasesItem;
import com.telrivan.vajirvudh.model.FeaturedStationsItem;
import com.telrivan.vajirvudh.model.InformationItem;
import com.telrivan.vajirvudh.model.MagazineItem;
import com.telrivan.vajirvudh.model.MultimediaItem;
import com.telrivan.vajirvudh.model.NewCommemtItem;
import com.telrivan.vajirvudh.model.NewsItem;
import com.telrivan.vajirvudh.model.NewsReleasesItem;
import com.telrivan.vajirvudh.model.ReleasesItem;
import com.telrivan.vajirvudh.model.ReviewItem;
import com.telrivan.vajirvudh.model.RewardsDetailImageItem;
import com.telrivan.vajirvudh.model.RewardsDetailTitleItem;
import com.telrivan.vajirvudh.model.RewardsRedeemItem;
import com.telrivan.vajirvudh.model.StationReleasesItem;
import com.telrivan.vajirvudh.model.StatoinsDetailTitleItem;
import com.telrivan.vajirvudh.model.TitleItem;
import com.telrivan.vajirvudh.model.WriteItem;

import java.util.ArrayList;
import java.util.List;

public class ElibraryConverter {
    /**
     * Wraps a whole category result list into one CategoriesItem together with a header title and
     * an int image value; the list object is passed to setResultBeen as given, not mapped into
     * separate items.
     */
    public static CategoriesItem createItemCategories(String title, int image, List<Categories.ResultBean> resultlist){
        CategoriesItem categoriesItem = new CategoriesItem();
        categoriesItem.setTxtTitle(title);
        categoriesItem.setImage(image);
        categoriesItem.setResultBeen(resultlist);
        return categoriesItem;
    }


    /**
     * Unlike createItemCategories, sets only the result list; title and image are left at whatever
     * a new CategoriesPodcastItem holds.
     */
    public static CategoriesPodcastItem createItemCategoriesPodcast(List<CategoriesPodcast.ResultBean> resultlist){
        CategoriesPodcastItem categoriesItem = new CategoriesPodcastItem();
        categoriesItem.setResultBeen(resultlist);
        return categoriesItem;

    }

    /**
     * Product list wrapper; createMagazine, createMultimedia, createEbook, createBook,
     * createInformation, createCD_DVD and the three-argument createReleases follow the same title,
     * image and list pattern and differ only in the item class they create.
     */
    public static EmagazineItem createEMagazine(String title, int image, List<Product.ResultBean> resultlist){
        EmagazineItem emagazineItem = new EmagazineItem();
        emagazineItem.setTxtTitle(title);
        emagazineItem.setImage(image);
        emagazineItem.setResultBeen(resultlist);
        return emagazineItem;
    }

    /**
     * Copies each argument into the matching setter of a new EpisodesItem. All but is_fav are
     * Strings, so swapping two String arguments still compiles and stores the values in the wrong
     * fields; callers must keep this parameter order.
     */
    public static EpisodesItem createEpisdesList(String aid, String title, String description, String length, String total_plays, String published_date, String file_path, int is_fav, String cover_image_url, String length_in_seconds){
        EpisodesItem episodesItem = new EpisodesItem();
        episodesItem.setAid(aid);
        episodesItem.setTitle(title);
        episodesItem.setDescription(description);
        episodesItem.setLength(length);
        episodesItem.setTotal_plays(total_plays);
        episodesItem.setPublished_date(published_date);
        episodesItem.setFile_path(file_path);
        episodesItem.setIs_fav(is_fav);
        episodesItem.setCover_image_url(cover_image_url);
        episodesItem.setLength_in_seconds(length_in_seconds);
        return episodesItem;
    }

    /**
     * Title and new-episode list only; unlike the product wrappers there is no image value.
     */
    public static EpisodesReleasesItem createEpisdesReleases(String title, List<NewEpisodes.ResultBean> resultlist){
        EpisodesReleasesItem episodesReleasesItem = new EpisodesReleasesItem();
        episodesReleasesItem.setTxtTitle(title);
        episodesReleasesItem.setResultBeen(resultlist);
        return episodesReleasesItem;
    }

    /**
     * Flattens the episodes of a station detail response into one EpisodesItem per episode with no
     * header; stationDetail and its getResult() are dereferenced, so both must be non-null, while
     * a null or empty episode list gives an empty list.
     */
    public static List<BaseElibraryItem> createEpisdes(StationDetail stationDetail){
        List<BaseElibraryItem> categoriesList = new ArrayList<>();
        categoriesList.addAll(getEpisdesList(stationDetail.getResult().getEpisodes()));
        return categoriesList;
    }

    /**
     * Maps each episode bean through createEpisdesList in input order, passing ten getters
     * positionally; three beans give a list of three items.
     */
    private static List<BaseElibraryItem> getEpisdesList(List<StationDetail.ResultBean.Episodes> resultBeans){
        List<BaseElibraryItem> episdesList = new ArrayList<>();
        if (resultBeans != null && resultBeans.size() > 0) {
            for (StationDetail.ResultBean.Episodes resultBean :
                    resultBeans) {
                episdesList.add(createEpisdesList(resultBean.getAid(), resultBean.getTitle(), resultBean.getDescription(), resultBean.getLength(), resultBean.getTotal_plays(), resultBean.getPublished_date(), resultBean.getFile_path(), resultBean.getIs_fav(), resultBean.getCover_image_url(), resultBean.getLength_in_seconds()));
            }
        }
        return episdesList;
    }

    public static MagazineItem createMagazine(String title, int image, List<Product.ResultBean> resultlist){
        MagazineItem magazineItem = new MagazineItem();
        magazineItem.setTxtTitle(title);
        magazineItem.setImage(image);
        magazineItem.setResultBeen(resultlist);
        return magazineItem;
    }

    public static MultimediaItem createMultimedia(String title, int image, List<Product.ResultBean> resultlist){
        MultimediaItem multimediaItem = new MultimediaItem();
        multimediaItem.setTxtTitle(title);
        multimediaItem.setImage(image);
        multimediaItem.setResultBeen(resultlist);
        return multimediaItem;
    }

    public static EbookItem createEbook(String title, int image, List<Product.ResultBean> resultlist){
        EbookItem ebookItem = new EbookItem();
        ebookItem.setTxtTitle(title);
        ebookItem.setImage(image);
        ebookItem.setResultBeen(resultlist);
        return ebookItem;
    }

    /**
     * Returns a new CoverClick with no fields set.
     */
    public static CoverClick createCoverClick(){
        CoverClick coverClick = new CoverClick();
        return coverClick;
    }

    /**
     * Wraps the featured station list in a single item, with no title or image.
     */
    public static FeaturedStationsItem createFeaturedStations(List<FeaturedStations.ResultBean> resultlist){
        FeaturedStationsItem featuredStationsItem = new FeaturedStationsItem();
        featuredStationsItem.setResultBeen(resultlist);
        return featuredStationsItem;
    }

    /**
     * Same title, image and list pattern as the product wrappers, but for news results.
     */
    public static NewsReleasesItem createNewsReleases(String title, int image, List<News.ResultBean> resultlist){
        NewsReleasesItem newsReleasesItem = new NewsReleasesItem();
        newsReleasesItem.setTxtTitle(title);
        newsReleasesItem.setImage(image);
        newsReleasesItem.setResultBeen(resultlist);
        return newsReleasesItem;
    }

    public static ReleasesItem createReleases(String title, int image, List<Product.ResultBean> resultlist){
        ReleasesItem releasesItem = new ReleasesItem();
        releasesItem.setTxtTitle(title);
        releasesItem.setImage(image);
        releasesItem.setResultBeen(resultlist);
        return releasesItem;
    }

    /**
     * Overload of createReleases picked by argument types: two Strings build a WriteItem carrying
     * a type and a parent aid, not a ReleasesItem.
     */
    public static WriteItem createReleases(String type, String parent_aid){
        WriteItem writeItem = new WriteItem();
        writeItem.setTxtType(type);
        writeItem.setParent_aid(parent_aid);
        return writeItem;
    }

    public static BookItem createBook(String title, int image, List<Product.ResultBean> resultlist){
        BookItem bookItem = new BookItem();
        bookItem.setTxtTitle(title);
        bookItem.setImage(image);
        bookItem.setResultBeen(resultlist);
        return bookItem;
    }

    public static InformationItem createInformation(String title, int image, List<Product.ResultBean> resultlist){
        InformationItem informationItem = new InformationItem();
        informationItem.setTxtTitle(title);
        informationItem.setImage(image);
        informationItem.setResultBeen(resultlist);
        return informationItem;
    }

    /**
     * Title and station list only, with no image value.
     */
    public static StationReleasesItem createStationReleases(String title, List<Station.ResultBean> resultlist){
        StationReleasesItem stationReleasesItem = new StationReleasesItem();
        stationReleasesItem.setTxtTitle(title);
        stationReleasesItem.setResultBeen(resultlist);
        return stationReleasesItem;
    }

    public static Cd_DvdItem createCD_DVD(String title, int image, List<Product.ResultBean> resultlist){
        Cd_DvdItem cd_dvdItem = new Cd_DvdItem();
        cd_dvdItem.setTxtTitle(title);
        cd_dvdItem.setImage(image);
        cd_dvdItem.setResultBeen(resultlist);
        return cd_dvdItem;
    }

    /**
     * Wraps the whole Banner response in one item; createBanner1 instead builds a BannerImage from
     * a single int image value.
     */
    public static BannerItem createBanner(Banner banner){
        BannerItem bannerItem = new BannerItem();
        bannerItem.setBanner(banner);
        return bannerItem;
    }

    public static BannerImage createBanner1(int image){
        BannerImage bannerImage = new BannerImage();
        bannerImage.setImage(image);
        return bannerImage;
    }

    /**
     * Public overload chosen by its single Product argument; produces one CategoriesAllItem per
     * product bean with no header. product must be non-null; a null or empty result gives an empty
     * list.
     */
    public static List<BaseElibraryItem> createCategoriesAll(Product product) {
        List<BaseElibraryItem> categoriesList = new ArrayList<>();
        categoriesList.addAll(getCategoriesAllList(product.getResult()));
        return categoriesList;
    }

    /**
     * Produces a header TitleItem followed by one ReleasesItem per product bean; three beans give
     * four items, and no beans give an empty list without a header.
     */
    public static List<BaseElibraryItem> createTitleAndReleases(Product product, String title, int image) {
        List<BaseElibraryItem> releasesList = new ArrayList<>();
        releasesList.addAll(getReleasesList(product.getResult(), title, image));
        return releasesList;
    }

    /**
     * Each item's aid is filled from the bean's getParent_aid(), together with its title and cover
     * image string.
     */
    private static List<BaseElibraryItem> getCategoriesAllList(List<Product.ResultBean> resultBeanList) {
        List<BaseElibraryItem> categoriesAllList = new ArrayList<>();
        if (resultBeanList != null && resultBeanList.size() > 0) {
            for (Product.ResultBean resultBean :
                    resultBeanList) {
                categoriesAllList.add(createCategoriesAll(resultBean.getParent_aid(), resultBean.getTitle(), resultBean.getCover_image()));
            }
        }
        return categoriesAllList;
    }

    /**
     * Header TitleItem followed by one CategoriesItem per category bean, built by the
     * three-argument getCategoriesList overload; empty input gives an empty list with no header.
     */
    public static List<BaseElibraryItem> createTitleAndCategories(Categories categories, String title, int image) {
        List<BaseElibraryItem> categoriesList = new ArrayList<>();
        categoriesList.addAll(getCategoriesList(categories.getResult(), title, image));
        return categoriesList;
    }

    /**
     * One NewCommemtItem per comment bean, in input order and with no header.
     */
    public static List<BaseElibraryItem> createNewsComment(NewsComment newsComment) {
        List<BaseElibraryItem> newsCommentList = new ArrayList<>();
        newsCommentList.addAll(getNewsCommentList(newsComment.getResult()));
        return newsCommentList;
    }

    /**
     * Creates one NewsItem per news bean through the single-argument getCategoriesList overload;
     * no header is added.
     */
    public static List<BaseElibraryItem> createNews(News news) {
        List<BaseElibraryItem> categoriesList = new ArrayList<>();
        categoriesList.addAll(getCategoriesList(news.getResult()));
        return categoriesList;
    }

    /**
     * One ReviewItem per WriteComment bean, built by the four-argument createReview.
     */
    public static List<BaseElibraryItem> createReviewWrite(WriteComment writeComment) {
        List<BaseElibraryItem> reviewList = new ArrayList<>();
        reviewList.addAll(getReviewList(writeComment.getResult()));
        return reviewList;
    }

    /**
     * Overload taking news beans; the element type of the argument decides between it and the
     * Categories overload below. Passes nineteen bean fields positionally to createNewsItem, so
     * their order must match that method's parameter list.
     */
    private static List<BaseElibraryItem> getCategoriesList(List<News.ResultBean> resultBeans) {
        List<BaseElibraryItem> eLibraryItemList = new ArrayList<>();
        if (resultBeans != null && resultBeans.size() > 0) {
            for (News.ResultBean resultBean :
                    resultBeans) {
                eLibraryItemList.add(createNewsItem(resultBean.getAid(), resultBean.getTitle(), resultBean.getFirst_name_th(), resultBean.getLast_name_th(), resultBean.getTotal_comment(), resultBean.getTotal_wow(), resultBean.getTotal_cheer(), resultBean.getTotal_thanks(), resultBean.getHas_wowed(), resultBean.getHas_cheered(), resultBean.getHas_thanked(), resultBean.getCover_image_actual(), resultBean.getAvatar_mini_path(), resultBean.getPublish_date_txt(), resultBean.getDescription(), resultBean.getDraft_description(), resultBean.getEnd_date_txt(), resultBean.getRef_link(), resultBean.getTotal_view()));
            }
        }
        return eLibraryItemList;
    }

    /**
     * Each comment's parent news aid becomes the item aid, and its parent comment aid is kept in a
     * separate field, so replies can be told apart from top-level comments by that field.
     */
    private static List<BaseElibraryItem> getNewsCommentList(List<NewsComment.ResultBean> resultBeans) {
        List<BaseElibraryItem> newsCommentList = new ArrayList<>();
        if (resultBeans != null && resultBeans.size() > 0) {
            for (NewsComment.ResultBean resultBean :
                    resultBeans) {
                newsCommentList.add(createReview(resultBean.getParent_news_aid(), resultBean.getComment(), resultBean.getTotal_wow(), resultBean.getFull_name_th(), resultBean.getAvatar_mini_path(), resultBean.getIs_wowed_by_me(), resultBean.getParent_comment_aid()));
            }
        }
        return newsCommentList;
    }

    /**
     * Maps review name, avatar, point and description of each bean through the four-argument
     * createReview.
     */
    private static List<BaseElibraryItem> getReviewList(List<WriteComment.ResultBean> resultBeans) {
        List<BaseElibraryItem> eLibraryItemList = new ArrayList<>();
        if (resultBeans != null && resultBeans.size() > 0) {
            for (WriteComment.ResultBean resultBean :
                    resultBeans) {
                eLibraryItemList.add(createReview(resultBean.getReview_name(), resultBean.getReview_avatar(), resultBean.getReview_point(), resultBean.getReview_description()));
            }
        }
        return eLibraryItemList;
    }

    /**
     * The header is added inside the non-empty check, so a returned list never holds a header
     * without at least one category item after it.
     */
    private static List<BaseElibraryItem> getCategoriesList(List<Categories.ResultBean> resultBeans, String title, int image) {
        List<BaseElibraryItem> eLibraryItemList = new ArrayList<>();
        if (resultBeans != null && resultBeans.size() > 0) {
            eLibraryItemList.add(createTitle(title, image));
            for (Categories.ResultBean resultBean :
                    resultBeans) {
                eLibraryItemList.add(createCategories(resultBean.getProduct_main_name(), resultBean.getProduct_main_name_th(), resultBean.getProduct_main_image(), resultBean.getProduct_main_aid()));
            }
        }
        return eLibraryItemList;
    }

    /**
     * Same header-then-items shape as the categories overload; each product bean becomes one
     * ReleasesItem built by createOrder.
     */
    private static List<BaseElibraryItem> getReleasesList(List<Product.ResultBean> resultBeanList, String title, int image) {
        List<BaseElibraryItem> releasesList = new ArrayList<>();
        if (resultBeanList != null && resultBeanList.size() > 0) {
            releasesList.add(createTitle(title, image));
            for (Product.ResultBean resultBean :
                    resultBeanList) {
                releasesList.add(createOrder(resultBean.getTitle(), resultBean.getCover_image()));
            }
        }
        return releasesList;
    }

    /**
     * Header item shared by the two list helpers; the public six-argument createTitle overload
     * builds a DetailTitleItem instead.
     */
    private static TitleItem createTitle(String title, int image) {
        TitleItem titleItem = new TitleItem();
        titleItem.setTxtTitle(title);
        titleItem.setImage(image);
        return titleItem;
    }

    private static ReleasesItem createOrder(String title, String image) {
        ReleasesItem releaseItem = new ReleasesItem();
        releaseItem.setTxtTitle(title);
        return releaseItem;
    }

    /**
     * Stores both the default and Thai product names plus the image and aid as strings, whereas
     * the header item takes an int image.
     */
    private static CategoriesItem createCategories(String title, String title_th, String image, String aid) {
        CategoriesItem categories = new CategoriesItem();
        categories.setTxtTitle(title);
        categories.setTxtTitle_TH(title_th);
        categories.setTxtImage(image);
        categories.setTxtAid(aid);
        return categories;
    }

    /**
     * Private overload of createCategoriesAll; its String arguments distinguish it from the public
     * Product overload.
     */
    private static CategoriesAllItem createCategoriesAll(String aid, String title, String image) {
        CategoriesAllItem categories = new CategoriesAllItem();
        categories.setTxtAid(aid);
        categories.setTxtTitle(title);
        categories.setImage(image);
        return categories;
    }

    /**
     * Four-argument overload returning a ReviewItem; the seven-argument overload below returns a
     * NewCommemtItem, so the argument count decides the item type.
     */
    private static ReviewItem createReview(String title, String image, String point, String description) {
        ReviewItem review = new ReviewItem();
        review.setTxtTitle(title);
        review.setTxtImage(image);
        review.setTxtAid(point);
        review.setTxtDetailComment(description);
        return review;
    }

    /**
     * All seven values are kept as Strings, including the wow count and the wowed-by-me flag,
     * exactly as the comment bean supplies them.
     */
    private static NewCommemtItem createReview(String aid, String comment, String total_wow, String full_name_th, String avatar_mini_path, String is_wow, String parent_comment_aid) {
        NewCommemtItem review = new NewCommemtItem();
        review.setTxtAid(aid);
        review.setTxtComment(comment);
        review.setTotal_wow(total_wow);
        review.setFull_name_th(full_name_th);
        review.setTxtImage(avatar_mini_path);
        review.setIs_wowed_by_me(is_wow);
        review.setParent_comment_aid(parent_comment_aid);
        return review;
    }

    /**
     * Positional copy of nineteen String fields into a new NewsItem; because every parameter is a
     * String, the compiler cannot catch a swapped pair, so getCategoriesList must pass them in
     * exactly this order.
     */
    private static NewsItem createNewsItem(String aid, String title, String first_name_th, String last_name_th, String total_comment, String total_wow, String total_cheer, String total_thanks, String has_wowed, String has_cheered, String has_thanked, String cover_image_actual, String avatar_mini_path, String publish_date_txt, String description, String draft_description, String end_date_txt, String ref_link, String total_view) {
        NewsItem newsItem = new NewsItem();
        newsItem.setAid(aid);
        newsItem.setTitle(title);
        newsItem.setFirst_name_th(first_name_th);
        newsItem.setLast_name_th(last_name_th);
        newsItem.setTotal_comment(total_comment);
        newsItem.setTotal_wow(total_wow);
        newsItem.setTotal_cheer(total_cheer);
        newsItem.setTotal_thanks(total_thanks);
        newsItem.setHas_wowed(has_wowed);
        newsItem.setHas_cheered(has_cheered);
        newsItem.setHas_thanked(has_thanked);
        newsItem.setCover_image_actual(cover_image_actual);
        newsItem.setAvatar_mini_path(avatar_mini_path);
        newsItem.setPublish_date_txt(publish_date_txt);
        newsItem.setDescription(description);
        newsItem.setDraft_description(draft_description);
        newsItem.setEnd_date_txt(end_date_txt);
        newsItem.setRef_link(ref_link);
        newsItem.setTotal_view(total_view);
        return newsItem;
    }

    /**
     * Plain detail item holding title, author and description as given.
     */
    public static DetailItem createDetail(String bookTitle, String bookAuthor, String bookDescription) {
        DetailItem detailItem = new DetailItem();
        detailItem.setTitle(bookTitle);
        detailItem.setAuthor(bookAuthor);
        detailItem.setDescription(bookDescription);
        return detailItem;
    }
    /**
     * Public six-argument overload of createTitle returning a DetailTitleItem; it keeps the chosen
     * fields and also the whole Detail response.
     */
    public static DetailTitleItem createTitle(String cover_image, String publish_date, List<Detail.ResultBean.BiblioFieldResultBean> biblioFieldResultBeen, List<String> categoryList, String publisher_name, Detail detail) {
        DetailTitleItem detailTitleItem = new DetailTitleItem();
        detailTitleItem.setCover_image(cover_image);
        detailTitleItem.setPublish_date(publish_date);
        detailTitleItem.setBiblioFieldResultBeen(biblioFieldResultBeen);
        detailTitleItem.setCategory_list(categoryList);
        detailTitleItem.setPublisher_name(publisher_name);
        detailTitleItem.setDetail(detail);
        return detailTitleItem;
    }

    /**
     * Holds a cover image and a link for a video title row.
     */
    public static DetailTitleVdoItem createTitleVdo(String cover, String link) {
        DetailTitleVdoItem detailTitleVdoItem = new DetailTitleVdoItem();
        detailTitleVdoItem.setCover_image(cover);
        detailTitleVdoItem.setLink(link);
        return detailTitleVdoItem;
    }

    /**
     * createCopyBook, createWriteComment, createDownload and createPlaylist each wrap the same
     * Detail response in a different item class, so several detail rows can share one response
     * object.
     */
    public static DetailCopyBookItem createCopyBook(Detail detail) {
        DetailCopyBookItem detailCopyBookItem = new DetailCopyBookItem();
        detailCopyBookItem.setDetail(detail);
        return detailCopyBookItem;
    }

    /**
     * Pairs a parent aid with a copy barcode; both are stored as given.
     */
    public static DetailPreviewItem createPreview(String parent_aid, String copy_barcode) {
        DetailPreviewItem detailPreviewItem = new DetailPreviewItem();
        detailPreviewItem.setParentAid(parent_aid);
        detailPreviewItem.setCopy_barcode(copy_barcode);
        return detailPreviewItem;
    }

    public static DetailWriteCommentItem createWriteComment(Detail detail) {
        DetailWriteCommentItem detailWriteCommentItem = new DetailWriteCommentItem();
        detailWriteCommentItem.setDetail(detail);
        return detailWriteCommentItem;
    }

    public static DetailDownloadItem createDownload(Detail detail) {
        DetailDownloadItem detailDownloadItem = new DetailDownloadItem();
        detailDownloadItem.setDetail(detail);
        return detailDownloadItem;
    }

    public static DetailPlaylistItem createPlaylist(Detail detail) {
        DetailPlaylistItem detailPlaylistItem = new DetailPlaylistItem();
        detailPlaylistItem.setDetail(detail);
        return detailPlaylistItem;
    }

    /**
     * Wraps the copy list of a detail response in one item rather than one item per copy.
     */
    public static DetailCopyBookListItem createCopyBookList(List<Detail.ResultBean.CopyListBean> copyListBeanList) {
        DetailCopyBookListItem detailCopyBookListItem = new DetailCopyBookListItem();
        detailCopyBookListItem.setCopyListBean(copyListBeanList);
        return detailCopyBookListItem;
    }

    /**
     * Wraps the whole rewards detail response; createDetailTitle and createDetailImage take parts
     * of the same response.
     */
    public static RewardsRedeemItem createRedeem(RewardsDetail rewardsDetail) {
        RewardsRedeemItem rewardsRedeemItem = new RewardsRedeemItem();
        rewardsRedeemItem.setRewardsDetail(rewardsDetail);
        return rewardsRedeemItem;
    }

    /**
     * Only the NewsDetail is set; the fields that createNewsItem fills stay unset on this
     * NewsItem.
     */
    public static NewsItem createNewsDetail(NewsDetail newsDetail) {
        NewsItem newsItem = new NewsItem();
        newsItem.setNewsDetail(newsDetail);
        return newsItem;
    }

    /**
     * Keeps a station and its episodes together in one item; createEpisdes turns the same episode
     * beans into separate EpisodesItem rows.
     */
    public static StatoinsDetailTitleItem createStationTitle(StationDetail.ResultBean.Stations stations, List<StationDetail.ResultBean.Episodes> episodes) {
        StatoinsDetailTitleItem stationsDetailTitleItem = new StatoinsDetailTitleItem();
        stationsDetailTitleItem.setStations(stations);
        stationsDetailTitleItem.setEpisodes(episodes);
        return stationsDetailTitleItem;
    }

    /**
     * Takes the rewards result bean rather than the whole response that createRedeem wraps.
     */
    public static RewardsDetailTitleItem createDetailTitle(RewardsDetail.ResultBean rewardsDetail) {
        RewardsDetailTitleItem rewardsDetailTitleItem = new RewardsDetailTitleItem();
        rewardsDetailTitleItem.setResultBeans(rewardsDetail);
        return rewardsDetailTitleItem;
    }

    /**
     * Wraps the whole slide image list in one item rather than one item per image.
     */
    public static RewardsDetailImageItem createDetailImage(List<RewardsDetail.ResultBean.SlideImage> slideImage) {
        RewardsDetailImageItem rewardsDetailImageItem = new RewardsDetailImageItem();
        rewardsDetailImageItem.setSlideImages(slideImage);
        return rewardsDetailImageItem;
    }
}
