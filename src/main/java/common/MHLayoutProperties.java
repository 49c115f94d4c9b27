/*
 * Saves and restores the main window's size and position, its three split-pane dividers, the
 * column widths and orders of three tables, and the charm registration view's tab and bounds, all
 * in save/LAYOUT.txt as Java properties. One instance is created eagerly, and its constructor
 * calls load, which replaces the built-in defaults only for keys present in the file. save reads
 * the current values back from the Swing components reached through static fields of Main,
 * SimViews, MysetViews and MHGlobal, and writes every key to the same file. The array getters
 * return the stored arrays themselves, so callers share that state.
 */
package common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.table.TableColumnModel;

import ui.Main;
import ui.charm.CharmSiteiPanel;
import ui.set.MysetTable;
import ui.set.MysetViews;
import ui.sim.ResultEquipTable;
import ui.sim.ResultTamaTable;
import ui.sim.SimViews;

public class MHLayoutProperties {

	/**
	 * Property keys, each paired with a field whose default stays in effect when the key is absent
	 * from the file.
	 */
	private static final String MAXIMIZED = "maximized";
	private static final String WIDTH = "width";
	private static final String HEIGHT = "height";
	private static final String TOP = "top";
	private static final String LEFT = "left";
	private static final String BORDER1 = "border1";
	private static final String BORDER2 = "border2";
	private static final String BORDER3 = "border3";
	private static final String RESULT_WIDTH = "result_width";
	private static final String RESULT_ORDER = "result_order";
	private static final String TAMA_WIDTH = "tama_width";
	private static final String TAMA_ORDER = "tama_order";
	private static final String MYSET_WIDTH = "myset_width";
	private static final String MYSET_ORDER = "myset_order";
	private static final String CHARM_REGIST = "charm_regist";

	private boolean maximized = false;
	private int width = 955; //ウィンドウ幅
	private int height = 625; //ウィンドウ高さ
	private int top = 0; //ウィンドウ位置
	private int left = 0; //ウィンドウ位置
	private int border1 = 547; //条件指定＋結果領域と詳細設定領域の境界位置
	private int border2 = 178; //結果領域と詳細設定領域Aの境界位置
	private int border3 = 99; //詳細設定領域まわりの境界位置

	/**
	 * Each width array is indexed by view position, and each order array holds the model index
	 * shown at that view position, which is the layout save writes; the default orders are the
	 * identity.
	 */
	private int[] result_width = {25,25,96,96,96,96,96,200,25,25,25,25,25,40,25,40}; //結果一覧Equipテーブルのカラム幅
	private int[] result_order = {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15}; //結果一覧Equipテーブルのカラムの順目
	private int[] tama_width = {10,10,195,18,250}; //結果一覧団子テーブルのカラム幅
	private int[] tama_order = {0,1,2,3,4}; //結果一覧団子テーブルのカラムの順目
	private int[] myset_width = {0,0,25,25,183,297,21,21,21,21,21,21,21,40,96,96,96,96,96,200,300}; //マイセットテーブルのカラム幅
	private int[] myset_order = {0,1, 2,3,4, 5,6,7,8, 9,10,11,12,13,14, 15,16,17,18,19, 20}; //マイセットテーブルのカラムの順目
	/**
	 * Index order is tab, top, left, width, height, matching the getters at the end of the class
	 * and the format string in save.
	 */
	private int[] charm_regist = {0,50,50,955,600}; //お守り登録画面の選択タブ,位置,幅と高さ

	/**
	 * The same Properties object filled by load is updated key by key in save and then written
	 * back whole.
	 */
	private Properties prop;
	/**
	 * Built during class initialization, so the file is read the first time the class is touched.
	 */
	private static MHLayoutProperties instance = new MHLayoutProperties();

	public static MHLayoutProperties getInstance(){
		return instance;
	}

	private MHLayoutProperties(){
		prop = new Properties();
		load();
	}

	/**
	 * Returns false when the file is missing or any read or parse error occurs, and true
	 * otherwise, including when charm_regist has too few values; after a mid-way exception, fields
	 * assigned before the failure keep their loaded values and the rest keep their defaults.
	 */
	public boolean load(){
		File f = new File("save/LAYOUT.txt");
		if(!f.exists()) return false;

		try {
			try (FileInputStream in = new FileInputStream(f)) { prop.load(in); }
			String maximize = prop.getProperty(MAXIMIZED);
			String width = prop.getProperty(WIDTH);
			String height = prop.getProperty(HEIGHT);
			String top = prop.getProperty(TOP);
			String left = prop.getProperty(LEFT);
			String border1 = prop.getProperty(BORDER1);
			String border2 = prop.getProperty(BORDER2);
			String border3 = prop.getProperty(BORDER3);
			String result_width = prop.getProperty(RESULT_WIDTH);
			String result_order = prop.getProperty(RESULT_ORDER);
			String tama_width = prop.getProperty(TAMA_WIDTH);
			String tama_order = prop.getProperty(TAMA_ORDER);
			String myset_width = prop.getProperty(MYSET_WIDTH);
			String myset_order = prop.getProperty(MYSET_ORDER);
			String charm_regist = prop.getProperty(CHARM_REGIST);

			if(maximize!=null) this.maximized = Boolean.parseBoolean(maximize);
			// When the saved state is maximized, the stored size and position are ignored; for
			// example, maximized=true with width=1200 leaves width at 955.
			if(!this.maximized){
				if(width!=null) this.width = Integer.parseInt(width);
				if(height!=null) this.height = Integer.parseInt(height);
				if(top!=null) this.top = Integer.parseInt(top);
				if(left!=null) this.left = Integer.parseInt(left);
			}

			if(border1!=null) this.border1 = Integer.parseInt(border1);
			if(border2!=null) this.border2 = Integer.parseInt(border2);
			if(border3!=null) this.border3 = Integer.parseInt(border3);

			// Values fill from index 0, so fewer entries than the default array leave the
			// remaining defaults in place, while more entries throw
			// ArrayIndexOutOfBoundsException, which the outer catch turns into a false return.
			if(result_width!=null){
				String[] widths = result_width.split(",");
				for(int i=0;i<widths.length;i++){
					this.result_width[i] = Integer.parseInt(widths[i]);
				}
			}

			if(result_order!=null){
				String[] orders = result_order.split(",");
				for(int i=0;i<orders.length;i++){
					this.result_order[i] = Integer.parseInt(orders[i]);
				}
			}

			if(tama_width!=null){
				String[] widths = tama_width.split(",");
				for(int i=0;i<widths.length;i++){
					this.tama_width[i] = Integer.parseInt(widths[i]);
				}
			}

			if(tama_order!=null){
				String[] orders = tama_order.split(",");
				for(int i=0;i<orders.length;i++){
					this.tama_order[i] = Integer.parseInt(orders[i]);
				}
			}

			// Stays -1 when model column 3 does not appear in the saved order, and then no width
			// is clamped.
			int myset_auto_width_column = -1;
			// Read before any saved width overwrites the array, so the minimum is always the
			// built-in default of 25.
			int myset_auto_width_min = this.myset_width[3]; // モデル列3の既定幅
			// The order is parsed before the widths so that the view position to clamp is already
			// known.
			if(myset_order!=null){
				String[] orders = myset_order.split(",");
				for(int i=0;i<orders.length;i++){
					this.myset_order[i] = Integer.parseInt(orders[i]);
					if(this.myset_order[i]==3) myset_auto_width_column = i; // モデル列3の表示位置は既定幅未満に縮めない
				}
			}
			if(myset_width!=null){
				String[] widths = myset_width.split(",");
				for(int i=0;i<widths.length;i++){
					// Example: a saved order of 0,1,2,4,3,… puts model column 3 at view position
					// 4, so a saved width of 10 at index 4 is raised to 25.
					if(myset_auto_width_column==i){
						int width0 = Integer.parseInt(widths[i]);
						if(width0 < myset_auto_width_min) width0 = myset_auto_width_min;
						this.myset_width[i] = width0;
					}else{
						this.myset_width[i] = Integer.parseInt(widths[i]);
					}
				}
			}

			if(charm_regist!=null){
				String[] value = charm_regist.split(",");
				// Only a full set of five values is applied; each entry is parsed on its own, so
				// one bad entry keeps its default while the others still load.
				if(value.length>=this.charm_regist.length){
					for(int i=0;i<this.charm_regist.length;i++){
						try{
							this.charm_regist[i] = Integer.parseInt(value[i]);
						}catch(Exception e){ }
					}
				}else{
					// A short list keeps all the defaults and still reports success; this is the
					// last step, so nothing else is skipped.
					return true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Does nothing until Main.top is set; the save directory is created when it is missing, and a
	 * failed write is printed rather than thrown.
	 */
	public void save(){
		JFrame frame = Main.top;
		if(frame==null) return;

		File f = new File("save");
		if(!f.exists()) f.mkdir();

		//ウィンドウサイズ
		prop.setProperty(MAXIMIZED, boolString(frame.getExtendedState() == JFrame.MAXIMIZED_BOTH));
		// Size and position are recorded even when the window is maximized, although load then
		// discards them.
		prop.setProperty(WIDTH, Integer.toString(frame.getWidth()));
		prop.setProperty(HEIGHT, Integer.toString(frame.getHeight()));
		prop.setProperty(TOP, Integer.toString(frame.getY()));
		prop.setProperty(LEFT, Integer.toString(frame.getX()));
		prop.setProperty(BORDER1, Integer.toString(SimViews.resultPanel.getDividerLocation()));
		prop.setProperty(BORDER2, Integer.toString(SimViews.detailResultPane.getDividerLocation()));
		prop.setProperty(BORDER3, Integer.toString(SimViews.detailDetailResultPane.getDividerLocation()));

		//装備結果のテーブルサイズ/順目
		StringBuilder result_width = new StringBuilder();
		StringBuilder result_order = new StringBuilder();
		ResultEquipTable table1 = SimViews.resultEquipPanel.table;
		TableColumnModel colModel1 = table1.getColumnModel();
		// Widths are taken by view index, and convertColumnIndexToModel gives the model index at
		// each view position, producing the same comma-separated shape that load parses.
		for(int i=0, n=colModel1.getColumnCount(); i<n; i++){
			if(i>0) result_width.append(',');
			result_width.append(colModel1.getColumn(i).getWidth());
			if(i>0) result_order.append(',');
			result_order.append(table1.convertColumnIndexToModel(i));
		}
		prop.setProperty(RESULT_WIDTH, result_width.toString());
		prop.setProperty(RESULT_ORDER, result_order.toString());

		//団子結果のテーブルサイズ/順目
		StringBuilder tama_width = new StringBuilder();
		StringBuilder tama_order = new StringBuilder();
		ResultTamaTable table2 = SimViews.resultTamaPanel.table;
		TableColumnModel colModel2 = table2.getColumnModel();
		for(int i=0, n=colModel2.getColumnCount(); i<n; i++){
			if(i>0) tama_width.append(',');
			tama_width.append(colModel2.getColumn(i).getWidth());
			if(i>0) tama_order.append(',');
			tama_order.append(table2.convertColumnIndexToModel(i));
		}
		prop.setProperty(TAMA_WIDTH, tama_width.toString());
		prop.setProperty(TAMA_ORDER, tama_order.toString());
		
		//マイセットテーブルのテーブルサイズ/順目
		StringBuilder myset_width = new StringBuilder();
		StringBuilder myset_order = new StringBuilder();
		MysetTable table3 = MysetViews.mysetListPane.table;
		TableColumnModel colModel3 = table3.getColumnModel();
		for(int i=0, n=colModel3.getColumnCount(); i<n; i++){
			if(i>0) myset_width.append(',');
			myset_width.append(colModel3.getColumn(i).getWidth());
			if(i>0) myset_order.append(',');
			myset_order.append(table3.convertColumnIndexToModel(i));
		}
		prop.setProperty(MYSET_WIDTH, myset_width.toString());
		prop.setProperty(MYSET_ORDER, myset_order.toString());

		//お守り登録フレーム
		CharmSiteiPanel charmPanel = MHGlobal.charmSiteiPanel;
		// The fields are joined as tab, top, left, width, height, matching the charm_regist
		// indexes read by the getters.
		String charmbuildviewvalue = String.format("%s,%s,%s,%s,%s",charmPanel.getRegistCharmViewSelectedTab(),charmPanel.getRegistCharmViewTop(),charmPanel.getRegistCharmViewLeft(),charmPanel.getRegistCharmViewWidth(),charmPanel.getRegistCharmViewHeight());
		prop.setProperty(CHARM_REGIST, charmbuildviewvalue);

		try {
			try (FileOutputStream out = new FileOutputStream("save/LAYOUT.txt")) { prop.store(out,null); }
		} catch (Exception e) {
			System.out.println("保存失敗！");
			e.printStackTrace();
		}

	}

	public boolean isMaximized() {
		return maximized;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getTop() {
		return top;
	}

	public int getLeft() {
		return left;
	}

	public int getBorder1() {
		return border1;
	}

	public int getBorder2() {
		return border2;
	}

	public int getBorder3() {
		return border3;
	}

	/**
	 * Returns the live array, so changes made by a caller show up in later getter calls; save does
	 * not read these arrays.
	 */
	public int[] getResult_width() {
		return result_width;
	}

	public int[] getResult_order() {
		return result_order;
	}

	public int[] getTama_width() {
		return tama_width;
	}

	public int[] getTama_order() {
		return tama_order;
	}

	public int[] getMyset_width() {
		return myset_width;
	}

	public int[] getMyset_order() {
		return myset_order;
	}

	private String boolString(boolean b){
		return b ? "true" : "false" ;
	}

	
	/**
	 * Returns the live five-element array described at its declaration.
	 */
	public int[] getCharmRegist(){
		return this.charm_regist;
	}	
	public int getRegistCharmViewSelectedTab(){
		return this.charm_regist[0];
	}
	public int getRegistCharmViewTop(){
		return this.charm_regist[1];
	}
	public int getRegistCharmViewLeft(){
		return this.charm_regist[2];
	}
	public int getRegistCharmViewWidth(){
		return this.charm_regist[3];
	}
	public int getRegistCharmViewHeight(){
		return this.charm_regist[4];
	}

}
