/*
 * Shows a dialog fragment holding an alert with the title and message passed to the constructor
 * and one OK button.
 */
package com.galvonor.finediner.View.Dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Plain message box with a title and an OK button.
 */
public class FineDinerMessageDialog extends DialogFragment {
    String message;
    String title;

    public FineDinerMessageDialog(String message, String title) {
        this.message = message;
        this.title = title;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has a null listener, so tapping it only dismisses the alert and nothing
        // else runs.
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
