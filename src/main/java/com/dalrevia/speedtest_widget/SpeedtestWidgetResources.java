/*
 * Republishes resource ids under one class in this module, so that widget code can reach them
 * through a single name. Every field is a public static final copy of a field declared elsewhere:
 * either in a nested holder of the SDK's SdkResources class, or in R. The copies are grouped into
 * nested holders by kind: styleable arrays with their index fields, layouts, and colors. There are
 * no methods. The only work done is each nested class's static initialization, which reads its
 * source fields the first time that holder is used. Callers use these names in place of the source
 * names, so rebuilding this class is what carries a changed source value to them.
 */
package com.dalrevia.speedtest_widget;

/**
 * Resource ids of the speedtest SDK, exposed under this module.
 */
public final class SpeedtestWidgetResources {
	/**
	 * Each styleable array is followed by the indices of its attributes.
	 */
	public static final class StyleableIds {
		/**
		 * The assignment copies a reference, not the array. FirstStyleable and the SDK field
		 * therefore name one and the same int array object. final fixes only that reference, so an
		 * element written through either name is visible through both. Only one index field,
		 * FirstStyleable_firstAttr, is declared here for this array.
		 */
		public static final int[] FirstStyleable=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.FirstStyleable;
		/**
		 * If the SDK field is a compile-time constant, javac copies its value into this field and
		 * into every class that reads it. A changed SDK value then reaches callers only after they
		 * are recompiled. If it is not a constant, the value is read when StyleableIds is first
		 * initialized.
		 */
		public static final int FirstStyleable_firstAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.FirstStyleable_firstAttr;
		/**
		 * Index fields take their array's name as a prefix. The ordinal in the suffix is part of
		 * the name only. The stored value is whatever the SDK field holds, so
		 * SecondStyleable_firstAttr need not equal zero. Ten index fields, first through tenth,
		 * are declared here for this array.
		 */
		public static final int[] SecondStyleable=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SecondStyleable;
		public static final int SecondStyleable_firstAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SecondStyleable_firstAttr;
		public static final int SecondStyleable_secondAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SecondStyleable_secondAttr;
		public static final int SecondStyleable_thirdAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SecondStyleable_thirdAttr;
		public static final int SecondStyleable_fourthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SecondStyleable_fourthAttr;
		public static final int SecondStyleable_fifthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SecondStyleable_fifthAttr;
		public static final int SecondStyleable_sixthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SecondStyleable_sixthAttr;
		public static final int SecondStyleable_seventhAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SecondStyleable_seventhAttr;
		public static final int SecondStyleable_eighthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SecondStyleable_eighthAttr;
		public static final int SecondStyleable_ninthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SecondStyleable_ninthAttr;
		public static final int SecondStyleable_tenthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SecondStyleable_tenthAttr;
		/**
		 * No field in StyleableIds reads another field of StyleableIds; each reads only from
		 * outside this class. Reordering these lines therefore cannot change any value, even
		 * though static initializers run in textual order. ThirdStyleable has seven index fields
		 * here, first through seventh.
		 */
		public static final int[] ThirdStyleable=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.ThirdStyleable;
		public static final int ThirdStyleable_firstAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.ThirdStyleable_firstAttr;
		public static final int ThirdStyleable_secondAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.ThirdStyleable_secondAttr;
		public static final int ThirdStyleable_thirdAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.ThirdStyleable_thirdAttr;
		public static final int ThirdStyleable_fourthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.ThirdStyleable_fourthAttr;
		public static final int ThirdStyleable_fifthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.ThirdStyleable_fifthAttr;
		public static final int ThirdStyleable_sixthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.ThirdStyleable_sixthAttr;
		public static final int ThirdStyleable_seventhAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.ThirdStyleable_seventhAttr;
		/**
		 * FourthStyleable has six index fields here, first through sixth. Each is copied one to
		 * one from the SDK field with the same name, so renaming on either side breaks the build
		 * rather than silently pointing at a different id.
		 */
		public static final int[] FourthStyleable=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.FourthStyleable;
		public static final int FourthStyleable_firstAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.FourthStyleable_firstAttr;
		public static final int FourthStyleable_secondAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.FourthStyleable_secondAttr;
		public static final int FourthStyleable_thirdAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.FourthStyleable_thirdAttr;
		public static final int FourthStyleable_fourthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.FourthStyleable_fourthAttr;
		public static final int FourthStyleable_fifthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.FourthStyleable_fifthAttr;
		public static final int FourthStyleable_sixthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.FourthStyleable_sixthAttr;
		/**
		 * FifthStyleable has four index fields here, first through fourth. An attribute the SDK
		 * defines but that has no line here simply cannot be reached through this class. Callers
		 * would need the SDK field directly until a matching line is added.
		 */
		public static final int[] FifthStyleable=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.FifthStyleable;
		public static final int FifthStyleable_firstAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.FifthStyleable_firstAttr;
		public static final int FifthStyleable_secondAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.FifthStyleable_secondAttr;
		public static final int FifthStyleable_thirdAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.FifthStyleable_thirdAttr;
		public static final int FifthStyleable_fourthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.FifthStyleable_fourthAttr;
		/**
		 * SixthStyleable has the largest set in this file: twenty-nine index fields, from
		 * firstAttr at the next line to twentyNinthAttr before SeventhStyleable. Because the
		 * suffixes are spelled-out ordinals, a new alias has to continue that spelling to stay
		 * consistent with its neighbours.
		 */
		public static final int[] SixthStyleable=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable;
		/**
		 * Each line reads a static field of SdkResources.SdkIds. The first such read through
		 * StyleableIds makes the JVM initialize that SDK holder, if it has not been initialized
		 * already.
		 */
		public static final int SixthStyleable_firstAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_firstAttr;
		public static final int SixthStyleable_secondAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_secondAttr;
		public static final int SixthStyleable_thirdAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_thirdAttr;
		public static final int SixthStyleable_fourthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_fourthAttr;
		public static final int SixthStyleable_fifthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_fifthAttr;
		public static final int SixthStyleable_sixthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_sixthAttr;
		public static final int SixthStyleable_seventhAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_seventhAttr;
		public static final int SixthStyleable_eighthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_eighthAttr;
		public static final int SixthStyleable_ninthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_ninthAttr;
		public static final int SixthStyleable_tenthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_tenthAttr;
		public static final int SixthStyleable_eleventhAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_eleventhAttr;
		public static final int SixthStyleable_twelfthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_twelfthAttr;
		public static final int SixthStyleable_thirteenthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_thirteenthAttr;
		public static final int SixthStyleable_fourteenthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_fourteenthAttr;
		public static final int SixthStyleable_fifteenthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_fifteenthAttr;
		public static final int SixthStyleable_sixteenthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_sixteenthAttr;
		public static final int SixthStyleable_seventeenthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_seventeenthAttr;
		public static final int SixthStyleable_eighteenthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_eighteenthAttr;
		public static final int SixthStyleable_nineteenthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_nineteenthAttr;
		public static final int SixthStyleable_twentiethAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_twentiethAttr;
		public static final int SixthStyleable_twentyFirstAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_twentyFirstAttr;
		public static final int SixthStyleable_twentySecondAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_twentySecondAttr;
		public static final int SixthStyleable_twentyThirdAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_twentyThirdAttr;
		public static final int SixthStyleable_twentyFourthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_twentyFourthAttr;
		public static final int SixthStyleable_twentyFifthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_twentyFifthAttr;
		public static final int SixthStyleable_twentySixthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_twentySixthAttr;
		public static final int SixthStyleable_twentySeventhAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_twentySeventhAttr;
		public static final int SixthStyleable_twentyEighthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_twentyEighthAttr;
		public static final int SixthStyleable_twentyNinthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixthStyleable_twentyNinthAttr;
		/**
		 * SeventhStyleable has fourteen index fields here, first through fourteenth. Like the
		 * other arrays, it is shared with the SDK by reference rather than held as a private copy.
		 */
		public static final int[] SeventhStyleable=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SeventhStyleable;
		public static final int SeventhStyleable_firstAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SeventhStyleable_firstAttr;
		public static final int SeventhStyleable_secondAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SeventhStyleable_secondAttr;
		public static final int SeventhStyleable_thirdAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SeventhStyleable_thirdAttr;
		public static final int SeventhStyleable_fourthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SeventhStyleable_fourthAttr;
		public static final int SeventhStyleable_fifthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SeventhStyleable_fifthAttr;
		public static final int SeventhStyleable_sixthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SeventhStyleable_sixthAttr;
		public static final int SeventhStyleable_seventhAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SeventhStyleable_seventhAttr;
		public static final int SeventhStyleable_eighthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SeventhStyleable_eighthAttr;
		public static final int SeventhStyleable_ninthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SeventhStyleable_ninthAttr;
		public static final int SeventhStyleable_tenthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SeventhStyleable_tenthAttr;
		public static final int SeventhStyleable_eleventhAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SeventhStyleable_eleventhAttr;
		public static final int SeventhStyleable_twelfthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SeventhStyleable_twelfthAttr;
		public static final int SeventhStyleable_thirteenthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SeventhStyleable_thirteenthAttr;
		public static final int SeventhStyleable_fourteenthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SeventhStyleable_fourteenthAttr;
		/**
		 * EighthStyleable has six index fields here, first through sixth.
		 */
		public static final int[] EighthStyleable=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.EighthStyleable;
		public static final int EighthStyleable_firstAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.EighthStyleable_firstAttr;
		public static final int EighthStyleable_secondAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.EighthStyleable_secondAttr;
		public static final int EighthStyleable_thirdAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.EighthStyleable_thirdAttr;
		public static final int EighthStyleable_fourthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.EighthStyleable_fourthAttr;
		public static final int EighthStyleable_fifthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.EighthStyleable_fifthAttr;
		public static final int EighthStyleable_sixthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.EighthStyleable_sixthAttr;
		/**
		 * NinthStyleable has three index fields here, first through third. Together with
		 * FourteenthStyleable, these are the smallest sets in this file apart from FirstStyleable.
		 */
		public static final int[] NinthStyleable=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.NinthStyleable;
		public static final int NinthStyleable_firstAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.NinthStyleable_firstAttr;
		public static final int NinthStyleable_secondAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.NinthStyleable_secondAttr;
		public static final int NinthStyleable_thirdAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.NinthStyleable_thirdAttr;
		/**
		 * TenthStyleable has nine index fields here, first through ninth. The same count is
		 * declared for EleventhStyleable, TwelfthStyleable, ThirteenthStyleable and
		 * SixteenthStyleable. Equal counts do not make the index values line up across those
		 * arrays.
		 */
		public static final int[] TenthStyleable=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.TenthStyleable;
		public static final int TenthStyleable_firstAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.TenthStyleable_firstAttr;
		public static final int TenthStyleable_secondAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.TenthStyleable_secondAttr;
		public static final int TenthStyleable_thirdAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.TenthStyleable_thirdAttr;
		public static final int TenthStyleable_fourthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.TenthStyleable_fourthAttr;
		public static final int TenthStyleable_fifthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.TenthStyleable_fifthAttr;
		public static final int TenthStyleable_sixthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.TenthStyleable_sixthAttr;
		public static final int TenthStyleable_seventhAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.TenthStyleable_seventhAttr;
		public static final int TenthStyleable_eighthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.TenthStyleable_eighthAttr;
		public static final int TenthStyleable_ninthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.TenthStyleable_ninthAttr;
		/**
		 * EleventhStyleable has nine index fields here, first through ninth. An index copied from
		 * one array's group is only meaningful with that same array, so mixing a prefix from one
		 * group with another array's name is a mistake the compiler cannot catch, since all of
		 * these are plain ints.
		 */
		public static final int[] EleventhStyleable=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.EleventhStyleable;
		public static final int EleventhStyleable_firstAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.EleventhStyleable_firstAttr;
		public static final int EleventhStyleable_secondAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.EleventhStyleable_secondAttr;
		public static final int EleventhStyleable_thirdAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.EleventhStyleable_thirdAttr;
		public static final int EleventhStyleable_fourthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.EleventhStyleable_fourthAttr;
		public static final int EleventhStyleable_fifthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.EleventhStyleable_fifthAttr;
		public static final int EleventhStyleable_sixthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.EleventhStyleable_sixthAttr;
		public static final int EleventhStyleable_seventhAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.EleventhStyleable_seventhAttr;
		public static final int EleventhStyleable_eighthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.EleventhStyleable_eighthAttr;
		public static final int EleventhStyleable_ninthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.EleventhStyleable_ninthAttr;
		/**
		 * TwelfthStyleable has nine index fields here, first through ninth.
		 */
		public static final int[] TwelfthStyleable=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.TwelfthStyleable;
		public static final int TwelfthStyleable_firstAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.TwelfthStyleable_firstAttr;
		public static final int TwelfthStyleable_secondAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.TwelfthStyleable_secondAttr;
		public static final int TwelfthStyleable_thirdAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.TwelfthStyleable_thirdAttr;
		public static final int TwelfthStyleable_fourthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.TwelfthStyleable_fourthAttr;
		public static final int TwelfthStyleable_fifthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.TwelfthStyleable_fifthAttr;
		public static final int TwelfthStyleable_sixthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.TwelfthStyleable_sixthAttr;
		public static final int TwelfthStyleable_seventhAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.TwelfthStyleable_seventhAttr;
		public static final int TwelfthStyleable_eighthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.TwelfthStyleable_eighthAttr;
		public static final int TwelfthStyleable_ninthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.TwelfthStyleable_ninthAttr;
		/**
		 * ThirteenthStyleable has nine index fields here, first through ninth.
		 */
		public static final int[] ThirteenthStyleable=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.ThirteenthStyleable;
		public static final int ThirteenthStyleable_firstAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.ThirteenthStyleable_firstAttr;
		public static final int ThirteenthStyleable_secondAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.ThirteenthStyleable_secondAttr;
		public static final int ThirteenthStyleable_thirdAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.ThirteenthStyleable_thirdAttr;
		public static final int ThirteenthStyleable_fourthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.ThirteenthStyleable_fourthAttr;
		public static final int ThirteenthStyleable_fifthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.ThirteenthStyleable_fifthAttr;
		public static final int ThirteenthStyleable_sixthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.ThirteenthStyleable_sixthAttr;
		public static final int ThirteenthStyleable_seventhAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.ThirteenthStyleable_seventhAttr;
		public static final int ThirteenthStyleable_eighthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.ThirteenthStyleable_eighthAttr;
		public static final int ThirteenthStyleable_ninthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.ThirteenthStyleable_ninthAttr;
		/**
		 * FourteenthStyleable has three index fields here, first through third.
		 */
		public static final int[] FourteenthStyleable=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.FourteenthStyleable;
		public static final int FourteenthStyleable_firstAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.FourteenthStyleable_firstAttr;
		public static final int FourteenthStyleable_secondAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.FourteenthStyleable_secondAttr;
		public static final int FourteenthStyleable_thirdAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.FourteenthStyleable_thirdAttr;
		/**
		 * FifteenthStyleable has five index fields here, first through fifth.
		 */
		public static final int[] FifteenthStyleable=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.FifteenthStyleable;
		public static final int FifteenthStyleable_firstAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.FifteenthStyleable_firstAttr;
		public static final int FifteenthStyleable_secondAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.FifteenthStyleable_secondAttr;
		public static final int FifteenthStyleable_thirdAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.FifteenthStyleable_thirdAttr;
		public static final int FifteenthStyleable_fourthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.FifteenthStyleable_fourthAttr;
		public static final int FifteenthStyleable_fifthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.FifteenthStyleable_fifthAttr;
		/**
		 * SixteenthStyleable has nine index fields here, first through ninth.
		 */
		public static final int[] SixteenthStyleable=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixteenthStyleable;
		public static final int SixteenthStyleable_firstAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixteenthStyleable_firstAttr;
		public static final int SixteenthStyleable_secondAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixteenthStyleable_secondAttr;
		public static final int SixteenthStyleable_thirdAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixteenthStyleable_thirdAttr;
		public static final int SixteenthStyleable_fourthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixteenthStyleable_fourthAttr;
		public static final int SixteenthStyleable_fifthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixteenthStyleable_fifthAttr;
		public static final int SixteenthStyleable_sixthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixteenthStyleable_sixthAttr;
		public static final int SixteenthStyleable_seventhAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixteenthStyleable_seventhAttr;
		public static final int SixteenthStyleable_eighthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixteenthStyleable_eighthAttr;
		public static final int SixteenthStyleable_ninthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SixteenthStyleable_ninthAttr;
		/**
		 * SeventeenthStyleable has seven index fields here, first through seventh.
		 */
		public static final int[] SeventeenthStyleable=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SeventeenthStyleable;
		public static final int SeventeenthStyleable_firstAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SeventeenthStyleable_firstAttr;
		public static final int SeventeenthStyleable_secondAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SeventeenthStyleable_secondAttr;
		public static final int SeventeenthStyleable_thirdAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SeventeenthStyleable_thirdAttr;
		public static final int SeventeenthStyleable_fourthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SeventeenthStyleable_fourthAttr;
		public static final int SeventeenthStyleable_fifthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SeventeenthStyleable_fifthAttr;
		public static final int SeventeenthStyleable_sixthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SeventeenthStyleable_sixthAttr;
		public static final int SeventeenthStyleable_seventhAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.SeventeenthStyleable_seventhAttr;
		/**
		 * EighteenthStyleable has five index fields here, first through fifth. It is the last
		 * group drawn from SdkResources.SdkIds. Everything below the blank line in StyleableIds
		 * comes from R instead.
		 */
		public static final int[] EighteenthStyleable=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.EighteenthStyleable;
		public static final int EighteenthStyleable_firstAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.EighteenthStyleable_firstAttr;
		public static final int EighteenthStyleable_secondAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.EighteenthStyleable_secondAttr;
		public static final int EighteenthStyleable_thirdAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.EighteenthStyleable_thirdAttr;
		public static final int EighteenthStyleable_fourthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.EighteenthStyleable_fourthAttr;
		public static final int EighteenthStyleable_fifthAttr=cn.dalvetix.speedtest_sdk.SdkResources.SdkIds.EighteenthStyleable_fifthAttr;

		/**
		 * From here on, StyleableIds reads from R.styleable, so these values follow R rather than
		 * the SDK holder. DashboardView and its seven index fields keep exactly the source names.
		 * At a call site, swapping the R.styleable qualifier for StyleableIds is the whole change.
		 */
		public static final int[] DashboardView=R.styleable.DashboardView;
		/**
		 * The DashboardView index fields are all named for colors, from trackColor through
		 * unitColor. The name says nothing about what type the source actually holds at that
		 * index; only the ids are copied here.
		 */
		public static final int DashboardView_trackColor=R.styleable.DashboardView_trackColor;
		public static final int DashboardView_progressColor=R.styleable.DashboardView_progressColor;
		public static final int DashboardView_valueColor=R.styleable.DashboardView_valueColor;
		public static final int DashboardView_decimalColor=R.styleable.DashboardView_decimalColor;
		public static final int DashboardView_labelColor=R.styleable.DashboardView_labelColor;
		public static final int DashboardView_tickColor=R.styleable.DashboardView_tickColor;
		public static final int DashboardView_unitColor=R.styleable.DashboardView_unitColor;
		/**
		 * Unlike DashboardView, this group is renamed. The array R.styleable.SpeedStartView is
		 * published as startViewAttrs. Searching this class for the source name finds only the
		 * right-hand side, so callers must use the new names.
		 */
		public static final int[] startViewAttrs=R.styleable.SpeedStartView;
		/**
		 * The SpeedStartView index fields drop the view prefix and add an Attr suffix. There are
		 * nine of them, from radiusAttr through subTextSizeAttr. Because the prefix is gone, only
		 * their position under startViewAttrs shows which array they index.
		 */
		public static final int radiusAttr=R.styleable.SpeedStartView_radius;
		public static final int baseColorAttr=R.styleable.SpeedStartView_baseColor;
		public static final int textColorAttr=R.styleable.SpeedStartView_textColor;
		public static final int downloadColorAttr=R.styleable.SpeedStartView_downloadColor;
		public static final int uploadColorAttr=R.styleable.SpeedStartView_uploadColor;
		public static final int labelAttr=R.styleable.SpeedStartView_label;
		public static final int centerTextAttr=R.styleable.SpeedStartView_centerText;
		/**
		 * startTextSizeAttr and subTextSizeAttr belong to startViewAttrs. textSizeAttr, a few
		 * lines below, belongs to graphicalViewAttrs. Similar names here do not mean a shared
		 * array.
		 */
		public static final int startTextSizeAttr=R.styleable.SpeedStartView_startTextSize;
		public static final int subTextSizeAttr=R.styleable.SpeedStartView_subTextSize;
		/**
		 * graphicalViewAttrs republishes R.styleable.SpeedGraphicalView under a new name. Its five
		 * index fields, paddingAttr through fillColorAttr, follow the same renaming pattern as the
		 * start view group.
		 */
		public static final int[] graphicalViewAttrs=R.styleable.SpeedGraphicalView;
		public static final int paddingAttr=R.styleable.SpeedGraphicalView_padding;
		public static final int textSizeAttr=R.styleable.SpeedGraphicalView_textSize;
		public static final int lineColorAttr=R.styleable.SpeedGraphicalView_lineColor;
		public static final int accentColorAttr=R.styleable.SpeedGraphicalView_accentColor;
		public static final int fillColorAttr=R.styleable.SpeedGraphicalView_fillColor;
		/**
		 * ProgressView returns to the unchanged-name pattern, with three index fields: color,
		 * spinning and strokeWidth. It is the last styleable group, and it closes StyleableIds.
		 */
		public static final int[] ProgressView=R.styleable.ProgressView;
		public static final int ProgressView_color=R.styleable.ProgressView_color;
		public static final int ProgressView_spinning=R.styleable.ProgressView_spinning;
		public static final int ProgressView_strokeWidth=R.styleable.ProgressView_strokeWidth;
	}

	/**
	 * Layout is a separate nested class, so it is initialized on its own. Touching Layout does not
	 * initialize StyleableIds, LayoutIds or ColorIds, and the reverse holds too. Its two fields
	 * come from R.layout and use upper snake case, unlike the camel-case names in LayoutIds.
	 */
	public static final class Layout {
		/**
		 * Both Layout constants take their names from the source entries row_layout_more and
		 * row_layout_colors_all, upper-cased. The source name can be recovered by lower-casing.
		 */
		public static final int ROW_LAYOUT_MORE=R.layout.row_layout_more;
		public static final int ROW_LAYOUT_COLORS_ALL=R.layout.row_layout_colors_all;
	}

	/**
	 * LayoutIds takes every value from SdkResources.SdkStyleableIds. That is a different SDK
	 * holder from SdkResources.SdkIds, which feeds StyleableIds, so renaming or moving fields in
	 * either SDK holder affects only the group that reads it. Eleven fields are declared,
	 * firstLayout through eleventhLayout.
	 */
	public static final class LayoutIds {
		/**
		 * As with the index fields, the ordinal in these names is only a label. The values are
		 * whatever the SDK holder stores, with no ordering between them implied by this class.
		 */
		public static final int firstLayout=cn.dalvetix.speedtest_sdk.SdkResources.SdkStyleableIds.firstLayout;
		public static final int secondLayout=cn.dalvetix.speedtest_sdk.SdkResources.SdkStyleableIds.secondLayout;
		public static final int thirdLayout=cn.dalvetix.speedtest_sdk.SdkResources.SdkStyleableIds.thirdLayout;
		public static final int fourthLayout=cn.dalvetix.speedtest_sdk.SdkResources.SdkStyleableIds.fourthLayout;
		public static final int fifthLayout=cn.dalvetix.speedtest_sdk.SdkResources.SdkStyleableIds.fifthLayout;
		public static final int sixthLayout=cn.dalvetix.speedtest_sdk.SdkResources.SdkStyleableIds.sixthLayout;
		public static final int seventhLayout=cn.dalvetix.speedtest_sdk.SdkResources.SdkStyleableIds.seventhLayout;
		public static final int eighthLayout=cn.dalvetix.speedtest_sdk.SdkResources.SdkStyleableIds.eighthLayout;
		public static final int ninthLayout=cn.dalvetix.speedtest_sdk.SdkResources.SdkStyleableIds.ninthLayout;
		public static final int tenthLayout=cn.dalvetix.speedtest_sdk.SdkResources.SdkStyleableIds.tenthLayout;
		public static final int eleventhLayout=cn.dalvetix.speedtest_sdk.SdkResources.SdkStyleableIds.eleventhLayout;
	}

	/**
	 * ColorIds republishes four SDK values from SdkResources.SdkColorIds, firstColor through
	 * fourthColor. It is initialized separately from the other nested holders.
	 */
	public static final class ColorIds {
		/**
		 * Each of these is a single int copied by value at initialization, or inlined at compile
		 * time if the SDK field is a constant. Unlike the array fields, nothing here can change
		 * after ColorIds is initialized.
		 */
		public static final int firstColor=cn.dalvetix.speedtest_sdk.SdkResources.SdkColorIds.firstColor;
		public static final int secondColor=cn.dalvetix.speedtest_sdk.SdkResources.SdkColorIds.secondColor;
		public static final int thirdColor=cn.dalvetix.speedtest_sdk.SdkResources.SdkColorIds.thirdColor;
		public static final int fourthColor=cn.dalvetix.speedtest_sdk.SdkResources.SdkColorIds.fourthColor;
	}
}
