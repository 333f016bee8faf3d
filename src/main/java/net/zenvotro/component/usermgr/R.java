package net.zenvotro.component.usermgr;
public final class R {
    public static final class xml {
        /** xml/component_black_round_corner_shape_radius4 */
        public static final int component_black_round_corner_shape_radius4 = 0x7f050000;
        /** xml/component_bottom_menu_window */
        public static final int component_bottom_menu_window = 0x7f050001;
        /** xml/component_document_editview_bg */
        public static final int component_document_editview_bg = 0x7f050002;
        /** xml/configuration_fcfv */
        public static final int configuration_fcfv = 0x7f050004;
    }
    public static final class styleable {
        public static final int[] AbsListView = {2130771970,2130771971,2130771972,2130771973,2130771974,2130771975,2130771976,2130771977,2130771978,2130771979,2130771980};
        public static final int AbsListView_cacheColorHint = 6;
        public static final int AbsListView_choiceMode = 9;
        public static final int AbsListView_drawSelectorOnTop = 1;
        public static final int AbsListView_fastScrollAlwaysVisible = 10;
        public static final int AbsListView_fastScrollEnabled = 7;
        public static final int AbsListView_listSelector = 0;
        public static final int AbsListView_scrollingCache = 3;
        public static final int AbsListView_smoothScrollbar = 8;
        public static final int AbsListView_stackFromBottom = 2;
        public static final int AbsListView_textFilterEnabled = 4;
        public static final int AbsListView_transcriptMode = 5;
        public static final int[] CirclePageIndicator = {16842948,2130772084,2130772089,2130772247,2130772248,2130772249,2130772250,2130772251,2130772252,2130772253,2130772254};
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_bigRadius = 5;
        public static final int CirclePageIndicator_centered = 1;
        public static final int CirclePageIndicator_fillColor = 3;
        public static final int CirclePageIndicator_pageColor = 4;
        public static final int CirclePageIndicator_smallRadius = 6;
        public static final int CirclePageIndicator_snap = 8;
        public static final int CirclePageIndicator_strokeColor = 9;
        public static final int CirclePageIndicator_strokeWidth = 2;
        public static final int CirclePageIndicator_textColor = 10;
        public static final int CirclePageIndicator_textSize = 7;
        public static final int[] ClearableEditText = {2130772255,2130772256,2130772257,2130772258,2130772259,2130772260,2130772261,2130772262,2130772263,2130772264,2130772265,2130772266,2130772267,2130772268,2130772269,2130772270,2130772271,2130772272,2130772273};
        public static final int ClearableEditText_clearIconMarginLeft = 12;
        public static final int ClearableEditText_clearIconMarginRight = 13;
        public static final int ClearableEditText_clearIconRes = 11;
        public static final int ClearableEditText_clearableEditTextBackground = 10;
        public static final int ClearableEditText_clearableEditTextColor = 4;
        public static final int ClearableEditText_clearableEditTextHintColor = 5;
        public static final int ClearableEditText_editTextAutoFocus = 9;
        public static final int ClearableEditText_editTextContent = 6;
        public static final int ClearableEditText_editTextHintContent = 7;
        public static final int ClearableEditText_editTextSize = 8;
        public static final int ClearableEditText_hasIcon = 0;
        public static final int ClearableEditText_hasVisibilitySwitch = 14;
        public static final int ClearableEditText_iconMarginLeft = 2;
        public static final int ClearableEditText_iconMarginRight = 3;
        public static final int ClearableEditText_iconRes = 1;
        public static final int ClearableEditText_visibilitySwitchBg = 18;
        public static final int ClearableEditText_visibilitySwitchHeight = 17;
        public static final int ClearableEditText_visibilitySwitchMarginRight = 15;
        public static final int ClearableEditText_visibilitySwitchWidth = 16;
        public static final int[] CustomTheme = {2130772297};
        public static final int CustomTheme_gifViewStyle = 0;
        public static final int[] GifView = {2130772335,2130772336};
        public static final int GifView_gif = 0;
        public static final int GifView_paused = 1;
        public static final int[] InfoWhiteBoard = {2130771981,2130771982};
        public static final int InfoWhiteBoard_content_visible = 0;
        public static final int InfoWhiteBoard_title = 1;
        public static final int[] LabelLayout = {2130772337,2130772338};
        public static final int LabelLayout_lineSpacing = 0;
        public static final int LabelLayout_maxLine = 1;
        public static final int[] ListView = {2130771983,2130771984,2130771985,2130771986,2130771987};
        public static final int ListView_dividerHeight = 0;
        public static final int ListView_footerDividersEnabled = 2;
        public static final int ListView_headerDividersEnabled = 1;
        public static final int ListView_overScrollFooter = 4;
        public static final int ListView_overScrollHeader = 3;
        public static final int[] MovieRecorderView = {2130772347,2130772348,2130772349,2130772350};
        public static final int MovieRecorderView_is_open_camera = 0;
        public static final int MovieRecorderView_record_max_time = 1;
        public static final int MovieRecorderView_mrv_width = 2;
        public static final int MovieRecorderView_mrv_height = 3;
        public static final int[] PinterestLikeAdapterView = {2130771988,2130771989,2130771990,2130771991};
        public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
        public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
        public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
        public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
        public static final int[] PullToRefreshLayout = {2130772359};
        public static final int PullToRefreshLayout_pullableView = 0;
        public static final int[] RecyclerView = {16842948,2130772360,2130772361,2130772362,2130772363};
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int RecyclerView_spanCount = 2;
        public static final int[] RoundImageView = {2130772364,2130772365};
        public static final int RoundImageView_border_color = 0;
        public static final int RoundImageView_border_width = 1;
        public static final int[] RoundProgressBar = {2130771992,2130771993,2130771994,2130771995,2130771996,2130771997,2130771998,2130771999};
        public static final int RoundProgressBar_max = 5;
        public static final int RoundProgressBar_roundColor = 0;
        public static final int RoundProgressBar_roundProgressColor = 1;
        public static final int RoundProgressBar_roundWidth = 2;
        public static final int RoundProgressBar_rtextColor = 3;
        public static final int RoundProgressBar_rtextSize = 4;
        public static final int RoundProgressBar_style = 7;
        public static final int RoundProgressBar_textIsDisplayable = 6;
        public static final int[] SwipeLayout = {2130772000,2130772001};
        public static final int SwipeLayout_drag_edge = 0;
        public static final int SwipeLayout_show_mode = 1;
        public static final int[] SwipeToLoadLayout = {2130772387,2130772388,2130772389,2130772390,2130772391,2130772392,2130772393,2130772394,2130772395,2130772396,2130772397,2130772398,2130772399,2130772400,2130772401,2130772402,2130772403,2130772404};
        public static final int SwipeToLoadLayout_refresh_enabled = 0;
        public static final int SwipeToLoadLayout_load_more_enabled = 1;
        public static final int SwipeToLoadLayout_swipe_style = 2;
        public static final int SwipeToLoadLayout_drag_ratio = 3;
        public static final int SwipeToLoadLayout_refresh_trigger_offset = 4;
        public static final int SwipeToLoadLayout_load_more_trigger_offset = 5;
        public static final int SwipeToLoadLayout_refresh_final_drag_offset = 6;
        public static final int SwipeToLoadLayout_load_more_final_drag_offset = 7;
        public static final int SwipeToLoadLayout_swiping_to_refresh_to_default_scrolling_duration = 8;
        public static final int SwipeToLoadLayout_release_to_refreshing_scrolling_duration = 9;
        public static final int SwipeToLoadLayout_refresh_complete_delay_duration = 10;
        public static final int SwipeToLoadLayout_refresh_complete_to_default_scrolling_duration = 11;
        public static final int SwipeToLoadLayout_default_to_refreshing_scrolling_duration = 12;
        public static final int SwipeToLoadLayout_swiping_to_load_more_to_default_scrolling_duration = 13;
        public static final int SwipeToLoadLayout_release_to_loading_more_scrolling_duration = 14;
        public static final int SwipeToLoadLayout_load_more_complete_delay_duration = 15;
        public static final int SwipeToLoadLayout_load_more_complete_to_default_scrolling_duration = 16;
        public static final int SwipeToLoadLayout_default_to_loading_more_scrolling_duration = 17;
        public static final int[] SwitchButton = {2130772405,2130772406,2130772407,2130772408,2130772409,2130772410,2130772411,2130772412,2130772413,2130772414,2130772415,2130772416,2130772417,2130772418,2130772419,2130772420,2130772421,2130772422,2130772423,2130772424,2130772425};
        public static final int SwitchButton_kswThumbDrawable = 0;
        public static final int SwitchButton_kswThumbColor = 1;
        public static final int SwitchButton_kswThumbMargin = 2;
        public static final int SwitchButton_kswThumbMarginTop = 3;
        public static final int SwitchButton_kswThumbMarginBottom = 4;
        public static final int SwitchButton_kswThumbMarginLeft = 5;
        public static final int SwitchButton_kswThumbMarginRight = 6;
        public static final int SwitchButton_kswThumbWidth = 7;
        public static final int SwitchButton_kswThumbHeight = 8;
        public static final int SwitchButton_kswThumbRadius = 9;
        public static final int SwitchButton_kswBackRadius = 10;
        public static final int SwitchButton_kswBackDrawable = 11;
        public static final int SwitchButton_kswBackColor = 12;
        public static final int SwitchButton_kswFadeBack = 13;
        public static final int SwitchButton_kswBackMeasureRatio = 14;
        public static final int SwitchButton_kswAnimationDuration = 15;
        public static final int SwitchButton_kswTintColor = 16;
        public static final int SwitchButton_kswTextOn = 17;
        public static final int SwitchButton_kswTextOff = 18;
        public static final int SwitchButton_kswTextMarginH = 19;
        public static final int SwitchButton_kswAutoAdjustTextPosition = 20;
        public static final int[] ViewGroup = {2130772069,2130772070,2130772071,2130772072,2130772073,2130772074,2130772075,2130772076,2130772077,2130772078};
        public static final int ViewGroup_addStatesFromChildren = 7;
        public static final int ViewGroup_alwaysDrawnWithCache = 6;
        public static final int ViewGroup_animateLayoutChanges = 0;
        public static final int ViewGroup_animationCache = 4;
        public static final int ViewGroup_clipChildren = 1;
        public static final int ViewGroup_clipToPadding = 2;
        public static final int ViewGroup_descendantFocusability = 8;
        public static final int ViewGroup_layoutAnimation = 3;
        public static final int ViewGroup_persistentDrawingCache = 5;
        public static final int ViewGroup_splitMotionEvents = 9;
        public static final int[] View = {16842752,16842970,2130772002,2130772003,2130772004,2130772005,2130772006,2130772007,2130772008,2130772009,2130772010,2130772011,2130772012,2130772013,2130772014,2130772015,2130772016,2130772017,2130772018,2130772019,2130772020,2130772021,2130772022,2130772023,2130772024,2130772025,2130772026,2130772027,2130772028,2130772029,2130772030,2130772031,2130772032,2130772033,2130772034,2130772035,2130772036,2130772037,2130772038,2130772039,2130772040,2130772041,2130772042,2130772043,2130772044,2130772045,2130772046,2130772047,2130772048,2130772049,2130772050,2130772051,2130772052,2130772053,2130772054,2130772055,2130772056,2130772057,2130772058,2130772059,2130772060,2130772061,2130772062,2130772063,2130772064,2130772065,2130772066,2130772067,2130772068,2130772473};
        public static final int View_accessibilityFocusable = 68;
        public static final int View_alpha = 52;
        public static final int View_clickable = 38;
        public static final int View_contentDescription = 49;
        public static final int View_drawingCacheQuality = 42;
        public static final int View_duplicateParentState = 44;
        public static final int View_fadeScrollbars = 20;
        public static final int View_fadingEdge = 30;
        public static final int View_fadingEdgeLength = 32;
        public static final int View_filterTouchesWhenObscured = 41;
        public static final int View_fitsSystemWindows = 16;
        public static final int View_focusable = 13;
        public static final int View_focusableInTouchMode = 14;
        public static final int View_hapticFeedbackEnabled = 48;
        public static final int View_id = 2;
        public static final int View_importantForAccessibility = 67;
        public static final int View_isScrollContainer = 19;
        public static final int View_keepScreenOn = 43;
        public static final int View_layerType = 63;
        public static final int View_layoutDirection = 64;
        public static final int View_longClickable = 39;
        public static final int View_minHeight = 45;
        public static final int View_minWidth = 46;
        public static final int View_nextFocusDown = 36;
        public static final int View_nextFocusForward = 37;
        public static final int View_nextFocusLeft = 33;
        public static final int View_nextFocusRight = 34;
        public static final int View_nextFocusUp = 35;
        public static final int View_onClick = 50;
        public static final int View_overScrollMode = 51;
        public static final int View_padding = 6;
        public static final int View_paddingBottom = 10;
        public static final int View_paddingEnd = 12;
        public static final int View_paddingLeft = 7;
        public static final int View_paddingRight = 9;
        public static final int View_paddingStart = 11;
        public static final int View_paddingTop = 8;
        public static final int View_requiresFadingEdge = 31;
        public static final int View_rotation = 57;
        public static final int View_rotationX = 58;
        public static final int View_rotationY = 59;
        public static final int View_saveEnabled = 40;
        public static final int View_scaleX = 60;
        public static final int View_scaleY = 61;
        public static final int View_scrollX = 4;
        public static final int View_scrollY = 5;
        public static final int View_scrollbarAlwaysDrawHorizontalTrack = 28;
        public static final int View_scrollbarAlwaysDrawVerticalTrack = 29;
        public static final int View_scrollbarDefaultDelayBeforeFade = 22;
        public static final int View_scrollbarFadeDuration = 21;
        public static final int View_scrollbarSize = 23;
        public static final int View_scrollbarStyle = 18;
        public static final int View_scrollbarThumbHorizontal = 24;
        public static final int View_scrollbarThumbVertical = 25;
        public static final int View_scrollbarTrackHorizontal = 26;
        public static final int View_scrollbarTrackVertical = 27;
        public static final int View_scrollbars = 17;
        public static final int View_soundEffectsEnabled = 47;
        public static final int View_tag = 3;
        public static final int View_textAlignment = 66;
        public static final int View_textDirection = 65;
        public static final int View_transformPivotX = 55;
        public static final int View_transformPivotY = 56;
        public static final int View_translationX = 53;
        public static final int View_translationY = 54;
        public static final int View_verticalScrollbarPosition = 62;
        public static final int View_visibility = 15;
        public static final int[] ViewPagerIndicator = {2130772476};
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int[] WinButton = {2130772477,2130772478,2130772479,2130772480,2130772481,2130772482,2130772483,2130772484,2130772485,2130772486};
        public static final int WinButton_winButtonType = 0;
        public static final int WinButton_winButtonTextSize = 1;
        public static final int WinButton_winButtonText = 2;
        public static final int WinButton_winButtonTextColor = 3;
        public static final int WinButton_winButtonBackground = 4;
        public static final int WinButton_winButtonTouchBackground = 5;
        public static final int WinButton_winButtonStrokeColor = 6;
        public static final int WinButton_winButtonStrokeWidth = 7;
        public static final int WinButton_winButtonCorner = 8;
        public static final int WinButton_winButtonClickable = 9;
        public static final int[] WinDot = {2130772487,2130772488};
        public static final int WinDot_windot_type = 0;
        public static final int WinDot_windot_count = 1;
        public static final int[] WinEditText = {2130772489,2130772490,2130772491};
        public static final int WinEditText_winedittext_type = 0;
        public static final int WinEditText_textcontent = 1;
        public static final int WinEditText_texthintdontent = 2;
        public static final int[] WinListView = {2130772492};
        public static final int WinListView_listviewtype = 0;
        public static final int[] WinLoading = {2130772493,2130772494,2130772495};
        public static final int WinLoading_winLoadingType = 0;
        public static final int WinLoading_winLoadingTipMsg = 1;
        public static final int WinLoading_winLoadingDrawableResource = 2;
        public static final int[] WinProgress = {2130772496,2130772497,2130772498,2130772499,2130772500};
        public static final int WinProgress_winProgressType = 0;
        public static final int WinProgress_winProgressTextColor = 1;
        public static final int WinProgress_winProgressTextSize = 2;
        public static final int WinProgress_winProgressBackground = 3;
        public static final int WinProgress_winProgressBarColor = 4;
        public static final int[] WinSearch = {2130772501,2130772502,2130772503};
        public static final int WinSearch_winsearch_type = 0;
        public static final int WinSearch_searchcontent = 1;
        public static final int WinSearch_searchhintdontent = 2;
        public static final int[] circleview = {2130772079,2130772080,2130772081,2130772082,2130772083};
        public static final int circleview_maxProgress = 0;
        public static final int circleview_progress = 1;
        public static final int circleview_background_progress_color = 2;
        public static final int circleview_progress_color = 3;
        public static final int circleview_progress_gap_width = 4;
        public static final int[] item_view = {2130772504,2130772505,2130772506};
        public static final int item_view_leftStr = 0;
        public static final int item_view_rightStr = 1;
        public static final int item_view_iconSrc = 2;
        public static final int[] winIndicatorStyle = {2130772507,2130772508,2130772509,2130772510,2130772511,2130772512,2130772513};
        public static final int winIndicatorStyle_indicator_type = 0;
        public static final int winIndicatorStyle_pageSize = 1;
        public static final int winIndicatorStyle_dotRadius = 2;
        public static final int winIndicatorStyle_dotColor = 3;
        public static final int winIndicatorStyle_dotMargin = 4;
        public static final int winIndicatorStyle_stripeWidth = 5;
        public static final int winIndicatorStyle_stripeColor = 6;
        public static final int[] winTitleStyle = {2130772514};
        public static final int winTitleStyle_type = 0;
        public static final int[] wincheckbox = {2130772515,2130772516};
        public static final int wincheckbox_wincheckbox_status = 0;
        public static final int wincheckbox_wincheckbox_type = 1;
        public static final int[] wincompoundbtn = {2130772517};
        public static final int wincompoundbtn_wincompound_status = 0;
        public static final int[] winradiobtn = {2130772518,2130772519};
        public static final int winradiobtn_winradiobtn_status = 0;
        public static final int winradiobtn_winradiobtn_type = 1;
        public static final int[] winswitch = {2130772520,2130772521};
        public static final int winswitch_winswitch_status = 0;
        public static final int winswitch_winswitch_type = 1;
        public static final int[] wintablayout = {2130772522};
        public static final int wintablayout_wintablayout_type = 0;
        public static final int[] wtl_SmartTabLayout = {2130772523,2130772524,2130772525,2130772526,2130772527,2130772528,2130772529,2130772530,2130772531,2130772532,2130772533,2130772534,2130772535,2130772536,2130772537,2130772538,2130772539,2130772540,2130772541,2130772542,2130772543,2130772544,2130772545,2130772546,2130772547,2130772548,2130772549,2130772550,2130772551};
        public static final int wtl_SmartTabLayout_wtl_indicatorAlwaysInCenter = 0;
        public static final int wtl_SmartTabLayout_wtl_indicatorWithoutPadding = 1;
        public static final int wtl_SmartTabLayout_wtl_indicatorInFront = 2;
        public static final int wtl_SmartTabLayout_wtl_indicatorInterpolation = 3;
        public static final int wtl_SmartTabLayout_wtl_indicatorGravity = 4;
        public static final int wtl_SmartTabLayout_wtl_indicatorColor = 5;
        public static final int wtl_SmartTabLayout_wtl_indicatorColors = 6;
        public static final int wtl_SmartTabLayout_wtl_indicatorThickness = 7;
        public static final int wtl_SmartTabLayout_wtl_indicatorWidth = 8;
        public static final int wtl_SmartTabLayout_wtl_indicatorCornerRadius = 9;
        public static final int wtl_SmartTabLayout_wtl_overlineColor = 10;
        public static final int wtl_SmartTabLayout_wtl_overlineThickness = 11;
        public static final int wtl_SmartTabLayout_wtl_underlineColor = 12;
        public static final int wtl_SmartTabLayout_wtl_underlineThickness = 13;
        public static final int wtl_SmartTabLayout_wtl_dividerColor = 14;
        public static final int wtl_SmartTabLayout_wtl_dividerColors = 15;
        public static final int wtl_SmartTabLayout_wtl_dividerThickness = 16;
        public static final int wtl_SmartTabLayout_wtl_defaultTabBackground = 17;
        public static final int wtl_SmartTabLayout_wtl_defaultTabTextAllCaps = 18;
        public static final int wtl_SmartTabLayout_wtl_defaultTabTextColor = 19;
        public static final int wtl_SmartTabLayout_wtl_defaultTabTextSize = 20;
        public static final int wtl_SmartTabLayout_wtl_defaultTabTextHorizontalPadding = 21;
        public static final int wtl_SmartTabLayout_wtl_defaultTabTextMinWidth = 22;
        public static final int wtl_SmartTabLayout_wtl_customTabTextLayoutId = 23;
        public static final int wtl_SmartTabLayout_wtl_customTabTextViewId = 24;
        public static final int wtl_SmartTabLayout_wtl_distributeEvenly = 25;
        public static final int wtl_SmartTabLayout_wtl_clickable = 26;
        public static final int wtl_SmartTabLayout_wtl_titleOffset = 27;
        public static final int wtl_SmartTabLayout_wtl_drawDecorationAfterTab = 28;
    }
    public static final class string {
        public static final int COMMON_EDIT_INFO_CLICK=2131165719;
        public static final int COMMON_EXIT_CLICK=2131165720;
        public static final int COMMON_FORGET_PWD_PAGE=2131165721;
        public static final int COMMON_GET_CODE_CLICK=2131165722;
        public static final int COMMON_LOGIN_PAGE=2131165723;
        public static final int COMMON_PHOTO_ALBUM_CLICK=2131165724;
        public static final int COMMON_REFRESH_CLICK=2131165725;
        public static final int COMMON_REGISTER_PAGE=2131165726;
        public static final int COMMON_RESET_PWD_PAGE=2131165727;
        public static final int COMMON_SAVE_INFO_CLICK=2131165728;
        public static final int COMMON_TAKE_PHOTO_CLICK=2131165729;
        public static final int Close=2131165731;
        public static final int FC_2113_Registration=2131165738;
        public static final int FC_2121_Active=2131165739;
        public static final int FC_2121_GetVerifyCode=2131165740;
        public static final int FC_2132_ActiveUser=2131165741;
        public static final int FC_2132_COMMON_USER_LOGIN=2131165742;
        public static final int FC_2132_ForgetPwd=2131165743;
        public static final int FC_2132_LOGIN_ENTER=2131165744;
        public static final int FC_2132_LOGIN_EXIT=2131165745;
        public static final int FC_2132_Login=2131165746;
        public static final int FC_2132_Registe=2131165747;
        public static final int FC_2132_VIP_USER_LOGIN=2131165748;
        public static final int FC_2134_enter_action=2131165749;
        public static final int FC_2134_login=2131165750;
        public static final int FC_2134_login_action=2131165751;
        public static final int FC_2137_LOGIN=2131165752;
        public static final int FC_2137_enter_action=2131165753;
        public static final int FC_2137_login_action=2131165754;
        public static final int FC_2142_GetVerifyCode=2131165755;
        public static final int FC_2142_Ok=2131165756;
        public static final int FC_2160_ResetPwd=2131165757;
        public static final int FC_2200_Logout=2131165758;
        public static final int FC_2200_Ok=2131165759;
        public static final int FC_2200_ResetPwd=2131165760;
        public static final int FC_2202AIRPORTPICKUPINFO_CLOSE=2131165761;
        public static final int FC_2202_ACTIVITY_CLOSE=2131165762;
        public static final int FC_2202_ACTIVITY_OPEN=2131165763;
        public static final int FC_2202_AIRPORTOFFINFO_CALL=2131165764;
        public static final int FC_2202_AIRPORTOFFINFO_CLOSE=2131165765;
        public static final int FC_2202_AIRPORTOFFINFO_OPEN=2131165766;
        public static final int FC_2202_AIRPORTPICKUPINFO_OPEN=2131165767;
        public static final int FC_2202_AirportPickUpInfo_CALL=2131165768;
        public static final int FC_2202_HOTELINFO_CALL=2131165769;
        public static final int FC_2202_HOTELINFO_CLOSE=2131165770;
        public static final int FC_2202_HOTELINFO_OPEN=2131165771;
        public static final int FC_2204=2131165772;
        public static final int FC_2230_Logout=2131165773;
        public static final int FC_2250=2131165774;
        public static final int FC_2260=2131165775;
        public static final int FC_2270=2131165776;
        public static final int FC_2300_Exchange=2131165777;
        public static final int FC_2400_ExchangeRule=2131165778;
        public static final int FC_2420_ExchangeNow=2131165779;
        public static final int FC_2440_Commit=2131165780;
        public static final int FC_2440_Share=2131165781;
        public static final int FC_2520_Apply=2131165782;
        public static final int FC_2520_TryRule=2131165783;
        public static final int FC_2540_Commit=2131165784;
        public static final int FC_2540_Share=2131165785;
        public static final int FC_3100_ClickShare=2131165786;
        public static final int FC_4210_ClickShare=2131165787;
        public static final int FC_7000_ClickUA=2131165788;
        public static final int FC_7000_ClickVer=2131165789;
        public static final int FC_7000_ClickWin=2131165790;
        public static final int FC_A100_display_list=2131165792;
        public static final int FC_A200_display_map=2131165793;
        public static final int FC_B000=2131165794;
        public static final int FC_B100=2131165795;
        public static final int FC_B101=2131165796;
        public static final int FC_B102=2131165797;
        public static final int FC_B103=2131165798;
        public static final int FC_B104=2131165799;
        public static final int FC_B105=2131165800;
        public static final int FC_B106_DETAIL=2131165801;
        public static final int FC_B107_MODIFY=2131165802;
        public static final int FC_B108_DEL=2131165803;
        public static final int FC_B110=2131165804;
        public static final int FC_B111=2131165805;
        public static final int FC_B112=2131165806;
        public static final int FC_B201=2131165807;
        public static final int FC_B202=2131165808;
        public static final int FC_B203=2131165809;
        public static final int FC_CHECKIN=2131165810;
        public static final int FC_CITY_CHOOSE=2131165811;
        public static final int FC_IDREGISTER=2131165812;
        public static final int FC_QUERY_MY_CONSULTANT=2131165813;
        public static final int FC_SCAN_CHECKIN_EXIT=2131165814;
        public static final int FC_SCAN_CHECKIN_Enter=2131165815;
        public static final int FC_SCAN_INPUT_NAME=2131165816;
        public static final int FC_SCAN_SCAN_TWO_2D=2131165817;
        public static final int FC_SHOW_BIGPHOTO=2131165818;
        public static final int FC_VACCINE_CLDR_2=2131165819;
        public static final int FC_VACCINE_SYS_CLDR_1=2131165820;
        public static final int FC_VACCINE_SYS_CLDR_2=2131165821;
        public static final int FC_X002_QUERY=2131165822;
        public static final int FC_X002_SCAN=2131165823;
        public static final int FH_FORGET_PWD=2131165824;
        public static final int FH_FORGET_PWD_BTN_CLICK=2131165825;
        public static final int FH_LOGIN_VIEW=2131165826;
        public static final int FH_LOING_BTN_CLICK=2131165827;
        public static final int FH_MY_INFO_EDIT_AGE=2131165828;
        public static final int FH_MY_INFO_EDIT_CITY=2131165829;
        public static final int FH_MY_INFO_EDIT_HIGHT=2131165830;
        public static final int FH_MY_INFO_EDIT_NICK_NAME=2131165831;
        public static final int FH_MY_INFO_EDIT_PHOTO=2131165832;
        public static final int FH_MY_INFO_EDIT_WEIGHT=2131165833;
        public static final int FH_MY_INFO_SAVE_BTN_CLICK=2131165834;
        public static final int FH_OBTAIN_VERIFY_CODE_BTN_CLICK=2131165835;
        public static final int FH_REGIST_BTN_CLICK=2131165836;
        public static final int FH_RESET_PWD_BTN_CLICK=2131165837;
        public static final int Network_error=2131165841;
        public static final int Please_input=2131165842;
        public static final int RETAIL_CALL_CUSTOM_CLICK=2131165843;
        public static final int RETAIL_HOMEPAGE_CLICK=2131165844;
        public static final int RETAIL_MSG_CUSTOM_CLICK=2131165845;
        public static final int SMS_activation=2131165848;
        public static final int STARTAPP_ADVERTISTING_CLICK=2131165849;
        public static final int about=2131165856;
        public static final int about_product=2131165857;
        public static final int acct_not_null=2131165859;
        public static final int activate_app=2131165861;
        public static final int activate_btv_active=2131165862;
        public static final int activate_btv_active_phonenum_prompt=2131165863;
        public static final int activate_btv_recognize=2131165864;
        public static final int activate_tv_input_email=2131165865;
        public static final int activate_tv_input_phonenumber=2131165866;
        public static final int activate_tv_input_pwd=2131165867;
        public static final int activate_tv_input_pwd_again=2131165868;
        public static final int activate_tv_input_vcode=2131165869;
        public static final int activate_tv_input_vcode_hint=2131165870;
        public static final int activate_tv_member_active=2131165871;
        public static final int active_get_smscode_failed=2131165872;
        public static final int active_get_smscode_success=2131165873;
        public static final int active_get_smscode_success_2=2131165874;
        public static final int active_not_valid_password=2131165875;
        public static final int active_not_valid_phone_number=2131165876;
        public static final int active_password_not_consistent=2131165877;
        public static final int active_password_same_to_user=2131165878;
        public static final int active_pd_message=2131165879;
        public static final int active_pls_input_password=2131165880;
        public static final int active_pls_wait_active=2131165881;
        public static final int active_pls_wait_get_smscode=2131165882;
        public static final int active_success=2131165884;
        public static final int active_tv_obtain_vcode=2131165885;
        public static final int acvt_add_to_calendar_fail=2131165890;
        public static final int acvt_add_to_calendar_succ=2131165891;
        public static final int acvt_choice_place=2131165892;
        public static final int acvt_content_cont=2131165893;
        public static final int acvt_content_des=2131165894;
        public static final int acvt_content_time=2131165895;
        public static final int acvt_exchange_finish=2131165896;
        public static final int acvt_exchange_money=2131165897;
        public static final int acvt_exchange_num=2131165898;
        public static final int acvt_feed_0=2131165899;
        public static final int acvt_feed_1=2131165900;
        public static final int acvt_feed_2=2131165901;
        public static final int acvt_feed_intro=2131165902;
        public static final int acvt_feed_unkonw=2131165903;
        public static final int acvt_in_calendar=2131165904;
        public static final int acvt_name=2131165905;
        public static final int acvt_not_active=2131165906;
        public static final int acvt_ok_num=2131165907;
        public static final int acvt_product_errors=2131165908;
        public static final int acvt_product_errors1=2131165909;
        public static final int acvt_product_errors3=2131165910;
        public static final int acvt_product_model=2131165911;
        public static final int acvt_product_name=2131165912;
        public static final int acvt_retrospective_bonus=2131165913;
        public static final int acvt_scan_num=2131165914;
        public static final int acvt_sealer=2131165915;
        public static final int acvt_site=2131165916;
        public static final int acvt_sku=2131165917;
        public static final int acvt_validate=2131165918;
        public static final int acvt_validate_introduce=2131165919;
        public static final int add_userinfo_explain_0=2131165923;
        public static final int add_userinfo_explain_1=2131165924;
        public static final int add_userinfo_failed=2131165925;
        public static final int add_userinfo_success=2131165926;
        public static final int address=2131165929;
        public static final int agree_protocol=2131165934;
        public static final int agree_regist_protocol=2131165935;
        public static final int agreement=2131165936;
        public static final int alert_title=2131165942;
        public static final int alipay_callback_address=2131165943;
        public static final int amapkey=2131165947;
        public static final int app_background_download=2131165949;
        public static final int app_bar_downloaded_label=2131165950;
        public static final int app_bar_installed_label=2131165951;
        public static final int app_download_empty_label=2131165952;
        public static final int app_file_notexist_label=2131165953;
        public static final int app_install_label=2131165955;
        public static final int app_management_label=2131165956;
        public static final int app_manager_empty_label=2131165957;
        public static final int app_uninstall_label=2131165959;
        public static final int appoint_choosecitycode=2131165961;
        public static final int appointfail=2131165962;
        public static final int appointment=2131165963;
        public static final int appointmentout24=2131165964;
        public static final int appointmentsuccess=2131165965;
        public static final int appointsearchnumberfail=2131165966;
        public static final int area_beijing=2131165968;
        public static final int area_beijing_haidian=2131165969;
        public static final int article_all=2131165970;
        public static final int article_coments_autho=2131165971;
        public static final int article_coments_hint=2131165972;
        public static final int article_coments_maxlength=2131165973;
        public static final int article_coments_num=2131165974;
        public static final int article_coments_review=2131165975;
        public static final int article_coments_time_before=2131165976;
        public static final int article_content=2131165977;
        public static final int article_detail=2131165978;
        public static final int article_time=2131165980;
        public static final int article_title=2131165981;
        public static final int authorize=2131165988;
        public static final int award_buton_go_award=2131165989;
        public static final int award_buton_go_takepart_in=2131165990;
        public static final int award_buton_ok_share=2131165991;
		public static final int load_fail = 2131166666;
		public static final int load_fial_to_click = 2131166667;
		public static final int load_succeed = 2131166668;
		public static final int loading = 2131166669;
		public static final int loading_default_tip = 2131166670;
		public static final int location_failed = 2131166671;
		public static final int location_message = 2131166672;
		public static final int lock_photo_dialoginfo = 2131166675;
		public static final int login = 2131166677;
		public static final int login_btv_close = 2131166678;
		public static final int login_btv_login = 2131166679;
		public static final int login_btv_register = 2131166680;
		public static final int login_failed_msg = 2131166681;
		public static final int login_failed_tip = 2131166683;
		public static final int login_getnavi_boxnotnetwor = 2131166684;
		public static final int login_getnavi_failed = 2131166685;
		public static final int login_getnavi_timeout = 2131166686;
		public static final int login_identity_fail = 2131166687;
		public static final int login_invalid_102114 = 2131166690;
		public static final int login_invalid_password = 2131166691;
		public static final int login_invalid_userinfo = 2131166692;
		public static final int login_label = 2131166693;
		public static final int login_not_loaded = 2131166694;
		public static final int login_or_register_label = 2131166695;
		public static final int login_passward_no_register = 2131166696;
		public static final int login_pd_message = 2131166697;
		public static final int award_done_note = 2131165992;
		public static final int award_failed_connect_to_server = 2131165993;
		public static final int award_failed_has_done = 2131165994;
		public static final int award_failed_has_done_title = 2131165995;
		public static final int award_failed_others = 2131165996;
		public static final int award_login_label = 2131165997;
		public static final int award_login_to_get_score = 2131165998;
		public static final int award_not_login = 2131165999;
		public static final int award_regulation = 2131166000;
		public static final int award_regulation_title = 2131166001;
		public static final int award_starting = 2131166002;
		public static final int award_success_login = 2131166003;
		public static final int award_success_login_awarded = 2131166004;
		public static final int award_success_title = 2131166005;
		public static final int award_sweepstakes_title = 2131166006;
		public static final int award_title = 2131166007;
		public static final int ba_clean_cache = 2131166008;
		public static final int ba_name_label = 2131166009;
		public static final int ba_statistic_clean_cache_click = 2131166010;
		public static final int ba_statistic_version_check_click = 2131166014;
		public static final int ba_version_check = 2131166015;
		public static final int back = 2131166025;
		public static final int back_landing = 2131166026;
		public static final int bg_forget_password = 2131166027;
		public static final int bind_alipay_success = 2131166028;
		public static final int bind_alipay_title = 2131166029;
		public static final int bind_tips_title = 2131166030;
		public static final int box_conn_msg = 2131166032;
		public static final int box_conn_msg1 = 2131166033;
		public static final int box_switch_failed_msg = 2131166034;
		public static final int box_switch_msg = 2131166035;
		public static final int box_switch_ok_msg = 2131166036;
		public static final int button_cancel = 2131166040;
		public static final int button_send = 2131166045;
		public static final int calendar_days_of2 = 2131166072;
		public static final int change_back_to_login = 2131166172;
		public static final int calendar_add_baby_later = 2131166047;
		public static final int calendar_add_baby_now = 2131166048;
		public static final int calendar_add_fail = 2131166049;
		public static final int calendar_add_growth_daily = 2131166050;
		public static final int calendar_add_succ = 2131166051;
		public static final int calendar_add_vacc_2_calendar = 2131166052;
		public static final int calendar_add_vacc_2_calendar_defalut = 2131166053;
		public static final int calendar_add_vacc_2_sys_calendar = 2131166054;
		public static final int calendar_add_vacc_remark = 2131166055;
		public static final int calendar_baby_birth_img = 2131166056;
		public static final int calendar_baby_height_txt = 2131166057;
		public static final int calendar_baby_max_height_txt = 2131166058;
		public static final int calendar_baby_max_weight_txt = 2131166059;
		public static final int calendar_baby_min_height_txt = 2131166060;
		public static final int calendar_baby_min_weight_txt = 2131166061;
		public static final int calendar_baby_weight_txt = 2131166062;
		public static final int calendar_born = 2131166063;
		public static final int calendar_change_to_calendar = 2131166064;
		public static final int calendar_change_to_event = 2131166065;
		public static final int calendar_cost_vacc = 2131166066;
		public static final int calendar_date_from = 2131166067;
		public static final int calendar_date_selecte_error_0 = 2131166068;
		public static final int calendar_date_selecte_error_1 = 2131166069;
		public static final int calendar_date_to = 2131166070;
		public static final int calendar_days_of = 2131166071;
		public static final int calendar_days_of_birth = 2131166073;
		public static final int calendar_days_of_unit = 2131166074;
		public static final int calendar_dele_fail = 2131166075;
		public static final int calendar_dele_succ = 2131166076;
		public static final int calendar_edite_aglin = 2131166077;
		public static final int calendar_empty_growthlog = 2131166078;
		public static final int calendar_err_date = 2131166079;
		public static final int calendar_err_weight_height = 2131166080;
		public static final int calendar_event_record_time = 2131166081;
		public static final int calendar_fc4200_top_text_hint = 2131166082;
		public static final int calendar_for_refer_only = 2131166083;
		public static final int calendar_free_vacc = 2131166084;
		public static final int calendar_friday = 2131166085;
		public static final int calendar_growth_chart_tips = 2131166086;
		public static final int calendar_growth_daily = 2131166087;
		public static final int calendar_growth_limit = 2131166088;
		public static final int calendar_growth_log_share_txt = 2131166089;
		public static final int calendar_growth_log_share_txt_cs = 2131166090;
		public static final int calendar_growth_log_share_txt_gz = 2131166091;
		public static final int calendar_growth_no_height = 2131166092;
		public static final int calendar_growth_no_record = 2131166093;
		public static final int calendar_growth_quick_add = 2131166094;
		public static final int calendar_growth_today_no_record = 2131166095;
		public static final int calendar_growth_tree = 2131166096;
		public static final int calendar_growth_tree_tips = 2131166097;
		public static final int calendar_height = 2131166098;
		public static final int calendar_height_unit = 2131166099;
		public static final int calendar_injection_num = 2131166100;
		public static final int calendar_input_baby_birthday = 2131166101;
		public static final int calendar_is_dele_growth_daily = 2131166102;
		public static final int calendar_is_no_more = 2131166103;
		public static final int calendar_monday = 2131166104;
		public static final int calendar_month_age = 2131166105;
		public static final int calendar_month_age_name = 2131166106;
		public static final int calendar_new_event_hint = 2131166107;
		public static final int calendar_no_children_info = 2131166108;
		public static final int calendar_no_expenses_vacc_tips = 2131166109;
		public static final int calendar_no_space_available = 2131166110;
		public static final int calendar_no_user_info = 2131166111;
		public static final int calendar_onprocing = 2131166112;
		public static final int calendar_refer_vacc_date = 2131166113;
		public static final int calendar_saturday = 2131166114;
		public static final int calendar_save = 2131166115;
		public static final int calendar_save_growthlog_fail = 2131166116;
		public static final int calendar_save_growthlog_succ = 2131166117;
		public static final int calendar_save_share = 2131166118;
		public static final int calendar_save_to_share = 2131166119;
		public static final int calendar_sunday = 2131166120;
		public static final int calendar_the_vaccs = 2131166121;
		public static final int calendar_thursday = 2131166122;
		public static final int calendar_title = 2131166123;
		public static final int calendar_today = 2131166124;
		public static final int calendar_tuesday = 2131166125;
		public static final int calendar_vacc_7 = 2131166126;
		public static final int calendar_vacc_7_2 = 2131166127;
		public static final int calendar_vacc_7_3 = 2131166128;
		public static final int calendar_vacc_activity_title = 2131166129;
		public static final int calendar_vacc_first_tips = 2131166130;
		public static final int calendar_vacc_second_tips = 2131166131;
		public static final int calendar_vaccine_inject_date = 2131166132;
		public static final int calendar_vaccine_month_tips = 2131166133;
		public static final int calendar_vaccine_month_tips_no = 2131166134;
		public static final int calendar_vaccine_name = 2131166135;
		public static final int calendar_wednesday = 2131166136;
		public static final int calendar_weight = 2131166137;
		public static final int calendar_weight_height_stander_des = 2131166138;
		public static final int calendar_weight_height_stander_title = 2131166139;
		public static final int calendar_weight_unit = 2131166140;
		public static final int calendar_yestday = 2131166141;
		public static final int calender_baby_address = 2131166142;
		public static final int calender_baby_address0 = 2131166143;
		public static final int calender_baby_birthday = 2131166144;
		public static final int calender_baby_birthday0 = 2131166145;
		public static final int calender_baby_gender = 2131166146;
		public static final int calender_baby_gender_female = 2131166147;
		public static final int calender_baby_gender_male = 2131166148;
		public static final int calender_baby_height_full = 2131166149;
		public static final int calender_baby_nick_name = 2131166150;
		public static final int calender_baby_weight_full = 2131166151;
		public static final int calender_curve_height_title = 2131166152;
		public static final int calender_curve_weight_title = 2131166153;
		public static final int calender_hint_baby_nick_name = 2131166154;
		public static final int calender_last_update_date = 2131166155;
		public static final int calender_select_baby_gender = 2131166156;
		public static final int call_phone = 2131166157;
		public static final int call_to_customer_service = 2131166158;
		public static final int cancel = 2131166160;
		public static final int cancel_promote = 2131166161;
		public static final int car4s_poi_nostore = 2131166164;
		public static final int car4s_price_unit = 2131166165;
		public static final int carwashindex = 2131166166;
		public static final int cashcoupon_alert = 2131166167;
		public static final int cashcoupon_dued = 2131166168;
		public static final int cashcoupon_unused = 2131166169;
		public static final int cashcoupon_used = 2131166170;
		public static final int catalog = 2131166171;
		public static final int chat_already_friends = 2131166176;
		public static final int chat_avator_cannot_empty = 2131166177;
		public static final int chat_check_from_server = 2131166178;
		public static final int chat_check_quit = 2131166179;
		public static final int chat_common_msgs = 2131166180;
		public static final int chat_contact_birthday = 2131166181;
		public static final int chat_contact_email = 2131166182;
		public static final int chat_contact_fax = 2131166183;
		public static final int chat_contact_gender = 2131166184;
		public static final int chat_contact_id = 2131166185;
		public static final int chat_contact_job = 2131166186;
		public static final int chat_contact_name = 2131166187;
		public static final int chat_contact_name_Y = 2131166188;
		public static final int chat_contact_phone_num = 2131166189;
		public static final int chat_contact_telephone = 2131166190;
		public static final int chat_contacts = 2131166191;
		public static final int chat_contacts_changed = 2131166192;
		public static final int chat_contacts_get_fail = 2131166193;
		public static final int chat_contacts_getting = 2131166194;
		public static final int chat_contacts_loading = 2131166195;
		public static final int chat_create_fail = 2131166196;
		public static final int chat_create_group = 2131166197;
		public static final int chat_create_succ = 2131166198;
		public static final int chat_creating_group = 2131166199;
		public static final int chat_dail = 2131166200;
		public static final int chat_dail_or_sms = 2131166201;
		public static final int chat_emotion_big = 2131166202;
		public static final int chat_emotion_small = 2131166203;
		public static final int chat_forece_logout_cancle = 2131166204;
		public static final int chat_forece_logout_confirm = 2131166205;
		public static final int chat_get_img_fail = 2131166206;
		public static final int chat_group = 2131166207;
		public static final int chat_group_detail_fail = 2131166208;
		public static final int chat_group_name_can_not_empty = 2131166209;
		public static final int chat_img_replacedby_text = 2131166210;
		public static final int chat_input_info = 2131166211;
		public static final int chat_join_fial = 2131166212;
		public static final int chat_joining_group = 2131166213;
		public static final int chat_loading2 = 2131166214;
		public static final int chat_loading_group_info = 2131166215;
		public static final int chat_login_from_other_device = 2131166216;
		public static final int chat_me = 2131166217;
		public static final int chat_net_error = 2131166218;
		public static final int chat_new_contact_notic = 2131166219;
		public static final int chat_nickname_cannot_empty = 2131166220;
		public static final int chat_no_contact = 2131166221;
		public static final int chat_no_data_from_server = 2131166222;
		public static final int chat_no_group = 2131166223;
		public static final int chat_no_net = 2131166224;
		public static final int chat_notfication_format_string = 2131166225;
		public static final int chat_notice_detail_fail = 2131166226;
		public static final int chat_otherside_friends_exceed_limit = 2131166227;
		public static final int chat_quit_fail = 2131166228;
		public static final int chat_quit_succ = 2131166229;
		public static final int chat_refresh = 2131166230;
		public static final int chat_refresh_contacts = 2131166231;
		public static final int chat_refresh_fail = 2131166232;
		public static final int chat_register = 2131166233;
		public static final int chat_register_fail = 2131166234;
		public static final int chat_register_succ = 2131166235;
		public static final int chat_registing = 2131166236;
		public static final int chat_room = 2131166237;
		public static final int chat_self_notice = 2131166238;
		public static final int chat_send = 2131166239;
		public static final int chat_send_img_fail = 2131166240;
		public static final int chat_sent_msg = 2131166241;
		public static final int chat_shield_msg = 2131166242;
		public static final int chat_start = 2131166243;
		public static final int chat_title = 2131166244;
		public static final int chat_top_msg = 2131166245;
		public static final int chat_user_info = 2131166246;
		public static final int chat_user_quited = 2131166247;
		public static final int chat_username_cannot_empty = 2131166248;
		public static final int chat_username_losed = 2131166249;
		public static final int chat_you_friends_exceed_limit = 2131166250;
		public static final int check_sign_failed = 2131166254;
		public static final int checkin = 2131166256;
		public static final int checkin_failed = 2131166257;
		public static final int checkin_success = 2131166258;
		public static final int chinamobile = 2131166259;
		public static final int chinatelecom = 2131166260;
		public static final int chinaunicom = 2131166261;
		public static final int choice_user_role = 2131166265;
		public static final int city_selector_cancel = 2131166266;
		public static final int city_selector_ok = 2131166267;
		public static final int close_debug_mode = 2131166272;
		public static final int close_m = 2131166273;
		public static final int colarfds_login_title = 2131166275;
		public static final int comments_title = 2131166279;
		public static final int company = 2131166280;
		public static final int confirm = 2131166283;
		public static final int confirm_install = 2131166285;
		public static final int confirm_install_hint = 2131166286;
		public static final int confirm_promote = 2131166287;
		public static final int contact_detail = 2131166292;
		public static final int contact_discussion_id = 2131166293;
		public static final int contact_discussion_name = 2131166294;
		public static final int contact_title = 2131166295;
		public static final int contacts = 2131166296;
		public static final int content_is = 2131166297;
		public static final int conversation_close = 2131166298;
		public static final int conversation_close_tast = 2131166299;
		public static final int convert_process_desc = 2131166300;
		public static final int convert_process_title = 2131166301;
		public static final int copy = 2131166302;
		public static final int courseware_content = 2131166304;
		public static final int dbg_cancel = 2131166345;
		public static final int dbg_define = 2131166348;
		public static final int dbg_enter_pwd = 2131166356;
		public static final int dbg_pwd = 2131166379;
		public static final int del = 2131166396;
		public static final int delete = 2131166397;
		public static final int department = 2131166404;
		public static final int dialog_del_notice = 2131166406;
		public static final int dieseloil = 2131166407;
		public static final int dignity_qrcode = 2131166408;
		public static final int dis_box_msg1 = 2131166409;
		public static final int dis_box_msg2 = 2131166410;
		public static final int dis_box_msg3 = 2131166411;
		public static final int dis_box_msg4 = 2131166412;
		public static final int discriminate_fail = 2131166413;
		public static final int discriminate_succ = 2131166414;
		public static final int discriminating = 2131166415;
		public static final int discussion_detail = 2131166416;
		public static final int discussion_members = 2131166417;
		public static final int discussions = 2131166418;
		public static final int dlg_warn = 2131166432;
		public static final int doc_hint_input = 2131166434;
		public static final int doc_input_err_regx = 2131166435;
		public static final int doc_input_too_long = 2131166436;
		public static final int doc_no_choice = 2131166437;
		public static final int doc_no_edit = 2131166438;
		public static final int doc_no_evaluate = 2131166439;
		public static final int doc_no_required = 2131166440;
		public static final int doc_num_result = 2131166441;
		public static final int doc_photo_maxcount = 2131166442;
		public static final int doc_submit = 2131166445;
		public static final int double_click_quit = 2131166448;
		//下载相关
		public static final int down_step = 2131166449;
		public static final int download_app_isnew = 2131166450;
		public static final int download_app_now = 2131166451;
		public static final int download_app_ticker = 2131166452;
		public static final int download_app_title = 2131166453;
		public static final int download_audio_ticker = 2131166454;
		public static final int download_center = 2131166455;
		public static final int download_check_app_fail = 2131166456;
		public static final int download_check_app_upd = 2131166457;
		public static final int download_close = 2131166458;
		public static final int download_confirm_ticker = 2131166459;
		public static final int download_continue_label = 2131166460;
		public static final int download_delete_label = 2131166461;
		public static final int download_fc_cont_show_tips = 2131166462;
		public static final int download_finish_ticker = 2131166463;
		public static final int download_img_ticker = 2131166466;
		public static final int download_item_desc_label = 2131166467;
		public static final int download_item_info = 2131166468;
		public static final int download_item_info_format = 2131166469;
		public static final int download_item_info_label = 2131166470;
		public static final int download_item_loading_msg = 2131166471;
		public static final int download_item_size_format_frame = 2131166472;
		public static final int download_list_empty = 2131166473;
		public static final int download_noupdate_msg = 2131166474;
		public static final int download_other_ticker = 2131166475;
		public static final int download_pause_label = 2131166476;
		public static final int download_refresh_label = 2131166477;
		public static final int download_refresh_msg = 2131166478;
		public static final int download_resource_alert = 2131166479;
		public static final int download_resume_label = 2131166480;
		public static final int download_start_label = 2131166481;
		public static final int download_startall_label = 2131166482;
		public static final int download_stop_label = 2131166483;
		public static final int download_stopall_label = 2131166484;
		public static final int download_video_ticker = 2131166485;
		public static final int download_view_failure = 2131166486;
		public static final int download_view_label = 2131166487;
		public static final int download_wait_label = 2131166488;
		public static final int downloading = 2131166489;
		public static final int dressingindex = 2131166490;
		public static final int duty = 2131166491;
		public static final int ellipsis = 2131166503;
		public static final int email = 2131166505;
		public static final int err_get_my_info = 2131166508;
		public static final int err_get_my_info_not_login = 2131166509;
		public static final int error_promote = 2131166513;
		public static final int exsit_app = 2131166518;
		public static final int face_show = 2131166519;
		public static final int finish = 2131166566;
		public static final int finish_user_info = 2131166567;
		public static final int first_tab = 2131166568;
		public static final int first_title = 2131166569;
		public static final int forget_pwd_btv_reset = 2131166570;
		public static final int forget_pwd_confirm = 2131166571;
		public static final int forget_pwd_email = 2131166572;
		public static final int forget_pwd_got_verifycode = 2131166573;
		public static final int forget_pwd_got_verifycode_failed = 2131166574;
		public static final int forget_pwd_new_pwd = 2131166575;
		public static final int forget_pwd_new_pwd_again = 2131166576;
		public static final int forget_pwd_phone_number = 2131166577;
		public static final int forget_pwd_reset_failed = 2131166578;
		public static final int forget_pwd_reset_note = 2131166579;
		public static final int forget_pwd_reset_success = 2131166580;
		public static final int forget_pwd_send_mail = 2131166581;
		public static final int forget_pwd_send_mail_title = 2131166582;
		public static final int forget_pwd_verifycode_input_check = 2131166583;
		public static final int forget_pwd_wait_reset = 2131166584;
		public static final int forget_pwd_wait_verifycode = 2131166585;
		public static final int format_order_num = 2131166586;
		public static final int formated_more_title = 2131166587;
		public static final int forth_title = 2131166588;
		public static final int fs_delete_msg = 2131166590;
		public static final int fs_empty_msg = 2131166591;
		public static final int fs_file_info = 2131166592;
		public static final int fs_file_name = 2131166593;
		public static final int fs_file_size = 2131166594;
		public static final int fs_file_ts = 2131166595;
		public static final int fs_nomore = 2131166596;
		public static final int fs_refresh_folder = 2131166597;
		public static final int fs_save_gallery = 2131166598;
		public static final int g_name = 2131166599;
		public static final int gain_poi_fail = 2131166600;
		public static final int gasoline90 = 2131166601;
		public static final int gasoline93 = 2131166602;
		public static final int gasoline98 = 2131166603;
		public static final int general_dialog_text = 2131166604;
		public static final int get_register_code = 2131166609;
		public static final int getvc_pd_message = 2131166612;
		public static final int group_contacts = 2131166613;
		public static final int group_detail = 2131166614;
		public static final int gsk_sign_in_reminder = 2131166616;
		public static final int gsk_sign_in_today = 2131166617;
		public static final int has_answered_by_self = 2131166618;
		public static final int hours = 2131166626;
		public static final int i_known = 2131166627;
		public static final int ibeacon_ble_not_support = 2131166628;
		public static final int illegal_phone = 2131166629;
		public static final int illegal_register_phone = 2131166630;
		public static final int im_opposite_has_closed_conversition = 2131166631;
		public static final int im_received538_okbtn_text = 2131166632;
		public static final int immediate_updates_content = 2131166633;
		public static final int immediate_updates_ticker = 2131166634;
		public static final int immediate_updates_title = 2131166635;
		public static final int info_start_time = 2131166636;
		public static final int input_password = 2131166638;
		public static final int input_register_code = 2131166642;
		public static final int input_valid_phone = 2131166644;
		public static final int invalid_phone = 2131166645;
		public static final int invent_num_err = 2131166646;
		public static final int job_number = 2131166654;
		public static final int keshi_not_null = 2131166656;
		public static final int key_error = 2131166657;
		public static final int landing_goto_select = 2131166661;
		public static final int landing_new_year_message2 = 2131166662;
		public static final int landing_title = 2131166663;
		public static final int list_friends = 2131166664;
		public static final int load_acvt_no_nw = 0x7f0705c9;
        public static final int pay_request = 2131167479;
        public static final int pay_success = 2131167480;
        public static final int paying = 2131167481;
        public static final int pdf_title = 2131167482;
        public static final int person_manager_identity_me = 2131167484;
        public static final int personal_information = 2131167486;
        public static final int photo = 2131167487;
        public static final int pic_get_ways_title = 2131167489;
        public static final int plane_infomation = 2131167491;
        public static final int please_input_right_invitation_code = 2131167499;
        public static final int poi_at = 2131167502;
        public static final int poi_get_result = 2131167503;
        public static final int poi_search_fail = 2131167504;
        public static final int poi_showlist = 2131167505;
        public static final int poi_title_select_city = 2131167506;
        public static final int positionkey_Cinema = 2131167508;
        public static final int positionkey_Hotel = 2131167509;
        public static final int positionkey_KFC = 2131167510;
        public static final int positionkey_KTV = 2131167511;
        public static final int positionkey_Restaurant = 2131167512;
        public static final int positionkey_Scenic_Spot = 2131167513;
        public static final int positionkey_School = 2131167514;
        public static final int positionkey_Square = 2131167515;
        public static final int positionkey_The_bus = 2131167516;
        public static final int preferences_name = 2131167518;
        public static final int preorder_no_net_to_lookup_orders = 2131167519;
        public static final int preorder_order_success = 2131167520;
        public static final int preorder_submit_fail2 = 2131167521;
        public static final int product_detail_buy = 2131167528;
        public static final int product_detail_buy_now = 2131167529;
        public static final int product_detail_care = 2131167530;
        public static final int product_detail_contains = 2131167531;
        public static final int product_detail_instructions = 2131167532;
        public static final int product_detail_lookup = 2131167533;
        public static final int product_detail_name = 2131167534;
        public static final int product_detail_prices = 2131167535;
        public static final int product_detail_prod_desc = 2131167536;
        public static final int product_detail_prod_matches = 2131167537;
        public static final int product_detail_tab_details = 2131167538;
        public static final int product_detail_tab_matches = 2131167539;
        public static final int product_detail_tab_usage = 2131167540;
        public static final int product_detail_title = 2131167541;
        public static final int product_detial_info_title = 2131167542;
        public static final int product_detial_no_content = 2131167543;
        public static final int product_detial_recommend_title = 2131167544;
        public static final int product_detial_season = 2131167545;
        public static final int product_detial_size = 2131167546;
        public static final int product_detial_style_code = 2131167547;
        public static final int product_detial_suit_crowd = 2131167548;
        public static final int product_detial_tag_price = 2131167549;
        public static final int product_effect = 2131167550;
        public static final int product_intro = 2131167551;
        public static final int protect_your_info = 2131167558;
        public static final int pull_to_refresh = 2131167559;
        public static final int pullup_to_load = 2131167560;
        public static final int pwd_error = 2131167561;
        public static final int pwd_expired_alert_content = 2131167562;
        public static final int pwd_got_verifycode = 2131167563;
        public static final int pwd_not_null = 2131167564;
        public static final int qianliexian = 2131167566;
        public static final int qianliexianhz = 2131167567;
        public static final int query = 2131167568;
        public static final int quit_app = 2131167570;
        public static final int refresh_fail = 2131167588;
        public static final int refresh_succeed = 2131167589;
        public static final int refreshing = 2131167590;
        public static final int reg_notice = 2131167591;
        public static final int reg_pd_message = 2131167592;
        public static final int reget_register_code = 2131167593;
        public static final int register_failed_msg = 2131167600;
        public static final int register_getlocation_err = 2131167601;
        public static final int register_input_mobilenum = 2131167602;
        public static final int register_mobile_num_err = 2131167604;
        public static final int register_pwd_again_null = 2131167606;
        public static final int register_pwd_empty = 2131167607;
        public static final int register_pwd_least_len = 2131167608;
        public static final int register_pwd_length = 2131167609;
        public static final int register_pwd_not_cosistent = 2131167610;
        public static final int register_pwd_null = 2131167611;
        public static final int register_pwd_verify_inblacklist = 2131167612;
        public static final int register_pwd_verify_is3samechar = 2131167613;
        public static final int register_pwd_verify_iscontinuous4char = 2131167614;
        public static final int register_pwd_verify_isfixedpwd = 2131167615;
        public static final int register_pwd_verify_isnumadchar = 2131167616;
        public static final int register_pwd_verify_issimpleword = 2131167617;
        public static final int register_pwd_verify_isspecialchar = 2131167618;
        public static final int register_success = 2131167620;
        public static final int register_success_msg = 2131167621;
        public static final int register_success_only = 2131167622;
        public static final int register_user_exists = 2131167624;
        public static final int release_to_load = 2131167627;
        public static final int release_to_refresh = 2131167628;
        public static final int reminder_time_out = 2131167629;
        public static final int remote_call_failed = 2131167630;
        public static final int res_download_err_message = 2131167634;
        public static final int res_update_done = 2131167635;
        public static final int res_update_now = 2131167636;
        public static final int res_update_start_app = 2131167637;
        public static final int result_produce1 = 2131167639;
        public static final int result_produce2 = 2131167640;
        public static final int retail_activity_running = 2131167641;
        public static final int retail_activity_time = 2131167642;
        public static final int retail_limit_emoji_input = 2131167648;
        public static final int retail_order_prodcount = 2131167652;
        public static final int retail_scan_qrcode_tips = 2131167654;
        public static final int retail_scan_search = 2131167655;
        public static final int retail_scan_tips = 2131167656;
        public static final int retail_sr_video_dialog_cancle = 2131167657;
        public static final int retail_sr_video_dialog_go_on = 2131167658;
        public static final int retail_sr_video_dialog_network_setting = 2131167659;
        public static final int retail_sr_video_no_wifi = 2131167660;
        public static final int retail_sr_video_no_wifi_warning = 2131167661;
        public static final int retail_voice_verification = 2131167662;
        public static final int retail_voice_verification_code = 2131167663;
        public static final int retail_voice_verification_tip_1 = 2131167664;
        public static final int retail_voice_verification_tip_2 = 2131167665;
        public static final int retry = 2131167668;
        public static final int revise_immediately = 2131167669;
        public static final int right_button_str = 2131167671;
        public static final int s_name = 2131167674;
        public static final int sales_man = 2131167686;
        public static final int sales_personalinfo_basicinfo = 2131167689;
        public static final int sales_personalinfo_city = 2131167690;
        public static final int sales_personalinfo_name = 2131167691;
        public static final int sales_personalinfo_nickname = 2131167692;
        public static final int sales_personalinfo_phonenum = 2131167693;
        public static final int sales_personalinfo_shop = 2131167694;
        public static final int sales_personalinfo_supplyinfo = 2131167695;
        public static final int salss_personalinfo_age = 2131167703;
        public static final int salss_personalinfo_area = 2131167704;
        public static final int salss_personalinfo_declare = 2131167705;
        public static final int salss_personalinfo_email = 2131167706;
        public static final int salss_personalinfo_gender = 2131167707;
        public static final int salss_personalinfo_height = 2131167708;
        public static final int salss_personalinfo_icon = 2131167709;
        public static final int salss_personalinfo_interest = 2131167710;
        public static final int salss_personalinfo_weight = 2131167711;
        public static final int save_contact_fail = 2131167714;
        public static final int save_contact_succ = 2131167715;
        public static final int save_ok = 2131167716;
        public static final int scan_count = 2131167719;
        public static final int scan_share_get_gift = 2131167720;
        public static final int scan_success_dihonet = 2131167721;
        public static final int scan_success_dihonet_real = 2131167722;
        public static final int score_address = 2131167724;
        public static final int score_confirm = 2131167725;
        public static final int score_confirm1 = 2131167726;
        public static final int score_for_gift = 2131167727;
        public static final int score_hint_message = 2131167728;
        public static final int score_modify = 2131167729;
        public static final int score_modify1 = 2131167730;
        public static final int score_query = 2131167731;
        public static final int sdk_need_navi_first = 2131167733;
        public static final int sdk_network_fail = 2131167734;
        public static final int sdk_no_active_network = 2131167735;
        public static final int search = 2131167736;
        public static final int search_content = 2131167737;
        public static final int search_result_first = 2131167740;
        public static final int search_result_second = 2131167741;
        public static final int second_title = 2131167742;
        public static final int seconds = 2131167743;
        public static final int secure_protocol = 2131167744;
        public static final int select_dealer_dialog_msg = 2131167750;
        public static final int select_dealer_dialog_title = 2131167751;
        public static final int select_dealer_show_list = 2131167752;
        public static final int select_dealer_show_map = 2131167753;
        public static final int select_default_dealer = 2131167754;
        public static final int select_one_plat_at_least = 2131167755;
        public static final int send_informatioin = 2131167764;
        public static final int send_message = 2131167765;
        public static final int send_sms = 2131167766;
        public static final int servce_tel = 2131167768;
        public static final int server_err_code_0 = 2131165552;
        public static final int server_err_code_102100 = 2131165553;
        public static final int server_err_code_102201 = 2131165554;
        public static final int server_err_code_102202 = 2131165555;
        public static final int server_err_code_102203 = 2131165556;
        public static final int server_err_code_102210 = 2131165557;
        public static final int server_err_code_102211 = 2131165558;
        public static final int server_err_code_102800 = 2131165559;
        public static final int server_err_code_102900 = 2131165560;
        public static final int server_err_code_103100 = 2131165561;
        public static final int server_err_code_103101 = 2131165562;
        public static final int server_err_code_103231 = 2131165563;
        public static final int server_err_code_103232 = 2131165564;
        public static final int server_err_code_103800 = 2131165565;
        public static final int server_err_code_103900 = 2131165566;
        public static final int server_err_code_104001 = 2131165567;
        public static final int server_err_code_104002 = 2131165568;
        public static final int server_err_code_104900 = 2131165569;
        public static final int server_err_code_107100 = 2131165570;
        public static final int server_err_code_107104 = 2131165571;
        public static final int server_err_code_107800 = 2131165572;
        public static final int server_err_code_110100 = 2131165573;
        public static final int server_err_code_110109 = 2131165574;
        public static final int server_err_code_110200 = 2131165575;
        public static final int server_err_code_110201 = 2131165576;
        public static final int server_err_code_110241 = 2131165577;
        public static final int server_err_code_110800 = 2131165578;
        public static final int server_err_code_113003 = 2131165579;
        public static final int server_err_code_113100 = 2131165580;
        public static final int server_err_code_113800 = 2131165581;
        public static final int server_err_code_115100 = 2131165582;
        public static final int server_err_code_115101 = 2131165583;
        public static final int server_err_code_115201 = 2131165584;
        public static final int server_err_code_115252 = 2131165585;
        public static final int server_err_code_115800 = 2131165586;
        public static final int server_err_code_115900 = 2131165587;
        public static final int server_err_code_122100 = 2131165588;
        public static final int server_err_code_122101 = 2131165589;
        public static final int server_err_code_122220 = 2131165590;
        public static final int server_err_code_122221 = 2131165591;
        public static final int server_err_code_122230 = 2131165592;
        public static final int server_err_code_122800 = 2131165593;
        public static final int server_err_code_158900 = 2131165594;
        public static final int server_err_code_158901 = 2131165595;
        public static final int server_err_code_158902 = 2131165596;
        public static final int server_err_code_341001 = 2131165597;
        public static final int server_err_code_341002 = 2131165598;
        public static final int server_err_code_341003 = 2131165599;
        public static final int server_err_code_38701 = 2131165600;
        public static final int server_err_code_39201 = 2131165601;
        public static final int server_err_code_39202 = 2131165602;
        public static final int server_err_code_416000 = 2131165603;
        public static final int server_err_code_416100 = 2131165604;
        public static final int server_err_code_416101 = 2131165605;
        public static final int server_err_code_416102 = 2131165606;
        public static final int server_err_code_416107 = 2131165607;
        public static final int server_err_code_416108 = 2131165608;
        public static final int server_err_code_416109 = 2131165609;
        public static final int server_err_code_416113 = 2131165610;
        public static final int server_err_code_416541 = 2131165611;
        public static final int server_err_code_416542 = 2131165612;
        public static final int server_err_code_416543 = 2131165613;
        public static final int server_err_code_416702 = 2131165614;
        public static final int server_err_code_416900 = 2131165615;
        public static final int server_err_code_417000 = 2131165616;
        public static final int server_err_code_417100 = 2131165617;
        public static final int server_err_code_417601 = 2131165618;
        public static final int server_err_code_417602 = 2131165619;
        public static final int server_err_code_417603 = 2131165620;
        public static final int server_err_code_417604 = 2131165621;
        public static final int server_err_code_417701 = 2131165622;
        public static final int server_err_code_417702 = 2131165623;
        public static final int server_err_code_417900 = 2131165624;
        public static final int server_err_code_43602 = 2131165625;
        public static final int server_err_code_43603 = 2131165626;
        public static final int server_err_code_43604 = 2131165627;
        public static final int server_err_code_47601 = 2131165628;
        public static final int server_err_code_47602 = 2131165629;
        public static final int server_err_failed_getoilprice = 2131165630;
        public static final int server_err_failed_getweather = 2131165631;
        public static final int server_err_nw_failed = 2131165206;
        public static final int server_err_nw_failed_desc = 2131165632;
        public static final int server_err_unkonw = 2131165633;
        public static final int server_error_code_29101 = 2131167769;
        public static final int server_error_code_29103 = 2131167770;
        public static final int server_error_code_29104 = 2131167771;
        public static final int server_error_code_358001 = 2131165634;
        public static final int server_error_code_358002 = 2131165635;
        public static final int server_error_code_358003 = 2131165636;
        public static final int server_error_code_42901 = 2131165637;
        public static final int server_error_code_42902 = 2131165638;
        public static final int server_error_code_42903 = 2131165639;
        public static final int server_error_code_42904 = 2131165640;
        public static final int server_error_code_42905 = 2131165641;
        public static final int server_error_code_42906 = 2131165642;
        public static final int server_error_code_44701 = 2131165643;
        public static final int server_error_code_44703 = 2131165644;
        public static final int server_error_code_44704 = 2131165645;
        public static final int server_error_code_44705 = 2131165646;
        public static final int server_error_code_44706 = 2131165647;
        public static final int server_error_code_44707 = 2131165648;
        public static final int server_error_code_44708 = 2131165649;
        public static final int share = 2131167776;
        public static final int share_by_weibo = 2131167778;
        public static final int share_by_weibo_fail = 2131167779;
        public static final int share_by_weibo_fail_for_reason = 2131167780;
        public static final int share_by_weibo_success = 2131167781;
        public static final int share_canceled = 2131167782;
        public static final int share_failed_twice = 2131167786;
        public static final int share_title = 2131167788;
        public static final int share_to = 2131167789;
        public static final int sharing = 2131167795;
        public static final int signin = 2131167820;
        public static final int skip = 2131167822;
        public static final int sm_network_error = 2131167823;
        public static final int smrepeat_register = 2131167824;
        public static final int sms_notify = 2131167826;
        public static final int smscode_err = 2131167827;
        public static final int start_activity_nonet_connect = 2131167842;
        public static final int start_activity_waiting = 2131167843;
        public static final int subject = 2131167853;
        public static final int submit = 2131167854;
        public static final int sun100ps_isseckillhouse = 2131167856;
        public static final int sun100ps_orderhouse = 2131167857;
        public static final int sun100ps_seckillhouse = 2131167858;
        public static final int sure_open_gps = 2131167859;
        public static final int tag_loading = 2131167869;
        public static final int take_face_macth = 2131167870;
        public static final int take_photo = 2131167871;
        public static final int timeout_msg1 = 2131167891;
        public static final int timeout_msg2 = 2131167892;
        public static final int timeout_msg3 = 2131167893;
        public static final int tip_openGps = 2131167894;
        public static final int title_integral_query = 2131167899;
        public static final int title_luck_draw = 2131167900;
        public static final int title_member = 2131167901;
        public static final int title_member_enjoy = 2131167902;
        public static final int to_chat_kefu_username = 2131167904;
        public static final int try_login_fail_forbid = 2131167909;
        public static final int try_login_fail_remain_chances = 2131167910;
        public static final int try_login_fail_three_chances = 2131167911;
        public static final int update = 2131167917;
        public static final int upgrade_donot = 2131167918;
        public static final int upgrade_left_txt = 2131167919;
        public static final int upgrade_now = 2131167920;
        public static final int upgrade_right_txt = 2131167921;
        public static final int upload_img_success = 2131167922;
        public static final int user = 2131167923;
        public static final int user_address_edit = 2131167924;
        public static final int user_agreement = 2131167925;
        public static final int user_agreement_title = 2131167926;
        public static final int user_bind_alipay_num = 2131167927;
        public static final int user_change_phonenum = 2131167929;
        public static final int user_checkcode = 2131167930;
        public static final int user_checkcode_nestle = 2131167931;
        public static final int user_college = 2131167932;
        public static final int user_confirm = 2131167933;
        public static final int user_current_mobilenum = 2131167934;
        public static final int user_enteryear = 2131167935;
        public static final int user_gender = 2131167936;
        public static final int user_gender_female = 2131167937;
        public static final int user_gender_female_fromdb = 2131167938;
        public static final int user_gender_male = 2131167939;
        public static final int user_gender_male_fromdb = 2131167940;
        public static final int user_get_checkcode = 2131167941;
        public static final int user_id = 2131167942;
        public static final int user_loc = 2131167943;
        public static final int user_login = 2131167944;
        public static final int user_major = 2131167945;
        public static final int user_name = 2131167946;
        public static final int user_name_label = 2131167947;
        public static final int user_new_mobilenum = 2131167948;
        public static final int user_notselect_img = 2131167950;
        public static final int user_please_perfectinfo = 2131167951;
        public static final int user_profile_img = 2131167952;
        public static final int user_register_invide_code = 2131167953;
        public static final int user_register_invide_note = 2131167954;
        public static final int user_registration = 2131167955;
        public static final int user_sign_failed_img = 2131167956;
        public static final int user_sign_img = 2131167957;
        public static final int user_submit_invide_pic = 2131167958;
        public static final int user_totalscore = 2131167959;
        public static final int user_university = 2131167960;
        public static final int user_upload_max_img = 2131167961;
        public static final int verify = 2131167970;
        public static final int view_details = 2131167973;
        public static final int vip_cashcoupon = 2131167974;
        public static final int vip_consumeexp_all = 2131167975;
        public static final int vip_consumeexp_available = 2131167976;
        public static final int vip_golden_card = 2131167977;
        public static final int vip_points_activities_all = 2131167978;
        public static final int vip_points_activities_available = 2131167979;
        public static final int vip_points_title = 2131167980;
        public static final int vip_regular_card = 2131167981;
        public static final int vip_silver_card = 2131167982;
        public static final int voice_verification_code_not_phone_num = 2131167985;
        public static final int waiting_promote = 2131167988;
        public static final int warm_warning = 2131167989;
        public static final int warn_photo_choice_no_support = 2131167990;
        public static final int warning = 2131167991;
        public static final int weibo_auth = 2131167993;
        public static final int weibo_auth_connect = 2131167994;
        public static final int weibo_auth_fail = 2131167995;
        public static final int weibo_auth_success = 2131167996;
        public static final int weibo_auth_tips = 2131167997;
        public static final int welcome = 2131167998;
        public static final int wifi_video_explain = 2131167999;
        public static final int wingui_search_title = 2131168004;
        public static final int wingui_switch_off = 2131168005;
        public static final int wingui_switch_on = 2131168006;
        public static final int winscanner_checkinalreardy = 2131168007;
        public static final int winscanner_checkinnoexist = 2131168008;
        public static final int winscanner_checkinplacenoexist = 2131168009;
        public static final int without_date = 2131168010;
        public static final int working_conditions = 2131168013;
        public static final int wr_next_step = 2131168014;
        public static final int xlistview_footer_hint_normal = 2131168017;
        public static final int xlistview_footer_hint_ready = 2131168018;
        public static final int xlistview_header_hint_loading = 2131168019;
        public static final int xlistview_header_hint_normal = 2131168020;
        public static final int xlistview_header_hint_ready = 2131168021;
        public static final int xlistview_header_last_time = 2131168022;
        public static final int xlistview_top_right_detail = 2131168023;
        public static final int xlistview_top_right_info = 2131168024;
        public static final int yes = 2131168025;
        public static final int yes_to_login = 2131168026;
    }
    public static final class style {
        public static final int AnimFade2=2131361936;
        public static final int AnimImageScale=2131361938;
        public static final int AnimTop2=2131361940;
        public static final int AppBaseTheme=2131361804;
        public static final int AppTheme=2131361805;
        public static final int ContactFontNameInList=2131361992;
        public static final int ContactListCatalog=2131361993;
        public static final int ContactListItem=2131361994;
        public static final int FullScreenDialog=2131361995;
        public static final int ImageScale=2131361997;
        public static final int MyDialogStyleTop=2131362012;
        public static final int PopupAnimation_arc=2131362013;
        public static final int PopupAnimation_buttom=2131362014;
        public static final int PopupAnimation_left=2131362015;
        public static final int PopupAnimation_right=2131362016;
        public static final int PopupAnimation_thin=2131362017;
        public static final int PopupWindowAnimation=2131362018;
        public static final int ScoreDialogStyle=2131362023;
        public static final int StartTheme=2131361823;
        public static final int Theme_Transparent=2131362098;
        public static final int Theme_UPPay=2131361824;
        public static final int TransparentDialog=2131362105;
        public static final int Widget_GifView=2131362185;
        public static final int WinToastAnimation=2131362186;
        public static final int add_vacc_dlg_anim=2131362189;
        public static final int back_btn_style=2131362193;
        public static final int big_button_style=2131362194;
        public static final int big_button_style_simple=2131362195;
        public static final int button=2131362197;
        public static final int calendar_growth_input_style=2131362198;
        public static final int calendar_growth_input_style_2=2131362199;
        public static final int calendar_tab_style=2131362200;
        public static final int chat_content_date_style=2131362201;
        public static final int chat_text_date_style=2131362202;
        public static final int chat_text_name_style=2131362203;
        public static final int content=2131362204;
        public static final int debug_group=2131362207;
        public static final int debug_group_item=2131362208;
        public static final int debug_group_seprator=2131362209;
        public static final int debug_item_button=2131362210;
        public static final int debug_item_button_first=2131362211;
        public static final int debug_item_button_last=2131362212;
        public static final int debug_item_title=2131362213;
        public static final int debug_item_value=2131362214;
        public static final int dialog=2131362216;
        public static final int docRatingBar=2131362219;
        public static final int enter_button=2131362221;
        public static final int et=2131362222;
        public static final int general_button_style=2131362227;
        public static final int general_dialog_theme=2131362228;
        public static final int general_text_link_hight_style=2131362229;
        public static final int general_text_link_inverse_style=2131362230;
        public static final int general_text_link_style=2131362231;
        public static final int growthLog_item_dot_style=2131362232;
        public static final int growthLog_item_line_style=2131362233;
        public static final int growth_birth_block_style=2131362234;
        public static final int growth_birth_style=2131362235;
        public static final int growth_event_style=2131362236;
        public static final int horizontal_slide=2131362237;
        public static final int ibeacon_detail_group_container=2131362238;
        public static final int ibeacon_detail_group_title=2131362239;
        public static final int ibeacon_detail_item_info=2131362240;
        public static final int ibeacon_detail_item_label=2131362241;
        public static final int ibeacon_mgr_item_beaconname=2131362242;
        public static final int ibeacon_mgr_item_infoname=2131362243;
        public static final int ibeacon_mgr_item_labelname=2131362244;
        public static final int ibeacon_mgr_item_subtitle=2131362245;
        public static final int item_cmmn_fv1m01_go_style=2131362246;
        public static final int item_cmmn_fv1m01_icon_style=2131362247;
        public static final int item_cmmn_fv1m01_msg_style=2131362248;
        public static final int item_cmmn_fv1m01_msgdate_style=2131362249;
        public static final int item_cmmn_fv1m01_style=2131362250;
        public static final int item_cmmn_fv1m01_t1_style=2131362251;
        public static final int item_cmmn_fv1m01_t2_style=2131362252;
        public static final int item_cmmn_fv1m01_t3_style=2131362253;
        public static final int item_cmmn_fv1m02_bg_style=2131362254;
        public static final int item_cmmn_fv1m02_go_style=2131362255;
        public static final int item_cmmn_fv1m02_icon_style=2131362256;
        public static final int item_cmmn_fv1m02_logo_style=2131362257;
        public static final int item_cmmn_fv1m02_style=2131362258;
        public static final int item_cmmn_fv1m02_t1_style=2131362259;
        public static final int item_cmmn_fv1m02_t2_style=2131362260;
        public static final int item_cmmn_fv1m02_tt_style=2131362261;
        public static final int item_cmmn_fv1p00_btm_btn_style=2131362262;
        public static final int item_cmmn_fv1p00_btm_style=2131362263;
        public static final int item_cmmn_fv1p00_icon_style=2131362264;
        public static final int item_cmmn_fv1p00_price_style=2131362265;
        public static final int item_cmmn_fv1p00_style=2131362266;
        public static final int item_cmmn_fv1p00_t1_style=2131362267;
        public static final int item_cmmn_fv1p00_t2_style=2131362268;
        public static final int item_cmmn_fv1p00_t3_style=2131362269;
        public static final int item_cmmn_fv1p00_top_style=2131362270;
        public static final int item_cmmn_fv1p01_style=2131362271;
        public static final int item_cmmn_fv1p01_t1_style=2131362272;
        public static final int item_cmmn_fv1p02_icon_style=2131362273;
        public static final int item_cmmn_fv1p02_price_style=2131362274;
        public static final int item_cmmn_fv1p02_style=2131362275;
        public static final int item_cmmn_fv1p02_t1_style=2131362276;
        public static final int item_cmmn_fv1p02_t2_style=2131362277;
        public static final int item_cmmn_fv1p03_btm_btn_style=2131362278;
        public static final int item_cmmn_fv1p03_btm_style=2131362279;
        public static final int item_cmmn_fv1p03_icon_style=2131362280;
        public static final int item_cmmn_fv1p03_price_style=2131362281;
        public static final int item_cmmn_fv1p03_style=2131362282;
        public static final int item_cmmn_fv1p03_t1_style=2131362283;
        public static final int item_cmmn_fv1p03_t2_style=2131362284;
        public static final int item_cmmn_fv1p03_t3_style=2131362285;
        public static final int item_cmmn_fv1p03_top_style=2131362286;
        public static final int item_cont_fc4500_btm_style=2131362287;
        public static final int item_cont_fc4500_desc_style=2131362288;
        public static final int item_cont_fc4500_icon_style=2131362289;
        public static final int item_cont_fc4500_style=2131362290;
        public static final int item_cont_fc4500_tag_style=2131362291;
        public static final int item_cont_fc4500_title_style=2131362292;
        public static final int item_cont_fc4500_top_style=2131362293;
        public static final int item_cont_fc7610_desc_style=2131362294;
        public static final int item_cont_fc7610_foot_style=2131362295;
        public static final int item_cont_fc7610_icon_style=2131362296;
        public static final int item_cont_fc7610_style=2131362297;
        public static final int item_cont_fc7610_title_style=2131362298;
        public static final int item_cont_fc_likecount_style=2131362299;
        public static final int item_widget_icontext_brand_download_btn_style=2131362300;
        public static final int item_widget_icontext_brand_download_icon_style=2131362301;
        public static final int item_widget_icontext_brand_download_left_style=2131362302;
        public static final int item_widget_icontext_brand_download_prgbar_style=2131362303;
        public static final int item_widget_icontext_brand_download_right_style=2131362304;
        public static final int item_widget_icontext_brand_icon_style=2131362305;
        public static final int item_widget_icontext_brand_left_style=2131362306;
        public static final int item_widget_icontext_brand_right_style=2131362307;
        public static final int item_widget_icontext_brand_state_style=2131362308;
        public static final int list_item_title_text_style=2131362313;
        public static final int listview_cmmn_fv1m01_style=2131362314;
        public static final int listview_cmmn_fv1m02_style=2131362315;
        public static final int listview_cmmn_fv1p00_style=2131362316;
        public static final int listview_cmmn_fv1p02_style=2131362317;
        public static final int listview_cont_fc4500_style=2131362318;
        public static final int mask_style=2131362335;
        public static final int note_textview_style=2131362339;
        public static final int poi_text_style=2131362340;
        public static final int poi_text_style_title=2131362341;
        public static final int popupAnimation=2131362342;
        public static final int red_ProgressBar=2131362343;
        public static final int small_button_style=2131362344;
        public static final int space=2131362345;
        public static final int tab_child=2131362346;
        public static final int text=2131362347;
        public static final int title=2131362349;
        public static final int transmit_setting=2131362350;
        public static final int vacc_checkbox_style=2131362351;
        public static final int vacc_input_date_style=2131362352;
        public static final int vacc_r_block_style=2131362353;
        public static final int vacc_r_img_style=2131362354;
        public static final int vacc_r_img_style_2=2131362355;
        public static final int vacc_r_row_style=2131362356;
        public static final int vacc_r_title_left_style=2131362357;
        public static final int vacc_r_title_right_style=2131362358;
        public static final int vacc_r_title_style=2131362359;
        public static final int vacc_r_title_style_2=2131362360;
        public static final int vacc_r_txt_style=2131362361;
        public static final int winTost=2131362362;
        public static final int win_calendar_week_style=2131362363;
        public static final int win_dialog_style=2131361825;
        public static final int wincrm_dialog_button_style=2131362364;
    }
    public static final class raw {
        public static final int new_schema = 2131099649;
    }
    public static final class layout {
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/act_movie_recorder" /&gt;</pre>
         */
        public static final int act_movie_recorder = 0x7f030019;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/act_show_pictrue" /&gt;</pre>
         */
        public static final int act_show_pictrue = 0x7f03001a;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/activity_dialog" /&gt;</pre>
         */
        public static final int activity_dialog = 0x7f03001b;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_ams_fv_2000_gride_layout" /&gt;</pre>
         */
        public static final int component_acvt_ams_fv_2000_gride_layout = 0x7f03002a;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_chat_ba_contact_list_layout" /&gt;</pre>
         */
        public static final int component_acvt_chat_ba_contact_list_layout = 0x7f03002b;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_cmmn_drawer_tabs_layout" /&gt;</pre>
         */
        public static final int component_acvt_cmmn_drawer_tabs_layout = 0x7f03002c;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_cmmn_fragment_container_layout" /&gt;</pre>
         */
        public static final int component_acvt_cmmn_fragment_container_layout = 0x7f03002d;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_cmmn_fragment_tabs_layout" /&gt;</pre>
         */
        public static final int component_acvt_cmmn_fragment_tabs_layout = 0x7f03002e;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_cmmn_full_tabs_layout" /&gt;</pre>
         */
        public static final int component_acvt_cmmn_full_tabs_layout = 0x7f03002f;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_cmmn_fv_1000_list_layout" /&gt;</pre>
         */
        public static final int component_acvt_cmmn_fv_1000_list_layout = 0x7f030030;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_cmmn_search_result_layout" /&gt;</pre>
         */
        public static final int component_acvt_cmmn_search_result_layout = 0x7f030031;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_default_dector_blank_layout" /&gt;</pre>
         */
        public static final int component_acvt_default_dector_blank_layout = 0x7f030033;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_fc_force_upgrade" /&gt;</pre>
         */
        public static final int component_acvt_fc_force_upgrade = 0x7f030034;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_fc_not_found" /&gt;</pre>
         */
        public static final int component_acvt_fc_not_found = 0x7f030035;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_mmbr_contact_listview_layout" /&gt;</pre>
         */
        public static final int component_acvt_mmbr_contact_listview_layout = 0x7f030036;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_mmbr_invite_friend_layout" /&gt;</pre>
         */
        public static final int component_acvt_mmbr_invite_friend_layout = 0x7f030037;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_acvt_retatil_saler_show_img" /&gt;</pre>
         */
        public static final int component_acvt_retatil_saler_show_img = 0x7f030038;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_anim_angel_layout" /&gt;</pre>
         */
        public static final int component_anim_angel_layout = 0x7f030039;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_bg_cmmn_info_item" /&gt;</pre>
         */
        public static final int component_bg_cmmn_info_item = 0x7f03003a;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_count_time_view" /&gt;</pre>
         */
        public static final int component_count_time_view = 0x7f03003b;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_ams_1000_layout" /&gt;</pre>
         */
        public static final int component_dlg_ams_1000_layout = 0x7f03003c;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cldr_address_picker_layout" /&gt;</pre>
         */
        public static final int component_dlg_cldr_address_picker_layout = 0x7f03003d;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cldr_address_picker_layout_sun" /&gt;</pre>
         */
        public static final int component_dlg_cldr_address_picker_layout_sun = 0x7f03003e;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cmmn_area_selector_layout" /&gt;</pre>
         */
        public static final int component_dlg_cmmn_area_selector_layout = 0x7f03003f;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cmmn_city_selector" /&gt;</pre>
         */
        public static final int component_dlg_cmmn_city_selector = 0x7f030040;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cmmn_confirmdialog_leftbtnonrighttop_layout" /&gt;</pre>
         */
        public static final int component_dlg_cmmn_confirmdialog_leftbtnonrighttop_layout = 0x7f030041;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cmmn_confirmdialog_normal_layout" /&gt;</pre>
         */
        public static final int component_dlg_cmmn_confirmdialog_normal_layout = 0x7f030042;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cmmn_confirmdialog_scrollablemsg_layout" /&gt;</pre>
         */
        public static final int component_dlg_cmmn_confirmdialog_scrollablemsg_layout = 0x7f030043;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cmmn_container_dialog_layout" /&gt;</pre>
         */
        public static final int component_dlg_cmmn_container_dialog_layout = 0x7f030044;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cmmn_messagedialog_normal_layout" /&gt;</pre>
         */
        public static final int component_dlg_cmmn_messagedialog_normal_layout = 0x7f030045;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cmmn_messagedialog_scrollablemsg_layout" /&gt;</pre>
         */
        public static final int component_dlg_cmmn_messagedialog_scrollablemsg_layout = 0x7f030046;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cmmn_nobutton_dialog_layout" /&gt;</pre>
         */
        public static final int component_dlg_cmmn_nobutton_dialog_layout = 0x7f030047;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cmmn_score_dialog_layout" /&gt;</pre>
         */
        public static final int component_dlg_cmmn_score_dialog_layout = 0x7f030048;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_dlg_cmmn_special_dialog_layout" /&gt;</pre>
         */
        public static final int component_dlg_cmmn_special_dialog_layout = 0x7f030049;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_ams_sign_textview" /&gt;</pre>
         */
        public static final int component_item_ams_sign_textview = 0x7f03004a;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_cmmn_1000_layout" /&gt;</pre>
         */
        public static final int component_item_cmmn_1000_layout = 0x7f03004b;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_cmmn_1n00_layout" /&gt;</pre>
         */
        public static final int component_item_cmmn_1n00_layout = 0x7f03004c;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_cmmn_drawer_tabwidget_layout" /&gt;</pre>
         */
        public static final int component_item_cmmn_drawer_tabwidget_layout = 0x7f03004d;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_cmmn_fc_2250_layout" /&gt;</pre>
         */
        public static final int component_item_cmmn_fc_2250_layout = 0x7f03004e;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_cmmn_tabwidget_layout" /&gt;</pre>
         */
        public static final int component_item_cmmn_tabwidget_layout = 0x7f03004f;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_fashion_health_contract_details_friends_layout" /&gt;</pre>
         */
        public static final int component_item_fashion_health_contract_details_friends_layout = 0x7f030050;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_mmbr_task_popup_layout" /&gt;</pre>
         */
        public static final int component_item_mmbr_task_popup_layout = 0x7f030051;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_photowall_show_mainpage_tabview" /&gt;</pre>
         */
        public static final int component_item_photowall_show_mainpage_tabview = 0x7f030052;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_photowall_show_xlistview_footer" /&gt;</pre>
         */
        public static final int component_item_photowall_show_xlistview_footer = 0x7f030053;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_photowall_show_xlistview_header" /&gt;</pre>
         */
        public static final int component_item_photowall_show_xlistview_header = 0x7f030054;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_slide_listview_delete" /&gt;</pre>
         */
        public static final int component_item_slide_listview_delete = 0x7f030055;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_view" /&gt;</pre>
         */
        public static final int component_item_view = 0x7f030056;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_item_widget_menu_dropdown_layout" /&gt;</pre>
         */
        public static final int component_item_widget_menu_dropdown_layout = 0x7f030057;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_pick_item_layout" /&gt;</pre>
         */
        public static final int component_pick_item_layout = 0x7f030058;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_slect_dialog_layout" /&gt;</pre>
         */
        public static final int component_slect_dialog_layout = 0x7f030059;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_webview_layout" /&gt;</pre>
         */
        public static final int component_webview_layout = 0x7f03005a;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_chat_xlistview_footer_layout" /&gt;</pre>
         */
        public static final int component_wgt_chat_xlistview_footer_layout = 0x7f03005b;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_chat_xlistview_header_layout" /&gt;</pre>
         */
        public static final int component_wgt_chat_xlistview_header_layout = 0x7f03005c;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_cldr_day_layout" /&gt;</pre>
         */
        public static final int component_wgt_cldr_day_layout = 0x7f03005d;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_cldr_layout" /&gt;</pre>
         */
        public static final int component_wgt_cldr_layout = 0x7f03005e;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_cmmn_contact" /&gt;</pre>
         */
        public static final int component_wgt_cmmn_contact = 0x7f03005f;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_cmmn_drawer_tabwidget_layout" /&gt;</pre>
         */
        public static final int component_wgt_cmmn_drawer_tabwidget_layout = 0x7f030061;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_cmmn_fvlist_content_layout" /&gt;</pre>
         */
        public static final int component_wgt_cmmn_fvlist_content_layout = 0x7f030062;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_cmmn_homepage_flipperview_layout" /&gt;</pre>
         */
        public static final int component_wgt_cmmn_homepage_flipperview_layout = 0x7f030063;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_cmmn_resizeable_imageview_layout" /&gt;</pre>
         */
        public static final int component_wgt_cmmn_resizeable_imageview_layout = 0x7f030064;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_cmmn_title_bar_layout" /&gt;</pre>
         */
        public static final int component_wgt_cmmn_title_bar_layout = 0x7f030065;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_dcmt_check_layout" /&gt;</pre>
         */
        public static final int component_wgt_dcmt_check_layout = 0x7f030066;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_dcmt_checkbox_layout" /&gt;</pre>
         */
        public static final int component_wgt_dcmt_checkbox_layout = 0x7f030067;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_dcmt_container_layout" /&gt;</pre>
         */
        public static final int component_wgt_dcmt_container_layout = 0x7f030068;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_dcmt_edit_layout" /&gt;</pre>
         */
        public static final int component_wgt_dcmt_edit_layout = 0x7f030069;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_dcmt_label_layout" /&gt;</pre>
         */
        public static final int component_wgt_dcmt_label_layout = 0x7f03006a;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_dcmt_photo_item_layout" /&gt;</pre>
         */
        public static final int component_wgt_dcmt_photo_item_layout = 0x7f03006b;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_dcmt_photo_layout" /&gt;</pre>
         */
        public static final int component_wgt_dcmt_photo_layout = 0x7f03006c;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_dcmt_radio_layout" /&gt;</pre>
         */
        public static final int component_wgt_dcmt_radio_layout = 0x7f03006d;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_dcmt_radiobutton_layout" /&gt;</pre>
         */
        public static final int component_wgt_dcmt_radiobutton_layout = 0x7f03006e;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_dcmt_rating_bar_layout" /&gt;</pre>
         */
        public static final int component_wgt_dcmt_rating_bar_layout = 0x7f03006f;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_default_fv_blank_layout" /&gt;</pre>
         */
        public static final int component_wgt_default_fv_blank_layout = 0x7f030070;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_photowall_show_mainpage_tabhost" /&gt;</pre>
         */
        public static final int component_wgt_photowall_show_mainpage_tabhost = 0x7f030071;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_photowall_show_toppage_tabhost" /&gt;</pre>
         */
        public static final int component_wgt_photowall_show_toppage_tabhost = 0x7f030072;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_retail_order_contact_dialog" /&gt;</pre>
         */
        public static final int component_wgt_retail_order_contact_dialog = 0x7f030073;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_widget_loading_image_layout" /&gt;</pre>
         */
        public static final int component_wgt_widget_loading_image_layout = 0x7f030074;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_widget_menu_dropdown_layout" /&gt;</pre>
         */
        public static final int component_wgt_widget_menu_dropdown_layout = 0x7f030075;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_widget_progress_dialog_layout" /&gt;</pre>
         */
        public static final int component_wgt_widget_progress_dialog_layout = 0x7f030076;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/component_wgt_widget_tips_window_layout" /&gt;</pre>
         */
        public static final int component_wgt_widget_tips_window_layout = 0x7f030077;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/dialog_network_changed_layout" /&gt;</pre>
         */
        public static final int dialog_network_changed_layout = 0x7f030086;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/hxsdk_commom_back_btn" /&gt;</pre>
         */
        public static final int hxsdk_commom_back_btn = 0x7f030092;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/layout_super_refresh_recycler" /&gt;</pre>
         */
        public static final int layout_super_refresh_recycler = 0x7f0300b7;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/movie_recorder_view" /&gt;</pre>
         */
        public static final int movie_recorder_view = 0x7f0300b9;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wgt_pulltorefreshly_loadmore_footer" /&gt;</pre>
         */
        public static final int wgt_pulltorefreshly_loadmore_footer = 0x7f0300d0;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wgt_pulltorefreshly_refresh_head" /&gt;</pre>
         */
        public static final int wgt_pulltorefreshly_refresh_head = 0x7f0300d1;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/widget_dlg_spec_layout" /&gt;</pre>
         */
        public static final int widget_dlg_spec_layout = 0x7f0300d3;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wincrm_item_poi_expandable_provinces_layout" /&gt;</pre>
         */
        public static final int wincrm_item_poi_expandable_provinces_layout = 0x7f030266;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_clearable_edit_text_impl" /&gt;</pre>
         */
        public static final int wingui_clearable_edit_text_impl = 0x7f03029d;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dialog_network_changed_layout" /&gt;</pre>
         */
        public static final int wingui_dialog_network_changed_layout = 0x7f03029e;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_cldr_address_picker_layout" /&gt;</pre>
         */
        public static final int wingui_dlg_cldr_address_picker_layout = 0x7f03029f;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_cldr_address_picker_layout_sun" /&gt;</pre>
         */
        public static final int wingui_dlg_cldr_address_picker_layout_sun = 0x7f0302a0;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_cmmn_area_selector_layout" /&gt;</pre>
         */
        public static final int wingui_dlg_cmmn_area_selector_layout = 0x7f0302a1;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_cmmn_confirmdialog_leftbtnonrighttop_layout" /&gt;</pre>
         */
        public static final int wingui_dlg_cmmn_confirmdialog_leftbtnonrighttop_layout = 0x7f0302a2;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_cmmn_confirmdialog_normal_layout" /&gt;</pre>
         */
        public static final int wingui_dlg_cmmn_confirmdialog_normal_layout = 0x7f0302a3;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_cmmn_confirmdialog_scrollablemsg_layout" /&gt;</pre>
         */
        public static final int wingui_dlg_cmmn_confirmdialog_scrollablemsg_layout = 0x7f0302a4;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_cmmn_container_dialog_layout" /&gt;</pre>
         */
        public static final int wingui_dlg_cmmn_container_dialog_layout = 0x7f0302a5;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_cmmn_messagedialog_normal_layout" /&gt;</pre>
         */
        public static final int wingui_dlg_cmmn_messagedialog_normal_layout = 0x7f0302a6;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_cmmn_messagedialog_scrollablemsg_layout" /&gt;</pre>
         */
        public static final int wingui_dlg_cmmn_messagedialog_scrollablemsg_layout = 0x7f0302a7;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_cmmn_nobutton_dialog_layout" /&gt;</pre>
         */
        public static final int wingui_dlg_cmmn_nobutton_dialog_layout = 0x7f0302a8;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_cmmn_score_dialog_layout" /&gt;</pre>
         */
        public static final int wingui_dlg_cmmn_score_dialog_layout = 0x7f0302a9;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_cmmn_special_dialog_layout" /&gt;</pre>
         */
        public static final int wingui_dlg_cmmn_special_dialog_layout = 0x7f0302aa;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_dlg_spec_layout" /&gt;</pre>
         */
        public static final int wingui_dlg_spec_layout = 0x7f0302ab;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_listview_item_cmmn_order_layout" /&gt;</pre>
         */
        public static final int wingui_listview_item_cmmn_order_layout = 0x7f0302ac;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_listview_item_contact_person" /&gt;</pre>
         */
        public static final int wingui_listview_item_contact_person = 0x7f0302ad;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_listview_item_icon2text_layout" /&gt;</pre>
         */
        public static final int wingui_listview_item_icon2text_layout = 0x7f0302ae;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_listview_item_image" /&gt;</pre>
         */
        public static final int wingui_listview_item_image = 0x7f0302af;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_listview_item_order_management_layout" /&gt;</pre>
         */
        public static final int wingui_listview_item_order_management_layout = 0x7f0302b0;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_listview_item_retaildealer_person_mng" /&gt;</pre>
         */
        public static final int wingui_listview_item_retaildealer_person_mng = 0x7f0302b1;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_listview_item_slide_view" /&gt;</pre>
         */
        public static final int wingui_listview_item_slide_view = 0x7f0302b2;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_listview_item_text" /&gt;</pre>
         */
        public static final int wingui_listview_item_text = 0x7f0302b3;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_listview_select_contact_person_layout" /&gt;</pre>
         */
        public static final int wingui_listview_select_contact_person_layout = 0x7f0302b4;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_pullrefresh_listview_footer_layout" /&gt;</pre>
         */
        public static final int wingui_pullrefresh_listview_footer_layout = 0x7f0302b5;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_pullrefresh_listview_header_layout" /&gt;</pre>
         */
        public static final int wingui_pullrefresh_listview_header_layout = 0x7f0302b6;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_toast" /&gt;</pre>
         */
        public static final int wingui_toast = 0x7f0302b7;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_ui_clearable_edit_text_edit_text" /&gt;</pre>
         */
        public static final int wingui_ui_clearable_edit_text_edit_text = 0x7f0302b8;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_wgt_widget_progress_dialog_layout" /&gt;</pre>
         */
        public static final int wingui_wgt_widget_progress_dialog_layout = 0x7f0302b9;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_wincheckbox_system" /&gt;</pre>
         */
        public static final int wingui_wincheckbox_system = 0x7f0302ba;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_windot_dot" /&gt;</pre>
         */
        public static final int wingui_windot_dot = 0x7f0302bb;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_windot_text" /&gt;</pre>
         */
        public static final int wingui_windot_text = 0x7f0302bc;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_winradiobutton_system" /&gt;</pre>
         */
        public static final int wingui_winradiobutton_system = 0x7f0302bd;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_winsearch_clearable" /&gt;</pre>
         */
        public static final int wingui_winsearch_clearable = 0x7f0302be;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_winswitch_system" /&gt;</pre>
         */
        public static final int wingui_winswitch_system = 0x7f0302bf;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_winswitch_thumb" /&gt;</pre>
         */
        public static final int wingui_winswitch_thumb = 0x7f0302c0;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/wingui_wintablayout" /&gt;</pre>
         */
        public static final int wingui_wintablayout = 0x7f0302c1;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/winsdk_ali_pay_wap_layout" /&gt;</pre>
         */
        public static final int winsdk_ali_pay_wap_layout = 0x7f0302c3;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/winsdk_download_progress" /&gt;</pre>
         */
        public static final int winsdk_download_progress = 0x7f0302c4;
        /**
         * <p>Include in your layout:</p>
         * <pre>&lt;include android:layout="@layout/winsdk_win_toast_layout" /&gt;</pre>
         */
        public static final int winsdk_win_toast_layout = 0x7f0302c5;
    }
    public static final class integer {
        public static final int default_circle_indicator_orientation = 0x7f0b0006;
        public static final int default_doc_label_vertival_length = 0x7f0b0007;
    }
    public static final class id {
		public static final int FILL = 0x7f0e0022;
		public static final int STROKE = 0x7f0e0023;
		public static final int above = 0x7f0e0080;
		public static final int account_receivable_ll = 0x7f0e08a1;
		public static final int addr_textview = 0x7f0e018c;
		public static final int address = 0x7f0e014c;
		public static final int address_value = 0x7f0e014d;
		public static final int afterDescendants = 0x7f0e004d;
		public static final int all = 0x7f0e004a;
		public static final int always = 0x7f0e0036;
		public static final int alwaysScroll = 0x7f0e001b;
		public static final int animation = 0x7f0e004b;
		public static final int anyRtl = 0x7f0e0040;
		public static final int applybtn = 0x7f0e01a2;
		public static final int auto = 0x7f0e0033;
		public static final int auto_center = 0x7f0e008c;
		public static final int back = 0x7f0e0199;
		public static final int beforeDescendants = 0x7f0e004e;
		public static final int blew = 0x7f0e0081;
		public static final int blocksDescendants = 0x7f0e004f;
		public static final int body_layout = 0x7f0e0117;
		public static final int bottom = 0x7f0e0024;
		public static final int bottomBT = 0x7f0e0127;
		public static final int bottom_line = 0x7f0e019e;
		public static final int brand_textview = 0x7f0e089b;
		public static final int btn_confirm = 0x7f0e0154;
		public static final int btn_submit = 0x7f0e0180;
		public static final int button1 = 0x7f0e0134;
		public static final int buttoncancer = 0x7f0e0139;
		public static final int buttonok = 0x7f0e0138;
		public static final int calendar_next_btn = 0x7f0e0004;
		public static final int calendar_pre_btn = 0x7f0e0005;
		public static final int call_phone = 0x7f0e01ae;
		public static final int cameraLL = 0x7f0e0164;
		public static final int center = 0x7f0e0042;
		public static final int channellist = 0x7f0e017f;
		public static final int check_dlg_cmmn_alert_msg = 0x7f0e00c1;
		public static final int checkbox = 0x7f0e00a5;
		public static final int checkpanel = 0x7f0e01a0;
		public static final int city_select_ok = 0x7f0e013f;
		public static final int city_selector_all = 0x7f0e013c;
		public static final int city_selector_bg = 0x7f0e013b;
		public static final int citylist = 0x7f0e0136;
		public static final int classic = 0x7f0e0082;
		public static final int close_tv = 0x7f0e019a;
		public static final int component_forceupgrade_anim = 0x7f0e0118;
		public static final int component_forceupgrade_btn = 0x7f0e011d;
		public static final int component_forceupgrade_flash = 0x7f0e011b;
		public static final int component_forceupgrade_notifyword = 0x7f0e011c;
		public static final int component_forceupgrade_rocket = 0x7f0e011a;
		public static final int component_forceupgrade_stars = 0x7f0e0119;
		public static final int conect_online_dealer = 0x7f0e089c;
		public static final int contact_list = 0x7f0e0124;
		public static final int contact_list_view = 0x7f0e011e;
		public static final int contact_lv = 0x7f0e0100;
		public static final int contact_person_listview = 0x7f0e08bb;
		public static final int contact_search = 0x7f0e0121;
		public static final int contact_search_bg = 0x7f0e0120;
		public static final int contact_search_btn = 0x7f0e011f;
		public static final int container = 0x7f0e0146;
		public static final int content = 0x7f0e00fc;
		public static final int content_frame = 0x7f0e0102;
		public static final int defaultPosition = 0x7f0e0039;
		public static final int default_type = 0x7f0e0088;
		public static final int delete = 0x7f0e0174;
		public static final int desc = 0x7f0e010f;
		public static final int dialog = 0x7f0e08bc;
		public static final int dialog_linearlayout = 0x7f0e0151;
		public static final int disabled = 0x7f0e001c;
		public static final int dlg_close = 0x7f0e027d;
		public static final int dlg_cmmn_alert_image = 0x7f0e00c2;
		public static final int dlg_cmmn_alert_layout_title_line = 0x7f0e00c0;
		public static final int dlg_cmmn_alert_msg = 0x7f0e0143;
		public static final int dlg_cmmn_alert_title = 0x7f0e0142;
		public static final int dlg_cmmn_alert_title_left_icon = 0x7f0e0141;
		public static final int dlg_cmmn_title_layout = 0x7f0e0147;
		public static final int dlg_content_layout = 0x7f0e027e;
		public static final int dlg_content_tv = 0x7f0e0280;
		public static final int dlg_share_btn = 0x7f0e0281;
		public static final int dlg_title_iv = 0x7f0e0282;
		public static final int dlg_title_tv = 0x7f0e027f;
		public static final int document_container = 0x7f0e01a1;
		public static final int drawer_layout = 0x7f0e0101;
		public static final int drawer_tab_menu = 0x7f0e0104;
		public static final int drawer_tab_title = 0x7f0e0105;
		public static final int drawer_tabwidget_bottom_item = 0x7f0e0191;
		public static final int drawer_tabwidget_img = 0x7f0e0193;
		public static final int drawer_tabwidget_main = 0x7f0e0192;
		public static final int edit = 0x7f0e01a4;
		public static final int empty = 0x7f0e0194;
		public static final int fast_position = 0x7f0e0009;
		public static final int fast_scroller = 0x7f0e0125;
		public static final int finish_btn = 0x7f0e0113;
		public static final int firstStrong = 0x7f0e0041;
		public static final int fragment = 0x7f0e0107;
		public static final int friend_image = 0x7f0e000a;
		public static final int full_tab_top0 = 0x7f0e010b;
		public static final int full_tab_top1 = 0x7f0e010c;
		public static final int full_tab_top2 = 0x7f0e010d;
		public static final int full_tabs_sc = 0x7f0e010a;
		public static final int gallery_point_linear = 0x7f0e0196;
		public static final int gdialog_btn_cancel = 0x7f0e0150;
		public static final int gdialog_btn_ok = 0x7f0e014f;
		public static final int gone = 0x7f0e002a;
		public static final int gravity = 0x7f0e0043;
		public static final int grid_bottom_layout = 0x7f0e00fe;
		public static final int gv_images = 0x7f0e00fd;
		public static final int gv_photos = 0x7f0e01a7;
		public static final int hardware = 0x7f0e003a;
		public static final int head_view = 0x7f0e0274;
		public static final int high = 0x7f0e0034;
		public static final int holder = 0x7f0e0173;
		public static final int horizontal = 0x7f0e002d;
		public static final int icon = 0x7f0e0095;
		public static final int icons = 0x7f0e017e;
		public static final int ifContentScrolls = 0x7f0e0037;
		public static final int imageBtn = 0x7f0e0128;
		public static final int imageView = 0x7f0e00be;
		public static final int image_linearlayout = 0x7f0e089e;
		public static final int imageview = 0x7f0e017d;
		public static final int img_one = 0x7f0e0129;
		public static final int imgbtn_toast_del = 0x7f0e08c0;
		public static final int inherit = 0x7f0e003c;
		public static final int insideInset = 0x7f0e002f;
		public static final int insideOverlay = 0x7f0e0030;
		public static final int invisible = 0x7f0e002b;
		public static final int item_cmmn_order_prod_linearlayout = 0x7f0e089d;
		public static final int item_content_et = 0x7f0e012d;
		public static final int item_dot_tv = 0x7f0e08af;
		public static final int item_lable_tv = 0x7f0e012c;
		public static final int item_left_icon = 0x7f0e08ab;
		public static final int item_poi_province_imgview = 0x7f0e0820;
		public static final int item_poi_province_name = 0x7f0e081f;
		public static final int item_popupwindows_Photo = 0x7f0e0167;
		public static final int item_popupwindows_camera = 0x7f0e0165;
		public static final int item_popupwindows_cancel = 0x7f0e0168;
		public static final int item_right_icon = 0x7f0e08ae;
		public static final int item_src = 0x7f0e0178;
		public static final int item_sub_title_tv = 0x7f0e08ad;
		public static final int item_tag_tv = 0x7f0e08a7;
		public static final int item_title_tv = 0x7f0e08ac;
		public static final int item_touch_helper_previous_elevation = 0x7f0e000c;
		public static final int iv = 0x7f0e0583;
		public static final int iv_photo = 0x7f0e01a6;
		public static final int iv_retail_arrow = 0x7f0e08b7;
		public static final int iv_retail_sms = 0x7f0e08b5;
		public static final int iv_retail_tel = 0x7f0e08b6;
		public static final int iv_retaildealer_person_icon = 0x7f0e08b0;
		public static final int iv_temp = 0x7f0e015d;
		public static final int labelNameTV = 0x7f0e01a9;
		public static final int label_name = 0x7f0e019f;
		public static final int label_value = 0x7f0e01a5;
		public static final int lay_down = 0x7f0e0028;
		public static final int layout = 0x7f0e0133;
		public static final int layout_center = 0x7f0e0179;
		public static final int layout_left = 0x7f0e0175;
		public static final int layout_right = 0x7f0e0177;
		public static final int left = 0x7f0e0025;
		public static final int leftItem_tv = 0x7f0e0176;
		public static final int left_content = 0x7f0e015b;
		public static final int left_drawer = 0x7f0e0109;
		public static final int left_layout = 0x7f0e015a;
		public static final int left_time = 0x7f0e015c;
		public static final int line = 0x7f0e0108;
		public static final int linear = 0x7f0e008a;
		public static final int list = 0x7f0e00ef;
		public static final int list_main_layout = 0x7f0e010e;
		public static final int listview = 0x7f0e00ed;
		public static final int listviewlin = 0x7f0e0137;
		public static final int ll_popup = 0x7f0e0163;
		public static final int ll_retaildealer_psrson_mng = 0x7f0e08b1;
		public static final int ll_time = 0x7f0e012f;
		public static final int llayout_toast = 0x7f0e08be;
		public static final int load_image = 0x7f0e01b0;
		public static final int load_progress = 0x7f0e01b1;
		public static final int loading_icon = 0x7f0e0271;
		public static final int loadmore_view = 0x7f0e026f;
		public static final int loadstate_iv = 0x7f0e0273;
		public static final int loadstate_tv = 0x7f0e0272;
		public static final int locale = 0x7f0e003d;
		public static final int low = 0x7f0e0035;
		public static final int ltr = 0x7f0e003e;
		public static final int mBtnRecordBT = 0x7f0e0122;
		public static final int message = 0x7f0e0152;
		public static final int miv_promotion = 0x7f0e08a0;
		public static final int movieRecorderView = 0x7f0e00bc;
		public static final int msg_image = 0x7f0e018f;
		public static final int msg_notify = 0x7f0e01b2;
		public static final int multipleChoice = 0x7f0e001e;
		public static final int multipleChoiceModal = 0x7f0e001f;
		public static final int name = 0x7f0e013a;
		public static final int name_textview = 0x7f0e018a;
		public static final int name_value = 0x7f0e0149;
		public static final int never = 0x7f0e0038;
		public static final int newToCurren = 0x7f0e0110;
		public static final int newToTop = 0x7f0e0111;
		public static final int news_icon = 0x7f0e0156;
		public static final int no = 0x7f0e0048;
		public static final int none = 0x7f0e0020;
		public static final int normal = 0x7f0e001d;
		public static final int num = 0x7f0e0162;
		public static final int numtxt = 0x7f0e01a3;
		public static final int orderTimeTV = 0x7f0e043d;
		public static final int orderTypeTV = 0x7f0e0899;
		public static final int order_item_btns_layout = 0x7f0e08a6;
		public static final int order_shop_icon = 0x7f0e089a;
		public static final int outsideInset = 0x7f0e0031;
		public static final int outsideOverlay = 0x7f0e0032;
		public static final int payreceive_money = 0x7f0e08a3;
		public static final int person_name_tv = 0x7f0e08a9;
		public static final int person_phone_tv = 0x7f0e08aa;
		public static final int person_select_rb = 0x7f0e08a8;
		public static final int phone = 0x7f0e014a;
		public static final int phone_image = 0x7f0e018e;
		public static final int phone_num = 0x7f0e0126;
		public static final int phone_value = 0x7f0e014b;
		public static final int phonenumber_textview = 0x7f0e018b;
		public static final int photoLL = 0x7f0e0166;
		public static final int plus = 0x7f0e012b;
		public static final int progress = 0x7f0e08c7;
		public static final int progressBar = 0x7f0e0212;
		public static final int progress_bar = 0x7f0e0197;
		public static final int progress_bar_bg = 0x7f0e01b3;
		public static final int progress_txt = 0x7f0e08c8;
		public static final int progress_value = 0x7f0e01b4;
		public static final int provincelist = 0x7f0e0135;
		public static final int pull_icon = 0x7f0e0275;
		public static final int pull_out = 0x7f0e0029;
		public static final int pullup_icon = 0x7f0e0270;
		public static final int radioGroup = 0x7f0e01a8;
		public static final int ratingbarId = 0x7f0e01aa;
		public static final int realtabcontent = 0x7f0e0103;
		public static final int rediobutton = 0x7f0e08c2;
		public static final int refreshing_icon = 0x7f0e0276;
		public static final int retail_order_contact_layout = 0x7f0e018d;
		public static final int retail_order_count_v = 0x7f0e089f;
		public static final int right = 0x7f0e0026;
		public static final int rightItem_tv1 = 0x7f0e017a;
		public static final int rightItem_tv2 = 0x7f0e017b;
		public static final int right_container = 0x7f0e019b;
		public static final int right_content = 0x7f0e015f;
		public static final int right_layout = 0x7f0e015e;
		public static final int rightbtn = 0x7f0e0013;
		public static final int rly = 0x7f0e0161;
		public static final int rtl = 0x7f0e003f;
		public static final int scale = 0x7f0e0083;
		public static final int score_value = 0x7f0e012a;
		public static final int scrollView = 0x7f0e009f;
		public static final int scrolling = 0x7f0e004c;
		public static final int send_msg = 0x7f0e01af;
		public static final int shoot_button = 0x7f0e00bd;
		public static final int sidebar = 0x7f0e08bd;
		public static final int singleChoice = 0x7f0e0021;
		public static final int slide_menu_content = 0x7f0e08b9;
		public static final int slidingview = 0x7f0e0123;
		public static final int smart = 0x7f0e008b;
		public static final int software = 0x7f0e003b;
		public static final int split_line = 0x7f0e0153;
		public static final int state_iv = 0x7f0e0278;
		public static final int state_tv = 0x7f0e0277;
		public static final int statusbarid = 0x7f0e0198;
		public static final int surfaceview = 0x7f0e0245;
		public static final int swipe_load_more_footer = 0x7f0e0242;
		public static final int swipe_refresh_header = 0x7f0e0240;
		public static final int swipe_target = 0x7f0e0241;
		public static final int swipe_to_load = 0x7f0e023f;
		public static final int tab_host = 0x7f0e01ad;
		public static final int tab_icon = 0x7f0e0158;
		public static final int tab_layout = 0x7f0e0160;
		public static final int tab_name = 0x7f0e0159;
		public static final int tabwidget = 0x7f0e0106;
		public static final int tag_photowall_icon = 0x7f0e0015;
		public static final int tag_photowall_loadinglabel = 0x7f0e0016;
		public static final int tag_photowall_picauthor = 0x7f0e0017;
		public static final int tag_photowall_text = 0x7f0e0018;
		public static final int taskStatusIV = 0x7f0e0157;
		public static final int text = 0x7f0e01ab;
		public static final int textEnd = 0x7f0e0044;
		public static final int textStart = 0x7f0e0045;
		public static final int textView1 = 0x7f0e0288;
		public static final int text_view = 0x7f0e017c;
		public static final int textview = 0x7f0e0155;
		public static final int tip_image = 0x7f0e01b5;
		public static final int title = 0x7f0e0096;
		public static final int title_bar = 0x7f0e00c6;
		public static final int title_container = 0x7f0e019c;
		public static final int title_img = 0x7f0e019d;
		public static final int top = 0x7f0e0027;
		public static final int tv = 0x7f0e08ba;
		public static final int tv_count_time_hour = 0x7f0e0130;
		public static final int tv_count_time_minute = 0x7f0e0131;
		public static final int tv_count_time_second = 0x7f0e0132;
		public static final int tv_count_time_tip = 0x7f0e012e;
		public static final int tv_exchange = 0x7f0e00ff;
		public static final int tv_paymode = 0x7f0e08a2;
		public static final int tv_reduce = 0x7f0e08a4;
		public static final int tv_retail_dealer = 0x7f0e08b8;
		public static final int tv_retail_identity = 0x7f0e08b3;
		public static final int tv_retail_name = 0x7f0e08b2;
		public static final int tv_retail_phone = 0x7f0e08b4;
		public static final int tv_search_result = 0x7f0e0112;
		public static final int tv_toast_text = 0x7f0e08bf;
		public static final int two_button_container = 0x7f0e014e;
		public static final int type_default = 0x7f0e0086;
		public static final int type_sample = 0x7f0e0089;
		public static final int type_text = 0x7f0e0087;
		public static final int update_btn = 0x7f0e01ac;
		public static final int vertical = 0x7f0e002e;
		public static final int viewEnd = 0x7f0e0046;
		public static final int viewStart = 0x7f0e0047;
		public static final int view_content = 0x7f0e0172;
		public static final int view_interval = 0x7f0e08a5;
		public static final int visible = 0x7f0e002c;
		public static final int vp = 0x7f0e0195;
		public static final int webView = 0x7f0e0181;
		public static final int webView1 = 0x7f0e08c6;
		public static final int wheel_city = 0x7f0e013e;
		public static final int wheel_province = 0x7f0e013d;
		public static final int win_calendar_day_img_1 = 0x7f0e0184;
		public static final int win_calendar_day_img_2 = 0x7f0e0185;
		public static final int win_calendar_day_img_ll = 0x7f0e0183;
		public static final int win_calendar_day_tv = 0x7f0e0182;
		public static final int win_calendar_main = 0x7f0e0189;
		public static final int win_calendar_next_month = 0x7f0e0188;
		public static final int win_calendar_pre_month = 0x7f0e0186;
		public static final int win_calendar_title = 0x7f0e0187;
		public static final int win_dialog_left_btn = 0x7f0e0140;
		public static final int win_dialog_main = 0x7f0e00bf;
		public static final int win_dialog_main_btn_line = 0x7f0e0144;
		public static final int win_dialog_mid_btn = 0x7f0e01c4;
		public static final int win_dialog_one_btn = 0x7f0e0148;
		public static final int win_dialog_right_btn = 0x7f0e00c3;
		public static final int win_dialog_two_btn = 0x7f0e0145;
		public static final int win_dot = 0x7f0e08c1;
		public static final int win_switch = 0x7f0e08c4;
		public static final int winedittext = 0x7f0e0898;
		public static final int winsdk_toast_iv = 0x7f0e08c9;
		public static final int winsdk_toast_tv = 0x7f0e08ca;
		public static final int winsearch = 0x7f0e08c3;
		public static final int wtl_tablayout = 0x7f0e08c5;
		public static final int xlistview_footer_content = 0x7f0e0169;
		public static final int xlistview_footer_hint_textview = 0x7f0e016b;
		public static final int xlistview_footer_progressbar = 0x7f0e016a;
		public static final int xlistview_header_arrow = 0x7f0e0170;
		public static final int xlistview_header_content = 0x7f0e016c;
		public static final int xlistview_header_hint_textview = 0x7f0e016e;
		public static final int xlistview_header_progressbar = 0x7f0e0171;
		public static final int xlistview_header_text = 0x7f0e016d;
		public static final int xlistview_header_time = 0x7f0e016f;
		public static final int yes = 0x7f0e0049;
    }
    public static final class drawable {
		public static final int bg_addphoto = 0x7f02004c;
		public static final int bg_movie_add_shoot = 0x7f020052;
		public static final int bg_movie_add_shoot_select = 0x7f020053;
		public static final int btn_dlg_left_nor = 0x7f02006c;
		public static final int btn_dlg_left_prs = 0x7f02006d;
		public static final int btn_dlg_mid_nor = 0x7f02006e;
		public static final int btn_dlg_mid_prs = 0x7f02006f;
		public static final int btn_dlg_right_nor = 0x7f020070;
		public static final int btn_dlg_right_prs = 0x7f020071;
		public static final int clear_edit_selector = 0x7f020073;
		public static final int component_address_icon = 0x7f020074;
		public static final int component_addressee_icon = 0x7f020075;
		public static final int component_addressee_phone_icon = 0x7f020076;
		public static final int component_bg_add_cost_vacc_title = 0x7f020077;
		public static final int component_bg_add_vacc_date_edit = 0x7f020078;
		public static final int component_bg_addphoto = 0x7f020079;
		public static final int component_bg_ams_close_light = 0x7f02007a;
		public static final int component_bg_ams_close_normal = 0x7f02007b;
		public static final int component_bg_ams_hunting_medal = 0x7f02007c;
		public static final int component_bg_ams_medal_finished = 0x7f02007d;
		public static final int component_bg_ams_medal_unfinished = 0x7f02007e;
		public static final int component_bg_ba_unreadmsg_oval = 0x7f02007f;
		public static final int component_bg_border_picker = 0x7f020080;
		public static final int component_bg_car4s_btn_normal = 0x7f020081;
		public static final int component_bg_car4s_field_bg = 0x7f020082;
		public static final int component_bg_chat_bottom = 0x7f020083;
		public static final int component_bg_chat_edittext = 0x7f020084;
		public static final int component_bg_chat_listitem_nor = 0x7f020085;
		public static final int component_bg_chat_listitem_prs = 0x7f020086;
		public static final int component_bg_chat_search_bar_edit_nor = 0x7f020087;
		public static final int component_bg_chat_search_bar_edit_prs = 0x7f020088;
		public static final int component_bg_chat_selected = 0x7f020089;
		public static final int component_bg_chat_unselected = 0x7f02008a;
		public static final int component_bg_cldr_log_sct = 0x7f02008b;
		public static final int component_bg_cldr_new_event_edit = 0x7f02008c;
		public static final int component_bg_cldr_new_event_main = 0x7f02008d;
		public static final int component_bg_cldr_today = 0x7f02008e;
		public static final int component_bg_cldr_vacc_remind_title_left = 0x7f02008f;
		public static final int component_bg_cldr_vacc_remind_title_right = 0x7f020090;
		public static final int component_bg_cldr_vacc_sct = 0x7f020091;
		public static final int component_bg_cldr_vacc_type = 0x7f020092;
		public static final int component_bg_cmmn_dlg_address_item_prs = 0x7f020093;
		public static final int component_bg_cmmn_dlg_address_pick = 0x7f020094;
		public static final int component_bg_cmmn_empty_dlg = 0x7f020095;
		public static final int component_bg_cmmn_empty_dlg1 = 0x7f020096;
		public static final int component_bg_cmmn_progress_dlg = 0x7f020097;
		public static final int component_bg_cmmn_progressbar = 0x7f020098;
		public static final int component_bg_cmmn_progressbar_second = 0x7f020099;
		public static final int component_bg_cmmn_score_dlg = 0x7f02009a;
		public static final int component_bg_cmmn_score_dlg1 = 0x7f02009b;
		public static final int component_bg_cont_fcx002_scan_bar = 0x7f02009c;
		public static final int component_bg_count_time = 0x7f02009d;
		public static final int component_bg_dialogactivity = 0x7f02009e;
		public static final int component_bg_download_pause_nor = 0x7f02009f;
		public static final int component_bg_drawer_tabwidget_exec_nor = 0x7f0200a0;
		public static final int component_bg_drawer_tabwidget_nor = 0x7f0200a1;
		public static final int component_bg_drawer_tabwidget_prs = 0x7f0200a2;
		public static final int component_bg_drawer_tabwidget_sct = 0x7f0200a3;
		public static final int component_bg_drawer_tabwidget_special_nor = 0x7f0200a4;
		public static final int component_bg_icontext_grid_item = 0x7f0200a5;
		public static final int component_bg_input = 0x7f0200a6;
		public static final int component_bg_input_focus = 0x7f0200a7;
		public static final int component_bg_item_click = 0x7f0200a8;
		public static final int component_bg_item_cmmn_fv1p00 = 0x7f0200a9;
		public static final int component_bg_item_cmmn_fv1p02 = 0x7f0200aa;
		public static final int component_bg_item_cont_fc4500 = 0x7f0200ab;
		public static final int component_bg_item_normal = 0x7f0200ac;
		public static final int component_bg_lorealba_score_frame_animation = 0x7f0200ad;
		public static final int component_bg_mall_shopcart_num = 0x7f0200ae;
		public static final int component_bg_mmbr_activate = 0x7f0200af;
		public static final int component_bg_mmbr_lgoin_btn = 0x7f0200b0;
		public static final int component_bg_mmbr_login = 0x7f0200b1;
		public static final int component_bg_mmbr_name = 0x7f0200b2;
		public static final int component_bg_photowall_show_list_item = 0x7f0200b3;
		public static final int component_bg_scoreanimation = 0x7f0200b4;
		public static final int component_bg_sort_icon_click = 0x7f0200b5;
		public static final int component_bg_tab_drawer = 0x7f0200b6;
		public static final int component_bg_tab_widget_nor = 0x7f0200b7;
		public static final int component_bg_tab_widget_sct = 0x7f0200b8;
		public static final int component_bg_title_bar = 0x7f0200b9;
		public static final int component_btn_add_pic = 0x7f0200ba;
		public static final int component_btn_ams_tocurrent_nor = 0x7f0200bb;
		public static final int component_btn_ams_tocurrent_prs = 0x7f0200bc;
		public static final int component_btn_ams_totop_nor = 0x7f0200bd;
		public static final int component_btn_ams_totop_prs = 0x7f0200be;
		public static final int component_btn_chat_smile_nor = 0x7f0200bf;
		public static final int component_btn_checkbox_nor = 0x7f0200c0;
		public static final int component_btn_checkbox_prs = 0x7f0200c1;
		public static final int component_btn_cldr_next_big = 0x7f0200c2;
		public static final int component_btn_cldr_pre_big = 0x7f0200c3;
		public static final int component_btn_close = 0x7f0200c4;
		public static final int component_btn_cmmn_big_dis = 0x7f0200c5;
		public static final int component_btn_cmmn_big_nor = 0x7f0200c6;
		public static final int component_btn_cmmn_big_prs = 0x7f0200c7;
		public static final int component_btn_cmmn_close_nor = 0x7f0200c8;
		public static final int component_btn_cmmn_close_prs = 0x7f0200c9;
		public static final int component_btn_cmmn_default_nor = 0x7f0200ca;
		public static final int component_btn_cmmn_default_prs = 0x7f0200cb;
		public static final int component_btn_cmmn_dlg_one_top_prs                                                  = 0x7F0200cc;
		public static final int component_btn_cmmn_draw_right_nor                                                   = 0x7F0200cd;
		public static final int component_btn_cmmn_draw_right_prs                                                   = 0x7F0200ce;
		public static final int component_btn_cmmn_empty_dlg_left_nor                                               = 0x7F0200cf;
		public static final int component_btn_cmmn_empty_dlg_left_prs                                               = 0x7F0200d0;
		public static final int component_btn_cmmn_empty_dlg_one_nor                                                = 0x7F0200d1;
		public static final int component_btn_cmmn_empty_dlg_one_prs                                                = 0x7F0200d2;
		public static final int component_btn_cmmn_empty_dlg_right_nor                                              = 0x7F0200d3;
		public static final int component_btn_cmmn_empty_dlg_right_prs                                              = 0x7F0200d4;
		public static final int component_btn_cmmn_menu_more_nor                                                    = 0x7F0200d5;
		public static final int component_btn_cmmn_menu_more_prs                                                    = 0x7F0200d6;
		public static final int component_btn_cmmn_small_dis                                                        = 0x7F0200d7;
		public static final int component_btn_cmmn_small_nor                                                        = 0x7F0200d8;
		public static final int component_btn_cmmn_small_prs                                                        = 0x7F0200d9;
		public static final int component_btn_cmmn_wrap_nor                                                         = 0x7F0200da;
		public static final int component_btn_cmmn_wrap_prs                                                         = 0x7F0200db;
		public static final int component_btn_doc_apply_nor                                                         = 0x7F0200dc;
		public static final int component_btn_doc_apply_prs                                                         = 0x7F0200dd;
		public static final int component_btn_green                                                                 = 0x7F0200de;
		public static final int component_btn_mmbr_ok                                                               = 0x7F0200df;
		public static final int component_btn_rating_star_off_pressed                                               = 0x7F0200e0;
		public static final int component_btn_rating_star_off_selected                                              = 0x7F0200e1;
		public static final int component_btn_shoppingart_nor                                                       = 0x7F0200e2;
		public static final int component_btn_shoppingart_prs                                                       = 0x7F0200e3;
		public static final int component_btn_title_bar_back_nor                                                    = 0x7F0200e4;
		public static final int component_btn_title_bar_back_prs                                                    = 0x7F0200e5;
		public static final int component_btn_title_bar_right_nor                                                   = 0x7F0200e6;
		public static final int component_btn_title_bar_right_prs                                                   = 0x7F0200e7;
		public static final int component_check_layout_selector                                                     = 0x7F0200e8;
		public static final int component_checkbox_checked                                                          = 0x7F0200e9;
		public static final int component_checkbox_un_checked                                                       = 0x7F0200ea;
		public static final int component_checkbox_un_enabled                                                       = 0x7F0200eb;
		public static final int component_debug_button_select                                                       = 0x7F0200ec;
		public static final int component_debug_button_select_group_first                                           = 0x7F0200ed;
		public static final int component_debug_button_select_group_last                                            = 0x7F0200ee;
		public static final int component_debug_group                                                               = 0x7F0200ef;
		public static final int component_empty_dialog_cancel_1                                                     = 0x7F0200f0;
		public static final int component_empty_dialog_cancel_1_1                                                   = 0x7F0200f1;
		public static final int component_fc_force_upgrade                                                          = 0x7F0200f2;
		public static final int component_fc_not_found                                                              = 0x7F0200f3;
		public static final int component_forceupgrade_btn                                                          = 0x7F0200f4;
		public static final int component_forceupgrade_grid                                                         = 0x7F0200f5;
		public static final int component_forceupgrade_notifyword                                                   = 0x7F0200f6;
		public static final int component_forceupgrade_rectangle                                                    = 0x7F0200f7;
		public static final int component_forceupgrade_rocket                                                       = 0x7F0200f8;
		public static final int component_forceupgrade_star                                                         = 0x7F0200f9;
		public static final int component_ic_ams_medal_normal                                                       = 0x7F0200fa;
		public static final int component_ic_chat_mm_title_contact_nor                                              = 0x7F0200fb;
		public static final int component_ic_chat_search_bar_nor                                                    = 0x7F0200fc;
		public static final int component_ic_cldr_growth_log_dot                                                    = 0x7F0200fd;
		public static final int component_ic_cldr_has_vacc_future                                                   = 0x7F0200fe;
		public static final int component_ic_cldr_next_small                                                        = 0x7F0200ff;
		public static final int component_ic_cldr_only_has_log                                                      = 0x7F020100;
		public static final int component_ic_cldr_only_has_vacc                                                     = 0x7F020101;
		public static final int component_ic_cldr_pre_small                                                         = 0x7F020102;
		public static final int component_ic_cldr_vacc_remind_baby                                                  = 0x7F020103;
		public static final int component_ic_cont_fc_4500_like                                                      = 0x7F020104;
		public static final int component_ic_ejoy365s_scan_failed                                                   = 0x7F020105;
		public static final int component_ic_serach                                                                 = 0x7F020106;
		public static final int component_ic_tab_mor_prs                                                            = 0x7F020107;
		public static final int component_ic_tab_more_nor                                                           = 0x7F020108;
		public static final int component_ic_tab_tip_reddot                                                         = 0x7F020109;
		public static final int component_icon_dot_darkwhite                                                        = 0x7F02010a;
		public static final int component_icon_dot_white                                                            = 0x7F02010b;
		public static final int component_icon_heart_hollow                                                         = 0x7F02010c;
		public static final int component_icon_heart_in_circle                                                      = 0x7F02010d;
		public static final int component_icon_heart_solid                                                          = 0x7F02010e;
		public static final int component_icon_mail_white                                                           = 0x7F02010f;
		public static final int component_icon_new_message                                                          = 0x7F020110;
		public static final int component_icon_phone_white                                                          = 0x7F020111;
		public static final int component_icon_photowall_xlistview_arrow                                            = 0x7F020112;
		public static final int component_icon_slidelistview_item_delete                                            = 0x7F020113;
		public static final int component_img_angel_one                                                             = 0x7F020114;
		public static final int component_img_angel_three                                                           = 0x7F020115;
		public static final int component_img_angel_two                                                             = 0x7F020116;
		public static final int component_img_chat_xlistview_arrow                                                  = 0x7F020117;
		public static final int component_img_cmmn_iten_select                                                      = 0x7F020118;
		public static final int component_img_cmmn_iten_unselect                                                    = 0x7F020119;
		public static final int component_img_cmmn_progress                                                         = 0x7F02011a;
		public static final int component_img_cmmn_progress_full                                                    = 0x7F02011b;
		public static final int component_img_cont_pfiz_baby_0                                                      = 0x7F02011c;
		public static final int component_img_empty_photo                                                           = 0x7F02011d;
		public static final int component_img_gift                                                                  = 0x7F02011e;
		public static final int component_img_mmbr_avatar_female                                                    = 0x7F02011f;
		public static final int component_img_mmbr_avatar_user                                                      = 0x7F020120;
		public static final int component_img_mmbr_member_top                                                       = 0x7F020121;
		public static final int component_img_number_eight                                                          = 0x7F020122;
		public static final int component_img_number_five                                                           = 0x7F020123;
		public static final int component_img_number_four                                                           = 0x7F020124;
		public static final int component_img_number_nine                                                           = 0x7F020125;
		public static final int component_img_number_one                                                            = 0x7F020126;
		public static final int component_img_number_point                                                          = 0x7F020127;
		public static final int component_img_number_seven                                                          = 0x7F020128;
		public static final int component_img_number_six                                                            = 0x7F020129;
		public static final int component_img_number_three                                                          = 0x7F02012a;
		public static final int component_img_number_two                                                            = 0x7F02012b;
		public static final int component_img_number_zero                                                           = 0x7F02012c;
		public static final int component_img_plus                                                                  = 0x7F02012d;
		public static final int component_img_score_txt                                                             = 0x7F02012e;
		public static final int component_img_scrape_award_up                                                       = 0x7F02012f;
		public static final int component_img_slide_top                                                             = 0x7F020130;
		public static final int component_layer_cmmn_progressbar                                                    = 0x7F020131;
		public static final int component_line_list                                                                 = 0x7F020132;
		public static final int component_line_list_divider                                                         = 0x7F020133;
		public static final int component_line_mmbr_divide                                                          = 0x7F020134;
		public static final int component_line_photowall_tab_selected                                               = 0x7F020135;
		public static final int component_line_photowall_tab_selected_pressed                                       = 0x7F020136;
		public static final int component_line_photowall_tab_unselected                                             = 0x7F020137;
		public static final int component_line_photowall_tab_unselected_pressed                                     = 0x7F020138;
		public static final int component_line_tab_widget_top                                                       = 0x7F020139;
		public static final int component_line_title_bar_bottom                                                     = 0x7F02013a;
		public static final int component_order_receive_msg_line                                                    = 0x7F02013b;
		public static final int component_order_receive_msg_line_below                                              = 0x7F02013c;
		public static final int component_radio_dcmt_checked                                                        = 0x7F02013d;
		public static final int component_radio_dcmt_unchecked                                                      = 0x7F02013e;
		public static final int component_red_progressbar                                                           = 0x7F02013f;
		public static final int component_right_arrow                                                               = 0x7F020140;
		public static final int component_selector_bg_chat_search_bar_edit                                          = 0x7F020141;
		public static final int component_selector_bg_drawer_tab_item                                               = 0x7F020142;
		public static final int component_selector_bg_drawer_tab_item_exce                                          = 0x7F020143;
		public static final int component_selector_bg_drawer_tab_item_special                                       = 0x7F020144;
		public static final int component_selector_bg_icontext_grid_item                                            = 0x7F020145;
		public static final int component_selector_bg_main_tab                                                      = 0x7F020146;
		public static final int component_selector_bg_slidelistview_item_delete_holder                              = 0x7F020147;
		public static final int component_selector_btn_ams_close                                                    = 0x7F020148;
		public static final int component_selector_btn_ams_to_current                                              = 0x7F020149;
		public static final int component_selector_btn_ams_to_top                                                   = 0x7F02014a;
		public static final int component_selector_btn_cmmn_big                                                     = 0x7F02014b;
		public static final int component_selector_btn_cmmn_close                                                   = 0x7F02014c;
		public static final int component_selector_btn_cmmn_draw_right                                              = 0x7F02014d;
		public static final int component_selector_btn_cmmn_empty_dlg_left                                          = 0x7F02014e;
		public static final int component_selector_btn_cmmn_empty_dlg_one                                           = 0x7F02014f;
		public static final int component_selector_btn_cmmn_empty_dlg_right                                         = 0x7F020150;
		public static final int component_selector_btn_cmmn_empty_dlg_right1                                        = 0x7F020151;
		public static final int component_selector_btn_cmmn_menu_more                                               = 0x7F020152;
		public static final int component_selector_btn_cmmn_small                                                   = 0x7F020153;
		public static final int component_selector_btn_cmmn_wrap                                                    = 0x7F020154;
		public static final int component_selector_btn_dcmt_apply                                                   = 0x7F020155;
		public static final int component_selector_btn_default_common                                               = 0x7F020156;
		public static final int component_selector_btn_dlg_top_bg                                                   = 0x7F020157;
		public static final int component_selector_btn_download_pause                                               = 0x7F020158;
		public static final int component_selector_btn_mall_shoppingcart                                            = 0x7F020159;
		public static final int component_selector_btn_title_bar_back                                               = 0x7F02015a;
		public static final int component_selector_btn_titlebar_right                                               = 0x7F02015b;
		public static final int component_selector_checkbox_dcmt                                                    = 0x7F02015c;
		public static final int component_selector_checkbox_vacc                                                    = 0x7F02015d;
		public static final int component_selector_mmbr_bt_nobgd                                                    = 0x7F02015e;
		public static final int component_selector_photowall_show_maintab                                           = 0x7F02015f;
		public static final int component_selector_photowall_show_toptab                                            = 0x7F020160;
		public static final int component_selector_quickbar_background                                              = 0x7F020161;
		public static final int component_selector_radio_dcmt                                                       = 0x7F020162;
		public static final int component_unknown                                                                   = 0x7F020163;
		public static final int component_wgt_doc_star_rating_bar_full                                              = 0x7F020164;
		public static final int component_winretail_watermark                                                       = 0x7F020165;
		public static final int componet_checked                                                                   = 0x7F020166;
		public static final int componet_unchecked                                                                 = 0x7F020167;
		public static final int delete_selector                                                                     = 0x7F020169;
		public static final int hxsdk_common_tab_bg                                                                 = 0x7F0201b8;
		public static final int hxsdk_slidetab_bg_press                                                             = 0x7F02022a;
		public static final int ic_launcher                                                                        = 0x7F02023f;
		public static final int ic_poi_map_mylocation                                                               = 0x7F020245;
		public static final int selector_btn_dlg_left                                                               = 0x7F020271;
		public static final int selector_btn_dlg_mid                                                                = 0x7F020272;
		public static final int selector_btn_dlg_right                                                              = 0x7F020273;
		public static final int u1f601                                                                              = 0x7F020276;
		public static final int u1f603                                                                              = 0x7F020277;
		public static final int u1f604                                                                              = 0x7F020278;
		public static final int u1f605                                                                              = 0x7F020279;
		public static final int u1f60a                                                                              = 0x7F02027a;
		public static final int u1f60b                                                                              = 0x7F02027b;
		public static final int u1f60d                                                                              = 0x7F02027c;
		public static final int u1f60f                                                                              = 0x7F02027d;
		public static final int u1f61a                                                                              = 0x7F02027e;
		public static final int u1f61d                                                                              = 0x7F02027f;
		public static final int u1f61e                                                                              = 0x7F020280;
		public static final int u1f61f                                                                              = 0x7F020281;
		public static final int u1f620                                                                              = 0x7F020282;
		public static final int u1f625                                                                              = 0x7F020283;
		public static final int u1f62d                                                                              = 0x7F020284;
		public static final int u1f634                                                                              = 0x7F020285;
		public static final int u1f637                                                                              = 0x7F020286;
		public static final int wgt_ic_pulltorefreshly_loading                                                      = 0x7F020287;
		public static final int wgt_ic_pulltorefreshly_pull                                                         = 0x7F020288;
		public static final int wgt_ic_pulltorefreshly_pullup                                                       = 0x7F020289;
		public static final int wgt_ic_pulltorefreshly_refrorload_failed                                            = 0x7F02028a;
		public static final int wgt_ic_pulltorefreshly_refrorload_succeed                                           = 0x7F02028b;
		public static final int wgt_wheel_bg                                                                        = 0x7F02028c;
		public static final int wincrm_bg_prod_qiang_top                                                            = 0x7F020387;
		public static final int wincrm_btn_poi_dark                                                                 = 0x7F0203fa;
		public static final int wincrm_btn_poi_light                                                                = 0x7F0203fb;
		public static final int wincrm_btn_right_black                                                              = 0x7F020409;
		public static final int wincrm_clear_icon                                                                   = 0x7F020421;
		public static final int wincrm_icon_address                                                                 = 0x7F020495;
		public static final int wincrm_icon_arrow_down_gray                                                         = 0x7F020497;
		public static final int wincrm_icon_arrow_right_gray                                                        = 0x7F020498;
		public static final int wincrm_icon_right_arrow                                                             = 0x7F0204bc;
		public static final int wincrm_selector_bg_item_select_city                                                 = 0x7F02054a;
		public static final int wingui_bg_border_red                                                                = 0x7F020594;
		public static final int wingui_bg_cldr_event_img                                                            = 0x7F020595;
		public static final int wingui_bg_cmmn_empty_dlg                                                            = 0x7F020596;
		public static final int wingui_bg_cmmn_empty_dlg1                                                           = 0x7F020597;
		public static final int wingui_bg_cmmn_progress_dlg                                                         = 0x7F020598;
		public static final int wingui_bg_shape_dot                                                                 = 0x7F020599;
		public static final int wingui_bg_shape_tablerow_error                                                      = 0x7F02059a;
		public static final int wingui_bg_shape_tablerow_focused                                                    = 0x7F02059b;
		public static final int wingui_bg_shape_tablerow_normal                                                     = 0x7F02059c;
		public static final int wingui_bg_shape_tablerow_warning                                                    = 0x7F02059d;
		public static final int wingui_btn_cmmn_empty_dlg_left_nor                                                  = 0x7F02059e;
		public static final int wingui_btn_cmmn_empty_dlg_left_prs                                                  = 0x7F02059f;
		public static final int wingui_btn_cmmn_empty_dlg_one_nor                                                   = 0x7F0205a0;
		public static final int wingui_btn_cmmn_empty_dlg_one_prs                                                   = 0x7F0205a1;
		public static final int wingui_btn_cmmn_empty_dlg_right_nor                                                 = 0x7F0205a2;
		public static final int wingui_btn_cmmn_empty_dlg_right_prs                                                 = 0x7F0205a3;
		public static final int wingui_btn_dlg_left_nor                                                             = 0x7F0205a4;
		public static final int wingui_btn_dlg_left_prs                                                             = 0x7F0205a5;
		public static final int wingui_btn_dlg_mid_nor                                                              = 0x7F0205a6;
		public static final int wingui_btn_dlg_mid_prs                                                              = 0x7F0205a7;
		public static final int wingui_btn_dlg_right_nor                                                            = 0x7F0205a8;
		public static final int wingui_btn_dlg_right_prs                                                            = 0x7F0205a9;
		public static final int wingui_btn_switch_off                                                               = 0x7F0205aa;
		public static final int wingui_btn_switch_on                                                                = 0x7F0205ab;
		public static final int wingui_conect_chat_icon                                                             = 0x7F0205ac;
		public static final int wingui_ic_checkbox                                                                  = 0x7F0205ad;
		public static final int wingui_ic_search_bar_icon                                                           = 0x7F0205ae;
		public static final int wingui_ic_visibility_blue_grey_500_24dp                                             = 0x7F0205af;
		public static final int wingui_ic_visibility_off_blue_grey_500_24dp                                         = 0x7F0205b0;
		public static final int wingui_iv_clear_edit                                                                = 0x7F0205b1;
		public static final int wingui_iv_clear_edit_pressed                                                        = 0x7F0205b2;
		public static final int wingui_listitem_arrow_right                                                         = 0x7F0205b3;
		public static final int wingui_listitem_arrow_right_normal                                                  = 0x7F0205b4;
		public static final int wingui_listitem_arrow_right_pressed                                                 = 0x7F0205b5;
		public static final int wingui_listitem_retaildealer_icon_msg                                               = 0x7F0205b6;
		public static final int wingui_listitem_retaildealer_icon_phone                                             = 0x7F0205b7;
		public static final int wingui_listitem_retaildealer_icon_role                                              = 0x7F0205b8;
		public static final int wingui_loading                                                                      = 0x7F0205b9;
		public static final int wingui_loading_progressbar                                                           = 0x7F0205ba;
		public static final int wingui_saler_order_info_shop_icon                                                   = 0x7F0205bb;
		public static final int wingui_selector_bg_wincheckbox                                                      = 0x7F0205bc;
		public static final int wingui_selector_bg_winradiobutton                                                  = 0x7F0205bd;
		public static final int wingui_selector_btn_cmmn_big                                                        = 0x7F0205be;
		public static final int wingui_selector_btn_cmmn_empty_dlg_left                                             = 0x7F0205bf;
		public static final int wingui_selector_btn_cmmn_empty_dlg_one                                              = 0x7F0205c0;
		public static final int wingui_selector_btn_cmmn_empty_dlg_right                                            = 0x7F0205c1;
		public static final int wingui_selector_btn_cmmn_empty_dlg_right1                                           = 0x7F0205c2;
		public static final int wingui_selector_btn_cmmn_wrap                                                       = 0x7F0205c3;
		public static final int wingui_selector_btn_dlg_left                                                        = 0x7F0205c4;
		public static final int wingui_selector_btn_dlg_mid                                                         = 0x7F0205c5;
		public static final int wingui_selector_btn_dlg_right                                                       = 0x7F0205c6;
		public static final int wingui_selector_btn_winswitch                                                       = 0x7F0205c7;
		public static final int wingui_sidebar_background                                                           = 0x7F0205c8;
		public static final int wingui_switch_back_drawable                                                         = 0x7F0205c9;
		public static final int wingui_switch_thumb_drawable                                                        = 0x7F0205ca;
		public static final int wingui_windialog_address_item_prs                                                   = 0x7F0205cb;
		public static final int wingui_windialog_bg_cmmn_dlg_address_pick                                           = 0x7F0205cc;
		public static final int wingui_windialog_bg_cmmn_score_dlg                                                  = 0x7F0205cd;
		public static final int wingui_windialog_bg_cmmn_score_dlg1                                                 = 0x7F0205ce;
		public static final int wingui_windialog_btn_cmmn_big_dis                                                   = 0x7F0205cf;
		public static final int wingui_windialog_btn_cmmn_big_nor                                                   = 0x7F0205d0;
		public static final int wingui_windialog_btn_cmmn_big_prs                                                   = 0x7F0205d1;
		public static final int wingui_windialog_btn_cmmn_wrap_nor                                                  = 0x7F0205d2;
		public static final int wingui_windialog_btn_cmmn_wrap_prs                                                  = 0x7F0205d3;
		public static final int wingui_windialog_empty_dialog_cancel_1                                              = 0x7F0205d4;
		public static final int wingui_windialog_img_cmmn_progress                                                  = 0x7F0205d5;
		public static final int wingui_windialog_img_cmmn_progress_full                                             = 0x7F0205d6;
		public static final int wingui_windialog_img_gift                                                           = 0x7F0205d7;
		public static final int wingui_windialog_img_score_txt                                                      = 0x7F0205d8;
		public static final int wingui_xlistview_img_arrow                                                          = 0x7F0205d9;
		public static final int winretail_icon_title_search                                                         = 0x7F0205da;
		public static final int winretailsaler_ic_wr_address_checked                                                = 0x7F0205db;
		public static final int winretailsaler_ic_wr_address_unchecked                                              = 0x7F0205dc;
		public static final int winretial_btn_delete                                                                = 0x7F0205dd;
		public static final int winsdk_bg_win_toast                                                                 = 0x7F0205de;
		public static final int winsdk_info                                                                         = 0x7F0205df;
		public static final int winsdk_infoicon                                                                     = 0x7F0205e0;
		public static final int winsdk_progress_color_layer                                                         = 0x7F0205e1;
		public static final int winwheel_img_slide_top                                                              = 0x7F0205e2;
    }
    public static final class bool {
		// 是否居中
		public static final int default_circle_indicator_centered = 2131230728;
		// 是否贴边
		public static final int default_circle_indicator_snap = 2131230729;
		public static final int default_doc_label_vertival_length = 2131230730;
    }
    public static final class color {
		public static final int C0 = 2131558400;
		public static final int C1 = 2131558401;
		public static final int C10 = 2131558402;
		public static final int C11 = 2131558403;
		public static final int C12 = 2131558404;
		public static final int C13 = 2131558405;
		public static final int C14 = 2131558406;
		public static final int C15 = 2131558407;
		public static final int C16 = 2131558408;
		public static final int C2 = 2131558409;
		public static final int C20 = 2131558410;
		public static final int C21 = 2131558411;
		public static final int C22 = 2131558412;
		public static final int C23 = 2131558413;
		public static final int C24 = 2131558414;
		public static final int C3 = 2131558415;
		public static final int C4 = 2131558416;
		public static final int C5 = 2131558417;
		public static final int red = 2131558682;
		public static final int black_1e2a74 = 2131558455;
		public static final int black = 2131558454;
		public static final int tx_pulltorefreshly = 2131558713;
		public static final int grey = 2131558589;
		public static final int bg_pulltorefreshly_refresh = 2131558451;
		public static final int light_black = 2131558602;
		public static final int bg_pulltorefreshly_loadmore = 2131558450;
		public static final int tx_shop_desc = 2131558714;
		public static final int text_dealerchose_dealer_distance = 2131558706;
		public static final int tab_rfds_pressed = 2131558705;
		public static final int tab_pressed = 2131558704;
		public static final int gray_f3f5f7 = 2131558583;
		public static final int gray_5b5a5a = 2131558571;
		public static final int line_2a3b9f = 2131558607;
		public static final int line_color = 2131558608;
		public static final int transparent = 2131558711;
		public static final int empty_dlg_right_btn_prs = 2131558545;
		public static final int empty_dlg_right_btn_nor = 2131558544;
		public static final int black_202020 = 2131558456;
		public static final int theme = 2131558708;
		public static final int bg_color_photo_blue = 2131558444;
		public static final int gray_d7d7d7 = 2131558579;
		public static final int default_dlg_split_line_color = 2131558517;
		public static final int weekend_color = 2131558719;
		public static final int bg_register = 2131558452;
		public static final int wincrm_dialog_btn_txt_color = 2131558722;
		public static final int normal_background = 2131558658;
		public static final int blue_00ccff = 2131558460;
		public static final int color_ff333333 = 2131558503;
		public static final int transparent_grey = 2131558712;
		public static final int car4s_txt_color = 2131558499;
		public static final int car4s_btn_unselect_color = 2131558498;
		public static final int title_text_color = 2131558709;
		public static final int wingui_switch_custom_text_state_color = 2131558754;
		public static final int wingui_selector_dlg_btn_text_color = 2131558753;
		public static final int doc_txt_color = 2131558543;
		public static final int doc_num_color = 2131558542;
		public static final int doc_edit_stroke = 2131558541;
		public static final int doc_edit_solid = 2131558540;
		public static final int doc_apply_btn_txt_color = 2131558539;
		public static final int dlg_btn_bg = 2131558538;
		public static final int dimgrey = 2131558534;
		public static final int receive_goods_msg_background = 2131558680;
		public static final int receive_goods_msg_font = 2131558681;
		public static final int component_selector_titlebar_calendar_txt_color = 2131558738;
		public static final int component_general_btn_text_color = 2131558733;
		public static final int component_general_text_link_hightlight_color = 2131558735;
		public static final int component_general_text_link_inverse_color = 2131558736;
		public static final int component_tab_txt_selector = 2131558739;
		public static final int component_general_text_link_color = 2131558734;
		public static final int component_selector_dlg_btn_text_color = 2131558737;
		public static final int green_00ff74 = 2131558587;
		public static final int green_72b942 = 2131558588;
		public static final int gray = 2131558569;
		public static final int login_enabled_color = 2131558611;
		public static final int blue_25adfb = 2131558461;
		public static final int chat_background = 2131558501;
		public static final int default_alert_dlg_title_color = 2131558513;
		public static final int default_alert_dlg_msg_color = 2131558512;
		//Circle Indicator
		public static final int default_circle_indicator_page_color = 2131558515;
		public static final int default_circle_indicator_fill_color = 2131558514;
		public static final int default_circle_indicator_stroke_color = 2131558516;
		public static final int light_black_deep_grey = 2131558603;
		//省份选择器
		public static final int default_select_province_name_color = 2131558519;
		public static final int contents_text = 2131558510;
		public static final int blue_color = 2131558463;
		public static final int encode_view = 2131558546;
		public static final int switcher_high_color = 2131558703;
		public static final int switcher_default_color = 2131558702;
		public static final int black_222222 = 2131558457;
		public static final int bg_cmmn_drawer_tab = 2131558438;
		public static final int white = 2131558720;
    }
    public static final class dimen {
		public static final int margin = 2131296547;
		public static final int margin_chat_activity = 2131296548;
		public static final int default_titlebar_height  = 2131296383;
		public static final int default_titlebar_title_size  = 2131296384;
		public static final int default_titlebar_btn_marginTB  = 2131296380;
		public static final int titlebar_btn_txt_size  = 2131296588;
		public static final int default_titlebar_btn_marginLR  = 2131296379;
		public static final int default_titlebar_btn_size  = 2131296382;
		public static final int default_titlebar_btn_padding  = 2131296381;
		//默认的对话框部分
		public static final int default_alert_dlg_title_size = 2131296373;
		public static final int default_alert_dlg_msg_size = 2131296372;
		//Circle Indicator
		public static final int default_circle_indicator_big_radius = 2131296374;
		public static final int default_circle_indicator_small_radius = 2131296375;
		public static final int default_circle_indicator_stroke_width = 2131296376;
		public static final int default_circle_indicator_text_size = 2131296377;
		public static final int call_button_padding_vertical = 2131296361;
		public static final int call_button_padding_right = 2131296360;
		public static final int call_button_padding_left = 2131296359;
		public static final int stroken_width_button = 2131296575;
		public static final int width_button_686 = 2131296596;
		public static final int width_button_280 = 2131296595;
		public static final int width_button_240 = 2131296594;
		public static final int width_button_145 = 2131296593;
		public static final int height_button_96 = 2131296444;
		public static final int height_button_88 = 2131296443;
		public static final int height_button_80 = 2131296442;
		public static final int height_button_56 = 2131296441;
		public static final int button_sign = 2131296357;
		public static final int button_T36 = 2131296356;
		public static final int button_T32 = 2131296355;
		public static final int button_T28 = 2131296354;
		public static final int button = 2131296353;
		public static final int hunpai_margin = 2131296456;
		public static final int choice_img_width = 2131296365;
		public static final int choice_img_height = 2131296364;
		public static final int item_day_teng_width = 2131296479;
		public static final int item_day_teng_heightl = 2131296478;
		public static final int item_day_teng_heighth = 2131296477;
		public static final int item_day_item_height = 2131296475;
		public static final int item_day_item_width = 2131296476;
		public static final int item_day_img_height = 2131296473;
		public static final int item_day_img_width = 2131296474;
		public static final int item_day_content_width = 2131296472;
		public static final int item_day_content_height = 2131296471;
		public static final int item_paopao_img_height = 2131296503;
		public static final int item_paopao_img_width = 2131296504;
		public static final int item_margin_left = 2131296491;
		public static final int item_margin_es = 2131296486;
		public static final int item_margin_five = 2131296489;
		public static final int item_pading_five = 2131296501;
		public static final int item_pading_ten = 2131296502;
		public static final int item_margin_ew = 2131296487;
		public static final int item_margin_ss = 2131296493;
		public static final int item_margin_sw = 2131296494;
		public static final int item_padding_left = 2131296500;
		public static final int item_head_photo_widtht = 2131296483;
		public static final int item_head_photo_marginTop = 2131296482;
		public static final int item_margin_ffive = 2131296488;
		public static final int item_margin_two = 2131296497;
		public static final int item_margin_ten = 2131296495;
		public static final int item_head_photo_height = 2131296480;
		public static final int item_head_photo_marginLeft = 2131296481;
		public static final int item_margin_ws = 2131296498;
		public static final int item_margin_yll = 2131296499;
		public static final int item_margin_ften = 2131296490;
		// 高
		public static final int item_head_sun_height = 2131296484;
		// 宽
		public static final int item_head_sun_width = 2131296485;
		public static final int item_margin_top = 2131296496;
		public static final int fc_4200_leftdraw_width = 2131296417;
		public static final int fc_4200_leftdraw_txt_size = 2131296416;
		public static final int field_textsize = 2131296419;
		public static final int field_margin_right = 2131296418;
		public static final int documentfv_ratiobar_leftmargin = 2131296411;
		public static final int icontext_icon_brand_downloadbar_width = 2131296459;
		public static final int icontext_icon_brand_downloadbar_padding = 2131296458;
		public static final int icontext_icon_brand_normal_img_paddbottom = 2131296460;
		public static final int icontext_icon_brand_normal_img_paddleft = 2131296461;
		public static final int icontext_icon_brand_normal_img_paddtop = 2131296462;
		public static final int icontext_icon_brand_normal_imgsize = 2131296463;
		public static final int product_title_txt_size = 2131296566;
		public static final int fc_3150_prod_title_size = 2131296415;
		public static final int fc_3150_prod_sub_txt_size = 2131296414;
		public static final int fc_3150_prod_name_txt_size = 2131296412;
		public static final int fc_3150_prod_price_txt_size = 2131296413;
		public static final int row_spacing = 2131296569;
		public static final int catagory_height = 2131296362;
		public static final int catagory_margin = 2131296363;
		public static final int item_record_img_height = 2131296505;
		public static final int item_record_img_width = 2131296507;
		public static final int item_record_img_size = 2131296506;
		public static final int titlebar_height = 2131296589;
		public static final int banner_titlebar_height = 2131296351;
		public static final int bottom_navi_bar_height = 2131296352;
		public static final int gongnengmokuai_titlebar_height = 2131296425;
		public static final int gongnengmokuai_pingpai_banner_height = 2131296424;
		public static final int list_item_icon_width = 2131296515;
		public static final int list_item_icon_height = 2131296514;
		public static final int list_title_txt_size = 2131296516;
		//文字大小
		public static final int text_size_x = 2131296584;
		public static final int text_size_s = 2131296582;
		public static final int text_size_m = 2131296579;
		public static final int text_size_l = 2131296578;
		public static final int text_size_t = 2131296583;
		public static final int text_size_xl = 2131296585;
		public static final int text_size_n = 2131296581;
		public static final int text_size_xxl = 2131296586;
		public static final int line_width = 2131296513;
		public static final int size_avatar = 2131296572;
		//  内容区域四边距
		public static final int content_view_leftmargin = 2131296368;		
		public static final int content_view_rightmargin = 2131296369;
		public static final int content_view_topmargin = 2131296370;
		public static final int content_view_bottommargin = 2131296367;
		// headWidth
		public static final int headpic_width_me = 2131296428;
		// headpadding
		public static final int headpic_width_padding_me = 2131296430;
		// headWidth
		public static final int headpic_width_myinfo = 2131296429;
		// headpadding
		public static final int headpic_width_padding_myinfo = 2131296431;
		public static final int title_text_maxWidth = 2131296587;
		public static final int login_pas_margintop = 2131296520;
		public static final int pas_to_name_margintop = 2131296562;
		// 登陆字的TextSize
		public static final int login_button_login_txt_size = 2131296517;
		public static final int login_margintop = 2131296519;
		public static final int login_button_marginbottom = 2131296518;
		public static final int huitoutiao_height = 2131296452;
		public static final int huitoutiao_topmargin = 2131296455;
		public static final int huitoutiao_leftmargin = 2131296453;
		public static final int huitoutiao_bottommargin = 2131296451;
		public static final int huitoutiao_rightmargin = 2131296454;
		public static final int image_thumbnail_spacing = 2131296468;
		public static final int image_thumbnail_size = 2131296467;
		public static final int wincrm_txt_size = 2131296598;
		public static final int wincrm_item_txt_size = 2131296597;
		public static final int standard_padding = 2131296573;
		public static final int padding = 2131296560;
		public static final int module_gap = 2131296555;
		public static final int pace = 2131296559;
		public static final int default_select_province_name_size = 2131296378;
		public static final int step_count = 2131296574;
		public static final int ibeacon_mgr_detail_item_label = 2131296457;
		public static final int distance = 2131296410;
		public static final int magin_12 = 2131296521;
		public static final int magin_16 = 2131296522;
		// 控件间距
		public static final int magin_24 = 2131296523;
		public static final int magin_32 = 2131296524;
		public static final int personal_info_txt_size = 2131296565;
		public static final int padding_search_bar = 2131296561;
		public static final int personal_info_padding = 2131296564;
		public static final int personal_info_margin = 2131296563;
		public static final int height_row_weixin = 2131296445;
		public static final int item_choice_img_height = 2131296469;
		public static final int item_choice_img_width = 2131296470;
		public static final int half_padding = 2131296426;
		public static final int T11 = 2131296283;
		public static final int T11_ls = 2131296284;
		public static final int T12 = 2131296285;
		public static final int T12_ls = 2131296286;
		public static final int T13 = 2131296287;
		public static final int T13_ls = 2131296288;
		public static final int T14 = 2131296289;
		public static final int T14_ls = 2131296290;
		public static final int T15 = 2131296291;
		public static final int T15_ls = 2131296292;
		public static final int T16 = 2131296293;
		public static final int T16_ls = 2131296294;
		public static final int T18 = 2131296295;
		public static final int T18_ls = 2131296296;
		public static final int T21 = 2131296297;
		public static final int T21_ls = 2131296298;
		public static final int activity_horizontal_margin = 2131296349;
		public static final int activity_vertical_margin = 2131296350;
		public static final int conner_button = 2131296366;
		public static final int desired_pace = 2131296406;
		public static final int desired_pace_width = 2131296407;
		public static final int height_112 = 2131296432;
		public static final int height_136 = 2131296433;
		public static final int height_152 = 2131296434;
		public static final int height_264 = 2131296435;
		public static final int height_376 = 2131296436;
		public static final int height_48 = 2131296437;
		public static final int height_72 = 2131296438;
		public static final int height_80 = 2131296439;
		public static final int height_96 = 2131296440;
		public static final int height_toast = 2131296446;
		public static final int height_top_bar = 2131296447;
		public static final int im_bottom_navi_bar_height = 2131296464;
		public static final int im_content_view_leftmargin = 2131296465;
		public static final int im_content_view_rightmargin = 2131296466;
		public static final int item_margin_right = 2131296492;
		public static final int item_record_pk_height = 2131296508;
		public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296509;
		public static final int large_half = 2131296512;
		public static final int marginleft = 2131296549;
		public static final int sidebar_text_size = 2131296571;
		public static final int titlebar_leftpadding = 2131296590;
		public static final int titlebar_rightpadding = 2131296591;
		public static final int titlebar_title_txt_size = 2131296592;
    }
    public static final class array {
		public static final int dail_or_sms = 0x7f0c0004;
		public static final int short_show_words = 0x7f0c0029;
		public static final int week_name = 0x7f0c0036;
    }
    public static final class anim {
		public static final int component_alpha_in = 0x7f04000a;
		public static final int component_alpha_out = 0x7f04000b;
		public static final int component_alpha_score_in = 0x7f04000c;
		public static final int component_alpha_score_out = 0x7f04000d;
		public static final int component_img_scale_in = 0x7f04000e;
		public static final int component_img_scale_out = 0x7f04000f;
		public static final int component_in_from_top = 0x7f040010;
		public static final int component_in_to_top = 0x7f040011;
		public static final int component_indoornavi_popup_btm2up = 0x7f040012;
		public static final int component_indoornavi_popup_up2btm = 0x7f040013;
		public static final int component_out_to_top = 0x7f040014;
		public static final int component_pophidden_anim = 0x7f040015;
		public static final int component_popshow_anim = 0x7f040016;
		public static final int component_popup_arc_in = 0x7f040017;
		public static final int component_popup_arc_out = 0x7f040018;
		/**
		 * 底边进入
		 */
		public static final int component_popup_buttom_enter = 0x7f040019;
		/**
		 * 底边出去
		 */
		public static final int component_popup_buttom_exit = 0x7f04001a;
		public static final int component_popup_fade_ins = 0x7f04001b;
		/**
		 * 左边进入
		 */
		public static final int component_popup_left_enter = 0x7f04001c;
		/**
		 * 左边出去
		 */
		public static final int component_popup_left_exit = 0x7f04001d;
		/**
		 * 右边进入
		 */
		public static final int component_popup_right_enter = 0x7f04001e;
		/**
		 * 右边出去
		 */
		public static final int component_popup_right_exit = 0x7f04001f;
		/**
		 * 底边细小进入
		 */
		public static final int component_popup_thin_enter = 0x7f040020;
		/**
		 * 底边细小出去
		 */
		public static final int component_popup_thin_exit = 0x7f040021;
		public static final int component_progress_rotate = 0x7f040022;
		public static final int component_push_bottom_in = 0x7f040023;
		public static final int component_push_bottom_in_photo = 0x7f040024;
		public static final int component_push_bottom_out = 0x7f040025;
		public static final int component_push_left_in = 0x7f040026;
		public static final int component_push_left_out = 0x7f040027;
		public static final int component_push_out = 0x7f040028;
		public static final int component_push_right_in = 0x7f040029;
		public static final int component_push_right_out = 0x7f04002a;
		public static final int component_push_top_in2 = 0x7f04002b;
		public static final int component_push_top_out2 = 0x7f04002c;
		public static final int component_scale_in = 0x7f04002d;
		public static final int component_slide_in_right = 0x7f04002e;
		public static final int component_slide_out_left = 0x7f04002f;
		public static final int component_treasure_radar_rotate = 0x7f040030;
		/**
		 * 显示动画
		 */
		public static final int dialog_enter_anim = 0x7f040037;
		public static final int dialog_exit_anim = 0x7f040038;
		public static final int hxsdk_slide_in_from_left = 0x7f040045;
		public static final int hxsdk_slide_in_from_right = 0x7f040046;
		public static final int hxsdk_slide_out_to_left = 0x7f040047;
		public static final int hxsdk_slide_out_to_right = 0x7f040048;
		public static final int reverse_anim = 0x7f04004d;
		public static final int rotating = 0x7f04004e;
    }
    public static final class attr {
		public static final int absListViewStyle = 0x7f010000;
		public static final int accessibilityFocusable = 0x7f010064;
		public static final int addStatesFromChildren = 0x7f01006c;
		public static final int alpha = 0x7f010054;
		public static final int alwaysDrawnWithCache = 0x7f01006b;
		public static final int animateLayoutChanges = 0x7f010065;
		public static final int animationCache = 0x7f010069;
		public static final int background_progress_color = 0x7f010071;
		public static final int bigRadius = 0x7f010119;
		public static final int border_color = 0x7f01018c;
		public static final int border_width = 0x7f01018d;
		public static final int cacheColorHint = 0x7f010008;
		public static final int centered = 0x7f010074;
		public static final int choiceMode = 0x7f01000b;
		/**
		 * 清除图标左内边距
		 */
		public static final int clearIconMarginLeft = 0x7f01012b;
		/**
		 * 清除图标右内边距
		 */
		public static final int clearIconMarginRight = 0x7f01012c;
		/**
		 * 清除图标资源
		 */
		public static final int clearIconRes = 0x7f01012a;
		public static final int clearableEditTextBackground = 0x7f010129;
		/**
		 * 可编辑文本输入框文本颜色
		 */
		public static final int clearableEditTextColor = 0x7f010123;
		/**
		 * 可编辑文本输入框文本提示内容颜色
		 */
		public static final int clearableEditTextHintColor = 0x7f010124;
		public static final int clickable = 0x7f010046;
		public static final int clipChildren = 0x7f010066;
		public static final int clipToPadding = 0x7f010067;
		public static final int contentDescription = 0x7f010051;
		public static final int content_visible = 0x7f01000d;
		public static final int default_to_loading_more_scrolling_duration = 0x7f0101b4;
		/**
		 * 默认下拉刷新状态 滚回 刷新完成状态 的滚动时间
		 * <p>
		 * 单位：毫秒
		 * </p>
		 */
		public static final int default_to_refreshing_scrolling_duration = 0x7f0101af;
		public static final int descendantFocusability = 0x7f01006d;
		public static final int dividerHeight = 0x7f01000f;
		public static final int dotColor = 0x7f01021e;
		public static final int dotMargin = 0x7f01021f;
		public static final int dotRadius = 0x7f01021d;
		public static final int drag_edge = 0x7f010020;
		public static final int drag_ratio = 0x7f0101a6;
		public static final int drawSelectorOnTop = 0x7f010003;
		public static final int drawingCacheQuality = 0x7f01004a;
		public static final int duplicateParentState = 0x7f01004c;
		public static final int editTextAutoFocus = 0x7f010128;
		/**
		 * 可编辑文本输入框内容
		 */
		public static final int editTextContent = 0x7f010125;
		/**
		 * 可编辑文本输入框提示内容
		 */
		public static final int editTextHintContent = 0x7f010126;
		/**
		 * 可编辑文本输入框文本大小
		 */
		public static final int editTextSize = 0x7f010127;
		public static final int fadeScrollbars = 0x7f010034;
		public static final int fadingEdge = 0x7f01003e;
		public static final int fadingEdgeLength = 0x7f010040;
		public static final int fastScrollAlwaysVisible = 0x7f01000c;
		public static final int fastScrollEnabled = 0x7f010009;
		public static final int fillColor = 0x7f010117;
		public static final int filterTouchesWhenObscured = 0x7f010049;
		public static final int fitsSystemWindows = 0x7f010030;
		public static final int focusable = 0x7f01002d;
		public static final int focusableInTouchMode = 0x7f01002e;
		public static final int footerDividersEnabled = 0x7f010011;
		/**
		 * gif图片的路径
		 */
		public static final int gif = 0x7f01016f;
		/**
		 * winGifImgView 的样式
		 */
		public static final int gifViewStyle = 0x7f010149;
		public static final int hapticFeedbackEnabled = 0x7f010050;
		/**
		 * 是否有图标
		 */
		public static final int hasIcon = 0x7f01011f;
		/**
		 * 是否有可见性设置开关
		 */
		public static final int hasVisibilitySwitch = 0x7f01012d;
		public static final int headerDividersEnabled = 0x7f010010;
		/**
		 * 图标左内边距
		 */
		public static final int iconMarginLeft = 0x7f010121;
		/**
		 * 图标右内边距
		 */
		public static final int iconMarginRight = 0x7f010122;
		/**
		 * 图标资源
		 */
		public static final int iconRes = 0x7f010120;
		public static final int iconSrc = 0x7f01021a;
		public static final int id = 0x7f010022;
		public static final int importantForAccessibility = 0x7f010063;
		public static final int indicator_type = 0x7f01021b;
		public static final int isScrollContainer = 0x7f010033;
		public static final int is_open_camera = 0x7f01017b;
		public static final int keepScreenOn = 0x7f01004b;
		/**
		 * 滑动开关子滑块起动画时间
		 */
		public static final int kswAnimationDuration = 0x7f0101c4;
		public static final int kswAutoAdjustTextPosition = 0x7f0101c9;
		/**
		 * 滑动开关背景色
		 */
		public static final int kswBackColor = 0x7f0101c1;
		/**
		 * 滑动开关背景图片
		 */
		public static final int kswBackDrawable = 0x7f0101c0;
		/**
		 * 滑动开关背景测绘比例
		 */
		public static final int kswBackMeasureRatio = 0x7f0101c3;
		/**
		 * 滑动开关背景圆角半径
		 */
		public static final int kswBackRadius = 0x7f0101bf;
		/**
		 * 滑动开关背景是否渐显渐隐
		 */
		public static final int kswFadeBack = 0x7f0101c2;
		public static final int kswTextMarginH = 0x7f0101c8;
		public static final int kswTextOff = 0x7f0101c7;
		public static final int kswTextOn = 0x7f0101c6;
		public static final int kswThumbColor = 0x7f0101b6;
		public static final int kswThumbDrawable = 0x7f0101b5;
		public static final int kswThumbHeight = 0x7f0101bd;
		public static final int kswThumbMargin = 0x7f0101b7;
		public static final int kswThumbMarginBottom = 0x7f0101b9;
		public static final int kswThumbMarginLeft = 0x7f0101ba;
		public static final int kswThumbMarginRight = 0x7f0101bb;
		public static final int kswThumbMarginTop = 0x7f0101b8;
		public static final int kswThumbRadius = 0x7f0101be;
		public static final int kswThumbWidth = 0x7f0101bc;
		public static final int kswTintColor = 0x7f0101c5;
		public static final int layerType = 0x7f01005f;
		public static final int layoutAnimation = 0x7f010068;
		public static final int layoutDirection = 0x7f010060;
		public static final int layoutManager = 0x7f010188;
		public static final int leftStr = 0x7f010218;
		public static final int lineSpacing = 0x7f010171;
		public static final int listSelector = 0x7f010002;
		public static final int listViewStyle = 0x7f010001;
		public static final int listviewtype = 0x7f01020c;
		public static final int load_more_complete_delay_duration = 0x7f0101b2;
		public static final int load_more_complete_to_default_scrolling_duration = 0x7f0101b3;
		public static final int load_more_enabled = 0x7f0101a4;
		public static final int load_more_final_drag_offset = 0x7f0101aa;
		public static final int load_more_trigger_offset = 0x7f0101a8;
		public static final int longClickable = 0x7f010047;
		public static final int max = 0x7f01001d;
		public static final int maxLine = 0x7f010172;
		public static final int maxProgress = 0x7f01006f;
		public static final int minHeight = 0x7f01004d;
		public static final int minWidth = 0x7f01004e;
		public static final int mrv_height = 0x7f01017e;
		public static final int mrv_width = 0x7f01017d;
		public static final int nextFocusDown = 0x7f010044;
		public static final int nextFocusForward = 0x7f010045;
		public static final int nextFocusLeft = 0x7f010041;
		public static final int nextFocusRight = 0x7f010042;
		public static final int nextFocusUp = 0x7f010043;
		public static final int onClick = 0x7f010052;
		public static final int overScrollFooter = 0x7f010013;
		public static final int overScrollHeader = 0x7f010012;
		public static final int overScrollMode = 0x7f010053;
		public static final int padding = 0x7f010026;
		public static final int paddingBottom = 0x7f01002a;
		public static final int paddingEnd = 0x7f01002c;
		public static final int paddingLeft = 0x7f010027;
		public static final int paddingRight = 0x7f010029;
		public static final int paddingStart = 0x7f01002b;
		public static final int paddingTop = 0x7f010028;
		public static final int pageColor = 0x7f010118;
		public static final int pageSize = 0x7f01021c;
		public static final int paused = 0x7f010170;
		public static final int persistentDrawingCache = 0x7f01006a;
		/**
		 * 列数
		 */
		public static final int plaColumnNumber = 0x7f010014;
		public static final int plaColumnPaddingLeft = 0x7f010016;
		public static final int plaColumnPaddingRight = 0x7f010017;
		/**
		 * 横屏下列数
		 */
		public static final int plaLandscapeColumnNumber = 0x7f010015;
		public static final int progress = 0x7f010070;
		public static final int progress_color = 0x7f010072;
		public static final int progress_gap_width = 0x7f010073;
		public static final int pullableView = 0x7f010187;
		public static final int record_max_time = 0x7f01017c;
		public static final int refresh_complete_delay_duration = 0x7f0101ad;
		public static final int refresh_complete_to_default_scrolling_duration = 0x7f0101ae;
		/**
		 * 是否启用下拉刷新功能
		 */
		public static final int refresh_enabled = 0x7f0101a3;
		/**
		 * 刷新时下拉控件距顶部的高度
		 */
		public static final int refresh_final_drag_offset = 0x7f0101a9;
		public static final int refresh_trigger_offset = 0x7f0101a7;
		public static final int release_to_loading_more_scrolling_duration = 0x7f0101b1;
		public static final int release_to_refreshing_scrolling_duration = 0x7f0101ac;
		public static final int requiresFadingEdge = 0x7f01003f;
		public static final int reverseLayout = 0x7f01018a;
		public static final int rightStr = 0x7f010219;
		public static final int rotation = 0x7f010059;
		public static final int rotationX = 0x7f01005a;
		public static final int rotationY = 0x7f01005b;
		public static final int roundColor = 0x7f010018;
		public static final int roundProgressColor = 0x7f010019;
		public static final int roundWidth = 0x7f01001a;
		public static final int rtextColor = 0x7f01001b;
		public static final int rtextSize = 0x7f01001c;
		public static final int saveEnabled = 0x7f010048;
		public static final int scaleX = 0x7f01005c;
		public static final int scaleY = 0x7f01005d;
		public static final int scrollX = 0x7f010024;
		public static final int scrollY = 0x7f010025;
		public static final int scrollbarAlwaysDrawHorizontalTrack = 0x7f01003c;
		public static final int scrollbarAlwaysDrawVerticalTrack = 0x7f01003d;
		public static final int scrollbarDefaultDelayBeforeFade = 0x7f010036;
		public static final int scrollbarFadeDuration = 0x7f010035;
		public static final int scrollbarSize = 0x7f010037;
		public static final int scrollbarStyle = 0x7f010032;
		public static final int scrollbarThumbHorizontal = 0x7f010038;
		public static final int scrollbarThumbVertical = 0x7f010039;
		public static final int scrollbarTrackHorizontal = 0x7f01003a;
		public static final int scrollbarTrackVertical = 0x7f01003b;
		public static final int scrollbars = 0x7f010031;
		public static final int scrollingCache = 0x7f010005;
		public static final int searchcontent = 0x7f010216;
		public static final int searchhintdontent = 0x7f010217;
		/**
		 * 绘制时选定的填充颜色
		 */
		public static final int selectedColor = 0x7f010078;
		public static final int show_mode = 0x7f010021;
		public static final int smallRadius = 0x7f01011a;
		public static final int smoothScrollbar = 0x7f01000a;
		public static final int snap = 0x7f01011c;
		public static final int soundEffectsEnabled = 0x7f01004f;
		/**
		 * 跨距计数
		 */
		public static final int spanCount = 0x7f010189;
		public static final int splitMotionEvents = 0x7f01006e;
		public static final int stackFromBottom = 0x7f010004;
		public static final int stackFromEnd = 0x7f01018b;
		public static final int stripeColor = 0x7f010221;
		public static final int stripeWidth = 0x7f010220;
		public static final int strokeColor = 0x7f01011d;
		public static final int strokeWidth = 0x7f010079;
		public static final int style = 0x7f01001f;
		public static final int swipe_style = 0x7f0101a5;
		public static final int swiping_to_load_more_to_default_scrolling_duration = 0x7f0101b0;
		public static final int swiping_to_refresh_to_default_scrolling_duration = 0x7f0101ab;
		public static final int tag = 0x7f010023;
		public static final int textAlignment = 0x7f010062;
		public static final int textColor = 0x7f01011e;
		public static final int textDirection = 0x7f010061;
		public static final int textFilterEnabled = 0x7f010006;
		public static final int textIsDisplayable = 0x7f01001e;
		public static final int textSize = 0x7f01011b;
		public static final int textcontent = 0x7f01020a;
		public static final int texthintdontent = 0x7f01020b;
		public static final int title = 0x7f01000e;
		public static final int transcriptMode = 0x7f010007;
		public static final int transformPivotX = 0x7f010057;
		public static final int transformPivotY = 0x7f010058;
		public static final int translationX = 0x7f010055;
		public static final int translationY = 0x7f010056;
		public static final int type = 0x7f010222;
		public static final int unselectedColor = 0x7f01007a;
		public static final int verticalScrollbarPosition = 0x7f01005e;
		public static final int visibility = 0x7f01002f;
		/**
		 * 控制可见性设置开关的背景资源
		 */
		public static final int visibilitySwitchBg = 0x7f010131;
		/**
		 * 可见性设置开关高度
		 */
		public static final int visibilitySwitchHeight = 0x7f010130;
		// 显示可见性设置开关时提供相关属性
		/**
		 * 可见性设置开关右外边距
		 */
		public static final int visibilitySwitchMarginRight = 0x7f01012e;
		/**
		 * 可见性设置开关宽度
		 */
		public static final int visibilitySwitchWidth = 0x7f01012f;
		public static final int vpiCirclePageIndicatorStyle = 0x7f0101fc;
		// 按钮类型
		public static final int winButtonType = 0x7f0101fd;
		public static final int winButtonBackground = 0x7f010201;
		public static final int winButtonClickable = 0x7f010206;
		// 按钮圆角大小
		public static final int winButtonCorner = 0x7f010205;
		// 按钮边框颜色
		public static final int winButtonStrokeColor = 0x7f010203;
		// 按钮边框宽度
		public static final int winButtonStrokeWidth = 0x7f010204;
		public static final int winButtonTouchBackground = 0x7f010202;
		// 按钮上的文字
		public static final int winButtonText = 0x7f0101ff;
		// 按钮上的文字颜色
		public static final int winButtonTextColor = 0x7f010200;
		// 按钮上的文字大小
		public static final int winButtonTextSize = 0x7f0101fe;
		public static final int windot_count = 0x7f010208;
		public static final int windot_type = 0x7f010207;
		public static final int winedittext_type = 0x7f010209;
		public static final int winLoadingDrawableResource = 0x7f01020f;
		public static final int winLoadingTipMsg = 0x7f01020e;
		public static final int winLoadingType = 0x7f01020d;
		public static final int winProgressBackground = 0x7f010213;
		public static final int winProgressBarColor = 0x7f010214;
		public static final int winProgressTextColor = 0x7f010211;
		public static final int winProgressTextSize = 0x7f010212;
		public static final int winProgressType = 0x7f010210;
		/**
		 * 多选框选中状态
		 */
		public static final int wincheckbox_status = 0x7f010223;
		/**
		 * 多选框类别
		 */
		public static final int wincheckbox_type = 0x7f010224;
		public static final int wincompound_status = 0x7f010225;
		/**
		 * 单选按钮选中状态
		 */
		public static final int winradiobtn_status = 0x7f010226;
		/**
		 * 单选按钮类别
		 */
		public static final int winradiobtn_type = 0x7f010227;
		public static final int winsearch_type = 0x7f010215;
		/**
		 * 滑动开关状态
		 */
		public static final int winswitch_status = 0x7f010228;
		/**
		 * 滑动开关类别
		 */
		public static final int winswitch_type = 0x7f010229;
		public static final int wintablayout_type = 0x7f01022a;
		public static final int wtl_clickable = 0x7f010245;
		public static final int wtl_customTabTextLayoutId = 0x7f010242;
		public static final int wtl_customTabTextViewId = 0x7f010243;
		/**
		 * 默认背景色
		 */
		public static final int wtl_defaultTabBackground = 0x7f01023c;
		public static final int wtl_defaultTabTextAllCaps = 0x7f01023d;
		/**
		 * 默认文字颜色
		 */
		public static final int wtl_defaultTabTextColor = 0x7f01023e;
		/**
		 * 文字大小
		 */
		public static final int wtl_defaultTabTextSize = 0x7f01023f;
		/**
		 * 文字边距
		 */
		public static final int wtl_defaultTabTextHorizontalPadding = 0x7f010240;
		/**
		 * 文字最小宽度
		 */
		public static final int wtl_defaultTabTextMinWidth = 0x7f010241;
		public static final int wtl_dividerColor = 0x7f010239;
		public static final int wtl_dividerColors = 0x7f01023a;
		/**
		 * 分割线厚度
		 */
		public static final int wtl_dividerThickness = 0x7f01023b;
		public static final int wtl_distributeEvenly = 0x7f010244;
		public static final int wtl_drawDecorationAfterTab = 0x7f010247;
		public static final int wtl_indicatorAlwaysInCenter = 0x7f01022b;
		/**
		 * 指示器没有填充
		 */
		public static final int wtl_indicatorWithoutPadding = 0x7f01022c;
		/**
		 * 指示线是否在前景（选中的文字上方）
		 */
		public static final int wtl_indicatorInFront = 0x7f01022d;
		/**
		 * 指示线过度模式（联动效果）
		 */
		public static final int wtl_indicatorInterpolation = 0x7f01022e;
		/**
		 * 指示线重心
		 */
		public static final int wtl_indicatorGravity = 0x7f01022f;
		/**
		 * 指示线颜色
		 */
		public static final int wtl_indicatorColor = 0x7f010230;
		/**
		 * 指示线的颜色设置，支持多个颜色。
		 */
		public static final int wtl_indicatorColors = 0x7f010231;
		/**
		 * 指示线厚度
		 */
		public static final int wtl_indicatorThickness = 0x7f010232;
		/**
		 * 指示器长度
		 */
		public static final int wtl_indicatorWidth = 0x7f010233;
		/**
		 * 指示线的圆角大小。
		 */
		public static final int wtl_indicatorCornerRadius = 0x7f010234;
		/**
		 * 上分割线颜色
		 */
		public static final int wtl_overlineColor = 0x7f010235;
		/**
		 * 上分割线厚度
		 */
		public static final int wtl_overlineThickness = 0x7f010236;
		/**
		 * 下分割线的颜色
		 */
		public static final int wtl_underlineColor = 0x7f010237;
		/**
		 * 下分割线的厚度
		 */
		public static final int wtl_underlineThickness = 0x7f010238;
		public static final int wtl_titleOffset = 0x7f010246;
    }
}
