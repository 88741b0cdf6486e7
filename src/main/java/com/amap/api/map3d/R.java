package com.amap.api.map3d;

public final class R {
   private R() {
   }

   public static final class attr {
      public static final int amap_map3d_progressColor = 2130968632;
      public static final int amap_map3d_progressText = 2130968633;
      public static final int amap_map3d_progressTextColor = 2130968634;
      public static final int amap_map3d_progressTextSize = 2130968635;

      private attr() {
      }
   }

   public static final class dimen {
      public static final int amap_map3d_city_name_size = 2131165265;
      public static final int amap_map3d_city_progress_size = 2131165266;
      public static final int amap_map3d_city_size_size = 2131165267;
      public static final int amap_map3d_font_160 = 2131165268;
      public static final int amap_map3d_font_170 = 2131165269;
      public static final int amap_map3d_font_22 = 2131165270;
      public static final int amap_map3d_font_24 = 2131165271;
      public static final int amap_map3d_font_26 = 2131165272;
      public static final int amap_map3d_font_28 = 2131165273;
      public static final int amap_map3d_font_30 = 2131165274;
      public static final int amap_map3d_font_32 = 2131165275;
      public static final int amap_map3d_font_34 = 2131165276;
      public static final int amap_map3d_font_58 = 2131165277;
      public static final int amap_map3d_margin_left = 2131165278;
      public static final int amap_map3d_margin_padding = 2131165279;
      public static final int amap_map3d_margin_right = 2131165280;
      public static final int amap_map3d_normal_margin = 2131165281;
      public static final int amap_map3d_offline_down_title_hight = 2131165282;
      public static final int amap_map3d_offset_title = 2131165283;
      public static final int amap_map3d_offset_title_left = 2131165284;
      public static final int amap_map3d_poi_field_size = 2131165285;
      public static final int amap_map3d_poi_title_size = 2131165286;
      public static final int amap_map3d_title_text_size = 2131165287;
      public static final int amap_map3d_trace_spinner_padding = 2131165288;
      public static final int amap_map3d_width_title_leftImg = 2131165289;
      public static final int amap_map3d_zero = 2131165290;

      private dimen() {
      }
   }

   public static final class drawable {
      public static final int amap_map3d_collapse = 2131230839;
      public static final int amap_map3d_divider_vertical_bright_opaque = 2131230840;
      public static final int amap_map3d_down = 2131230841;
      public static final int amap_map3d_downarrow = 2131230842;
      public static final int amap_map3d_expand = 2131230843;
      public static final int amap_map3d_group_collapse = 2131230844;
      public static final int amap_map3d_group_expand = 2131230845;
      public static final int amap_map3d_offline_common_bar_bg = 2131230846;
      public static final int amap_map3d_offlinearrow_start = 2131230847;
      public static final int amap_map3d_offlinearrow_stop = 2131230848;
      public static final int amap_map3d_rightarrow = 2131230849;
      public static final int amap_map3d_route_history_close = 2131230850;
      public static final int amap_map3d_shape = 2131230851;
      public static final int amap_map3d_sousuo = 2131230852;
      public static final int amap_map3d_title_back = 2131230853;

      private drawable() {
      }
   }

   public static final class id {
      public static final int amap_map3d_city_header = 2131361891;
      public static final int amap_map3d_city_header_image = 2131361892;
      public static final int amap_map3d_city_listview = 2131361893;
      public static final int amap_map3d_dialog_cancle = 2131361894;
      public static final int amap_map3d_dialog_delete = 2131361895;
      public static final int amap_map3d_dialog_status = 2131361896;
      public static final int amap_map3d_dialog_title = 2131361897;
      public static final int amap_map3d_divider1 = 2131361898;
      public static final int amap_map3d_download_header = 2131361899;
      public static final int amap_map3d_download_header_image = 2131361900;
      public static final int amap_map3d_download_header_text = 2131361901;
      public static final int amap_map3d_download_listview = 2131361902;
      public static final int amap_map3d_download_progress_status = 2131361903;
      public static final int amap_map3d_download_status_image = 2131361904;
      public static final int amap_map3d_download_status_layout = 2131361905;
      public static final int amap_map3d_download_title_back = 2131361906;
      public static final int amap_map3d_download_title_layout = 2131361907;
      public static final int amap_map3d_download_title_text = 2131361908;
      public static final int amap_map3d_footer = 2131361909;
      public static final int amap_map3d_group_image = 2131361910;
      public static final int amap_map3d_group_text = 2131361911;
      public static final int amap_map3d_header = 2131361912;
      public static final int amap_map3d_name = 2131361913;
      public static final int amap_map3d_name_size = 2131361914;
      public static final int amap_map3d_progress = 2131361915;
      public static final int amap_map3d_search_input = 2131361916;
      public static final int amap_map3d_search_input_clean = 2131361917;
      public static final int amap_map3d_search_input_searchimg = 2131361918;
      public static final int amap_map3d_search_listview = 2131361919;

      private id() {
      }
   }

   public static final class layout {
      public static final int amap_map3d_expand_header = 2131558434;
      public static final int amap_map3d_mapdialog_layout = 2131558435;
      public static final int amap_map3d_offlinemap_child = 2131558436;
      public static final int amap_map3d_offlinemap_group = 2131558437;
      public static final int amap_map3d_service_offlinemap_layout = 2131558438;

      private layout() {
      }
   }

   public static final class string {
      public static final int amap_map3d_app_name = 2131951646;

      private string() {
      }
   }

   public static final class style {
      public static final int amap_map3d_AppBaseTheme = 2132018352;
      public static final int amap_map3d_AppTheme = 2132018353;

      private style() {
      }
   }

   public static final class styleable {
      public static final int[] amap_map3d_DownloadProgressView = new int[]{2130968632, 2130968633, 2130968634, 2130968635};
      public static final int amap_map3d_DownloadProgressView_amap_map3d_progressColor = 0;
      public static final int amap_map3d_DownloadProgressView_amap_map3d_progressText = 1;
      public static final int amap_map3d_DownloadProgressView_amap_map3d_progressTextColor = 2;
      public static final int amap_map3d_DownloadProgressView_amap_map3d_progressTextSize = 3;

      private styleable() {
      }
   }
}
