/*
 * Orders strings naturally, except "host_city" is compared as "0", so it sorts before keys
 * starting with letters.
 */
package com.alleto.haoyue.tools;

import java.util.Comparator;

public class JsonComparator implements Comparator<String> {

	@Override
	public int compare(String a, String b) {
		if(a.equals("host_city")){
			a = "0";
		}
		if(b.equals("host_city")){
			b = "0";
		}
		return a.compareTo(b);
	}

}
