package com.valvonex.androidunityinterface;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static int mol_gray=0x7f050000;
        public static int mol_input_txtcolor=0x7f050005;
        public static int mol_opertor=0x7f050003;
        public static int mol_pink=0x7f050004;
        public static int mol_red=0x7f050002;
        public static int mol_white=0x7f050001;
    }
    public static final class dimen {
        public static int activity_horizontal_margin=0x7f040000;
        public static int activity_vertical_margin=0x7f040001;
        public static int mol_activity_horizontal_margin=0x7f040002;
        public static int mol_activity_vertical_margin=0x7f040003;
        public static int mol_dialog_width=0x7f040004;
        public static int mol_info_height=0x7f040017;
        public static int mol_input_error_height=0x7f040009;
        public static int mol_item_small_text=0x7f040015;
        public static int mol_item_text=0x7f040014;
        public static int mol_line_distance=0x7f04001b;
        public static int mol_line_pad_top=0x7f04001a;
        public static int mol_line_padding=0x7f040010;
        public static int mol_line_padding_small=0x7f040011;
        public static int mol_login_pin_height=0x7f040008;
        public static int mol_padding_dialog_width=0x7f040005;
        public static int mol_pay_line_height=0x7f04000e;
        public static int mol_payment_dialog_height=0x7f04000c;
        public static int mol_payment_minute=0x7f04000b;
        public static int mol_payment_state=0x7f040019;
        public static int mol_pb_size=0x7f040007;
        public static int mol_pb_wait_height=0x7f040006;
        public static int mol_select_itme_height=0x7f04000a;
        public static int mol_select_wallet_height=0x7f040016;
        public static int mol_title_botton_padding=0x7f04000f;
        public static int mol_title_text=0x7f040013;
        public static int mol_title_text_width=0x7f040018;
        public static int mol_wallet_select_dialog_height=0x7f04000d;
        public static int mold_padding=0x7f040012;
    }
    public static final class drawable {
        public static int ic_launcher=0x7f020000;
        public static int mol_btn_back=0x7f020001;
        public static int mol_btn_back_onclick=0x7f020002;
        public static int mol_btn_bg=0x7f020003;
        public static int mol_btn_unable=0x7f020004;
        public static int mol_click_back=0x7f020005;
        public static int mol_edit_bg=0x7f020006;
        public static int mol_folder=0x7f020007;
        public static int mol_go=0x7f020008;
        public static int mol_logo=0x7f020009;
        public static int mol_unfolder=0x7f02000a;
        public static int playphone_notification_icon=0x7f02000b;
    }
    public static final class id {
        public static int action_settings=0x7f09002c;
        public static int alter_msg=0x7f090006;
        public static int balance_state=0x7f09001c;
        public static int bragBtn=0x7f090002;
        public static int descriptionId=0x7f090016;
        public static int folder=0x7f090017;
        public static int folder_content=0x7f09001f;
        public static int folder_image=0x7f090018;
        public static int isfolder=0x7f090015;
        public static int localNotifBtn=0x7f090005;
        public static int loginBtn=0x7f090001;
        public static int login_info=0x7f09000d;
        public static int mol_affirm=0x7f090008;
        public static int mol_cancel=0x7f090009;
        public static int mol_description=0x7f09000a;
        public static int mol_despair=0x7f090024;
        public static int mol_email=0x7f09001b;
        public static int mol_is_banlance=0x7f09001e;
        public static int mol_is_selected=0x7f090028;
        public static int mol_login=0x7f090007;
        public static int mol_money_type=0x7f09001a;
        public static int mol_pay_points=0x7f090019;
        public static int mol_pin_input=0x7f09000e;
        public static int mol_wallet_email=0x7f090011;
        public static int mol_wallet_info=0x7f090013;
        public static int mol_wallet_pay=0x7f090014;
        public static int mol_wallet_pays=0x7f090025;
        public static int mol_wallet_pwd=0x7f090012;
        public static int mol_wallet_title_line=0x7f090010;
        public static int mol_you_need_points=0x7f090020;
        public static int mol_you_own_points=0x7f090021;
        public static int money_type=0x7f090029;
        public static int other_wallets=0x7f090023;
        public static int other_wallets_btn=0x7f090022;
        public static int pay_toall_money=0x7f09002b;
        public static int pin_code=0x7f09000c;
        public static int point_opertor=0x7f09001d;
        public static int progress=0x7f09000f;
        public static int registerGCMBtn=0x7f090004;
        public static int selectorList=0x7f090026;
        public static int serial_no=0x7f09000b;
        public static int shareToQQBtn=0x7f090003;
        public static int textView1=0x7f090000;
        public static int total_money_points=0x7f09002a;
        public static int wallet_select_list=0x7f090027;
    }
    public static final class layout {
        public static int activity_main=0x7f030000;
        public static int mol_msg_dialog=0x7f030001;
        public static int mol_pin_input_dialog=0x7f030002;
        public static int mol_wait_dialog=0x7f030003;
        public static int mol_wall_login=0x7f030004;
        public static int mol_wall_pay=0x7f030005;
        public static int mol_wall_select=0x7f030006;
        public static int mol_wallet_select_item=0x7f030007;
    }
    public static final class menu {
        public static int main=0x7f080000;
    }
    public static final class string {
        public static int action_settings=0x7f06000a;
        public static int app_name=0x7f060009;
        public static int hello_world=0x7f06000b;
        public static int mol_app_name=0x7f060000;
        public static int mol_cancle=0x7f060005;
        public static int mol_expense=0x7f060001;
        public static int mol_login=0x7f060006;
        public static int mol_ok=0x7f060004;
        public static int mol_pay_no=0x7f060007;
        public static int mol_pay_text=0x7f060003;
        public static int mol_pay_yes=0x7f060008;
        public static int mol_total_money=0x7f060002;
    }
    public static final class style {
        public static int AppBaseTheme=0x7f070000;
        public static int AppTheme=0x7f070001;
        public static int Theme_transparent=0x7f070003;
        public static int mol_myDialog=0x7f070002;
    }
}
