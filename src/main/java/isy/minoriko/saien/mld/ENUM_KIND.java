package isy.minoriko.saien.mld;

/***
 * 作物カテゴリのenum
 */

public enum ENUM_KIND {
	/**
	 * Declaration order is the 0-4 index that CropBaseData uses, so reordering changes every
	 * crop's kind.
	 */
	UNKNOWN {
		public String getName() {return "分類不能";}
		public String getCode() {return "不可";}
	},
	MEDICINE {
		public String getName() {return "薬効作物";}
		public String getCode() {return "薬効";}
	},
	DANGER {
		public String getName() {return "危険作物";}
		public String getCode() {return "危険";}
	},
	EATABLE {
		public String getName() {return "可食作物";}
		public String getCode() {return "可食";}
	},
	ADMIRATION {
		public String getName() {return "観賞作物";}
		public String getCode() {return "観賞";}
	};
	
	public abstract String getName();
	public abstract String getCode();
	
	/***
	 * コードから種別を取得
	 */
	public static ENUM_KIND get(String str) {
		// This matches the short code, not the name. No match gives UNKNOWN, and null input throws
		// NullPointerException.
		for (int i = 0; i < values().length; i++) {
			if (str.equals(values()[i].getCode())) {
				return values()[i];
			}
		}
		return ENUM_KIND.UNKNOWN;
	}
}
