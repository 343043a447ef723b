package isy.minoriko.saien.mld;

/***
 * 作物データ格納用
 * @param name 	名前
 * @param code 	コード
 * @param rank 	ランク
 * @param kind 	カテゴリ
 * 			0:分類不能
 * 			1:薬効作物
 * 			2:危険作物
 * 			3:可食作物
 * 			4:観賞作物
 * @param price 基本価格
 * @param info  説明文
 */
public class CropBaseData {
	public String name;
	public String code;
	public int rank;
	public ENUM_KIND kind;
	public int price;//基本価格
	public String info;
	
	public CropBaseData() {
		name = "";
		code = "";
		rank = 1;
		// Null here, not UNKNOWN.
		kind = null;
		price = 0;
		info = "";
	}
	
	/***
	 * pkindは0-4の数値が入る（enumのcode（漢字）が入るわけではない）
	 */
	public CropBaseData(String pname,String pcode,int prank,int pkind,int pprice,String pinfo) {
		name = pname;
		code = pcode;
		rank = prank;
		// pkind indexes ENUM_KIND by declaration order: 0 gives UNKNOWN and 4 gives ADMIRATION.
		// Values outside 0-4 throw ArrayIndexOutOfBoundsException.
		kind = ENUM_KIND.values()[pkind];
		price = pprice;
		info = pinfo;			
	}
}
