/*
 * Builds a dialog whose content is the dialog_permissions layout in a translucent, title-less
 * theme. Callers that pass animate as false get the dialog back unshown and must call show
 * themselves.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import zenbetix.style.cake.make.R;

/**
 * Creates a full-screen permission dialog; when animate is true it is also
 * shown with a slide-down animation, otherwise it is only returned.
 */
@SuppressLint("InflateParams")
public class PermissionDialogs {
    public static Dialog createPermissionDialog(Context context, boolean animate) {

        View lay = LayoutInflater.from(context).inflate(R.layout.dialog_permissions, null);
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);

        // Changes the window attributes before the content is set: the window is centered, the
        // dimming behind it is cleared and it fills the screen in both directions.
        WindowManager.LayoutParams wlp = dialog.getWindow().getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.setContentView(lay);
        dialog.setCanceledOnTouchOutside(true);

        // The animation is started on the content view just before show, so the slide-down plays
        // as the dialog appears; touching outside the content still closes it.
        if (animate) {
            Animation animation = AnimationUtils.loadAnimation(context,R.anim.slide_down);
            lay.startAnimation(animation);
            dialog.show();
        }

        return dialog;
    }
}
