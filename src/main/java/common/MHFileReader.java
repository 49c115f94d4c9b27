/*
 * Reads a text file, decoded as MS932, into a list of its lines and skips lines that are empty or
 * only whitespace. A missing file gives an empty list. A read error prints its stack trace and
 * returns the lines read before it. Kept lines are stored untrimmed.
 */
package common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * データファイル（MS932）の読み込み
 */
public class MHFileReader {

	/**
	 * ファイルを行のリストで返す。空行は読み飛ばし、ファイルがなければ空のリスト。
	 */
	public static List<String> readFile(String path) {
		List<String> lines = new ArrayList<String>();
		File file = new File(path);
		if (!file.exists()) {
			return lines;
		}
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "MS932"))) {
			for (String line; (line = br.readLine()) != null;) {
				if (line.trim().length() > 0) {
					lines.add(line);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lines;
	}
}
