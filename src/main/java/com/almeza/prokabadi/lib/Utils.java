/*
 * Static helpers for network checks, blocking HTTP GET and POST, file downloads, form encoding,
 * JSON parsing, date comparisons against fixed 2016 dates, SharedPreferences accessors and
 * team-logo lookup. The network methods return null or false instead of throwing, and they block
 * the calling thread. postHTTP_request relies on getQuery to encode its body, and getHTTP_request
 * relies on convertStreamToString to read the reply. getTodaysMatchId relies on compareMatchDate
 * to filter the bundled schedule. Every preference accessor uses the file named by
 * GlobalConstants.SHARED_PREFERENCES_NAME.
 */
package com.almeza.prokabadi.lib;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.almeza.prokabadi.R;
import com.almeza.prokabadi.models.Schedules;
import com.almeza.prokabadi.models.SchedulesList;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    public static String LOGTAG = "Utils";

    /**
     * Calls getActiveNetworkInfo up to three times. The result is true only if a network is
     * active, available and connected, and false when none is active.
     */
    public static boolean checkInternetConnection(Activity _activity) {

        ConnectivityManager conMgr = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {

            return false;
        }

    }

    /**
     * The OK handler is empty, and pressing it only closes the dialog, which AlertDialog buttons
     * do by default.
     */
    public static void showAlert(Context CTX, String MSG) {
        AlertDialog.Builder alert = new AlertDialog.Builder(CTX);
        alert.setTitle("ALERT");
        alert.setMessage(MSG);
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               
            }
        });
        alert.show();
    }

    public static void showSnakeBar(CoordinatorLayout coordinatorLayout, String MSG) {
        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, MSG, Snackbar.LENGTH_LONG);

        snackbar.show();
    }


    /**
     * TextUtils.isEmpty rejects null and empty input before the pattern runs, so the matcher never
     * receives null.
     */
    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Sends postDataParams as a URL-encoded form body and returns the whole reply, with every line
     * ending in a newline, or null on any exception. Replies other than 200 are read from the
     * error stream, so a 404 with a body returns that body as text. When there is no error body,
     * getErrorStream gives null, the reader construction throws, and the method returns null.
     */
    public static String postHTTP_request(String req_url, HashMap<String, String> postDataParams) {

        HttpURLConnection conn = null;
        URL url = null;
        String responce = null;
        try {
            url = new URL(req_url);
            conn = (HttpURLConnection) url.openConnection();

            // Both timeouts are 5 seconds. Hitting either one raises an IOException, which the
            // catch below turns into null.
            conn.setReadTimeout(5000);
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("POST");
            // doOutput must be true before getOutputStream is called, or opening the body stream
            // throws a ProtocolException.
            conn.setDoOutput(true);
            conn.setDoInput(true);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            // The body is written and closed before the response is requested. getOutputStream has
            // already opened the connection, so the later connect call is ignored.
            writer.write(getQuery(postDataParams));
            writer.flush();
            writer.close();
            os.close();

            conn.connect();

            int responseCode = conn.getResponseCode();
            InputStream iStream;
            if (responseCode == HttpURLConnection.HTTP_OK) {

                iStream = conn.getInputStream();
            } else {
                iStream = conn.getErrorStream();
            }

            // The reader buffer is only 8 characters, so the reply is pulled in small chunks.
            BufferedReader reader = new BufferedReader(new InputStreamReader(iStream,
                    "UTF-8"), 8);

            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators, so a newline is added back after each line,
                // including the last one.
                sb.append(line + "\n");
            }
            iStream.close();
            responce = sb.toString();

        } catch (MalformedURLException er) {
            responce = null;
            er.printStackTrace();

        } catch (SSLException er) {
            responce = null;
            er.printStackTrace();

        } catch (IOException er) {
            responce = null;
            er.printStackTrace();

        } catch (Exception er) {

            responce = null;
            er.printStackTrace();
        }

        return responce;
    }

    /**
     * Returns the decoded body only for HTTP 200. Any other status or any exception leaves null,
     * so callers cannot tell a server error from a network failure. No timeouts are set here, so
     * the platform defaults apply.
     */
    public static String getHTTP_request(String req_url) {

        Log.d(LOGTAG, "getHTTP_request:::URL::" + req_url);
        HttpURLConnection urlConnection = null;
        URL url = null;
        String responce = null;
        try {
            url = new URL(req_url);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Caching is disabled both locally and through the Cache-Control header, so every call
            // fetches a fresh copy.
            urlConnection.setUseCaches(false);
            urlConnection.addRequestProperty("Cache-Control", "no-cache");
            // getResponseCode sends the request implicitly, so no explicit connect call is needed.
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                responce = convertStreamToString(urlConnection.getInputStream());
                Log.d(LOGTAG, "getHTTP_request ::: responce :: " + responce);
            } else {
                Log.d(LOGTAG, "getHTTP_request ::: Response code : "
                        + responseCode);
            }

        } catch (MalformedURLException er) {
            Log.d(LOGTAG, "getHTTP_request ::: MalformedURLException", er);
            er.printStackTrace();

        } catch (SSLException er) {
            Log.d(LOGTAG, "getHTTP_request ::: SSLException", er);
            er.printStackTrace();

        } catch (IOException er) {
            Log.d(LOGTAG, "getHTTP_request ::: IOException", er);
            er.printStackTrace();

        } catch (Exception er) {
            Log.d(LOGTAG, "getHTTP_request ::: exception", er);
            er.printStackTrace();
        }

        return responce;
    }


    /**
     * Saves the response to <filesDir>/points/<fileName>.json, replacing any earlier copy. Returns
     * true only after the whole body is written; any exception, such as an unreachable host, gives
     * false.
     */
    public static boolean downloadFile(String server_url, Context _activity, String fileName) {
        boolean downloaded = false;
        try {
            URL url = new URL(server_url);
            URLConnection ucon = url.openConnection();
            ucon.setReadTimeout(5000);
            // Connecting may take up to 10 seconds, and each read may wait up to 5 seconds.
            ucon.setConnectTimeout(10000);
            ucon.setUseCaches(false);
            ucon.addRequestProperty("Cache-Control", "no-cache");

            InputStream is = ucon.getInputStream();
            BufferedInputStream inStream = new BufferedInputStream(is, 1024 * 5);
            File file = new File(_activity.getFilesDir().getAbsolutePath(), "/points/" + fileName + ".json");
            // mkdirs on the full path creates the points folder, plus a directory named like the
            // file when none exists yet. The exists/delete step then removes that directory, or an
            // older download, so createNewFile can make a fresh file.
            file.mkdirs();
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream outStream = new FileOutputStream(file);
            byte[] buff = new byte[5 * 1024];

            int len;
            // Copies in 5 KB chunks. read returns -1 only at end of stream, so a slow server just
            // makes the loop take longer.
            while ((len = inStream.read(buff)) != -1) {
                outStream.write(buff, 0, len);
            }

            outStream.flush();
            outStream.close();
            inStream.close();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was thrown above.
        return downloaded;
    }

    /**
     * Follows the same steps as downloadFile, including the mkdirs/delete/createNewFile order, but
     * stores the body as <filesDir>/ScoreCard/<matchid>.html.
     */
    public static boolean downloadScoreCard(String server_url, Context _activity, String matchid) {
        boolean downloaded = false;
        try {
            URL url = new URL(server_url);
            URLConnection ucon = url.openConnection();
            ucon.setReadTimeout(5000);
            ucon.setConnectTimeout(10000);
            ucon.setUseCaches(false);
            ucon.addRequestProperty("Cache-Control", "no-cache");

            InputStream is = ucon.getInputStream();
            BufferedInputStream inStream = new BufferedInputStream(is, 1024 * 5);
            File file = new File(_activity.getFilesDir().getAbsolutePath(), "/ScoreCard/" + matchid + ".html");
            file.mkdirs();
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream outStream = new FileOutputStream(file);
            byte[] buff = new byte[5 * 1024];

            int len;
            while ((len = inStream.read(buff)) != -1) {
                outStream.write(buff, 0, len);
            }

            outStream.flush();
            outStream.close();
            inStream.close();
            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloaded;
    }

    /**
     * Joins the entries as key=value pairs separated by &, with each key and value URL-encoded in
     * UTF-8. For example, {mobile=98 7, pwd=a&b} becomes mobile=98+7&pwd=a%26b. Pairs follow
     * HashMap iteration order, not insertion order, and an empty map gives an empty string.
     */
    public static String getQuery(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW. startActivity throws
     * ActivityNotFoundException if no app does.
     */
    public static void invokeWebBrowser(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
    }

    /**
     * Reads the stream as UTF-8 lines, adds a newline after each, and closes the stream. On an
     * exception or OutOfMemoryError, it returns whatever text was gathered so far, possibly empty,
     * instead of throwing.
     */
    public static String convertStreamToString(InputStream is) {

        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
                // Logs the full text gathered so far after every line, not just the line just
                // read.
                Log.d(LOGTAG, "convertStreamToString Response:: " + sb.toString());
            }
            is.close();
        } catch (OutOfMemoryError om) {
            om.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Returns null instead of throwing when objStr is null or not a valid JSON object.
     */
    public static JSONObject prepareJsonObj(String objStr) {
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(objStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jObj;
    }

    /**
     * Returns the _id field as a string, or null when jObj is null or has no _id. getString
     * converts non-string values, so {"_id": 42} gives "42".
     */
    public static String parseJSONObject(JSONObject jObj) {
        String _id = null;
        if (jObj != null) {
            try {
                if (jObj.has("_id")) {
                    _id = jObj.getString("_id");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return _id;
    }

    /**
     * Copies data from the input stream to the output stream.
     */
    public static void CopyStream(InputStream is, OutputStream os) {
        // Copies in 1 KB chunks until read returns -1. Any exception silently ends the copy.
        // Neither stream is closed here, so the caller must close both.
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            for (; ; ) {

                // Read bytes from input stream

                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;


                // Write bytes to output stream
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Compares today with the hard-coded start date at day precision and returns -1 before it, 0
     * on it and 1 after it, as Date.compareTo does. A parse failure also returns 0, which looks
     * the same as the start day.
     */
    public static int checkStartDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM-dd-yyyy", Locale.ENGLISH);
        // Formatting today and then parsing it back drops the time of day, so both dates are
        // compared as midnight in the default time zone.
        String today = getToday("MMMM-dd-yyyy");
        int result = 0;
        Date matchStartDate = null;
        try {
            matchStartDate = sdf.parse("June-25-2016");
            Date toDayDate = sdf.parse(today);
            result = toDayDate.compareTo(matchStartDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Formats the current moment in the default time zone with English month names, so the result
     * does not depend on the device language.
     */
    public static String getToday(String format) {
        Date date = new Date();
        return new SimpleDateFormat(format, Locale.ENGLISH).format(date);
    }

    /**
     * Expects a month name as the first word and the day digits in the second word. For example,
     * "July 3rd" is parsed as July-3-2016 and compared with today at day precision. Earlier gives
     * "completed", equal gives "today" and later gives "Match not yet started". Fewer than two
     * words, or no digits in the day part, gives the empty string.
     */
    public static String compareMatchDate(String date) {

        String status = "";
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM-dd-yyyy", Locale.ENGLISH);
        try {
            String[] dateArray = date.split("\\s+");
            String monthStr = dateArray[0];
            // Removing non-digits turns ordinals into plain numbers: "3rd" becomes 3 and "21st"
            // becomes 21.
            int matDay = Integer.parseInt(dateArray[1].replaceAll("[^0-9]", ""));

            // The year is always 2016, whatever the input contains.
            Date matchDate = sdf.parse(monthStr + "-" + matDay + "-2016");
            String today = getToday("MMMM-dd-yyyy");
            Date todayDt = sdf.parse(today);
            int result = matchDate.compareTo(todayDt);

            if (result < 0) {
                status = "completed";
            } else if (result == 0) {
                status = "today";
            } else {
                status = "Match not yet started";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }

    /**
     * Rebuilds date "July 3rd 2016" and time "8:00" as "July 3, 2016 20:00:00". Minutes and
     * seconds are always 00. A date with fewer than three words, or a non-numeric hour, gives the
     * empty string.
     */
    public static String todayMatchsDate(String date, String time) {
        String todayDate = "";
        String monthStr, dateStr, yearStr;
        try {
            String[] dateArray = date.split("\\s+");
            monthStr = dateArray[0];
            dateStr = dateArray[1];
            yearStr = dateArray[2];
            int matDay = Integer.parseInt(dateStr.replaceAll("[^0-9]", ""));
            int hour = Integer.parseInt(time.split(":")[0]);
            // Only hours 8 and 4 are moved forward by twelve. Any other hour, such as 9, is kept
            // unchanged.
            if (hour == 8) {
                hour = 20;
            } else if (hour == 4) {
                hour = 16;
            }
            todayDate = monthStr + " " + matDay + ", " + yearStr + " " + hour + ":" + "00" + ":" + "00";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return todayDate;
    }

    /**
     * Returns -1, 0 or 1 as the fixed August 1, 2016 date is before, on or after today. A parse
     * failure also gives -1.
     */
    public static int compareTodayDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("MMMM-dd-yyyy", Locale.ENGLISH);
        String month = "August";
        int matDay = 1;
        int result = -1;
        try {
            Date matchDate = sdf.parse(month + "-" + matDay + "-2016");
            String today = getToday("MMMM-dd-yyyy");
            Date todayDt = sdf.parse(today);
            result = matchDate.compareTo(todayDt);
            Log.d(LOGTAG, "result ::" + result);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns null when saveMobileNumberInSP has never stored a value.
     */
    public static String getMobileNumberFromSP(Context _activity) {

        SharedPreferences preferences = _activity.getSharedPreferences(GlobalConstants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        String mobileNumber = preferences.getString("mobileNumber", null);
        return mobileNumber;
    }

    /**
     * commit writes synchronously and blocks until the value is stored.
     */
    public static void saveMobileNumberInSP(Context _activity, String mobileNumber) {

        SharedPreferences preferences = _activity.getSharedPreferences(GlobalConstants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("mobileNumber", mobileNumber);
        editor.commit();
    }

    /**
     * Returns the plain string that savePWDInSP stored, or null if none was saved.
     */
    public static String getPWDFromSP(Context _activity) {

        SharedPreferences preferences = _activity.getSharedPreferences(GlobalConstants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        String pwd = preferences.getString("password", null);
        return pwd;
    }

    public static void savePWDInSP(Context _activity, String pwd) {

        SharedPreferences preferences = _activity.getSharedPreferences(GlobalConstants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("password", pwd);
        editor.commit();
    }

    /**
     * Stays false until saveRateFlagInSP stores true.
     */
    public static boolean getRateFlagInSP(Context _activity) {

        SharedPreferences preferences = _activity.getSharedPreferences(GlobalConstants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        boolean val = preferences.getBoolean("RATEFLAG", false);
        return val;
    }

    public static void saveRateFlagInSP(Context _activity, boolean val) {

        SharedPreferences preferences = _activity.getSharedPreferences(GlobalConstants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("RATEFLAG", val);
        editor.commit();
    }

    /**
     * Stays false until saveAppIntroFlagInSP stores a value.
     */
    public static boolean getAppIntroFlagInSP(Context _activity) {

        SharedPreferences preferences = _activity.getSharedPreferences(GlobalConstants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        boolean val = preferences.getBoolean("APPINTRO", false);
        return val;
    }

    public static void saveAppIntroFlagInSP(Context _activity, boolean val) {

        SharedPreferences preferences = _activity.getSharedPreferences(GlobalConstants.SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("APPINTRO", val);
        editor.commit();
    }


    /**
     * Maps a logo name, compared case-insensitively, to a bundled drawable resource; nothing is
     * read from assets. An unmatched name leaves the ImageView unchanged, and a null name throws
     * NullPointerException on the first comparison.
     */
    public static void setBitmapFromAssets(ImageView imgView, String fileName) {
        if (fileName.equalsIgnoreCase("teams_bengal_warriors_logo")) {
            imgView.setImageResource(R.drawable.teams_bengal_warriors_logo);
        } else if (fileName.equalsIgnoreCase("teams_bengaluru_bulls_logo")) {
            imgView.setImageResource(R.drawable.teams_bengaluru_bulls_logo);
        } else if (fileName.equalsIgnoreCase("teams_dabang_delhi_logo")) {
            imgView.setImageResource(R.drawable.teams_dabang_delhi_logo);
        } else if (fileName.equalsIgnoreCase("teams_jaipur_pink_logo")) {
            imgView.setImageResource(R.drawable.teams_jaipur_pink_logo);
        } else if (fileName.equalsIgnoreCase("teams_patna_pirates_logo")) {
            imgView.setImageResource(R.drawable.teams_patna_pirates_logo);
        } else if (fileName.equalsIgnoreCase("teams_puneri_paltan_logo")) {
            imgView.setImageResource(R.drawable.teams_puneri_paltan_logo);
        } else if (fileName.equalsIgnoreCase("teams_telugu_titans_logo")) {
            imgView.setImageResource(R.drawable.teams_telugu_titans_logo);
        } else if (fileName.equalsIgnoreCase("teams_u_mumbai_logo")) {
            imgView.setImageResource(R.drawable.teams_u_mumbai_logo);
        }else if (fileName.equalsIgnoreCase("team_tbd_logo")) {
            imgView.setImageResource(R.drawable.team_tbd_logo);
        }

    }

    /**
     * Parses the bundled schedules.json with Gson into a SchedulesList and returns the Schedules
     * entries that compareMatchDate classifies as "today". It returns an empty list when none
     * match, and null when reading or parsing fails.
     */
    public static ArrayList<Schedules> getTodaysMatchId(Activity activity) {
        ArrayList<Schedules> matcheslist = null;

        try {
            InputStream is = activity.getAssets().open("schedules.json");
            // The buffer is sized from available() and filled by one read call, so the asset's
            // full length must be reported and returned in one go.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            String schedulesJson = new String(buffer, "UTF-8");

            Gson gson = new Gson();

            SchedulesList schList = gson.fromJson(schedulesJson, SchedulesList.class);
            ArrayList<Schedules> todaysList = new ArrayList<Schedules>();

            // An entry whose date cannot be parsed gets status "" and is skipped rather than
            // causing an error.
            for (int i = 0; i < schList.matcheslist.size(); i++) {
                String status = Utils.compareMatchDate(schList.matcheslist.get(i).date);
                Schedules s = schList.matcheslist.get(i);

                if (status.equalsIgnoreCase("today")) {
                    todaysList.add(s);
                }
            }
            matcheslist = todaysList;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return matcheslist;
    }

}
