/*
 * Parses the raw XML resource appfilter and, for each closing item tag, turns its component
 * attribute into a "package/activity" string held in the static list_activities. IconRequestList
 * reads that same list through getCurrentActivities, so setCurrentActivities must run first or no
 * app counts as covered. A malformed item is logged to Crashlytics and skipped; an IOException or
 * XmlPullParserException silently ends parsing and keeps the entries added so far.
 */
package com.quaderex.bandeddark.util;

import android.content.Context;
import android.util.Log;

import com.quaderex.bandeddark.R;
import com.crashlytics.android.Crashlytics;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class CurrentActivities {

    static final String TAG = "CurrentActivities";

    // ArrayList with Current Activities for Icon Request
    public static ArrayList<String> list_activities = new ArrayList<>();

    public static void setCurrentActivities(Context context) {
        Log.i(TAG, "setCurrentActivities");
        // Cleared first so repeated calls refill the list rather than append duplicates.
        list_activities.clear();

        InputStream inputStream = null;
        try {


            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            XmlPullParser myparser = xmlFactoryObject.newPullParser();

            int event;
            inputStream = context.getResources().openRawResource(R.raw.appfilter);
            // A null encoding lets the parser detect it from the document.
            myparser.setInput(inputStream, null);
            event = myparser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                // Null for non-tag events, but used only on END_TAG, where a name is set.
                String name = myparser.getName();

                switch (event) {
                    case XmlPullParser.END_TAG:
                        if (name.equals("item")) {


                            try {
                                // The attribute is split at "/": the second piece loses its last
                                // character to become the activity, and the first piece loses its
                                // first 14 characters to become the package. With no slash, index
                                // 1 throws ArrayIndexOutOfBoundsException, and a first piece
                                // shorter than 14 characters throws
                                // StringIndexOutOfBoundsException; both are caught below. A
                                // missing attribute returns null, and that NullPointerException is
                                // caught by neither handler and leaves the method.
                                String tmp_act = myparser.getAttributeValue(null, "component").split("/")[1];
                                String t_activity = tmp_act.substring(0, tmp_act.length() - 1);

                                String tmp_pack = myparser.getAttributeValue(null, "component").split("/")[0];
                                String t_package = tmp_pack.substring(14, tmp_pack.length());

                                list_activities.add(t_package + "/" + t_activity);
                            } catch (ArrayIndexOutOfBoundsException e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                            } catch (StringIndexOutOfBoundsException e) {
                                e.printStackTrace();
                                Crashlytics.logException(e);
                            }
                        }
                        break;
                }
                event = myparser.next();
            }
        } catch (IOException | XmlPullParserException ignored) {
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static ArrayList<String> getCurrentActivities() {
        return list_activities;
    }
}
