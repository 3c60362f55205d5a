/*
 * Holds the app's shared constants: int codes for filters and request codes, enums that map each
 * server endpoint, query-parameter name, preference key and bundle key to its string, file-name
 * pieces, and payment settings. Every enum here stores one string set by its constructor and
 * returns it from getValue(), so callers pass the enum constant around and read the wire string
 * from it. Shared in this package builds its preference keys from PREFS_KEY values. The one
 * mutable member is the static flag isAutoGotoBookDetail, which any code can read or change.
 */
package com.telrivan.vajirvudh.reader.res;

/**
 * Inside this package the simple name Enum resolves to this class rather than java.lang.Enum, so
 * code here that needs the library type must write java.lang.Enum.
 */
public class Enum {
	
	/**
	 * Filter selectors are plain ints, 0 and 1; they must stay distinct for a comparison on them
	 * to tell date from title.
	 */
	public static final int FILTER_DATE	= 0;
	public static final int FILTER_TITLE = 1;
	
	/**
	 * The four request codes are distinct, 10001 to 10004, so a result carrying one of them
	 * matches exactly one origin; a new code needs an unused value.
	 */
	public static final int REQUEST_CODE_PAGE_CHANGE 			= 10001;
	public static final int REQUEST_CODE_BOOK_DETAIL_CALLBACK	= 10002;
	public static final int REQUEST_CODE_PAYMENT_CALLBACK		= 10003;
	public static final int REQUEST_CODE_SEARCHBOOK_CALLBACK	= 10004;
	
	/**
	 * Every endpoint string except URL_TEST ends in "?", so the first query parameter can follow
	 * getValue() directly.
	 */
	public enum URLS {
		URL_REGISTER		("http://www.bookstore.example/appstore/service/s_create_user.php?"),
		URL_LOGIN			("http://www.bookstore.example/appstore/service/s_login.php?"),
		URL_BOOK_SHELF_LIST	("http://www.bookstore.example/appstore/service/s_book_list_shelf.php?"),
		URL_BOOK_CATE_LIST	("http://www.bookstore.example/appstore/service/s_book_list_cat.php?"),
		URL_BOOK_STATUS		("http://www.bookstore.example/appstore/service/s_book_status.php?"),
		URL_BOOK_DOWNLOAD	("http://www.bookstore.example/appstore/service/s_download_book.php?"),
		URL_BOOK_DOWNLOAD_NEW	("http://www.bookstore.example/appstore/service/s_download_book_payment.php?"),
		URL_FORGOT_PW		("http://www.bookstore.example/appstore/service/forget_password.php?"),
		URL_REMOVE_BOOK		("http://www.bookstore.example/appstore/service/s_delete_book.php?"),
		URL_SEARCH_BOOK		("http://www.bookstore.example/appstore/service/s_search_book.php?"),
		URL_VIEW_COUNT		("http://www.bookstore.example/appstore/service/s_view_count.php?"),
		URL_TEST			("http://library-service.example/webservice/create_user");
		
		
		/**
		 * Set once by the constructor and never reassigned in this class.
		 */
		private String url;
		
		URLS(String url){
			this.url = url;
		}
		
		public String getValue(){
			return url;
		}
	}
	
	
	public static final String str_general_url	= "http://www.bookstore.example/appstore/";
	/**
	 * Private; its only use in this class is building TAG_URL below.
	 */
	private static final String str_staging_url	= "http://www.bookstore.example/appstore/service/";
	public static final String str_device = "android";
	public static final String str_appname	= "tcdc";
	
	/**
	 * Query-parameter names sent to the endpoints; getValue() gives the exact name, for example
	 * CATALOGY yields "cat".
	 */
	public enum URL_PARAMS {
		EMAIL		("email"),
		PASSWORD	("password"),
		DEVICE		("device"),
		VERSION		("version"),
		TOKEN		("token"),
		APP_NAME	("app_name"),
		ISSUE_AID	("issue_aid"),
		KEYWORD		("keyword"),
		CATALOGY	("cat"),
		PUBLISHER	("pub"),
		MERCHANT_REF("merchant_ref");
		
		private String params;
		
		URL_PARAMS(String params){
			this.params = params;
		}
		
		public String getValue(){
			return params;
		}
	}
	
	public static final String SEP_APP = "app";
	
	public static final String SEP_PDF = ".pdf";
	public static final String SEP_PDF_ZIP = "pdf.zip";
	public static final String SEP_HTML_ZIP =  "html.zip";
	public static final String SEP_RESOURCE_ZIP = "resource.zip";
	public static final String SEP_RESOURCE = "resource";
	public static final String SEP_PREVIEW_PDF = "preview.pdf";
	
	public static final String SEP_HTML	= "html";
	public static final String SEP_COVER=	"-cover";
	public static final String SEP_THUMB = "-thumb";
	
	public static final String JPG = ".jpg";
	
	
	public static final String LABEL_TCDC = "tcdcbook";
	
	

	/**
	 * TELRIVAN_PREFERENCE names the preferences file itself, while the other constants are key
	 * names or prefixes; Shared appends an ISBN, page or email to the per-book ones.
	 */
	public enum PREFS_KEY {
		
		TELRIVAN_PREFERENCE		("TELRIVAN_PREFERENCE"),
		TELRIVAN_UID			("TELRIVAN_UID"),
		TELRIVAN_TOKEN			("TELRIVAN_TOKEN"),
		TELRIVAN_EMAIL			("TELRIVAN_EMAIL"),
		TELRIVAN_PW				("TELRIVAN_PW"),
		TELRIVAN_THUMBNAIL_COMPLETE	("TELRIVAN_THUMBNAIL_COMPLETE"),
		TELRIVAN_BOOKNAME		("TELRIVAN_BOOKNAME"),
		
		TELRIVAN_BOOKMARK		("TELRIVAN_BOOKMARK"),
		TELRIVAN_NOTE			("TELRIVAN_NOTE"),
		TELRIVAN_ISONLYNOTE		("TELRIVAN_ISONLYNOTE"),
		
		TELRIVAN_ISALREADY_VIEWCOUNT ("TELRIVAN_ISALREADY_VIEWCOUNT");
		
		private String prefs_key;
		
		PREFS_KEY(String prefs_key){
			this.prefs_key = prefs_key;
		}
				
		public String getValue(){
			return prefs_key;
		}
	}
	
	/**
	 * KEY_MERCHANT_REF holds the same string, "merchant_ref", as URL_PARAMS.MERCHANT_REF.
	 */
	public enum BUNDLE_KEY {
		KEY_FILE_PATH_PDF				("file_path_pdf"),
		KEY_FILE_PATH_HTML				("file_path_html"),
		KEY_FILE_PATH_HTML_FULL			("file_path_html_full"),
		KEY_IS_INTERNAL_WEB				("is_internal_web"),
		KEY_FILE_PATH_RESOURCE			("file_path_resource"),
		
		KEY_EXTRA_PAGE_INDEX			("page_index"),
		KEY_EXTRA_START_DOWNLOAD		("start_download"),
		KEY_EXTRA_MODEL_TYPE			("model_type"),
		KEY_EXTRA_SHELF_OR_DOWNLOAD_SELECT	("shelf_or_download_select"),
		KEY_EXTRA_FROM_BOOK_DETAIL			("from_book_detail"),
		
		KEY_INDEX_MODEL_DOWNLOAD		("index_model_download"),		// this key used to retrive index of downloaded models
		KEY_BOOK_AID					("book_aid"),
		KEY_BOOK_ID						("book_id"),
		KEY_BOOK_NAME					("book_name"),
		KEY_BOOK_COVER_IMG				("cover_img"),
		KEY_BOOK_DESC					("book_desc"),
		KEY_BOOK_PUBLISHED				("book_published"),
		KEY_BOOK_PUBLISHER				("book_publisher"),
		KEY_BOOK_CATEGORY				("book_category"),
		KEY_BOOK_PRICE					("book_price"),
		
		KEY_MERCHANT_REF 				("merchant_ref"),
		KEY_USER_AID					("user_aid"),
		KEY_COPY_BARCODE				("copybarcode");
		
		private String bundle_key;
		
		BUNDLE_KEY(String bundle_key){
			this.bundle_key = bundle_key;
		}
				
		public String getValue(){
			return bundle_key;
		}
	}
		/**
		 * Not final, so it is one process-wide value seen by every reader and writer; it starts
		 * false whenever the class is loaded.
		 */
		public static boolean isAutoGotoBookDetail = false;			// use for do not download 
	
		// For Payment
		public static final String TAG_AMOUNT		= "1";
		public static final String TAG_APP_ID		= "YOUR_APP_ID";
		public static final String TAG_KEY_ID			= "YOUR_KEY_ID";
		public static final String TAG_URL_PAYMENT 		= "http://www.bookstore.example/api/PaymentAPI/";
		public static final String TAG_URL_PAYMENT_GET_TEST	= "http://www.bookstore.example/api/PaymentAPI/test.php?order_id=xxxx"; 
		/**
		 * Built at class initialization: str_staging_url followed by "s_download_book.php?" gives
		 * the same string as URLS.URL_BOOK_DOWNLOAD.
		 */
		public static final String TAG_URL				= str_staging_url+"s_download_book.php?";

}
