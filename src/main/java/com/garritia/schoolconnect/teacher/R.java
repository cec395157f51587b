package com.garritia.schoolconnect.teacher;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int activity_close_translate_rigth_left = 2130771980;
        public static final int activity_open_translate = 2130771981;
        public static final int anim_in = 2130771982;
        public static final int anim_out = 2130771983;
        public static final int push_down_in = 2130772013;
        public static final int push_down_out = 2130772014;
        public static final int push_up_in = 2130772015;
        public static final int push_up_out = 2130772016;
        public static final int slide_in_left = 2130772017;
        public static final int slide_in_right = 2130772018;
        public static final int slide_out_left = 2130772021;
        public static final int slide_out_right = 2130772022;

        private anim() {
        }
    }

    public static final class array {
        public static final int classwork = 2130903040;
        public static final int division = 2130903041;
        public static final int filter = 2130903042;
        public static final int language = 2130903043;
        public static final int language2 = 2130903044;
        public static final int markstype = 2130903045;
        public static final int preRemark = 2130903046;
        public static final int preText = 2130903047;
        public static final int section = 2130903048;
        public static final int sort_filter = 2130903049;
        public static final int tab_camera = 2130903050;
        public static final int tab_gallery = 2130903051;
        public static final int tab_titles = 2130903052;

        private array() {
        }
    }

    public static final class attr {
        public static final int ael_defaultChildIndex = 2130968617;
        public static final int ael_defaultPosition = 2130968618;
        public static final int ael_duration = 2130968619;
        public static final int ael_expanded = 2130968620;
        public static final int ael_interpolator = 2130968621;
        public static final int ael_orientation = 2130968622;
        public static final int animAlphaStart = 2130968633;
        public static final int animDuration = 2130968634;
        public static final int collapseDrawable = 2130968813;
        public static final int colorPrimary = 2130968849;
        public static final int expandDrawable = 2130968996;
        public static final int isBold = 2130969148;
        public static final int maxCollapsedLines = 2130969333;
        public static final int tintColor = 2130969750;

        private attr() {
        }
    }

    public static final class color {
        public static final int A400red = 2131099648;
        public static final int appDarkGrayColor = 2131099678;
        public static final int appGrayColor = 2131099679;
        public static final int appLightGrayColor = 2131099680;
        public static final int appNavyColor = 2131099681;
        public static final int appRedColor = 2131099682;
        public static final int appVeryLightGrayColor = 2131099683;
        public static final int black = 2131099689;
        public static final int blackLight4 = 2131099690;
        public static final int black_20 = 2131099691;
        public static final int black_30 = 2131099692;
        public static final int black_54 = 2131099693;
        public static final int black_87 = 2131099694;
        public static final int bluse_shade1 = 2131099695;
        public static final int colorAccent = 2131099724;
        public static final int colorError = 2131099725;
        public static final int colorGreen = 2131099726;
        public static final int colorInfo = 2131099727;
        public static final int colorLightOrange = 2131099728;
        public static final int colorLime = 2131099729;
        public static final int colorOrange = 2131099730;
        public static final int colorPrimary = 2131099731;
        public static final int colorPrimaryDark = 2131099732;
        public static final int colorSuccess = 2131099733;
        public static final int colorWarning = 2131099734;
        public static final int custom_bg_grey = 2131099746;
        public static final int custom_main = 2131099747;
        public static final int custom_main_dark = 2131099748;
        public static final int custom_txt_darkgray = 2131099749;
        public static final int custom_txt_midiumgray = 2131099750;
        public static final int custom_txt_whitegray = 2131099751;
        public static final int darkColor = 2131099752;
        public static final int darkGreen = 2131099753;
        public static final int darkgrey = 2131099754;
        public static final int edittext_blue = 2131099799;
        public static final int grey = 2131099805;
        public static final int grey1 = 2131099806;
        public static final int greyColor = 2131099807;
        public static final int grey_blusih = 2131099808;
        public static final int lightgrey = 2131099811;
        public static final int per06black = 2131100294;
        public static final int per10white = 2131100295;
        public static final int per42black = 2131100296;
        public static final int per50white = 2131100297;
        public static final int per54black = 2131100298;
        public static final int per70white = 2131100299;
        public static final int purple_200 = 2131100308;
        public static final int purple_500 = 2131100309;
        public static final int purple_700 = 2131100310;
        public static final int redColor = 2131100312;
        public static final int selectedFooter = 2131100321;
        public static final int teal_200 = 2131100330;
        public static final int teal_700 = 2131100331;
        public static final int transparent = 2131100337;
        public static final int white = 2131100364;
        public static final int whiteColor = 2131100365;
        public static final int whiteDark8 = 2131100366;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165266;
        public static final int activity_vertical_margin = 2131165267;
        public static final int bottom_line_height = 2131165270;
        public static final int bottom_marginTop = 2131165271;
        public static final int clear_button_min_height = 2131165280;
        public static final int clear_button_min_width = 2131165281;
        public static final int corner_radius = 2131165290;
        public static final int counter_text_size = 2131165291;
        public static final int custom_profile_image = 2131165292;
        public static final int custom_profile_padding = 2131165293;
        public static final int default_text_size = 2131165296;
        public static final int dense_bottom_marginTop = 2131165297;
        public static final int dense_clear_button_min_height = 2131165298;
        public static final int dense_clear_button_min_width = 2131165299;
        public static final int dense_editTextLayout_padding_top = 2131165300;
        public static final int dense_edittext_text_size = 2131165301;
        public static final int dense_end_icon_min_height = 2131165302;
        public static final int dense_end_icon_min_width = 2131165303;
        public static final int dense_label_idle_margin_top = 2131165304;
        public static final int editTextLayout_padding_bottom = 2131165355;
        public static final int editTextLayout_padding_top = 2131165356;
        public static final int edittext_text_size = 2131165357;
        public static final int end_icon_min_height = 2131165360;
        public static final int end_icon_min_width = 2131165361;
        public static final int google_map_height = 2131165377;
        public static final int height_0 = 2131165378;
        public static final int height_1 = 2131165379;
        public static final int height_100 = 2131165380;
        public static final int height_105 = 2131165381;
        public static final int height_120 = 2131165382;
        public static final int height_140 = 2131165383;
        public static final int height_15 = 2131165384;
        public static final int height_150 = 2131165385;
        public static final int height_180 = 2131165386;
        public static final int height_1_px = 2131165387;
        public static final int height_2 = 2131165388;
        public static final int height_20 = 2131165389;
        public static final int height_200 = 2131165390;
        public static final int height_250 = 2131165391;
        public static final int height_270 = 2131165392;
        public static final int height_2_px = 2131165393;
        public static final int height_30 = 2131165394;
        public static final int height_300 = 2131165395;
        public static final int height_350 = 2131165396;
        public static final int height_4 = 2131165397;
        public static final int height_40 = 2131165398;
        public static final int height_5 = 2131165399;
        public static final int height_50 = 2131165400;
        public static final int height_56 = 2131165401;
        public static final int helper_marginEnd = 2131165402;
        public static final int helper_text_size = 2131165403;
        public static final int icon_signifier_height = 2131165411;
        public static final int icon_signifier_marginEnd = 2131165412;
        public static final int icon_signifier_marginTop = 2131165413;
        public static final int icon_signifier_width = 2131165414;
        public static final int label_active_margin_top = 2131165418;
        public static final int label_idle_margin_top = 2131165419;
        public static final int label_space_height = 2131165420;
        public static final int label_text_size = 2131165421;
        public static final int margin_10 = 2131165582;
        public static final int margin_13 = 2131165583;
        public static final int margin_15 = 2131165584;
        public static final int margin_2 = 2131165585;
        public static final int margin_20 = 2131165586;
        public static final int margin_23 = 2131165587;
        public static final int margin_25 = 2131165588;
        public static final int margin_30 = 2131165589;
        public static final int margin_40 = 2131165590;
        public static final int margin_5 = 2131165591;
        public static final int margin_70 = 2131165592;
        public static final int padding_0 = 2131165875;
        public static final int padding_1 = 2131165876;
        public static final int padding_10 = 2131165877;
        public static final int padding_12 = 2131165878;
        public static final int padding_15 = 2131165879;
        public static final int padding_16 = 2131165880;
        public static final int padding_2 = 2131165881;
        public static final int padding_20 = 2131165882;
        public static final int padding_22 = 2131165883;
        public static final int padding_25 = 2131165884;
        public static final int padding_3 = 2131165885;
        public static final int padding_30 = 2131165886;
        public static final int padding_40 = 2131165887;
        public static final int padding_5 = 2131165888;
        public static final int padding_6 = 2131165889;
        public static final int padding_7 = 2131165890;
        public static final int padding_8 = 2131165891;
        public static final int progress_bar_size = 2131165892;
        public static final int small_margin = 2131165893;
        public static final int ted_picker_camera_height = 2131165894;
        public static final int ted_picker_fab_elevation = 2131165895;
        public static final int ted_picker_fab_press_translation_z = 2131165896;
        public static final int ted_picker_fab_size = 2131165897;
        public static final int ted_picker_selected_image_height = 2131165898;
        public static final int text_size_10 = 2131165912;
        public static final int text_size_11 = 2131165913;
        public static final int text_size_12 = 2131165914;
        public static final int text_size_13 = 2131165915;
        public static final int text_size_14 = 2131165916;
        public static final int text_size_15 = 2131165917;
        public static final int text_size_16 = 2131165918;
        public static final int text_size_17 = 2131165919;
        public static final int text_size_18 = 2131165920;
        public static final int text_size_20 = 2131165921;
        public static final int text_size_22 = 2131165922;
        public static final int text_size_24 = 2131165923;
        public static final int text_size_25 = 2131165924;
        public static final int text_size_32 = 2131165925;
        public static final int text_size_36 = 2131165926;
        public static final int text_size_42 = 2131165927;
        public static final int text_size_46 = 2131165928;
        public static final int text_size_80 = 2131165929;
        public static final int text_size_9 = 2131165930;
        public static final int text_size_medium = 2131165931;
        public static final int text_size_small = 2131165932;
        public static final int ui_group_top_margin = 2131165963;
        public static final int upper_panel_paddingBottom = 2131165964;
        public static final int upper_panel_paddingEnd = 2131165965;
        public static final int upper_panel_paddingEnd_small = 2131165966;
        public static final int upper_panel_paddingStart = 2131165967;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int all_cell = 2131230806;
        public static final int all_cell_red = 2131230807;
        public static final int all_cell_trans = 2131230808;
        public static final int appicon = 2131230809;
        public static final int arc = 2131230810;
        public static final int archive = 2131230811;
        public static final int attachment_image = 2131230812;
        public static final int audio = 2131230813;
        public static final int back_image = 2131230816;
        public static final int badge = 2131230817;
        public static final int baseline_delete_forever_24 = 2131230818;
        public static final int baseline_expand_circle_down_24 = 2131230819;
        public static final int bg = 2131230820;
        public static final int blue_gradient = 2131230821;
        public static final int border = 2131230822;
        public static final int btn_bg = 2131230823;
        public static final int calendar = 2131230832;
        public static final int chat = 2131230834;
        public static final int circle = 2131230835;
        public static final int custom_toast_error_background = 2131230855;
        public static final int custom_toast_info_background = 2131230856;
        public static final int custom_toast_success_background = 2131230857;
        public static final int custom_toast_warn_background = 2131230858;
        public static final int divider_line = 2131230864;
        public static final int doc = 2131230865;
        public static final int download = 2131230866;
        public static final int dprofile = 2131230867;
        public static final int edit_textcorner = 2131230869;
        public static final int event_view = 2131230870;
        public static final int exam_cell = 2131230871;
        public static final int excel = 2131230872;
        public static final int expand_down = 2131230880;
        public static final int expand_up = 2131230881;
        public static final int female = 2131230883;
        public static final int gallery_photo_foreground = 2131230885;
        public static final int gallery_photo_selected = 2131230886;
        public static final int ic_add_child = 2131230891;
        public static final int ic_add_child1 = 2131230892;
        public static final int ic_attachment = 2131230894;
        public static final int ic_attendance = 2131230895;
        public static final int ic_back_button = 2131230896;
        public static final int ic_camera = 2131230897;
        public static final int ic_cancel = 2131230898;
        public static final int ic_check_circle_white_24dp = 2131230899;
        public static final int ic_clear = 2131230900;
        public static final int ic_contact_us = 2131230902;
        public static final int ic_delete = 2131230903;
        public static final int ic_download = 2131230907;
        public static final int ic_error_white_24dp = 2131230908;
        public static final int ic_event_cal = 2131230909;
        public static final int ic_filter = 2131230910;
        public static final int ic_info_white_24dp = 2131230911;
        public static final int ic_launcher_background = 2131230913;
        public static final int ic_launcher_foreground = 2131230914;
        public static final int ic_left_arrow = 2131230915;
        public static final int ic_logout = 2131230916;
        public static final int ic_logout1 = 2131230917;
        public static final int ic_next_button = 2131230925;
        public static final int ic_pay_fees = 2131230926;
        public static final int ic_personal_info = 2131230927;
        public static final int ic_progress_report = 2131230933;
        public static final int ic_refresh = 2131230934;
        public static final int ic_right_arrow = 2131230935;
        public static final int ic_send = 2131230938;
        public static final int ic_three_dot = 2131230939;
        public static final int ic_transport = 2131230940;
        public static final int ic_warning_white_24dp = 2131230941;
        public static final int ic_white_back = 2131230942;
        public static final int icc_play_icon = 2131230943;
        public static final int icon = 2131230944;
        public static final int icon_alert = 2131230945;
        public static final int icon_attendance = 2131230946;
        public static final int icon_circular = 2131230947;
        public static final int icon_file = 2131230948;
        public static final int icon_for_lecture = 2131230958;
        public static final int icon_homework = 2131230959;
        public static final int icon_lecture = 2131230960;
        public static final int icon_myclass_info = 2131230961;
        public static final int icon_performance = 2131230964;
        public static final int icon_photo_album = 2131230965;
        public static final int img = 2131230969;
        public static final int img_cl = 2131230970;
        public static final int left_arrow = 2131230971;
        public static final int left_gradient = 2131230972;
        public static final int loader = 2131230973;
        public static final int loud_speaker = 2131230974;
        public static final int male = 2131230983;
        public static final int mic_off = 2131231006;
        public static final int mic_on = 2131231007;
        public static final int navy_btn = 2131231019;
        public static final int newbg = 2131231020;
        public static final int no_image = 2131231021;
        public static final int no_sound = 2131231022;
        public static final int orange_border = 2131231035;
        public static final int pdf = 2131231036;
        public static final int place_holder_gallery = 2131231037;
        public static final int ppt = 2131231038;
        public static final int red_btn = 2131231039;
        public static final int right_arrow = 2131231040;
        public static final int right_gradient = 2131231041;
        public static final int round_expand_less_24 = 2131231042;
        public static final int select_btn_selected = 2131231043;
        public static final int select_btn_unselected = 2131231044;
        public static final int splash = 2131231045;
        public static final int square_black = 2131231046;
        public static final int square_blue = 2131231047;
        public static final int state_disabled = 2131231048;
        public static final int state_highlight = 2131231049;
        public static final int state_normal = 2131231050;
        public static final int tab_item_selector = 2131231052;
        public static final int txt_textcorner = 2131231058;
        public static final int web = 2131231078;

        private drawable() {
        }
    }

    public static final class id {
        public static final int accelerate = 2131296271;
        public static final int accelerateDecelerate = 2131296272;
        public static final int action_attendance_count = 2131296310;
        public static final int action_btn_contianer = 2131296318;
        public static final int action_done = 2131296322;
        public static final int action_info = 2131296324;
        public static final int action_master_report = 2131296325;
        public static final int amount = 2131296343;
        public static final int anticipate = 2131296347;
        public static final int anticipateOvershoot = 2131296348;
        public static final int bg_cover = 2131296362;
        public static final int bounce = 2131296366;
        public static final int btnAdd = 2131296370;
        public static final int btnEditStudentList = 2131296371;
        public static final int btnFilter = 2131296372;
        public static final int btnJump = 2131296373;
        public static final int btnRemoveFilter = 2131296374;
        public static final int btnReset = 2131296375;
        public static final int btnShow = 2131296376;
        public static final int btnShowClasses = 2131296377;
        public static final int btnSubmit = 2131296378;
        public static final int btnUploadImage = 2131296379;
        public static final int btn_take_picture = 2131296382;
        public static final int button_cancel = 2131296385;
        public static final int button_ok = 2131296386;
        public static final int buttons_layout = 2131296387;
        public static final int calendar_view = 2131296390;
        public static final int cameraView = 2131296392;
        public static final int card_view = 2131296394;
        public static final int chkBox = 2131296411;
        public static final int chkBoxSelectAll = 2131296412;
        public static final int chkItem = 2131296413;
        public static final int chkSelectAll = 2131296414;
        public static final int chkSubmissionAllowed = 2131296415;
        public static final int classDivId = 2131296418;
        public static final int contacttext = 2131296428;
        public static final int contentFrame = 2131296431;
        public static final int decelerate = 2131296447;
        public static final int download_url = 2131296467;
        public static final int drawingView = 2131296476;
        public static final int edGrade = 2131296484;
        public static final int edMaxMarks = 2131296485;
        public static final int edMinMarks = 2131296486;
        public static final int etDesc = 2131296497;
        public static final int etMaxExamMarks = 2131296498;
        public static final int etMessage = 2131296499;
        public static final int etMobile = 2131296500;
        public static final int etPassword = 2131296501;
        public static final int etPasswordLayout = 2131296502;
        public static final int etRemark = 2131296503;
        public static final int etSchoolCode = 2131296504;
        public static final int etScore = 2131296505;
        public static final int etSubject = 2131296506;
        public static final int etTitle = 2131296507;
        public static final int etUserID = 2131296508;
        public static final int exo_player_view = 2131296519;
        public static final int expand_collapse = 2131296527;
        public static final int expandableLayout = 2131296528;
        public static final int expandable_text = 2131296529;
        public static final int fabChat = 2131296531;
        public static final int fabNewChat = 2131296532;
        public static final int fastOutLinearIn = 2131296535;
        public static final int fastOutSlowIn = 2131296536;
        public static final int floatingActionMenu = 2131296556;
        public static final int gallery_grid = 2131296563;
        public static final int glide_tag = 2131296567;
        public static final int heading_tag = 2131296577;
        public static final int homeWorkSend = 2131296581;
        public static final int horizontal = 2131296583;
        public static final int icSend = 2131296585;
        public static final int icon = 2131296586;
        public static final int imageView = 2131296593;
        public static final int img = 2131296599;
        public static final int imgAction = 2131296600;
        public static final int imgAlbum = 2131296601;
        public static final int imgArchive = 2131296602;
        public static final int imgAvtar = 2131296603;
        public static final int imgBack = 2131296604;
        public static final int imgClose = 2131296605;
        public static final int imgCopy = 2131296606;
        public static final int imgDelete = 2131296607;
        public static final int imgDownload = 2131296608;
        public static final int imgFilterButton = 2131296609;
        public static final int imgImage = 2131296610;
        public static final int imgLeft = 2131296611;
        public static final int imgLoader = 2131296612;
        public static final int imgMenu = 2131296613;
        public static final int imgPlayIcon = 2131296614;
        public static final int imgProfile = 2131296615;
        public static final int imgRight = 2131296616;
        public static final int imgSchoolLogo = 2131296617;
        public static final int imgSpeaker = 2131296618;
        public static final int imgSplash = 2131296619;
        public static final int imgVoice = 2131296620;
        public static final int indicator = 2131296626;
        public static final int isNew = 2131296630;
        public static final int isVoiceON = 2131296631;
        public static final int itemPos = 2131296633;
        public static final int iv_close = 2131296636;
        public static final int labelMarks = 2131296640;
        public static final int li = 2131296649;
        public static final int liAttach = 2131296650;
        public static final int liBottom = 2131296651;
        public static final int liClass = 2131296652;
        public static final int liClassDiv = 2131296653;
        public static final int liContainer = 2131296654;
        public static final int liContetnt = 2131296655;
        public static final int liCustomRemark = 2131296656;
        public static final int liData = 2131296657;
        public static final int liExamDate = 2131296658;
        public static final int liExamTime = 2131296659;
        public static final int liExpiryDate = 2131296660;
        public static final int liFilter = 2131296661;
        public static final int liGrid = 2131296662;
        public static final int liHeading = 2131296663;
        public static final int liImages = 2131296664;
        public static final int liLectureProgress = 2131296665;
        public static final int liMain = 2131296666;
        public static final int liPopup = 2131296667;
        public static final int liRemark = 2131296668;
        public static final int liSelectAll = 2131296669;
        public static final int liSeperator = 2131296670;
        public static final int liStudent = 2131296671;
        public static final int liStudentData = 2131296672;
        public static final int liSubmission = 2131296673;
        public static final int liSubmissionDate = 2131296674;
        public static final int liToolbar = 2131296675;
        public static final int liTop = 2131296676;
        public static final int liTopBar = 2131296677;
        public static final int linear = 2131296681;
        public static final int linearAttch = 2131296682;
        public static final int linearOutSlowIn = 2131296683;
        public static final int linearSentTo = 2131296684;
        public static final int linearTop = 2131296685;
        public static final int loading = 2131296690;
        public static final int mainFrameContainer = 2131296693;
        public static final int mainLayout = 2131296694;
        public static final int mainListView = 2131296695;
        public static final int mainRelative = 2131296696;
        public static final int menu = 2131296739;
        public static final int menu_item_send_alert = 2131296741;
        public static final int mygrid = 2131296777;
        public static final int mygrid2 = 2131296778;
        public static final int nestedScroll = 2131296787;
        public static final int overshoot = 2131296806;
        public static final int pager = 2131296808;
        public static final int progressBar = 2131296822;
        public static final int progressBar1 = 2131296823;
        public static final int rc_selected_photos = 2131296829;
        public static final int rdAbsent = 2131296830;
        public static final int rdPresent = 2131296831;
        public static final int rlBottom = 2131296843;
        public static final int rlCloseChat = 2131296844;
        public static final int rlMain = 2131296845;
        public static final int root = 2131296846;
        public static final int rootView = 2131296847;
        public static final int rvChatHistory = 2131296851;
        public static final int selected_date_text = 2131296876;
        public static final int selected_photo = 2131296877;
        public static final int selected_photos_empty = 2131296878;
        public static final int shadowView = 2131296880;
        public static final int spCategory = 2131296896;
        public static final int spClasWorkType = 2131296897;
        public static final int spClass = 2131296898;
        public static final int spDiv = 2131296899;
        public static final int spDivision = 2131296900;
        public static final int spExam = 2131296901;
        public static final int spFilter = 2131296902;
        public static final int spLanguage = 2131296903;
        public static final int spOther = 2131296904;
        public static final int spText = 2131296905;
        public static final int swipeRefreshLayout = 2131296933;
        public static final int tab_icon = 2131296935;
        public static final int tab_layout = 2131296936;
        public static final int tab_title = 2131296937;
        public static final int text = 2131296956;
        public static final int textFileName = 2131296959;
        public static final int textView1 = 2131296964;
        public static final int thumbnail_image = 2131296978;
        public static final int timePicker = 2131296980;
        public static final int toggleButton1 = 2131296985;
        public static final int toolbar = 2131296986;
        public static final int tv_selected_title = 2131297002;
        public static final int txtAttach = 2131297003;
        public static final int txtAttachment = 2131297004;
        public static final int txtAuthorName = 2131297005;
        public static final int txtCancel = 2131297006;
        public static final int txtCatgLabel = 2131297007;
        public static final int txtChatClosed = 2131297008;
        public static final int txtCheckSubmission = 2131297009;
        public static final int txtClass = 2131297010;
        public static final int txtClassLabel = 2131297011;
        public static final int txtClassTitle = 2131297012;
        public static final int txtClose = 2131297013;
        public static final int txtContent = 2131297014;
        public static final int txtDate = 2131297015;
        public static final int txtDesc = 2131297016;
        public static final int txtDialogTitle = 2131297017;
        public static final int txtDiv = 2131297018;
        public static final int txtDownloadALL = 2131297019;
        public static final int txtExam = 2131297020;
        public static final int txtExamDate = 2131297021;
        public static final int txtExamEndTime = 2131297022;
        public static final int txtExamStartTime = 2131297023;
        public static final int txtExpiry = 2131297024;
        public static final int txtExpiryDate = 2131297025;
        public static final int txtFileName = 2131297026;
        public static final int txtFilter = 2131297027;
        public static final int txtForgotPassword = 2131297028;
        public static final int txtHeading = 2131297029;
        public static final int txtHomeWorkDate = 2131297030;
        public static final int txtImageSize = 2131297031;
        public static final int txtLectureProgress = 2131297032;
        public static final int txtLoadMore = 2131297033;
        public static final int txtLocked = 2131297034;
        public static final int txtLogin = 2131297035;
        public static final int txtLogout = 2131297036;
        public static final int txtMarkClosed = 2131297037;
        public static final int txtMarks = 2131297038;
        public static final int txtMessage = 2131297039;
        public static final int txtMsgDate = 2131297040;
        public static final int txtMsgTitle = 2131297041;
        public static final int txtName = 2131297042;
        public static final int txtNewTag = 2131297043;
        public static final int txtNext = 2131297044;
        public static final int txtNoDataFound = 2131297045;
        public static final int txtNoFiles = 2131297046;
        public static final int txtNotSubmitted = 2131297047;
        public static final int txtPrevious = 2131297048;
        public static final int txtPrint = 2131297049;
        public static final int txtProgress = 2131297050;
        public static final int txtRadio = 2131297051;
        public static final int txtRectify = 2131297052;
        public static final int txtRefresh = 2131297053;
        public static final int txtRole = 2131297054;
        public static final int txtRoll = 2131297055;
        public static final int txtSave = 2131297056;
        public static final int txtSchoolCode = 2131297057;
        public static final int txtSchoolName = 2131297058;
        public static final int txtSentToData = 2131297059;
        public static final int txtSentToTitle = 2131297060;
        public static final int txtShowDate = 2131297061;
        public static final int txtStd = 2131297062;
        public static final int txtStudentName = 2131297063;
        public static final int txtSubject = 2131297064;
        public static final int txtSubmissionDate = 2131297065;
        public static final int txtSubmit = 2131297066;
        public static final int txtSubmitClassWork = 2131297067;
        public static final int txtSubmitted = 2131297068;
        public static final int txtTeacherName = 2131297069;
        public static final int txtTitle = 2131297070;
        public static final int txtTitleAppBar = 2131297071;
        public static final int txtTop = 2131297072;
        public static final int txtTotal = 2131297073;
        public static final int txtType = 2131297074;
        public static final int txtUpload = 2131297075;
        public static final int txtUploadLabel = 2131297076;
        public static final int txtUploadMarks = 2131297077;
        public static final int txtViewFiles = 2131297078;
        public static final int txtVoiceError = 2131297079;
        public static final int txtWarningMesage = 2131297080;
        public static final int txtreload = 2131297084;
        public static final int type = 2131297085;
        public static final int vShutter = 2131297095;
        public static final int vertical = 2131297096;
        public static final int viewLine = 2131297099;
        public static final int view_root = 2131297103;
        public static final int view_selected_photos_container = 2131297104;
        public static final int viewpager = 2131297110;
        public static final int webview = 2131297114;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_add_marks = 2131492892;
        public static final int activity_chat_detail = 2131492893;
        public static final int activity_chat_history = 2131492894;
        public static final int activity_forgot_password = 2131492897;
        public static final int activity_fragments = 2131492898;
        public static final int activity_home = 2131492899;
        public static final int activity_image_slider = 2131492900;
        public static final int activity_image_viewer = 2131492901;
        public static final int activity_input_exam_attendance = 2131492902;
        public static final int activity_input_exam_remarks = 2131492903;
        public static final int activity_input_marks = 2131492904;
        public static final int activity_login = 2131492905;
        public static final int activity_mark_enter = 2131492906;
        public static final int activity_report_card = 2131492910;
        public static final int activity_report_cardwebview = 2131492911;
        public static final int activity_select_clas_div = 2131492912;
        public static final int activity_send_ach = 2131492913;
        public static final int activity_send_attendance = 2131492914;
        public static final int activity_send_circ = 2131492915;
        public static final int activity_send_classwork = 2131492916;
        public static final int activity_send_lecture = 2131492917;
        public static final int activity_send_photo_album = 2131492918;
        public static final int activity_splash = 2131492919;
        public static final int activity_student_marks = 2131492920;
        public static final int activity_submission_list = 2131492921;
        public static final int activity_test = 2131492922;
        public static final int activity_video_player = 2131492923;
        public static final int activity_webview = 2131492924;
        public static final int app_bar = 2131492926;
        public static final int app_toolbar = 2131492927;
        public static final int attachment_image = 2131492928;
        public static final int attachment_pdf = 2131492929;
        public static final int attachment_pdf_vs = 2131492930;
        public static final int attachment_video = 2131492931;
        public static final int attendance_box = 2131492932;
        public static final int attendance_box2 = 2131492933;
        public static final int chat_app_bar = 2131492934;
        public static final int custom_class_div_dialog = 2131492935;
        public static final int custom_dialog = 2131492936;
        public static final int custom_dialog_attendance = 2131492937;
        public static final int custom_progress_dialog = 2131492938;
        public static final int custom_student_list = 2131492939;
        public static final int custom_timer_pickerdialog = 2131492940;
        public static final int custom_toast_container = 2131492941;
        public static final int dialog_calendar = 2131492958;
        public static final int fragment_home = 2131492963;
        public static final int image_slider_item = 2131492968;
        public static final int item_ach = 2131492969;
        public static final int item_alert = 2131492970;
        public static final int item_chat_detail = 2131492971;
        public static final int item_chat_detail_right = 2131492972;
        public static final int item_chat_list = 2131492973;
        public static final int item_circular_view = 2131492974;
        public static final int item_class_div = 2131492975;
        public static final int item_class_div_heading = 2131492976;
        public static final int item_file_attachement = 2131492978;
        public static final int item_input_attendance = 2131492980;
        public static final int item_input_exam_remarks = 2131492981;
        public static final int item_input_marks = 2131492982;
        public static final int item_lecture_view = 2131492983;
        public static final int item_moments = 2131492984;
        public static final int item_photo_album_attachement = 2131492985;
        public static final int item_popup_ach = 2131492987;
        public static final int item_popup_attendance = 2131492988;
        public static final int item_popup_class_div = 2131492989;
        public static final int item_send_attendance = 2131492990;
        public static final int item_send_attendance_heading = 2131492991;
        public static final int item_student_list = 2131492992;
        public static final int item_student_list_detailed = 2131492993;
        public static final int item_student_list_detailed_title = 2131492994;
        public static final int item_student_list_report_card_item = 2131492995;
        public static final int item_student_list_report_card_title = 2131492996;
        public static final int item_student_list_title = 2131492997;
        public static final int item_student_submission_list = 2131492998;
        public static final int item_table_exam = 2131492999;
        public static final int item_table_exam_heading = 2131493000;
        public static final int loadmore_footer = 2131493001;
        public static final int picker_activity_main_pp = 2131493069;
        public static final int picker_fragment_camera_cwac = 2131493070;
        public static final int picker_fragment_gallery = 2131493071;
        public static final int picker_grid_item_gallery_thumbnail = 2131493072;
        public static final int picker_list_item_selected_thumbnail = 2131493074;
        public static final int picker_tab_view_text = 2131493075;
        public static final int spinner_item = 2131493079;
        public static final int tab_layout = 2131493081;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu_confirm = 2131558402;
        public static final int menu_goa = 2131558403;
        public static final int menu_view = 2131558405;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623936;
        public static final int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int credential = 2131755008;
        public static final int icq_new_message = 2131755009;
        public static final int notificationtone = 2131755010;

        private raw() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820579;
        public static final int click_back_to_exit = 2131820591;
        public static final int counter_label_text_constructor = 2131820610;
        public static final int default_directory = 2131820612;
        public static final int default_notification_channel_id = 2131820613;
        public static final int default_web_client_id = 2131820614;
        public static final int done = 2131820615;
        public static final int err_something_went_wrong = 2131820617;
        public static final int error_message_unable_address_add = 2131820624;
        public static final int error_message_unable_address_get = 2131820625;
        public static final int error_message_unable_calendar = 2131820626;
        public static final int error_message_unable_logout = 2131820627;
        public static final int error_message_unable_message = 2131820628;
        public static final int error_message_unable_passenger_add = 2131820629;
        public static final int error_message_unable_passenger_get = 2131820630;
        public static final int error_message_unable_schedule = 2131820631;
        public static final int error_message_unable_update_user_profile = 2131820632;
        public static final int firebase_database_url = 2131820649;
        public static final int focusing = 2131820650;
        public static final int gcm_defaultSenderId = 2131820651;
        public static final int google_api_key = 2131820652;
        public static final int google_app_id = 2131820653;
        public static final int google_crash_reporting_api_key = 2131820654;
        public static final int google_storage_bucket = 2131820655;
        public static final int hello_blank_fragment = 2131820656;
        public static final int icon = 2131820658;
        public static final int imgPicker = 2131820663;
        public static final int intialize_msg_please_wait = 2131820664;
        public static final int max_count_msg = 2131820703;
        public static final int min_count_msg = 2131820704;
        public static final int msg_please_wait = 2131820713;
        public static final int no_image = 2131820752;
        public static final int progress_title = 2131820764;
        public static final int project_id = 2131820765;
        public static final int refresh_msg_please_wait = 2131820766;
        public static final int rupees = 2131820767;
        public static final int selected_image = 2131820771;
        public static final int toolbar_title = 2131820794;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131886088;
        public static final int AppTheme = 2131886089;
        public static final int AppTheme_AppBarOverlay = 2131886090;
        public static final int CustomText = 2131886360;
        public static final int CustomText_Body = 2131886361;
        public static final int CustomText_Caption = 2131886362;
        public static final int CustomText_Display = 2131886363;
        public static final int CustomText_Headline = 2131886364;
        public static final int CustomText_Subhead = 2131886365;
        public static final int CustomText_Title = 2131886366;
        public static final int ImagePickerTheme = 2131886377;
        public static final int NoActionBar = 2131886413;
        public static final int Theme_SchoolConnect_Teachers_NewVersion = 2131886730;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ExpandableTextView_animAlphaStart = 0;
        public static final int ExpandableTextView_animDuration = 1;
        public static final int ExpandableTextView_collapseDrawable = 2;
        public static final int ExpandableTextView_expandDrawable = 3;
        public static final int ExpandableTextView_maxCollapsedLines = 4;
        public static final int TfEditTextClose_tintColor = 0;
        public static final int TfTextView_isBold = 0;
        public static final int expandableLayout_ael_defaultChildIndex = 0;
        public static final int expandableLayout_ael_defaultPosition = 1;
        public static final int expandableLayout_ael_duration = 2;
        public static final int expandableLayout_ael_expanded = 3;
        public static final int expandableLayout_ael_interpolator = 4;
        public static final int expandableLayout_ael_orientation = 5;
        public static final int[] ExpandableTextView = {R.attr.animAlphaStart, R.attr.animDuration, R.attr.collapseDrawable, R.attr.expandDrawable, R.attr.maxCollapsedLines};
        public static final int[] TfEditTextClose = {R.attr.tintColor};
        public static final int[] TfTextView = {R.attr.isBold};
        public static final int[] expandableLayout = {R.attr.ael_defaultChildIndex, R.attr.ael_defaultPosition, R.attr.ael_duration, R.attr.ael_expanded, R.attr.ael_interpolator, R.attr.ael_orientation};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132017152;
        public static final int data_extraction_rules = 2132017168;
        public static final int file_paths = 2132017169;
        public static final int network_security_config = 2132017171;

        private xml() {
        }
    }
}
