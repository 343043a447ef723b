/*
 * Talk topics passed to the talk scene. Each constant maps to a lowercase key through getName, for
 * example SLOT to "slot".
 */
package isy.minoriko.saien.mld;

/***
 * トークシーンに渡される情報を持つ
 */
public enum ENUM_TALK {
	OPENING {
		public String getName() {return "opening";}
	},
	FIRSTLECTURE {
		public String getName() {return "firstlecture";}
	},
	TUTORIAL {
		public String getName() {return "tutorial";}
	},
	TUTORIAL_USEITEM {
		public String getName() {return "tutorial_useitem";}
	},
	HOME {
		public String getName() {return "home";}
	},
	HAVEITEM {
		public String getName() {return "haveitem";}
	},
	SELL {
		public String getName() {return "sell";}
	},
	HIRYOCREATE {
		public String getName() {return "hiryocreate";}
	},
	SLOT {
		public String getName() {return "slot";}
	},
	ENDING {
		public String getName() {return "ending";}
	};
	public abstract String getName();
}
