package net.zenvotro.wincrm.frame.debug;

public final class R {

    public static final class attr {
        public static final int absListViewStyle=0x7f010000;
        public static final int cacheColorHint=0x7f010008;
        public static final int choiceMode=0x7f01000b;
        public static final int content_visible=0x7f01000d;
        public static final int dividerHeight=0x7f01000f;
        public static final int drawSelectorOnTop=0x7f010003;
        public static final int fastScrollAlwaysVisible=0x7f01000c;
        public static final int fastScrollEnabled=0x7f010009;
        public static final int footerDividersEnabled=0x7f010011;
        public static final int headerDividersEnabled=0x7f010010;
        public static final int isScrollContainer=0x7f010033;
        public static final int listSelector=0x7f010002;
        public static final int listViewStyle=0x7f010001;
        public static final int listviewtype=0x7f01020c;
        public static final int overScrollFooter=0x7f010013;
        public static final int overScrollHeader=0x7f010012;
        public static final int scrollingCache=0x7f010005;
        public static final int smoothScrollbar=0x7f01000a;
        public static final int stackFromBottom=0x7f010004;
        public static final int textFilterEnabled=0x7f010006;
        public static final int title=0x7f01000e;
        public static final int transcriptMode=0x7f010007;
        public static final int scrollY=0x7f010025;
        public static final int scrollX=0x7f010024;
        public static final int alpha=0x7f010054;
        public static final int clickable=0x7f010046;
        public static final int contentDescription=0x7f010051;
        public static final int duplicateParentState=0x7f01004c;
        public static final int fadingEdge=0x7f01003e;
        public static final int fadingEdgeLength=0x7f010040;
        public static final int filterTouchesWhenObscured=0x7f010049;
        public static final int focusable=0x7f01002d;
        public static final int focusableInTouchMode=0x7f01002e;
        public static final int gif=0x7f01016f;
        public static final int id=0x7f010022;
        public static final int importantForAccessibility=0x7f010063;
        public static final int keepScreenOn=0x7f01004b;
        public static final int layoutDirection=0x7f010060;
        public static final int longClickable=0x7f010047;
        public static final int max=0x7f01001d;
        public static final int minHeight=0x7f01004d;
        public static final int minWidth=0x7f01004e;
        public static final int nextFocusDown=0x7f010044;
        public static final int nextFocusForward=0x7f010045;
        public static final int nextFocusLeft=0x7f010041;
        public static final int nextFocusRight=0x7f010042;
        public static final int nextFocusUp=0x7f010043;
        public static final int onClick=0x7f010052;
        public static final int overScrollMode=0x7f010053;
        public static final int padding=0x7f010026;
        public static final int paddingBottom=0x7f01002a;
        public static final int paddingEnd=0x7f01002c;
        public static final int paddingLeft=0x7f010027;
        public static final int paddingRight=0x7f010029;
        public static final int paddingStart=0x7f01002b;
        public static final int paddingTop=0x7f010028;
        public static final int paused=0x7f010170;
        public static final int transformPivotX=0x7f010057;
        public static final int transformPivotY=0x7f010058;
        public static final int progress=0x7f010070;
        public static final int rotation=0x7f010059;
        public static final int rotationX=0x7f01005a;
        public static final int rotationY=0x7f01005b;
        public static final int scaleX=0x7f01005c;
        public static final int scaleY=0x7f01005d;
        public static final int textAlignment=0x7f010062;
        // mrvlist
        public static final int is_open_camera=0x7f01017b;
        public static final int mrv_width=0x7f01017d;
        public static final int mrv_height=0x7f01017e;
        public static final int record_max_time=0x7f01017c;
        
        public static final int centered=0x7f010074;
        public static final int maxProgress=0x7f01006f;
        public static final int progress_color=0x7f010072;
        public static final int progress_gap_width=0x7f010073;
        public static final int strokeWidth=0x7f010079;
        public static final int unselectedColor=0x7f01007a;
        public static final int selectedColor=0x7f010078;
        
        public static final int hasIcon = 0x7f01011f;
        
        public static final int iconSrc=0x7f01021a;
        public static final int visibilitySwitchMarginRight=0x7f01012e;
        
        public static final int leftStr=0x7f010218;  //icon左边文字
        public static final int rightStr=0x7f010219;  //icon右边文字
        public static final int indicator_type=0x7f01021b;  //指示器类型
        public static final int pageSize=0x7f01021c;
        
        public static final int dotRadius=0x7f01021d;
        public static final int dotMargin=0x7f01021f;
        public static final int dotColor=0x7f01021e;
        
        public static final int stripeWidth=0x7f010220;
        public static final int stripeColor=0x7f010221;
        public static final int type=0x7f010222;
        
        public static final int vpiCirclePageIndicatorStyle=0x7f0101fc;
        public static final int hasVisibilitySwitch=0x7f01012d;
        public static final int iconRes=0x7f010120;
    	  
    	public static final int gifViewStyle = 0x7f010149;
    	public static final int lineSpacing = 0x7f010171;
        public static final int maxLine = 0x7f010172;
        
    	public static final int roundColor=0x7f010018;
    	public static final int roundProgressColor=0x7f010019;
    	public static final int roundWidth=0x7f01001a;
    	public static final int rtextColor=0x7f01001b;
    	public static final int rtextSize=0x7f01001c;
    	public static final int fillColor = 0x7f010117;

		public static final int editTextSize = 0x7f010127;
		public static final int iconMarginLeft = 0x7f010121;

		public static final int iconMarginRight = 0x7f010122;


        public static final int load_more_complete_delay_duration = 0x7f0101b2;
        
        public static final int load_more_complete_to_default_scrolling_duration = 0x7f0101b3;
        public static final int load_more_enabled = 0x7f0101a4;
        public static final int drag_ratio = 0x7f0101a6;
        
        public static final int refresh_complete_delay_duration = 0x7f0101ad;
        public static final int refresh_complete_to_default_scrolling_duration = 0x7f0101ae;
        public static final int refresh_enabled = 0x7f0101a3;
        public static final int refresh_final_drag_offset = 0x7f0101a9;
        public static final int refresh_trigger_offset = 0x7f0101a7;
        
        
        public static final int load_more_final_drag_offset = 0x7f0101aa;
        public static final int load_more_trigger_offset = 0x7f0101a8;
        
        public static final int swiping_to_load_more_to_default_scrolling_duration = 0x7f0101b0;
        public static final int swiping_to_refresh_to_default_scrolling_duration = 0x7f0101ab;
        
        public static final int textcontent = 0x7f01020a;
        public static final int texthintdontent = 0x7f01020b;
        public static final int windot_count = 0x7f010208;
        public static final int windot_type = 0x7f010207;
        public static final int winedittext_type = 0x7f010209;
        
        public static final int winButtonBackground = 0x7f010201;
        public static final int winButtonText = 0x7f0101ff;
        public static final int winButtonTextColor = 0x7f010200;
        public static final int winButtonTextSize = 0x7f0101fe;
        public static final int winButtonType = 0x7f0101fd;
        
        
        public static final int winButtonClickable = 0x7f010206;
        public static final int winButtonCorner = 0x7f010205;
        public static final int winButtonStrokeColor = 0x7f010203;
        public static final int winButtonStrokeWidth = 0x7f010204;
        public static final int winButtonTouchBackground = 0x7f010202;
        
        public static final int winsearch_type = 0x7f010215;
        public static final int searchcontent = 0x7f010216;
        public static final int searchhintdontent = 0x7f010217;
        public static final int winProgressBackground = 0x7f010213;
        public static final int winProgressBarColor = 0x7f010214;
        public static final int winProgressTextColor = 0x7f010211;
        public static final int winProgressTextSize = 0x7f010212;
        public static final int winProgressType = 0x7f010210;
    	
    	public static final int textIsDisplayable = 0x7f01001e;
    	public static final int style = 0x7f01001f;
    	
    
    	public static final int visibility = 0x7f01002f;
    	
    	
    	public static final int textSize = 0x7f01011b;
    	public static final int bigRadius = 0x7f010119;
    	public static final int smallRadius = 0x7f01011a;
    	public static final int pageColor = 0x7f010118;
    	
    	public static final int strokeColor = 0x7f01011d;
    	public static final int snap = 0x7f01011c;
    	
    	public static final int pullableView = 0x7f010187;
        
        public static final int visibilitySwitchWidth = 0x7f01012f;
        public static final int visibilitySwitchHeight = 0x7f010130;
        public static final int visibilitySwitchBg = 0x7f010131;
    	
        public static final int clearableEditTextColor = 0x7f010123;
        public static final int clearableEditTextHintColor = 0x7f010124;
        public static final int editTextContent = 0x7f010125;
        public static final int editTextHintContent = 0x7f010126;
        public static final int editTextAutoFocus = 0x7f010128;
        public static final int clearIconRes = 0x7f01012a;
        public static final int clearIconMarginLeft = 0x7f01012b;
        public static final int clearIconMarginRight = 0x7f01012c;
        public static final int clearableEditTextBackground = 0x7f010129;
        public static final int wincheckbox_type = 0x7f010224;

        public static final int accessibilityFocusable = 0x7f010064;
        public static final int addStatesFromChildren = 0x7f01006c;
        public static final int alwaysDrawnWithCache = 0x7f01006b;
        public static final int animateLayoutChanges = 0x7f010065;
        public static final int animationCache = 0x7f010069;
        public static final int background_progress_color = 0x7f010071;
        public static final int border_color = 0x7f01018c;
        public static final int border_width = 0x7f01018d;
        public static final int clipChildren = 0x7f010066;
        public static final int clipToPadding = 0x7f010067;
        public static final int default_to_loading_more_scrolling_duration = 0x7f0101b4;
        public static final int default_to_refreshing_scrolling_duration = 0x7f0101af;
        public static final int descendantFocusability = 0x7f01006d;
        public static final int drag_edge = 0x7f010020;
        public static final int drawingCacheQuality = 0x7f01004a;
        public static final int fadeScrollbars = 0x7f010034;
        public static final int fitsSystemWindows = 0x7f010030;
        public static final int hapticFeedbackEnabled = 0x7f010050;
        public static final int kswAnimationDuration = 0x7f0101c4;
        public static final int kswAutoAdjustTextPosition = 0x7f0101c9;
        public static final int kswBackColor = 0x7f0101c1;
        public static final int kswBackDrawable = 0x7f0101c0;
        public static final int kswBackMeasureRatio = 0x7f0101c3;
        public static final int kswBackRadius = 0x7f0101bf;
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
        public static final int layoutManager = 0x7f010188;
        public static final int persistentDrawingCache = 0x7f01006a;
        public static final int plaColumnNumber = 0x7f010014;
        public static final int plaColumnPaddingLeft = 0x7f010016;
        public static final int plaColumnPaddingRight = 0x7f010017;
        public static final int plaLandscapeColumnNumber = 0x7f010015;
        public static final int release_to_loading_more_scrolling_duration = 0x7f0101b1;
        public static final int release_to_refreshing_scrolling_duration = 0x7f0101ac;
        public static final int requiresFadingEdge = 0x7f01003f;
        public static final int reverseLayout = 0x7f01018a;
        public static final int saveEnabled = 0x7f010048;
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
        public static final int show_mode = 0x7f010021;
        public static final int soundEffectsEnabled = 0x7f01004f;
        public static final int spanCount = 0x7f010189;
        public static final int splitMotionEvents = 0x7f01006e;
        public static final int stackFromEnd = 0x7f01018b;
        public static final int swipe_style = 0x7f0101a5;
        public static final int tag = 0x7f010023;
        public static final int textColor = 0x7f01011e;
        public static final int textDirection = 0x7f010061;
        public static final int translationX = 0x7f010055;
        public static final int translationY = 0x7f010056;
        public static final int verticalScrollbarPosition = 0x7f01005e;
        public static final int winLoadingDrawableResource = 0x7f01020f;
        public static final int winLoadingTipMsg = 0x7f01020e;
        public static final int winLoadingType = 0x7f01020d;
        public static final int wincheckbox_status = 0x7f010223;
        public static final int wincompound_status = 0x7f010225;
        public static final int winradiobtn_status = 0x7f010226;
        public static final int winradiobtn_type = 0x7f010227;
        public static final int winswitch_status = 0x7f010228;
        public static final int winswitch_type = 0x7f010229;
        public static final int wintablayout_type = 0x7f01022a;
        public static final int wtl_clickable = 0x7f010245;
        public static final int wtl_customTabTextLayoutId = 0x7f010242;
        public static final int wtl_customTabTextViewId = 0x7f010243;
        public static final int wtl_defaultTabBackground = 0x7f01023c;
        public static final int wtl_defaultTabTextAllCaps = 0x7f01023d;
        public static final int wtl_defaultTabTextColor = 0x7f01023e;
        public static final int wtl_defaultTabTextHorizontalPadding = 0x7f010240;
        public static final int wtl_defaultTabTextMinWidth = 0x7f010241;
        public static final int wtl_defaultTabTextSize = 0x7f01023f;
        public static final int wtl_distributeEvenly = 0x7f010244;
        public static final int wtl_dividerColor = 0x7f010239;
        public static final int wtl_dividerColors = 0x7f01023a;
        public static final int wtl_dividerThickness = 0x7f01023b;
        public static final int wtl_drawDecorationAfterTab = 0x7f010247;
        public static final int wtl_indicatorAlwaysInCenter = 0x7f01022b;
        public static final int wtl_indicatorColor = 0x7f010230;
        public static final int wtl_indicatorColors = 0x7f010231;
        public static final int wtl_indicatorCornerRadius = 0x7f010234;
        public static final int wtl_indicatorGravity = 0x7f01022f;
        public static final int wtl_indicatorInFront = 0x7f01022d;
        public static final int wtl_indicatorInterpolation = 0x7f01022e;
        public static final int wtl_indicatorThickness = 0x7f010232;
        public static final int wtl_indicatorWidth = 0x7f010233;
        public static final int wtl_indicatorWithoutPadding = 0x7f01022c;
        public static final int wtl_overlineColor = 0x7f010235;
        public static final int wtl_overlineThickness = 0x7f010236;
        public static final int wtl_titleOffset = 0x7f010246;
        public static final int wtl_underlineColor = 0x7f010237;
        public static final int wtl_underlineThickness = 0x7f010238;
    }
    
    
    
    public static final class array {
    	public static final int short_show_words = 0x7f0c0029;
        public static final int dail_or_sms = 0x7f0c0004;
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
		public static final int component_popup_buttom_enter = 0x7f040019;
		public static final int component_popup_buttom_exit = 0x7f04001a;
		public static final int component_popup_fade_ins = 0x7f04001b;
		public static final int component_popup_left_enter = 0x7f04001c;
		public static final int component_popup_left_exit = 0x7f04001d;
		public static final int component_popup_right_enter = 0x7f04001e;
		public static final int component_popup_right_exit = 0x7f04001f;
		public static final int component_popup_thin_enter = 0x7f040020;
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
		public static final int dialog_enter_anim = 0x7f040037;
		public static final int dialog_exit_anim = 0x7f040038;
		public static final int hxsdk_slide_in_from_left = 0x7f040045;
		public static final int hxsdk_slide_in_from_right = 0x7f040046;
		public static final int hxsdk_slide_out_to_left = 0x7f040047;
		public static final int hxsdk_slide_out_to_right = 0x7f040048;
		public static final int reverse_anim = 0x7f04004d;
		public static final int rotating = 0x7f04004e;
	}
}
