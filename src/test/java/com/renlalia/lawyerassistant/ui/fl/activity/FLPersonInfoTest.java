/*
 * Tests the profile screen and the editor screens it starts. setUp opens the profile and waits
 * until the loaded name shows. The first test edits name, resume, sex, birthday and workplace. For
 * each it drives the started editor, checks the stub server's account record, then delivers the
 * editor's result so the profile redraws. The second test uploads a head image taken by the camera
 * and then one picked from the gallery, whose path is resolved through a faked content resolver
 * row.
 */
package com.renlalia.lawyerassistant.ui.fl.activity;

import static com.renlalia.lawyerassistant.AccountTesting.*;
import static com.renlalia.lawyerassistant.ui.fl.activity.FLOldTesting.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.DatePicker;
import android.widget.TextView;

import com.renlalia.lawyerassistant.R;
import com.renlalia.lawyerassistant.entity.City;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;

import java.io.File;
import java.util.Arrays;

import stubserver.StubServer;

/** The profile screen and the editors it opens. */
@RunWith(RobolectricTestRunner.class)
public class FLPersonInfoTest {
	private StubServer server;
	private FLPersonInfoActivity info;
	private JSONObject account;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
		signIn(server, "zhangming", "zm2014");
		account = server.accounts.byToken("fl-1001");
		info = Robolectric.buildActivity(FLPersonInfoActivity.class).setup().get();
		// Every test relies on the profile having loaded, which the real name appearing shows.
		assertTrue(waitFor(() -> "张明".equals(text(R.id.personinfo_realname_tv))));
	}

	private String text(int id) {
		return ((TextView) info.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheProfileAndSavesEachEdit() throws Exception {
		assertEquals("婚姻家庭 合同纠纷", text(R.id.personinfo_skill_tv));
		assertEquals("男", text(R.id.personinfo_sex_tv));
		assertEquals("1980-05-12", text(R.id.personinfo_birthday_tv));
		assertEquals("北京北京朝阳区建国路1号", text(R.id.personinfo_workplace_tv));
		// Here the resume is cut to its first ten characters plus "...".
		assertEquals("执业十年，专注婚姻家...", text(R.id.personinfo_aboutme_tv));

		info.doRealName(null);
		Intent nameEdit = nextStarted();
		assertEquals("张明", nameEdit.getStringExtra("content"));
		RegisterGetInputInfo input = open(nameEdit);
		// Blank input is refused with a toast and the editor stays open; only the next, real value
		// is sent.
		type(input, R.id.register_getinput_info, " ");
		input.doAction(null);
		assertEquals("请输入内容...", toast());
		type(input, R.id.register_getinput_info, "张明远");
		input.doAction(null);
		assertTrue(waitFor(input::isFinishing));
		assertEquals("张明远", account.getString("realname"));
		result(info, nameEdit, resultOf(input));
		assertEquals("张明远", text(R.id.personinfo_realname_tv));

		info.doAboutMe(null);
		Intent resumeEdit = nextStarted();
		RegisterGetInputInfo resume = open(resumeEdit);
		assertEquals("执业十年，专注婚姻家庭。", ((TextView) resume.findViewById(R.id.register_getinput_info)).getText().toString());
		type(resume, R.id.register_getinput_info, "擅长离婚财产分割与子女抚养");
		resume.doAction(null);
		assertTrue(waitFor(resume::isFinishing));
		assertEquals("擅长离婚财产分割与子女抚养", account.getString("resume"));
		result(info, resumeEdit, resultOf(resume));
		assertEquals("擅长离婚财产分割与子...", text(R.id.personinfo_aboutme_tv));

		info.doSex(null);
		// The sex chooser's result carries only an id: id 1 shows the second label and is stored
		// at the server as "0".
		result(info, nextStarted(), new Intent().putExtra("id", 1));
		assertTrue(waitFor(() -> "女".equals(text(R.id.personinfo_sex_tv))));
		assertEquals("0", account.getString("sex"));

		info.doBirthday(null);
		Intent birthdayEdit = nextStarted();
		FLBirthdayActivity birthday = open(birthdayEdit);
		assertEquals("1980-05-12", ((TextView) birthday.findViewById(R.id.birthday_tv)).getText().toString());
		((DatePicker) birthday.findViewById(R.id.birthday_datepic)).updateDate(1981, 0, 2);
		birthday.doAction(null);
		assertTrue(waitFor(birthday::isFinishing));
		assertEquals("1981-01-02", account.getString("birthday"));
		result(info, birthdayEdit, resultOf(birthday));
		assertEquals("1981-01-02", text(R.id.personinfo_birthday_tv));

		info.doWorkPlace(null);
		Intent placeEdit = nextStarted();
		FLWorkPlaceActivity place = open(placeEdit);
		place.doArea(null);
		Intent cityPick = nextStarted();
		// The city picker's result is built by hand; the workplace screen labels it as province
		// and city joined by "-".
		City city = new City();
		city.setId("440100");
		city.setProvince("广东");
		city.setCity("广州");
		city.setGrade(1);
		result(place, cityPick, new Intent().putExtra("city", city));
		assertEquals("广东-广州", ((TextView) place.findViewById(R.id.workplace_area_tv)).getText().toString());
		type(place, R.id.workplace_address_input, "天河路3号");
		place.onSave(null);
		assertTrue(waitFor(place::isFinishing));
		assertEquals("广州", account.getString("city"));
		result(info, placeEdit, resultOf(place));
		// The profile joins province, city and address with no separator.
		assertEquals("广东广州天河路3号", text(R.id.personinfo_workplace_tv));
	}

	@Test
	public void headImageFromCameraOrGalleryIsUploaded() throws Exception {
		cameraPhoto();
		info.doHead(null);
		// Chooser id 0 is the camera; the camera step returns no data, so the screen reads the
		// camera.jpg written by cameraPhoto and uploads it.
		result(info, nextStarted(), new Intent().putExtra("id", 0));
		result(info, nextStarted(), null);
		assertTrue(waitFor(() -> "头像上传成功".equals(toast())));
		assertTrue(account.getString("photo").startsWith("head/1001-"));

		// from the gallery: the picked image's path comes from the content resolver
		String camera = account.getString("photo");
		Uri picked = Uri.parse("content://gallery.example/images/7");
		RoboCursor row = new RoboCursor();
		row.setColumnNames(Arrays.asList("_id", "_data"));
		// The cursor's _data column maps the picked Uri to a file path, here the same camera.jpg.
		row.setResults(new Object[][] { { 7, new File(Environment.getExternalStorageDirectory(), "camera.jpg").getPath() } });
		shadowOf(info.getContentResolver()).setCursor(picked, row);
		info.doHead(null);
		// Chooser id 1 is the gallery, which is asked for with ACTION_GET_CONTENT.
		result(info, nextStarted(), new Intent().putExtra("id", 1));
		Intent gallery = nextStarted();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		result(info, gallery, new Intent().setData(picked));
		// The upload is asynchronous, so the test waits until the stored photo differs from the
		// camera upload's.
		assertTrue(waitFor(() -> !camera.equals(account.optString("photo"))));
		assertTrue(account.getString("photo").endsWith("camera.jpg"));
	}
}
