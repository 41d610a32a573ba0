/*
 * Static helpers for the app's screens that build on Utils, using its dipToPixels, darker,
 * isLollipop and getPrimaryColor. They format numbers with a magnitude suffix or in the device
 * locale, and pick a per-channel dominant colour from a bitmap. They also build rounded
 * GradientDrawable backgrounds, style buttons and text fields, and start or restart activities.
 * Some helpers cache values in static fields on first use: the two formatters and the pixel sizes
 * of 2 dp and 4 dp. The Context or locale seen on that first call therefore decides the value for
 * the rest of the process.
 */
package io.eldadex.flowsdk.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import io.eldadex.flowsdk.R;
import io.eldadex.flowsdk.activities.FullScreenImageActivity;
import io.eldadex.flowsdk.models.UsersManagement;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class AirShopUtils extends Utils {
    public static LinkedHashMap<String, String> STATE_MAP;

    /**
     * Request code that displayBigImage passes to startActivityForResult; a result handler must
     * compare against this value to recognise the full-screen image closing.
     */
    public static int DISPLAY_BIG_IMAGE_REQUEST = 1267;

    /**
     * Indexed by how many times coolFormat has divided by 1000, so index 0, a space, marks numbers
     * that were not scaled.
     */
    public static char[] magnitudeSuffixes = new char[]{' ', 'K', 'M', 'B', 'T'};
    /**
     * Created lazily with the pattern "#", which prints no fraction digits.
     */
    private static DecimalFormat decimalCoolFormat;

    /**
     * Pixel sizes of 2 dp and 4 dp, worked out from the Context of the first call that needs them;
     * 0 means not yet computed.
     */
    private static int twoDips;
    private static int fourDips;

    // Formats a number with a magnitude suffix (K, M, B, T), dividing by 1000 per step
    public static String coolFormat(double n, int iteration) {
        if (decimalCoolFormat == null) {
            decimalCoolFormat = new DecimalFormat("#");
        }
        // Truncates to whole units, then moves one magnitude down with one decimal: 12345 becomes
        // 123 after the long division by 100, then 12.3 after dividing by 10.0. The value is
        // computed on every call but is used only when n is 1000 or more.
        double scaled = ((long) n / 100) / 10.0;
        // Callers start at iteration 0. Continuing the example, 12.3 is below 1000 and formats as
        // "12" at iteration 1, giving "12K"; an unscaled 500 gives "500 " with the space suffix.
        if (n < 1000) return decimalCoolFormat.format(n) + magnitudeSuffixes[iteration];
        return coolFormat(scaled, iteration + 1);
    }

    /**
     * Shrinks the activity's content view to 95% on both axes over 200 ms with an overshoot. When
     * the animation starts it turns the decor background black, so the area around the shrunken
     * content shows black. FullScreenImageActivity, carrying the id as "image_id", starts only
     * once the animation has ended.
     */
    public static void displayBigImage(final Activity context, String id) {
        final Intent intent = new Intent(context, FullScreenImageActivity.class);
        intent.putExtra("image_id", id);

        ObjectAnimator animator = ObjectAnimator.ofFloat(context.getWindow().getDecorView().findViewById(android.R.id.content), "scaleX", 0.95f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(context.getWindow().getDecorView().findViewById(android.R.id.content), "scaleY", 0.95f);
        animator.setDuration(200);
        animator2.setDuration(200);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new OvershootInterpolator());
        // play(...).with(...) runs both axes as one set, so the listener fires once for the pair
        // rather than once per axis.
        animatorSet.play(animator).with(animator2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                context.startActivityForResult(intent, DISPLAY_BIG_IMAGE_REQUEST);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                context.getWindow().getDecorView().setBackgroundColor(Color.BLACK);
            }
        });
        animatorSet.start();
    }

    private static NumberFormat numberFormat;

    public static String getCurrentLocaleDecimalFormat(double price) {
        // The format is built from the default locale on the first call only, so a later change of
        // locale is not picked up. With a US default, 1234567.891 gives "1,234,567.891", because a
        // number instance shows up to three fraction digits.
        if (numberFormat == null) numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        numberFormat.setGroupingUsed(true);
        return numberFormat.format(price);
    }

    // Picks the most frequent red, green and blue values separately and returns them as a hex string
    public static String getDominantColor(Bitmap bitmap) {
        // Width times height is the pixel count, which sizes the array that getPixels fills row by
        // row.
        int width = bitmap.getWidth(), height = bitmap.getHeight(), size = width * height;

        int pixelColor;
        int[] pixels = new int[size];
        int R, G, B;
        int iR;
        int iG;
        int iB;
        // The ARGB_4444 copy keeps four bits per channel, so each channel collapses to 16 levels
        // and close shades are counted together.
        bitmap.copy(Bitmap.Config.ARGB_4444, false).getPixels(pixels, 0, width, 0, 0, width, height);
        // Three histograms, for red, green and blue in that order, each mapping a channel value to
        // the number of pixels that have it.
        ArrayList<HashMap<Integer, Integer>> colorMaps = new ArrayList();
        colorMaps.add(new HashMap<Integer, Integer>());
        colorMaps.add(new HashMap<Integer, Integer>());
        colorMaps.add(new HashMap<Integer, Integer>());
        for (int i = 0; i < size; i++) {
            pixelColor = pixels[i];
            R = Color.red(pixelColor);
            G = Color.green(pixelColor);
            B = Color.blue(pixelColor);
            Integer count0 = colorMaps.get(0).get(R);
            iR = (count0 == null) ? 0 : count0.intValue();
            colorMaps.get(0).put(R, ++iR);
            Integer count1 = colorMaps.get(1).get(G);
            iG = (count1 == null) ? 0 : count1.intValue();
            colorMaps.get(1).put(G, ++iG);
            Integer count2 = colorMaps.get(2).get(B);
            iB = (count2 == null) ? 0 : count2.intValue();
            colorMaps.get(2).put(B, ++iB);
        }
        int[] rgb = new int[3];
        for (int i = 0; i < 3; i++) {
            int max = 0;
            int color = 0;
            for (Map.Entry<Integer, Integer> item : colorMaps.get(i).entrySet()) {
                // Strict greater-than keeps the first value found with the top count, so on a tie
                // HashMap iteration order picks the winner. Each channel is chosen on its own, so
                // the result may match no single pixel.
                if (item.getValue() > max) {
                    max = item.getValue();
                    color = item.getKey();
                }
            }
            rgb[i] = color;
        }
        // Color.rgb sets alpha to 0xFF, so the hex string always has eight digits starting with
        // "ff". Dropping two characters leaves six digits with no '#': pure red gives "ffff0000",
        // then "ff0000".
        return Integer.toHexString(Color.rgb(rgb[0], rgb[1], rgb[2])).substring(2);
    }

    /**
     * Eight values, as x and y radius pairs for top-left, top-right, bottom-right and bottom-left,
     * the order setCornerRadii expects; here all four corners get 4 dp.
     */
    private static float[] getFullRoundedRadii(Context context) {
        if (fourDips == 0) {
            fourDips = (int) dipToPixels(context, 4);
        }

        return new float[]{
                fourDips, fourDips,
                fourDips, fourDips,
                fourDips, fourDips,
                fourDips, fourDips
        };
    }

    public static Drawable getFullRoundedShape(Context context, int fillColor) {
        // Each call returns a new drawable, so one view's background can be changed without
        // affecting another's.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fillColor);
        shape.setGradientType(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(getFullRoundedRadii(context));
        return shape;
    }

    /**
     * Only the top-left and bottom-left pairs are 2 dp; the right-hand corners stay square.
     */
    private static float[] getLeftCornerRadii(Context context) {
        if (twoDips == 0) {
            twoDips = (int) dipToPixels(context, 2);
        }

        return new float[]{
                twoDips, twoDips,
                0, 0,
                0, 0,
                twoDips, twoDips
        };
    }

    public static Drawable getLeftCornersShape(Context context, int fillColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fillColor);
        shape.setGradientType(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(getLeftCornerRadii(context));
        return shape;
    }

    /**
     * Rounds the top-left and top-right corners by 2 dp and leaves the bottom corners square,
     * sharing the cached twoDips with getLeftCornerRadii.
     */
    private static float[] getRadii(Context context) {
        if (twoDips == 0) {
            twoDips = (int) dipToPixels(context, 2);
        }

        return new float[]{
                twoDips, twoDips,
                twoDips, twoDips,
                0, 0,
                0, 0
        };
    }

    public static Drawable getShape(Context context, int fillColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(fillColor);
        shape.setGradientType(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(getRadii(context));
        return shape;
    }

    public static boolean isBusinessAppOrAccountApp() {
        // The logged-in user's type is matched exactly and case-sensitively against "business" or
        // "account", so a user must be logged in when this runs.
        return UsersManagement.getLoginUser().getType().equals("business") || UsersManagement.getLoginUser().getType().equals("account");
    }

    public static boolean isLandscape(Activity context) {
        // Any orientation other than portrait counts, including an undefined one, so isLandscape
        // and isPortrait always give opposite answers.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
    }

    public static boolean isPortrait(Activity context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    public static boolean isXLargeScreen(Context context) {
        // The size bits are masked out of screenLayout and compared as numbers, so any size class
        // at or above XLARGE qualifies.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Calls are serialised. If MediaPlayer.create fails it returns null, and the catch absorbs the
     * resulting exception. Each player is released when its sound has played.
     */
    synchronized public static void playNotificationSound(Context context) {
        MediaPlayer notificationSound = MediaPlayer.create(context, R.raw.notification);
        try {
            notificationSound.setOnCompletionListener(MediaPlayer::release);
            notificationSound.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The drawable must be a BitmapDrawable or the cast throws. Width and height are in dp and are
     * converted to pixels first. Filtering is off, so scaling takes the nearest pixels without
     * smoothing.
     */
    public static Drawable resize(Context context, Drawable image, int width, int height) {
        Bitmap original = ((BitmapDrawable) image).getBitmap();
        Bitmap scaled = Bitmap.createScaledBitmap(original, (int) dipToPixels(context, width), (int) dipToPixels(context, height), false);
        return new BitmapDrawable(context.getResources(), scaled);
    }

    /**
     * Behaves like resize with one dp size for both sides, so a source that is not square is
     * stretched into a square.
     */
    public static Drawable resizeSquareDrawable(Context context, Drawable image, int cntSize) {
        Bitmap original = ((BitmapDrawable) image).getBitmap();
        Bitmap scaled = Bitmap.createScaledBitmap(original, (int) dipToPixels(context, cntSize), (int) dipToPixels(context, cntSize), false);
        return new BitmapDrawable(context.getResources(), scaled);
    }

    public static void restartAppFromTab(Context context, int tab) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launchIntent.putExtra("tab", tab);
        // NEW_TASK together with CLEAR_TASK finishes the app's current activities and starts the
        // launcher activity in a fresh task, with the tab index in the "tab" extra.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(launchIntent);
    }

    public static void setCapitalizeTextWatcher(final EditText editText) {
        TextWatcher textWatcher = new TextWatcher() {
            // Cursor position after the latest edit, start plus inserted count, as recorded by
            // onTextChanged.
            int mStart = 0;

            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                // Only the first character is upper-cased; the rest of the text is left as it is,
                // and an empty text is left alone.
                if (str.length() >= 1) {
                    str = str.substring(0, 1).toUpperCase() + str.substring(1);
                }
                // Calling setText only when the text changes ends the loop: setText runs this
                // watcher again, and that second pass finds the text already capitalised.
                if (!str.equals(editText.getText().toString())) {
                    // This one-shot watcher is registered before setText so that it hears that
                    // change. It moves the cursor to mStart instead of leaving it where setText
                    // put it, then removes itself.
                    editText.addTextChangedListener(new TextWatcher() {
                        public void afterTextChanged(Editable editable) {
                            editText.setSelection(mStart);
                            editText.removeTextChangedListener(this);
                        }

                        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                        }

                        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                        }
                    });
                    editText.setText(str);
                }
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                mStart = i + i3;
            }
        };

        editText.addTextChangedListener(textWatcher);
    }

    public static void forceMediaScan(Uri uri, Activity activity) {
        // Asks the system media scanner to index the file at uri, so that it appears to media
        // queries.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(uri);
        activity.sendBroadcast(mediaScanIntent);
    }

    public static void addAirShopGradientDisabledStyleToButton(Context context, Button button) {
        int endColor = ContextCompat.getColor(context, R.color.airshop_end_gradient);

        Coloring coloring = Coloring.get(context);
        Drawable buttonDrawable = coloring.createBackgroundDrawableWithInitialDrawable(ContextCompat.getDrawable(context, R.drawable.message_radial_disabled_gradient_button), endColor, endColor, true);
        coloring.destroy();
        // Before Lollipop the background is set with setBackgroundDrawable; from Lollipop on,
        // setBackground is used.
        if (!Utils.isLollipop()) {
            button.setBackgroundDrawable(buttonDrawable);
        } else {
            button.setBackground(buttonDrawable);
        }

        button.setTextColor(Color.WHITE);
    }

    public static void addAirShopGradientStyleToButton(Context context, Button button) {
        int endColor = ContextCompat.getColor(context, R.color.airshop_end_gradient);
        Coloring coloring = Coloring.get(context);
        Drawable buttonDrawable = coloring.createBackgroundDrawableWithInitialDrawable(ContextCompat.getDrawable(context, R.drawable.message_radial_gradient_rounded), endColor, endColor, true);
        coloring.destroy();
        if (!Utils.isLollipop()) {
            button.setBackgroundDrawable(buttonDrawable);
        } else {
            button.setBackground(buttonDrawable);
        }

        button.setTextColor(Color.WHITE);
    }

    public static void addDefaultAirshopButtonStyle(Context context, Button button) {
        int color = getPrimaryColor(context);
        // Utils.darker with factor 0.7 gives a second shade of the primary colour, which is passed
        // twice after the base colour.
        int darkerColor = Utils.darker(color, 0.7f);

        Coloring coloring = Coloring.get(context);
        Drawable buttonDrawable = coloring.createBackgroundDrawable(color, darkerColor, darkerColor, true);
        coloring.destroy();
        if (!Utils.isLollipop()) {
            button.setBackgroundDrawable(buttonDrawable);
        } else {
            button.setBackground(buttonDrawable);
        }

        button.setTextColor(Color.WHITE);
    }

    public static void addDefaultAirshopButtonStyleNotClicked(Context context, Button button) {
        int color = getPrimaryColor(context);
        int darkerColor = Utils.darker(color, 0.7f);

        Coloring coloring = Coloring.get(context);
        // All three colours passed here are the plain primary colour, so this drawable carries no
        // darker shade.
        Drawable buttonDrawable = coloring.createBackgroundDrawable(color, color, color, true);
        coloring.destroy();
        button.setBackground(buttonDrawable);

        button.setTextColor(Color.WHITE);
    }

    public static void addDisabledAirshopButtonStyle(Context context, Button button) {
        Color.parseColor("#19780050");

        // Gray text on the white stroked drawable; unlike the other styles, no Coloring drawable
        // is built.
        button.setTextColor(Color.parseColor("#727272"));
        button.setBackground(ContextCompat.getDrawable(context, R.drawable.base_white_rounded_stroked));

        Coloring.destroy();
    }

    public static void addErrorAirshopButtonStyle(Context context, Button button) {
        int color = Color.parseColor("#F85341");
        int darkerColor = Utils.darker(Color.parseColor("#F85341"), 0.9f);

        Coloring coloring = Coloring.get(context);
        Drawable buttonDrawable = coloring.createBackgroundDrawable(color, darkerColor, darkerColor, true);
        coloring.destroy();
        if (!Utils.isLollipop()) {
            button.setBackgroundDrawable(buttonDrawable);
        } else {
            button.setBackground(buttonDrawable);
        }

        button.setTextColor(Color.WHITE);
    }

    public static void addUnderlineAtTouchEventForEditText(final TextView textView) {
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        textView.getPaintFlags();
                        // The underline flag is ORed into the current flags, so any flags already
                        // set stay on while the finger is down.
                        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Setting 0 clears every paint flag, not only the underline.
                        textView.setPaintFlags(0);
                        break;
                }
                // Returning false leaves the event unconsumed, so clicks and the view's own touch
                // handling still run.
                return false;
            }
        });
    }

    public static int getColorForOrderStatus(String status) {
        String hexColor;
        // Matching is exact and case-sensitive, and status must not be null because equals is
        // called on it. Related statuses share a colour: "pickup" and "shipped" get the same blue,
        // for example. Any status not listed maps to black.
        if (status.equals("new")) {
            hexColor = "#C3BA44";
        } else if (status.equals("payed")) {
            hexColor = "#3bbfbd";
        } else if (status.equals("pre_transit") || status.equals("pickup") || status.equals("shipped")) {
            hexColor = "#56b1d4";
        } else if (status.equals("in_transit") || status.equals("out_for_delivery") || status.equals("delivered")) {
            hexColor = "#83bc61";
        } else if (status.equals("completed") || status.equals("complete") || status.equals("da spedire") || status.equals("cleared")) {
            hexColor = "#aaaaaa";
        } else if (status.equals("refunded") || status.equals("return")) {
            hexColor = "#ed3f1c";
        } else {
            hexColor = "#000000";
        }

        return Color.parseColor(hexColor);

    }

    public static void applyFacebookAppIds(Context context) {
    }

    /**
     * Scales, truncates and compares the remainder with 0.5: 2.346 at precision 2 becomes 234.6,
     * the remainder 0.6 gives 235, and the result is 2.35. Precision 1 or less uses a scale of 10.
     * For a negative value the remainder is negative, so -2.346 gives -2.34, rounding toward zero.
     */
    public static float roundFloat(float value, int precision) {
        int scale = 10;
        for (int n = 1; n < precision; ++n)
            scale *= 10;
        value *= scale;
        float truncated = (int) value;
        return (int) (value - truncated >= .5f ? value + 1 : value) / (float) scale;
    }

}
