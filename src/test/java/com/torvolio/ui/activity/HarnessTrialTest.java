package com.torvolio.ui.activity;

import static org.junit.Assert.assertNotNull;

import com.torvolio.AppTestBase;

import org.junit.Test;

public class HarnessTrialTest extends AppTestBase {
	@Test
	public void signsIn() throws Exception {
		assertNotNull(signIn());
	}
}
