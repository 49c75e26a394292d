package com.torvolio.android.changchun;

public final class R {

    public static final class id {

        public static final int type_size = 2131493321;

        public static final int v_cover = 2131493451;

        public static final int txt1 = 2131494029;

        public static final int user_photo_container = 2131494217;

        public static final int user_photo = 2131494218;

        public static final int user_name = 2131494219;

        public static final int vioce_control_container = 2131494221;

        public static final int volume_animation = 2131494358;

        public static final int visitors_lv_mans = 2131493625;

        public static final int unfollow = 2131494239;

        public static final int verify_status = 2131494304;

        public static final int view_entrances = 2131493611;

        public static final int view_jsbase = 2131493612;

        public static final int webvie_content = 2131493572;

        public static final int wv_agreement = 2131493082;

        public static final int view0 = 2131493163;

        public static final int view1 = 2131493317;

        public static final int view2 = 2131493318;

        public static final int viewPager = 2131494160;

        public static final int view_1 = 2131493173;

        public static final int view_3 = 2131493178;

        public static final int view_32 = 2131493191;

        public static final int view_4 = 2131493179;

        public static final int view_42 = 2131493192;

        public static final int view_baseinfo = 2131493343;

        public static final int view_content = 2131493184;

        public static final int view_cover = 2131493196;

        public static final int view_divider = 2131493336;

        public static final int view_divider1 = 2131493645;

        public static final int view_divider2 = 2131493646;

        public static final int view_input_other = 2131493221;

        public static final int view_loading = 2131493105;

        public static final int view_loading_failure = 2131493263;

        public static final int view_personnums = 2131494048;

        public static final int view_send = 2131493425;

        public static final int view_totalempty = 2131493469;

        public static final int viewpager = 2131493884;

        public static final int views = 2131494336;

        public static final int web_view = 2131494005;

        public static final int website_label = 2131494085;

        public static final int webview = 2131493036;

        public static final int wheel_choices = 2131493917;

        public static final int wheel_month = 2131493901;

        public static final int wheel_year = 2131493900;

        public static final int workexp_end_time = 2131493541;

        public static final int workexp_layer_companyname = 2131493543;

        public static final int workexp_layer_companytype = 2131493549;

        public static final int workexp_layer_department = 2131493559;

        public static final int workexp_layer_desc = 2131493562;

        public static final int workexp_layer_industry = 2131493551;

        public static final int workexp_layer_pos = 2131493546;

        public static final int workexp_layer_salary = 2131493556;

        public static final int workexp_layer_size = 2131493554;

        public static final int workexp_layer_time = 2131493539;

        public static final int workexp_tv_companyname = 2131493545;

        public static final int workexp_tv_companyname_label = 2131493544;

        public static final int workexp_tv_companysize = 2131493555;

        public static final int workexp_tv_companytype = 2131493550;

        public static final int workexp_tv_departmentname = 2131493561;

        public static final int workexp_tv_departmentname_label_bu = 2131493560;

        public static final int workexp_tv_desc = 2131493564;

        public static final int workexp_tv_desc_title = 2131493563;

        public static final int workexp_tv_end_time = 2131493542;

        public static final int workexp_tv_industry = 2131493553;

        public static final int workexp_tv_pos = 2131493548;

        public static final int workexp_tv_salary = 2131493558;

        public static final int workexp_tv_time = 2131493540;

        public static final int workinfo_divider_1 = 2131493968;

        public static final int workinfos_view = 2131493373;

        public static final int workintro_divider_2 = 2131493971;

        public static final int workyears_layer = 2131493503;

        public static final int wv_jobfair_detail = 2131493342;

    }

    public static final class drawable {
        public static final int activity_banner = 2130837504;
        public static final int add_comment = 2130837505;
        public static final int add_main = 2130837506;
        public static final int add_photo = 2130837507;
        public static final int addcompany = 2130837508;
        public static final int addcompany_dialog = 2130837509;
        public static final int addcompany_dialog2 = 2130837510;
        public static final int addcontact_roundselector = 2130837511;
        public static final int addcontact_selector = 2130837512;
        public static final int addcontacts_complete = 2130837513;
        public static final int addcontacts_list = 2130837514;
        public static final int addcontacts_next = 2130837515;
        public static final int addcontacts_roundboder = 2130837516;
        public static final int addhumans_bg = 2130837517;
        public static final int addman = 2130837518;
        public static final int addressicon = 2130837519;
        public static final int album = 2130837520;
        public static final int app_first = 2130837521;
        public static final int apply_verify = 2130837522;
        public static final int arraw_gray = 2130837523;
        public static final int arrow_down = 2130837524;
        public static final int arrow_down_blue = 2130837525;
        public static final int arrow_up = 2130837526;
        public static final int back_companybind = 2130837527;
        public static final int back_email_notverifyed = 2130837528;
        public static final int back_email_verifyed = 2130837529;
        public static final int back_entrance_number = 2130837530;
        public static final int back_icon = 2130837531;
        public static final int back_jobmenu_entrance = 2130837532;
        public static final int back_jobmenu_introduction = 2130837533;
        public static final int back_jobmenu_label = 2130837534;
        public static final int back_other_baseempty = 2130837535;
        public static final int back_reload = 2130837536;
        public static final int back_trends_newmsg = 2130837537;
        public static final int back_unreadtrendmsg_commback = 2130837538;
        public static final int background_campaign_logo = 2130837539;
        public static final int bg_add = 2130837540;
        public static final int bg_addressbook = 2130837541;
        public static final int bg_black = 2130837542;
        public static final int bg_blue = 2130837543;
        public static final int bg_dialog_ticket = 2130837544;
        public static final int bg_dotted_line = 2130837545;
        public static final int bg_invisted_jobfair = 2130837546;
        public static final int bg_label_corner = 2130837547;
        public static final int bg_label_selector = 2130837548;
        public static final int bg_label_unselector = 2130837549;
        public static final int bg_man = 2130837550;
        public static final int bg_out = 2130837551;
        public static final int bg_person_trends_empty = 2130837552;
        public static final int bg_profile = 2130837553;
        public static final int bg_share_user = 2130837554;
        public static final int bg_ticket = 2130837555;
        public static final int bg_ticket_delete = 2130837556;
        public static final int bg_ticket_icon = 2130837557;
        public static final int bg_ticket_list = 2130837558;
        public static final int bg_user_mail = 2130837559;
        public static final int bg_user_phone = 2130837560;
        public static final int bg_white = 2130837561;
        public static final int bg_women = 2130837562;
        public static final int blue_corner = 2130837563;
        public static final int blue_point = 2130837564;
        public static final int border_rect = 2130837565;
        public static final int border_rect_gray = 2130837566;
        public static final int border_rect_solid_blue = 2130837567;
        public static final int border_rect_solid_blue_three = 2130837568;
        public static final int border_rect_solid_grey = 2130837569;
        public static final int border_rect_solid_white = 2130837570;
        public static final int briefcase = 2130837571;
        public static final int briefcaseblue = 2130837572;
        public static final int bt_queding = 2130837573;
        public static final int bt_quxiao = 2130837574;
        public static final int bt_shanchu = 2130837575;
        public static final int btn_back_nor = 2130837576;
        public static final int camera = 2130837577;
        public static final int campaign_add = 2130837578;
        public static final int campaign_border_bg = 2130837579;
        public static final int campaign_has_sign = 2130837580;
        public static final int campaign_head_num_bg = 2130837581;
        public static final int campaign_head_num_gray_bg = 2130837582;
        public static final int campaign_head_num_green_bg = 2130837583;
        public static final int campaign_head_num_orange_bg = 2130837584;
        public static final int campaign_refuse = 2130837585;
        public static final int campaign_refused = 2130837586;
        public static final int campaign_send = 2130837587;
        public static final int campaign_sign = 2130837588;
        public static final int campaign_tel = 2130837589;
        public static final int change_verify = 2130837590;
        public static final int circle_rect_enjoy = 2130837591;
        public static final int circle_rect_enjoy_button1 = 2130837592;
        public static final int circle_rect_enjoy_button2 = 2130837593;
        public static final int circle_rect_enjoy_half1 = 2130837594;
        public static final int circle_solid_red = 2130837595;
        public static final int code_2d = 2130837596;
        public static final int comm_back = 2130837597;
        public static final int comment = 2130837598;
        public static final int comment_a = 2130837599;
        public static final int comment_back = 2130837600;
        public static final int comment_delete = 2130837601;
        public static final int comment_press = 2130837602;
        public static final int comment_text_bg = 2130837603;
        public static final int comment_zero = 2130837604;
        public static final int company_logo_stroke = 2130837605;
        public static final int company_shaixuan_icon = 2130837606;
        public static final int corner_biaoqian_bg = 2130837607;
        public static final int corner_man_bg = 2130837608;
        public static final int corner_woman_bg = 2130837609;
        public static final int corners_blue = 2130837610;
        public static final int corners_red = 2130837611;
        public static final int corners_white = 2130837612;
        public static final int cross = 2130837613;
        public static final int cursor_et = 2130837614;
        public static final int default_enterprise = 2130837615;
        public static final int default_ptr_flip = 2130837616;
        public static final int default_ptr_rotate = 2130837617;
        public static final int delete = 2130837618;
        public static final int discover_friends = 2130837619;
        public static final int discover_job = 2130837620;
        public static final int discover_label = 2130837621;
        public static final int discover_link = 2130837622;
        public static final int discover_nearby = 2130837623;
        public static final int discover_news = 2130837624;
        public static final int discovery_jobfair_icon = 2130837625;
        public static final int dot = 2130837626;
        public static final int dot_blur = 2130837627;
        public static final int dot_focus = 2130837628;
        public static final int dots_three = 2130837629;
        public static final int download_progressbar = 2130837630;
        public static final int edt_cursor_white = 2130837631;
        public static final int enroll_input_box = 2130837632;
        public static final int error = 2130837633;
        public static final int eye = 2130837634;
        public static final int eye_click = 2130837635;
        public static final int find_button_selector = 2130837636;
        public static final int find_focused = 2130837637;
        public static final int find_normal = 2130837638;
        public static final int firstload_avatar = 2130837639;
        public static final int firstload_bg = 2130837640;
        public static final int firstload_checkbox = 2130837641;
        public static final int firstload_finish = 2130837642;
        public static final int firstload_head = 2130837643;
        public static final int firstload_preson = 2130837644;
        public static final int firstload_uncheckbox = 2130837645;
        public static final int goto_next_icon = 2130837646;
        public static final int gray_corner = 2130837647;
        public static final int gray_logo = 2130837648;
        public static final int graybutton = 2130837649;
        public static final int gridview_selector_color = 2130837650;
        public static final int guid_hr_content = 2130837651;
        public static final int guid_jobseeker_content = 2130837652;
        public static final int guid_jobseeker_icon = 2130837653;
        public static final int guid_jobseeker_line = 2130837654;
        public static final int guide_1 = 2130837655;
        public static final int guide_2 = 2130837656;
        public static final int guide_3 = 2130837657;
        public static final int guide_content = 2130837658;
        public static final int guide_interested = 2130837659;
        public static final int guide_interested_clicked = 2130837660;
        public static final int guide_interested_unclicked = 2130837661;
        public static final int home = 2130837662;
        public static final int home_photo = 2130837663;
        public static final int homeblue = 2130837664;
        public static final int hot = 2130837665;
        public static final int hr_border = 2130837666;
        public static final int hr_rec_frame = 2130837667;
        public static final int hricon = 2130837668;
        public static final int human_button_selector = 2130837669;
        public static final int ic_add_friends = 2130837670;
        public static final int ic_assess = 2130837671;
        public static final int ic_assess_disabled = 2130837672;
        public static final int ic_assess_pressed = 2130837673;
        public static final int ic_character = 2130837674;
        public static final int ic_character_ok = 2130837675;
        public static final int ic_chat = 2130837676;
        public static final int ic_check_checked = 2130837677;
        public static final int ic_check_unchecked = 2130837678;
        public static final int ic_city_drop_down_symbol = 2130837679;
        public static final int ic_company = 2130837680;
        public static final int ic_contact = 2130837681;
        public static final int ic_default_head_hr = 2130837682;
        public static final int ic_definition = 2130837683;
        public static final int ic_degree = 2130837684;
        public static final int ic_down = 2130837685;
        public static final int ic_exam = 2130837686;
        public static final int ic_exam_disabled = 2130837687;
        public static final int ic_exam_ok = 2130837688;
        public static final int ic_exam_pressed = 2130837689;
        public static final int ic_focus_on = 2130837690;
        public static final int ic_industry = 2130837691;
        public static final int ic_info = 2130837692;
        public static final int ic_info_disabled = 2130837693;
        public static final int ic_info_pressed = 2130837694;
        public static final int ic_information = 2130837695;
        public static final int ic_information_ok = 2130837696;
        public static final int ic_instructions = 2130837697;
        public static final int ic_launch_words = 2130837698;
        public static final int ic_launcher = 2130837699;
        public static final int ic_map_search = 2130837700;
        public static final int ic_no_photo = 2130837701;
        public static final int ic_party_add = 2130837702;
        public static final int ic_people_recommended = 2130837703;
        public static final int ic_place = 2130837704;
        public static final int ic_place_gray = 2130837705;
        public static final int ic_position = 2130837706;
        public static final int ic_quale = 2130837707;
        public static final int ic_radiobutton = 2130837708;
        public static final int ic_radiobutton_ok = 2130837709;
        public static final int ic_scale = 2130837710;
        public static final int ic_theurl = 2130837711;
        public static final int ic_ticket_price = 2130837712;
        public static final int ic_time = 2130837713;
        public static final int ic_up = 2130837714;
        public static final int icon_addpic_focused = 2130837715;
        public static final int icon_addpic_unfocused = 2130837716;
        public static final int icon_address_index = 2130837717;
        public static final int icon_book = 2130837718;
        public static final int icon_building = 2130837719;
        public static final int icon_campaign_end = 2130837720;
        public static final int icon_campaign_has_sign = 2130837721;
        public static final int icon_campaign_management = 2130837722;
        public static final int icon_campaign_start = 2130837723;
        public static final int icon_cancel_registration = 2130837724;
        public static final int icon_career_counseling = 2130837725;
        public static final int icon_check = 2130837726;
        public static final int icon_company_logo = 2130837727;
        public static final int icon_contact_new = 2130837728;
        public static final int icon_curr_location = 2130837729;
        public static final int icon_finished = 2130837730;
        public static final int icon_i = 2130837731;
        public static final int icon_in_white = 2130837732;
        public static final int icon_integration = 2130837733;
        public static final int icon_introduce_function = 2130837734;
        public static final int icon_jobfair_title = 2130837735;
        public static final int icon_jw_face_index_nor = 2130837736;
        public static final int icon_jw_face_index_prs = 2130837737;
        public static final int icon_jw_msg_add_face_btn_nor = 2130837738;
        public static final int icon_jw_portrait = 2130837739;
        public static final int icon_login_click = 2130837740;
        public static final int icon_login_password = 2130837741;
        public static final int icon_login_user = 2130837742;
        public static final int icon_maile = 2130837743;
        public static final int icon_man_label_checked = 2130837744;
        public static final int icon_man_label_grey = 2130837745;
        public static final int icon_man_label_unchecked = 2130837746;
        public static final int icon_mans_biaoqian = 2130837747;
        public static final int icon_mans_label_add = 2130837748;
        public static final int icon_mans_label_delete = 2130837749;
        public static final int icon_mans_label_reduce = 2130837750;
        public static final int icon_name_card = 2130837751;
        public static final int icon_new_user = 2130837752;
        public static final int icon_not_through = 2130837753;
        public static final int icon_now = 2130837754;
        public static final int icon_password = 2130837755;
        public static final int icon_pay_success = 2130837756;
        public static final int icon_phone = 2130837757;
        public static final int icon_place_gray = 2130837758;
        public static final int icon_ppp = 2130837759;
        public static final int icon_queding_focused = 2130837760;
        public static final int icon_queding_unfocused = 2130837761;
        public static final int icon_quxiao_focused = 2130837762;
        public static final int icon_quxiao_unfocused = 2130837763;
        public static final int icon_registration_management = 2130837764;
        public static final int icon_resume = 2130837765;
        public static final int icon_scancode_new = 2130837766;
        public static final int icon_search = 2130837767;
        public static final int icon_search_blue = 2130837768;
        public static final int icon_search_del = 2130837769;
        public static final int icon_search_new = 2130837770;
        public static final int icon_setlabel_del = 2130837771;
        public static final int icon_shanchu_focused = 2130837772;
        public static final int icon_shanchu_unfocused = 2130837773;
        public static final int icon_share = 2130837774;
        public static final int icon_sign_flag = 2130837775;
        public static final int icon_sign_in = 2130837776;
        public static final int icon_sign_in_blue = 2130837777;
        public static final int icon_success_finish = 2130837778;
        public static final int icon_sysnote = 2130837779;
        public static final int icon_tutoring_order = 2130837780;
        public static final int icon_tutoring_order_empty = 2130837781;
        public static final int icon_tutors_banner = 2130837782;
        public static final int icon_usercenter_myacs = 2130837783;
        public static final int icon_usercenter_mycommen = 2130837784;
        public static final int icon_usercenter_myintrest = 2130837785;
        public static final int icon_usercenter_mytest = 2130837786;
        public static final int icon_usercenter_mytrends = 2130837787;
        public static final int icon_usercenter_video = 2130837788;
        public static final int icon_usercenter_visitors = 2130837789;
        public static final int icon_xuxian = 2130837790;
        public static final int image_rect = 2130837791;
        public static final int img_cancel = 2130837792;
        public static final int indicator_arrow = 2130837793;
        public static final int indicator_bg_bottom = 2130837794;
        public static final int indicator_bg_top = 2130837795;
        public static final int interested_icon = 2130837796;
        public static final int interested_next_blue = 2130837797;
        public static final int iphone = 2130837798;
        public static final int isnew = 2130837799;
        public static final int item_background_holo_dark = 2130837800;
        public static final int item_background_holo_light = 2130837801;
        public static final int item_ticket_choice_selector = 2130837802;
        public static final int iv_arrow_down = 2130837803;
        public static final int iv_business = 2130837804;
        public static final int iv_outside = 2130837805;
        public static final int iv_position = 2130837806;
        public static final int iv_subject = 2130837807;
        public static final int job_button_selector = 2130837808;
        public static final int job_detail_interested = 2130837809;
        public static final int job_detail_interested_unclick = 2130837810;
        public static final int job_detail_uninterested = 2130837811;
        public static final int jobfair_attention_end = 2130837812;
        public static final int jobfair_detail_bg_icon = 2130837813;
        public static final int jobfair_hasend = 2130837814;
        public static final int jobfair_icon = 2130837815;
        public static final int layout_gray_corner_frame = 2130837816;
        public static final int light_blue_point = 2130837817;
        public static final int linkddin = 2130837818;
        public static final int list_focused_holo = 2130837819;
        public static final int list_longpressed_holo = 2130837820;
        public static final int list_pressed_holo_dark = 2130837821;
        public static final int list_pressed_holo_light = 2130837822;
        public static final int list_selector_background_transition_holo_dark = 2130837823;
        public static final int list_selector_background_transition_holo_light = 2130837824;
        public static final int list_selector_disabled_holo_dark = 2130837825;
        public static final int list_selector_disabled_holo_light = 2130837826;
        public static final int lite_icon = 2130837827;
        public static final int location = 2130837828;
        public static final int location_botton = 2130837829;
        public static final int location_botton_add = 2130837830;
        public static final int location_botton_add_blue = 2130837831;
        public static final int location_botton_blue = 2130837832;
        public static final int login_back = 2130837833;
        public static final int login_backgroud = 2130837834;
        public static final int login_button = 2130837835;
        public static final int logo_bluetooth = 2130837836;
        public static final int logo_douban = 2130837837;
        public static final int logo_dropbox = 2130837838;
        public static final int logo_edu = 2130837839;
        public static final int logo_email = 2130837840;
        public static final int logo_evernote = 2130837841;
        public static final int logo_facebook = 2130837842;
        public static final int logo_facebookmessenger = 2130837843;
        public static final int logo_flickr = 2130837844;
        public static final int logo_foursquare = 2130837845;
        public static final int logo_googleplus = 2130837846;
        public static final int logo_gray = 2130837847;
        public static final int logo_in = 2130837848;
        public static final int logo_instagram = 2130837849;
        public static final int logo_instapaper = 2130837850;
        public static final int logo_kaixin = 2130837851;
        public static final int logo_kakaostory = 2130837852;
        public static final int logo_kakaotalk = 2130837853;
        public static final int logo_laiwang = 2130837854;
        public static final int logo_laiwangmoments = 2130837855;
        public static final int logo_line = 2130837856;
        public static final int logo_linkedin = 2130837857;
        public static final int logo_mingdao = 2130837858;
        public static final int logo_pinterest = 2130837859;
        public static final int logo_pocket = 2130837860;
        public static final int logo_purpose = 2130837861;
        public static final int logo_qq = 2130837862;
        public static final int logo_qzone = 2130837863;
        public static final int logo_renren = 2130837864;
        public static final int logo_shortmessage = 2130837865;
        public static final int logo_sinaweibo = 2130837866;
    }
}
