/*
 * Drives the profile photo flow from More's photo through the permission request, the camera or
 * gallery chooser, the crop screen and the confirmation, ending at the upload and the "to be
 * approved" state. The static helpers are shared steps: picture writes a solid-colour image,
 * askedForPhotoPermissions reaches the permission request, cropAndSubmit runs the crop activity
 * and confirms, and assertUploaded checks what the stub server received. Permission answers are
 * delivered by calling onRequestPermissionsResult directly, which lets one test try both a full
 * refusal and a camera-only refusal.
 */
package com.dalvetra.fortees;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dalvetra.utility.SessionManager;
import com.dalvetra.utility.VariableConstants_Fortees;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import stubserver.ClubApi;
import stubserver.StubRequest;

/** J42 profile photo: camera or gallery, crop, compress, upload, UpdateUserProfile, "to be approved". */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoJobsTest {
    @Before
    public void boot() throws Exception {
        // Gives each test a freshly booted device and stub server.
        Device.boot();
    }

    /** A picture as a camera or gallery would hand it over: wider than high, in one colour. */
    static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        // The 120 by 80 shape leaves a square middle to crop; the single colour lets the centre
        // pixel be checked after cropping and compression.
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 30, 30));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the crop screen the app started and hands its result back, then submits the photo. */
    static void cropAndSubmit(Activity home) throws Exception {
        // The app starts the crop activity for result; the test builds that activity itself and
        // feeds its result code and intent back to Home.
        Intent crop = shadowOf(home).getNextStartedActivity();
        assertEquals("eu.janmuller.android.simplecropimage.CropImage", crop.getComponent().getClassName());
        Activity cropper = Device.start(crop);
        shadowOf(home).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Taken right after the result is delivered, so it is the confirmation dialog that the
        // next line waits to show photo_alert.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Device.waitUntil(() -> Device.dialogTexts().contains(home.getString(R.string.photo_alert)), 3000));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The photo_verify toast appears only after the upload and profile update finish, hence
        // the long wait.
        assertTrue(Device.waitUntil(() -> home.getString(R.string.photo_verify).equals(ShadowToast.getTextOfLatestToast()), 15000));
    }

    /** The picture the server received is the square middle of the one taken, and awaits approval. */
    static void assertUploaded(String host) {
        StubRequest upload = MoreJobsTest.last("upload_file");
        assertEquals(host, upload.host);
        JsonObject update = MoreJobsTest.last("UpdateUserProfile").json();
        assertEquals("profile_pic", update.get("Type").getAsString());
        String path = update.get("Data").getAsString();
        // The stored image path is a URL on the same host at port 9010, and the last path segment
        // names the file kept by the stub.
        assertTrue(path.startsWith("https://" + host + ":9010/uploads/"));
        byte[] image = ClubApi.upload(path.substring(path.lastIndexOf('/') + 1));
        Bitmap sent = BitmapFactory.decodeByteArray(image, 0, image.length);
        assertEquals(sent.getWidth(), sent.getHeight());
        // The centre pixel must keep a red value of 200 within 8, allowing for changes from
        // cropping and compression.
        assertEquals(200, Color.red(sent.getPixel(sent.getWidth() / 2, sent.getHeight() / 2)), 8);
    }

    /** More's photo tapped with no permission granted yet: Home asks the system for them; returns Home. */
    static Activity askedForPhotoPermissions() throws Exception {
        Fragment more = MoreJobsTest.more("annlee", "AB12-CD34", "Pinecrest Golf Club");
        Activity home = more.getActivity();
        more.getView().findViewById(R.id.profile_Iv).performClick();
        // Tapping without permissions must request them with the app's REQUEST_CODE.
        assertEquals(VariableConstants_Fortees.REQUEST_CODE, shadowOf(home).getLastRequestedPermission().requestCode);
        // A permission request shows up as a started activity with ACTION_REQUEST_PERMISSIONS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        return home;
    }

    @Test
    public void profilePhotoFromTheGalleryIsCroppedUploadedAndAwaitsApproval() throws Exception {
        Fragment more = MoreJobsTest.more("annlee", "AB12-CD34", "Pinecrest Golf Club");
        Activity home = more.getActivity();
        // Granting before the tap skips the request, so the chooser appears at once.
        shadowOf(Device.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        more.getView().findViewById(R.id.profile_Iv).performClick();
        assertTrue(Device.waitUntil(() -> Device.dialogTexts().contains(home.getString(R.string.ChoosefromGallery)), 3000));
        // Item 1 of the chooser is the gallery choice.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File picked = picture(new File(home.getCacheDir(), "gallery/beach.png"));
        // The gallery's answer carries the picked file as a file Uri in the intent data.
        shadowOf(home).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        cropAndSubmit(home);
        // The gallery route is expected to upload to members.example.
        assertUploaded("members.example");
        assertEquals(View.VISIBLE, more.getView().findViewById(R.id.profile_approve_Tv).getVisibility());
        assertFalse(new SessionManager(home).isProfilePicApproved());
    }

    @Test
    public void photoAfterThePermissionQuestionGoesThroughHomeFromTheCamera() throws Exception {
        Activity home = askedForPhotoPermissions();
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        shadowOf(Device.app()).grantPermissions(asked);
        // The array is all zeros, and 0 is PERMISSION_GRANTED, so every permission reads as
        // granted.
        int[] granted = new int[asked.length];
        // Called directly to stand in for the system's answer to the request.
        home.onRequestPermissionsResult(VariableConstants_Fortees.REQUEST_CODE, asked, granted);
        assertTrue(Device.waitUntil(() -> Device.dialogTexts().contains(home.getString(R.string.TakePhoto)), 3000));
        // Item 0 of the chooser is Take Photo.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is given a content Uri to write into, not a file Uri.
        assertEquals(ContentResolver.SCHEME_CONTENT, output.getScheme());
        // Writes the picture where a camera app would, through the content resolver.
        try (OutputStream out = home.getContentResolver().openOutputStream(output)) {
            Files.copy(picture(new File(home.getCacheDir(), "camera/taken.png")).toPath(), out);
        }
        // Null data is passed because a camera saving to EXTRA_OUTPUT returns no intent.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
        cropAndSubmit(home);
        assertUploaded("club-api.example");
        assertEquals("club-api.example", MoreJobsTest.last("UpdateUserProfile").host);
    }

    @Test
    public void cameraRefusedForGoodShowsTheAlertWhoseSettingsOpensTheAppsDetails() throws Exception {
        Activity home = askedForPhotoPermissions();
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        // Each entry set to PERMISSION_DENIED refuses every permission.
        int[] refused = new int[asked.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // "don't ask again" ticked: the system gives no rationale to show
        home.onRequestPermissionsResult(VariableConstants_Fortees.REQUEST_CODE, asked, refused);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // With no rationale to show, the app falls back to the never_ask alert.
        assertEquals(home.getString(R.string.never_ask), shadowOf(alert).getMessage().toString());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Device.waitUntil(() -> !alert.isShowing(), 3000));
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen opens on this app's package.
        assertEquals(Uri.fromParts("package", home.getPackageName(), null), settings.getData());
        // camera refused for good, storage allowed: the alert again and no "Add Photo" chooser
        int[] cameraRefused = new int[asked.length];
        // Only CAMERA is denied; every other entry stays 0, which is granted.
        cameraRefused[Arrays.asList(asked).indexOf(Manifest.permission.CAMERA)] = PackageManager.PERMISSION_DENIED;
        home.onRequestPermissionsResult(VariableConstants_Fortees.REQUEST_CODE, asked, cameraRefused);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // A second, distinct alert must open, with the same message.
        assertTrue(again != alert && again.isShowing());
        assertEquals(home.getString(R.string.never_ask), shadowOf(again).getMessage().toString());
    }
}
