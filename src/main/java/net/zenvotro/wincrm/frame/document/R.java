package net.zenvotro.wincrm.frame.document;

// Generated resource identifiers: xml resources and styleable attribute indexes and arrays.
public final class R {

	public static final class xml {
		public static final int component_black_round_corner_shape_radius4 = 2131034112;
		public static final int component_bottom_menu_window = 2131034113;
		public static final int component_document_editview_bg = 2131034114;
		public static final int configuration_fcfv = 2131034116;
		public static final int configuration_fcfv_windocument = 2131034118;
	}
	
	public static final class styleable {
		public static final int[] AbsListView = { 0x7f010002, 0x7f010003,
				0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
				0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c };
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
		public static final int[] CirclePageIndicator = {
				16842948, 2130772084, 2130772089,
				2130772247, 2130772248, 
				2130772249, 2130772250,
				2130772251, 2130772252, 2130772253,
				2130772254 };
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

		public static final int[] ClearableEditText = { 2130772255,
				2130772256, 2130772257, 2130772258, 2130772259, 2130772260,
				2130772261, 2130772262, 2130772263, 2130772264, 2130772265,
				2130772266, 2130772267, 2130772268, 2130772269, 2130772270,
				2130772271, 2130772272, 2130772273 };

		public static final int ClearableEditText_hasIcon = 0;
		public static final int ClearableEditText_iconRes = 1;
		public static final int ClearableEditText_iconMarginLeft = 2;
		public static final int ClearableEditText_iconMarginRight = 3;
		public static final int ClearableEditText_clearableEditTextColor = 4;
		public static final int ClearableEditText_clearableEditTextHintColor = 5;
		public static final int ClearableEditText_editTextContent = 6;
		public static final int ClearableEditText_editTextHintContent = 7;
		public static final int ClearableEditText_editTextSize = 8;
		public static final int ClearableEditText_editTextAutoFocus = 9;
		public static final int ClearableEditText_clearableEditTextBackground = 10;
		public static final int ClearableEditText_clearIconRes = 11;
		public static final int ClearableEditText_clearIconMarginLeft = 12;
		public static final int ClearableEditText_clearIconMarginRight = 13;
		public static final int ClearableEditText_hasVisibilitySwitch = 14;
		public static final int ClearableEditText_visibilitySwitchMarginRight = 15;
		public static final int ClearableEditText_visibilitySwitchWidth = 16;
		public static final int ClearableEditText_visibilitySwitchHeight = 17;
		public static final int ClearableEditText_visibilitySwitchBg = 18;
		
		public static final int[] CustomTheme = { 2130772297 };
		
		public static final int CustomTheme_gifViewStyle = 0;
		
		public static final int[] GifView = { 2130772335, 2130772336};
		
		public static final int GifView_gif = 0;
		
		public static final int GifView_paused = 1;
		
		public static final int[] InfoWhiteBoard = { 2130771981, 2130771982 };
		
		public static final int InfoWhiteBoard_content_visible = 0;
		
		public static final int InfoWhiteBoard_title = 1;
		
		public static final int[] LabelLayout = { 2130772337, 2130772338 };
		
		public static final int LabelLayout_lineSpacing = 0;
		
		public static final int LabelLayout_maxLine = 1;
		
		public static final int[] ListView = { 2130771983, 2130771984,
				2130771985, 2130771986, 2130771987 };
		public static final int ListView_dividerHeight = 0;
		public static final int ListView_footerDividersEnabled = 2;
		public static final int ListView_headerDividersEnabled = 1;
		public static final int ListView_overScrollFooter = 4;
		public static final int ListView_overScrollHeader = 3;
	    public static final int[] MovieRecorderView = { 2130772347, 2130772348,
	    												2130772349, 2130772350 };
	    
	    public static final int MovieRecorderView_is_open_camera = 0;
	    public static final int MovieRecorderView_record_max_time = 1;
	    public static final int MovieRecorderView_mrv_width = 2;
	    public static final int MovieRecorderView_mrv_height = 3;
		
		public static final int[] PinterestLikeAdapterView = {
				2130771988, 2130771989,
				2130771990, 2130771991 };
		public static final int PinterestLikeAdapterView_plaColumnNumber = 0;
		public static final int PinterestLikeAdapterView_plaColumnPaddingLeft = 2;
		public static final int PinterestLikeAdapterView_plaColumnPaddingRight = 3;
		public static final int PinterestLikeAdapterView_plaLandscapeColumnNumber = 1;

		public static final int[] PullToRefreshLayout = { 2130772359 };
		public static final int PullToRefreshLayout_pullableView = 0;
		public static final int[] RecyclerView = { 16842948, 2130772360,
												   2130772361, 2130772362, 2130772363 };
		public static final int RecyclerView_layoutManager = 1;
		public static final int RecyclerView_spanCount = 2;
		public static final int RecyclerView_reverseLayout = 3;
		public static final int RecyclerView_stackFromEnd = 4;
		public static final int RecyclerView_android_orientation = 0;	
		
		public static final int[] RoundImageView = { 2130772364, 2130772365 };
		public static final int RoundImageView_border_color = 0;
		public static final int RoundImageView_border_width= 1;
				
		public static final int[] RoundProgressBar = { 2130771992,
				2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999 };
		public static final int RoundProgressBar_max = 5;
		public static final int RoundProgressBar_roundColor = 0;
		public static final int RoundProgressBar_roundWidth = 2;
		public static final int RoundProgressBar_roundProgressColor = 1;
		public static final int RoundProgressBar_textIsDisplayable = 6;
		public static final int RoundProgressBar_rtextColor = 3;
		public static final int RoundProgressBar_rtextSize = 4;
		public static final int RoundProgressBar_style = 7;

		public static final int[] SwipeLayout = { 2130772000,
				2130772001 };
		public static final int SwipeLayout_drag_edge = 0;
		public static final int SwipeLayout_show_mode = 1;

		public static final int[] SwipeToLoadLayout = {
				2130772387, 2130772388,
				2130772389, 2130772390,
				2130772391, 2130772392,
				2130772393,
				2130772394,
				2130772395,
				2130772396,
				2130772397,
				2130772398,
				2130772399,
				2130772400,
				2130772401,
				2130772402,
				2130772403,
				2130772404 };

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

		public static final int[] SwitchButton = { 2130772405,
				2130772406, 2130772407,
				2130772408, 2130772409,
				2130772410, 2130772411,
				2130772412, 2130772413,
				2130772414, 2130772415,
				2130772416, 2130772417,
				2130772418, 2130772419,
				2130772420, 2130772421,
				2130772422, 2130772423,
				2130772424, 2130772425 };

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

		public static final int[] View = { 16842752,
				16842970, 2130772002, 2130772003, 2130772004,
				2130772005, 2130772006, 2130772007, 2130772008, 2130772009,
				2130772010, 2130772011, 2130772012, 2130772013, 2130772014,
				2130772015, 2130772016, 2130772017, 2130772018, 2130772019,
				2130772020, 2130772021, 2130772022, 2130772023, 2130772024,
				2130772025, 2130772026, 2130772027, 2130772028, 2130772029,
				2130772030, 2130772031, 2130772032, 2130772033, 2130772034,
				2130772035, 2130772036, 2130772037, 2130772038, 2130772039,
				2130772040, 2130772041, 2130772042, 2130772043, 2130772044,
				2130772045, 2130772046, 2130772047, 2130772048, 2130772049,
				2130772050, 2130772051, 2130772052, 2130772053, 2130772054,
				2130772055, 2130772056, 2130772057, 2130772058, 2130772059,
				2130772060, 2130772061, 2130772062, 2130772063, 2130772064,
				2130772065, 2130772066, 2130772067, 2130772068, 2130772473 };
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
		public static final int[] ViewGroup = { 2130772069, 2130772070,
				2130772071, 2130772072, 2130772073, 2130772074, 2130772075,
				2130772076, 2130772077, 2130772078 };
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
		public static final int[] ViewPagerIndicator = { 2130772476 };
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
		
		public static final int[] WinButton = { 2130772477, 2130772478, 
			2130772479, 2130772480, 
			2130772481, 2130772482, 2130772483, 
			2130772484, 2130772485, 2130772486};
		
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
		
		public static final int[] WinDot = { 2130772487, 2130772488};
		
		public static final int WinDot_windot_type = 0;
		public static final int WinDot_windot_count = 1;

		
		public static final int[] WinEditText = { 2130772489, 2130772490, 2130772491};
		
		public static final int WinEditText_winedittext_type = 0;
		public static final int WinEditText_textcontent = 1;
		public static final int WinEditText_texthintdontent = 2;
		
		public static final int[] WinListView = { 2130772492};
		
		public static final int WinListView_listviewtype = 0;
	
		public static final int[] WinLoading = { 2130772493, 2130772494, 2130772495 };
		
		public static final int WinLoading_winLoadingType = 0;
		public static final int WinLoading_winLoadingTipMsg = 1;
		public static final int WinLoading_winLoadingDrawableResource = 2;
		
		public static final int[] WinProgress = { 2130772496, 2130772497, 
											2130772498, 2130772499, 2130772500 };
		
		public static final int WinProgress_winProgressType = 0;
		public static final int WinProgress_winProgressTextColor = 1;
		public static final int WinProgress_winProgressTextSize = 2;
		public static final int WinProgress_winProgressBackground = 3;
		public static final int WinProgress_winProgressBarColor = 4;
		
		public static final int[] WinSearch = { 2130772501, 2130772502, 2130772503};
		
		public static final int WinSearch_winsearch_type = 0;
		public static final int WinSearch_searchcontent = 1;
		public static final int WinSearch_searchhintdontent = 2;
		
		public static final int[] circleview = { 2130772079,
				2130772080, 2130772081, 2130772082, 2130772083 };
		public static final int circleview_background_progress_color = 2;
		public static final int circleview_maxProgress = 0;
		public static final int circleview_progress = 1;
		public static final int circleview_progress_color = 3;
		public static final int circleview_progress_gap_width = 4;
		
		public static final int[] item_view = { 2130772504, 2130772505, 2130772506};
		
		public static final int item_view_leftStr = 0;
		public static final int item_view_rightStr = 1;
		public static final int item_view_iconSrc = 2;
		
		public static final int[] winIndicatorStyle = {2130772507, 2130772508, 2130772509, 
			2130772510, 2130772511, 2130772512, 2130772513};
				
		public static final int winIndicatorStyle_indicator_type = 0;
		public static final int winIndicatorStyle_pageSize = 1;
		public static final int winIndicatorStyle_dotRadius = 2;
		public static final int winIndicatorStyle_dotColor = 3;
		public static final int winIndicatorStyle_dotMargin = 4;
		public static final int winIndicatorStyle_stripeWidth = 5;
		public static final int winIndicatorStyle_stripeColor = 6;
		
		public static final int[] winTitleStyle = {2130772514};
		
		public static final int winTitleStyle_type = 0;
		public static final int[] wincheckbox = { 2130772515, 2130772516};
		
		public static final int wincheckbox_wincheckbox_status = 0;
		public static final int wincheckbox_wincheckbox_type = 1;
		public static final int[] wincompoundbtn = { 2130772517 };
		
		public static final int wincompoundbtn_wincompound_status = 0;
		public static final int[] winradiobtn = { 2130772518, 2130772519};
		
		public static final int winradiobtn_winradiobtn_status = 0;
		public static final int winradiobtn_winradiobtn_type = 1;
		public static final int[] winswitch = { 2130772520, 2130772521};
		
		public static final int winswitch_winswitch_status = 0;
		public static final int winswitch_winswitch_type = 1;
		public static final int[] wintablayout = { 2130772522 };
		
		public static final int wintablayout_wintablayout_type = 0;
		public static final int[] wtl_SmartTabLayout = { 2130772523,
				2130772524,
				2130772525, 2130772526,
				2130772527, 2130772528,
				2130772529, 2130772530,
				2130772531, 2130772532,
				2130772533, 2130772534,
				2130772535, 2130772536,
				2130772537, 2130772538,
				2130772539, 2130772540,
				2130772541,
				2130772542, 2130772543,
				2130772544,
				2130772545,
				2130772546,
				2130772547, 2130772548,
				2130772549, 2130772550,
				2130772551 };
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
        
	};
	
}
