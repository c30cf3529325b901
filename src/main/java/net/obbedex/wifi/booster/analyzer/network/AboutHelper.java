/*
 * Static helpers behind the app's about and support actions: an about dialog, a feedback email,
 * the store listing, the privacy policy page and an open-source licenses dialog. Each launching
 * method builds an implicit intent and starts it from the given context. When no activity can
 * handle the intent, the failure is caught and showStartError shows a short toast instead of
 * crashing. The store and policy links share tryOpenUrl, which reports success as a boolean so
 * callers can chain fallbacks. No state is kept between calls.
 */
package net.obbedex.wifi.booster.analyzer.network;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.licenses.MITLicense;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

import net.obbedex.wifi.booster.analyzer.R;

public class AboutHelper {
    /**
     * Shows a light-themed, centered, one-button dialog with the launcher icon; tapping the button
     * only dismisses it.
     */
    public static void showAboutDialog(Context context) {
        new MaterialDialog.Builder(context)
                .theme(Theme.LIGHT)
                .title(R.string.app_name_dlg)
                .content(R.string.dlg_about_text)
                .positiveText(R.string.dlg_ok)
                .contentGravity(GravityEnum.CENTER)
                .iconRes(R.mipmap.ic_launcher)
                .show();
    }

    public static void sendFeedbackEmail(Context context) {
        final Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.app_email)});
        // The subject is the app name followed by " feedback".
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name).concat(" feedback"));
        try {
            // The chooser lets the user pick a mail app each time; if startActivity still throws,
            // the user sees the error toast instead.
            context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.send_email)));
        }
        catch (Exception e) {
            showStartError(context);
        }
    }

    public static void rateApp(Context context) {
        openStoreListing(context, context.getPackageName());
    }

    /**
     * Tries the market: scheme first, which opens a store app if one is installed, then the web
     * listing; the toast appears only when both attempts fail.
     */
    public static void openStoreListing(Context context, String packageName) {
        String marketUri = "market://details?id=".concat(packageName);
        String playStoreUri = "http://play.google.com/store/apps/details?id=".concat(packageName);
        if (!tryOpenUrl(context, marketUri, false)) {
            if (!tryOpenUrl(context, playStoreUri, false)) {
                showStartError(context);
            }
        }
    }

    /**
     * Returns false instead of throwing when no activity resolves the URI or the start fails.
     * newTask adds FLAG_ACTIVITY_NEW_TASK, which a start from a non-activity context needs; every
     * caller in this class passes false.
     */
    private static boolean tryOpenUrl(Context context, String url, boolean newTask) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (newTask) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }
        catch (Exception e) {
            return false;
        }
    }

    private static void showStartError(Context context) {
        Toast.makeText(context, context.getString(R.string.toast_start_activity_error), Toast.LENGTH_SHORT).show();
    }

    public static void openPrivacyPolicy(Context context) {
        if (!tryOpenUrl(context, "https://policy.example/wifi-booster", false)) {
            showStartError(context);
        }
    }

    /**
     * Includes the licenses library's own notice alongside the entries from buildNotices.
     */
    public static void showLicenses(Context context) {
        new LicensesDialog.Builder(context)
                .setNotices(buildNotices())
                .setIncludeOwnLicense(true)
                .build()
                .show();
    }

    private static Notices buildNotices() {
        Notices notices = new Notices();
        notices.addNotice(new Notice("Material Dialogs",
                "https://github.com/alexsample/material-dialogs",
                "Copyright (c) 2015 Alex Sample",
                new MITLicense()));
        notices.addNotice(new Notice("Butter Knife",
                "https://github.com/robinexample/butterknife",
                "Copyright 2013 Robin Example",
                new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("CircleProgress",
                "https://github.com/caseydemo/CircleProgress",
                "Copyright 2014 Casey Demo - DO WHAT THE F*** U WANT LICENSE",
                new MITLicense()));
        notices.addNotice(new Notice("MPAndroidChart",
                "https://github.com/morgantest/MPAndroidChart",
                "Copyright 2016 Morgan Test",
                new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Asynchronous Http Client",
                "https://loopj.com/android-async-http/",
                "Copyright (c) 2011-2015 Jordan Placeholder <jordan@mail.example>",
                new ApacheSoftwareLicense20()));
        return notices;
    }
}
