// Replacement for the AndExAlertDialog library: an alert with a message and a positive and a negative button.
package ir.androidexception.andexalertdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AndExAlertDialog extends AlertDialog {

    private AndExAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        private String positiveBtnText;
        private String negativeBtnText;
        private boolean cancelableOnTouchOutside;
        private AndExAlertDialogListener positiveListener;
        private AndExAlertDialogListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveBtnText(String positiveBtnText) {
            this.positiveBtnText = positiveBtnText;
            return this;
        }

        public Builder setNegativeBtnText(String negativeBtnText) {
            this.negativeBtnText = negativeBtnText;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
            this.cancelableOnTouchOutside = cancelableOnTouchOutside;
            return this;
        }

        public Builder OnPositiveClicked(AndExAlertDialogListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public Builder OnNegativeClicked(AndExAlertDialogListener listener) {
            this.negativeListener = listener;
            return this;
        }

        /** Builds the dialog and shows it. */
        public AndExAlertDialog build() {
            AndExAlertDialog dialog = new AndExAlertDialog(context);
            dialog.setMessage(message);
            dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
            dialog.setButton(BUTTON_POSITIVE, positiveBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    positiveListener.OnClick(positiveBtnText);
                }
            });
            dialog.setButton(BUTTON_NEGATIVE, negativeBtnText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    negativeListener.OnClick(negativeBtnText);
                }
            });
            dialog.show();
            return dialog;
        }
    }
}
