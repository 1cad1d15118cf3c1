// Replacement for the CFAlertDialog library: a plain dialog with a title, a message and one button per action.
package com.crowdfire.cfalertdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CFAlertDialog extends Dialog {

    /**
     * Only ALERT and BOTTOM_SHEET exist here, while the library's style enum also has
     * NOTIFICATION.
     */
    public enum CFAlertStyle {
        ALERT, BOTTOM_SHEET
    }

    /** The style of an action decides the "which" value its listener gets. */
    public enum CFAlertActionStyle {
        /**
         * Only POSITIVE is defined here, while the library also offers DEFAULT and NEGATIVE action
         * styles.
         */
        POSITIVE(DialogInterface.BUTTON_POSITIVE);

        final int which;

        CFAlertActionStyle(int which) {
            this.which = which;
        }
    }

    public enum CFAlertActionAlignment {
        /**
         * Only END is defined here, while the library also has START, CENTER and JUSTIFIED
         * alignments.
         */
        END(Gravity.END);

        final int gravity;

        CFAlertActionAlignment(int gravity) {
            this.gravity = gravity;
        }
    }

    private CFAlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CFAlertStyle dialogStyle = CFAlertStyle.ALERT;
        private CharSequence title;
        private CharSequence message;
        private int textGravity = Gravity.START;
        private final List<Action> actions = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDialogStyle(CFAlertStyle dialogStyle) {
            this.dialogStyle = dialogStyle;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTextGravity(int textGravity) {
            this.textGravity = textGravity;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /** A color of -1 keeps the button's own color. */
        public Builder addButton(String text, int textColor, int backgroundColor, CFAlertActionStyle style,
                                 CFAlertActionAlignment alignment, DialogInterface.OnClickListener listener) {
            actions.add(new Action(text, textColor, backgroundColor, style, alignment, listener));
            return this;
        }

        public CFAlertDialog show() {
            final CFAlertDialog dialog = new CFAlertDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(48, 48, 48, 24);
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(20);
                titleView.setGravity(textGravity);
                layout.addView(titleView);
            }
            if (message != null) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setGravity(textGravity);
                layout.addView(messageView);
            }
            for (final Action action : actions) {
                Button button = new Button(context);
                button.setText(action.text);
                if (action.textColor != -1) {
                    button.setTextColor(action.textColor);
                }
                if (action.backgroundColor != -1) {
                    button.setBackgroundColor(action.backgroundColor);
                }
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        action.listener.onClick(dialog, action.style.which);
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = action.alignment.gravity;
                layout.addView(button, params);
            }
            dialog.setContentView(layout);
            if (dialogStyle == CFAlertStyle.BOTTOM_SHEET) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            dialog.show();
            return dialog;
        }
    }

    private static class Action {
        final String text;
        final int textColor;
        final int backgroundColor;
        final CFAlertActionStyle style;
        final CFAlertActionAlignment alignment;
        final DialogInterface.OnClickListener listener;

        Action(String text, int textColor, int backgroundColor, CFAlertActionStyle style,
               CFAlertActionAlignment alignment, DialogInterface.OnClickListener listener) {
            this.text = text;
            this.textColor = textColor;
            this.backgroundColor = backgroundColor;
            this.style = style;
            this.alignment = alignment;
            this.listener = listener;
        }
    }
}
