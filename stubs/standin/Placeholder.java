/*
 * Stand-in helper, part of no outside library: draws the plain placeholders that the ad networks'
 * and Facebook's stand-ins show in place of their real screens. Each is a Dialog holding one solid
 * colour shape with a name on it, and buttons with a word on each.
 */
package standin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class Placeholder {
    private Placeholder() {
    }

    /** Sets the dialog's content: the text in white on one solid colour. Buttons go below it. */
    public static LinearLayout fill(Dialog dialog, int color, String text) {
        LinearLayout layout = new LinearLayout(dialog.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView shape = new TextView(dialog.getContext());
        shape.setText(text);
        shape.setTextColor(Color.WHITE);
        shape.setBackgroundColor(color);
        shape.setPadding(32, 32, 32, 32);
        layout.addView(shape);
        dialog.setContentView(layout);
        return layout;
    }

    public static void button(LinearLayout layout, String word, View.OnClickListener listener) {
        Button button = new Button(layout.getContext());
        button.setText(word);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    /** Shows an ad with the network's name and a Close button; onClose runs when it goes away. */
    public static LinearLayout show(Context context, int color, String name, final Runnable onClose) {
        final Dialog dialog = new Dialog(context);
        LinearLayout layout = fill(dialog, color, name);
        button(layout, "Close", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        if (onClose != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    onClose.run();
                }
            });
        }
        dialog.show();
        return layout;
    }
}
