package com.google.accompanist.drawablepainter;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int accessibility_custom_action_0 = 2131361804;
        public static final int accessibility_custom_action_1 = 2131361805;
        public static final int accessibility_custom_action_10 = 2131361806;
        public static final int accessibility_custom_action_11 = 2131361807;
        public static final int accessibility_custom_action_12 = 2131361808;
        public static final int accessibility_custom_action_13 = 2131361809;
        public static final int accessibility_custom_action_14 = 2131361810;
        public static final int accessibility_custom_action_15 = 2131361811;
        public static final int accessibility_custom_action_16 = 2131361812;
        public static final int accessibility_custom_action_17 = 2131361813;
        public static final int accessibility_custom_action_18 = 2131361814;
        public static final int accessibility_custom_action_19 = 2131361815;
        public static final int accessibility_custom_action_2 = 2131361816;
        public static final int accessibility_custom_action_20 = 2131361817;
        public static final int accessibility_custom_action_21 = 2131361818;
        public static final int accessibility_custom_action_22 = 2131361819;
        public static final int accessibility_custom_action_23 = 2131361820;
        public static final int accessibility_custom_action_24 = 2131361821;
        public static final int accessibility_custom_action_25 = 2131361822;
        public static final int accessibility_custom_action_26 = 2131361823;
        public static final int accessibility_custom_action_27 = 2131361824;
        public static final int accessibility_custom_action_28 = 2131361825;
        public static final int accessibility_custom_action_29 = 2131361826;
        public static final int accessibility_custom_action_3 = 2131361827;
        public static final int accessibility_custom_action_30 = 2131361828;
        public static final int accessibility_custom_action_31 = 2131361829;
        public static final int accessibility_custom_action_4 = 2131361830;
        public static final int accessibility_custom_action_5 = 2131361831;
        public static final int accessibility_custom_action_6 = 2131361832;
        public static final int accessibility_custom_action_7 = 2131361833;
        public static final int accessibility_custom_action_8 = 2131361834;
        public static final int accessibility_custom_action_9 = 2131361835;
        public static final int androidx_compose_ui_view_composition_context = 2131361926;
        public static final int compose_view_saveable_id_tag = 2131362052;
        public static final int consume_window_insets_tag = 2131362054;
        public static final int hide_in_inspector_tag = 2131362191;
        public static final int inspection_slot_table_set = 2131362267;
        public static final int wrapped_composition_tag = 2131362981;

        private id() {
        }
    }

    public static final class string {
        public static final int close_drawer = 2131886241;
        public static final int close_sheet = 2131886242;
        public static final int default_error_message = 2131886292;
        public static final int default_popup_window_title = 2131886293;
        public static final int dropdown_menu = 2131886300;
        public static final int in_progress = 2131886404;
        public static final int indeterminate = 2131886405;
        public static final int navigation_menu = 2131886475;
        public static final int not_selected = 2131886479;
        public static final int off = 2131886484;
        public static final int on = 2131886493;
        public static final int range_end = 2131886502;
        public static final int range_start = 2131886503;
        public static final int selected = 2131886515;
        public static final int tab = 2131886532;
        public static final int template_percent = 2131886539;

        private string() {
        }
    }

    public static final class style {
        public static final int DialogWindowTheme = 2131951826;

        private style() {
        }
    }

    public static final class color {
        public static final int vector_tint_color = 2131100014;
        public static final int vector_tint_theme_color = 2131100015;

        private color() {
        }
    }
}
