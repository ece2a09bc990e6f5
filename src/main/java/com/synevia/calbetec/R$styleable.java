package com.synevia.calbetec;

/**
 * Each int constant below is a position in the int[] named by its prefix. For example,
 * BitmapScrollPicker_spv_max_scale = 3 names the fourth entry of BitmapScrollPicker. When such an
 * array is passed to obtainStyledAttributes, the returned TypedArray is read at these positions,
 * so an index and its array must change together.
 */
public final class R$styleable {
  /**
   * These are compile-time constants, so classes compiled against them hold copies of the numbers.
   * Changing a value here does not reach those classes until they are compiled again.
   */
  public static final int BitmapScrollPicker_spv_draw_bitmap_height = 0;
  
  public static final int BitmapScrollPicker_spv_draw_bitmap_mode = 1;
  
  public static final int BitmapScrollPicker_spv_draw_bitmap_width = 2;
  
  public static final int BitmapScrollPicker_spv_max_scale = 3;
  
  public static final int BitmapScrollPicker_spv_min_scale = 4;
  
  public static final int BounceScrollView_bounceDelay = 0;
  
  public static final int BounceScrollView_damping = 1;
  
  public static final int BounceScrollView_disableBounce = 2;
  
  public static final int BounceScrollView_incrementalDamping = 3;
  
  public static final int BounceScrollView_nestedScrollingEnabled = 4;
  
  public static final int BounceScrollView_scrollOrientation = 5;
  
  public static final int BounceScrollView_triggerOverScrollThreshold = 6;
  
  public static final int DotPollingView_dotP_dot_color = 0;
  
  public static final int DotPollingView_dotP_dot_count = 1;
  
  public static final int DotPollingView_dotP_dot_max_radius = 2;
  
  public static final int DotPollingView_dotP_dot_radius = 3;
  
  public static final int DotPollingView_dotP_dot_selected_color = 4;
  
  public static final int DotPollingView_dotP_dot_size_change_rate = 5;
  
  public static final int DotPollingView_dotP_dot_spacing = 6;
  
  public static final int EasySwipeMenuLayout_canLeftSwipe = 0;
  
  public static final int EasySwipeMenuLayout_canRightSwipe = 1;
  
  public static final int EasySwipeMenuLayout_contentView = 2;
  
  public static final int EasySwipeMenuLayout_fraction = 3;
  
  public static final int EasySwipeMenuLayout_leftMenuView = 4;
  
  public static final int EasySwipeMenuLayout_rightMenuView = 5;
  
  public static final int LikeQQCropView_bgColor = 0;
  
  public static final int LikeQQCropView_borderColor = 1;
  
  public static final int LikeQQCropView_doubleClickScale = 2;
  
  public static final int LikeQQCropView_maskColor = 3;
  
  public static final int LikeQQCropView_maxScale = 4;
  
  public static final int LikeQQCropView_radius = 5;
  
  public static final int RadarView_circleColor2 = 0;
  
  public static final int RadarView_circleNum = 1;
  
  public static final int RadarView_flicker = 2;
  
  public static final int RadarView_raindropColor = 3;
  
  public static final int RadarView_raindropNum = 4;
  
  public static final int RadarView_showCross = 5;
  
  public static final int RadarView_showRaindrop = 6;
  
  public static final int RadarView_speed = 7;
  
  public static final int RadarView_sweepColor = 8;
  
  public static final int ScrollPickerView_spv_center_item_background = 0;
  
  public static final int ScrollPickerView_spv_center_item_position = 1;
  
  public static final int ScrollPickerView_spv_disallow_intercept_touch = 2;
  
  public static final int ScrollPickerView_spv_is_circulation = 3;
  
  public static final int ScrollPickerView_spv_orientation = 4;
  
  public static final int ScrollPickerView_spv_visible_item_count = 5;
  
  public static final int ShimmerFrameLayout_shimmer_auto_start = 0;
  
  public static final int ShimmerFrameLayout_shimmer_base_alpha = 1;
  
  public static final int ShimmerFrameLayout_shimmer_base_color = 2;
  
  public static final int ShimmerFrameLayout_shimmer_clip_to_children = 3;
  
  public static final int ShimmerFrameLayout_shimmer_colored = 4;
  
  public static final int ShimmerFrameLayout_shimmer_direction = 5;
  
  public static final int ShimmerFrameLayout_shimmer_dropoff = 6;
  
  public static final int ShimmerFrameLayout_shimmer_duration = 7;
  
  public static final int ShimmerFrameLayout_shimmer_fixed_height = 8;
  
  public static final int ShimmerFrameLayout_shimmer_fixed_width = 9;
  
  public static final int ShimmerFrameLayout_shimmer_height_ratio = 10;
  
  public static final int ShimmerFrameLayout_shimmer_highlight_alpha = 11;
  
  public static final int ShimmerFrameLayout_shimmer_highlight_color = 12;
  
  public static final int ShimmerFrameLayout_shimmer_intensity = 13;
  
  public static final int ShimmerFrameLayout_shimmer_repeat_count = 14;
  
  public static final int ShimmerFrameLayout_shimmer_repeat_delay = 15;
  
  public static final int ShimmerFrameLayout_shimmer_repeat_mode = 16;
  
  public static final int ShimmerFrameLayout_shimmer_shape = 17;
  
  public static final int ShimmerFrameLayout_shimmer_start_delay = 18;
  
  public static final int ShimmerFrameLayout_shimmer_tilt = 19;
  
  public static final int ShimmerFrameLayout_shimmer_width_ratio = 20;
  
  public static final int SingleDateAndTimePicker_android_fontFamily = 0;
  
  public static final int SingleDateAndTimePicker_fontFamily = 1;
  
  public static final int SingleDateAndTimePicker_picker_curved = 2;
  
  public static final int SingleDateAndTimePicker_picker_curvedMaxAngle = 3;
  
  public static final int SingleDateAndTimePicker_picker_cyclic = 4;
  
  public static final int SingleDateAndTimePicker_picker_dayCount = 5;
  
  public static final int SingleDateAndTimePicker_picker_displayDays = 6;
  
  public static final int SingleDateAndTimePicker_picker_displayDaysOfMonth = 7;
  
  public static final int SingleDateAndTimePicker_picker_displayHours = 8;
  
  public static final int SingleDateAndTimePicker_picker_displayMinutes = 9;
  
  public static final int SingleDateAndTimePicker_picker_displayMonth = 10;
  
  public static final int SingleDateAndTimePicker_picker_displayMonthNumbers = 11;
  
  public static final int SingleDateAndTimePicker_picker_displayYears = 12;
  
  public static final int SingleDateAndTimePicker_picker_itemSpacing = 13;
  
  public static final int SingleDateAndTimePicker_picker_monthFormat = 14;
  
  public static final int SingleDateAndTimePicker_picker_mustBeOnFuture = 15;
  
  public static final int SingleDateAndTimePicker_picker_selectedTextColor = 16;
  
  public static final int SingleDateAndTimePicker_picker_selectorColor = 17;
  
  public static final int SingleDateAndTimePicker_picker_selectorHeight = 18;
  
  public static final int SingleDateAndTimePicker_picker_stepSizeHours = 19;
  
  public static final int SingleDateAndTimePicker_picker_stepSizeMinutes = 20;
  
  public static final int SingleDateAndTimePicker_picker_textAlign = 21;
  
  public static final int SingleDateAndTimePicker_picker_textColor = 22;
  
  public static final int SingleDateAndTimePicker_picker_textSize = 23;
  
  public static final int SingleDateAndTimePicker_picker_todayText = 24;
  
  public static final int SingleDateAndTimePicker_picker_visibleItemCount = 25;
  
  /**
   * SmartRefreshLayout_Layout is a separate array, so its indexes 0 and 1 repeat the values of
   * SmartRefreshLayout_android_clipChildren and clipToPadding. An index means something only
   * against its own array. Using a SmartRefreshLayout_Layout index on a TypedArray built from
   * SmartRefreshLayout reads a different attribute.
   */
  public static final int SmartRefreshLayout_Layout_layout_srlBackgroundColor = 0;
  
  public static final int SmartRefreshLayout_Layout_layout_srlSpinnerStyle = 1;
  
  public static final int SmartRefreshLayout_android_clipChildren = 0;
  
  public static final int SmartRefreshLayout_android_clipToPadding = 1;
  
  public static final int SmartRefreshLayout_srlAccentColor = 2;
  
  public static final int SmartRefreshLayout_srlDisableContentWhenLoading = 3;
  
  public static final int SmartRefreshLayout_srlDisableContentWhenRefresh = 4;
  
  public static final int SmartRefreshLayout_srlDragRate = 5;
  
  public static final int SmartRefreshLayout_srlEnableAutoLoadMore = 6;
  
  public static final int SmartRefreshLayout_srlEnableClipFooterWhenFixedBehind = 7;
  
  public static final int SmartRefreshLayout_srlEnableClipHeaderWhenFixedBehind = 8;
  
  public static final int SmartRefreshLayout_srlEnableFooterFollowWhenLoadFinished = 9;
  
  public static final int SmartRefreshLayout_srlEnableFooterFollowWhenNoMoreData = 10;
  
  public static final int SmartRefreshLayout_srlEnableFooterTranslationContent = 11;
  
  public static final int SmartRefreshLayout_srlEnableHeaderTranslationContent = 12;
  
  public static final int SmartRefreshLayout_srlEnableLoadMore = 13;
  
  public static final int SmartRefreshLayout_srlEnableLoadMoreWhenContentNotFull = 14;
  
  public static final int SmartRefreshLayout_srlEnableNestedScrolling = 15;
  
  public static final int SmartRefreshLayout_srlEnableOverScrollBounce = 16;
  
  public static final int SmartRefreshLayout_srlEnableOverScrollDrag = 17;
  
  public static final int SmartRefreshLayout_srlEnablePreviewInEditMode = 18;
  
  public static final int SmartRefreshLayout_srlEnablePureScrollMode = 19;
  
  public static final int SmartRefreshLayout_srlEnableRefresh = 20;
  
  public static final int SmartRefreshLayout_srlEnableScrollContentWhenLoaded = 21;
  
  public static final int SmartRefreshLayout_srlEnableScrollContentWhenRefreshed = 22;
  
  public static final int SmartRefreshLayout_srlFixedFooterViewId = 23;
  
  public static final int SmartRefreshLayout_srlFixedHeaderViewId = 24;
  
  public static final int SmartRefreshLayout_srlFooterHeight = 25;
  
  public static final int SmartRefreshLayout_srlFooterInsetStart = 26;
  
  public static final int SmartRefreshLayout_srlFooterMaxDragRate = 27;
  
  public static final int SmartRefreshLayout_srlFooterTranslationViewId = 28;
  
  public static final int SmartRefreshLayout_srlFooterTriggerRate = 29;
  
  public static final int SmartRefreshLayout_srlHeaderHeight = 30;
  
  public static final int SmartRefreshLayout_srlHeaderInsetStart = 31;
  
  public static final int SmartRefreshLayout_srlHeaderMaxDragRate = 32;
  
  public static final int SmartRefreshLayout_srlHeaderTranslationViewId = 33;
  
  public static final int SmartRefreshLayout_srlHeaderTriggerRate = 34;
  
  public static final int SmartRefreshLayout_srlPrimaryColor = 35;
  
  public static final int SmartRefreshLayout_srlReboundDuration = 36;
  
  /**
   * Constants are listed by name, not by index. alignStatusWithCurrent is 1 and android_entries is
   * 0 because each index is the position of its entry in the StatusViewScroller array. If that
   * array is reordered, every StatusViewScroller index must move with it.
   */
  public static final int StatusViewScroller_alignStatusWithCurrent = 1;
  
  public static final int StatusViewScroller_android_entries = 0;
  
  public static final int StatusViewScroller_circleColorCurrent = 2;
  
  public static final int StatusViewScroller_circleColorIncomplete = 3;
  
  public static final int StatusViewScroller_circleColorType = 4;
  
  public static final int StatusViewScroller_circleColors = 5;
  
  public static final int StatusViewScroller_circleRadius = 6;
  
  public static final int StatusViewScroller_circleStrokeColor = 7;
  
  public static final int StatusViewScroller_circleStrokeColorCurrent = 8;
  
  public static final int StatusViewScroller_circleStrokeColorIncomplete = 9;
  
  public static final int StatusViewScroller_circleStrokeWidth = 10;
  
  public static final int StatusViewScroller_completeDrawable = 11;
  
  public static final int StatusViewScroller_currentCount = 12;
  
  public static final int StatusViewScroller_currentDrawable = 13;
  
  public static final int StatusViewScroller_currentStepZoom = 14;
  
  public static final int StatusViewScroller_drawLabels = 15;
  
  public static final int StatusViewScroller_incompleteDrawable = 16;
  
  public static final int StatusViewScroller_labelFont = 17;
  
  public static final int StatusViewScroller_lineColor = 18;
  
  public static final int StatusViewScroller_lineColorCurrent = 19;
  
  public static final int StatusViewScroller_lineColorIncomplete = 20;
  
  public static final int StatusViewScroller_lineGap = 21;
  
  public static final int StatusViewScroller_lineLength = 22;
  
  public static final int StatusViewScroller_lineWidth = 23;
  
  public static final int StatusViewScroller_minStatusAdjacentMargin = 24;
  
  public static final int StatusViewScroller_statusFont = 25;
  
  public static final int StatusViewScroller_statusTopMargin = 26;
  
  public static final int StatusViewScroller_stepCount = 27;
  
  public static final int StatusViewScroller_strictObeyLineLength = 28;
  
  public static final int StatusViewScroller_textColorLabels = 29;
  
  public static final int StatusViewScroller_textColorLabelsCurrent = 30;
  
  public static final int StatusViewScroller_textColorLabelsIncomplete = 31;
  
  public static final int StatusViewScroller_textColorStatus = 32;
  
  public static final int StatusViewScroller_textSizeLabels = 33;
  
  public static final int StatusViewScroller_textSizeStatus = 34;
  
  public static final int VConStep_step_current = 0;
  
  public static final int VConStep_step_icon_cur = 1;
  
  public static final int VConStep_step_icon_error = 2;
  
  public static final int VConStep_step_icon_finish = 3;
  
  public static final int VConStep_step_icon_future = 4;
  
  public static final int WheelPicker_wheel_atmospheric = 0;
  
  public static final int WheelPicker_wheel_curtain = 1;
  
  public static final int WheelPicker_wheel_curtain_color = 2;
  
  public static final int WheelPicker_wheel_curved = 3;
  
  public static final int WheelPicker_wheel_cyclic = 4;
  
  public static final int WheelPicker_wheel_data = 5;
  
  public static final int WheelPicker_wheel_indicator = 6;
  
  public static final int WheelPicker_wheel_indicator_color = 7;
  
  public static final int WheelPicker_wheel_indicator_size = 8;
  
  public static final int WheelPicker_wheel_item_align = 9;
  
  public static final int WheelPicker_wheel_item_index = 10;
  
  public static final int WheelPicker_wheel_item_same_size = 11;
  
  public static final int WheelPicker_wheel_item_space = 12;
  
  public static final int WheelPicker_wheel_item_text_color = 13;
  
  public static final int WheelPicker_wheel_item_text_size = 14;
  
  public static final int WheelPicker_wheel_line_color = 15;
  
  public static final int WheelPicker_wheel_line_width = 16;
  
  public static final int WheelPicker_wheel_maximum_width_text = 17;
  
  public static final int WheelPicker_wheel_maximum_width_text_position = 18;
  
  public static final int WheelPicker_wheel_same_width = 19;
  
  public static final int WheelPicker_wheel_selected_item_position = 20;
  
  public static final int WheelPicker_wheel_selected_item_text_color = 21;
  
  public static final int WheelPicker_wheel_text_color = 22;
  
  public static final int WheelPicker_wheel_text_size = 23;
  
  public static final int WheelPicker_wheel_visible_item_count = 24;
  
  public static final int WheelView_wheel_atmosphericEnabled = 0;
  
  public static final int WheelView_wheel_curtainColor = 1;
  
  public static final int WheelView_wheel_curtainCorner = 2;
  
  public static final int WheelView_wheel_curtainEnabled = 3;
  
  public static final int WheelView_wheel_curtainRadius = 4;
  
  public static final int WheelView_wheel_curvedEnabled = 5;
  
  public static final int WheelView_wheel_curvedIndicatorSpace = 6;
  
  public static final int WheelView_wheel_curvedMaxAngle = 7;
  
  public static final int WheelView_wheel_cyclicEnabled = 8;
  
  public static final int WheelView_wheel_indicatorColor = 9;
  
  public static final int WheelView_wheel_indicatorEnabled = 10;
  
  public static final int WheelView_wheel_indicatorSize = 11;
  
  public static final int WheelView_wheel_itemSpace = 12;
  
  public static final int WheelView_wheel_itemTextAlign = 13;
  
  public static final int WheelView_wheel_itemTextBoldSelected = 14;
  
  public static final int WheelView_wheel_itemTextColor = 15;
  
  public static final int WheelView_wheel_itemTextColorSelected = 16;
  
  public static final int WheelView_wheel_itemTextSize = 17;
  
  public static final int WheelView_wheel_itemTextSizeSelected = 18;
  
  public static final int WheelView_wheel_maxWidthText = 19;
  
  public static final int WheelView_wheel_sameWidthEnabled = 20;
  
  public static final int WheelView_wheel_visibleItemCount = 21;
  
  public static final int circle_view_style_color2 = 0;
  
  public static final int circle_view_style_height2 = 1;
  
  public static final int circle_view_style_radius2 = 2;
  
  public static final int circle_view_style_width2 = 3;
  
  /**
   * v_audio_icon, v_circlebase_adssubenable and v_lightaddsub_circleColor are all 0. The value
   * alone does not tell which array it belongs to; only the name prefix does.
   */
  public static final int v_audio_icon = 0;
  
  public static final int v_circlebase_adssubenable = 0;
  
  public static final int v_circlebase_adssubicon = 1;
  
  public static final int v_lightaddsub_circleColor = 0;
  
  public static final int v_lightaddsub_icon_ = 1;
  
  /**
   * Every array keeps its entries in ascending numeric order, and the index constants above follow
   * that order. BitmapScrollPicker has 5 entries, matching indexes 0 to 4, and no index here
   * reaches past its array's length. final fixes only the array reference: elements can still be
   * assigned, and a changed element alters what every reader of the array resolves.
   */
  public static final int[] BitmapScrollPicker = new int[] { 2130969602, 2130969603, 2130969604, 2130969606, 2130969607 };
  
  /**
   * 7 entries for BounceScrollView indexes 0 to 6.
   */
  public static final int[] BounceScrollView = new int[] { 2130968712, 2130968919, 2130968935, 2130969150, 2130969394, 2130969506, 2130969848 };
  
  /**
   * 7 entries for DotPollingView indexes 0 to 6.
   */
  public static final int[] DotPollingView = new int[] { 2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952 };
  
  /**
   * 6 entries for EasySwipeMenuLayout indexes 0 to 5.
   */
  public static final int[] EasySwipeMenuLayout = new int[] { 2130968740, 2130968741, 2130968866, 2130969074, 2130969277, 2130969495 };
  
  /**
   * 6 entries for LikeQQCropView indexes 0 to 5.
   */
  public static final int[] LikeQQCropView = new int[] { 2130968702, 2130968703, 2130968962, 2130969308, 2130969345, 2130969479 };
  
  /**
   * 9 entries for RadarView indexes 0 to 8.
   */
  public static final int[] RadarView = new int[] { 2130968785, 2130968791, 2130969039, 2130969481, 2130969482, 2130969562, 2130969570, 2130969593, 2130969710 };
  
  /**
   * ScrollPickerView and BitmapScrollPicker values interleave but never repeat each other, and
   * both use the spv_ prefix. Even so, each index is valid only against its own array.
   * ScrollPickerView has 6 entries for indexes 0 to 5.
   */
  public static final int[] ScrollPickerView = new int[] { 2130969599, 2130969600, 2130969601, 2130969605, 2130969608, 2130969609 };
  
  /**
   * 21 entries, one for each ShimmerFrameLayout index from 0 to 20, in the same order as the
   * constants.
   */
  public static final int[] ShimmerFrameLayout = new int[] { 
      2130969538, 2130969539, 2130969540, 2130969541, 2130969542, 2130969543, 2130969544, 2130969545, 2130969546, 2130969547, 
      2130969548, 2130969549, 2130969550, 2130969551, 2130969552, 2130969553, 2130969554, 2130969555, 2130969556, 2130969557, 
      2130969558 };
  
  /**
   * 26 entries for indexes 0 to 25. android_fontFamily at 0 and fontFamily at 1 are distinct
   * entries, so the two font attributes are read separately.
   */
  public static final int[] SingleDateAndTimePicker = new int[] { 
      16843692, 2130969061, 2130969429, 2130969430, 2130969431, 2130969432, 2130969433, 2130969434, 2130969435, 2130969436, 
      2130969437, 2130969438, 2130969439, 2130969440, 2130969441, 2130969442, 2130969443, 2130969444, 2130969445, 2130969446, 
      2130969447, 2130969448, 2130969449, 2130969450, 2130969451, 2130969452 };
  
  /**
   * 37 entries for SmartRefreshLayout indexes 0 to 36. The first two entries are the smallest
   * values, which is why the android_clipChildren and android_clipToPadding constants hold 0 and
   * 1.
   */
  public static final int[] SmartRefreshLayout = new int[] { 
      16842986, 16842987, 2130969611, 2130969613, 2130969614, 2130969615, 2130969622, 2130969623, 2130969624, 2130969625, 
      2130969626, 2130969627, 2130969628, 2130969631, 2130969632, 2130969633, 2130969634, 2130969635, 2130969636, 2130969637, 
      2130969638, 2130969639, 2130969640, 2130969642, 2130969643, 2130969644, 2130969645, 2130969646, 2130969647, 2130969648, 
      2130969649, 2130969650, 2130969651, 2130969652, 2130969653, 2130969654, 2130969655 };
  
  public static final int[] SmartRefreshLayout_Layout = new int[] { 2130969274, 2130969275 };
  
  /**
   * 35 entries for indexes 0 to 34. The first and smallest entry is the one android_entries reads
   * at index 0, which is why that constant sits out of alphabetical order above.
   */
  public static final int[] StatusViewScroller = new int[] { 
      16842930, 2130968624, 2130968786, 2130968787, 2130968788, 2130968789, 2130968792, 2130968793, 2130968794, 2130968795, 
      2130968796, 2130968843, 2130968890, 2130968891, 2130968893, 2130968967, 2130969149, 2130969196, 2130969281, 2130969282, 
      2130969283, 2130969284, 2130969286, 2130969288, 2130969354, 2130969685, 2130969686, 2130969687, 2130969694, 2130969772, 
      2130969773, 2130969774, 2130969776, 2130969784, 2130969785 };
  
  /**
   * 5 entries for VConStep indexes 0 to 4.
   */
  public static final int[] VConStep = new int[] { 2130969688, 2130969689, 2130969690, 2130969691, 2130969692 };
  
  /**
   * 25 entries for WheelPicker indexes 0 to 24. The values interleave with those of WheelView
   * without overlap, so an index from one cannot stand in for the other, even where attribute
   * names look alike.
   */
  public static final int[] WheelPicker = new int[] { 
      2130969869, 2130969871, 2130969876, 2130969877, 2130969881, 2130969883, 2130969884, 2130969888, 2130969889, 2130969897, 
      2130969898, 2130969899, 2130969900, 2130969901, 2130969902, 2130969903, 2130969904, 2130969906, 2130969907, 2130969909, 
      2130969910, 2130969911, 2130969912, 2130969913, 2130969915 };
  
  /**
   * 22 entries, one for each WheelView index from 0 to 21, in the same order as the constants.
   */
  public static final int[] WheelView = new int[] { 
      2130969870, 2130969872, 2130969873, 2130969874, 2130969875, 2130969878, 2130969879, 2130969880, 2130969882, 2130969885, 
      2130969886, 2130969887, 2130969890, 2130969891, 2130969892, 2130969893, 2130969894, 2130969895, 2130969896, 2130969905, 
      2130969908, 2130969914 };
  
  /**
   * 4 entries for circle_view_style indexes 0 to 3.
   */
  public static final int[] circle_view_style = new int[] { 2130968819, 2130969083, 2130969480, 2130969916 };
  
  /**
   * A one-entry array, so v_audio_icon at 0 is its only valid index.
   */
  public static final int[] v_audio = new int[] { 2130969136 };
  
  /**
   * Two entries: adssubenable reads index 0 and adssubicon reads index 1.
   */
  public static final int[] v_circlebase = new int[] { 2130968616, 2130968617 };
  
  /**
   * Two entries: circleColor reads index 0 and icon_ reads index 1.
   */
  public static final int[] v_lightaddsub = new int[] { 2130968784, 2130969144 };
  
  /**
   * The constructor is private and never called, so the class has no instances and every member is
   * static.
   */
  private R$styleable() {}
}
