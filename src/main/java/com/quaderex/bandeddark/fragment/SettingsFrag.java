/*
 * Builds the settings screen: it shows the current cache and app-directory sizes and lets the user
 * clear them, toggle the drawer overlay preference, hide or show the launcher icon, and pick the
 * app theme. All wiring happens in onActivityCreated, after the layout from onCreateView exists.
 * The wiring reads views from both the fragment layout and the activity's toolbar. The two
 * ListViews each hold rows from string arrays, and a tap on the first row of either list opens a
 * MaterialDialog. Dialog choices are written through PrefHelper or ApplyTheme. Hiding the icon
 * disables the LauncherActivity component through PackageManager.
 */
package com.quaderex.bandeddark.fragment;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quaderex.bandeddark.LauncherActivity;
import com.quaderex.bandeddark.R;
import com.quaderex.bandeddark.ThemeApp;
import com.quaderex.bandeddark.fragment.adapters.ListArrayAdapter;
import com.quaderex.bandeddark.util.ApplyTheme;
import com.quaderex.bandeddark.util.PrefHelper;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;

import java.util.ArrayList;
import java.util.Collections;

public class SettingsFrag extends Fragment  {
    public static final String FRAG_TAG = "settings";
    private final int FLAG_SHOW = 0x01;
    private final int FLAG_HIDE = 0x02;

    @Override
    public void onStart() {
        super.onStart();
        // Sends a Google Analytics screen view named by FRAG_TAG on every start, so each return to
        // this screen is counted again.
        ThemeApp.getGaTracker().send(MapBuilder.createAppView().set(Fields.SCREEN_NAME, SettingsFrag.FRAG_TAG).build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        return rootView;
    }

    /**
     * Formats a byte count with one decimal place. The si flag picks 1000-based units ("kB", "MB")
     * or 1024-based units ("KiB", "MiB"). Values below one unit, including zero and negatives,
     * come back as plain bytes, for example "512 B".
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // The exponent is the floor of log base unit of bytes. For example, 1,500,000 with si
        // gives log1000 of about 2.06, so exp is 2.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        // exp-1 indexes the prefix letters. exp 2 gives 'M', and the non-SI form appends "i", so
        // 2048 bytes becomes "2.0 KiB".
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp-1) + (si ? "" : "i");
        // Divides by unit^exp, so 1,500,000 / 10^6 gives "1.5 MB". The decimal separator follows
        // the default locale.
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);


        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle("");

        // The toolbar title TextView lives in the activity layout, not the fragment's, so it is
        // looked up through getActivity(). The support action bar's own title was blanked just
        // above.
        TextView tv1 = (TextView) getActivity().findViewById(R.id.toolbar_title);
        tv1.setText("SETTINGS");
        tv1.setGravity(Gravity.CENTER_HORIZONTAL |Gravity.CENTER);
        ((ActionBarActivity) getActivity()).getSupportActionBar().setElevation(8);

        // getView() is non-null here because onActivityCreated runs after onCreateView has
        // returned the inflated layout.
        ListView listview_theme_app = (ListView) getView().findViewById(R.id.listview_theme_app);
        ListView listview_remove = (ListView) getView().findViewById(R.id.listview_remove);
        final TextView cacheText =   (TextView) getView().findViewById(R.id.cachetext);
        final Button cacheButton =   (Button) getView().findViewById(R.id.cachebutton);
        final TextView appdirectoryText =   (TextView) getView().findViewById(R.id.appdirectorytext);
        final Button appdirectoryButton =   (Button) getView().findViewById(R.id.appdirectorybutton);
        final CheckBox drawerCheckBox = (CheckBox) getView().findViewById(R.id.drawer_checkbox);
        // The stored overlay value 0 means unchecked, and any other stored value shows as checked.
        if (PrefHelper.getDrawerOverlay(getActivity()) == 0){
            drawerCheckBox.setChecked(false);
        } else {
            drawerCheckBox.setChecked(true);
        }

        // Sizes are read once when the screen is built. Each button below re-reads its size after
        // clearing, so the label shows the new value.
        final long cachesize = ThemeApp.getCacheSize();
        cacheText.setText("Current Cache Size " + humanReadableByteCount(cachesize, true));
        final long appdirectorysize = ThemeApp.getDirectorySize();
        appdirectoryText.setText("Current Dir Size " + humanReadableByteCount(appdirectorysize, true));

        cacheButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trims first and only then re-reads the size, so the label reflects what is left
                // after clearing.
                ThemeApp.trimCache(getActivity());
                Toast.makeText(getActivity(),"Cache Cleared Successfully",Toast.LENGTH_SHORT).show();
                final long cachesize = ThemeApp.getCacheSize();
                cacheText.setText("Current Cache Size " + humanReadableByteCount(cachesize, true));
            }
        });

        appdirectoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeApp.trimDirectory();
                Toast.makeText(getActivity(), "Temp Cleared Successfully", Toast.LENGTH_SHORT).show();
                final long appdirectorysize = ThemeApp.getDirectorySize();
                appdirectoryText.setText("Current Dir Size " + humanReadableByteCount(appdirectorysize, true));
            }
        });

        drawerCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the stored preference, not the checkbox state. A stored 0 becomes 1, and
                // any other value, such as 2, becomes 0.
                if(PrefHelper.getDrawerOverlay(getActivity())==0){
                    PrefHelper.setDrawerOverlay(getActivity(), 1);

                } else {
                    PrefHelper.setDrawerOverlay(getActivity(), 0);
                }
                // Passes the already stored theme value back to setConfigTheme, re-running the
                // theme setup after the overlay value changes.
                ApplyTheme.setConfigTheme(getActivity(), ApplyTheme.getConfigTheme(getActivity()));
            }
        });

        String[] header_remove = getResources().getStringArray(R.array.settings_remove);
        ArrayList<String> list_remove = new ArrayList<String>();
        Collections.addAll(list_remove, header_remove);

        String[] header_theme_app = getResources().getStringArray(R.array.settings_theme_app);
        ArrayList<String> list_theme_app = new ArrayList<String>();
        Collections.addAll(list_theme_app, header_theme_app);

        String[] header_theme = getResources().getStringArray(R.array.settings_theme);
        ArrayList<String> list_theme = new ArrayList<String>();
        Collections.addAll(list_theme, header_theme);


        String[] details_remove = getResources().getStringArray(R.array.settings_details_remove);
        ArrayList<String> list_details_remove = new ArrayList<String>();
        Collections.addAll(list_details_remove,details_remove);

        String[] details_theme_app = getResources().getStringArray(R.array.settings_details_theme_app);
        ArrayList<String> list_details_theme_app = new ArrayList<String>();
        Collections.addAll(list_details_theme_app,details_theme_app);

        String[] details_theme = getResources().getStringArray(R.array.settings_details_theme);
        ArrayList<String> list_details_theme = new ArrayList<String>();
        Collections.addAll(list_details_theme,details_theme);


        // Each list gets its header strings and the details strings from the matching resource
        // arrays.
        ListArrayAdapter adapter_theme_app = new ListArrayAdapter(getActivity(),header_theme_app,details_theme_app);
        listview_theme_app.setAdapter(adapter_theme_app);

        ListArrayAdapter adapter_remove = new ListArrayAdapter(getActivity(),header_remove,details_remove);
        listview_remove.setAdapter(adapter_remove);


        listview_remove.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The event is sent before the switch, so every tap is recorded, including taps on
                // rows that trigger nothing.
                ThemeApp.getGaTracker().send(MapBuilder.createEvent("ui_action","button_press","remove app",null).build());

                // Only the first row has an action, and taps on other positions are ignored.
                switch (position){
                    case 0:
                        getRemove();
                        break;
                }

            }
        });


        listview_theme_app.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ThemeApp.getGaTracker().send(MapBuilder.createEvent("ui_action","button_press","change_app_theme",null).build());

                switch (position){
                    case 0:
                        getAppTheme();
                        break;
                }

            }
        });

    }


    /**
     * Shows a single-choice dialog with no preselected item (-1) whose pick decides whether the
     * launcher icon is visible. The dialog is styled light or dark to match the stored theme.
     */
    public void getRemove(){
        int theme = ApplyTheme.getTheme(getActivity());
        Theme current;
        // Stored theme 0 maps to the light dialog theme, and any other value maps to dark.
        if (theme == 0){
            current = Theme.LIGHT;
        } else {
            current = Theme.DARK;
        }

        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title("Remove App")
                .items(getResources().getStringArray(R.array.remove_options))
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int i, CharSequence text) {
                        // The chosen index is saved before acting. Index 0 hides the icon, and any
                        // other index shows it again.
                        PrefHelper.setRemoveApp(getActivity(), i);
                        if (i==0){
                            hideIcon();
                        } else {
                            showIcon();
                        }
                        return true;
                    }
                }).positiveText("Choose").positiveColor(getResources().getColor(R.color.theme))
                .theme(current).build();

        dialog.show();
    }

    private void hideIcon(){
        // Disabling the LauncherActivity component removes the app's launcher entry. DONT_KILL_APP
        // keeps the running process alive while the setting changes.
        getActivity().getPackageManager().setComponentEnabledSetting(getComponentName(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    private void showIcon(){
        getActivity().getPackageManager().setComponentEnabledSetting(getComponentName(), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * Identifies LauncherActivity inside this app's package, the component that hideIcon and
     * showIcon toggle.
     */
    private ComponentName getComponentName(){
        ComponentName c = new ComponentName(getActivity(), LauncherActivity.class);
        return c;
    }


    /**
     * Shows the theme picker with the stored theme preselected. Because that stored value is used
     * directly as the list index, the order of app_theme_options must match the theme values.
     */
    public void getAppTheme(){
        int theme = ApplyTheme.getTheme(getActivity());
        Theme current;
        if (theme == 0){
            current = Theme.LIGHT;
        } else {
            current = Theme.DARK;
        }

        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .title("App Theme")
                .items(getResources().getStringArray(R.array.app_theme_options))
                .itemsCallbackSingleChoice(theme, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int i, CharSequence text) {

                        // The selected index is stored as the theme value itself, so picking row 1
                        // stores theme 1.
                        ApplyTheme.setConfigTheme(getActivity(), i);
                        return true;
                    }
                }).positiveText("Choose").positiveColor(getResources().getColor(R.color.theme))
                .theme(current).build();

        dialog.show();
    }

}
