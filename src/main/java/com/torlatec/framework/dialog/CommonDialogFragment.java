/*
 * A two-button confirmation dialog. newInstance stores the title, message and button labels, and
 * setOnPositiveClickListener stores the action. onCreateDialog builds an AlertDialog from them
 * when the fragment is shown.
 */
package com.torlatec.framework.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class CommonDialogFragment extends DialogFragment {
    private String mTitle;
    private String mMessage;
    private String[] mButtons;
    private DialogInterface.OnClickListener mPositiveListener;

    public static CommonDialogFragment newInstance(String title, String message, String[] buttons) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        fragment.mTitle = title;
        fragment.mMessage = message;
        fragment.mButtons = buttons;
        return fragment;
    }

    public void setOnPositiveClickListener(DialogInterface.OnClickListener listener) {
        mPositiveListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // buttons needs at least two entries: the first labels the positive button, which runs the
        // stored listener, and the second labels the negative one, which only dismisses.
        return new AlertDialog.Builder(getActivity()).setTitle(mTitle).setMessage(mMessage)
                .setPositiveButton(mButtons[0], mPositiveListener)
                .setNegativeButton(mButtons[1], null)
                .create();
    }
}
