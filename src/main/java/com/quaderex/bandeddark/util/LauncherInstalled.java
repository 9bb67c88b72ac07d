/*
 * Sends theme or icon-pack apply requests from this app to a set of other installed apps, each
 * identified by a package-name constant, and offers a Play Store page when the target app is
 * missing. Each public apply method follows the same path: it stores the given Context in the
 * static mContext, usually logs an analytics event, and checks the package with
 * isAppInstalledCard. If the package is present, it starts an activity or sends a broadcast that
 * carries this app's package name. If not, it builds a MaterialDialog on MainActivity.activity
 * whose positive button logs a second event and opens the store page. The dialog callbacks read
 * mContext when a button is clicked, not when the dialog is built, so they use whatever Context
 * the most recent call stored. getDialogTheme picks the dialog's light or dark look from
 * ApplyTheme.getTheme.
 */
package com.quaderex.bandeddark.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.quaderex.bandeddark.MainActivity;
import com.quaderex.bandeddark.R;
import com.quaderex.bandeddark.ThemeApp;
import com.google.analytics.tracking.android.MapBuilder;

public class LauncherInstalled {

    // Constants
    // Nova
    public static final String nova_package = "com.teslacoilsw.launcher";
    /**
     * Action string of the implicit intent in applyNova; that intent is also pinned to the target
     * package with setPackage.
     */
    public static final String nova_intent = "com.teslacoilsw.launcher.APPLY_ICON_THEME";
    /**
     * Extra key under which applyNova passes this app's package name to the target.
     */
    public static final String nova_extra_package = "com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE";
    // Aviate
    public static final String aviate_package = "com.tul.aviate";
    /**
     * Action of the intent applyAviate starts, paired with aviate_extra for this app's package
     * name.
     */
    public static final String aviate_action = "com.tul.aviate.SET_THEME";
    /**
     * Extra key for this app's package name; it is a bare word rather than a package-qualified
     * key.
     */
    public static final String aviate_extra = "THEME_PACKAGE";
    // TSF
    public static final String tsf_package = "com.tsf.shell";
    /**
     * Activity class name inside tsf_package; applyTSF uses it with tsf_package to build an
     * explicit ComponentName, not as an action.
     */
    public static final String tsf_component = "com.tsf.shell.ShellActivity";
    // Smart Launchers
    public static final String smartfree_package = "ginlemon.flowerfree";
    /**
     * applySmart accepts either the free or the pro package, but its store link always points at
     * smartfree_package.
     */
    public static final String smartpro_package = "ginlemon.flowerpro";
    /**
     * Action of the implicit intent applySmart starts; the intent names no package or component,
     * so any app declaring this action can receive it.
     */
    public static final String smart_action = "ginlemon.smartlauncher.setGSLTHEME";
    // ADW
    public static final String adw_package = "org.adw.launcher";
    /**
     * applyAdw and applyAdwEX both send this action with adw_extra, so the intent itself is the
     * same for both packages.
     */
    public static final String adw_intent = "org.adw.launcher.SET_THEME";
    /**
     * Extra key carrying this app's package name in both ADW-style methods.
     */
    public static final String adw_extra = "org.adw.launcher.theme.NAME";
    /**
     * Used only for the install check and the store link in applyAdwEX; the apply intent it sends
     * is built from adw_intent.
     */
    public static final String adwex_package = "org.adwfreak.launcher";
    // GO
    public static final String go_package = "com.gau.go.launcherex";
    /**
     * Broadcast action sent by applyGo with the extras "type" and "pkgname", not an activity
     * action.
     */
    public static final String go_intent = "com.gau.go.launcherex.MyThemes.mythemeaction";
    // KK
    public static final String kklauncher_package = "com.kk.launcher";
    /**
     * Action of the activity intent in applyKK, which also pins the intent to kklauncher_package
     * through setPackage.
     */
    public static final String kklauncher_intent = "com.kk.launcher.APPLY_ICON_THEME";
    /**
     * Receives the app_name string resource, a display name rather than a package name.
     */
    public static final String kklauncher_extra_type = "com.kk.launcher.theme.EXTRA_NAME";
    /**
     * Receives this app's package name, next to the display name under kklauncher_extra_type.
     */
    public static final String kklauncher_extra_package = "com.kk.launcher.theme.EXTRA_PKG";
    // APEX
    public static final String apex_package = "com.anddoes.launcher";
    /**
     * Action of the implicit activity intent in applyApex.
     */
    public static final String apex_intent = "com.anddoes.launcher.SET_THEME";
    /**
     * Extra key for this app's package name in applyApex.
     */
    public static final String apex_extra = "com.anddoes.launcher.THEME_PACKAGE_NAME";
    // ATOM
    public static final String atom_package = "com.dlto.atom.launcher";
    /**
     * Action of the implicit activity intent in applyAtom; the package name travels under the
     * literal key "packageName".
     */
    public static final String atom_intent = "com.dlto.atom.launcher.intent.action.ACTION_VIEW_THEME_SETTINGS";
    // Lucid
    public static final String lucid_intent = "com.powerpoint45.action.APPLY_THEME";
    /**
     * Checked first in applyLucid; its id is also the one hardcoded in the store link.
     */
    public static final String lucid_package = "com.powerpoint45.launcher";
    /**
     * Alternative package that also satisfies the applyLucid install check, though it is not used
     * in the store link.
     */
    public static final String lucidpro_package = "com.powerpoint45.launcherpro";
    // Action Launcher
    public static final String action_package = "com.actionlauncher.playstore";
    /**
     * Extra key added to the target app's own launch intent in applyAction, with this app's
     * package name as its value.
     */
    public static final String action_extra = "apply_icon_pack";
    // Solo
    public static final String solo_package = "home.solo.launcher.free";
    /**
     * Broadcast action in applySolo, sent with both a package name and a theme display name.
     */
    public static final String solo_intent = "home.solo.launcher.free.APPLY_THEME";
    // Themer
    public static String themer_package = "com.mycolorscreen.themer";
    /**
     * Unlike the other constants, themer_package and themer_intent are not final and can be
     * reassigned at runtime; applyThemer reads themer_package for the install check, the launcher
     * intent and the store URL.
     */
    public static String themer_intent = "com.mycolorscreen.themer.INTENT_APPLY_THEME";
    // Next Launcher
    public static final String next_package = "com.gtp.nextlauncher";
    /**
     * Holds a fully qualified activity class inside next_package.
     */
    public static final String next_intent = "com.gtp.nextlauncher.themeManager.ThemeManageActivity";
    // Unicon
    public static final String unicon_package = "sg.ruqqq.IconThemer";
    // 9 Launcher
    public static final String nine_package = "com.gridappsinc.launcher.free";
    /**
     * Broadcast action in applyNine, sent through MainActivity.activity together with an "iconpkg"
     * extra and a boolean "launch" extra.
     */
    public static final String nine_intent = "com.gridappsinc.launcher.action.THEME";
    // Inspire
    public static final String inspire_package = "com.bam.android.inspirelauncher";
    /**
     * applyInspire sends this action twice, first with a "theme_name" extra and then with an
     * "icon_pack_name" extra.
     */
    public static final String inspire_action = "com.bam.android.inspirelauncher.action.ACTION_SET_THEME";
    // Context
    public static Context mContext;

    /**
     * Constructor
     *
     * @param context Context
     */
    public LauncherInstalled(Context context) {
        // Sets the shared static field only; every static method below overwrites mContext itself,
        // so no instance has to exist before they are called.
        mContext = context;
    }

    /**
     * Checks whether a package is installed
     *
     * @param string  the package name.
     * @param context of the app.
     * @return boolean depending on whether installed
     */
    public static boolean isAppInstalledCard(String string, Context context) {
        // Overwrites the shared mContext as a side effect; the apply methods pass their own
        // mContext back in, so for them the value does not change.
        mContext = context;
        PackageManager pm = mContext.getPackageManager();
        // Starts as true, so if getPackageManager returns null the method reports the package as
        // installed; only a NameNotFoundException turns it false.
        boolean isInstalled = true;
        if (pm != null) {
            try {
                // The returned PackageInfo is discarded; only whether the lookup throws matters.
                // For example, a package name that is absent on the device throws, and the result
                // becomes false.
                pm.getPackageInfo(string,
                        PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                isInstalled = false;
            }
        }
        return isInstalled;
    }

    /**
     * Method checks if the given package is installed.
     */
    public static String isInstalled(Context context, String name) {
        // Same check as isAppInstalledCard, but it returns a display string instead of a boolean,
        // and it also overwrites mContext.
        mContext = context;
        // Default value, kept only when the catch below runs.
        String string = "Not Installed";
        try{
            // The PackageManager lookup sits inside the try, so only NameNotFoundException from
            // getPackageInfo changes the outcome.
            PackageManager pm = mContext.getPackageManager();
            if (pm != null) {
                pm.getPackageInfo(name,
                        PackageManager.GET_ACTIVITIES);
            }
            // Reached whenever getPackageInfo did not throw, including when pm is null, so a null
            // PackageManager also yields "Installed".
            string = "Installed";
        } catch(PackageManager.NameNotFoundException e) {

        }
        // The empty catch above leaves the string at "Not Installed" for a package that is absent.
        return string;
    }

    private static Theme getDialogTheme(Context context) {
        // Maps the stored theme index to a dialog theme: 0 gives Theme.LIGHT, and any other value,
        // such as 1 or -1, gives Theme.DARK.
        int i = ApplyTheme.getTheme(context);
        // This initial value is always replaced by one of the two branches below.
        Theme theme = Theme.LIGHT;
        if (i == 0) {
            theme = Theme.LIGHT;
        } else {
            theme = Theme.DARK;
        }
        return theme;
    }

    /**
     * Applies Action Launcher when installed
     *
     * @param context of the app.
     */
    public static void applyAction(Context context) {
        // Stores the Context for the dialog callbacks below, which read mContext only when a
        // button is pressed.
        mContext = context;
        // Logged before the install check, so an apply attempt is counted whether or not the
        // target package exists.
        ThemeApp.getGaTracker().send(MapBuilder
                .createEvent("ui_action",
                        "apply_theme",
                        "action", null)
                .build());

        // Is Action installed
        if (isAppInstalledCard(action_package, mContext)) {
            // Apply Theme
            Intent action_theme = mContext.getPackageManager()
                    .getLaunchIntentForPackage(action_package);
            // The intent comes from the package's own launch entry rather than from a theme
            // action, and the icon pack is named only through action_extra.
            action_theme.putExtra(action_extra, mContext.getPackageName());
            // This start has no try/catch, unlike the other apply methods, so an
            // ActivityNotFoundException here reaches the caller and the toast below is skipped.
            mContext.startActivity(action_theme);

            // Send toast
            Toast.makeText(mContext, mContext.getString(R.string.applyactiontoast), Toast.LENGTH_LONG).show();

            // Action Launcher is not installed
        } else {
            // The dialog is attached to the static MainActivity.activity, while its text comes
            // from mContext, so MainActivity.activity must hold a live activity whenever this
            // branch runs.
            MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.activity)
                    .title(mContext.getString(R.string.launcher_notfound))
                    .content("Do you want to visit the "
                            + mContext.getString(R.string.launcher_action)
                            + " Play Store Page?")
                    .theme(getDialogTheme(mContext))
                    .positiveText("INSTALL")
                    .positiveColor(MainActivity.activity
                            .getResources().getColor(R.color.theme))
                    .negativeText("CANCEL")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // The second analytics event uses the "get_theme" action and the
                            // target's display-name resource as label; it fires only on the
                            // INSTALL button.
                            ThemeApp.getGaTracker().send(MapBuilder
                                    .createEvent("ui_action",
                                            "get_theme",
                                            mContext.getString(
                                                    R.string.launcher_action),
                                            null)
                                    .build());
                            // The store URL hardcodes the same id as action_package instead of
                            // reading the constant.
                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
                                    .parse("https://play.google.com/store/apps/details?" +
                                            "id=com.actionlauncher.playstore"));
                            // Uses mContext as it stands when the button is clicked, which may
                            // differ from the Context this dialog was built with if another apply
                            // method ran in between.
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            // CANCEL only closes the dialog and logs nothing.
                            dialog.dismiss();
                        }
                    })
                    .build();
            dialog.show();
        }
    }

    /**
     * Applies ADW Theme
     *
     * @param context of the app.
     */
    public static void applyAdw(Context context) {
        // Unlike most apply methods, this one sends no "apply_theme" event; the only analytics
        // here comes from the dialog's INSTALL button.
        mContext = context;

        // ADW Launcher is installed
        if (isAppInstalledCard(adw_package, mContext)) {
            // Implicit intent: no package or component is set, so the system resolves which
            // installed app handles adw_intent.
            Intent adw_theme = new Intent(adw_intent);
            // Passes this app's package name so the receiving app knows which theme package to
            // apply.
            adw_theme.putExtra(adw_extra, mContext.getPackageName());
            try {
                // If the launch fails, the catch shows its message and returns, so the success
                // toast is shown only after a start that did not throw.
                mContext.startActivity(adw_theme);
            } catch (ActivityNotFoundException e) {
                // If no activity handles the action, this message appears instead of the success
                // toast below.
                Toast.makeText(mContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT)
                        .show();
                // Returning here skips the success toast below.
                return;
            }

            // Send Toast.
            Toast.makeText(mContext, mContext.getString(R.string.applyadwtoast), Toast.LENGTH_SHORT)
                    .show();
            // ADW Launcher is not installed
        } else {
            // Same not-installed dialog as the other methods; only the display-name resource and
            // the store id differ.
            MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.activity)
                    .title(mContext.getString(R.string.launcher_notfound))
                    .content("Do you want to visit the "
                            + mContext.getString(R.string.launcher_adw)
                            + " Play Store Page?")
                    .theme(getDialogTheme(mContext))
                    .positiveText("INSTALL")
                    .positiveColor(MainActivity.activity
                            .getResources().getColor(R.color.theme))
                    .negativeText("CANCEL")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ThemeApp.getGaTracker().send(MapBuilder
                                    .createEvent("ui_action",
                                            "get_theme",
                                            mContext.getString(
                                                    R.string.launcher_adw),
                                            null)
                                    .build());
                            // The store id in this URL matches adw_package.
                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
                                    .parse("https://play.google.com/store/apps/details?" +
                                            "id=org.adw.launcher"));
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            // Dismissing only closes the dialog; nothing else changes.
                            dialog.dismiss();
                        }
                    })
                    .build();
            dialog.show();
        }
    }

    /**
     * Applies ADWEX theme
     *
     * @param context of the app.
     */
    public static void applyAdwEX(Context context) {
        // Like applyAdw, this method sends no opening "apply_theme" event.
        mContext = context;

        // ADWEX is installed
        if (isAppInstalledCard(adwex_package, mContext)) {

            // Apply Theme
            Intent adwextheme = new Intent(adw_intent);
            // The action and extra are the same as in applyAdw; this method differs only in the
            // package it checks and the store page it offers.
            adwextheme.putExtra(adw_extra, mContext.getPackageName());
            try {
                // The intent names no package, so the system may resolve it to any app that
                // declares adw_intent.
                mContext.startActivity(adwextheme);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT)
                        .show();
                // Returning here keeps the ADW success toast from appearing after a failed start.
                return;
            }

            // Send a toast
            Toast.makeText(mContext, mContext.getString(R.string.applyadwtoast), Toast.LENGTH_SHORT)
                    .show();

            // ADWEX is not installed
        } else {
            // Dialog title and text come from resources; the button labels are literal strings.
            MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.activity)
                    .title(mContext.getString(R.string.launcher_notfound))
                    .content("Do you want to visit the "
                            + mContext.getString(R.string.launcher_adwex)
                            + " Play Store Page?")
                    .theme(getDialogTheme(mContext))
                    .positiveText("INSTALL")
                    .positiveColor(MainActivity.activity
                            .getResources().getColor(R.color.theme))
                    .negativeText("CANCEL")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ThemeApp.getGaTracker().send(MapBuilder
                                    .createEvent("ui_action",
                                            "get_theme",
                                            mContext.getString(
                                                    R.string.launcher_adwex),
                                            null)
                                    .build());
                            // The store id in this URL matches adwex_package.
                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
                                    .parse("https://play.google.com/store/apps/details?" +
                                            "id=org.adwfreak.launcher"));
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            // CANCEL closes the dialog without sending an event.
                            dialog.dismiss();
                        }
                    })
                    .build();
            dialog.show();
        }
    }

    /**
     * Applies Apex theme
     *
     * @param context of the app.
     */
    public static void applyApex(Context context) {
        // Stores the Context and logs an "apply_theme" event labelled "apex" before the install
        // check.
        mContext = context;
        ThemeApp.getGaTracker().send(MapBuilder
                .createEvent("ui_action",
                        "apply_theme",
                        "apex", null)
                .build());

        // Apex Launcher is installed
        if (isAppInstalledCard(apex_package, mContext)) {
            // Implicit activity intent; its action comes from apex_intent and it sets no package.
            Intent apex_theme = new Intent(apex_intent);
            // The package name goes under apex_extra so the target can load this app's resources.
            apex_theme.putExtra(apex_extra, mContext.getPackageName());
            try {
                mContext.startActivity(apex_theme);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT)
                        .show();
                // Returning here skips the success toast below.
                return;
            }

            // Send Toast message
            Toast.makeText(mContext, mContext.getString(R.string.applyapextoast), Toast.LENGTH_SHORT)
                    .show();

            // Apex is not installed
        } else {
            // Not-installed path: the dialog offers the store page for apex_package.
            MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.activity)
                    .title(mContext.getString(R.string.launcher_notfound))
                    .content("Do you want to visit the "
                            + mContext.getString(R.string.launcher_apex)
                            + " Play Store Page?")
                    .theme(getDialogTheme(mContext))
                    .positiveText("INSTALL")
                    .positiveColor(MainActivity.activity
                            .getResources().getColor(R.color.theme))
                    .negativeText("CANCEL")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ThemeApp.getGaTracker().send(MapBuilder
                                    .createEvent("ui_action",
                                            "get_theme",
                                            mContext.getString(
                                                    R.string.launcher_apex),
                                            null)
                                    .build());
                            // The store id in this URL matches apex_package.
                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
                                    .parse("https://play.google.com/store/apps/details?" +
                                            "id=com.anddoes.launcher"));
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            // CANCEL closes the dialog and logs nothing.
                            dialog.dismiss();
                        }
                    })
                    .build();
            dialog.show();
        }
    }

    /**
     * Applies ATOM Launcher
     *
     * @param context of the app.
     */
    public static void applyAtom(Context context) {
        // Stores the Context and logs an "apply_theme" event labelled "atom".
        mContext = context;
        ThemeApp.getGaTracker().send(MapBuilder
                .createEvent("ui_action",
                        "apply_theme",
                        "atom", null)
                .build());

        // ATOM is installed
        if (isAppInstalledCard(atom_package, mContext)) {

            // The action opens the target's theme settings screen, and the extra below names this
            // app as the theme package.
            Intent atom_theme = new Intent(atom_intent);
            // The extra key is the literal "packageName" rather than a constant.
            atom_theme.putExtra("packageName", mContext.getPackageName());
            try {
                mContext.startActivity(atom_theme);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT)
                        .show();
                // Returning here skips the success toast below.
                return;
            }

            // Send message
            Toast.makeText(mContext,
                    mContext.getString(R.string.applyatomtoast), Toast.LENGTH_SHORT)
                    .show();

            // ATOM is not installed
        } else {
            // Dialog for when atom_package is absent.
            MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.activity)
                    .title(mContext.getString(R.string.launcher_notfound))
                    .content("Do you want to visit the "
                            + mContext.getString(R.string.launcher_atom)
                            + " Play Store Page?")
                    .theme(getDialogTheme(mContext))
                    .positiveText("INSTALL")
                    .positiveColor(MainActivity.activity
                            .getResources().getColor(R.color.theme))
                    .negativeText("CANCEL")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ThemeApp.getGaTracker().send(MapBuilder
                                    .createEvent("ui_action",
                                            "get_theme",
                                            mContext.getString(
                                                    R.string.launcher_atom),
                                            null)
                                    .build());
                            // The store id in this URL matches atom_package.
                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
                                    .parse("https://play.google.com/store/apps/details?" +
                                            "id=com.dlto.atom.launcher"));
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            // CANCEL closes the dialog and logs nothing.
                            dialog.dismiss();
                        }
                    })
                    .build();
            dialog.show();
        }
    }

    /**
     * Applies Aviate theme
     *
     * @param context of the app.
     */
    public static void applyAviate(Context context) {
        // Stores the Context and logs an "apply_theme" event labelled "aviate".
        mContext = context;
        ThemeApp.getGaTracker().send(MapBuilder
                .createEvent("ui_action",
                        "apply_theme",
                        "aviate", null)
                .build());

        // Aviate is installed
        if (isAppInstalledCard(aviate_package, mContext)) {
            // Implicit intent with aviate_action; this app's package name goes under aviate_extra.
            Intent aviate_theme = new Intent(aviate_action);
            aviate_theme.putExtra(aviate_extra, mContext.getPackageName());
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
            // Activity; this is the only theme activity start in the document that adds the flag.
            aviate_theme.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(aviate_theme);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT)
                        .show();
                // Returning here skips the success toast below.
                return;
            }

            // Send message
            Toast.makeText(mContext, mContext.getString(R.string.applyaviatetoast),
                    Toast.LENGTH_SHORT).show();

            // Aviate is not installed
        } else {
            // Dialog for when aviate_package is absent.
            MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.activity)
                    .title(mContext.getString(R.string.launcher_notfound))
                    .content("Do you want to visit the "
                            + mContext.getString(R.string.launcher_aviate)
                            + " Play Store Page?")
                    .theme(getDialogTheme(mContext))
                    .positiveText("INSTALL")
                    .positiveColor(MainActivity.activity
                            .getResources().getColor(R.color.theme))
                    .negativeText("CANCEL")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ThemeApp.getGaTracker().send(MapBuilder
                                    .createEvent("ui_action",
                                            "get_theme",
                                            mContext.getString(
                                                    R.string.launcher_aviate),
                                            null)
                                    .build());
                            // The store id in this URL matches aviate_package.
                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
                                    .parse("https://play.google.com/store/apps/details?" +
                                            "id=com.tul.aviate"));
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            // CANCEL closes the dialog and logs nothing.
                            dialog.dismiss();
                        }
                    })
                    .build();
            dialog.show();
        }
    }

    /**
     * Applies GO Launcher theme
     *
     * @param context of the app.
     */
    public static void applyGo(Context context) {
        // Stores the Context and logs an "apply_theme" event labelled "go".
        mContext = context;
        ThemeApp.getGaTracker().send(MapBuilder
                .createEvent("ui_action",
                        "apply_theme",
                        "go", null)
                .build());

        // GO is installed
        if (isAppInstalledCard(go_package, mContext)) {
            // Built as a broadcast, not an activity start: the target must register a receiver for
            // go_intent.
            Intent go_theme = new Intent(go_intent);
            // Two extras go with the broadcast: the integer 1 under "type" and this app's package
            // name under "pkgname".
            go_theme.putExtra("type", 1);
            go_theme.putExtra("pkgname", mContext.getPackageName());
            try {
                // There is no return in the catch, so the success toast below appears whether or
                // not the catch block ran.
                mContext.sendBroadcast(go_theme);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT)
                        .show();
            }

            // Send message
            Toast.makeText(mContext, mContext.getString(R.string.applygotoast),
                    Toast.LENGTH_SHORT)
                    .show();

            // GO is not installed
        } else {
            // Dialog for when go_package is absent.
            MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.activity)
                    .title(mContext.getString(R.string.launcher_notfound))
                    .content("Do you want to visit the "
                            + mContext.getString(R.string.launcher_go)
                            + " Play Store Page?")
                    .theme(getDialogTheme(mContext))
                    .positiveText("INSTALL")
                    .positiveColor(MainActivity.activity
                            .getResources().getColor(R.color.theme))
                    .negativeText("CANCEL")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ThemeApp.getGaTracker().send(MapBuilder
                                    .createEvent("ui_action",
                                            "get_theme",
                                            mContext.getString(
                                                    R.string.launcher_go),
                                            null)
                                    .build());
                            // The store URL is split differently from the others but resolves to
                            // the id in go_package.
                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
                                    .parse("https://play.google.com/store/apps/details?id="
                                            + "com.gau.go.launcherex"));
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            // CANCEL closes the dialog and logs nothing.
                            dialog.dismiss();
                        }
                    })
                    .build();
            dialog.show();
        }
    }

    /**
     * Applies Inspire Launcher Theme.
     *
     * @param context of the app.
     */
    public static void applyInspire(Context context) {
        // Stores the Context and logs an "apply_theme" event labelled "inspire".
        mContext = context;
        ThemeApp.getGaTracker().send(MapBuilder
                .createEvent("ui_action",
                        "apply_theme",
                        "inspire", null)
                .build());
        // The installed path sends two broadcasts and then opens the launcher activity; it shows
        // no success toast.
        if (isAppInstalledCard(inspire_package, mContext)) {
            // Set theme
            Intent inspire = new Intent(inspire_action);
            // The package name comes from MainActivity.activity rather than from mContext, so this
            // branch needs that static activity to be set.
            inspire.putExtra("theme_name", MainActivity.activity.getPackageName());
            inspire.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // First broadcast: it names this app as the theme under "theme_name".
            MainActivity.activity.sendBroadcast(inspire);

            // Set icon pack
            Intent inspire2 = new Intent(inspire_action);
            // Second broadcast with the same action, this time naming this app as the icon pack
            // under "icon_pack_name".
            inspire2.putExtra("icon_pack_name", MainActivity.activity.getPackageName());
            inspire2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Both broadcasts are sent before the launcher is started below, in that order.
            MainActivity.activity.sendBroadcast(inspire2);

            // Start Launcher
            Intent launcherIntent = new Intent();
            // Explicit component with a literal class name inside inspire_package, so only that
            // activity can receive the start.
            launcherIntent.setComponent(new ComponentName(inspire_package,
                    "com.bam.android.inspirelauncher.Launcher"));
            try {
                // If this start fails, the catch only shows a toast; there is no success toast to
                // skip.
                mContext.startActivity(launcherIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(mContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT)
                        .show();
            }

        } else {
            // Dialog for when inspire_package is absent.
            MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.activity)
                    .title(mContext.getString(R.string.launcher_notfound))
                    .content("Do you want to visit the "
                            + mContext.getString(R.string.launcher_inspire)
                            + " Play Store Page?")
                    .theme(getDialogTheme(mContext))
                    .positiveText("INSTALL")
                    .positiveColor(MainActivity.activity
                            .getResources().getColor(R.color.theme))
                    .negativeText("CANCEL")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ThemeApp.getGaTracker().send(MapBuilder
                                    .createEvent("ui_action",
                                            "get_theme",
                                            mContext.getString(
                                                    R.string.launcher_inspire),
                                            null)
                                    .build());
                            // The store URL resolves to the id in inspire_package.
                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
                                    .parse("https://play.google.com/store/apps/details?id="
                                            + "com.bam.android.inspirelauncher"));
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            // CANCEL closes the dialog and logs nothing.
                            dialog.dismiss();
                        }
                    })
                    .build();
            dialog.show();
        }

    }

    /**
     * Applies KK Launcher theme
     *
     * @param context of the app.
     */
    public static void applyKK(Context context) {
        // Stores the Context and logs an "apply_theme" event labelled "kklauncher".
        mContext = context;
        ThemeApp.getGaTracker().send(MapBuilder
                .createEvent("ui_action",
                        "apply_theme",
                        "kklauncher", null)
                .build());

        // KK Launcher is installed
        if (isAppInstalledCard(kklauncher_package, mContext)) {
            // Activity intent with kklauncher_intent as its action.
            Intent kklauncher_theme = new Intent(kklauncher_intent);
            // setPackage limits resolution to the literal package, which equals
            // kklauncher_package, so no other app can receive this intent.
            kklauncher_theme.setPackage("com.kk.launcher");
            // Sends the app_name display string, while the next extra carries the package name.
            kklauncher_theme.putExtra(kklauncher_extra_type,
                    mContext.getString(R.string.app_name));
            kklauncher_theme.putExtra(kklauncher_extra_package, mContext.getPackageName());

            // Neither outcome is followed by a success toast; only a failed start shows a message.
            try {
                mContext.startActivity(kklauncher_theme);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT)
                        .show();
            }


            // KK Launcher is not installed
        } else {
            // Dialog for when kklauncher_package is absent.
            MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.activity)
                    .title(mContext.getString(R.string.launcher_notfound))
                    .content("Do you want to visit the "
                            + mContext.getString(R.string.launcher_kklauncher)
                            + " Play Store Page?")
                    .theme(getDialogTheme(mContext))
                    .positiveText("INSTALL")
                    .positiveColor(MainActivity.activity
                            .getResources().getColor(R.color.theme))
                    .negativeText("CANCEL")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ThemeApp.getGaTracker().send(MapBuilder
                                    .createEvent("ui_action",
                                            "get_theme",
                                            mContext.getString(
                                                    R.string.launcher_kklauncher),
                                            null)
                                    .build());
                            // The store id in this URL matches kklauncher_package.
                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
                                    .parse("https://play.google.com/store/apps/details?" +
                                            "id=com.kk.launcher"));
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            // CANCEL closes the dialog and logs nothing.
                            dialog.dismiss();
                        }
                    }).build();
            dialog.show();
        }
    }

    /**
     * Applies Lucid Launcher theme
     *
     * @param context of the app.
     */
    public static void applyLucid(Context context) {
        // Stores the Context and logs an "apply_theme" event labelled "lucid".
        mContext = context;
        ThemeApp.getGaTracker().send(MapBuilder
                .createEvent("ui_action",
                        "apply_theme",
                        "lucid", null)
                .build());
        // Check is Lucid or Lucid Pro is installed
        if (isAppInstalledCard(lucid_package, mContext) ||
                isAppInstalledCard(lucidpro_package, mContext)) {
            // Reached when either lucid_package or lucidpro_package is present; the intent is
            // implicit, so the system picks the handler.
            Intent lucid = new Intent(lucid_intent);
            // The package name travels under the literal key "icontheme".
            lucid.putExtra("icontheme", mContext.getPackageName());
            // This method shows no success toast; only a failed start produces a message.
            try {
                mContext.startActivity(lucid);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT)
                        .show();
            }

            // Lucid or Lucid Pro is not installed
        } else {
            // Dialog shown only when neither Lucid package is installed.
            MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.activity)
                    .title(mContext.getString(R.string.launcher_notfound))
                    .content("Do you want to visit the "
                            + mContext.getString(R.string.launcher_lucid)
                            + " Play Store Page?")
                    .theme(getDialogTheme(mContext))
                    .positiveText("INSTALL")
                    .positiveColor(MainActivity.activity
                            .getResources().getColor(R.color.theme))
                    .negativeText("CANCEL")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ThemeApp.getGaTracker().send(MapBuilder
                                    .createEvent("ui_action",
                                            "get_theme",
                                            mContext.getString(R.string.launcher_lucid),
                                            null)
                                    .build());
                            // The store link always targets lucid_package, never the pro variant.
                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
                                    .parse("https://play.google.com/store/apps/details?" +
                                            "id=com.powerpoint45.launcher"));
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            // CANCEL closes the dialog and logs nothing.
                            dialog.dismiss();
                        }
                    })
                    .build();
            dialog.show();
        }
    }

    /**
     * Applies Next Launcher theme
     *
     * @param context of the app.
     */
    public static void applyNext(Context context) {
        // Stores the Context and logs an "apply_theme" event labelled "next".
        mContext = context;
        ThemeApp.getGaTracker().send(MapBuilder
                .createEvent("ui_action",
                        "apply_theme",
                        "next", null)
                .build());
        // Next Launcher is installed
        if (isAppInstalledCard(next_package, mContext)) {
            // ACTION_MAIN together with the explicit component below opens the target's theme
            // manager screen directly; no theme package is passed.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // next_intent is used as a class name here, not as an action.
            intent.setComponent(new ComponentName(next_package, next_intent));
            try {
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT)
                        .show();
                // Returning here skips the LONG success toast below.
                return;
            }

            // Send message
            Toast.makeText(mContext, mContext.getString(R.string.applynexttoast),
                    Toast.LENGTH_LONG).show();

            // Next Launcher is not installed
        } else {
            // Dialog for when next_package is absent.
            MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.activity)
                    .title(mContext.getString(R.string.launcher_notfound))
                    .content("Do you want to visit the "
                            + mContext.getString(R.string.launcher_next)
                            + " Play Store Page?")
                    .theme(getDialogTheme(mContext))
                    .positiveText("INSTALL")
                    .positiveColor(MainActivity.activity
                            .getResources().getColor(R.color.theme))
                    .negativeText("CANCEL")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ThemeApp.getGaTracker().send(MapBuilder
                                    .createEvent("ui_action",
                                            "get_theme",
                                            mContext.getString(R.string.launcher_next),
                                            null)
                                    .build());
                            // The store id in this URL matches next_package.
                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
                                    .parse("https://play.google.com/store/apps/details?" +
                                            "id=com.gtp.nextlauncher"));
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            // CANCEL closes the dialog and logs nothing.
                            dialog.dismiss();
                        }
                    })
                    .build();
            dialog.show();
        }
    }

    /**
     * Applies 9 Theme
     *
     * @param context of the app.
     */
    public static void applyNine(Context context) {
        // Stores the Context and logs an "apply_theme" event labelled "ninelauncher".
        mContext = context;
        ThemeApp.getGaTracker().send(MapBuilder
                .createEvent("ui_action",
                        "apply_theme",
                        "ninelauncher", null)
                .build());
        // 9 Launcher is installed
        if (isAppInstalledCard(nine_package, mContext)) {
            // Broadcast intent; the installed path has no try/catch and no toast.
            Intent nine = new Intent(nine_intent);
            // The package name comes from MainActivity.activity, which must be set for this
            // branch.
            nine.putExtra("iconpkg", MainActivity.activity.getPackageName());
            // The boolean extra "launch" is true and is passed together with the icon package.
            nine.putExtra("launch", true);
            // The broadcast is sent through MainActivity.activity rather than mContext.
            MainActivity.activity.sendBroadcast(nine);

        } else {
            // Dialog for when nine_package is absent.
            MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.activity)
                    .title(mContext.getString(R.string.launcher_notfound))
                    .content("Do you want to visit the "
                            + mContext.getString(R.string.launcher_nine)
                            + " Play Store Page?")
                    .theme(getDialogTheme(mContext))
                    .positiveText("INSTALL")
                    .positiveColor(MainActivity.activity
                            .getResources().getColor(R.color.theme))
                    .negativeText("CANCEL")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ThemeApp.getGaTracker().send(MapBuilder
                                    .createEvent("ui_action",
                                            "get_theme",
                                            mContext.getString(R.string.launcher_nine),
                                            null)
                                    .build());
                            // The store id in this URL matches nine_package.
                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
                                    .parse("https://play.google.com/store/apps/details?" +
                                            "id=com.gridappsinc.launcher.free"));
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            // CANCEL closes the dialog and logs nothing.
                            dialog.dismiss();
                        }
                    })
                    .build();
            dialog.show();
        }
    }

    /**
     * Applies Nova theme
     *
     * @param context of the app.
     */
    public static void applyNova(Context context) {
        // Stores the Context and logs an "apply_theme" event labelled "nova".
        mContext = context;
        ThemeApp.getGaTracker().send(MapBuilder
                .createEvent("ui_action",
                        "apply_theme",
                        "nova", null)
                .build());

        // Nova is installed
        if (isAppInstalledCard(nova_package, mContext)) {
            // Activity intent with nova_intent as its action; the next line pins it to one
            // package.
            Intent nova_theme = new Intent(nova_intent);
            // The literal passed to setPackage equals nova_package, so only that app can resolve
            // the intent.
            nova_theme.setPackage("com.teslacoilsw.launcher");
            // This app's package name goes under nova_extra_package.
            nova_theme.putExtra(nova_extra_package, mContext.getPackageName());
            try {
                mContext.startActivity(nova_theme);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT)
                        .show();
                // Returning here skips the LONG success toast below.
                return;
            }

            // Send Message
            Toast.makeText(mContext, mContext.getString(R.string.applynovatoast),
                    Toast.LENGTH_LONG).show();

            // Nova is not installed
        } else {
            // Dialog for when nova_package is absent.
            MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.activity)
                    .title(mContext.getString(R.string.launcher_notfound))
                    .content("Do you want to visit the "
                            + mContext.getString(R.string.launcher_nova)
                            + " Play Store Page?")
                    .theme(getDialogTheme(mContext))
                    .positiveText("INSTALL")
                    .positiveColor(MainActivity.activity
                            .getResources().getColor(R.color.theme))
                    .negativeText("CANCEL")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ThemeApp.getGaTracker().send(MapBuilder
                                    .createEvent("ui_action",
                                            "get_theme",
                                            mContext.getString(R.string.launcher_nova),
                                            null)
                                    .build());
                            // The store id in this URL matches nova_package.
                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
                                    .parse("https://play.google.com/store/apps/details?" +
                                            "id=com.teslacoilsw.launcher"));
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            // CANCEL closes the dialog and logs nothing.
                            dialog.dismiss();
                        }
                    })
                    .build();
            dialog.show();
        }
    }

    /**
     * Applies Smart Launcher theme
     *
     * @param context of the app.
     */
    public static void applySmart(Context context) {
        // Stores the Context and logs an "apply_theme" event labelled "smart".
        mContext = context;
        ThemeApp.getGaTracker().send(MapBuilder
                .createEvent("ui_action",
                        "apply_theme",
                        "smart", null)
                .build());
        // Smart Launcher Free or Pro is installed
        if (isAppInstalledCard(smartfree_package, mContext) ||
                isAppInstalledCard(smartpro_package, mContext)) {
            // Runs when either the free or the pro package is present; the intent is built inline
            // with smart_action and a "package" extra.
            try {
                // The success toast is inside the try, so it appears only when startActivity did
                // not throw.
                mContext.startActivity(new Intent()
                        .setAction(smart_action)
                        .putExtra("package", mContext.getPackageName()));

                // Send toast
                Toast.makeText(mContext, mContext.getString(R.string.applysmarttoast),
                        Toast.LENGTH_LONG).show();
            } catch (ActivityNotFoundException e) {
                // Shown instead of the success toast when no activity handles smart_action.
                Toast.makeText(mContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            // Dialog shown only when neither Smart package is installed.
            MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.activity)
                    .title(mContext.getString(R.string.launcher_notfound))
                    .content("Do you want to visit the "
                            + mContext.getString(R.string.launcher_smart)
                            + " Play Store Page?")
                    .theme(getDialogTheme(mContext))
                    .positiveText("INSTALL")
                    .positiveColor(MainActivity.activity
                            .getResources().getColor(R.color.theme))
                    .negativeText("CANCEL")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ThemeApp.getGaTracker().send(MapBuilder
                                    .createEvent("ui_action",
                                            "get_theme",
                                            mContext.getString(
                                                    R.string.launcher_smart),
                                            null)
                                    .build());
                            // The store link always targets smartfree_package.
                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
                                    .parse("https://play.google.com/store/apps/details?" +
                                            "id=ginlemon.flowerfree"));
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            // CANCEL closes the dialog and logs nothing.
                            dialog.dismiss();
                        }
                    })
                    .build();
            dialog.show();
        }
    }

    /**
     * Applies Solo Theme
     *
     * @param context of the app.
     */
    public static void applySolo(Context context) {
        // Stores the Context and logs an "apply_theme" event labelled "solo".
        mContext = context;
        ThemeApp.getGaTracker().send(MapBuilder
                .createEvent("ui_action",
                        "apply_theme",
                        "solo", null)
                .build());

        // Solo Launcher is installed
        if (isAppInstalledCard(solo_package, mContext)) {
            // Broadcast intent with solo_intent as its action.
            Intent solo_theme = new Intent(solo_intent);
            // The package name goes under "EXTRA_PACKAGENAME".
            solo_theme.putExtra("EXTRA_PACKAGENAME", mContext.getPackageName());
            // The display name from the app_name resource goes under "EXTRA_THEMENAME".
            solo_theme.putExtra("EXTRA_THEMENAME",
                    mContext.getString(R.string.app_name));
            try {
                // Sent as a broadcast; the catch has no return, so the LONG success toast below
                // appears either way.
                mContext.sendBroadcast(solo_theme);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT)
                        .show();
            }

            // Send a toast
            Toast.makeText(mContext, mContext.getString(R.string.applysolotoast),
                    Toast.LENGTH_LONG).show();
            // Solo is not installed
        } else {
            // Dialog for when solo_package is absent.
            MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.activity)
                    .title(mContext.getString(R.string.launcher_notfound))
                    .content("Do you want to visit the "
                            + mContext.getString(R.string.launcher_solo)
                            + " Play Store Page?")
                    .theme(getDialogTheme(mContext))
                    .positiveText("INSTALL")
                    .positiveColor(MainActivity.activity
                            .getResources().getColor(R.color.theme))
                    .negativeText("CANCEL")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ThemeApp.getGaTracker().send(MapBuilder
                                    .createEvent("ui_action",
                                            "get_theme",
                                            mContext.getString(R.string.launcher_solo),
                                            null)
                                    .build());
                            // The store id in this URL matches solo_package.
                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
                                    .parse("https://play.google.com/store/apps/details?" +
                                            "id=home.solo.launcher.free"));
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            // CANCEL closes the dialog and logs nothing.
                            dialog.dismiss();
                        }
                    })
                    .build();
            dialog.show();
        }
    }

    /**
     * Applies Themer theme
     *
     * @param context of the app.
     */
    public static void applyThemer(Context context) {
        // Stores the Context and logs an "apply_theme" event labelled "themer".
        mContext = context;
        ThemeApp.getGaTracker().send(MapBuilder
                .createEvent("ui_action",
                        "apply_theme",
                        "themer", null)
                .build());
        // Themer is installed
        if (isAppInstalledCard(themer_package, mContext)) {

            // Show Instruction Dialog
            MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.activity)
                    .title(mContext.getString(R.string.applythemer_popup_title))
                    .content(R.string.applythemer_popup)
                    .theme(getDialogTheme(mContext))
                    .positiveText(R.string.apply_special_instruction_understood)
                    .positiveColor(MainActivity.activity.getResources().getColor(R.color.theme))
                    .negativeText(R.string.apply_special_instruction_dismiss)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // Opens the target's launcher activity with a MAIN/LAUNCHER intent
                            // restricted to themer_package; no theme data is passed.
                            Intent i = new Intent(Intent.ACTION_MAIN);
                            i.addCategory(Intent.CATEGORY_LAUNCHER);
                            i.setPackage(themer_package);
                            // This start has no try/catch, so a missing launcher activity would
                            // raise ActivityNotFoundException inside the click callback.
                            mContext.startActivity(i);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            // The dismiss button only closes the instruction dialog.
                            dialog.dismiss();
                        }
                    })
                    .build();
            // Both branches end by showing a dialog; no toast is used in this method.
            dialog.show();

            // Themer is not installed
        } else {
            // Dialog for when themer_package is absent.
            MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.activity)
                    .title(mContext.getString(R.string.launcher_notfound))
                    .content("Do you want to visit the "
                            + mContext.getString(R.string.launcher_themer)
                            + " Play Store Page?")
                    .theme(getDialogTheme(mContext))
                    .positiveText("INSTALL")
                    .positiveColor(MainActivity.activity
                            .getResources().getColor(R.color.theme))
                    .negativeText("CANCEL")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ThemeApp.getGaTracker().send(MapBuilder
                                    .createEvent("ui_action",
                                            "get_theme",
                                            mContext.getString(R.string.launcher_themer),
                                            null)
                                    .build());
                            // Unlike the other store links, this URL is built from the
                            // themer_package field, so it follows any reassignment of that field.
                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
                                    .parse("https://play.google.com/store/apps/details?id="
                                            + themer_package));
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            // CANCEL closes the dialog and logs nothing.
                            dialog.dismiss();
                        }
                    })
                    .build();
            dialog.show();
        }
    }

    /**
     * Applies TSF Launcher theme
     *
     * @param context of the app.
     */
    public static void applyTSF(Context context) {
        // Stores the Context and logs an "apply_theme" event labelled "tsf".
        mContext = context;
        ThemeApp.getGaTracker().send(MapBuilder
                .createEvent("ui_action",
                        "apply_theme",
                        "tsf", null)
                .build());

        // TSF Launcher is installed
        if (isAppInstalledCard(tsf_package, mContext)) {
            // ACTION_MAIN with the explicit component tsf_component inside tsf_package; no theme
            // package is passed.
            Intent tsf = new Intent(Intent.ACTION_MAIN);
            tsf.setComponent(new ComponentName(tsf_package, tsf_component));
            try {
                mContext.startActivity(tsf);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(mContext, "Cannot Find Play Store to open", Toast.LENGTH_SHORT)
                        .show();
                // Returning here skips the two success toasts below.
                return;
            }

            // Send message
            for (int i = 0; i < 2; i++) {
                // The loop runs for i = 0 and 1, queuing the same LONG toast twice, so the text is
                // shown twice in a row.
                Toast.makeText(mContext, mContext.getString(R.string.applytsftoast),
                        Toast.LENGTH_LONG).show();
            }
            // TSF Launcher is not installed
        } else {
            // Dialog for when tsf_package is absent.
            MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.activity)
                    .title(mContext.getString(R.string.launcher_notfound))
                    .content("Do you want to visit the "
                            + mContext.getString(R.string.launcher_tsf)
                            + " Play Store Page?")
                    .theme(getDialogTheme(mContext))
                    .positiveText("INSTALL")
                    .positiveColor(MainActivity.activity
                            .getResources().getColor(R.color.theme))
                    .negativeText("CANCEL")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ThemeApp.getGaTracker().send(MapBuilder
                                    .createEvent("ui_action",
                                            "get_theme",
                                            mContext.getString(R.string.launcher_tsf),
                                            null)
                                    .build());
                            // The store id in this URL matches tsf_package.
                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
                                    .parse("https://play.google.com/store/apps/details?" +
                                            "id=com.tsf.shell"));
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            // CANCEL closes the dialog and logs nothing.
                            dialog.dismiss();
                        }
                    })
                    .build();
            dialog.show();
        }
    }

    /**
     * Applies Unicon theme
     *
     * @param context of the app.
     */
    public static void applyUnicon(Context context) {
        // Stores the Context and logs an "apply_theme" event labelled "unicon".
        mContext = context;
        ThemeApp.getGaTracker().send(MapBuilder
                .createEvent("ui_action",
                        "apply_theme",
                        "unicon", null)
                .build());
        // Unicon is installed
        if (isAppInstalledCard(unicon_package, mContext)) {
            // MAIN/LAUNCHER intent restricted to unicon_package; it opens the app's main screen
            // and passes no theme data.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            i.setPackage(unicon_package);
            // This start has no try/catch, so if it throws, the toast below is not shown.
            mContext.startActivity(i);
            // The toast text is a literal string rather than a string resource.
            Toast.makeText(mContext, "You are now taken to the Unicon main interface."
                    , Toast.LENGTH_SHORT).show();

            // Unicon is not installed
        } else {
            // Dialog for when unicon_package is absent.
            MaterialDialog dialog = new MaterialDialog.Builder(MainActivity.activity)
                    .title(mContext.getString(R.string.launcher_notfound))
                    .content("Do you want to visit the "
                            + mContext.getString(R.string.launcher_unicon)
                            + " Play Store Page?")
                    .theme(getDialogTheme(mContext))
                    .positiveText("INSTALL")
                    .positiveColor(MainActivity.activity
                            .getResources().getColor(R.color.theme))
                    .negativeText("CANCEL")
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            ThemeApp.getGaTracker().send(MapBuilder
                                    .createEvent("ui_action",
                                            "get_theme",
                                            mContext.getString(R.string.launcher_unicon),
                                            null)
                                    .build());
                            // The store id in this URL matches unicon_package.
                            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
                                    .parse("https://play.google.com/store/apps/details?" +
                                            "id=sg.ruqqq.IconThemer"));
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void onNegative(MaterialDialog dialog) {
                            // CANCEL closes the dialog and logs nothing.
                            dialog.dismiss();
                        }
                    })
                    .build();
            dialog.show();
        }
    }
}
