/*
 * Holds one item row: name, kouka, knum, point and info, as GameData.readCSVItem parses them from
 * the item CSV.
 */
package isy.minoriko.saien.mld;

public class ItemBaseData {
	public String name;
	public String kouka;
	public int knum;
	public int point;
	public String info;

	public ItemBaseData() {
		name="";
		point=0;
		info="";
	}
	public ItemBaseData(String pname,String pkouka,int pknum,int ppoint,String pinfo) {
		name=pname;
		kouka=pkouka;
		knum=pknum;
		point=ppoint;
		info=pinfo;
	}
}
