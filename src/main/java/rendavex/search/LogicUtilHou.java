/*
 * Divides every value in a copy of the array by 2, 3, 5 and 7 for as long as all values stay
 * divisible, which removes those shared factors; e.g. {6,12,18} becomes {3,6,9} and then {1,2,3}.
 */
package rendavex.search;

public class LogicUtilHou {
	private static final int[] sosu = {2,3,5,7};
	
	public static int[] wari(int[] points) {
		int[] result = new int[points.length];
		System.arraycopy(points, 0, result, 0, points.length);
		
		int sosuIdx = 0;
		while(sosuIdx<sosu.length) {
			int taisyo = sosu[sosuIdx];
			if(isAllWari(result, taisyo)) {
				for (int i = 0; i < result.length; i++) {
					result[i] = result[i]/taisyo;
				}
			} else {
				//すべて割り算できなかった場合、次のsosuでテストしていく
				sosuIdx++;
			}
		}
		return result;
	}
	
	private static boolean isAllWari(int[] points, int taisyo) {
		for(int i : points) {
			if(i%taisyo != 0) {
				return false;
			}
		}
		return true;
	}
	
}
