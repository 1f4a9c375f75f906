/*
 * Collects resource references into five nested classes: layouts in SdkColorIds, view ids in
 * SdkStyleableIds, one string in SdkStringIds, int arrays with index constants in SdkIds, and
 * network icons in Network. Named entries copy their values from the generated R class; every
 * other int here is the literal 0 and every array is empty. The literal zeros are compile-time
 * constants, so javac copies them into each class that reads them, and a changed value only takes
 * effect once those classes are recompiled.
 */
package cn.dalvetix.speedtest_sdk;

/**
 * The SDK's R under other names: layouts, ids, strings and network icons point at the generated R.
 * The ordinal fields stand for resources whose names are hidden; they are placeholders that point
 * at no real resource.
 */
public final class SdkResources {
    public static final class SdkColorIds {
        /**
         * Both named entries come from R.layout, not R.color, whatever the class name says.
         */
        public static final int activity_change_test_node = R.layout.activity_change_test_node;
        public static final int item_test_node = R.layout.item_test_node;
        /**
         * The four trailing ints are the literal 0 and refer to no R entry.
         */
        public static final int firstColor = 0, secondColor = 0, thirdColor = 0, fourthColor = 0;
    }

    /**
     * Every named entry is a view id copied from R.id under the same name it has in R.
     */
    public static final class SdkStyleableIds {
        public static final int iv_back = R.id.iv_back;
        public static final int iv_search = R.id.iv_search;
        public static final int et_search = R.id.et_search;
        public static final int tv_quick_test = R.id.tv_quick_test;
        public static final int rv_nodes = R.id.rv_nodes;
        public static final int rv_search = R.id.rv_search;
        public static final int iv_hint = R.id.iv_hint;
        public static final int tv_hint = R.id.tv_hint;
        public static final int tv_hint_title = R.id.tv_hint_title;
        public static final int ll_empty = R.id.ll_empty;
        public static final int ll_loading = R.id.ll_loading;
        public static final int tv_title = R.id.tv_title;
        public static final int toolbar = R.id.toolbar;
        public static final int ll_root = R.id.ll_root;
        public static final int tv_sponsor = R.id.tv_sponsor;
        public static final int tv_address_detail = R.id.tv_address_detail;
        public static final int tv_distance = R.id.tv_distance;
        /**
         * The eleven trailing ints are all the literal 0.
         */
        public static final int firstLayout = 0, secondLayout = 0, thirdLayout = 0, fourthLayout = 0, fifthLayout = 0, sixthLayout = 0,
                seventhLayout = 0, eighthLayout = 0, ninthLayout = 0, tenthLayout = 0, eleventhLayout = 0;
    }

    public static final class SdkStringIds {
        /**
         * The only string entry; its text comes from the string resources under the same name.
         */
        public static final int change_test_node = R.string.change_test_node;
    }

    public static final class SdkIds {
        /**
         * Eighteen arrays, each of length 0, so any index into them throws
         * ArrayIndexOutOfBoundsException and callers must check length first.
         */
        public static final int[] FirstStyleable = {}, SecondStyleable = {}, ThirdStyleable = {}, FourthStyleable = {}, FifthStyleable = {}, SixthStyleable = {},
                SeventhStyleable = {}, EighthStyleable = {}, NinthStyleable = {}, TenthStyleable = {}, EleventhStyleable = {}, TwelfthStyleable = {},
                ThirteenthStyleable = {}, FourteenthStyleable = {}, FifteenthStyleable = {}, SixteenthStyleable = {}, SeventeenthStyleable = {}, EighteenthStyleable = {};
        /**
         * Every index constant here is 0, and each name begins with the name of one of the arrays
         * above.
         */
        public static final int FirstStyleable_firstAttr = 0, SecondStyleable_firstAttr = 0,
                SecondStyleable_secondAttr = 0, SecondStyleable_thirdAttr = 0, SecondStyleable_fourthAttr = 0,
                SecondStyleable_fifthAttr = 0, SecondStyleable_sixthAttr = 0, SecondStyleable_seventhAttr = 0,
                SecondStyleable_eighthAttr = 0, SecondStyleable_ninthAttr = 0, SecondStyleable_tenthAttr = 0,
                ThirdStyleable_firstAttr = 0, ThirdStyleable_secondAttr = 0, ThirdStyleable_thirdAttr = 0,
                ThirdStyleable_fourthAttr = 0, ThirdStyleable_fifthAttr = 0, ThirdStyleable_sixthAttr = 0,
                ThirdStyleable_seventhAttr = 0, FourthStyleable_firstAttr = 0, FourthStyleable_secondAttr = 0,
                FourthStyleable_thirdAttr = 0, FourthStyleable_fourthAttr = 0, FourthStyleable_fifthAttr = 0,
                FourthStyleable_sixthAttr = 0, FifthStyleable_firstAttr = 0, FifthStyleable_secondAttr = 0,
                FifthStyleable_thirdAttr = 0, FifthStyleable_fourthAttr = 0, SixthStyleable_firstAttr = 0,
                SixthStyleable_secondAttr = 0, SixthStyleable_thirdAttr = 0, SixthStyleable_fourthAttr = 0,
                SixthStyleable_fifthAttr = 0, SixthStyleable_sixthAttr = 0, SixthStyleable_seventhAttr = 0,
                SixthStyleable_eighthAttr = 0, SixthStyleable_ninthAttr = 0, SixthStyleable_tenthAttr = 0,
                SixthStyleable_eleventhAttr = 0, SixthStyleable_twelfthAttr = 0, SixthStyleable_thirteenthAttr = 0,
                SixthStyleable_fourteenthAttr = 0, SixthStyleable_fifteenthAttr = 0,
                SixthStyleable_sixteenthAttr = 0, SixthStyleable_seventeenthAttr = 0,
                SixthStyleable_eighteenthAttr = 0, SixthStyleable_nineteenthAttr = 0,
                SixthStyleable_twentiethAttr = 0, SixthStyleable_twentyFirstAttr = 0,
                SixthStyleable_twentySecondAttr = 0, SixthStyleable_twentyThirdAttr = 0,
                SixthStyleable_twentyFourthAttr = 0, SixthStyleable_twentyFifthAttr = 0,
                SixthStyleable_twentySixthAttr = 0, SixthStyleable_twentySeventhAttr = 0,
                SixthStyleable_twentyEighthAttr = 0, SixthStyleable_twentyNinthAttr = 0,
                SeventhStyleable_firstAttr = 0, SeventhStyleable_secondAttr = 0, SeventhStyleable_thirdAttr = 0,
                SeventhStyleable_fourthAttr = 0, SeventhStyleable_fifthAttr = 0, SeventhStyleable_sixthAttr = 0,
                SeventhStyleable_seventhAttr = 0, SeventhStyleable_eighthAttr = 0, SeventhStyleable_ninthAttr = 0,
                SeventhStyleable_tenthAttr = 0, SeventhStyleable_eleventhAttr = 0, SeventhStyleable_twelfthAttr = 0,
                SeventhStyleable_thirteenthAttr = 0, SeventhStyleable_fourteenthAttr = 0,
                EighthStyleable_firstAttr = 0, EighthStyleable_secondAttr = 0, EighthStyleable_thirdAttr = 0,
                EighthStyleable_fourthAttr = 0, EighthStyleable_fifthAttr = 0, EighthStyleable_sixthAttr = 0,
                NinthStyleable_firstAttr = 0, NinthStyleable_secondAttr = 0, NinthStyleable_thirdAttr = 0,
                TenthStyleable_firstAttr = 0, TenthStyleable_secondAttr = 0, TenthStyleable_thirdAttr = 0,
                TenthStyleable_fourthAttr = 0, TenthStyleable_fifthAttr = 0, TenthStyleable_sixthAttr = 0,
                TenthStyleable_seventhAttr = 0, TenthStyleable_eighthAttr = 0, TenthStyleable_ninthAttr = 0,
                EleventhStyleable_firstAttr = 0, EleventhStyleable_secondAttr = 0, EleventhStyleable_thirdAttr = 0,
                EleventhStyleable_fourthAttr = 0, EleventhStyleable_fifthAttr = 0, EleventhStyleable_sixthAttr = 0,
                EleventhStyleable_seventhAttr = 0, EleventhStyleable_eighthAttr = 0, EleventhStyleable_ninthAttr = 0,
                TwelfthStyleable_firstAttr = 0, TwelfthStyleable_secondAttr = 0, TwelfthStyleable_thirdAttr = 0,
                TwelfthStyleable_fourthAttr = 0, TwelfthStyleable_fifthAttr = 0, TwelfthStyleable_sixthAttr = 0,
                TwelfthStyleable_seventhAttr = 0, TwelfthStyleable_eighthAttr = 0, TwelfthStyleable_ninthAttr = 0,
                ThirteenthStyleable_firstAttr = 0, ThirteenthStyleable_secondAttr = 0,
                ThirteenthStyleable_thirdAttr = 0, ThirteenthStyleable_fourthAttr = 0,
                ThirteenthStyleable_fifthAttr = 0, ThirteenthStyleable_sixthAttr = 0,
                ThirteenthStyleable_seventhAttr = 0, ThirteenthStyleable_eighthAttr = 0,
                ThirteenthStyleable_ninthAttr = 0, FourteenthStyleable_firstAttr = 0,
                FourteenthStyleable_secondAttr = 0, FourteenthStyleable_thirdAttr = 0,
                FifteenthStyleable_firstAttr = 0, FifteenthStyleable_secondAttr = 0,
                FifteenthStyleable_thirdAttr = 0, FifteenthStyleable_fourthAttr = 0,
                FifteenthStyleable_fifthAttr = 0, SixteenthStyleable_firstAttr = 0,
                SixteenthStyleable_secondAttr = 0, SixteenthStyleable_thirdAttr = 0,
                SixteenthStyleable_fourthAttr = 0, SixteenthStyleable_fifthAttr = 0,
                SixteenthStyleable_sixthAttr = 0, SixteenthStyleable_seventhAttr = 0,
                SixteenthStyleable_eighthAttr = 0, SixteenthStyleable_ninthAttr = 0,
                SeventeenthStyleable_firstAttr = 0, SeventeenthStyleable_secondAttr = 0,
                SeventeenthStyleable_thirdAttr = 0, SeventeenthStyleable_fourthAttr = 0,
                SeventeenthStyleable_fifthAttr = 0, SeventeenthStyleable_sixthAttr = 0,
                SeventeenthStyleable_seventhAttr = 0, EighteenthStyleable_firstAttr = 0,
                EighteenthStyleable_secondAttr = 0, EighteenthStyleable_thirdAttr = 0,
                EighteenthStyleable_fourthAttr = 0, EighteenthStyleable_fifthAttr = 0;
    }

    /**
     * One drawable per connection kind, matching NetworkContract.NetworkType except NETWORK_NONE,
     * which has no icon here, so a caller mapping that type must pick another drawable.
     */
    public static final class Network {
        public static final int NETWORK_2G = R.drawable.network_2g;
        public static final int NETWORK_3G = R.drawable.network_3g;
        public static final int NETWORK_4G = R.drawable.network_4g;
        public static final int NETWORK_5G = R.drawable.network_5g;
        public static final int NETWORK_ETHERNET = R.drawable.network_ethernet;
        public static final int NETWORK_WIFI = R.drawable.network_wifi;
        public static final int NETWORK_UNKNOWN = R.drawable.network_unknown;
    }
}
