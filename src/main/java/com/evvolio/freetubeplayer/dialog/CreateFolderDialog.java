/*
 * Builds, but does not show, an alert dialog that asks for a name and creates a user folder with
 * it. The caller receives the dialog and must show it. Both buttons dismiss it and then report
 * through IDialogInterface.
 */
package com.evvolio.freetubeplayer.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.evvolio.freetubeplayer.R;
import com.evvolio.freetubeplayer.database.local.DBHelper;
import com.evvolio.freetubeplayer.database.local.bean.Folder;

public class CreateFolderDialog {

  /**
   * The activity supplies the layout inflater and the theme context. The returned dialog is not
   * bound to any fragment lifecycle.
   */
  public static AlertDialog createAddDialog(
      final Activity activity, final IDialogInterface iDialogInterface) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    // The parent is null because the builder places the view in the dialog's own container.
    View view = activity.getLayoutInflater().inflate(R.layout.dialog_create_playlist, null);
    builder.setView(view);
    AlertDialog dialog = builder.create();

    final AppCompatEditText editText = view.findViewById(R.id.et_name);
    editText.addTextChangedListener(
        new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

          @Override
          public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}

          @Override
          public void afterTextChanged(Editable editable) {}
        });

    Button cancel = view.findViewById(R.id.cancel);
    Button confirm = view.findViewById(R.id.create);
    cancel.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The dialog is dismissed before the callback, so the listener runs with it already
            // closing.
            dialog.dismiss();
            iDialogInterface.onNegativeClick();
          }
        });
    confirm.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // An empty name creates nothing, yet the dialog still closes and onPositiveClick still
            // fires. Callers therefore cannot tell from the callback whether a folder was added.
            if (!TextUtils.isEmpty(editText.getEditableText().toString())) {
              // create folder
              Folder folder = new Folder();
              folder.setFolder_name(editText.getEditableText().toString());
              // Both timestamps are epoch milliseconds stored as strings. They come from two
              // separate clock reads, so they can differ by a millisecond.
              folder.setCreate_time(System.currentTimeMillis() + "");
              folder.setUpdate_time(System.currentTimeMillis() + "");
              // Every folder created here gets this same fixed type string.
              folder.setFolder_type("FOLDER_TYPE_USER");

              // The write comes before dismiss and the callback, so the folder is already stored
              // when onPositiveClick runs.
              DBHelper.createUserFolder(folder);
            }

            dialog.dismiss();
            iDialogInterface.onPositiveClick();
          }
        });
    return dialog;
  }
}
