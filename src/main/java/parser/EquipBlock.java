/*
 * Holds one equipment list per part index and builds them from CSV files. Each list's index
 * becomes the part number (`bui`) of its entries, and each entry's position becomes its `ID`.
 * While loading, it copies saved exclusion sets and fixed-equipment choices into
 * `MHGlobal.PARAM.sibori`, and it gathers the rarity of every real item into
 * `MHMaster.EQUIP_RARE_SET`. `subset` and `getPointList` then work on indices 0 through 5 only.
 */
package parser;

import common.MHConst;
import common.MHGlobal;
import common.MHSave;

import java.util.ArrayList;
import java.util.Set;

import rendavex.SearchParam;

public class EquipBlock extends ArrayList<Equips>{

	public EquipBlock(){
		for(int i = 0 ; i < 6 ; i++){
			add(new Equips());
		}
	}
	public EquipBlock(String[] fileNames){
		for(int i = 0 ; i < fileNames.length ; i++){
			add(new Equips(fileNames[i]));
		}
		// Appends the four slot-count weapon entries as the last list. `Equips(int)` does not read
		// its argument.
		add(new Equips(3));
		Set<String> kenOutSet = MHSave.loadKenOutSet();
		Set<String> gunOutSet = MHSave.loadGunOutSet();
		Set<String> kenFixEquips = MHSave.loadKenFixEquips();
		Set<String> gunFixEquips = MHSave.loadGunFixEquips();

		for(int bui = 0 ; bui < this.size() ; bui++){
			Equips buiEquips = this.get(bui);
			for(int j = 0 ; j < buiEquips.size() ; j++){
				Equip equip = buiEquips.get(j);
				// Positions count the leading `NullEquip`, so the empty entry of each CSV list has
				// ID 0.
				equip.ID = j;
				equip.bui = bui;
				// Empty entries share one name across parts, so their saved keys carry the part
				// name as a prefix. Real items are looked up by bare name, and bare names are what
				// get stored.
				String partEquipName = equip.isNull() ? MHConst.BUI_NAME[bui] +equip.name: equip.name;

				if(kenOutSet.contains(partEquipName)){
					MHGlobal.PARAM.sibori.outSet[0][equip.bui].add(equip.name);
				}
				if(gunOutSet.contains(partEquipName)){
					MHGlobal.PARAM.sibori.outSet[1][equip.bui].add(equip.name);
				}
				if(kenFixEquips.contains(partEquipName)){
					MHGlobal.PARAM.sibori.fixEquip[0][equip.bui] = equip.name;
				}
				if(gunFixEquips.contains(partEquipName)){
					MHGlobal.PARAM.sibori.fixEquip[1][equip.bui] = equip.name;
				}
				// 装備データから、装備のレア度のSetを作成する
				if(!equip.isNull()){
					MHMaster.EQUIP_RARE_SET.add(equip.rare);
				}
			}
		}
	}
	public EquipBlock subset(SearchParam param){
		// The default constructor supplies six empty lists that are then overwritten, so only
		// indices 0–5 are copied.
		EquipBlock block = new EquipBlock();
		for(int i = 0 ; i < block.size() ; i++){
			block.set(i, this.get(i).subset(param));
		}
		return block;
	}
	public int[][][] getPointList(SearchParam param){
		int[][][] pList = new int[6][0][0];
		for(int i = 0 ; i < pList.length ; i++){
			pList[i] = this.get(i).getPointList(param);
		}
		return pList;
	}
	public boolean[] getExistsNashiEquip(){
		boolean[] result = new boolean[5];
		for(int i = 0 ; i < result.length ; i++){
			// `isEmpty` tests the block, not the part list. For a CSV-loaded list, `get(0)` is the
			// `NullEquip`.
			if(isEmpty() == false){
				result[i] = this.get(i).get(0).isNull();
			}
		}
		return result;
	}

}
