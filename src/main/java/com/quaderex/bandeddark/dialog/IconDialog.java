/*
 * Shows one icon and its name in a themed dialog with a single centred Close button. The two
 * values come only through the two-argument constructor and are read in onCreateDialog. That
 * method builds the dialog, then fills the custom view's text and image. Both constructors store
 * MainActivity.activity in a field.
 */
package com.quaderex.bandeddark.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quaderex.bandeddark.MainActivity;
import com.quaderex.bandeddark.R;
import com.quaderex.bandeddark.util.ApplyTheme;

public class IconDialog extends DialogFragment {

    final String TAG = "IconDialog";
    public String iconname;
    public int icon;
    private TextView textView;
    public ImageView imageView;
    public Button button;
    private Activity activity;

    /**
     * A platform re-creation uses this constructor, which leaves icon at 0 and iconname null.
     */
    public IconDialog() {
        activity = MainActivity.activity;
    }


    @SuppressLint("ValidFragment")
    public IconDialog(int icon, String name) {
        this.icon = icon;
        iconname = name;
        activity = MainActivity.activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Theme current;
        // A theme value of 0 selects the light dialog theme; any other value selects dark.
        int theme = ApplyTheme.getTheme(getActivity());
        if (theme == 0) {
            current = Theme.LIGHT;
        }
        else {
            current = Theme.DARK;
        }

        // The background and text colours are fixed resources, applied whichever theme is chosen
        // above.
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.dialog_icon, true)
                .typeface("Montserrat-Light.ttf", "Neuton-Light.ttf")
                .backgroundColorRes(R.color.background_light)
                .titleColorRes(R.color.text)
                .positiveColorRes(R.color.text)
                .theme(current)
                .buttonsGravity(GravityEnum.CENTER)
                .positiveText("Close")
                .callback(new MaterialDialog.ButtonCallback() {
                              @Override
                              public void onPositive(MaterialDialog dialog) {
                                  // Close only dismisses the dialog.
                                  dialog.dismiss();
                              }
                          }
                )
                .build();

        // The custom view exists once build() returns, so its children can be looked up before the
        // dialog is shown.
        View view = dialog.getCustomView();
        textView = (TextView) view.findViewById(R.id.icon_name);
        imageView = (ImageView) view.findViewById(R.id.icon);
        // A null name from the no-argument constructor leaves the text empty.
        textView.setText(iconname);
        // icon holds a drawable resource id.
        imageView.setImageResource(icon);

        return dialog;
    }
}
