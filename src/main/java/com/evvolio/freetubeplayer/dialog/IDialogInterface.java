/*
 * Callback pair that a dialog calls after its confirm or cancel button has closed it.
 */
package com.evvolio.freetubeplayer.dialog;

public interface IDialogInterface {

  public void onPositiveClick();

  public void onNegativeClick();
}
