/*
 * Checks that SignatureUtil.genPostSign gives the same signature for the same three parameters
 * whatever order they were put in, both in HttpParams and in a TreeMap, and that a changed value
 * changes the signature.
 */
package com.torvolio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.hs.hshttplib.HttpParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class SignatureUtilTest {

	@Test
	public void sameParamsInAnyOrderSignAlikeAndAChangedValueDoesNot() {
		HttpParams first = new HttpParams("SortBy");
		first.put("uid", "7");
		first.put("name", "张三");
		first.put("apiVersion", "1.0");
		HttpParams second = new HttpParams("SortBy");
		second.put("apiVersion", "1.0");
		second.put("name", "张三");
		second.put("uid", "7");
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("name", "张三");
		map.put("apiVersion", "1.0");
		map.put("uid", "7");

		String signature = SignatureUtil.genPostSign(first);
		assertEquals(signature, SignatureUtil.genPostSign(second));
		assertEquals(signature, SignatureUtil.genPostSign(map));
		// Putting an existing key again replaces its value, so only uid differs (7 becomes 8).
		second.put("uid", "8");
		assertNotEquals(signature, SignatureUtil.genPostSign(second));
	}
}
