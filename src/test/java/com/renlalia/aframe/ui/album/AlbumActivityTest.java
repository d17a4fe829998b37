/*
 * Robolectric tests of AlbumActivity and ImagePickerActivity over a fake media provider. The album
 * groups images by folder and starts the picker for one folder. The picker's result goes back to
 * the album, which then finishes with the chosen paths. Each activity is built separately, so the
 * tests hand results between them with receiveResult.
 */
package com.renlalia.aframe.ui.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlalia.res.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlbumActivityTest {

	@Before
	public void setUp() {
		// Registers FakeMediaProvider under the media authority so MediaStore queries reach it.
		Robolectric.buildContentProvider(FakeMediaProvider.class).create("media");
		addImage("/storage/emulated/0/DCIM/Camera/a.jpg", "image/jpeg", 30);
		addImage("/storage/emulated/0/Pictures/Shots/b.png", "image/png", 20);
		addImage("/storage/emulated/0/DCIM/Camera/c.jpg", "image/jpeg", 10);
		// Four images: two jpgs in Camera (modified 30 and 10), a png in Shots (20) and a gif in
		// Download (40).
		addImage("/storage/emulated/0/Download/d.gif", "image/gif", 40);
	}

	private void addImage(String path, String mime, long modified) {
		ContentValues v = new ContentValues();
		v.put(Media.DATA, path);
		v.put(Media.MIME_TYPE, mime);
		v.put(Media.DATE_MODIFIED, modified);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, v);
	}

	/**
	 * Measures and lays out the window at 480x800, then drains the looper, so list and grid rows
	 * exist for getChildAt.
	 */
	private static void layout(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void picksImagesFromAFolderAndReturnsThem() {
		Activity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
		ShadowActivity shadowAlbum = shadowOf(album);

		// The folders are listed newest first; the gif is left out; the first folder opens at once.
		ListView folders = (ListView) album.findViewById(R.id.a_modulefolder_listview);
		// Camera ranks first by its newest image (30), ahead of Shots (20). Download is absent
		// because its only image is a gif.
		assertEquals(2, folders.getAdapter().getCount());
		ShadowActivity.IntentForResult opened = shadowAlbum.getNextStartedActivityForResult();
		assertEquals("Camera", opened.intent.getStringExtra("title"));
		// Within the folder, a (30) comes before c (10).
		assertEquals(Arrays.asList("/storage/emulated/0/DCIM/Camera/a.jpg", "/storage/emulated/0/DCIM/Camera/c.jpg"),
				opened.intent.getSerializableExtra("pathlist"));

		// Back from the folder to the list, then open the other folder by tapping it.
		Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, opened.intent).setup().get();
		picker.findViewById(R.id.a_magesize_top_tv_folder).performClick();
		assertTrue(picker.isFinishing());
		// Passes the picker's result code back to the album with no data; the album must stay
		// open.
		shadowAlbum.receiveResult(opened.intent, shadowOf(picker).getResultCode(), null);
		assertFalse(album.isFinishing());

		layout(album);
		View row = folders.getChildAt(1);
		assertEquals("Shots", ((TextView) row.findViewById(R.id.a_module_folderadapter_resourceTitle)).getText().toString());
		// The count label shows the folder's single image in parentheses.
		assertEquals("(1)", ((TextView) row.findViewById(R.id.a_module_folderadapter_count)).getText().toString());
		folders.performItemClick(row, 1, 1);
		opened = shadowAlbum.getNextStartedActivityForResult();
		assertEquals("Shots", opened.intent.getStringExtra("title"));

		// Pick the image and finish: the album hands the selection back to its caller.
		picker = Robolectric.buildActivity(ImagePickerActivity.class, opened.intent).setup().get();
		layout(picker);
		GridView grid = (GridView) picker.findViewById(R.id.a_magesize_gridlist);
		// Ticks the check box of the first cell, which holds the only image, b.png.
		grid.getChildAt(0).findViewById(R.id.a_itemimage_gridview_gv_cb_imageiten).performClick();
		picker.findViewById(R.id.a_magesiz_top_tv_select).performClick();
		// 30 is the code the picker sets for a finished selection. The album answers it by
		// finishing with RESULT_OK and a selectlist.
		assertEquals(30, shadowOf(picker).getResultCode());
		shadowAlbum.receiveResult(opened.intent, 30, shadowOf(picker).getResultIntent());

		assertTrue(album.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowAlbum.getResultCode());
		ArrayList<?> picked = (ArrayList<?>) shadowAlbum.getResultIntent().getSerializableExtra("selectlist");
		assertEquals(Arrays.asList("/storage/emulated/0/Pictures/Shots/b.png"), picked);
	}

	@Test
	public void doneWithNothingPickedKeepsThePickerOpen() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class);
		intent.putExtra("title", "Camera");
		// pathlist is passed as an ArrayList, read back as a Serializable extra.
		intent.putExtra("pathlist", new ArrayList<String>(Arrays.asList("/x/Camera/a.jpg")));
		Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, intent).setup().get();
		picker.findViewById(R.id.a_magesiz_top_tv_select).performClick();
		assertFalse(picker.isFinishing());
	}
}
