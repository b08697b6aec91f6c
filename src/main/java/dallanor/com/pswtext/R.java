package dallanor.com.pswtext;

public final class R {
   public static final class attr {
      public static final int borderColor = 2130772274;
      public static final int borderImg = 2130772283;
      public static final int borderRadius = 2130772279;
      public static final int borderShadow_color = 2130772277;
      public static final int clearTextPsw = 2130772286;
      public static final int darkPsw = 2130772287;
      public static final int delayTime = 2130772285;
      public static final int inputBorderImg = 2130772284;
      public static final int inputBorder_color = 2130772276;
      public static final int isChangeBorder = 2130772288;
      public static final int isDrawBorderImg = 2130772280;
      public static final int isShowBorderShadow = 2130772282;
      public static final int isShowTextPsw = 2130772281;
      public static final int pswColor = 2130772275;
      public static final int pswLength = 2130772273;
      public static final int psw_textSize = 2130772278;
   }

   public static final class drawable {
      public static final int pic_dlzc_srk = 2130838275;
      public static final int pic_dlzc_srk1 = 2130838276;
   }

   public static final class string {
      public static final int app_name = 2131230878;
   }

   public static final class styleable {
      public static final int[] PswText = new int[]{2130772273, 2130772274, 2130772275, 2130772276, 2130772277, 2130772278, 2130772279, 2130772280, 2130772281, 2130772282, 2130772283, 2130772284, 2130772285, 2130772286, 2130772287, 2130772288};
      public static final int PswText_borderColor = 1;
      public static final int PswText_borderImg = 10;
      public static final int PswText_borderRadius = 6;
      public static final int PswText_borderShadow_color = 4;
      public static final int PswText_clearTextPsw = 13;
      public static final int PswText_darkPsw = 14;
      public static final int PswText_delayTime = 12;
      public static final int PswText_inputBorderImg = 11;
      public static final int PswText_inputBorder_color = 3;
      public static final int PswText_isChangeBorder = 15;
      public static final int PswText_isDrawBorderImg = 7;
      public static final int PswText_isShowBorderShadow = 9;
      public static final int PswText_isShowTextPsw = 8;
      public static final int PswText_pswColor = 2;
      public static final int PswText_pswLength = 0;
      public static final int PswText_psw_textSize = 5;
   }
}
