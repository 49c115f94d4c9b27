/*
 * Copies the first newLength elements of an array, throwing IndexOutOfBoundsException if newLength
 * exceeds the source length.
 */
package util;

import parser.Deco;

public class MHArraysUtil {
	public static Deco[] copyOf(Deco[] source, int newLength) {
		Deco[] out = new Deco[newLength];
		System.arraycopy(source, 0, out, 0, newLength);
		return out;
	}

	public static int[] copyOf(int[] source, int newLength) {
		int[] out = new int[newLength];
		System.arraycopy(source, 0, out, 0, newLength);
		return out;
	}
}
