/*
 * Holds the string keys that classes such as PersianParallx and PersianRipleAdapter pass to their
 * B4A Map objects when storing option values, so every writer and reader uses one spelling per
 * option. Each field is a public static, non-final reference to a string literal. Most values
 * equal the field name, but a few do not, such as FlexboxLayoutManager holding
 * "PersianFlexboxLayout". Nothing here is computed or checked, so a lookup finds a value only when
 * it uses exactly the key text the writer used.
 */
package com.dalnobex.recycler.constant;

/**
 * The class has only static fields and no methods. None of the fields is final, so assigning one
 * at run time changes the key that every later Put or lookup uses, while maps filled earlier keep
 * the old string.
 */
@SuppressWarnings("rawtypes")
public class Constant {

    // General Object
    public static Object SetIsAutoTree = "SetIsAutoTree";
    /**
     * Object-typed keys like this one go straight into Map.Put(Object, Object). Whether a field is
     * declared Object or String, it holds a String instance, so keys match by their text and not
     * by the declared type.
     */
    public static Object GalleryLayoutManager = "GalleryLayoutManager";
    public static Object ClampTransformProgressAfter = "ClampTransformProgressAfter";

    // GENERAL String
    public static String layouttype = "layouttype" ;
    /**
     * The String-typed keys also hold plain literals, so storing under "recyclertype" through this
     * field and reading through any other field with the same text reaches the same entry.
     */
    public static String recyclertype = "recyclertype"  ;
    public static String SpanCount = "SpanCount";
    public static String Builded = "Builded";
    public static String ThumbColor = "ThumbColor";
    public static String TrackColor = "TrackColor";
    public static String PopupBgColor = "PopupBgColor";
    public static String PopupTextColor = "PopupTextColor";
    public static String PopupTextSize = "PopupTextSize";
    public static String PopUpTypeface = "PopUpTypeface";
    public static String AutoHideDelay = "AutoHideDelay";
    public static String AutoHideEnabled = "AutoHideEnabled";
    public static String showScrollbar = "showScrollbar";
    public static String ThumbInactiveColor = "ThumbInactiveColor";
    public static String allowThumbInactiveColor = "allowThumbInactiveColor";
    public static String FastScrollEnabled = "FastScrollEnabled";
    public static String PopupPosition = "PopupPosition";
    public static String PopUpBackgroundSize = "PopUpBackgroundSize";
    public  static String refreshlayout = "refreshlayout";
    public static String ReverseLayout = "ReverseLayout";
    public static String StackFromEnd = "StackFromEnd";
    public static String Horizontal = "Horizontal";
    public static String RTL = "RTL";
    public static String GridView = "GridView";
    public static String ListView = "ListView";
    public static String StaggeredGridView = "StaggeredGridView";
    public static String colorSchemeColors = "colorSchemeColors";
    public static String FlatFlow = "FlatFlow";
    /**
     * GreyItem, AlphaItem and IntervalRatio are declared Object even though they sit among String
     * keys, and that does not change how they match.
     */
    public static Object GreyItem = "GreyItem";
    public static Object AlphaItem = "AlphaItem";
    public static Object IntervalRatio = "IntervalRatio";


    public static Object cardlayout = "cardlayout";
    public static Object changealphainswiping = "changealphainswiping";
    public static Object AlphaAnimationAdapter = "AlphaAnimationAdapter";
    public static Object ScaleAnimationAdapter = "ScaleAnimationAdapter";
    public static Object SlideAnimationAdapter = "SlideAnimationAdapter";
    public static Object ScaleItemAnimation = "ScaleItemAnimation";
    public static Object firstonly = "firstonly";
    /**
     * Keys are case-sensitive, so this "duration" and the Duration field further down, holding
     * "Duration", are two separate entries. A value put under one is not found under the other.
     */
    public static Object duration = "duration";
    public static Object removeduration = "removeduration";



    public static Object IndexTextSize = "IndexTextSize";
    public static Object IndexBarTextColor = "IndexBarTextColor";
    public static Object IndexBarColor = "IndexBarColor";
    public static Object IndexBarCornerRadius = "IndexBarCornerRadius";
    public static Object IndexBarTransparentValue = "IndexBarTransparentValue";
    public static Object IndexBarHighLateTextVisibility = "IndexBarHighLateTextVisibility";
    public static Object IndexbarHighLateTextColor = "IndexbarHighLateTextColor";
    public static Object IndexBarVisibility = "IndexBarVisibility";
    public static Object Typeface = "Typeface";
    public static Object PreviewVisibility = "PreviewVisibility";
    public static Object PreviewPadding = "PreviewPadding";
    public static Object IndexbarWidth = "IndexbarWidth";
    public static Object IndexbarMargin = "IndexbarMargin";
    public static Object StickyHeader = "StickyHeader";

    public static Object CarouselLayout = "CarouselLayout";
    public static Object SsrollCenter = "SsrollCenter";
    public static Object ZoomEffect = "ZoomEffect";

    /**
     * circleLayout ("circleLayout") and CircleLayoutManager ("CircleLayoutManager") are different
     * keys, as are CarouselLayout and CarouselLayoutManager. Swapping one for the other misses the
     * stored value.
     */
    public static Object circleLayout = "circleLayout";

    public static Object ItemTransitionTimeMillis = "ItemTransitionTimeMillis";
    public static Object OffscreenItems = "OffscreenItems";
    public static Object SlideOnFlingThreshold = "SlideOnFlingThreshold";
    /**
     * The value differs from the field name. A map filled through ItemTransformer holds the key
     * "DiscreteScrollItemTransformer", so a lookup with the literal "ItemTransformer" finds
     * nothing, and readers must go through this field.
     */
    public static Object ItemTransformer = "DiscreteScrollItemTransformer";
    public static Object OverScrollEnabled = "OverScrollEnabled";
    public static Object SlideOnFling = "SlideOnFling";

    public static Object minscal = "minscal";
    public static Object maxsscale = "maxsscale";
    public static Object pivot_X = "pivot_X";
    public static Object pivot_Y = "pivot_Y";

    public static Object LinearSnap = "LinearSnap";
    public static Object GravitySnap = "GravitySnap";
    /**
     * gravity ("gravity") and withGravity ("withGravity") are distinct keys, and so are
     * orientation and withOrientation.
     */
    public static Object gravity = "gravity";
    public static Object enableSnapLastItem = "enableSnapLastItem";
    public static Object GravityPagerSnap = "GravityPagerSnap";

    /**
     * This is another key whose text differs from its name. The map entry is
     * "PersianFlexboxLayout", not "FlexboxLayoutManager".
     */
    public static Object FlexboxLayoutManager = "PersianFlexboxLayout";
    public static Object AlignContent = "AlignContent";
    public static Object AlignItems = "AlignItems";
    public static Object FlexDirection = "FlexDirection";
    public static Object FlexWrap = "FlexWrap";
    public static Object JustifyContent = "JustifyContent";
    public static Object MaxLine = "MaxLine";

    public static Object DefaultDividier = "DefaultDividier";
    public static Object CustomDividier = "CustomDividier";


    public static Object Swipeble = "Swipeble";
    public static Object withScrollListener = "withScrollListener";

    public static Object SwipeLayout = "SwipeLayout";

    /**
     * The stored text is "PersianFanLayoutManager", so only this field, and not its name typed as
     * a string, reaches the entry.
     */
    public static Object FanLayoutManager = "PersianFanLayoutManager";
    public static Object withFanRadius = "withFanRadius";
    public static Object withAngleItemBounce = "withAngleItemBounce";
    public static Object withViewHeightDp = "withViewHeightDp";
    public static Object withViewWidthDp = "withViewWidthDp";

    public static Object  VegaLayoutManager = "VegaLayoutManager";
    public static Object  TurnLayoutManager  = "TurnLayoutManager";
    public static Object  withGravity = "withGravity";
    public static Object  withOrientation = "withOrientation";
    public static Object  withRadius = "withRadius";
    public static Object  withPeekDistance = "withPeekDistance";
    public static Object  withRotate = "withRotate";

    public static Object ViewPagerLayoutManager = "ViewPagerLayoutManager";
    public static Object CircleLayoutManager = "CircleLayoutManager";
    public static Object withAngleInterval = "withAngleInterval";
    public static Object withMoveSpeed = "withMoveSpeed";
    public static Object withMaxRemoveAngle = "withMaxRemoveAngle";
    public static Object withMinRemoveAngle = "withMinRemoveAngle";
    public static Object withFlipRotate = "withFlipRotate";
    public static Object withZAlignment = "withZAlignment";

    /**
     * withMinScale ("withMinScale") and minscal ("minscal") do not collide, because their texts
     * differ.
     */
    public static Object withMinScale = "withMinScale";
    public static Object withReverseLayout = "withReverseLayout";
    public static Object withMaxVisibleItemCount = "withMaxVisibleItemCount";
    public static Object withDistanceToBottom = "withDistanceToBottom";

    public static Object CarouselLayoutManager = "CarouselLayoutManager";
    public static Object withAngle = "withAngle";

    public static Object withMaxAlpha = "withMaxAlpha";
    public static Object withMinAlpha = "withMinAlpha";
    public static Object withRotateFromEdge = "withRotateFromEdge";
    public static Object withItemSpace = "withItemSpace";

    public static Object RotateLayoutManager = "RotateLayoutManager";
    public static Object withReverseRotate = "withReverseRotate";
    public static Object ScaleLayoutManager = "ScaleLayoutManager";
    public static Object CircleScaleLayoutManager = "CircleScaleLayoutManager";
    public static Object withCenterScale = "withCenterScale";
    public static Object withEnableBringCenterToFront = "withEnableBringCenterToFront";

    public static Object LadderLayoutManager = "LadderLayoutManager";
    public static Object withChildPeekSize = "withChildPeekSize";
    public static Object withItemHeightWidthRatio = "withItemHeightWidthRatio";
    public static Object withMaxItemLayoutCount = "withMaxItemLayoutCount";
    public static Object withVanishOffset = "withVanishOffset";
    /**
     * withScale ("withScale") and scale ("scale") are separate entries, and each reader has to use
     * the same one its writer used.
     */
    public static Object withScale = "withScale";
    public static Object withDefaultChildDecorateHelper = "withDefaultChildDecorateHelper";
    public static Object withVerticalChildDecorateHelper = "withVerticalChildDecorateHelper";


    /**
     * The entry is stored as "PersianStackLayoutManager", which differs from the field name
     * StackLayoutManager.
     */
    public static Object StackLayoutManager = "PersianStackLayoutManager";
    public static Object withAlign = "withAlign";
    public static Object withinitialStackCount = "withinitialStackCount";
    public static Object withmaxStackCount = "withmaxStackCount";
    public static Object withparallex = "withparallex";
    public static Object withspace = "withspace";
    public static Object withsecondaryScale = "withsecondaryScale";
    public static Object withscaleRatio = "withscaleRatio";

    public static Object PickerLayoutManager = "PickerLayoutManager";
    public static Object withScaleDownBy = "withScaleDownBy";
    public static Object withChangeAlpha = "withChangeAlpha";
    public static Object withScaleDownDistance = "withScaleDownDistance";
    public static Object withSnapHelper = "withSnapHelper";


    public static Object TimeInterval = "TimeInterval";
    public static Object Direction = "Direction";

    public static Object layoutname = "layoutname";
    public static Object GraphObject = "GraphObject";
    public static Object siblingSeparation = "siblingSeparation";
    public static Object levelSeparation = "levelSeparation";
    public static Object subtreeSeparation = "subtreeSeparation";
    public static Object orientation = "orientation";
    public static Object iterations = "iterations";
    /**
     * BuchheimWalkerAlgorithm and FruchterAlgorithm are declared String, unlike the Object-typed
     * Algorithm key between them. The declared types differ, but all three hold plain text.
     */
    public static String BuchheimWalkerAlgorithm = "BuchheimWalkerAlgorithm";
    public static Object Algorithm = "Algorithm";
    public static String FruchterAlgorithm = "FruchterAlgorithm";

    public static Object LineColor = "LineColor";
    public static Object LineThickness= "LineThickness";
    public static Object UseMaxSize = "UseMaxSize";

    public static String scale = "scale";
    public static String end = "end";
    public static String SlingshotDistance = "SlingshotDistance";
    public static String DistanceToTriggerSync = "DistanceToTriggerSync";
    public static Object ProgressViewEndTarget = "ProgressViewEndTarget";
    public static Object DividierOriantation = "DividierOriantation";

    public static Object ScrollBarEnabled = "ScrollBarEnabled";
    public static Object ScrollBarFadeDuration = "ScrollBarFadeDuration";
    public static Object SCROLLBAR_POSITION = "SCROLLBAR_POSITION";

    public static Object ScrollBarColor = "ScrollBarColor";
    public static Object ScrollBarSize = "ScrollBarSize";



    public static Object RippleView ="RippleView";    // Ripple View

    /**
     * PersianRipleAdapter uses Alpha through DiameterDp as its keys, one setter per key.
     */
    public static Object Alpha = "Alpha";
    public static Object Overlay = "Overlay";
    public static Object Hover = "Hover";
    public static Object Persistent = "Persistent";
    public static Object DelayClick = "DelayClick";
    public static Object Color = "Color";
    public static Object Background = "Background";
    /**
     * Duration and FadeDuration are separate keys, and setDuration and setFadeDuration each write
     * only their own.
     */
    public static Object Duration = "Duration";
    public static Object FadeDuration = "FadeDuration";
    public static Object DiameterDp = "DiameterDp";
    public static Object RoundedCorners = "RoundedCorners";



    /**
     * From contentScreemColor onward, these are the keys PersianParallx writes. Its
     * contentScrimColor method stores under contentScreemColor, so a reader must use this field
     * rather than the method's spelling.
     */
    public static Object Movable = "Movable";
    public static Object withParalax = "withParalax";
    public static Object contentScreemColor = "contentScreemColor";
    public static Object paralaxImage = "paralaxImage";
    public static Object collapsedTitleGravity = "collapsedTitleGravity";

    public static Object expandedTitleMargin = "expandedTitleMargin";
    public static Object expandedTitleGravity = "expandedTitleGravity";
    public static Object scrimAnimationDuration = "scrimAnimationDuration";
    public static Object title = "title";
    public static Object collapsedTitleTextColor = "collapsedTitleTextColor";
    public static Object expandedTitleColor = "expandedTitleColor";
    public static Object floatButtonEnable = "floatButtonEnable";
    public static Object floatButtonGravity = "floatButtonGravity";
    public static Object floatButtonColor = "floatButtonColor";
    public static Object floatButtonDrawable = "floatButtonDrawable";
    public static Object backButtonEnable = "backButtonEnable";
    public static Object floatButtonRippleColor = "floatButtonRippleColor";
    public static Object titleTypface = "titleTypface";





}
