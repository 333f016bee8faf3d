package net.zenvotro.wincrm.frame.debug;

public final class R {
    public static final class xml {
        public static final int component_black_round_corner_shape_radius4 = 0x7f050000;
        public static final int component_bottom_menu_window             = 0x7f050001;
        public static final int component_document_editview_bg           = 0x7f050002;
        public static final int configuration_fcfv                       = 0x7f050004;

    }
    public static final class styleable {
        public static final int AbsListView_cacheColorHint          = 6;
        public static final int AbsListView_choiceMode              = 9;
        public static final int AbsListView_drawSelectorOnTop       = 1;
        public static final int AbsListView_fastScrollAlwaysVisible = 10;
        public static final int AbsListView_fastScrollEnabled       = 7;
        public static final int AbsListView_listSelector            = 0;
        public static final int AbsListView_scrollingCache          = 3;
        public static final int AbsListView_smoothScrollbar         = 8;
        public static final int AbsListView_stackFromBottom         = 2;
        public static final int AbsListView_textFilterEnabled       = 4;
        public static final int AbsListView_transcriptMode          = 5;

        public static final int[] AbsListView = {
                0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005,
                0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
                0x7f01000a, 0x7f01000b, 0x7f01000c
        };
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_bigRadius           = 5;
        public static final int CirclePageIndicator_centered            = 1;
        public static final int CirclePageIndicator_fillColor           = 3;
        public static final int CirclePageIndicator_pageColor           = 4;
        public static final int CirclePageIndicator_smallRadius         = 6;
        public static final int CirclePageIndicator_snap                = 8;
        public static final int CirclePageIndicator_strokeColor         = 9;
        public static final int CirclePageIndicator_strokeWidth         = 2;
        public static final int CirclePageIndicator_textColor           = 10;
        public static final int CirclePageIndicator_textSize            = 7;

        public static final int[] CirclePageIndicator = {
                0x010100c4, 0x7f010074, 0x7f010079, 0x7f010117,
                0x7f010118, 0x7f010119, 0x7f01011a, 0x7f01011b,
                0x7f01011c, 0x7f01011d, 0x7f01011e
        };
        public final static int ClearableEditText_clearIconMarginLeft       = 12;               //deleteIcon 左边距
        public final static int ClearableEditText_clearIconMarginRight      = 13;            //deleteIcon 右边距
        public final static int ClearableEditText_clearIconRes              = 11;                  //deleteIcon的资源
        public final static int ClearableEditText_clearableEditTextBackground = 10;       //EditText 的背景
        public final static int ClearableEditText_clearableEditTextColor    = 4;                  //EditText 的字体 的颜色
        public final static int ClearableEditText_clearableEditTextHintColor = 5;             //EditText的hint 的颜色
        public final static int ClearableEditText_editTextAutoFocus         = 9;                  //EditText是否自动获取焦点
        public final static int ClearableEditText_editTextContent            = 6;                  //EditText的内容
        public final static int ClearableEditText_editTextHintContent       = 7;             //EditText的hint 内容
        public final static int ClearableEditText_editTextSize              = 8;                   //EditText的字号
        public final static int ClearableEditText_hasIcon                   = 0;                 //EditText 是否有图标
        public final static int ClearableEditText_hasVisibilitySwitch       = 14;            //是否有密码可视开关 true/false
        public final static int ClearableEditText_iconMarginLeft            = 2;                 //图标左边的距离
        public final static int ClearableEditText_iconMarginRight           = 3;                //图标右边的距离
        public final static int ClearableEditText_iconRes                   = 1;               //图标资源
        public final static int ClearableEditText_visibilitySwitchBg        = 18;             //切换密码明文密文的开关的背景
        public final static int ClearableEditText_visibilitySwitchHeight    = 17;             //开关高度
        public final static int ClearableEditText_visibilitySwitchMarginRight = 15;     //开关右边的距离
        public final static int ClearableEditText_visibilitySwitchWidth     = 16;               //开关的宽度

        public final static int[] ClearableEditText = {
                 0x7f01011f, 0x7f010120, 0x7f010121, 0x7f010122,
                 0x7f010123, 0x7f010124, 0x7f010125, 0x7f010126,
                 0x7f010127, 0x7f010128, 0x7f010129, 0x7f01012a,
                 0x7f01012b, 0x7f01012c, 0x7f01012d, 0x7f01012e,
                 0x7f01012f, 0x7f010130, 0x7f010131
        };
        public static final int CustomTheme_gifViewStyle             = 0;
        public static final int GifView_gif                          = 0;
        public static final int GifView_paused                       = 1;
        public static final int[]   CustomTheme                      = {
                 0x7f010149
        };
        public static final int[] GifView                            = {
                0x7f01016f, 0x7f010170
        };
        public static final int InfoWhiteBoard_content_visible       = 0;
        public static final int InfoWhiteBoard_title                 = 1;

        public static final int[] InfoWhiteBoard = {
                 0x7f01000d, 0x7f01000e
        };
        public static final int LabelLayout_lineSpacing      = 0;
        public static final int LabelLayout_maxLine          = 1;

        public static final int[] LabelLayout = {
                 0x7f010171, 0x7f010172
        };
        public static final int ListView_dividerHeight         = 0;
        public static final int ListView_footerDividersEnabled = 2;
        public static final int ListView_headerDividersEnabled = 1;
        public static final int ListView_overScrollFooter      = 4;
        public static final int ListView_overScrollHeader      = 3;

        public static final int[] ListView = {
                0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
                0x7f010013
        };
        public final static int MovieRecorderView_is_open_camera             = 0;           //是否打开照相机
        public final static int MovieRecorderView_record_max_time            = 1;          //录制最大时间

        public static final int[] MovieRecorderView = {
                 0x7f01017b, 0x7f01017c, 0x7f01017d, 0x7f01017e
        };

        public static final int MovieRecorderView_mrv_height                 = 3;
        public static final int MovieRecorderView_mrv_width                  = 2;
        public static final int PinterestLikeAdapterView_plaColumnNumber     = 0;
        public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
        public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
        public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;
        public static final int[] PinterestLikeAdapterView                   = {
                0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017
        };
        public static final int PullToRefreshLayout_pullableView             = 0;
        public static final int[] PullToRefreshLayout                        = {
                 0x7f010187
        };
        public static final int RecyclerView_android_orientation         = 0;
        public static final int RecyclerView_layoutManager               = 1;
        public static final int RecyclerView_reverseLayout               = 3;
        public static final int RecyclerView_spanCount                   = 2;
        public static final int RecyclerView_stackFromEnd                = 4;

        public static final int[] RecyclerView = {
                0x010100c4, 0x7f010188, 0x7f010189, 0x7f01018a, 0x7f01018b
        };
        public static final int RoundImageView_border_color      = 0;
        public static final int RoundImageView_border_width      = 1;
        public static final int[] RoundImageView                 = {
                 0x7f01018c, 0x7f01018d
        };
        public static final int RoundProgressBar_max             = 5;
        public static final int RoundProgressBar_roundColor      = 0;
        public static final int RoundProgressBar_roundProgressColor = 1;
        public static final int RoundProgressBar_roundWidth      = 2;
        public static final int RoundProgressBar_rtextColor      = 3;
        public static final int RoundProgressBar_rtextSize       = 4;
        public static final int RoundProgressBar_style           = 7;
        public static final int RoundProgressBar_textIsDisplayable = 6;

        public static final int[] RoundProgressBar = {
                 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
                 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f
        };
        public static final int SwipeLayout_drag_edge            = 0;
        public static final int SwipeLayout_show_mode            = 1;
        public static final int[] SwipeLayout                    = {
                 0x7f010020, 0x7f010021
        };
        public static final int SwipeToLoadLayout_default_to_loading_more_scrolling_duration = 17;
        public static final int SwipeToLoadLayout_default_to_refreshing_scrolling_duration = 12;
        public static final int SwipeToLoadLayout_drag_ratio     = 3;
        public static final int SwipeToLoadLayout_load_more_complete_delay_duration = 15;
        public static final int SwipeToLoadLayout_load_more_complete_to_default_scrolling_duration = 16;
        public static final int SwipeToLoadLayout_load_more_enabled = 1;
        public static final int SwipeToLoadLayout_load_more_final_drag_offset = 7;
        public static final int SwipeToLoadLayout_load_more_trigger_offset = 5;
        public static final int SwipeToLoadLayout_refresh_complete_delay_duration = 10;
        public static final int SwipeToLoadLayout_refresh_complete_to_default_scrolling_duration = 11;
        public static final int SwipeToLoadLayout_refresh_enabled = 0;
        public static final int SwipeToLoadLayout_refresh_final_drag_offset = 6;
        public static final int SwipeToLoadLayout_refresh_trigger_offset = 4;
        public static final int SwipeToLoadLayout_release_to_loading_more_scrolling_duration = 14;
        public static final int SwipeToLoadLayout_release_to_refreshing_scrolling_duration = 9;
        public static final int SwipeToLoadLayout_swipe_style         = 2;
        public static final int SwipeToLoadLayout_swiping_to_load_more_to_default_scrolling_duration = 13;
        public static final int SwipeToLoadLayout_swiping_to_refresh_to_default_scrolling_duration = 8;

        public static final int[] SwipeToLoadLayout              = {
                 0x7f0101a3, 0x7f0101a4, 0x7f0101a5, 0x7f0101a6,
                 0x7f0101a7, 0x7f0101a8, 0x7f0101a9, 0x7f0101aa,
                 0x7f0101ab, 0x7f0101ac, 0x7f0101ad, 0x7f0101ae,
                 0x7f0101af, 0x7f0101b0, 0x7f0101b1, 0x7f0101b2,
                 0x7f0101b3, 0x7f0101b4
        };
        public static final int SwitchButton_kswAnimationDuration    = 15;
        public static final int SwitchButton_kswAutoAdjustTextPosition = 20;
        public static final int SwitchButton_kswBackColor            = 12;
        public static final int SwitchButton_kswBackDrawable         = 11;
        public static final int SwitchButton_kswBackMeasureRatio     = 14;
        public static final int SwitchButton_kswBackRadius           = 10;
        public static final int SwitchButton_kswFadeBack             = 13;
        public static final int SwitchButton_kswTextMarginH          = 19;
        public static final int SwitchButton_kswTextOff              = 18;
        public static final int SwitchButton_kswTextOn               = 17;
        public static final int SwitchButton_kswThumbColor           = 1;
        public static final int SwitchButton_kswThumbDrawable        = 0;
        public static final int SwitchButton_kswThumbHeight          = 8;
        public static final int SwitchButton_kswThumbMargin          = 2;
        public static final int SwitchButton_kswThumbMarginBottom    = 4;
        public static final int SwitchButton_kswThumbMarginLeft      = 5;
        public static final int SwitchButton_kswThumbMarginRight     = 6;
        public static final int SwitchButton_kswThumbMarginTop       = 3;
        public static final int SwitchButton_kswThumbRadius          = 9;
        public static final int SwitchButton_kswThumbWidth           = 7;
        public static final int SwitchButton_kswTintColor            = 16;

        public static final int[] SwitchButton                       = {
                 0x7f0101b5, 0x7f0101b6, 0x7f0101b7, 0x7f0101b8,
                 0x7f0101b9, 0x7f0101ba, 0x7f0101bb, 0x7f0101bc,
                 0x7f0101bd, 0x7f0101be, 0x7f0101bf, 0x7f0101c0,
                 0x7f0101c1, 0x7f0101c2, 0x7f0101c3, 0x7f0101c4,
                 0x7f0101c5, 0x7f0101c6, 0x7f0101c7, 0x7f0101c8,
                 0x7f0101c9
        };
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
        public static final int[]   View                             = {
                0x01010000, 0x010100da, 0x7f010022, 0x7f010023,
                0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027,
                0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b,
                0x7f01002c, 0x7f01002d, 0x7f01002e, 0x7f01002f,
                0x7f010030, 0x7f010031, 0x7f010032, 0x7f010033,
                0x7f010034, 0x7f010035, 0x7f010036, 0x7f010037,
                0x7f010038, 0x7f010039, 0x7f01003a, 0x7f01003b,
                0x7f01003c, 0x7f01003d, 0x7f01003e, 0x7f01003f,
                0x7f010040, 0x7f010041, 0x7f010042, 0x7f010043,
                0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047,
                0x7f010048, 0x7f010049, 0x7f01004a, 0x7f01004b,
                0x7f01004c, 0x7f01004d, 0x7f01004e, 0x7f01004f,
                0x7f010050, 0x7f010051, 0x7f010052, 0x7f010053,
                0x7f010054, 0x7f010055, 0x7f010056, 0x7f010057,
                0x7f010058, 0x7f010059, 0x7f01005a, 0x7f01005b,
                0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f01005f,
                0x7f010060, 0x7f010061, 0x7f010062, 0x7f010063,
                0x7f010064, 0x7f0101f9
        };
        public static final int ViewGroup_addStatesFromChildren   = 7;
        public static final int ViewGroup_alwaysDrawnWithCache    = 6;
        public static final int ViewGroup_animateLayoutChanges    = 0;
        public static final int ViewGroup_animationCache          = 4;
        public static final int ViewGroup_clipChildren            = 1;
        public static final int ViewGroup_clipToPadding           = 2;
        public static final int ViewGroup_descendantFocusability  = 8;
        public static final int ViewGroup_layoutAnimation         = 3;
        public static final int ViewGroup_persistentDrawingCache  = 5;
        public static final int ViewGroup_splitMotionEvents       = 9;

        public static final int[] ViewGroup = {
                 0x7f010065, 0x7f010066, 0x7f010067, 0x7f010068,
                 0x7f010069, 0x7f01006a, 0x7f01006b, 0x7f01006c,
                 0x7f01006d, 0x7f01006e
        };
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int[] ViewPagerIndicator             = {
                 0x7f0101fc
        };
        public static final int winIndicatorStyle_dotColor       = 3;
        public static final int winIndicatorStyle_dotMargin      = 4;
        public static final int winIndicatorStyle_dotRadius      = 2;
        public static final int winIndicatorStyle_indicator_type = 0;
        public static final int winIndicatorStyle_pageSize       = 1;
        public static final int winIndicatorStyle_stripeColor    = 6;
        public static final int winIndicatorStyle_stripeWidth    = 5;

        public static final int[] winIndicatorStyle              = {
                 0x7f01021b, 0x7f01021c, 0x7f01021d, 0x7f01021e,
                 0x7f01021f, 0x7f010220, 0x7f010221
        };
        public static final int WinButton_winButtonBackground    = 4;
        public static final int WinButton_winButtonClickable     = 9;
        public static final int WinButton_winButtonCorner        = 8;
        public static final int WinButton_winButtonStrokeColor   = 6;
        public static final int WinButton_winButtonStrokeWidth   = 7;
        public static final int WinButton_winButtonText          = 2;
        public static final int WinButton_winButtonTextColor     = 3;
        public static final int WinButton_winButtonTextSize      = 1;
        public static final int WinButton_winButtonTouchBackground = 5;
        public static final int WinButton_winButtonType          = 0;

        public static final int[] WinButton                      = {
                 0x7f0101fd, 0x7f0101fe, 0x7f0101ff, 0x7f010200,
                 0x7f010201, 0x7f010202, 0x7f010203, 0x7f010204,
                 0x7f010205, 0x7f010206
        };
        public static final int WinDot_windot_count              = 1;
        public static final int WinDot_windot_type               = 0;

        public static final int[] WinDot                         = {
                 0x7f010207, 0x7f010208
        };
        public static final int WinEditText_textcontent          = 1;
        public static final int WinEditText_texthintdontent      = 2;
        public static final int WinEditText_winedittext_type     = 0;

        public static final int[] WinEditText                    = {
                 0x7f010209, 0x7f01020a, 0x7f01020b
        };
        public static final int WinListView_listviewtype         = 0;

        public static final int[] WinListView                    = {
                 0x7f01020c
        };
        public static final int WinLoading_winLoadingDrawableResource = 2;
        public static final int WinLoading_winLoadingTipMsg      = 1;
        public static final int WinLoading_winLoadingType        = 0;

        public static final int[] WinLoading                     = {
                 0x7f01020d, 0x7f01020e, 0x7f01020f
        };
        public static final int WinProgress_winProgressBackground = 3;
        public static final int WinProgress_winProgressBarColor  = 4;
        public static final int WinProgress_winProgressTextColor = 1;
        public static final int WinProgress_winProgressTextSize  = 2;
        public static final int WinProgress_winProgressType      = 0;

        public static final int[] WinProgress                    = {
                 0x7f010210, 0x7f010211, 0x7f010212, 0x7f010213,
                 0x7f010214
        };
        public static final int WinSearch_searchcontent          = 1;
        public static final int WinSearch_searchhintdontent      = 2;
        public static final int WinSearch_winsearch_type         = 0;

        public static final int[] WinSearch                      = {
                 0x7f010215, 0x7f010216, 0x7f010217
        };
        public static final int circleview_background_progress_color = 2;
        public static final int circleview_maxProgress            = 0;
        public static final int circleview_progress              = 1;
        public static final int circleview_progress_color         = 3;
        public static final int circleview_progress_gap_width    = 4;

        public static final int[] circleview                     = {
                 0x7f01006f, 0x7f010070, 0x7f010071, 0x7f010072,
                 0x7f010073
        };
        public static final int item_view_iconSrc                = 2;
        public static final int item_view_leftStr                = 0;
        public static final int item_view_rightStr               = 1;

        public static final int[] item_view                      = {
                 0x7f010218, 0x7f010219, 0x7f01021a
        };

        public static final int winTitleStyle_type               = 0;
        public static final int[] winTitleStyle                  = {
                 0x7f010222
        };
        public static final int wincheckbox_wincheckbox_status   = 0;
        public static final int wincheckbox_wincheckbox_type     = 1;
        public static final int[] wincheckbox                    = {
                 0x7f010223, 0x7f010224
        };
        public static final int wincompoundbtn_wincompound_status = 0;
        public static final int[] wincompoundbtn                 = {
                 0x7f010225
        };
        public static final int winradiobtn_winradiobtn_status   = 0;
        public static final int winradiobtn_winradiobtn_type     = 1;
        public static final int[] winradiobtn                    = {
                 0x7f010226, 0x7f010227
        };
        public static final int winswitch_winswitch_status       = 0;
        public static final int winswitch_winswitch_type         = 1;
        public static final int[] winswitch                      = {
                 0x7f010228, 0x7f010229
        };
        public static final int wintablayout_wintablayout_type   = 0;
        public static final int[] wintablayout                   = {
                 0x7f01022a
        };

        public static final int wtl_SmartTabLayout_wtl_clickable = 26;
        public static final int wtl_SmartTabLayout_wtl_customTabTextLayoutId = 23;
        public static final int wtl_SmartTabLayout_wtl_customTabTextViewId = 24;
        public static final int wtl_SmartTabLayout_wtl_defaultTabBackground = 17;
        public static final int wtl_SmartTabLayout_wtl_defaultTabTextAllCaps = 18;
        public static final int wtl_SmartTabLayout_wtl_defaultTabTextColor = 19;
        public static final int wtl_SmartTabLayout_wtl_defaultTabTextHorizontalPadding = 21;
        public static final int wtl_SmartTabLayout_wtl_defaultTabTextMinWidth = 22;
        public static final int wtl_SmartTabLayout_wtl_defaultTabTextSize = 20;
        public static final int wtl_SmartTabLayout_wtl_distributeEvenly = 25;
        public static final int wtl_SmartTabLayout_wtl_dividerColor = 14;
        public static final int wtl_SmartTabLayout_wtl_dividerColors = 15;
        public static final int wtl_SmartTabLayout_wtl_dividerThickness = 16;
        public static final int wtl_SmartTabLayout_wtl_drawDecorationAfterTab = 28;
        public static final int wtl_SmartTabLayout_wtl_indicatorAlwaysInCenter = 0;
        public static final int wtl_SmartTabLayout_wtl_indicatorColor = 5;
        public static final int wtl_SmartTabLayout_wtl_indicatorColors = 6;
        public static final int wtl_SmartTabLayout_wtl_indicatorCornerRadius = 9;
        public static final int wtl_SmartTabLayout_wtl_indicatorGravity = 4;
        public static final int wtl_SmartTabLayout_wtl_indicatorInFront = 2;
        public static final int wtl_SmartTabLayout_wtl_indicatorInterpolation = 3;
        public static final int wtl_SmartTabLayout_wtl_indicatorThickness = 7;
        public static final int wtl_SmartTabLayout_wtl_indicatorWidth = 8;
        public static final int wtl_SmartTabLayout_wtl_indicatorWithoutPadding = 1;

        public static final int wtl_SmartTabLayout_wtl_overlineColor = 10;
        public static final int wtl_SmartTabLayout_wtl_overlineThickness = 11;
        public static final int wtl_SmartTabLayout_wtl_titleOffset = 27;
        public static final int wtl_SmartTabLayout_wtl_underlineColor = 12;
        public static final int wtl_SmartTabLayout_wtl_underlineThickness = 13;
        public static final int[] wtl_SmartTabLayout = {
                 0x7f01022b, 0x7f01022c, 0x7f01022d, 0x7f01022e,
                 0x7f01022f, 0x7f010230, 0x7f010231, 0x7f010232,
                 0x7f010233, 0x7f010234, 0x7f010235, 0x7f010236,
                 0x7f010237, 0x7f010238, 0x7f010239, 0x7f01023a,
                 0x7f01023b, 0x7f01023c, 0x7f01023d, 0x7f01023e,
                 0x7f01023f, 0x7f010240, 0x7f010241, 0x7f010242,
                 0x7f010243, 0x7f010244, 0x7f010245, 0x7f010246,
                 0x7f010247
        };

    }
}
