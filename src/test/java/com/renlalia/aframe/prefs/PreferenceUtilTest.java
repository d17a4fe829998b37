/*
 * Checks that the several preference helpers read and write one shared store, so a value put
 * through one class is seen through another.
 */
package com.renlalia.aframe.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.renlalia.aframe.util.JsonStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceUtilTest {

	@Test
	public void valuesWrittenThroughOneClassAreReadThroughAnother() {
		// Some helpers are written fully qualified because classes named PrefsUtils exist in the
		// util package, the storage package and this prefs package; the unqualified name is this
		// package's class.
		Application app = RuntimeEnvironment.getApplication();
		// ServiceNumDragListener writes the flags, TinyLawMainActivity reads them.
		com.renlalia.aframe.util.PrefsUtils.putBoolean(app, "lawtime", true);
		assertTrue(PreferenceUtil.getBoolean(app, "lawtime"));
		com.renlalia.aframe.util.PrefsUtils.putBoolean(app, "lawtime", false);
		assertFalse(PreferenceUtil.getBoolean(app, "lawtime"));

		com.renlalia.aframe.storage.PrefsUtils.putString(app, "publicskill_json", "[1]");
		assertEquals("[1]", JsonStore.read(app, "publicskill_json"));
		assertEquals("[1]", PrefsUtils.getString(app, "publicskill_json"));

		// Skills: an empty choice is refused, and the FL and LT readers never give null.
		assertEquals("", com.renlalia.aframe.util.PrefsUtils.getLtSkills(app));
		// getLtSkills was read before any skill was saved, so its empty string is what an unset
		// value gives.
		assertFalse(com.renlalia.aframe.util.PrefsUtils.saveSelectedSkills(app, ""));
		assertTrue(com.renlalia.aframe.util.PrefsUtils.saveSelectedSkills(app, "婚姻,劳动"));
		assertEquals("婚姻,劳动", com.renlalia.aframe.util.PrefsUtils.getFlSkills(app));
	}
}
