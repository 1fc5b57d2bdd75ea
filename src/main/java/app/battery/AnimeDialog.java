/*
 * Builds and shows a borderless dialog with a transparent window background. Its content is a
 * RelativeLayout that buildLayout creates for one of two styles: style 0 draws the message over a
 * frame image, and style 1 uses an image background that dismisses the dialog when tapped. Callers
 * create buttons with setPrimaryButton, setSecondaryButton or setSpecialButton, place them with
 * the matching add method, and set text through setMessage, which posts to a Handler. showDialog
 * positions the window from SnsLibManager layout params and calls onGamePause. The shown, mode and
 * dismissable fields are shared with DialogDismissListener, which runs on every dismissal.
 */
package app.battery;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import app.dialog.SnsLibManager;
import app.resource.AppResId;
import sys.CustomButton;
import sys.CustomText;

public final class AnimeDialog extends Dialog
{
    /**
     * Root view that buildLayout creates and passes to setContentView. It is null only after
     * clearLayout, and in that state rebuildLayout skips its work.
     */
    private RelativeLayout layout = null;
    private ImageView image = null;
    /**
     * Package-private so DialogTextSetter can write to it; buildLayout replaces it with a new view
     * on every call.
     */
    CustomText messageText = null;
    /**
     * The three button fields are assigned only by their set methods, and each add method adds
     * whatever the field holds at that moment, so the set call must come first.
     */
    private CustomButton primaryButton = null;
    private CustomButton secondaryButton = null;
    private CustomButton specialButton = null;
    /**
     * Created in the constructor, so it is bound to the Looper of the thread that constructed the
     * dialog; setMessage posts its work there.
     */
    private Handler handler = null;
    /**
     * Read by DialogDismissListener. When false, a dismissal still clears shown but skips every
     * SnsLibManager step, including onGameResume.
     */
    boolean dismissable = true;
    /**
     * Guards showDialog against showing twice. It is set true after show() and reset to false by
     * DialogDismissListener on any dismissal, including a cancel.
     */
    public boolean shown = false;
    /**
     * Style most recently passed to buildLayout. Value 1 selects the style-1 placement in
     * showDialog and the keepAlive/banner branch on dismiss.
     */
    int mode = 0;
    
    private DialogInterface.OnDismissListener dismissListener = new DialogDismissListener(this);
    private Context context;
    
    /**
     * The theme is looked up by name among the package's style resources; the style argument does
     * not pick the theme, it picks the layout built by buildLayout.
     */
    public AnimeDialog(Context context, int style)
    {
        super(context, context.getResources().getIdentifier("AnimeDialog",
                                                            "style",
                                                            context.getPackageName()));
        this.context = context;
        this.handler = new Handler();
        // Requesting a window feature has to happen before any content is set, so this line must
        // stay ahead of buildLayout, which calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // These are the defaults. Style 1 in buildLayout turns both back on, which only works
        // because buildLayout runs after these calls.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(this.dismissListener);
        buildLayout(style);
    }
    
    /**
     * Empties the root and drops the field. The window keeps the emptied layout as its content, so
     * the dialog shows nothing until buildLayout is called directly.
     */
    public final void clearLayout()
    {
        if (this.layout != null)
        {
            this.layout.removeAllViews();
            this.layout = null;
        }
    }
    
    /**
     * Has no effect while shown is true, so repeated calls before a dismissal neither show the
     * dialog again nor call onGamePause a second time.
     */
    public final void showDialog()
    {
        if (!this.shown)
        {
            LayoutParams params;
            if (mode == 1)
            {
                // For style 1, DialogDismissListener sets keepAlive back to false, but only when
                // the dialog is dismissable.
                SnsLibManager.instance.keepAlive = true;
                // Style 1 and every other style pass different argument sets. Only the margins and
                // size of the returned params are used below.
                params = SnsLibManager.instance.buildLayoutParams(520,
                                                                  160,
                                                                  60,
                                                                  400,
                                                                  0,
                                                                  false);
            }
            else
            {
                params = SnsLibManager.instance.buildLayoutParams(600,
                                                                  240,
                                                                  20,
                                                                  360,
                                                                  0,
                                                                  false);
            }
            
            // Copies the returned left and top margins into the window's x and y and its width and
            // height into the window size, so the window itself is placed at that spot.
            WindowManager.LayoutParams wrapParams = getWindow().getAttributes();
            // 51 is Gravity.TOP | Gravity.LEFT (48 | 3), so x and y are measured from the top-left
            // corner of the screen.
            wrapParams.gravity = 51;
            wrapParams.x = params.leftMargin;
            wrapParams.y = params.topMargin;
            wrapParams.width = params.width;
            wrapParams.height = params.height;
            getWindow().setAttributes(wrapParams);
            // onGamePause is called only after show() returns, and shown is set last.
            show();
            SnsLibManager.instance.onGamePause();
            shown = true;
        }
    }
    
    /**
     * Empties the current root, then builds a completely new root, image and message view for the
     * same mode and sets it as content. Buttons added earlier are not carried over and must be
     * added again, and any earlier setMessage text is lost because messageText is replaced.
     */
    public final void rebuildLayout()
    {
        if (this.layout != null)
        {
            this.layout.removeAllViews();
            buildLayout(this.mode);
        }
    }
    
    /**
     * Each add method puts the current field into the current layout. Adding the same button twice
     * makes addView throw IllegalStateException, because the view already has a parent.
     */
    public final void addSecondaryButton(LayoutParams params)
    {
        this.layout.addView(this.secondaryButton, params);
    }
    
    public final void addSpecialButton(LayoutParams params)
    {
        this.layout.addView(this.specialButton, params);
    }
    
    public final void addPrimaryButton(LayoutParams params)
    {
        this.layout.addView(this.primaryButton, params);
    }
    
    /**
     * On every call, creates new root, image and message views and records style in mode before
     * choosing the content. Any style other than 0 or 1 leaves the root empty and the message view
     * unattached.
     */
    public final void buildLayout(int style)
    {
        this.layout = new RelativeLayout(this.context);
        this.image = new ImageView(this.context);
        this.messageText = new CustomText(this.context, 2);
        this.messageText.setTextColor(Color.WHITE);
        mode = style;
        
        switch (style)
        {
            case 0:
            {
                // The frame bitmap goes in as the ImageView's background. The text is added after
                // the image so that RelativeLayout draws it on top of the frame.
                image.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("dialog_waku_0")));
                layout.addView(image, SnsLibManager.instance.buildLayoutParams(600,
                                                                               240,
                                                                               0,
                                                                               0,
                                                                               0,
                                                                               true));
                layout.addView(messageText, SnsLibManager.instance.buildLayoutParams(500,
                                                                                      70,
                                                                                      50,
                                                                                      50,
                                                                                      0,
                                                                                      true));
            }
            break;
            
            case 1:
            {
                // In style 1 the bitmap sits on the root itself, so no ImageView is added.
                layout.setBackgroundDrawable(new BitmapDrawable(AppResId.loadBitmapByName("menu_wak_gol_00")));

                // A tap on the root that no child handles dismisses the dialog, which then runs
                // DialogDismissListener.
                layout.setOnClickListener(new DismissClickListener(this));
                
                messageText.setLineLimit(4);
                // Overrides the constructor defaults so that the back key and outside touches
                // cancel the dialog. A cancel also ends in a dismiss, so the dismiss listener
                // still runs.
                this.setCancelable(true);
                this.setCanceledOnTouchOutside(true);
                layout.addView(messageText, SnsLibManager.instance.buildLayoutParams(480,
                                                                                     150,
                                                                                     35,
                                                                                     8,
                                                                                     0,
                                                                                     true));
            } 
            break;
        }
        
        // Called after the children are added. Each call replaces whatever content the window held
        // before.
        setContentView(this.layout);
    }
    
    public final void setDismissable(boolean dismiss)
    {
        this.dismissable = dismiss;
    }
    
    @SuppressLint("NewApi")
    public final void setMessage(String text)
    {
        // The text is applied later, on the handler's thread, not before this method returns. It
        // goes into whichever messageText exists when the post runs.
        handler.post(new DialogTextSetter(this, text));
    }
    
    /**
     * mode 0 to 13 selects one of fourteen button images by resource name. Each call creates a new
     * CustomButton, and a button added earlier stays in the layout after the field moves on.
     */
    public final void setSecondaryButton(int mode, ButtonCallback listener)
    {
        switch (mode)
        {
            case 0:
                secondaryButton = new CustomButton(context,
                                                   AppResId.loadBitmapByName("dialog_btn_ok"),
                                                   false);
                break;
            case 1:
                secondaryButton = new CustomButton(context,
                                                   AppResId.loadBitmapByName("dialog_btn_no"),
                                                   false);
                break;
            case 2:
                secondaryButton = new CustomButton(context,
                                                   AppResId.loadBitmapByName("dialog_btn_check"),
                                                   false);
                break;
            case 3:
                secondaryButton = new CustomButton(context,
                                                   AppResId.loadBitmapByName("dialog_btn_kingdom"),
                                                   false);
                break;
            case 4:
                secondaryButton = new CustomButton(context,
                                                   AppResId.loadBitmapByName("dialog_btn_item"),
                                                   false);
                break;
            case 5:
                secondaryButton = new CustomButton(context,
                                                   AppResId.loadBitmapByName("dialog_btn_seisan"),
                                                   false);
                break;
            case 6:
                secondaryButton = new CustomButton(context,
                                                   AppResId.loadBitmapByName("dialog_btn_replay"),
                                                   false);
                break;
            case 7:
                secondaryButton = new CustomButton(context,
                                                   AppResId.loadBitmapByName("dialog_btn_s_ok"),
                                                   false);
                break;
            case 8:
                secondaryButton = new CustomButton(context,
                                                   AppResId.loadBitmapByName("dialog_btn_s_no"),
                                                   false);
                break;
            case 9:
                secondaryButton = new CustomButton(context,
                                                   AppResId.loadBitmapByName("dialog_btn_s_change"),
                                                   false);
                break;
            case 10:
                secondaryButton = new CustomButton(context,
                                                   AppResId.loadBitmapByName("dialog_btn_change"),
                                                   false);
                break;
            case 11:
                secondaryButton = new CustomButton(context,
                                                   AppResId.loadBitmapByName("dialog_btn_shop"),
                                                   false);
                break;
            case 12:
                secondaryButton = new CustomButton(context,
                                                 AppResId.loadBitmapByName("dialog_btn_s_shop"),
                                                   false);
                break;
            case 13:
                secondaryButton = new CustomButton(context,
                                                   AppResId.loadBitmapByName("dialog_btn_s_close"),
                                                   false);
                break;
        }
        
        // A mode outside 0 to 13 matches no case and leaves the field unchanged, so the listener
        // is attached to the button the field already holds.
        secondaryButton.clickListener = listener;
    }
    
    /**
     * Always uses the image from mode 9, passing true as the third argument, as setPrimaryButton
     * does.
     */
    public final void setSpecialButton(ButtonCallback listener)
    {
        specialButton = new CustomButton(context,
                                         AppResId.loadBitmapByName("dialog_btn_s_change"),
                                         true);
        specialButton.clickListener = listener;
    }
    
    /**
     * Uses the same fourteen images and the same mode numbers as setSecondaryButton; the only
     * difference is that true is passed as the CustomButton's third argument.
     */
    public final void setPrimaryButton(int mode, ButtonCallback listener)
    {
        switch (mode)
        {
            case 0:
                primaryButton = new CustomButton(context,
                                                 AppResId.loadBitmapByName("dialog_btn_ok"),
                                                 true);
                break;
            case 1:
                primaryButton = new CustomButton(context,
                                                 AppResId.loadBitmapByName("dialog_btn_no"),
                                                 true);
                break;
            case 2:
                primaryButton = new CustomButton(context,
                                                 AppResId.loadBitmapByName("dialog_btn_check"),
                                                 true);
                break;
            case 3:
                primaryButton = new CustomButton(context,
                                                 AppResId.loadBitmapByName("dialog_btn_kingdom"),
                                                 true);
                break;
            case 4:
                primaryButton = new CustomButton(context,
                                                 AppResId.loadBitmapByName("dialog_btn_item"),
                                                 true);
                break;
            case 5:
                primaryButton = new CustomButton(context,
                                                 AppResId.loadBitmapByName("dialog_btn_seisan"),
                                                 true);
                break;
            case 6:
                primaryButton = new CustomButton(context,
                                                 AppResId.loadBitmapByName("dialog_btn_replay"),
                                                 true);
                break;
            case 7:
                primaryButton = new CustomButton(context,
                                                 AppResId.loadBitmapByName("dialog_btn_s_ok"),
                                                 true);
                break;
            case 8:
                primaryButton = new CustomButton(context,
                                                 AppResId.loadBitmapByName("dialog_btn_s_no"),
                                                 true);
                break;
            case 9:
                primaryButton = new CustomButton(context,
                                                 AppResId.loadBitmapByName("dialog_btn_s_change"),
                                                 true);
                break;
            case 10:
                primaryButton = new CustomButton(context,
                                                 AppResId.loadBitmapByName("dialog_btn_change"),
                                                 true);
                break;
            case 11:
                primaryButton = new CustomButton(context,
                                                 AppResId.loadBitmapByName("dialog_btn_shop"),
                                                 true);
                break;
            case 12:
                primaryButton = new CustomButton(context,
                                                 AppResId.loadBitmapByName("dialog_btn_s_shop"),
                                                 true);
                break;
            case 13:
                primaryButton = new CustomButton(context,
                                                    AppResId.loadBitmapByName("dialog_btn_s_close"),
                                                 true);
                break;
        }
        
        // As in setSecondaryButton, an unmatched mode leaves the previous button in place to
        // receive this listener.
        primaryButton.clickListener = listener;
    }
}
