/*
 * Reads and writes the user's saved sets as comma-separated lines in save/MYSET.txt, and keeps the
 * set table's name and memo in step with the edit panel's text fields. load rebuilds each line
 * into an MHDecoResult by looking up equipment and decorations by name in MHMaster, and save
 * writes the rows of the table model back in the same field order. nameLock guards the two sync
 * methods so that, while one of them runs, the other returns at once.
 */
package common;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import rendavex.MHDecoResult;
import rendavex.MHResult;
import rendavex.SearchParam;

import parser.Charm;
import parser.Deco;
import parser.Equip;
import parser.MHMaster;

import ui.set.MysetAddInfo;
import ui.set.MysetModel;
import ui.set.MysetTable;
import ui.set.MysetViews;
import ui.sim.SimViews;

import util.UpdateUtil;

public class MHMyset {

	public static boolean nameLock = false; // テーブルの名前と詳細設定パネルの名前を同期するのためのロックフラグ

	/**
	 * Line fields are: 0 type, 1 sex, 2 an integer key into equipment group 5, 3 name, 4–8
	 * equipment names, 9 charm, 10 and 11 decoration lists, and 12 memo. Lines with fewer than 10
	 * fields are skipped, and any exception ends reading and returns the sets parsed so far.
	 */
	public static List<MHDecoResult> load(){
		List<MHDecoResult> results = new ArrayList<>();
		try{
			File f = new File("save/MYSET.txt");
			if(!f.exists()) return results;
			List<String> datas = MHFileReader.readFile("save/MYSET.txt");
			for(String data : datas){
				String[] dat = data.split(",");
				if(dat.length<10) continue;

				MysetAddInfo info;
				// A memo exists only when there are at least 13 fields; the backslash-n pairs
				// written by save are turned back into line breaks.
				if(dat.length>12){
					info = new MysetAddInfo(Integer.parseInt(dat[0]),Integer.parseInt(dat[1]),dat[3],dat[12].replace("\\n", "\n"));
				}else{
					info = new MysetAddInfo(Integer.parseInt(dat[0]),Integer.parseInt(dat[1]),dat[3],"");
				}

				MHResult result = new MHResult(new SearchParam(),info,Charm.getLoadMysetString(dat[9]),getEquip(dat[4],1),getEquip(dat[5],0),getEquip(dat[6],2),getEquip(dat[7],3),getEquip(dat[8],4),MHMaster.ALLEQUIP.get(5).get(Integer.parseInt(dat[2])));

				//団子
				String[] douDecoNames = dat.length>10 ? dat[10].split(";") : new String[0];
				List<Deco> douDecos = new ArrayList<>();
				for(String name : douDecoNames){
					name = UpdateUtil.getNewDecoName(name);
					Deco d = MHMaster.ALLDECO.get(name);
					if(d!=null){
						douDecos.add(d);
					}else if(name!=null && !name.trim().isEmpty()){
						System.out.println("マイセットの["+name+"]が未登録");
					}
				}
				//通常デコ
				String[] decoNames = dat.length>11 ? dat[11].split(";") : new String[0];
				List<Deco> decos = new ArrayList<>();
				for(String name : decoNames){
					name = UpdateUtil.getNewDecoName(name);
					Deco d = MHMaster.ALLDECO.get(name);
					if(d!=null){
						decos.add(d);
					}else if(name!=null && !name.trim().isEmpty()){
						System.out.println("マイセットの["+name+"]が未登録");
					}
				}

				MHDecoResult ret = new MHDecoResult(douDecos.toArray(new Deco[0]),decos.toArray(new Deco[0]),result);
				results.add(ret);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return results;
	}

	/**
	 * Looks in AnyEquip first and then in the master table for the type; when neither has the
	 * name, a NullEquip is returned so the set can still be built.
	 */
	private static Equip getEquip(String name, int equipType){
		Equip e = AnyEquip.getAnyEquip(name, equipType); //装備不問を優先
		if(e != null) return e;
		e = MHMaster.ALLEQUIP.get(equipType).get(name);
		if(e != null) return e;
		String buiType = MHConst.BUI_NAME[equipType];
		System.out.println("マイセットの["+buiType+":"+name+"]が未登録");
		e = new NullEquip();
		return e;
	}

	/**
	 * An empty or null model deletes the file instead of writing an empty one.
	 */
	public static void save(){
		File f = new File("save");
		if(!f.exists()) f.mkdir();

		List<MHDecoResult> datas = MysetViews.mysetListPane.model.getAllData();
		if(datas==null || datas.isEmpty()){
			new File("save/MYSET.txt").delete();
			return;
		}

		List<String> lines = new ArrayList<>();
		for(MHDecoResult r : datas){
			MHResult result = r.getMHResult();

			MysetAddInfo info = result.mysetAddInfo;
			Deco[] douDecoNames = r.getDouDecos();
			Deco[] decoNames = r.getOtherDecos();

			StringBuilder buf = new StringBuilder();
			buf.append(info.type);
			buf.append(",");
			buf.append(info.sex);
			buf.append(",");
			buf.append(result.get(5).slot);
			buf.append(",");
			// Commas in the name and memo become full-width commas so they cannot break the field
			// split; load does not convert them back.
			buf.append(info.name.replace(",", "，"));
			buf.append(",");
			buf.append(result.get(0).name);
			buf.append(",");
			buf.append(result.get(1).name);
			buf.append(",");
			buf.append(result.get(2).name);
			buf.append(",");
			buf.append(result.get(3).name);
			buf.append(",");
			buf.append(result.get(4).name);
			buf.append(",");
			buf.append(result.charm.getSaveMysetString());
			buf.append(",");
			//団子
			for(int i=0; i<douDecoNames.length; i++){
				if(i!=0) buf.append(";");
				buf.append(douDecoNames[i].name);
			}
			buf.append(",");
			//通常デコ
			for(int i=0; i<decoNames.length; i++){
				if(i!=0) buf.append(";");
				buf.append(decoNames[i].name);
			}
			//メモ
			buf.append(",");
			// Line breaks are written as a literal backslash-n so that each set stays on one line,
			// which load reverses.
			buf.append(info.memo.replace("\n", "\\n").replace(",", "，"));

			lines.add(buf.toString());
		}

		try {
			File mysetFile = new File("save/MYSET.txt");
			if(!mysetFile.exists()) mysetFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(mysetFile);
			// Written in the MS932 encoding, one set per line.
			OutputStreamWriter osw= new OutputStreamWriter(fos, "MS932");
			BufferedWriter bw = new BufferedWriter(osw);
			for(String s : lines){
				bw.write(s);
				bw.newLine();
			}
			bw.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Attaches new set info to the copy returned for the selected result row, using the search
	 * parameters' type and sex, a default name and an empty memo, then appends it to the set
	 * table.
	 */
	public static void addMyset(){
		MHDecoResult decoResult = SimViews.resultTamaPanel.table.getSelectedTamaResult().copy();
		MHResult result = decoResult.getMHResult();
		result.mysetAddInfo = new MysetAddInfo(result.param.type, result.param.sex, "新しいセット", "");
		MysetViews.mysetListPane.table.add(decoResult);
	}

	/**
	 * Writes the name field's text into the selected set's info and into model column 4.
	 * fireTableDataChanged clears the JTable selection, so the row is selected again afterwards.
	 */
	public static void setNameTextToTable(){
		if(nameLock) return;
		MysetTable table = MysetViews.mysetListPane.table;
		MHDecoResult r = table.getSelectedResult();
		if(r==null) return;
		// The lock is set before the model refresh, so setNameTableToText cannot copy the table
		// value back into the field while the refresh runs.
		nameLock = true;
		String text = MysetViews.mysetOpePanel.name.getText();
		r.getMHResult().mysetAddInfo.name = text;
		int row = table.getSelectedRow();
		MysetModel model = (MysetModel)table.getModel();
		model.setValueAt(text, row, 4);
		model.fireTableDataChanged();
		table.changeSelection(row, 4, false, false);
		nameLock = false;
	}

	public static void setNameTableToText(){
		if(nameLock) return;
		// Returns early when the set list pane has not been built yet.
		if(MysetViews.mysetListPane==null) return;
		MHDecoResult r = MysetViews.mysetListPane.table.getSelectedResult();
		if(r==null) return;
		nameLock = true;
		String text = r.getMHResult().mysetAddInfo.name; // テーブルのセル側の名前を正としてテキストに転送する
		String text2 = r.getMHResult().mysetAddInfo.memo; // メモも同様にテキストに転送する
		MysetViews.mysetOpePanel.name.setText(text);
		MysetViews.mysetOpePanel.memo.setText(text2);
		nameLock = false;
	}

	/**
	 * 選択行を保ったままテーブルを再描画する。
	 */
	public static void restoreText() {
		// When nothing is selected, the first row is selected first; if that still yields no
		// result, the method returns without refreshing.
		MysetTable table = MysetViews.mysetListPane.table;
		if(table.getRowCount() == 0) return;
		if(table.getSelectedResult()==null){
			table.changeSelection(0, 4, false, false);
			if(table.getSelectedResult()==null) return;
		}
		int row = table.getSelectedRow();
		MysetModel model = (MysetModel)table.getModel();
		model.fireTableDataChanged();
		table.changeSelection(row, 4, false, false);
	}

	/**
	 * メモを設定する
	 */
	public static void setMysetMemo(String text) {
		MHDecoResult r = MysetViews.mysetListPane.table.getSelectedResult();
		if(r==null) return;
		r.getMHResult().mysetAddInfo.memo = text;
	}

}
