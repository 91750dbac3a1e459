package k2.sdk.view;

public final class R {
    public static final class array {
        public static final int array_index_value=0x7f050009;
        public static final int code_page_name=0x7f050008;
        public static final int double_tap_action=0x7f050003;
        public static final int double_tap_action_ppt=0x7f050004;
        public static final int file_filter_basic=0x7f050006;
        public static final int file_filter_extended=0x7f050007;
        public static final int find_direction_doc=0x7f050000;
        public static final int find_direction_xls=0x7f050001;
        public static final int find_range_xls=0x7f050002;
        public static final int hide_show_obey=0x7f050005;
    }
    public static final class attr {
        /**
           Background color for the ad container View.
         */
        public static final int backgroundColor=0x7f010000;
        /**
           Keywords to describe your application for ad targeting.
         */
        public static final int keywords=0x7f010003;
        /**
           The color used to render primary text.
         */
        public static final int primaryTextColor=0x7f010001;
        /**
           Interval between refreshing of ads.
         */
        public static final int refreshInterval=0x7f010004;
        /**
           The color used to render secondary text.
         */
        public static final int secondaryTextColor=0x7f010002;
    }
    public static final class color {
        public static final int alice_blue=0x7f060008;
        public static final int antique_white=0x7f060009;
        public static final int aqua=0x7f06000a;
        public static final int aquamarine=0x7f06000b;
        public static final int azure=0x7f06000c;
        public static final int beige=0x7f06000d;
        public static final int bisque=0x7f06000e;
        public static final int black=0x7f060007;
        public static final int blanched_almond=0x7f06000f;
        public static final int blue=0x7f060005;
        public static final int blue_violet=0x7f060010;
        public static final int brown=0x7f060011;
        public static final int burly_wood=0x7f060012;
        public static final int cadet_blue=0x7f060013;
        public static final int chartreuse=0x7f060014;
        public static final int chocolate=0x7f060015;
        public static final int coral=0x7f060016;
        public static final int corn_flower_blue=0x7f060017;
        public static final int corn_silk=0x7f060018;
        public static final int crimson=0x7f060019;
        public static final int cyan=0x7f06001a;
        public static final int dark_blue=0x7f06001b;
        public static final int dark_cyan=0x7f06001c;
        public static final int dark_goldenrod=0x7f06001d;
        public static final int dark_gray=0x7f06001e;
        public static final int dark_green=0x7f06001f;
        public static final int dark_khaki=0x7f060020;
        public static final int dark_magenta=0x7f060021;
        public static final int dark_olive_green=0x7f060022;
        public static final int dark_orange=0x7f060023;
        public static final int dark_orchid=0x7f060024;
        public static final int dark_red=0x7f060025;
        public static final int dark_salmon=0x7f060026;
        public static final int dark_sea_green=0x7f060027;
        public static final int dark_slate_blue=0x7f060028;
        public static final int dark_slate_gray=0x7f060029;
        public static final int dark_turquoise=0x7f06002a;
        public static final int dark_violet=0x7f06002b;
        public static final int deep_pink=0x7f06002c;
        public static final int deep_sky_blue=0x7f06002d;
        public static final int dim_gray=0x7f06002e;
        public static final int dodger_blue=0x7f06002f;
        public static final int fire_brick=0x7f060030;
        public static final int floral_white=0x7f060031;
        public static final int forest_green=0x7f060032;
        public static final int fuschia=0x7f060033;
        public static final int gainsboro=0x7f060034;
        public static final int ghost_white=0x7f060035;
        public static final int gold=0x7f060036;
        public static final int goldenrod=0x7f060037;
        public static final int gray=0x7f060038;
        public static final int green=0x7f060004;
        public static final int green_yellow=0x7f060039;
        public static final int honeydew=0x7f06003a;
        public static final int hot_pink=0x7f06003b;
        public static final int indian_red=0x7f06003c;
        public static final int indigo=0x7f06003d;
        public static final int ivory=0x7f06003e;
        public static final int khaki=0x7f06003f;
        public static final int lavender=0x7f060040;
        public static final int lavender_blush=0x7f060041;
        public static final int lemon_chiffon=0x7f060042;
        public static final int light_blue=0x7f060043;
        public static final int light_coral=0x7f060044;
        public static final int light_cyan=0x7f060045;
        public static final int light_goldenrod_yellow=0x7f060046;
        public static final int light_gray=0x7f060048;
        public static final int light_green=0x7f060047;
        public static final int light_pink=0x7f060049;
        public static final int light_salmon=0x7f06004a;
        public static final int light_sea_green=0x7f06004b;
        public static final int light_sky_blue=0x7f06004c;
        public static final int light_slate_gray=0x7f06004d;
        public static final int light_steel_blue=0x7f06004e;
        public static final int light_yellow=0x7f06004f;
        public static final int lime=0x7f060050;
        public static final int lime_green=0x7f060051;
        public static final int linen=0x7f060052;
        public static final int magenta=0x7f060053;
        public static final int maroon=0x7f060054;
        public static final int medium_aquamarine=0x7f060055;
        public static final int medium_blue=0x7f060056;
        public static final int medium_orchid=0x7f060057;
        public static final int medium_purple=0x7f060058;
        public static final int medium_sea_green=0x7f060059;
        public static final int medium_slate_blue=0x7f06005a;
        public static final int medium_spring_green=0x7f06005b;
        public static final int medium_turquoise=0x7f06005c;
        public static final int medium_violet_red=0x7f06005d;
        public static final int midnight_blue=0x7f06005e;
        public static final int mint_cream=0x7f06005f;
        public static final int misty_rose=0x7f060060;
        public static final int navajo_white=0x7f060061;
        public static final int navy=0x7f060062;
        public static final int old_lace=0x7f060063;
        public static final int olive=0x7f060064;
        public static final int olive_drab=0x7f060065;
        public static final int orange=0x7f060002;
        public static final int orange_red=0x7f060066;
        public static final int orchid=0x7f060067;
        public static final int pale_goldenrod=0x7f060068;
        public static final int pale_green=0x7f060069;
        public static final int pale_turquoise=0x7f06006a;
        public static final int pale_violet_red=0x7f06006b;
        public static final int papaya_whip=0x7f06006c;
        public static final int peach_puff=0x7f06006d;
        public static final int peru=0x7f06006e;
        public static final int pink=0x7f06006f;
        public static final int plum=0x7f060070;
        public static final int powder_blue=0x7f060071;
        public static final int purple=0x7f060006;
        public static final int red=0x7f060001;
        public static final int rosy_brown=0x7f060072;
        public static final int royal_blue=0x7f060073;
        public static final int saddle_brown=0x7f060074;
        public static final int sea_green=0x7f060075;
        public static final int sea_shell=0x7f060076;
        public static final int sienna=0x7f060077;
        public static final int silver=0x7f060078;
        public static final int sky_blue=0x7f060079;
        public static final int slate_blue=0x7f06007a;
        public static final int slate_gray=0x7f06007b;
        public static final int snow=0x7f06007c;
        public static final int spring_green=0x7f06007d;
        public static final int steel_blue=0x7f06007e;
        public static final int tan=0x7f06007f;
        public static final int teal=0x7f060080;
        public static final int thistle=0x7f060081;
        public static final int tomato=0x7f060082;
        public static final int turquoise=0x7f060083;
        public static final int violet=0x7f060084;
        public static final int wheat=0x7f060085;
        public static final int white=0x7f060000;
        public static final int white_smoke=0x7f060086;
        public static final int yellow=0x7f060003;
        public static final int yellow_green=0x7f060087;
    }
    public static final class drawable {
        public static final int bar=0x7f020000;
        public static final int icon=0x7f020001;
        public static final int icon_alert=0x7f020002;
        public static final int icon_all_files=0x7f020003;
        public static final int icon_confirm=0x7f020004;
        public static final int icon_doc=0x7f020005;
        public static final int icon_docx=0x7f020006;
        public static final int icon_find_file=0x7f020007;
        public static final int icon_folder=0x7f020008;
        public static final int icon_folder_selected=0x7f020009;
        public static final int icon_folder_up=0x7f02000a;
        public static final int icon_hwp=0x7f02000b;
        public static final int icon_loading=0x7f02000c;
        public static final int icon_options=0x7f02000d;
        public static final int icon_pdf=0x7f02000e;
        public static final int icon_ppt=0x7f02000f;
        public static final int icon_pptx=0x7f020010;
        public static final int icon_recent_files=0x7f020011;
        public static final int icon_select_begin=0x7f020012;
        public static final int icon_select_end=0x7f020013;
        public static final int icon_sort=0x7f020014;
        public static final int icon_title_doc=0x7f020015;
        public static final int icon_title_docx=0x7f020016;
        public static final int icon_title_hwp=0x7f020017;
        public static final int icon_title_pdf=0x7f020018;
        public static final int icon_title_ppt=0x7f020019;
        public static final int icon_title_pptx=0x7f02001a;
        public static final int icon_title_txt=0x7f02001b;
        public static final int icon_title_xls=0x7f02001c;
        public static final int icon_title_xlsx=0x7f02001d;
        public static final int icon_ttf=0x7f02001e;
        public static final int icon_txt=0x7f02001f;
        public static final int icon_xls=0x7f020020;
        public static final int icon_xlsx=0x7f020021;
        public static final int progress_bar=0x7f020022;
        public static final int splash_screen_landscape=0x7f020023;
        public static final int splash_screen_portrait=0x7f020024;
        public static final int tab_of=0x7f020025;
        public static final int tab_on=0x7f020026;
        public static final int title_zoom_set=0x7f020027;
        public static final int toolbtn_goto_end=0x7f020028;
        public static final int toolbtn_goto_home=0x7f020029;
        public static final int toolbtn_goto_nextpage=0x7f02002a;
        public static final int toolbtn_goto_nextslide=0x7f02002b;
        public static final int toolbtn_goto_prevpage=0x7f02002c;
        public static final int toolbtn_goto_prevslide=0x7f02002d;
        public static final int toolbtn_goto_set=0x7f02002e;
        public static final int toolbtn_main_edit_ins_drawing=0x7f02002f;
        public static final int toolbtn_main_end_drawing=0x7f020030;
        public static final int toolbtn_main_end_slideshow=0x7f020031;
        public static final int toolbtn_main_goto=0x7f020032;
        public static final int toolbtn_main_open=0x7f020033;
        public static final int toolbtn_main_search=0x7f020034;
        public static final int toolbtn_main_utility=0x7f020035;
        public static final int toolbtn_main_zoom=0x7f020036;
        public static final int toolbtn_printer=0x7f020037;
        public static final int toolbtn_search_bookmarks=0x7f020038;
        public static final int toolbtn_search_find=0x7f020039;
        public static final int toolbtn_search_find_next=0x7f02003a;
        public static final int toolbtn_search_find_next_2=0x7f02003b;
        public static final int toolbtn_search_find_settings=0x7f02003c;
        public static final int toolbtn_search_findclose=0x7f02003d;
        public static final int toolbtn_utility_presentation=0x7f02003e;
        public static final int toolbtn_utility_settings_app=0x7f02003f;
        public static final int toolbtn_utility_settings_doc=0x7f020040;
        public static final int toolbtn_zoom_100=0x7f020041;
        public static final int toolbtn_zoom_height=0x7f020042;
        public static final int toolbtn_zoom_in=0x7f020043;
        public static final int toolbtn_zoom_out=0x7f020044;
        public static final int toolbtn_zoom_set=0x7f020045;
        public static final int toolbtn_zoom_wholepage=0x7f020046;
        public static final int toolbtn_zoom_width=0x7f020047;
    }
    public static final class id {
        public static final int AllFilesTab=0x7f080002;
        public static final int RecentFilesTab=0x7f080004;
        public static final int admob_adview=0x7f080000;
        public static final int all_files_list=0x7f080003;
        public static final int bookmark_action_context_group=0x7f080036;
        public static final int bookmark_action_delete=0x7f080039;
        public static final int bookmark_action_goto=0x7f080037;
        public static final int bookmark_action_rename=0x7f080038;
        public static final int btn_insert_bookmark_current_page=0x7f080025;
        public static final int document_action_context_group=0x7f08003a;
        public static final int document_action_copy_text=0x7f080040;
        public static final int document_action_find=0x7f08003f;
        public static final int document_action_find_on_google_dictionary=0x7f080044;
        public static final int document_action_find_on_google_search=0x7f080042;
        public static final int document_action_find_on_google_translate=0x7f080043;
        public static final int document_action_find_on_this_document=0x7f080041;
        public static final int document_action_information=0x7f080046;
        public static final int document_action_insert_bookmark=0x7f08003d;
        public static final int document_action_open_url=0x7f08003b;
        public static final int document_action_preferences=0x7f080045;
        public static final int document_action_select_text=0x7f08003e;
        public static final int document_action_start_presentation=0x7f08003c;
        public static final int edit_new_bookmark_name=0x7f080028;
        public static final int edit_new_filename=0x7f08001f;
        public static final int edit_password=0x7f080027;
        public static final int edit_zoom_set=0x7f080029;
        public static final int email=0x7f080009;
        public static final int file_action_context_group=0x7f08004d;
        public static final int file_action_delete=0x7f080050;
        public static final int file_action_open=0x7f08004e;
        public static final int file_action_rename=0x7f08004f;
        public static final int file_info_date=0x7f080022;
        public static final int file_info_name=0x7f080020;
        public static final int file_info_path=0x7f080023;
        public static final int file_info_size=0x7f080021;
        public static final int files_tab_host=0x7f080001;
        public static final int find_file=0x7f08005c;
        public static final int later=0x7f08000b;
        public static final int layout_about=0x7f08002b;
        public static final int layout_help=0x7f080030;
        public static final int layout_toast=0x7f080031;
        public static final int layout_viewer=0x7f08000d;
        public static final int layout_web=0x7f080035;
        public static final int list_bookmarks=0x7f080026;
        public static final int list_empty=0x7f08002a;
        public static final int list_goto_page=0x7f080024;
        public static final int menu_about=0x7f08006d;
        public static final int menu_bookmark=0x7f080062;
        public static final int menu_find=0x7f080063;
        public static final int menu_find_on_google_dictionary=0x7f080067;
        public static final int menu_find_on_google_search=0x7f080065;
        public static final int menu_find_on_google_translate=0x7f080066;
        public static final int menu_find_on_this_document=0x7f080064;
        public static final int menu_goto=0x7f080060;
        public static final int menu_group_document=0x7f08005f;
        public static final int menu_group_presentation=0x7f08006f;
        public static final int menu_help=0x7f08006e;
        public static final int menu_presentation_draw=0x7f080072;
        public static final int menu_presentation_end=0x7f080073;
        public static final int menu_presentation_next=0x7f080071;
        public static final int menu_presentation_prev=0x7f080070;
        public static final int menu_printer=0x7f080068;
        public static final int menu_settings=0x7f080069;
        public static final int menu_settings_app=0x7f08006a;
        public static final int menu_settings_doc=0x7f08006b;
        public static final int menu_settings_find=0x7f08006c;
        public static final int menu_zoom=0x7f080061;
        public static final int name=0x7f080008;
        public static final int omit_file_extention=0x7f08005e;
        public static final int open_file_options=0x7f08005d;
        public static final int presentation_action_context_group=0x7f080051;
        public static final int presentation_action_draw_color=0x7f080053;
        public static final int presentation_action_draw_thickness=0x7f080054;
        public static final int presentation_action_start_draw=0x7f080052;
        public static final int presentation_action_thickness_normal=0x7f080056;
        public static final int presentation_action_thickness_thick=0x7f080057;
        public static final int presentation_action_thickness_thin=0x7f080055;
        public static final int progress_bar=0x7f08000e;
        public static final int recent_files_list=0x7f080005;
        public static final int selected_action_context_group=0x7f080047;
        public static final int selected_action_copy_text=0x7f080048;
        public static final int selected_action_find_on_google_dictionary=0x7f08004a;
        public static final int selected_action_find_on_google_search=0x7f08004c;
        public static final int selected_action_find_on_google_translate=0x7f08004b;
        public static final int selected_action_find_on_this_document=0x7f080049;
        public static final int show_message=0x7f080007;
        public static final int sort_by_date=0x7f08005b;
        public static final int sort_by_name=0x7f080059;
        public static final int sort_by_size=0x7f08005a;
        public static final int sort_order=0x7f080058;
        public static final int soul_file_icon=0x7f08002d;
        public static final int soul_file_indent=0x7f08002c;
        public static final int soul_file_info=0x7f08002f;
        public static final int soul_file_name=0x7f08002e;
        public static final int submit=0x7f08000a;
        public static final int toast_message=0x7f080033;
        public static final int toast_tail=0x7f080034;
        public static final int toast_title=0x7f080032;
        public static final int toolbar_find=0x7f08001b;
        public static final int toolbar_goto=0x7f08000f;
        public static final int toolbar_zoom=0x7f080015;
        public static final int toolbtn_find_close=0x7f08001e;
        public static final int toolbtn_find_new=0x7f08001c;
        public static final int toolbtn_find_next=0x7f08001d;
        public static final int toolbtn_goto_end=0x7f080014;
        public static final int toolbtn_goto_home=0x7f080010;
        public static final int toolbtn_goto_nextpage=0x7f080013;
        public static final int toolbtn_goto_prevpage=0x7f080011;
        public static final int toolbtn_goto_set=0x7f080012;
        public static final int toolbtn_zoom_height=0x7f080016;
        public static final int toolbtn_zoom_in=0x7f080019;
        public static final int toolbtn_zoom_out=0x7f080017;
        public static final int toolbtn_zoom_set=0x7f080018;
        public static final int toolbtn_zoom_width=0x7f08001a;
        public static final int view_next=0x7f08000c;
    }
    public static final class layout {
        public static final int customer_register=0x7f030003;
        public static final int dlg_change_filename=0x7f030004;
        public static final int dlg_file_info=0x7f030005;
        public static final int dlg_goto_page=0x7f030006;
        public static final int dlg_manage_bookmark=0x7f030007;
        public static final int dlg_password=0x7f030008;
        public static final int dlg_rename_bookmark=0x7f030009;
        public static final int dlg_zoom_set=0x7f03000a;
        public static final int file_activity=0x7f03000b;
        public static final int filels_empty=0x7f03000c;
        public static final int main=0x7f03000d;
        public static final int viewer_about=0x7f03000e;
        public static final int viewer_activity=0x7f03000f;
        public static final int viewer_filelist=0x7f030010;
        public static final int viewer_help=0x7f030011;
        public static final int viewer_toast=0x7f030012;
        public static final int viewer_web=0x7f030013;
    }
    public static final class menu {
        public static final int context_bookmark_action=0x7f0a0000;
        public static final int context_document_action=0x7f0a0001;
        public static final int context_file_action=0x7f0a0002;
        public static final int context_presentation_action=0x7f0a0003;
        public static final int files_activity=0x7f0a0004;
        public static final int main=0x7f0a0005;
    }
    public static final class string {
        public static final int about_viewer=0x7f0700b9;
        public static final int all_files=0x7f070099;
        public static final int app_preferences=0x7f0700b1;
        public static final int bookmark_action_delete=0x7f070088;
        public static final int bookmark_action_goto=0x7f070086;
        public static final int bookmark_action_rename=0x7f070087;
        public static final int bookmark_name=0x7f0700f0;
        public static final int bookmark_page=0x7f0700ef;
        public static final int build_number=0x7f070148;
        public static final int change_filename_dlg=0x7f070090;
        public static final int change_folder=0x7f0700a3;
        public static final int change_folder_options=0x7f0700a8;
        public static final int change_folder_title=0x7f0700a7;
        public static final int change_font=0x7f0700a4;
        public static final int classify_files=0x7f07009a;
        public static final int code_page_name_0=0x7f070111;
        public static final int code_page_name_1=0x7f070112;
        public static final int code_page_name_10=0x7f07011b;
        public static final int code_page_name_11=0x7f07011c;
        public static final int code_page_name_12=0x7f07011d;
        public static final int code_page_name_13=0x7f07011e;
        public static final int code_page_name_14=0x7f07011f;
        public static final int code_page_name_15=0x7f070120;
        public static final int code_page_name_16=0x7f070121;
        public static final int code_page_name_17=0x7f070122;
        public static final int code_page_name_18=0x7f070123;
        public static final int code_page_name_2=0x7f070113;
        public static final int code_page_name_3=0x7f070114;
        public static final int code_page_name_4=0x7f070115;
        public static final int code_page_name_5=0x7f070116;
        public static final int code_page_name_6=0x7f070117;
        public static final int code_page_name_7=0x7f070118;
        public static final int code_page_name_8=0x7f070119;
        public static final int code_page_name_9=0x7f07011a;
        public static final int customer_registration=0x7f070140;
        public static final int default_codepage=0x7f0700d1;
        public static final int dictionary_text_hint=0x7f070081;
        public static final int dictionary_text_label=0x7f070080;
        public static final int doc_preferences=0x7f0700b2;
        public static final int document_action_copy_text=0x7f070057;
        public static final int document_action_information=0x7f070059;
        public static final int document_action_insert_bookmark=0x7f070055;
        public static final int document_action_open_url=0x7f070052;
        public static final int document_action_preferences=0x7f070058;
        public static final int document_action_select_text=0x7f070056;
        public static final int document_action_send_mail=0x7f070053;
        public static final int document_action_start_presentation=0x7f070054;
        public static final int document_action_title=0x7f070051;
        public static final int double_tap_action=0x7f0700d3;
        public static final int double_tap_action_0=0x7f070109;
        public static final int double_tap_action_1=0x7f07010a;
        public static final int double_tap_action_2=0x7f07010b;
        public static final int double_tap_action_3=0x7f07010c;
        public static final int double_tap_action_4=0x7f07010d;
        public static final int double_tap_action_doc=0x7f0700fc;
        public static final int double_tap_action_hwp=0x7f070101;
        public static final int double_tap_action_key=0x7f0700fb;
        public static final int double_tap_action_pdf=0x7f0700ff;
        public static final int double_tap_action_ppt=0x7f0700fe;
        public static final int double_tap_action_txt=0x7f070100;
        public static final int double_tap_action_xls=0x7f0700fd;
        public static final int empty_files=0x7f07013f;
        public static final int err_message_align_fail=0x7f070010;
        public static final int err_message_blocking=0x7f070005;
        public static final int err_message_evaluation_intime_prefix=0x7f070028;
        public static final int err_message_evaluation_intime_suffix=0x7f070029;
        public static final int err_message_evaluation_timeout=0x7f07002a;
        public static final int err_message_file_broken=0x7f07000a;
        public static final int err_message_file_create=0x7f07000f;
        public static final int err_message_file_encrypted=0x7f07000b;
        public static final int err_message_file_open=0x7f070007;
        public static final int err_message_find_count=0x7f070027;
        public static final int err_message_find_done=0x7f070026;
        public static final int err_message_find_fail=0x7f070025;
        public static final int err_message_font_file=0x7f07000d;
        public static final int err_message_font_lib=0x7f07000c;
        public static final int err_message_generic=0x7f070004;
        public static final int err_message_idle_collision=0x7f070011;
        public static final int err_message_image_drawing_fail=0x7f070022;
        public static final int err_message_image_embed_fail=0x7f07001e;
        public static final int err_message_image_low_memory=0x7f07001f;
        public static final int err_message_image_not_support=0x7f070020;
        public static final int err_message_image_ole_fail=0x7f070021;
        public static final int err_message_image_pdf_page_fail=0x7f070023;
        public static final int err_message_invalid_arg=0x7f070006;
        public static final int err_message_lowmem_close_document=0x7f07001c;
        public static final int err_message_lowmem_continue=0x7f070019;
        public static final int err_message_lowmem_exit_viewer=0x7f07001d;
        public static final int err_message_lowmem_stoploading_document=0x7f07001b;
        public static final int err_message_lowmem_stoploading_images=0x7f07001a;
        public static final int err_message_nomem=0x7f070017;
        public static final int err_message_nomem_big=0x7f070016;
        public static final int err_message_nomem_exit=0x7f070018;
        public static final int err_message_not_create_dc=0x7f070015;
        public static final int err_message_not_support=0x7f070024;
        public static final int err_message_ok=0x7f070003;
        public static final int err_message_old_file_ver=0x7f070009;
        public static final int err_message_on_finding=0x7f070014;
        public static final int err_message_password=0x7f07000e;
        public static final int err_message_undef_file=0x7f070008;
        public static final int err_message_xls_print_page_zero=0x7f070012;
        public static final int err_message_xls_reference=0x7f070013;
        public static final int evaluation_count=0x7f0700f9;
        public static final int evaluation_start=0x7f0700f8;
        public static final int exit_action_finish=0x7f07006c;
        public static final int exit_action_homescreen=0x7f07006d;
        public static final int exit_action_open=0x7f07006b;
        public static final int exit_action_title=0x7f07006a;
        public static final int file_action_delete=0x7f0700ac;
        public static final int file_action_open=0x7f0700aa;
        public static final int file_action_rename=0x7f0700ab;
        public static final int file_info_dlg=0x7f070093;
        public static final int find_canceled=0x7f07005d;
        public static final int find_direction_doc=0x7f0700df;
        public static final int find_direction_doc_0=0x7f070102;
        public static final int find_direction_doc_1=0x7f070103;
        public static final int find_direction_doc_2=0x7f070104;
        public static final int find_direction_xls=0x7f0700e9;
        public static final int find_direction_xls_0=0x7f070105;
        public static final int find_direction_xls_1=0x7f070106;
        public static final int find_file=0x7f0700a2;
        public static final int find_file_hint=0x7f070083;
        public static final int find_file_label=0x7f070082;
        public static final int find_flags=0x7f0700ee;
        public static final int find_hidden_cells=0x7f0700e4;
        public static final int find_match_cell=0x7f0700e2;
        public static final int find_matchcase=0x7f0700d6;
        public static final int find_matchcase_dbcs=0x7f0700d8;
        public static final int find_matchcase_word=0x7f0700da;
        public static final int find_no_infinite=0x7f0700e5;
        public static final int find_options_common=0x7f0700d5;
        public static final int find_options_doc=0x7f0700dc;
        public static final int find_options_xls=0x7f0700e1;
        public static final int find_preferences=0x7f0700b8;
        public static final int find_range_xls=0x7f0700e7;
        public static final int find_range_xls_0=0x7f070107;
        public static final int find_range_xls_1=0x7f070108;
        public static final int find_text_hint=0x7f07007b;
        public static final int find_text_label=0x7f07007a;
        public static final int find_use_wild_card=0x7f0700dd;
        public static final int finding_progress=0x7f07004e;
        public static final int fingerdraw_canceled=0x7f07005e;
        public static final int google_dictionary=0x7f0700be;
        public static final int google_search=0x7f0700bc;
        public static final int google_translate=0x7f0700bd;
        public static final int goto_page=0x7f070074;
        public static final int goto_page_dlg=0x7f070073;
        public static final int goto_section=0x7f070076;
        public static final int goto_sheet=0x7f070075;
        public static final int help_viewer=0x7f0700ba;
        public static final int hide_show_obey_0=0x7f07010e;
        public static final int hide_show_obey_1=0x7f07010f;
        public static final int hide_show_obey_2=0x7f070110;
        public static final int hwp_preferences=0x7f0700b7;
        public static final int include_subfolders=0x7f0700a9;
        public static final int latest_file=0x7f0700f1;
        public static final int latest_page=0x7f0700f2;
        public static final int latest_position=0x7f0700f3;
        public static final int loading_progress=0x7f07004d;
        public static final int maintain_latest_state=0x7f0700c1;
        public static final int manage_bookmark_dlg=0x7f070085;
        public static final int menu_about=0x7f070047;
        public static final int menu_ad_toast_message=0x7f07002c;
        public static final int menu_ad_toast_tail=0x7f07002d;
        public static final int menu_ad_toast_title=0x7f07002b;
        public static final int menu_bookmark=0x7f07003d;
        public static final int menu_find=0x7f07003e;
        public static final int menu_find_on_google_dictionary=0x7f070040;
        public static final int menu_find_on_google_search=0x7f070042;
        public static final int menu_find_on_google_translate=0x7f070041;
        public static final int menu_find_on_this_document=0x7f07003f;
        public static final int menu_goto=0x7f07002f;
        public static final int menu_goto_end=0x7f070034;
        public static final int menu_goto_home=0x7f070030;
        public static final int menu_goto_next=0x7f070033;
        public static final int menu_goto_prev=0x7f070031;
        public static final int menu_goto_set=0x7f070032;
        public static final int menu_help=0x7f070048;
        public static final int menu_open=0x7f07002e;
        public static final int menu_presentation_draw=0x7f07004b;
        public static final int menu_presentation_end=0x7f07004c;
        public static final int menu_presentation_next=0x7f07004a;
        public static final int menu_presentation_prev=0x7f070049;
        public static final int menu_printer=0x7f07014b;
        public static final int menu_settings=0x7f070043;
        public static final int menu_settings_app=0x7f070044;
        public static final int menu_settings_doc=0x7f070045;
        public static final int menu_settings_find=0x7f070046;
        public static final int menu_sheet=0x7f070035;
        public static final int menu_zoom=0x7f070036;
        public static final int menu_zoom_100=0x7f07003b;
        public static final int menu_zoom_height=0x7f070038;
        public static final int menu_zoom_in=0x7f070039;
        public static final int menu_zoom_out=0x7f07003a;
        public static final int menu_zoom_set=0x7f07003c;
        public static final int menu_zoom_width=0x7f070037;
        public static final int message_printer_market=0x7f07014d;
        public static final int mime_type_doc=0x7f07012f;
        public static final int mime_type_docx=0x7f070132;
        public static final int mime_type_epub=0x7f07013a;
        public static final int mime_type_html=0x7f070139;
        public static final int mime_type_hwp=0x7f070136;
        public static final int mime_type_pdf=0x7f070135;
        public static final int mime_type_ppt=0x7f070131;
        public static final int mime_type_pptx=0x7f070134;
        public static final int mime_type_txt=0x7f070138;
        public static final int mime_type_unknown=0x7f070137;
        public static final int mime_type_xls=0x7f070130;
        public static final int mime_type_xlsx=0x7f070133;
        public static final int msg_bookmark_delete_all_confirm=0x7f07008e;
        public static final int msg_bookmark_delete_confirm=0x7f07008c;
        public static final int msg_bookmark_deleted=0x7f07008d;
        public static final int msg_bookmark_deleted_all=0x7f07008f;
        public static final int msg_bookmark_inserted=0x7f07008a;
        public static final int msg_bookmark_modified=0x7f07008b;
        public static final int msg_email_fail=0x7f070147;
        public static final int msg_file_delete_confirm=0x7f0700ae;
        public static final int msg_file_delete_failed=0x7f0700af;
        public static final int msg_file_rename_failed=0x7f0700ad;
        public static final int msg_http_fail=0x7f07014a;
        public static final int msg_not_delete_permission=0x7f0700b0;
        public static final int msg_screen_to_landscape_confirm=0x7f070069;
        public static final int msg_screen_to_portrait_confirm=0x7f070068;
        public static final int omit_file_extention=0x7f0700a6;
        public static final int open_file=0x7f070098;
        public static final int open_file_filter=0x7f0700ec;
        public static final int open_file_folder=0x7f0700eb;
        public static final int open_file_options=0x7f0700a5;
        public static final int open_recent_files=0x7f0700ed;
        public static final int password_dlg=0x7f070092;
        public static final int pdf_preferences=0x7f0700b5;
        public static final int ppt_preferences=0x7f0700b4;
        public static final int prefix_goto_page=0x7f070077;
        public static final int prefix_goto_section=0x7f070079;
        public static final int prefix_goto_sheet=0x7f070078;
        public static final int presentation_action_draw_color=0x7f070062;
        public static final int presentation_action_draw_thickness=0x7f070063;
        public static final int presentation_action_start_draw=0x7f070061;
        public static final int presentation_action_thickness_normal=0x7f070065;
        public static final int presentation_action_thickness_thick=0x7f070066;
        public static final int presentation_action_thickness_thin=0x7f070064;
        public static final int presentation_action_title=0x7f070060;
        public static final int presentation_canceled=0x7f07005f;
        public static final int presentation_from_current=0x7f0700cd;
        public static final int protocol_type_http=0x7f07013b;
        public static final int protocol_type_https=0x7f07013c;
        public static final int protocol_type_mailto=0x7f07013d;
        public static final int recent_files=0x7f07009b;
        public static final int rename_bookmark_dlg=0x7f070091;
        public static final int sdcard_fail=0x7f07013e;
        public static final int sdk_name=0x7f070000;
        public static final int search_suggest_authority=0x7f070084;
        public static final int search_text_hint=0x7f07007d;
        public static final int search_text_label=0x7f07007c;
        public static final int select_color_title=0x7f070067;
        public static final int selection_action_title=0x7f07005a;
        public static final int selection_canceled=0x7f07005c;
        public static final int selection_copied=0x7f07005b;
        public static final int show_doc_background=0x7f0700c3;
        public static final int show_xls_gridline=0x7f0700c9;
        public static final int show_xls_lcheader=0x7f0700c7;
        public static final int show_xls_sheetview=0x7f0700c5;
        public static final int sort_ascending=0x7f0700a0;
        public static final int sort_by_date=0x7f07009f;
        public static final int sort_by_name=0x7f07009d;
        public static final int sort_by_size=0x7f07009e;
        public static final int sort_descending=0x7f0700a1;
        public static final int sort_order=0x7f07009c;
        public static final int start_from_latest_file=0x7f0700bf;
        public static final int str_button_cancel=0x7f070125;
        public static final int str_button_close=0x7f070127;
        public static final int str_button_delete=0x7f07012d;
        public static final int str_button_delete_all=0x7f07012e;
        public static final int str_button_goto=0x7f07012c;
        public static final int str_button_hide=0x7f070126;
        public static final int str_button_insert=0x7f07012a;
        public static final int str_button_modify=0x7f07012b;
        public static final int str_button_no=0x7f070129;
        public static final int str_button_ok=0x7f070124;
        public static final int str_button_yes=0x7f070128;
        public static final int str_confirm_text=0x7f070002;
        public static final int str_customer_register=0x7f070143;
        public static final int str_email=0x7f070141;
        public static final int str_file_info_date=0x7f070096;
        public static final int str_file_info_name=0x7f070094;
        public static final int str_file_info_path=0x7f070097;
        public static final int str_file_info_size=0x7f070095;
        public static final int str_insert_bookmark_current_page=0x7f070089;
        public static final int str_quavilia=0x7f070149;
        public static final int str_later=0x7f070145;
        public static final int str_message_text=0x7f070001;
        public static final int str_name=0x7f070142;
        public static final int str_submit=0x7f070144;
        public static final int str_view_next=0x7f070146;
        public static final int str_zoom_page_height=0x7f070070;
        public static final int str_zoom_page_width=0x7f07006f;
        public static final int str_zoom_restore=0x7f070071;
        public static final int str_zoom_set=0x7f070072;
        public static final int summary_default_codepage=0x7f0700d2;
        public static final int summary_double_tap_action=0x7f0700d4;
        public static final int summary_find_direction_doc=0x7f0700e0;
        public static final int summary_find_direction_xls=0x7f0700ea;
        public static final int summary_find_match_cell=0x7f0700e3;
        public static final int summary_find_matchcase=0x7f0700d7;
        public static final int summary_find_matchcase_dbcs=0x7f0700d9;
        public static final int summary_find_matchcase_word=0x7f0700db;
        public static final int summary_find_no_infinite=0x7f0700e6;
        public static final int summary_find_range_xls=0x7f0700e8;
        public static final int summary_find_use_wild_card=0x7f0700de;
        public static final int summary_maintain_latest_state=0x7f0700c2;
        public static final int summary_presentation_from_current=0x7f0700ce;
        public static final int summary_show_doc_background=0x7f0700c4;
        public static final int summary_show_xls_gridline=0x7f0700ca;
        public static final int summary_show_xls_lcheader=0x7f0700c8;
        public static final int summary_show_xls_sheetview=0x7f0700c6;
        public static final int summary_start_from_latest_file=0x7f0700c0;
        public static final int summary_view_txt_reflowering=0x7f0700d0;
        public static final int thumbnail_progress_dlg=0x7f070050;
        public static final int title_printer_market=0x7f07014c;
        public static final int total_page_count=0x7f0700fa;
        public static final int translate_text_hint=0x7f07007f;
        public static final int translate_text_label=0x7f07007e;
        public static final int txt_preferences=0x7f0700b6;
        public static final int view_txt_reflowering=0x7f0700cf;
        public static final int waiting_progress=0x7f07004f;
        public static final int web_viewer=0x7f0700bb;
        public static final int xls_preferences=0x7f0700b3;
        public static final int xls_scroll_by_cell=0x7f0700cb;
        public static final int xls_scroll_infinite=0x7f0700cc;
        public static final int zoom_mode_file=0x7f0700f6;
        public static final int zoom_mode_type=0x7f0700f4;
        public static final int zoom_set_dlg=0x7f07006e;
        public static final int zoom_value_file=0x7f0700f7;
        public static final int zoom_value_type=0x7f0700f5;
    }
    public static final class styleable {
        /**
           Attributes for a com.admob.android.ads.AdView.

           @attr ref k2.sdk.view.R.styleable#com_admob_android_ads_AdView_backgroundColor k2.sdk.view.R.attr#backgroundColor
           @attr ref k2.sdk.view.R.styleable#com_admob_android_ads_AdView_primaryTextColor k2.sdk.view.R.attr#primaryTextColor
           @attr ref k2.sdk.view.R.styleable#com_admob_android_ads_AdView_secondaryTextColor k2.sdk.view.R.attr#secondaryTextColor
           @attr ref k2.sdk.view.R.styleable#com_admob_android_ads_AdView_keywords k2.sdk.view.R.attr#keywords
           @attr ref k2.sdk.view.R.styleable#com_admob_android_ads_AdView_refreshInterval k2.sdk.view.R.attr#refreshInterval
         */
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /**
          <p>This symbol is the offset where the {@link k2.sdk.view.R.attr#backgroundColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

          @attr name k2.sdk.view.R.attr#backgroundColor
         */
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        /**
          <p>This symbol is the offset where the {@link k2.sdk.view.R.attr#keywords}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

          @attr name k2.sdk.view.R.attr#keywords
         */
        public static final int com_admob_android_ads_AdView_keywords = 3;
        /**
          <p>This symbol is the offset where the {@link k2.sdk.view.R.attr#primaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

          @attr name k2.sdk.view.R.attr#primaryTextColor
         */
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        /**
          <p>This symbol is the offset where the {@link k2.sdk.view.R.attr#refreshInterval}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

          @attr name k2.sdk.view.R.attr#refreshInterval
         */
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        /**
          <p>This symbol is the offset where the {@link k2.sdk.view.R.attr#secondaryTextColor}
          attribute's value can be found in the {@link #com_admob_android_ads_AdView} array.

          @attr name k2.sdk.view.R.attr#secondaryTextColor
         */
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
    }
    public static final class xml {
        public static final int app_preferences=0x7f040000;
        public static final int doc_preferences=0x7f040001;
        public static final int find_preferences=0x7f040002;
        public static final int hwp_preferences=0x7f040003;
        public static final int pdf_preferences=0x7f040004;
        public static final int ppt_preferences=0x7f040005;
        public static final int searchable_find_file=0x7f040006;
        public static final int searchable_find_text=0x7f040007;
        public static final int searchable_google_dictionary=0x7f040008;
        public static final int searchable_google_search=0x7f040009;
        public static final int searchable_google_translate=0x7f04000a;
        public static final int txt_preferences=0x7f04000b;
        public static final int xls_preferences=0x7f04000c;
    }
}
