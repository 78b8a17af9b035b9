/*
 * Drives OcrCaptureActivity under Robolectric with a fake back camera, a registered scan sound and
 * the top-up form's extras, and feeds it rendered NV21 preview frames and touch events. Each test
 * first calls open; most then call startCamera, which raises the preview surface by hand and waits
 * until the camera previews. The camera is reached through the activity's private fields by
 * reflection. Tests check the overlay's box colours, the filled field, the dialled number, speech,
 * pinch zoom and the permission flow. tearDown destroys the activity through controller, so every
 * test must have called open.
 */
package com.jalsalio.quick.mobile.topup.packages.saudi.arabia.ocrreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.R;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.Waits;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.ocrreader.ui.camera.CameraSourcePreview;
import com.jalsalio.quick.mobile.topup.packages.saudi.arabia.ocrreader.ui.camera.GraphicOverlay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * NATIVE graphics mode makes Canvas really draw, so the text in frame() becomes pixels and
 * pixelsOf can count coloured ones.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrCaptureActivityTest {
    /**
     * Size of every fake preview frame; frame() lays its NV21 buffer out from these two values.
     */
    private static final int WIDTH = 640;
    private static final int HEIGHT = 480;
    private ActivityController<OcrCaptureActivity> controller;
    private OcrCaptureActivity activity;

    @Before
    public void setUp() {
        // The status timer queues a task a second; run them side by side, not one after another.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // A single back-facing camera at id 0 gives the activity a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Without media info for this resource URI the shadow media player would not accept the
        // scan sound; MediaInfo(100, 0) is a 100 ms sound that prepares with no delay.
        String sound = "android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.ertrofgamesoundcorrect;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void tearDown() {
        // Stops the status timer.
        controller.pause().stop().destroy();
    }

    /** Opens the scan screen as the top-up form does, with the permissions given. */
    private void open(String... granted) {
        // Permissions are granted before the activity is built, so it sees them when it first
        // checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OcrCaptureActivity.class)
                .putExtra("star", "*").putExtra("dialNumber", "1400").putExtra("hash", "%23")
                .putExtra("company", "du").putExtra("card_length", 15);
        // buildActivity only creates the instance; lifecycle steps run later through controller,
        // so tests can change things before setup().
        controller = Robolectric.buildActivity(OcrCaptureActivity.class, intent);
        activity = controller.get();
    }

    /** Brings the preview surface up and waits for the start-up task to start the camera. */
    private Camera startCamera() throws Exception {
        // setup() runs create, start and resume, but Robolectric never creates the preview surface
        // by itself, hence showSurface.
        controller.setup();
        showSurface();
        Waits.until(() -> camera() != null && shadowOf(camera()).isPreviewing());
        return camera();
    }

    private void showSurface() {
        // Assumes the preview's first child is its SurfaceView.
        CameraSourcePreview preview = activity.findViewById(R.id.preview);
        SurfaceView surface = (SurfaceView) preview.getChildAt(0);
        // Calling every registered surfaceCreated callback stands in for the system bringing the
        // surface up.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
    }

    private Camera camera() {
        try {
            // Null until the activity has made its camera source; the source's camera field is
            // null until the camera is opened.
            Object source = field(activity, "cameraSource");
            return source == null ? null : (Camera) field(source, "camera");
        } catch (ReflectiveOperationException e) {
            // Wrapping the checked exception lets camera() be called inside the lambdas passed to
            // Waits.until.
            throw new AssertionError(e);
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on the runtime class itself, not on its
        // superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** A preview frame (NV21) showing the text in black on white across its middle. */
    private static byte[] frame(String text) {
        return frame(text, null);
    }

    /** As above, with a price (when given) apart at the top right corner, as on a real card. */
    private static byte[] frame(String text, String price) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(44);
        canvas.drawText(text, 40, 255, paint);
        if (price != null) {
            canvas.drawText(price, 480, 60, paint);
        }
        int[] pixels = new int[WIDTH * HEIGHT];
        bitmap.getPixels(pixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
        // NV21 is a full-size luminance plane followed by interleaved chroma at a quarter of the
        // size, so 640 x 480 gives 307200 + 153600 = 460800 bytes.
        byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
        // 128 is neutral chroma, so the image has no colour; the loop below then overwrites only
        // the luminance plane.
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int i = 0; i < pixels.length; i++) {
            // The drawing is grey only, where red, green and blue are equal, so the green channel
            // alone gives the luminance.
            nv21[i] = (byte) Color.green(pixels[i]);
        }
        return nv21;
    }

    /** Counts the overlay's pixels of a colour. */
    private static int pixelsOf(GraphicOverlay<?> overlay, int color) {
        // The overlay is drawn into an offscreen bitmap; only exact colour matches count, so
        // anti-aliased edge pixels do not.
        Bitmap bitmap = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                count += bitmap.getPixel(x, y) == color ? 1 : 0;
            }
        }
        return count;
    }

    /** The middle of the overlay, where the frame's text is boxed, in screen coordinates. */
    private static float[] middleOf(GraphicOverlay<?> overlay) {
        int[] location = new int[2];
        overlay.getLocationOnScreen(location);
        // The frame's text baseline lies at y 255 of 480, near the frame's middle, so this point
        // is expected to fall inside its box.
        return new float[]{location[0] + overlay.getWidth() / 2f, location[1] + overlay.getHeight() / 2f};
    }

    @Test
    public void scanFillsTheFieldOnlyWithACardLengthNumber() throws Exception {
        open(Manifest.permission.CAMERA);
        Camera camera = startCamera();
        GraphicOverlay<?> overlay = activity.findViewById(R.id.graphicOverlay);
        EditText field = activity.findViewById(R.id.edittxt);
        float[] middle = middleOf(overlay);

        // Fourteen digits, one short of the card_length extra of 15: the block is boxed in red and
        // the field stays empty.
        shadowOf(camera).invokePreviewCallback(frame("Card 1234 5678 9012 34"));
        Waits.until(() -> overlay.getGraphicAtLocation(middle[0], middle[1]) != null);
        assertTrue(pixelsOf(overlay, Color.RED) > 0);
        assertEquals(0, pixelsOf(overlay, Color.GREEN));
        assertEquals("", field.getText().toString());

        // Clearing the overlay means the next wait can only succeed on graphics from the second
        // frame.
        overlay.clear();
        // Fifteen digits this time, plus a price block at the top right.
        shadowOf(camera).invokePreviewCallback(frame("Card 1234 5678 9012 345", "50 SR"));
        Waits.until(() -> overlay.getGraphicAtLocation(middle[0], middle[1]) != null, false);
        // Each box keeps its own colour: the card's green, the price's red.
        assertTrue(pixelsOf(overlay, Color.GREEN) > 0);
        assertTrue(pixelsOf(overlay, Color.RED) > 0);
        Waits.until(() -> field.getText().length() > 0);
        // The field holds the star, dial number and digits, with a plain # rather than the %23 of
        // the hash extra.
        assertEquals("*1400*123456789012345#", field.getText().toString());
        // A complete scan stops the preview, releases the camera and starts the success sound.
        assertFalse(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mediaPlayer).getState());

        TextView status = activity.findViewById(R.id.textViewabove_camera);
        TextView scanned = activity.findViewById(R.id.scanned_text);
        Waits.until(() -> status.getText().toString().equals("Scan Successfull"));
        assertEquals("[ Scan Complete ]", scanned.getText().toString());
    }

    @Test
    public void loadCallsTheScannedNumber() {
        open(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        controller.setup();
        Button load = activity.findViewById(R.id.laodnow);
        EditText field = activity.findViewById(R.id.edittxt);
        load.performClick();
        // An empty field sets an error on it and starts no activity.
        assertEquals("Please scan your card number", field.getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A typed card number is dialled as well.
        field.setText("111122223333444");
        load.performClick();
        // The dialled URI uses the hash extra as given, %23, the encoded #.
        assertEquals("tel:*1400*111122223333444%23", shadowOf(activity).getNextStartedActivity().getData().toString());

        activity.onTextDetected("123456789012345", true);
        // Idling lets any work posted to the main thread by onTextDetected run before Load reads
        // the field.
        shadowOf(Looper.getMainLooper()).idle();
        load.performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:*1400*123456789012345%23", call.getData().toString());
    }

    @Test
    public void resumeStartsTheCameraAndStatusAgain() throws Exception {
        open(Manifest.permission.CAMERA);
        Camera camera = startCamera();
        controller.pause();
        assertFalse(shadowOf(camera).isPreviewing());
        // Lets the status ticks queued before the pause end.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        TextView scanned = activity.findViewById(R.id.scanned_text);
        // With the background cleared, only a status tick after the resume can set it again, so
        // the wait below shows the timer restarted.
        scanned.setBackground(null);

        controller.resume();
        Waits.until(() -> shadowOf(camera).isPreviewing() && scanned.getBackground() != null);
    }

    @Test
    public void tapSpeaksTheBlockUnderIt() throws Exception {
        open(Manifest.permission.CAMERA);
        Camera camera = startCamera();
        GraphicOverlay<?> overlay = activity.findViewById(R.id.graphicOverlay);
        float[] middle = middleOf(overlay);
        shadowOf(camera).invokePreviewCallback(frame("Card 1234 5678 9012 34"));
        Waits.until(() -> overlay.getGraphicAtLocation(middle[0], middle[1]) != null);

        // A down and an up at the same point, 50 ms apart, make a tap on the block in the middle.
        long time = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, middle[0], middle[1], 0));
        activity.onTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, middle[0], middle[1], 0));
        // Running the main looper a second ahead lets the gesture and the speech request complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The whole block's text is spoken, not only its digits.
        assertEquals("Card 1234 5678 9012 34", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void pinchZoomsTheCamera() throws Exception {
        open(Manifest.permission.CAMERA);
        Camera camera = startCamera();
        Camera.Parameters parameters = camera.getParameters();
        // These are the keys Camera.Parameters reads for isZoomSupported and getMaxZoom, so the
        // fake camera reports zoom steps 0 to 20.
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "20");
        parameters.setZoom(4);
        camera.setParameters(parameters);

        long time = SystemClock.uptimeMillis();
        pinch(time, MotionEvent.ACTION_DOWN, 150);
        // Pointer index 1 goes down, which makes this a second finger.
        pinch(time, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 180);
        // The pinch begins once the span has moved past the slop, then doubles.
        pinch(time, MotionEvent.ACTION_MOVE, 220);
        pinch(time, MotionEvent.ACTION_MOVE, 440);
        pinch(time, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 440);
        // Twice the span: zoom step 4 (the fifth) becomes step 9 (the tenth).
        assertEquals(9, camera.getParameters().getZoom());
    }

    /** Two fingers on a vertical line through x 160, the span apart around y 240. */
    private void pinch(long downTime, int action, int span) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 160;
            // The two fingers sit at 240 minus and plus half the span, so they are exactly span
            // apart; span 440 puts them at y 20 and 460.
            coords[i].y = 240 + (i == 0 ? -span : span) / 2f;
        }
        // The first finger's down event carries one pointer, every later event carries both.
        int pointers = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        activity.onTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, pointers,
                properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void cameraPermissionIsAskedForWithItsRationale() throws Exception {
        // With a rationale due, the activity shows its explanation first instead of asking for the
        // permission.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        open();
        controller.setup();
        assertNull(field(activity, "cameraSource"));
        assertNull(shadowOf(activity).getLastRequestedPermission());

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The bar is added last to the content view, with its message as child 0 and its action
        // button as child 1.
        ViewGroup snackbar = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(activity.getString(R.string.permission_camera_rationale),
                ((TextView) snackbar.getChildAt(0)).getText().toString());
        snackbar.getChildAt(1).performClick();
        // Pressing the action asks for the camera permission with request code 2.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        // Granted after the start-up wait, the camera still starts.
        showSurface();
        // Waits until the latest dialog is no longer showing before the permission answer arrives.
        Waits.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Granting the permission creates the camera source at once; the surface raised above then
        // lets the camera preview.
        assertNotNull(field(activity, "cameraSource"));
        Waits.until(() -> camera() != null && shadowOf(camera()).isPreviewing());
    }

    @Test
    public void cameraDenialShowsTheNoCameraDialogWhoseOkFinishes() {
        open();
        controller.setup();
        // With no rationale due, the permission is asked for straight away during setup.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.no_camera_permission), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's OK button finishes the activity, shown after the main looper runs.
        assertTrue(activity.isFinishing());
    }
}
