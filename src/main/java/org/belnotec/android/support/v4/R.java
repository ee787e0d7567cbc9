package org.belnotec.android.support.v4;

public final class R {
    public static final class attr {
        public static final int cacheColorHint = 2130771972;
        public static final int choiceMode = 2130771984;
        public static final int divider = 2130771982;
        public static final int dividerWidth = 2130771983;
        public static final int drawSelectorOnTop = 2130771968;
        public static final int entries = 2130771981;
        public static final int fastScrollEnabled = 2130771973;
        public static final int footerDividersEnabled = 2130771985;
        public static final int gravity = 2130771980;
        public static final int headerDividersEnabled = 2130771986;
        public static final int horizontalSpacing = 2130771975;
        public static final int listSelector = 2130771969;
        public static final int numRows = 2130771979;
        public static final int rowHeight = 2130771978;
        public static final int scrollingCache = 2130771970;
        public static final int smoothScrollbar = 2130771974;
        public static final int stretchMode = 2130771977;
        public static final int textFilterEnabled = 2130771971;
        public static final int verticalSpacing = 2130771976;
    }

    public static final class color {
        public static final int item_background = 2131492966;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296256;
        public static final int activity_vertical_margin = 2131296257;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837841;
    }

    public static final class id {
        public static final int android_list = 2131689771;
        public static final int android_random_number = 2131689770;
        public static final int android_random_selection = 2131689769;
        public static final int grid = 2131689717;
        public static final int hgrid = 2131689716;
        public static final int hlist = 2131689764;
        public static final int hrandom_number = 2131689766;
        public static final int hrandom_selection = 2131689765;
        public static final int list = 2131689620;
        public static final int random_number = 2131689768;
        public static final int random_selection = 2131689767;
    }

    public static final class integer {
        public static final int config_MaxConcurrentDownloadsAllowed = 2131361793;
        public static final int config_downloadDataDirLowSpaceThreshold = 2131361794;
        public static final int config_downloadDataDirSize = 2131361792;
    }

    public static final class layout {
        public static final int activity_gridview = 2130903080;
        public static final int activity_listview = 2130903088;
        public static final int activity_listview_compare = 2130903089;
    }

    public static final class plurals {
        public static final int notif_summary_active = 2131427328;
        public static final int notif_summary_waiting = 2131427329;
    }

    public static final class string {
        public static final int app_label = 2131165203;
        public static final int app_name = 2131165232;
        public static final int button_cancel_download = 2131165227;
        public static final int button_queue_for_wifi = 2131165226;
        public static final int button_start_now = 2131165228;
        public static final int download_no_application_title = 2131165231;
        public static final int download_percent = 2131165229;
        public static final int download_remaining = 2131165230;
        public static final int download_unknown_title = 2131165217;
        public static final int notification_download_complete = 2131165218;
        public static final int notification_download_failed = 2131165219;
        public static final int notification_need_wifi_for_size = 2131165220;
        public static final int notification_paused_in_background = 2131165221;
        public static final int permdesc_accessAllDownloads = 2131165216;
        public static final int permdesc_downloadCacheNonPurgeable = 2131165212;
        public static final int permdesc_downloadCompletedIntent = 2131165209;
        public static final int permdesc_downloadManager = 2131165205;
        public static final int permdesc_downloadManagerAdvanced = 2131165207;
        public static final int permdesc_downloadWithoutNotification = 2131165214;
        public static final int permdesc_seeAllExternal = 2131165210;
        public static final int permlab_accessAllDownloads = 2131165215;
        public static final int permlab_downloadCacheNonPurgeable = 2131165211;
        public static final int permlab_downloadCompletedIntent = 2131165208;
        public static final int permlab_downloadManager = 2131165204;
        public static final int permlab_downloadManagerAdvanced = 2131165206;
        public static final int permlab_downloadWithoutNotification = 2131165213;
        public static final int wifi_recommended_body = 2131165225;
        public static final int wifi_recommended_title = 2131165224;
        public static final int wifi_required_body = 2131165223;
        public static final int wifi_required_title = 2131165222;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230723;
        public static final int AppTheme = 2131230724;
    }

    public static final class styleable {
        public static final int HAbsListView_cacheColorHint = 4;
        public static final int HAbsListView_drawSelectorOnTop = 0;
        public static final int HAbsListView_fastScrollEnabled = 5;
        public static final int HAbsListView_listSelector = 1;
        public static final int HAbsListView_scrollingCache = 2;
        public static final int HAbsListView_smoothScrollbar = 6;
        public static final int[] HAbsListView = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974 };
        public static final int HAbsListView_textFilterEnabled = 3;
        public static final int HGridView_gravity = 5;
        public static final int[] HGridView = { 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980 };
        public static final int HGridView_horizontalSpacing = 0;
        public static final int HGridView_numRows = 4;
        public static final int HGridView_rowHeight = 3;
        public static final int HGridView_stretchMode = 2;
        public static final int HGridView_verticalSpacing = 1;
        public static final int HListView_choiceMode = 3;
        public static final int HListView_divider = 1;
        public static final int[] HListView = { 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986 };
        public static final int HListView_dividerWidth = 2;
        public static final int HListView_entries = 0;
        public static final int HListView_footerDividersEnabled = 4;
        public static final int HListView_headerDividersEnabled = 5;
    }
}
