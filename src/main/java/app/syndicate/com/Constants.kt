/*
 * Holds the app's shared values in one object: network endpoints and HTTP status codes, dialog and
 * fragment tags, bundle, deep-link and analytics keys, delays in milliseconds, date patterns,
 * validation regexes and theme color names. Every member except baseUrl is a const val, so its
 * value is copied into each place that uses it. baseUrl is the only mutable field and is read at
 * runtime. The object keeps no other state and needs no setup or call order.
 */
package app.syndicate.com

object Constants {
    /**
     * Used with String.format, this prints an integer as lowercase hex, padded on the left with
     * zeros to at least 64 digits. A 256-bit value, such as an HmacSHA256 digest (the standard JCA
     * algorithm name below) read as a non-negative integer, fills exactly 64 digits, so the result
     * has a fixed width.
     */
    const val HEX = "%064x"
    const val H_MAC_SHA_256 = "HmacSHA256"

    // Network
    const val DEV_URL = "https://shop.studio.example/"
    const val PROD_URL = "https://shop.platform.example/"
    /**
     * Unlike the two URL constants above, this is a var, so it can be reassigned and callers see
     * the current value at runtime rather than a copied one. It has no trailing slash, while
     * DEV_URL and PROD_URL do, so any path joined onto it needs its own leading separator.
     */
    var baseUrl: String = "https://shop.platform.example"
    const val backendApiVersion = "2.5"
    const val CONTENT_TYPE_TAG = "Content-Type"
    const val CONTENT_TYPE_NAME = "application/json"
    const val NETWORK_PAGE_SIZE = 10
    /**
     * This is the manifest meta-data name under which the maps key is looked up, not the key value
     * itself.
     */
    const val API_KEY = "com.google.android.geo.API_KEY"

    const val NO_CONNECTIVITY_EXCEPTION = "NoConnectivityException"
    /**
     * These are compared with response status codes. 422, 425 and 429 keep their standard HTTP
     * meanings, while 499 and, further down, 455 are not registered HTTP status codes.
     */
    const val ACCESS_COUNTRY_ERROR = 416
    const val GUEST_TOKEN_ERROR = 499
    const val DATA_VALIDATION_ERROR = 422
    const val TOO_EARLY_RESPONSE_STATUS_ERROR = 425
    const val TOO_MANY_REQUESTS_ERROR = 429
    const val ERRORS_MESSAGE = "errors"
    const val PAYMENT_REDIRECT_LINK = "https://payments.platform.example"
    const val BLOCK_ACCESS_COUNTRY = "block access from your country"
    const val ZERO_DECIMAL_BONUS_AMOUNT = 0.0
    const val ZERO_BONUS_AMOUNT = "0"
    const val TEMPORARILY_UNABLE_PARAMS_ERROR = 455
    const val AUTH_DIALOG_TAG = "AuthDialog"
    const val CALL_DIALOG_TAG = "CallDialog"
    const val MAPS_DIALOG_TAG = "MapsDialog"
    const val PERMISSION_DIALOG_TAG = "PermissionDialog"
    const val CANCEL_ORDER_TABLE_DIALOG_TAG = "cancelOrderTable"
    const val FEEDBACK_POSTED_THANKS_DIALOG_TAG = "FeedbackPostedThanksDialog"
    const val SLIDE_DATE_PICKER_DIALOG_TAG = "slideDatePickerDialogTag"
    const val LANGUAGE_DIALOG_TAG = "LanguageDialog"
    const val ADDRESS_DIALOG_TAG = "AddressUnavailableDialog"
    const val CLEAR_BASKET_DIALOG_TAG = "ClearBasketDialog"
    const val CALL_WAITER_DIALOG_TAG = "CALL_WAITER_DIALOG_TAG"
    const val CLEAR_DIALOG_TAG = "ClearDialog"
    const val LOGOUT_DIALOG_TAG = "LogoutDialog"
    const val BASKET_ITEM_DELETE_DIALOG_TAG = "BasketItemDeleteDialog"
    const val ADD_ITEMS_TO_BASKET_ERROR_DIALOG_TAG = "addItemsToBasketError"
    const val CHECKOUT_SUCCESS_DIALOG_TAG = "CheckoutSuccessDialog"
    const val PAYMENT_ERROR_DIALOG_TAG = "CheckoutErrorDialog"
    const val PAYMENT_SUCCESS_DIALOG_TAG = "paymentSuccessDialogTag"
    const val DIALOG_WHEN_PUSH_ERROR = "dialogPushError"
    const val DOWNLOAD_PRIVACY_POLICY_ACCEPT_DIALOG_TAG = "DownloadPrivacyPolicyAcceptDialog"
    const val menuCacheFile = "cacheMenu"
    const val userImageCacheFile = "cacheUserImage.jpeg"
    const val userImageUploadWidth = 640
    const val userImageUploadHeight = 480
    const val TIME_STAMP_MAX_SIZE = 10
    /**
     * This is an Int of milliseconds. AUTH_TIMER_TIME multiplies it by 20L, which turns the
     * product into a Long: 20 × 1000 = 20000 ms.
     */
    const val SECOND = 1000
    const val DEFAULT_CHECKOUT_SUM = 0.0
    const val UNAVAILABLE_PROMO_CODE_DIALOG_TAG = "unavailablePromoCodeDialogTag"
    const val GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps"
    const val SLIDE_DATE_PICKER_DIALOG_FORMAT = "EEE dd MMMM"
    const val FREE_PROMO = 1
    const val FIXED_DISCOUNT_PROMO = 2
    const val DISCOUNT_RESULT_TYPE = 3
    const val ORDER_KEY = "orderKey"
    const val RECEIVE_METHOD = "receive_method"
    const val PAYMENT_METHOD = "payment_method"
    const val CHECKOUT_KEY = "receiptUi"
    const val PROMO_CODE = "promo_code"

    //Database
    const val databaseName = "database"

    //Notifications
    const val firebaseMessagesChannelId = "app.syndicate.com.notifications.channel"

    //Timings
    const val FIREBASE_DEBUG = 1
    /**
     * 180000 ms is 3 minutes.
     */
    const val ORDER_STATUS_DELAY = 180000L
    /**
     * 1 × 4 × 60 × 1000 = 240000 ms, which is 4 minutes. The Int factors are multiplied first and
     * the trailing 1000L makes the result a Long. This is the same length as
     * DELAY_BETWEEN_PERIODS, which is an Int.
     */
    const val DELIVERY_SYSTEM_ESTIMATE_REQUEST_DELAY = 1 * 4 * 60 * 1000L
    const val OPEN_DEEP_LINK_DURATION = 2000L
    const val GET_ORDER_TABLE_DELAY = 5000L
    /**
     * 4 × 4 × 60 × 1000 = 960000 ms, which is 16 minutes. Together with ORDER_MIN_DELAY (30000 ms,
     * 30 seconds) this bounds a range of order delays.
     */
    const val ORDER_MAX_DELAY = 4 * 4 * 60 * 1000L
    const val ORDER_MIN_DELAY = 30 * 1000L
    const val SPLASH_ANIMATION_DELAY = 600L
    const val SPLASH_ANIMATION_DURATION = 400L
    /**
     * This pattern is character for character the same as DEFAULT_DATE_TIME_FORMAT, so changing
     * one does not change the other.
     */
    const val ORDER_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
    const val DEFAULT_TIME_FORMAT = "HH:mm"
    const val DEFAULT_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss"
    const val DEFAULT_DATE_FORMAT = "dd.MM.yyyy"
    const val SERVER_DATE_FORMAT = "yyyy-MM-dd"
    const val SERVER_TIME_HEADER = "server-time-with-timezone"
    /**
     * 'T' and 'Z' are quoted, so they are matched as literal characters and no zone offset is read
     * from the text. The zone has to come from the formatter's own setting. The six S letters
     * expect six fraction digits after the dot.
     */
    const val DATE_SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'"

    const val BIRTHDAY_DATE_FORMAT = "dd MMMM yyyy"

    //Locations
    const val EMPTY_LOCATION = 0.0
    /**
     * This is a Float. Unlike the Double location values above, it cannot be passed where a Double
     * is expected without conversion.
     */
    const val GEOFENCE_RADIUS = 150F

    //Bottom navigation
    const val IS_NAVIGATE_TO_BASKET = "isNavigateToBasket"

    //Deep Links
    const val DELIVERY_ADDRESS_TAG = "delivery_to"
    const val DELIVERY_GEO_TAG = "delivery_geo"
    const val PICKUP_GEO_TAG = "pickup_geo"
    const val USER_GEOLOCATION_TAG = "user_geo"
    const val ESTABLISHMENT_ID_TAG = "restaurant_id"
    const val SLASH = "/"
    const val DELIVERY = "delivery"
    const val PICKUP = "pickup"
    const val RESTAURANTS_QUERY_PARAM = "restaurants"
    const val CATEGORY_ID_QUERY_PARAM = "category_id"
    const val NEWS_ID_QUERY_PARAM = "news_id"
    const val PRODUCT_ID_QUERY_PARAM = "product_id"
    const val MENU_QUERY_PARAM = "menu"
    const val RESTAURANT_ID_QUERY_PARAM = "restaurant_id"
    const val UTM_TABLE = "utm_table"
    const val TENANT_TAG = "tenant"
    const val PAGE_QUERY_PARAM = "page"

    const val ORDER_STATUS_DATE_FORMAT = "EEE, dd MMMM"

    //Bundle keys
    const val ESTABLISHMENT_CATEGORY_ID_KEY = "categoryId"
    const val PRODUCT_ID_KEY = "productId"
    const val ESTABLISHMENT_DELIVERY_KEY = "establishmentDeliveryObject"
    /**
     * VIEWED_KEY and STARTING_KEY share the value 1, so code that checks only the value cannot
     * tell them apart.
     */
    const val VIEWED_KEY = 1
    const val STARTING_KEY = 1
    const val TABLE_NUMBER_KEY = "tableNumber"
    const val DISCOUNT_KEY = "discount"
    const val CURRENT_FRAGMENT_KEY = "currentFragment"
    const val BASKET_SUM_ARGS_KEY = "basketSum"
    const val CHANGE_ESTABLISHMENT_KEY = "changeEstablishmentId"
    const val VALID_PROMO_CODES_ARGS_KEY = "validPromoCodes"
    const val MENU_ORDER_TABLE_TAB = 0
    const val CHECKOUT_ORDER_TABLE_TAB = 1
    const val SHARE_ITEM = "share_item"
    const val FIREBASE_ANALYTICS_OPEN_NEWS_TAG = "action_news_read"
    const val IS_AUTOCOMPLETE_KEY = "is_autocomplete"
    const val ONE_AUTOCOMPLETE_KEY = 1
    const val NEED_LOAD_BASKET_KEY = "isNeedLoadBasket"
    const val CHANGE_BASKET_ITEM_PAYLOAD = "basketItemPayload"
    const val BASKET_PUSH_INFO = "localBasketPush"
    const val EMPTY_DRAWABLE_IDENTIFIER = 0

    //Google Analytics
    const val APPLICATION_ID = "sindikat"
    const val PAYMENT_ORDER_TABLE = 1
    const val PAYMENT_TIPS_ORDER_TABLE = 2
    const val ORDER_TABLE_BASKET = "BasketTable"
    const val GENERAL_BASKET = "Basket"
    const val TENANT_PARAM = "tenant"
    const val DISCOUNT_SUM_TAG = "discount_sum"
    const val SERVICE_TYPE_TAG = "service_type"
    const val REQUEST_DATA_REMOVAL_TAG = "request_data_removal"
    const val checkoutMapTransitionDuration = 400L
    const val BONUS_CARD_TAG = "bonus_card"
    const val UTM_TERM_ANALYTICS_PARAM = "utm_term"
    const val UTM_CONTENT_ANALYTICS_PARAM = "utm_content"
    const val UTM_SOURCE_ANALYTICS_PARAM = "utm_source"
    const val UTM_MEDIUM_ANALYTICS_PARAM = "utm_medium"
    const val UTM_CAMPAIGN_ANALYTICS_PARAM = "utm_campaign"
    const val UTM_ID_ANALYTICS_PARAM = "utm_id"
    const val SEND_SMS_TAG = "send_sms"
    const val USER_ID_SEND_SMS_PARAM = "user_id"
    const val RETRY_SEND_SMS_PARAM = "retry"
    const val PAGE_TITLE_SEND_SMS_PARAM = "page_title"
    const val PAGE_TITLE_TAG = "page_title"
    const val FIRST_BONUS_LEVEL = "1"

    const val INVALID_PRODUCT_ID_KEY = 0
    const val restDetailsTransitionDuration = 350L

    //QR Menu / Table number
    const val INCORRECT_REFERRAL_VALUE = 0
    /**
     * Splitting text such as "x=5" around this delimiter gives "x" and "5", with the number as the
     * second part.
     */
    const val TABLE_NUMBER_DELIMITER = "="
    const val ADD_CARD_TO_WALLET_KEY = "addCardToWalletKey"
    const val ADD_CARD_TO_WALLET_DIALOG_TAG = "addCardToWalletDialogTag"
    const val REMOVE_FROM_WISH_LIST_TAG = "remove_from_wishlist"

    //Other
    const val REFERRAL_VALIDATION_KEY = "1"
    const val INVALID_REFERRAL_ERROR_CODE = 422
    const val screenSharedTransitionDuration = 400L
    /**
     * With AUTH_TIMER_TICK at 1000 ms, a countdown over 20000 ms fires 20 ticks.
     */
    const val AUTH_TIMER_TIME = 20L * SECOND
    const val AUTH_TIMER_TICK = 1000L
    const val DELAY_BETWEEN_PERIODS = 240000
    const val REFERRAL_CODE_VALID_LENGTH = 8
    const val MAX_LENGTH_FULL_NAME = 20
    const val GAP = " "
    const val DASH = "-"
    const val CHAR_DASH = '-'
    const val DOT = "."
    const val DAY_OF_WEEK_FORMAT = "EE, dd MMMM"
    const val BAD_RATE_VALUE = 1
    const val GOOD_RATE_VALUE = 5
    const val UNFINISHED_BASKET_NOTIFICATION_ID = 101
    const val GEOFENCE_PUSH_NOTIFICATION_ID = 202
    /**
     * These are the numbers of decimal places an order sum is rounded to: none, one or two. The
     * formatters below are 10 to the power of one and two. For example, with 100, 12.345 × 100 =
     * 1234.5, which rounds to 1235, and dividing by 100 gives 12.35.
     */
    const val NON_CHANGABLE_ORDER_SUM_ROUNDING = 0
    const val ONE_SYMBOL_ORDER_SUM_ROUNDING = 1
    const val TWO_SYMBOL_ORDER_SUM_ROUNDING = 2
    const val DECIMAL_NUMBER_ONE_SYMBOL_FORMATTER = 10
    const val DECIMAL_NUMBER_TWO_SYMBOL_FORMATTER = 100
    const val ORDER_PROMO_DIVIDER = ": "
    const val ITERATE_ONCE = 1
    const val PLUS_SYMBOL = "+"
    const val PLUS_ELEMENT = "+"
    /**
     * This is an Int: 24 × 60 × 60 × 1000 = 86400000. Multiplying it by an Int day count of 25 or
     * more passes Int.MAX_VALUE (2147483647) and overflows, so the count must be a Long for longer
     * spans.
     */
    const val DAYS_TO_MILLISECONDS = 24 * 60 * 60 * 1000
    const val GROUP_ORDER_KEY = "join"
    const val QR_MENU_APP = "qrMenuApp"
    const val FIRST_LAUNCH_APP_KEY = "FIRST_LAUNCH_APP_KEY"
    const val ONBOARDING_RESPONSE_KEY = "onboardingResponseKey"
    const val ONBOARDING_LIST_RESPONSE_KEY = "onboardingListResponseKey"
    const val MIN_POINTS_CUSTOM_LENGTH = 1
    const val POINTS = "points"
    const val THREE_ITEMS_COUNT_OF_PICKER_LIST = 3
    const val RB_TIME = R.id.percentTipsFifteenPercent
    const val RB_NOW = R.id.percent
    const val DELIVERY_TIME = "delivery_time"
    const val CHROME = "com.android.chrome"
    const val POST_CHECKOUT_ERROR_DIALOG_TAG = "postCheckoutErrorDialog"

    //Date format
    const val DAY_FORMAT_WEEK = "EEEE"

    //Validators
    const val CYRILLIC_PATTERN = "[а-яА-ЯёЁєЄіІїЇґҐ'-]+"
    const val CITY_CYRILLIC_PATTERN = "[а-яА-ЯёєЄЁіІїЇґҐ'-]+"
    /**
     * The escaped \\s becomes the regex token \s and accepts whitespace. Unlike the two patterns
     * above, this one accepts digits and spaces but lists neither ё/Ё nor the hyphen.
     */
    const val CYRILLIC_DIGIT_PATTERN = "[А-Яа-яҐґЄєІіЇї'0-9\\s]+"
    const val CARD_NUMBER_EMPTY = "000000000000000"
    const val PERSON_COUNT = "persons_count"

    //Permissions
    const val ACCESS_BACKGROUND_LOCATION_DIALOG_TAG = "accessBackgroundLocationDialogTag"

    //Colors
    const val PRIMARY_COLOR = "Primary"
    const val BACKGROUND_COLOR = "Background"
    const val INPUT_COLOR = "Input"
    const val INPUT_BACKGROUND_COLOR = "InputBackground"
    const val SUCCESS_COLOR = "Success"
    const val ERROR_COLOR = "Error"
    const val DARK_TEXT_COLOR = "DarkText"
    const val TEXT_COLOR = "Text"
    const val ACCENT_COLOR = "Accent"
    const val ACCENT_CONTENT_COLOR = "AccentContent"
    const val DISABLED_COLOR = "Disabled"
    const val ACCENT_SECONDARY_COLOR = "AccentSecondary"
    const val INTENT_TYPE_PLAIN = "text/plain"
    const val CUTLERY = "cutleries"
    const val CONTACTS = "contacts"
    const val CHOOSE_BANK_CARD_KEY = "chooseBankCard"
    const val MASTERCARD_BANK_CARD = "mastercard"
    const val VISA_BANK_CARD = "visa"
    const val ARCA_BANK_CARD = "arca"
    const val BLACK_LIST = "only_online_payment"
    const val ADD_TO_GOOGLE_WALLET_REQUEST_CODE = 30052024
    const val GEOFENCE_PUSH_CHANNEL = "geofence_push_channel"
    const val GEOFENCE_LATITUDE = "geofenceLatitude"
    const val GEOFENCE_LONGITUDE = "geofenceLongitude"
    const val GEOFENCE_PUSH_NAVIGATION_TO_GOOGLE_MAPS = "toGoogleMap"
    const val COUNT_ADDRESSES_WHEN_LOCATION_NOT_AVAILABLE = 2
    const val SIZE_OF_SAVED_ADDRESS_LIST = 2
    const val LIST_WITH_ONE_ELEMENT = 1
    const val WEEK = 7

    //Onboarding
    const val NOTIFICATION_ONBOARDING = "notification"
    const val GEOLOCATION_ONBOARDING = "geolocation"
    const val DELIVERY_ONBOARDING = "delivery"
    const val LOYALTY_ONBOARDING = "loyality"

    //Push permissions
    const val ACTION_PUSH_PERMISSIONS_GRANTED_KEY = "action_push_notification_granted"
    const val ACTION_PUSH_PERMISSIONS_DENIED_KEY = "action_push_notification_denied"
    const val PERMISSION_GRANTED = "permission_granted"
    const val PERMISSION_DENIED = "permission_denied"

    //Main screen ViewConfig
    const val VIEW_CONFIG_POSITION = "position"
    const val VIEW_CONFIG_VISIBILITY = "visibility"
    const val VIEW_CONFIG_POSITION_TOP = "top"
    const val VIEW_CONFIG_POSITION_BOTTOM = "bottom"

    //Establishments assortment
    const val SCROLLABLE_ACTION_LIST_SIZE = 4
    const val SCROLLABLE_ESTABLISHMENT_DETAILS_ITEMS_LIST_SIZE = 4

    //Tip
    const val FIFTEEN_RECOMMENDED_TIP_PERCENT = 15
    const val TEN_RECOMMENDED_TIP_PERCENT = 10
    const val TWENTY_RECOMMENDED_TIP_PERCENT = 20
    /**
     * This is a Float, so an Int percent divided by it stays fractional: 15 / 100F = 0.15 rather
     * than the integer result 0.
     */
    const val PERCENT = 100F

    //Error Dialogs
    const val UNAVAILABLE_PRODUCTS_DIALOG_TAG = "unavailableProductsDialogTag"
    const val COURIERS_RULES_DIALOG_TAG = "couriersRulesDialogTag"
    const val APPLY_PROMO_CODE_DIALOG_TAG = "APPLY_PROMO_CODE_DIALOG_TAG"
    const val CLOSE_TIP_PAYMENT_TAG = "closeTipPaymentDialog"

    //Promo code
    const val PROMO_CODE_KEY = "promo_code_key"

    //Payments callback
    const val CALLBACK = "callback"

    //Profile bonus card
    const val BONUS_INTEGER_NUMBER_TYPE = 1
    const val BONUS_DECIMAL_NUMBER_TYPE = 0

    const val MIN_DAYS_FOR_REVIEW_APP = 3

    // Payment
    const val PAYMENT_SYSTEM_AMERIABANK = "ameriabank"
    const val ASAP_DELIVERY_DATE = "asap"
    const val ON_TIME_DELIVERY_DATE = "onTime"
    const val TIME_DELIVERY_DATE = "time"
    const val FAILED_ADD_BANK_CARD_STATUS = "status=0"
    const val SUCCESS_ADD_BANK_CARD_STATUS = "status=1"
    const val ORDER_PAID = "paid"
    const val ORDER_NOT_PAID = "not_paid"

    //CheckoutBottomSheetDialog
    const val DATA_VALIDATION_ERROR_DIALOG_TAG = "dataValidationErrorDialogTag"
    const val REQUEST_PROMO_CODE_KEY = "request_promo_code_key"
    const val REQUEST_COUNTRY_CODE_KEY = "request_country_code_key"

    //User Consent
    const val REQ_USER_CONSENT = 105

    /**
     * In the Lottie library a "**" key path matches any depth of layers, so a value set with it
     * reaches every element of the animation.
     */
    const val LOTTIE_ANIMATION_KEYPATH = "**"

    // Time
    const val  MID_NIGHT = "00:00"
    const val  NEW_DAY = "00:01"

    // Referral
    const val COMMENT = "comment"

    // Others
    const val FACEBOOK_USER_LINK = "fb://facewebmodal/f?href="
    const val TIKTOK_USER_LINK = "https://www.tiktok.com/@"
    const val INSTAGRAM_USER_LINK = "http://instagram.com/_u/"
    const val ITEM_NAME_PARAM = "item_name"
    const val ITEM_VARIANT_PARAM = "item_variant"
    const val PRODUCT_PRICE_PARAM = "price"

    // Delivery methods
    const val DRIVE_IN = "drive_in"
    const val DELIVERY_SYSTEM = "delivery_system"

    const val DEFAULT = "default"
    const val DURATION_MILLIS_TWEEN = 800
    const val PUSH_DELAY = 20L

    // Establishment details
    const val TIKTOK_PACKAGE_NAME = "com.zhiliaoapp.musically"
    const val FACEBOOK_PACKAGE_NAME = "com.facebook.katana"
    const val INSTAGRAM_PACKAGE_NAME = "com.instagram.android"
    /**
     * Prefixing a package name with this scheme builds a package URI in the form that Android
     * app-settings intents take.
     */
    const val URI_PACKAGE = "package:"
    const val SUPPORT_URL = "https://shop.platform.example/site/v1/questions"
    const val QUESTION_MARK = "?"

    const val FIRST_ELEMENT_OF_POINTS = '0'
    const val HINT_PHONE_NUMBER_CHAR = '0'
    const val HINT_PHONE_NUMBER = "0"
    const val NUMBER_SIGN = '#'
    const val EMOJI_PREFIX = "U+"
    /**
     * After EMOJI_PREFIX is removed, the code point is parsed in base 16. For example, "U+1F600"
     * becomes "1F600", which is 128512.
     */
    const val EMOJI_RADIX_NUMBER_16 = 16
    const val PROGRESS_BAR_ZERO_VALUE = 0

    const val AFFILIATION = "Online Store"

    // Order from
    const val orderFromValue = "android"

    // Google Play App URL
    const val googlePlayAppUrl = "https://play.google.com/store/apps/details?id=app.syndicate.com"

    // Basket
    const val AVAILABLE_FOR_DELIVERY = 1

    // Default dates
    const val preselectedDefaultDate = "1970-01-01"
    const val minDate = "1900-01-01"

    const val NAVIGATE_TO_CATALOG = "toCatalog"

    const val LOYALTY_SYSTEM_NONE = "none"

    // Payment
    const val CREATED_ORDER_DATE_TAG = "on_time"
}
