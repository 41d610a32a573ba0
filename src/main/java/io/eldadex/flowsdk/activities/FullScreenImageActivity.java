/*
 * Shows one image full screen in a zoomable ImageViewTouch and can save it as a JPEG to the shared
 * Pictures folder. onCreate picks the source from intent extras: a message image id or an image id
 * is loaded from the server through Glide, or else a local File passed as the "file" extra. Each
 * load hides the progress bar once its bitmap arrives. The ids kept in fields are read again by
 * saveImageToGallery, which fetches the bitmap once more, writes it, asks the media scanner to
 * index it and shows a toast on success. Back and the up button both close through the overridden
 * finish, which sets RESULT_OK and plays the slide animation.
 */
package io.eldadex.flowsdk.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.insets.ProtectionLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.greysonparrelli.permiso.Permiso;

import io.eldadex.flowsdk.R;
import io.eldadex.flowsdk.databinding.AirshopActivityFullScreenImageBinding;
import io.eldadex.flowsdk.managers.ImageManager;
import io.eldadex.flowsdk.utils.ConstServer;
import io.eldadex.flowsdk.utils.MenuTintUtils;
import io.eldadex.flowsdk.utils.ToolbarColorizeHelper;
import io.eldadex.flowsdk.utils.Utils;
import io.eldadex.flowsdk.widgets.CustomProgressDialog;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.realm.Realm;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.io.FileOutputStream;

public class FullScreenImageActivity extends BaseSdkActivity<AirshopActivityFullScreenImageBinding> {

    /**
     * Result code passed to setResult when the up button is chosen in onOptionsItemSelected.
     */
    public static int RESULTACTIVITY = 557;

    private Toolbar toolbar;
    private ImageViewTouch image;
    private ProgressBar progress;
    /**
     * The three ids are filled from intent extras in onCreate. saveImageToGallery uses them to
     * choose both the download URL and the saved file name.
     */
    private String mMessageId;
    private String mMessageImageId;
    private String imageId;
    private CustomProgressDialog dialog;

    private void saveImageToGallery() {
        // The download id prefers the message image id over the plain image id, so with both set,
        // the message image id is fetched.
        String message_image_id = mMessageImageId != null  ? mMessageImageId :
                                                imageId != null ? imageId : null;
        String mediaUrl = ConstServer.Companion.getMediaUrl();
        // A local image (the "file" extra) has no id: it is read again from its path.
        File source = (File) getIntent().getSerializableExtra("file");
        // With no id, the local File is loaded by its path string. The bitmap also goes into the
        // on-screen view, replacing what is shown before it is written.
        Glide.with(this).asBitmap().load(message_image_id != null ? mediaUrl + message_image_id : String.valueOf(source)).into(new BitmapImageViewTarget(image) {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                super.onResourceReady(bitmap, transition);
                progress.setVisibility(View.GONE);

                getProgressDialog().show();

                try {
                    // The shared Pictures folder, where the media scanner below lists it in the
                    // gallery.
                    File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    // A fixed subfolder of the public Pictures directory is created when it is
                    // missing.
                    File folder = new File(path, "Airshop");
                    if(!folder.exists()){
                        folder.mkdirs();
                    }

                    File file = null;

                    // The file name uses a different priority from the download: imageId "42"
                    // gives "42.jpg", otherwise the message id is used, and a local "photo.png"
                    // gives "photo.png.jpg". With none of these set, file stays null and the write
                    // below throws into the catch.
                    if (imageId != null) {
                        file = new File(folder.getAbsolutePath(), imageId + ".jpg");
                    } else if (mMessageId != null) {
                        file = new File(folder.getAbsolutePath(), mMessageId + ".jpg");
                    } else if (source != null) {
                        file = new File(folder.getAbsolutePath(), source.getName() + ".jpg");
                    }

                    // Opening the stream truncates an earlier save with the same name, so saving
                    // the same image twice replaces the file.
                    FileOutputStream out = new FileOutputStream(file);

                    // Re-encodes as JPEG at quality 85, whatever the source format was.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                    out.flush();
                    out.close();

                    // Without this broadcast the new file would not appear in gallery apps until
                    // the next media scan.
                    scanPhoto(FullScreenImageActivity.this, file.getAbsolutePath());

                    getProgressDialog().dismiss();
                    Toast.makeText(FullScreenImageActivity.this,
                            FullScreenImageActivity.this.getResources().getString(R.string.saved_to_gallery),
                            Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    // Any failure while creating the folder or writing the file only prints the
                    // trace and closes the dialog, and no toast is shown.
                    e.printStackTrace();
                    getProgressDialog().dismiss();
                }
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context in ViewPump so that view inflation in this activity goes through
        // ViewPump's wrapped context.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void finish() {
        // Every close that reaches this method reports RESULT_OK with an empty intent.
        Intent resultIntent = new Intent();

        setResult(Activity.RESULT_OK, resultIntent);
        super.finish();

        // The animation must be set right after super.finish() to apply to this exit.
        overridePendingTransition(R.anim.slide_up_activity, R.anim.slide_down_activity);
    }

    @Override
    public ProtectionLayout getListProtection() {
        return binding.listProtection;
    }

    @Override
    public void onBackPressed() {
        // Routes Back through finish so it gets the same result and exit animation as the other
        // closes.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the slide animation applies to this activity's entry.
        overridePendingTransition(R.anim.slide_up_activity, R.anim.slide_down_activity);

        super.onCreate(savedInstanceState);
        if (Utils.isLollipop()) { // 5.0+
            Window window = getWindow();
            // The status bar colour set below only takes effect when the window draws the system
            // bar backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }

        image = findViewById(R.id.image);
        // The image starts scaled to fit the screen, and the user can zoom from there.
        image.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        progress = findViewById(R.id.progressbar);

        if (getIntent().hasExtra("message_image_id") || getIntent().hasExtra("image_id")) {
            Realm.getDefaultInstance();
            mMessageImageId = getIntent().getStringExtra("message_image_id");
            mMessageId = getIntent().getStringExtra("message_id");
            imageId = getIntent().getStringExtra("image_id");

            // A message image id is loaded through a prepared media GlideUrl. The plain image id
            // below uses a sized, optimized URL instead.
            if (mMessageImageId != null) {
                final GlideUrl imageUrl = ImageManager.Companion.prepareMediaUrl(mMessageImageId);
                Glide.with(this).asBitmap().load(imageUrl).into(new BitmapImageViewTarget(image) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        super.onResourceReady(bitmap, transition);
                        progress.setVisibility(View.GONE);
                    }
                });
            }

            if (imageId != null && !imageId.equals("")) {
                // Requests 1024 dp (32 * 32) converted to pixels, so the path has the form
                // "<px>/<imageId>". An empty image id skips this load.
                int px = (int) Utils.dipToPixels(FullScreenImageActivity.this, 32 * 32);
                String optImageFormat = px + "/" + imageId;
                final GlideUrl optSource = ImageManager.Companion.prepareOptimizedImageUrl(optImageFormat);
                Glide.with(this).asBitmap().load(optSource).into(new BitmapImageViewTarget(image) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        super.onResourceReady(bitmap, transition);
                        progress.setVisibility(View.GONE);
                    }
                });
            }

        } else if (getIntent().hasExtra("file")) {
            // The local file extra is only used when neither server id extra is present.
            Glide.with(this).asBitmap().load((File) getIntent().getSerializableExtra("file"))
                    .into((new BitmapImageViewTarget(image) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                            super.onResourceReady(bitmap, transition);
                            progress.setVisibility(View.GONE);
                        }
                    }));
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow, which arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0.0f);
        final Drawable upArrow = ContextCompat.getDrawable(this,
                R.drawable.ic_action_back);
        // mutate gives this drawable its own state, so recolouring it in the toolbar does not
        // change other users of the same drawable resource.
        upArrow.mutate();
        getSupportActionBar().setHomeAsUpIndicator(upArrow);

        ToolbarColorizeHelper.colorizeToolbar(toolbar, Color.WHITE, FullScreenImageActivity.this);

        // An empty title leaves the toolbar showing only the icons over the image.
        setTitle("");

        // Masking screenLayout leaves only the size class, which is compared against extra-large.
        // Only extra-large screens are locked to sensor-driven landscape.
        int screenSize = getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu icons exist only after this inflation, so the toolbar is colourized again here,
        // on top of the colourizing done in onCreate.
        getMenuInflater().inflate(R.menu.menu_full_screen_image, menu);
        MenuTintUtils.tintAllIcons(menu, Color.WHITE);
        ToolbarColorizeHelper.colorizeToolbar(toolbar, Color.WHITE, FullScreenImageActivity.this);
        ToolbarColorizeHelper.setOverflowButtonColor(this,
                new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Both branches finish with the slide animation. The 5.0+ branch first recolours the
        // toolbar black.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULTACTIVITY);

            if (Utils.isLollipop()) { // 5.0+
                ToolbarColorizeHelper.colorizeToolbar(toolbar, Color.BLACK, FullScreenImageActivity.this);
                FullScreenImageActivity.this.finish();

                overridePendingTransition(R.anim.slide_up_activity, R.anim.slide_down_activity);
            } else {
                FullScreenImageActivity.this.finish();
                overridePendingTransition(R.anim.slide_up_activity, R.anim.slide_down_activity);
            }
        }

        if (item.getItemId() == R.id.save_to_gallery) {
            saveImageToGallery();
        }

        // Returns true for every item, including ones not matched above.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the pause and resume lifecycle on to the progress dialog used while saving.
        getProgressDialog().onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands permission results to Permiso so that its pending requests receive their answers.
        Permiso.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        getProgressDialog().onResume(this);
    }

    /**
     * Broadcasts a media-scanner request for the file at the given absolute path, which adds the
     * saved image to the device gallery.
     */
    public void scanPhoto(Activity activity, String imageFileName) {//pass in AbsoluteLocalPath
        File file = new File(imageFileName);
        Uri uri = Uri.fromFile(file);
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        activity.sendBroadcast(scanFileIntent);
    }

    @Override
    public AirshopActivityFullScreenImageBinding getViewBinding(LayoutInflater inflater) {
        // Supplies the layout binding that the base activity exposes as binding, as used in
        // getListProtection.
        return AirshopActivityFullScreenImageBinding.inflate(inflater);
    }
}
