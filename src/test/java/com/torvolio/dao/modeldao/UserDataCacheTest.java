/*
 * Caches one user known by mobile number and one known by email, then looks up avatars by login
 * key. The email is stored mixed-case and queried in lower case, so the lookup must ignore case.
 * An unknown number yields null.
 */
package com.torvolio.dao.modeldao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.torvolio.bean.userbean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UserDataCacheTest {

	@Test
	public void findsTheAvatarOfOneOfTwoLogins() {
		UserBean byMobile = new UserBean();
		byMobile.mobiles = Arrays.asList("13800000001");
		byMobile.avatar = "a.png";
		UserBean byMail = new UserBean();
		byMail.email = "Bo@Mail.example";
		byMail.avatar = "b.png";
		UserDataCache.cacheUserData(byMobile);
		UserDataCache.cacheUserData(byMail);
		// Called after both users are cached, and the lookups below must still succeed.
		UserDataCache.cacheFail();

		assertEquals("a.png", UserDataCache.getKeyAvatar("13800000001"));
		assertEquals("b.png", UserDataCache.getKeyAvatar("bo@mail.example"));
		assertNull(UserDataCache.getKeyAvatar("13900000009"));
	}
}
