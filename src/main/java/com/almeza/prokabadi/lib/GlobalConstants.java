/*
 * Holds app-wide settings: a logging switch, the SharedPreferences file name that Utils reads and
 * writes, service URLs built by appending a path to BASE_URL, and progress-dialog messages.
 */
package com.almeza.prokabadi.lib;

public class GlobalConstants {

    /**
     * LOG is a compile-time constant, so any if-block that tests it is dropped from the build when
     * it is false.
     */
    public final static boolean LOG = true;

    public static final String SHARED_PREFERENCES_NAME = "PRO_KABADDI_PREFERENCES";

    public static final String BASE_URL = "https://www.sports-app.example/ProKabadi/Services/";
    public static final String SAVE_GCM_INF_URL = BASE_URL + "insertGCMData.php";
    public static final String REGISTER_URL = BASE_URL + "register.php";
    public static final String LOGIN_URL = BASE_URL + "login.php";
    public static final String POINTS_URL = BASE_URL + "points.json";
    public static final String SCHUDULES_URL = BASE_URL + "schedules.json";
    /**
     * SCORE_URL ends in a slash, so it is a prefix that needs a further path segment rather than a
     * complete resource URL.
     */
    public static final String SCORE_URL = BASE_URL + "results/";
    public static final String WINNERS_URL = BASE_URL + "winners.json";
    public static final String VOTE_URL = BASE_URL + "vote.php";
    public static final String FORGOT_PASSWORD_URL = BASE_URL + "forgotPassword.php";
   

    public final static String STR_WAIT_LOADING = "Loading …";
    public final static String STR_LOGIN_PROCESSING = "Logging in …";
    public final static String STR_SUBMIT_VOTE = "Submitting …";
    public final static String STR_REGISTER_PROCESSING = "Logging in …";


}
