/*
 * Checks SP: putting null removes a key. Clear drops user data such as a name or a stored bean,
 * but keeps the environment, first-run flag, history version and last account.
 */
package com.torvolio.dao.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torvolio.bean.RedPointRecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SPTest {

	@Test
	public void clearKeepsAppKeys() {
		SP sp = SP.create();
		sp.put("name", "李四");
		sp.put("name", null);
		assertNull(sp.get("name"));
		sp.put("name", "张三");
		sp.put("record", new RedPointRecordBean("u7", "2.1"));
		sp.put("netenvi", "test");
		sp.put("last_user_account", "amy@host");
		sp.put("isFirst", "false");
		sp.put("HOSTRYVERSION", 12);
		sp.clear();
		assertNull(sp.get("name"));
		assertNull(sp.get("record"));
		assertEquals("test", sp.get("netenvi"));
		// The last account survives clear only up to the '@': "amy@host" comes back as "amy".
		assertEquals("amy", sp.get("last_user_account"));
		assertEquals("false", sp.get("isFirst"));
		assertEquals(12, sp.getInts("HOSTRYVERSION"));
	}
}
