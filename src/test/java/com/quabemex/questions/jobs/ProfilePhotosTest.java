/*
 * Exercises the profile editor's photos tab: each test signs in a newly registered account, opens
 * the editor, works the grid and the gallery, camera or photo screens, then reads the user's
 * default album back through the SDK to check what was stored. Pictures come from galleryPicture,
 * which writes a small PNG to the cache directory and gives MediaStoreProvider a cursor listing
 * it. upload adds photos straight through the SDK for tests that need some beforehand. In the
 * grid, position 0 is the add tile and photos follow from position 1; photosShown waits for that
 * shape before assertions. Robolectric does not pass activity results between activities, so tests
 * hand them to the editor with receiveResult.
 */
package com.quabemex.questions.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.database.MatrixCursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.actions.SDKActionErrorData;
import com.quabemex.android.sdk.dao.photo.Album;
import com.quabemex.android.sdk.dao.photo.Photo;
import com.quabemex.android.sdk.dao.photo.PhotoManager;
import com.quabemex.questions.Jobs;
import com.quabemex.questions.R;
import com.quabemex.questions.controller.presenter.fragment.edit.AlbumsPresenter;
import com.quabemex.questions.view.activity.EditProfileActivity;
import com.quabemex.questions.view.activity.MainActivity;
import com.quabemex.questions.view.activity.PhotoActivity;
import com.quabemex.questions.view.activity.PhotosFromGalleryActivity;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 38 and 39: upload profile photos from the gallery; delete a photo or make it the main one
 * (PhotoActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotosTest {
    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    @BeforeClass
    public static void startApi() {
        // Runs once, before the first test of the class.
        Jobs.startApi();
    }

    @After
    public void settleRequests() {
        // JUnit runs this after every test, whether the test passed or failed.
        Jobs.settle();
    }

    /**
     * The sandbox keeps LocalBroadcastManager's instance from test to test, and with it the
     * receivers of earlier tests' photo tabs, which are never destroyed: start each test without
     * them.
     */
    @Before
    public void forgetEarlierScreens() throws ReflectiveOperationException {
        // The field is private and static, so it is read by reflection and made accessible before
        // being set.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // A null receiver targets the static field; the support library's getInstance then builds
        // a new instance on its next call.
        instance.set(null, null);
    }

    @Test
    public void aGalleryPhotoIsUploadedToTheDefaultAlbum() throws IOException {
        // register returns the login used to sign in.
        String login = ProfileViewTest.register("Paula");
        EditProfileActivity editor = EditProfileTest.openEditor(Jobs.signIn(login, QuestionsHelp.PASSWORD));
        final RecyclerView grid = openPhotosTab(editor);

        // The picture must be listed before the gallery screen opens and queries it.
        galleryPicture();
        // Position 0 is the add tile; tapping it opens the dialog that asks for the photo's
        // source.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
        clickText(source.getWindow().getDecorView(), editor.getString(R.string.label_photo_from_gallery));

        PhotosFromGalleryActivity gallery = Jobs.next(PhotosFromGalleryActivity.class);
        RecyclerView pictures = (RecyclerView) gallery.findViewById(R.id.recyclerView);
        // Robolectric runs no layout pass, so the list is measured and laid out at phone size by
        // hand; without it no view holder exists at position 0.
        pictures.measure(0, 0);
        pictures.layout(0, 0, 1080, 1920);
        pictures.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Adding the selected picture finishes the gallery with its result.
        gallery.findViewById(R.id.btn_add).performClick();
        assertTrue(gallery.isFinishing());
        // The editor's pending request is answered with the gallery's own result code and intent,
        // as the system would do.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent,
                shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());

        Jobs.waitUntil("the uploaded photo in the grid", photosShown(grid, 1));
        // Read through the SDK after the grid has updated, so both views agree.
        List<Photo> stored = defaultPhotos();
        assertEquals(1, stored.size());
        // The first photo of a profile becomes its main one.
        assertTrue(stored.get(0).getIsDefault());
    }

    @Test
    public void aPhotoIsMadeTheMainOneAndAnotherDeleted() throws IOException {
        String login = ProfileViewTest.register("Rosa");
        MainActivity main = Jobs.signIn(login, QuestionsHelp.PASSWORD);
        // The same file is uploaded twice and gives two separate photos; the first one uploaded
        // becomes the main one.
        String path = galleryPicture().getAbsolutePath();
        upload(path);
        upload(path);
        EditProfileActivity editor = EditProfileTest.openEditor(main);
        final RecyclerView grid = openPhotosTab(editor);
        Jobs.waitUntil("both photos", photosShown(grid, 2));
        // Kept to compare ids after the deletion.
        List<Photo> before = defaultPhotos();

        // The second photo becomes the main one.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        PhotoActivity second = Jobs.next(PhotoActivity.class);
        Menu menu = shadowOf(second).getOptionsMenu();
        // For a photo the user owns that is not yet the main one, both menu items are offered.
        assertTrue(menu.findItem(R.id.item_set_as_default).isVisible());
        assertTrue(menu.findItem(R.id.item_delete).isVisible());
        shadowOf(second).clickMenuItem(R.id.item_set_as_default);
        // Choosing set-as-default closes the photo screen.
        Jobs.waitUntil("the photo screen closed", EditProfileTest.finishing(second));
        // Index 1 of the SDK's list is the second photo, now marked as the main one.
        assertTrue(defaultPhotos().get(1).getIsDefault());

        // The first photo, no longer the main one, is deleted.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        PhotoActivity first = Jobs.next(PhotoActivity.class);
        shadowOf(first).clickMenuItem(R.id.item_delete);
        Jobs.waitUntil("the photo screen closed", EditProfileTest.finishing(first));
        Jobs.waitUntil("the photo gone from the grid", photosShown(grid, 1));
        List<Photo> after = defaultPhotos();
        assertEquals(1, after.size());
        // The photo left is the one that was made the main one.
        assertEquals(before.get(1).getId(), after.get(0).getId());
    }

    @Test
    public void aCameraPhotoIsUploaded() throws Exception {
        EditProfileActivity editor = EditProfileTest.openEditor(Jobs.signIn(ProfileViewTest.register("Quinn"), QuestionsHelp.PASSWORD));
        final RecyclerView grid = openPhotosTab(editor);
        // Registers MediaStoreProvider and grants the storage permissions the capture needs.
        grantStorage();
        // A camera app and a mounted external storage on the device.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An activity that resolves ACTION_IMAGE_CAPTURE with the default category, so the app's
        // implicit capture intent finds a handler.
        ComponentName camera = new ComponentName("org.example.camera", "org.example.camera.Capture");
        shadowOf(editor.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(editor.getPackageManager()).addIntentFilterForActivity(camera, capture);

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), editor.getString(R.string.label_photo_from_camera));
        // The capture request that the editor started for a result.
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.getAction());
        // The camera app writes its picture where it is asked to.
        try (FileOutputStream out = new FileOutputStream(MediaStoreProvider.sScanned)) {
            // The PNG is written to the file MediaStoreProvider holds in sScanned.
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        // A null data intent: the camera only writes to the file it was given.
        shadowOf(editor).receiveResult(started, Activity.RESULT_OK, null);

        Jobs.waitUntil("the uploaded photo in the grid", photosShown(grid, 1));
        assertEquals(1, defaultPhotos().size());
    }

    @Test
    public void aFailedUploadShowsTheErrorAndRetryReloads() throws IOException {
        EditProfileActivity editor = EditProfileTest.openEditor(Jobs.signIn(ProfileViewTest.register("Sara"), QuestionsHelp.PASSWORD));
        final RecyclerView grid = openPhotosTab(editor);
        // The gallery gives back a picture whose file is gone.
        Intent picked = new Intent().putStringArrayListExtra(PhotosFromGalleryActivity.EXTRAS_RESULT_URLS,
                new ArrayList<>(Collections.singletonList(new File(galleryPicture().getParent(), "gone.png").getPath())));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), editor.getString(R.string.label_photo_from_gallery));
        // The gallery screen is skipped: its result is handed to the editor directly.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);

        // Page 0 of the editor's pager is the photos tab.
        View page = EditProfileTest.page(editor, 0);
        final View retry = page.findViewById(R.id.widget_empty_content_fix_btn);
        // The retry button appears together with the connection-issue message.
        Jobs.waitUntil("the error", EditProfileTest.visible(retry));
        // A file that can't be read is not sent, so the request fails on the device.
        assertTrue(Jobs.texts(page).contains(editor.getString(R.string.message_connection_issue)));
        assertTrue(defaultPhotos().isEmpty());
        retry.performClick();
        // Zero photos means the grid holds only the add tile again.
        Jobs.waitUntil("the grid again", photosShown(grid, 0));
    }

    @Test
    public void onlyTheOwnerMayDeleteAndOnlyAnotherPhotoBecomesMain() throws IOException {
        MainActivity main = Jobs.signIn(ProfileViewTest.register("Tina"), QuestionsHelp.PASSWORD);
        upload(galleryPicture().getAbsolutePath());
        RecyclerView grid = openPhotosTab(EditProfileTest.openEditor(main));
        // A single uploaded photo, which is therefore already the main one.
        Jobs.waitUntil("the photo", photosShown(grid, 1));
        // Position 1 is that only photo.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Menu mine = shadowOf(Jobs.next(PhotoActivity.class)).getOptionsMenu();
        assertTrue(mine.findItem(R.id.item_delete).isVisible());
        assertFalse("already the main photo", mine.findItem(R.id.item_set_as_default).isVisible());

        Intent intent = new Intent(main, PhotoActivity.class);
        // The screen is built for another account's second photo, packed into the intent the way
        // the SDK expects it.
        QuabemexSDK.getInstance().getIntentPacker().putToIntent(intent, PhotoActivity.EXTRAS_PHOTO, photosOf(apistub.ApiStub.get().byLogin("anna@example.com").mId).get(1));
        // setup takes the activity through creation to resumed, so its options menu exists.
        Menu hers = shadowOf(Robolectric.buildActivity(PhotoActivity.class, intent).setup().get()).getOptionsMenu();
        // The viewer does not own this photo, so delete is not offered.
        assertFalse(hers.findItem(R.id.item_delete).isVisible());
    }

    // ---- helpers

    /** True once the grid shows the add tile and this many photos, and no loading tile. */
    private static Callable<Boolean> photosShown(final RecyclerView grid, final int photos) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The item count must be one more than the photos, for the add tile: two photos
                // give 3 items.
                if (grid.getAdapter() == null || grid.getAdapter().getItemCount() != photos + 1) {
                    return false;
                }
                // Each photo position must hold a PhotoHolder; a loading tile, or no holder at
                // all, keeps the wait going.
                for (int i = 1; i <= photos; i++) {
                    if (!(grid.findViewHolderForAdapterPosition(i) instanceof AlbumsPresenter.PhotosAdapter.PhotoHolder)) {
                        return false;
                    }
                }
                return true;
            }
        };
    }

    /** Uploads a picture to the signed-in user's default album through the SDK. */
    private static void upload(String path) {
        // A one-element array lets the anonymous callback set the flag the wait reads.
        final boolean[] done = new boolean[1];
        QuabemexSDK.getInstance().getCurrentUser().getPhotoManager().addDefaultPhoto(path, Jobs.keep(new PhotoManager.AddPhotoCallback() {
            @Override
            public void onSuccess(int id, Photo photo, String uri) {
                done[0] = true;
            }

            @Override
            public void onFail(int id, SDKActionErrorData error) {
                // Any failure becomes an AssertionError carrying the SDK's error data.
                throw new AssertionError(String.valueOf(error));
            }

            @Override
            public void onProgress(int id, int progress) {
            }
        }));
        Jobs.waitUntil("the upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
    }

    /** The signed-in user's photos, as the stand-in now lists them. */
    static List<Photo> defaultPhotos() {
        // Reads the album of the signed-in profile by its id.
        return photosOf(QuabemexSDK.getInstance().getCurrentUser().getProfile().getId());
    }

    /** The photos of a profile's default album, through the SDK. */
    static List<Photo> photosOf(int profileId) {
        // Each success adds one page; the first page received is returned.
        final List<List<Photo>> page = new ArrayList<>();
        // Offset 0 and size 50 fetch only the first 50 photos, more than these tests ever upload.
        QuabemexSDK.getInstance().getCurrentUser().getPhotoManager().getDefaultPhotos(profileId, 0, 50, Jobs.keep(new PhotoManager.PhotosCallback() {
            @Override
            public void onSuccess(int id, Album album, List<Photo> photos, int offset, int size) {
                page.add(photos);
            }

            @Override
            public void onFail(int id, SDKActionErrorData error) {
                throw new AssertionError(String.valueOf(error));
            }
        }));
        Jobs.waitUntil("the default album's photos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !page.isEmpty();
            }
        });
        return page.get(0);
    }

    /** Shows the editor's photos tab and waits for its grid. */
    static RecyclerView openPhotosTab(EditProfileActivity editor) {
        ((android.support.v4.view.ViewPager) editor.findViewById(R.id.content_view_pager)).setCurrentItem(0);
        // Looked up after the tab switch; the wait below covers the adapter being set later.
        final RecyclerView grid = (RecyclerView) EditProfileTest.page(editor, 0).findViewById(R.id.content_recycle_view);
        Jobs.waitUntil("the photos grid", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The grid counts as ready once it has an item and position 0, the add tile, has a
                // holder.
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0
                        && grid.findViewHolderForAdapterPosition(0) != null;
            }
        });
        return grid;
    }

    /** Storage allowed, and the device's media store. */
    private static Application grantStorage() {
        // Queries to the MediaStore authority now go to MediaStoreProvider; each call registers it
        // again.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted at the application level, so every screen sees
        // them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return app;
    }

    /** A picture in the app's cache, listed by MediaStore as the gallery reads it. */
    private static File galleryPicture() throws IOException {
        Application app = grantStorage();
        // The name is fixed, so repeated calls overwrite the same file.
        File file = new File(app.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        // One row with the DATA and _ID columns the gallery reads: the file's path and id 1.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
        cursor.addRow(new Object[]{file.getAbsolutePath(), 1});
        // Replaces any cursor set by an earlier call, so only this picture is listed.
        MediaStoreProvider.sPictures = cursor;
        return file;
    }

    private static void clickText(View view, String text) {
        // getText returns a CharSequence, so contentEquals compares it by content.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
            return;
        }
        // The search is depth-first and every matching view in the tree is clicked, since the
        // return only ends the current branch.
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
