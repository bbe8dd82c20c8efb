package com.torlatec.framework.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A title, a message and two buttons: the positive one runs the listener that was set, the
 * negative one only closes the dialog.
 */
public class CommonDialogFragment extends DialogFragment {
    private DialogInterface.OnClickListener mPositiveListener;

    public static CommonDialogFragment newInstance(String title, String message, String[] buttons) {
        CommonDialogFragment fragment = new CommonDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putStringArray("buttons", buttons);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnPositiveClickListener(DialogInterface.OnClickListener listener) {
        mPositiveListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        String[] buttons = args.getStringArray("buttons");
        return new AlertDialog.Builder(getActivity()).setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(buttons[0], mPositiveListener)
                .setNegativeButton(buttons[1], null)
                .create();
    }
}
