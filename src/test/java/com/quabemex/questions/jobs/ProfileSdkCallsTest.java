/*
 * Calls SDK managers straight after signing in and checks what comes back through their callbacks,
 * without screens except in the vote test. The Calls helper turns any callback interface into a
 * proxy that records each call, so a test builds one for the interface, hands the proxy to the SDK
 * and reads await()'s argument array by position. Which index holds the result follows the
 * interface's onSuccess signature: for PhotosCallback, index 2 is the photo list. Some tests use
 * seeded accounts and others register new ones; the vote test goes through the complaint screen
 * and reads the report the API recorded.
 */
package com.quabemex.questions.jobs;

import android.graphics.Bitmap;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.quabemex.android.sdk.QuabemexSDK;
import com.quabemex.android.sdk.controller.api.formbuilder.FormBuilder;
import com.quabemex.android.sdk.dao.auth.Profile;
import com.quabemex.android.sdk.dao.callbacks.BaseCallbacks;
import com.quabemex.android.sdk.dao.photo.Album;
import com.quabemex.android.sdk.dao.photo.Photo;
import com.quabemex.android.sdk.dao.photo.PhotoManager;
import com.quabemex.android.sdk.dao.photo.social.SocialPhoto;
import com.quabemex.android.sdk.dao.photo.social.SocialPhotosUploadStatus;
import com.quabemex.android.sdk.dao.profile.ProfileManager;
import com.quabemex.android.sdk.dao.profile.settings.SettingsGroup;
import com.quabemex.android.sdk.dao.profile.settings.SettingsItem;
import com.quabemex.android.sdk.dao.profile.settings.SettingsList;
import com.quabemex.android.sdk.dao.vote.VoteManager;
import com.quabemex.android.sdk.dao.vote.VoteState;
import com.quabemex.android.sdk.view.activity.VoteComplaintActivity;
import com.quabemex.questions.Jobs;
import com.quabemex.questions.R;
import com.quabemex.questions.view.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import apistub.ApiStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The SDK calls of section D for a caller: albums (default, a user's, one album's photos, the
 * new-album form, creating and deleting one), social photo uploads and their status, the profile
 * bitmap, the settings list, the authorized user's profile and mini-profile, and the vote flow.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileSdkCallsTest {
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

    @Test
    public void defaultAlbum() {
        Jobs.signIn("demo@example.com", "demo123");
        Calls<PhotoManager.AlbumCallback> c = new Calls<>(PhotoManager.AlbumCallback.class);
        photos().getDefaultAlbum(c.callback);
        // Index 0 is the int id every callback here takes first; the album follows it.
        Album album = (Album) c.await()[1];
        assertTrue(album.getIsDefault());
        assertEquals(1, album.getCount());
    }

    @Test
    public void aUsersAlbumsAndOneAlbumsPhotos() {
        Jobs.signIn("demo@example.com", "demo123");
        Calls<PhotoManager.AlbumsCallback> albums = new Calls<>(PhotoManager.AlbumsCallback.class);
        photos().getAlbums(annaId(), albums.callback);
        List<?> list = (List<?>) albums.await()[1];
        Album def = null;
        // If several albums were marked default, the last one in the list would be kept.
        for (Object a : list) {
            if (((Album) a).getIsDefault()) {
                def = (Album) a;
            }
        }
        assertNotNull(def);

        Calls<PhotoManager.PhotosCallback> page = new Calls<>(PhotoManager.PhotosCallback.class);
        photos().getAlbumPhotos(annaId(), def.getId(), 0, 10, page.callback);
        // PhotosCallback passes the id, the album and then the photos, so the list is at index 2.
        assertEquals(2, ((List<?>) page.await()[2]).size());
    }

    @Test
    public void anAlbumIsCreatedFromTheNewAlbumFormAndDeleted() {
        Jobs.signIn(ProfileViewTest.register("Uta"), QuestionsHelp.PASSWORD);
        Calls<BaseCallbacks.GetFormCallback> form = new Calls<>(BaseCallbacks.GetFormCallback.class);
        photos().getNewAlbumForm(form.callback);
        FormBuilder f = (FormBuilder) form.await()[1];
        // The album's name goes into the first field of the form's first block.
        f.getBlocks().get(0).getFields().get(0).setValue("Holidays");

        Calls<PhotoManager.CreateAlbumCallback> created = new Calls<>(PhotoManager.CreateAlbumCallback.class);
        photos().createNewAlbum(f, created.callback);
        Album album = (Album) created.await()[1];
        assertEquals("Holidays", album.getName());
        // Two albums: the default one plus the new one.
        assertEquals(2, myAlbums().size());

        Calls<BaseCallbacks.SuccessCallback> deleted = new Calls<>(BaseCallbacks.SuccessCallback.class);
        // The album deletes itself through the SDK, with a plain success callback.
        album.delete(deleted.callback);
        deleted.await();
        assertEquals(1, myAlbums().size());
    }

    @Test
    public void socialPhotosAreUploadedAndTheirStatusPolled() {
        Jobs.signIn(ProfileViewTest.register("Vita"), QuestionsHelp.PASSWORD);
        Calls<PhotoManager.PhotosCallback> annas = new Calls<>(PhotoManager.PhotosCallback.class);
        photos().getDefaultPhotos(annaId(), 0, 10, annas.callback);
        // A photo that exists on the server, whose large-size URL is used as the first upload's
        // link.
        Photo source = (Photo) ((List<?>) annas.await()[2]).get(0);

        Calls<PhotoManager.UploadSocialPhotosCallback> upload = new Calls<>(PhotoManager.UploadSocialPhotosCallback.class);
        // The first photo links to an existing image and the second to a link the server does not
        // have.
        photos().uploadSocialPhotos(-1, Arrays.<Photo>asList(social(1, source.getHugeSizeUrl()),
                social(2, "https://gateway.example/img/0/huge")), upload.callback);
        // The argument at index 1 is the upload request id, which the polling call takes.
        int request = (Integer) upload.await()[1];

        Calls<PhotoManager.UploadSocialPhotosStatusCallback> status = new Calls<>(PhotoManager.UploadSocialPhotosStatusCallback.class);
        photos().startPollingUploadSocialPhotosStatus(request, status.callback);
        // Polling reports once the upload is over: both images were processed, and only the one
        // with id "2" failed.
        SocialPhotosUploadStatus s = (SocialPhotosUploadStatus) status.await()[1];
        assertFalse(s.isInProgress());
        assertEquals(2, s.getProcessedImagesCount());
        assertEquals(1, s.getNotUploadedImages().size());
        assertTrue(s.getNotUploadedImages().containsKey("2"));
    }

    @Test
    public void profileBitmap() {
        Jobs.signIn("demo@example.com", "demo123");
        Calls<BaseCallbacks.ProfileBitmapCallback> c = new Calls<>(BaseCallbacks.ProfileBitmapCallback.class);
        profiles().getProfileBitmap(annaId(), 48, true, c.callback);
        Bitmap bitmap = (Bitmap) c.await()[2];
        // The bitmap must be square and not empty.
        assertTrue(bitmap.getWidth() > 0 && bitmap.getWidth() == bitmap.getHeight());
    }

    @Test
    public void settingsList() {
        Jobs.signIn("demo@example.com", "demo123");
        Calls<ProfileManager.SettingsListCallback> c = new Calls<>(ProfileManager.SettingsListCallback.class);
        profiles().getSettingsList(c.callback);
        List<String> tags = new ArrayList<>();
        // The tags are flattened group by group in the order the server sent them.
        for (SettingsGroup g : ((SettingsList) c.await()[1]).getGroups()) {
            for (SettingsItem i : g.getItems()) {
                tags.add(i.getTag());
            }
        }
        assertEquals(Arrays.asList("personal", "phone", "email", "password", "push"), tags);
    }

    @Test
    public void authorizedProfileAndMiniProfile() {
        Jobs.signIn("demo@example.com", "demo123");
        Calls<ProfileManager.ProfileCallback> c = new Calls<>(ProfileManager.ProfileCallback.class);
        profiles().getAuthorizedUserProfile(c.callback);
        Profile me = (Profile) c.await()[1];
        assertEquals("Alex", me.getName());
        assertEquals("Engineer, runner and amateur cook. Ask me anything about bikes.", me.getGreeting());

        // The mini-profile call stores the profile it reads as the current user's.
        Calls<BaseCallbacks.SuccessCallback> mini = new Calls<>(BaseCallbacks.SuccessCallback.class);
        profiles().updateUserProfile(mini.callback);
        // Returns once the call reports success; an onFail would throw instead.
        mini.await();
        assertEquals(me.getId(), QuabemexSDK.getInstance().getCurrentUser().getProfile().getId());
    }

    @Test
    public void fewPointsOpenTheComplaintScreenWhichSendsTheEvaluation() {
        MainActivity main = Jobs.signIn("demo@example.com", "demo123");
        // Setting a low score of 2 points delays the vote and opens the complaint screen.
        QuabemexSDK.getInstance().getVoteManager().notifyUserPointsSet(main, 2);
        assertEquals(VoteManager.VoteProcess.DELAYED, VoteState.getInstance().getCurrentProcess());

        VoteComplaintActivity complaint = Jobs.next(VoteComplaintActivity.class);
        ((EditText) complaint.findViewById(R.id.text)).setText("Too few questions near me");
        // Sending the complaint closes the screen at once; the vote state changes later, once the
        // request has gone through.
        complaint.findViewById(R.id.btn_send).performClick();
        assertTrue(complaint.isFinishing());
        Jobs.waitUntil("the vote state", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return VoteState.getInstance().getCurrentProcess() == VoteManager.VoteProcess.VOTED;
            }
        });
        // The newest report recorded by the API is the one just sent.
        JsonObject report = ApiStub.get().mReports.get(ApiStub.get().mReports.size() - 1);
        assertEquals(2, report.get("evaluation").getAsInt());
        assertEquals("Too few questions near me", report.get("message").getAsString());
    }

    // ---- helpers

    private static PhotoManager photos() {
        return QuabemexSDK.getInstance().getCurrentUser().getPhotoManager();
    }

    private static ProfileManager profiles() {
        return QuabemexSDK.getInstance().getCurrentUser().getProfileManager();
    }

    private static int annaId() {
        return ApiStub.get().byLogin("anna@example.com").mId;
    }

    private static List<?> myAlbums() {
        Calls<PhotoManager.AlbumsCallback> c = new Calls<>(PhotoManager.AlbumsCallback.class);
        // This overload lists the signed-in user's own albums.
        photos().getAlbums(true, c.callback);
        return (List<?>) c.await()[1];
    }

    private static SocialPhoto social(int id, String link) {
        SocialPhoto p = new SocialPhoto();
        p.setId(id);
        p.setHugePhoto(link);
        return p;
    }

    /**
     * A callback of an SDK interface that keeps the arguments of its onSuccess; await() waits for
     * them and fails on onFail. The SDK holds callbacks weakly, so this object keeps it.
     */
    private static final class Calls<T> implements InvocationHandler {
        /**
         * Handed to the SDK in place of a real callback implementation.
         */
        final T callback;
        /**
         * One entry per recorded call: the method name and its arguments.
         */
        private final List<Object[]> mCalls = new ArrayList<>();

        Calls(Class<T> type) {
            // The proxy implements just the one interface, and every call on it comes to invoke
            // below.
            callback = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, this));
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // Object's own methods are answered here: equals and hashCode go by identity and
            // toString gives a fixed name, so none of them is recorded as a callback.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : "Calls";
            }
            // Progress reports are skipped, so await() returns only on success or failure.
            if (!method.getName().equals("onProgress")) {
                mCalls.add(new Object[]{method.getName(), args});
            }
            return null;
        }

        Object[] await() {
            Jobs.waitUntil("the callback", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !mCalls.isEmpty();
                }
            });
            // Only the first recorded call counts; later ones are ignored.
            Object[] args = (Object[]) mCalls.get(0)[1];
            if (mCalls.get(0)[0].equals("onFail")) {
                // In onFail the error is the second argument, after the id.
                throw new AssertionError("onFail: " + args[1]);
            }
            return args;
        }
    }
}
