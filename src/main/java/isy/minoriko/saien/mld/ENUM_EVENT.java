/*
 * Lists the game's random events, each giving a display name, a description and a price change
 * rate. getPlusRate is a fraction applied to selling prices, negative for lower and positive for
 * higher. Three events return 0 here. Any effect on growth speed or on one crop category is stated
 * only in the description text, and the enum applies none of it.
 */
package isy.minoriko.saien.mld;

/**
 * イベント情報保存用のEnum
 */
public enum ENUM_EVENT {
	DAIHOSAKU {
		public String getName() {return "大豊作";}
		public String getInfo() {return "作物の成長速度が2倍になります。\nしかし里でも大量の作物が収穫されており\n作物の売却額が大きく減少します。";}
		// -0.4 means prices drop by 40 percent, the largest cut among the events.
		public float getPlusRate() {return -0.4f;}
	},
	HOUSAKU {
		public String getName() {return "豊作";}
		public String getInfo() {return "作物の成長速度が1.5倍になります。\n里では十分な作物が収穫されているため\n作物の売却額が減少します。";}
		public float getPlusRate() {return -0.2f;}
	},
	KYOUSAKU {
		public String getName() {return "凶作";}
		public String getInfo() {return "作物の成長速度が0.75倍になります。\n里では若干の作物、食糧不足のため\n作物の売却額が増加します。";}
		public float getPlusRate() {return 0.35f;}
	},
	DAIKYOUSAKU {
		public String getName() {return "大凶作";}
		public String getInfo() {return "作物の成長速度が半減します。\n里では深刻な作物、食糧不足なため\n作物の売却額が大きく増加します。";}
		// 0.9 is the largest increase, 90 percent.
		public float getPlusRate() {return 0.9f;}
	},
	KENKOUBOOM {
		public String getName() {return "健康ブーム";}
		public String getInfo() {return "里に健康ブームが訪れました。\n野菜食への関心が高まっています。\n作物の売却額がそこそこ増加します。";}
		public float getPlusRate() {return 0.4f;}
	},
	HAYARIYAMAI {
		public String getName() {return "流行り病";}
		public String getInfo() {return "里で病気が流行っています。\n薬効作用のある作物の需要が高まっています。\n薬効作物の売却額が大きく増加します。";}
		// Zero here, so any raise for medicinal crops has to come from outside this rate.
		public float getPlusRate() {return 0f;}
	},
	JUJUTSUBOOM {
		public String getName() {return "呪術ブーム";}
		public String getInfo() {return "里でお遊びの呪術が流行っています。\n少々危険な作物の需要が高まっています。\n危険作物の売却額が大きく増加します。";}
		public float getPlusRate() {return 0f;}
	},
	RYOUTENKO {
		public String getName() {return "良天候";}
		public String getInfo() {return "作物を育てるのに適した天候です。\n作物の成長速度が1.5倍になります。";}
		public float getPlusRate() {return 0f;}
	};
	
	public abstract String getName();
	public abstract String getInfo();
	/**
	 * 増減率を取得
	 */
	public abstract float getPlusRate();
}
