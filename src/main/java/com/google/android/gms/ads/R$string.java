/*
 * Groups int constants used as Android string resource identifiers, so code can refer to text by
 * field name rather than by raw number.
 */
package com.google.android.gms.ads;

public final class R$string {
    /**
     * Static final int fields with constant initializers are inlined into calling code at compile
     * time, so callers must be recompiled after any value here changes.
     */
    public static final int accept = 2131230742;
    public static final int auth_google_play_services_client_facebook_display_name = 2131230746;
    public static final int auth_google_play_services_client_google_display_name = 2131230747;
    public static final int common_google_play_services_unknown_issue = 2131230739;
    public static final int create_calendar_message = 2131230749;
    public static final int create_calendar_title = 2131230750;
    public static final int decline = 2131230751;
    public static final int store_picture_message = 2131230756;
    public static final int store_picture_title = 2131230757;
}
