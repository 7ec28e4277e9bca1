/*
 * Keys for the private shared preferences where the messaging service keeps the last pushed tip's
 * title, description, image URL and file URL.
 */
package com.caldatra.dating.flirting.chating.tips.model;

public class Constants {

    public static final String KEY_TIP_TITLE = "tip_text";
    public static final String KEY_TIP_DESCRIPTION = "tip_description";
    public static final String KEY_TIP_IMAGE = "tip_image";
    public static final String KEY_TIP_FILE = "tip_file";
    /**
     * Appended to the package name to form the preferences file name.
     */
    public static final String PREF_FILE_NAME = ".my_pref_file";

    public static final String KEY_NUMBER_OF_TIMES_APP_OPENED = "number_of_times_app_opened";
    public static final String KEY_NUMBER_OF_TIME_READ_ACTIVITY_OPENED = "number_of_times_read_activity_opened";

}
