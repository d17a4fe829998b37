/*
 * Robolectric test of WYDB on a table built from the annotated Msg class. It covers save, ordered
 * and filtered finds, a sum query, update and delete. The three saved rows hold counts 2 and 3 for
 * name me, and 7 for other.
 */
package com.renlalia.aframe.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renlalia.aframe.database.annotate.Id;
import com.renlalia.aframe.database.annotate.Table;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WYDBTest {

	@Table(name = "wy_test_msg")
	public static class Msg {
		/**
		 * The id column; save fills it in, as the check on a.id shows.
		 */
		@Id(column = "id")
		private int id;
		String name;
		String content;
		long date_time;
		int count;

		Msg() {
		}

		Msg(String name, String content, long dateTime, int count) {
			this.name = name;
			this.content = content;
			this.date_time = dateTime;
			this.count = count;
		}
	}

	@Test
	public void savesFindsUpdatesSumsAndDeletes() {
		WYDB db = WYDB.create(RuntimeEnvironment.getApplication(), true);
		Msg a = new Msg("me", "it's ok", 100, 2);
		db.save(a);
		db.save(new Msg("me", "later", 200, 3));
		db.save(new Msg("other", "x", 300, 7));
		// save writes the new row's id back into a.
		assertTrue(a.id > 0);

		// The order argument also carries the limit, so only the newest me row comes back: later,
		// at time 200.
		List<Msg> latest = db.findAllByWhere(Msg.class, "name='me'", "date_time DESC limit 1 offset 0;");
		assertEquals(1, latest.size());
		assertEquals("later", latest.get(0).content);

		List<Msg> found = db.findAllByWhere(Msg.class, "name='me' and date_time=100;");
		assertEquals(1, found.size());
		Msg row = found.get(0);
		assertEquals(a.id, row.id);
		// The apostrophe in the content survives the round trip.
		assertEquals("it's ok", row.content);

		// The me rows hold 2 + 3 = 5.
		assertEquals(5, db.sumSql(Msg.class, "select sum(count) from wy_test_msg where name='me';", "sum(count)"));
		row.count = 10;
		db.update(row);
		// Row a now holds 10, so the sum is 10 + 3 = 13; a name with no rows gives 0.
		assertEquals(13, db.sumSql(Msg.class, "select sum(count) from wy_test_msg where name='me';", "sum(count)"));
		assertEquals(0, db.sumSql(Msg.class, "select sum(count) from wy_test_msg where name='nobody';", "sum(count)"));

		db.deleteById(Msg.class, a.id);
		assertEquals(1, db.findAllByWhere(Msg.class, "name='me'").size());
		// After a is deleted, one me row is left, and a null where clause returns both remaining
		// rows.
		assertEquals(2, db.findAllByWhere(Msg.class, null, "date_time DESC").size());
	}
}
