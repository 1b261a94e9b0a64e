/*
 * Fills an AlertDialog from a MedalInfo when it is constructed. The caller still has to call
 * show().
 */
package com.walker.app.core.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.bbqj.walk.fun.tool.health.R;
import com.walker.app.core.model.MedalInfo;

import c.c.a.a.fragment.MedalFragment;

/**
 * Shows a medal's label, content and step target, with a button that closes it.
 */
public class MedalDialog extends AlertDialog {

    public MedalDialog(Activity activity, MedalFragment fragment, MedalInfo medal, int mode) {
        super(activity);
        setTitle(medal.label);
        // The message is the content, a line break, then medal_target formatted with the target
        // number.
        setMessage(medal.content + "\n" + activity.getString(R.string.medal_target, medal.target));
        // With a null listener, the positive button still dismisses the dialog, as AlertDialog
        // buttons do.
        setButton(BUTTON_POSITIVE, activity.getString(R.string.medal_close), (OnClickListener) null);
    }
}
