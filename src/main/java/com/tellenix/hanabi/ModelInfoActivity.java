/*
 * Shows six model information pictures in a ViewSwitcher, paged with previous and next buttons and
 * left with the back button or the Back key. The switcher's two ImageViews come from makeView,
 * which decodes the picture at currentIndex. showImageAt later decodes picture i into the hidden
 * child and slides it in with the animation pair the caller passes. updateButtonVisibility hides
 * the previous button on the first picture and the next button on the last. The static targetMode
 * picks which configuration screen Back returns to.
 */
package com.tellenix.hanabi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import app.slot.state.TouchHighlightListener;
import game.engine.MenuSoundPlayer;

public class ModelInfoActivity extends HanabiBaseActivity implements ViewSwitcher.ViewFactory {

    private ViewSwitcher imageSwitcher;
    private ImageButton prevButton;
    private ImageButton nextButton;
    /**
     * 0 sends the Back key to ConfigActivity; any other value sends it to GameConfigActivity.
     */
    static int targetMode;
    final int imageResIds[] = {R.drawable.model_info_01, R.drawable.model_info_02, R.drawable.model_info_03, R.drawable.model_info_04, R.drawable.model_info_05, R.drawable.model_info_06};
    BitmapFactory.Options decodeOptions;
    /**
     * Index into imageResIds, from 0 to 5; makeView decodes the picture at this index.
     */
    int currentIndex;
    MenuSoundPlayer menuSounds;

    Animation inAnimationNext;
    Animation outAnimationNext;
    Animation inAnimationPrev;
    Animation outAnimationPrev;

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // While isKeyLocked reports true, every key is consumed. Otherwise Back plays the menu
        // sound and leaves, HOME is left unhandled, and all other keys are reported as handled.
        if (isKeyLocked())
            return true;
        // For HOME false is returned so it passes on; every other key is
        // reported as handled.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            menuSounds.play(24, false, 80);
            Intent intent;
            if (targetMode == 0)
                intent = new Intent(this, ConfigActivity.class);
            else
                intent = new Intent(this, GameConfigActivity.class);
            startActivity(intent);
            finish();
            return true;
        } else
            return keyEvent.getKeyCode() != KeyEvent.KEYCODE_HOME;
    }

    public ModelInfoActivity() {
        currentIndex = 0;
    }

    /**
     * The caller picks the slide direction through the two animations. getNextView returns the
     * hidden child, so the new picture is decoded into it before showNext makes it visible; each
     * call allocates its own Options with a 16 KB decode buffer.
     */
    static void showImageAt(ModelInfoActivity modelinfoactivity, Animation inanimation, Animation animation, int i) {
        modelinfoactivity.imageSwitcher.setInAnimation(inanimation);
        modelinfoactivity.imageSwitcher.setOutAnimation(animation);
        ImageView imageview = (ImageView) modelinfoactivity.imageSwitcher.getNextView();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inTempStorage = new byte[16384];
        options.inInputShareable = true;
        options.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeResource(modelinfoactivity.getResources(), modelinfoactivity.imageResIds[i], options);
        imageview.setImageBitmap(bitmap);
        modelinfoactivity.imageSwitcher.showNext();
    }

    /**
     * At index 0 only the previous button is hidden, at the last index (5) only next is hidden,
     * and in between both are shown. For example, moving from 0 to 1 shows both, while reaching 5
     * hides next and leaves previous as it was.
     */
    final void updateButtonVisibility() {
        if (currentIndex != 0) {
            if (currentIndex != imageResIds.length - 1) {
                prevButton.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
            }

            if (currentIndex == imageResIds.length - 1)
                nextButton.setVisibility(View.INVISIBLE);
        } else {

            prevButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final View makeView() {
        ImageView imageview = new ImageView(this);
        imageview.setBackgroundColor(0xFF000000);
        imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        imageview.setLayoutParams(layoutParams);

        decodeOptions.inTempStorage = new byte[16384];
        decodeOptions.inInputShareable = true;
        decodeOptions.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageResIds[currentIndex], decodeOptions);
        imageview.setImageBitmap(bitmap);
        return imageview;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);

        if (!HanabiApplication.justLaunched)
            getWindow().setWindowAnimations(android.R.style.Animation_Toast);

        HanabiApplication.justLaunched = false;
        menuSounds = ((HanabiApplication) getApplicationContext()).getMenuSounds();
        setContentView(R.layout.modelinfo);
        decodeOptions = new BitmapFactory.Options();

        imageSwitcher = (ViewSwitcher) findViewById(R.id.model_switcher);
        imageSwitcher.setFactory(this);
        // Both children hold the same first picture and no animations are set yet, so this first
        // switch changes nothing visible.
        imageSwitcher.showNext();
        getWindowManager().getDefaultDisplay().getWidth();

        // For the next picture, the new image enters from the right and the old one leaves to the
        // left; for the previous picture, the directions are reversed.
        inAnimationNext = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        outAnimationNext = AnimationUtils.loadAnimation(this, R.anim.slide_out_left);
        inAnimationPrev = AnimationUtils.loadAnimation(this, R.anim.slide_in_left);
        outAnimationPrev = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);

        AnimationUtils.loadAnimation(this, R.anim.fade_in);
        AnimationUtils.loadAnimation(this, R.anim.fade_out);
        ImageButton imagebutton = (ImageButton) findViewById(R.id.back_button);
        imagebutton.setOnClickListener(new ModelInfoClickListener(this, 0));
        imagebutton.setOnTouchListener(new TouchHighlightListener());
        prevButton = (ImageButton) findViewById(R.id.prev_button);
        prevButton.setOnClickListener(new SharedClickListener(this, 3));
        prevButton.setOnTouchListener(new TouchHighlightListener());
        nextButton = (ImageButton) findViewById(R.id.next_button);
        nextButton.setOnClickListener(new ModelInfoClickListener(this, 1));
        nextButton.setOnTouchListener(new TouchHighlightListener());
        // Sets the starting button state for index 0, which hides previous.
        updateButtonVisibility();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
    }

}
