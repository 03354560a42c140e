package android.lib.widget.verticalmarqueetextview;

public final class R {
	
	/** Attribute declarations. */
	public static final class attr {
		public static final int autoStartMarquee = 2130772338;
		public static final int marqueeSpeed = 2130772339;
		public static final int text = 2130772340;
		public static final int textAppearance = 2130772343;
		public static final int textColor = 2130772342;
		public static final int textSize = 2130772341;
		public static final int textStyle = 2130772344;
		public static final int typeface = 2130772345;
	}
	
	/** View ID declarations. */
	public static final class id {
		public static final int bold = 2131689589;
		public static final int italic = 2131689590;
		public static final int monospace = 2131689591;
		public static final int normal = 2131689537;
		public static final int sans = 2131689592;
		public static final int serif = 2131689593;
	}
	
	/** Attributes of styleable declarations. */
	public static final class styleable {
		public static final int VerticalMarqueeTextView_autoStartMarquee = 0;
		public static final int VerticalMarqueeTextView_marqueeSpeed = 1;
		public static final int VerticalMarqueeTextView_text = 2;
		public static final int VerticalMarqueeTextView_textAppearance = 5;
		public static final int VerticalMarqueeTextView_textColor = 4;
		public static final int VerticalMarqueeTextView_textSize = 3;
		public static final int VerticalMarqueeTextView_textStyle = 6;
		public static final int VerticalMarqueeTextView_typeface = 7;
		public static final int[] VerticalMarqueeTextView = {
			2130772338, 2130772339, 2130772340, 2130772341,
			2130772342, 2130772343, 2130772344, 2130772345
		};
	}
}
