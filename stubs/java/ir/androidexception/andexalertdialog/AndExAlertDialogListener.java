// Replacement for the AndExAlertDialog library's button listener; it gets the clicked button's text.
package ir.androidexception.andexalertdialog;

public interface AndExAlertDialogListener {
    void OnClick(String data);
}
