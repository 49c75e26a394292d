/*
 * Exercises the Dao on one bean class. The table is dropped first, so the existence check starts
 * false and the first insert must create it. Two rows for different users are then selected,
 * updated and deleted by matching the userId column. The nested JobIntro list is read back after
 * each step, so the test also covers how that field survives a round trip.
 */
package com.torvolio.dao.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torvolio.application.PipaApp;
import com.torvolio.bean.jobbean.JobIntro;
import com.torvolio.bean.localmodel.LocalAppliedjobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
	private final Dao dao = Dao.create(PipaApp.getInstance());

	/**
	 * Builds a row with a single job whose title marks it, so a later select shows which insert or
	 * update it reads.
	 */
	private static LocalAppliedjobs row(String userId, int total, String jobTitle) {
		LocalAppliedjobs row = new LocalAppliedjobs();
		row.userId = userId;
		row.total = total;
		row.jobs = new ArrayList<JobIntro>();
		row.jobs.add(new JobIntro());
		row.jobs.get(0).job_title = jobTitle;
		return row;
	}

	private List<LocalAppliedjobs> select(String userId) {
		return dao.selectDatas(LocalAppliedjobs.class, new String[] { "userId" }, new String[] { userId });
	}

	@Test
	public void beanTableInsertSelectUpdateDelete() {
		dao.deleteTable("LocalAppliedjobs");
		assertFalse(dao.isTableExists(LocalAppliedjobs.class));
		dao.insertData(LocalAppliedjobs.class, row("u1", 3, "Cook"));
		dao.insertData(LocalAppliedjobs.class, row("u2", 4, "Driver"));
		assertTrue(dao.isTableExists(LocalAppliedjobs.class));

		List<LocalAppliedjobs> found = select("u1");
		assertEquals(1, found.size());
		assertEquals(3, found.get(0).total);
		assertEquals("Cook", found.get(0).jobs.get(0).job_title);

		// The update replaces both the total and the job list of u1. The check on u2 confirms that
		// the where clause left the other row alone.
		dao.updateData(LocalAppliedjobs.class, row("u1", 5, "Baker"), new String[] { "userId" }, new String[] { "u1" });
		found = select("u1");
		assertEquals(5, found.get(0).total);
		assertEquals("Baker", found.get(0).jobs.get(0).job_title);
		assertEquals("Driver", select("u2").get(0).jobs.get(0).job_title);

		dao.deleteData(LocalAppliedjobs.class, new String[] { "userId" }, new String[] { "u1" });
		assertTrue(select("u1").isEmpty());
		// With a null selection, the count covers every remaining row; after u1 is deleted, that
		// is only u2's.
		assertEquals(1, dao.selectDatas(LocalAppliedjobs.class, (String) null).size());
	}
}
