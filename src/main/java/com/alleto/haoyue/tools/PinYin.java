/*
 * Converts text to a lowercase string of initials in one pass. ASCII letters and digits are kept,
 * and each Chinese character is mapped by its GB2312 code to the letter of the range that code
 * falls in. The range starts are computed once, at class load, from FIRST_CHARS into BOUNDS, and
 * getSpells searches them.
 */
package com.alleto.haoyue.tools;

import java.io.UnsupportedEncodingException;

/**
 * 汉字转拼音首字母(小写)，用于按拼音搜索城市，如“北京”得到“bj”。
 * GB2312 一级汉字(B0A1~D7F9)按拼音排序，每个声母的第一个字作为分界，
 * 编码落在哪一段就是哪个首字母。二级汉字和其他符号不在表内，跳过；英文字母和数字原样(小写)保留。
 */
public class PinYin {
	/** 各首字母段的第一个汉字，与 LETTERS 一一对应(没有 i、u、v 开头的拼音) */
	private static final String FIRST_CHARS = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
	/**
	 * Must have the same length and order as FIRST_CHARS, because index i of BOUNDS maps to
	 * LETTERS[i].
	 */
	private static final char[] LETTERS = "abcdefghjklmnopqrstwxyz".toCharArray();
	/** 一级汉字最后一个字“座”的编码 */
	private static final int LAST_CODE = 0xD7F9;
	private static final int[] BOUNDS = new int[FIRST_CHARS.length()];

	static {
		for (int i = 0; i < BOUNDS.length; i++) {
			// FIRST_CHARS is in ascending code order, so BOUNDS is ascending; the downward search
			// in getSpells depends on this.
			BOUNDS[i] = gbCode(FIRST_CHARS.charAt(i));
		}
	}

	/** 汉字的 GB2312 编码(两字节拼成一个数)，不是 GB2312 汉字时返回 -1 */
	private static int gbCode(char c) {
		try {
			byte[] bytes = String.valueOf(c).getBytes("GB2312");
			if (bytes.length != 2) {
				return -1;
			}
			// Java bytes are signed, so each byte is masked with 0xff before combining. Bytes 0xB0
			// and 0xA1 give 0xB0A1; without the mask, the first byte would sign-extend and make
			// the result negative.
			return ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
		} catch (UnsupportedEncodingException e) {
			return -1;
		}
	}

	/**
	 * 每个汉字取拼音首字母，连成小写字符串
	 */
	public static String getSpells(String chinese) {
		if (chinese == null) {
			return "";
		}
		StringBuilder spells = new StringBuilder();
		for (int i = 0; i < chinese.length(); i++) {
			char c = chinese.charAt(i);
			// ASCII is handled first: letters and digits are lowercased and kept, while spaces and
			// punctuation are dropped. For example, "Ab-3" gives "ab3".
			if (c < 128) {
				if (Character.isLetterOrDigit(c)) {
					spells.append(Character.toLowerCase(c));
				}
				continue;
			}
			int code = gbCode(c);
			// Skips anything before the first range or after the level-one block, including the -1
			// that gbCode returns. Without the upper limit, every level-two character would map to
			// z.
			if (code < BOUNDS[0] || code > LAST_CODE) {
				continue;
			}
			// Scans down from the last range to the first whose start is not above code. The loop
			// stops at index 0 at the latest, since code is at least BOUNDS[0]; for example, a
			// code equal to BOUNDS[3] yields index 3, the letter d.
			int letter = BOUNDS.length - 1;
			while (code < BOUNDS[letter]) {
				letter--;
			}
			spells.append(LETTERS[letter]);
		}
		return spells.toString();
	}
}
