package com.lib.custom;

public final class R {
    public static final class attr {
        
        /** 圆形进度条的外圈的字体大小
         <p>Must be a dimension value, which is a floating point number appended with a units abbreviation, such as "14.5sp".
         Available units are: px (pixels), dp (density-independent pixels), sp (scaled pixels based on preferred font size),
         in (inches), and mm (millimeters).
        */
        public static final int textSize=0x7f0100e8;
        /** 圆形进度条的进度的颜色 **/
        public static final int barColor=0x7f01012a;
        /** 圆形进度条的进度的宽度 **/
        public static final int barWidth=0x7f010130;
        /** ProgressWheel圆圈的背景颜色 **/
        public static final int circleColor=0x7f01012f;
        /** 延迟的毫秒数 **/
        public static final int delayMillis=0x7f01012e;
        /** 圆形进度条外圈的背景边线颜色 **/
        public static final int rimColor=0x7f01012b;
        /** 圆形进度条外圈的背景边线宽度 **/
        public static final int rimWidth=0x7f01012c;
        /** 圆形进度条进度走动的速度 **/
        public static final int spinSpeed=0x7f01012d;
        /** 圆形进度条的中心的文字  **/
        public static final int text=0x7f010128;
        /** 圆形进度条的中心的文字颜色 **/
        public static final int textColor=0x7f010129;
    }
    
    public static final class styleable {
        public static final int[] ProgressWheel = new int[]{0x7f0100e8, 0x7f01011e, 0x7f01011f, 0x7f010120, 0x7f010121,
                0x7f010122, 0x7f010123, 0x7f010124, 0x7f010125, 0x7f010126, 0x7f010127, 0x7f010128, 0x7f010129,
                0x7f01012a, 0x7f01012b, 0x7f01012c, 0x7f01012d, 0x7f01012e, 0x7f01012f, 0x7f010130};
        public static final int ProgressWheel_barColor = 13;
        public static final int ProgressWheel_barWidth = 19;
        public static final int ProgressWheel_circleColor = 18;
        public static final int ProgressWheel_delayMillis = 17;
        public static final int ProgressWheel_rimColor = 14;
        public static final int ProgressWheel_rimWidth = 15;
        public static final int ProgressWheel_spinSpeed = 16;
        public static final int ProgressWheel_text = 11;
        public static final int ProgressWheel_textColor = 12;
        public static final int ProgressWheel_textSize = 0;
    }
    
    public static final class integer{
        public static final int default_anim_duration = 0x7f0c0008;
    }
    
    public static final class string{
        public static final int pull_to_refresh = 0x7f0803de;
        public static final int pull_to_refresh_pull_label = 0x7f0801f0;
        public static final int pull_to_refresh_refreshing_label = 0x7f0801f1;
        public static final int pull_to_refresh_release_label = 0x7f0801f2;
        
        /** 取消 **/
        public static final int lib_app_cancel = 0x7f0803b4;
        /** 确定 **/
        public static final int lib_app_ok = 0x7f0803b5;
        /** 返回按钮 **/
        public static final int lib_back = 0x7f0803b6;
        /**缓冲的提示语**/
        public static final int lib_buffer_loading = 0x7f0803b7;
        /**拍照**/
        public static final int lib_camera = 0x7f0803b8;
        /**请检查网络**/
        public static final int lib_check_network = 0x7f0803b9;
        /**请选择图片**/
        public static final int lib_from_photo = 0x7f0803ba;
        /**返回**/
        public static final int lib_give_up = 0x7f0803bb;
        public static final int lib_google_listview_loadmore = 0x7f0803bc;
        /**测试**/
        public static final int lib_test = 0x7f0803bd;
        /**使用**/
        public static final int lib_use = 0x7f0803be;
        /** 加载完毕 **/
        public static final int loaded = 0x7f0803bf;
        /** 正在加载 **/
        public static final int loading = 0x7f0801a1;
        /** 上拉加载 **/
        public static final int push_to_load = 0x7f0803e2;
        /** 刷新完成 **/
        public static final int refreshed = 0x7f0803e5;
        /** 正在刷新 **/
        public static final int refreshing = 0x7f0803e6;
        /** 松开加载更多 **/
        public static final int release_to_load = 0x7f0803e7;
        /** 松开刷新 **/
        public static final int release_to_refresh = 0x7f0803e8;
        public static final int pull_to_refresh_footer_pull_label = 0x7f0803df;
        public static final int pull_to_refresh_footer_refreshing_label = 0x7f0803e0;
        public static final int pull_to_refresh_footer_release_label = 0x7f0803e1;
    }
    
    public static final class style{
        public static final int Theme_Lib_Animation_No=0x7f0a015c;
        
        public static final int Theme_Lib_Base=0x7f0a015d;
        
        public static final int Theme_Lib_BufferDialog=0x7f0a015e;
        
        public static final int Theme_Lib_MyDialog=0x7f0a015f;
        
        public static final int Theme_Lib_Push_Down_Up_Dialog=0x7f0a0160;
        
        public static final int Theme_Lib_Push_Left_Right_Dialog=0x7f0a0161;
        
        public static final int Theme_Lib_Scale_Alpha_Dialog=0x7f0a0162;
        
        public static final int lib_textview_single_style=0x7f0a01cb;
        
        public static final int widget_listview=0x7f0a01f1;
    }
    
    public static final class id{
        public static final int about_version_code=0x7f0f0000;
        public static final int auto_focus=0x7f0f0005;
        public static final int decode=0x7f0f000a;
        public static final int decode_failed=0x7f0f000b;
        public static final int decode_succeeded=0x7f0f000c;
        public static final int encode_failed=0x7f0f000d;
        public static final int encode_succeeded=0x7f0f000e;
        public static final int gridview=0x7f0f000f;
        public static final int launch_product_query=0x7f0f0012;
        public static final int quit=0x7f0f0017;
        public static final int restart_preview=0x7f0f0019;
        public static final int return_scan_result=0x7f0f001a;
        public static final int search_book_contents_failed=0x7f0f001b;
        public static final int search_book_contents_succeeded=0x7f0f001c;
        public static final int split=0x7f0f001d;
        public static final int webview=0x7f0f0024;
        public static final int topbar=0x7f0f0074;
        public static final int topbarLeftLinearLayout=0x7f0f014c;
        public static final int topbarLeftBackImageView=0x7f0f014d;
        public static final int topbarLeftBackTitle=0x7f0f014e;
        public static final int topbarTitle=0x7f0f014f;
        public static final int topbarRightImageButton=0x7f0f0150;
        public static final int topbarRightTextView=0x7f0f0151;
        public static final int rightLayout=0x7f0f0149;
        public static final int contentLayout=0x7f0f0157;
        public static final int listview=0x7f0f0158;
        public static final int bottomLayout=0x7f0f015b;
        public static final int useButton=0x7f0f015d;
        public static final int cancelButton=0x7f0f015c;
        public static final int iv_folder=0x7f0f015f;
        public static final int tv_info=0x7f0f0160;
        public static final int mainItemLayout=0x7f0f014b;
        public static final int tv_num=0x7f0f0161;
        public static final int iv_thumbnail=0x7f0f0162;
        public static final int selectPhotoImageView=0x7f0f0163;
        public static final int gridView=0x7f0f0159;
        public static final int clipImageLayout=0x7f0f015e;
        public static final int topProgressBar=0x7f0f0145;
        public static final int main_content=0x7f0f01f7;
        public static final int webView=0x7f0f0146;
        public static final int cancelImageView=0x7f0f01d3;
        public static final int loadTitleTextView=0x7f0f0198;
        public static final int DialogLayout=0x7f0f0295;
        /**
         * myDialog的布局ID，必须在后台请求时，有一个myDialogLayout的ID即可，myDialogLayout内部还可以继续addview()
         */
        public static final int myDialogLayout=0x7f0f0294;
        /**
         * Dialog的“横线”
         */
        public static final int DialogDivider=0x7f0f0299;
        public static final int DialogTitle=0x7f0f0296;
        public static final int DialogTitleIcon=0x7f0f0297;
        public static final int DialogTitleText=0x7f0f0298;
        public static final int DialogContent=0x7f0f029a;
        /*** 正文-纯文本**/
        public static final int DialogContentText=0x7f0f029b;
        /*** 正文-列表**/
        public static final int DialogContentList=0x7f0f029c;
        /*** 正文-九宫格**/
        public static final int DialogContentGrid=0x7f0f029d;
        /*** 正文-输入框**/
        public static final int DialogContentEditText=0x7f0f029e;
        /*** 正文-输入框2**/
        public static final int DialogContentEditText2=0x7f0f029f;
        /**
         * 正文-网页
         */
        public static final int DialogContentHtml=0x7f0f02a0;
        /**
         * 时间选择
         */
        public static final int DialogDateTimePicker=0x7f0f02a1;
        
        /**
         * 时间控件的 年
         */
        public static final int year=0x7f0f02a2;
        /**
         * 时间控件的 月
         */
        public static final int month=0x7f0f02a3;
        /**
         * 时间控件的 日
         */
        public static final int day=0x7f0f02a4;
        /**
         * 时间控件的 时
         */
        public static final int hour=0x7f0f02a6;
        /**
         * 时间控件的 分钟
         */
        public static final int minute=0x7f0f02a7;
        public static final int DialogTimePicker=0x7f0f02a5;
        public static final int simpleSelectPicker=0x7f0f02a9;
        public static final int DialogSimpleSelectPicker=0x7f0f02a8;
        
        public static final int leftSelectPicker=0x7f0f02ab;
        public static final int rightSelectPicker=0x7f0f02ac;
        public static final int DialogDoubleSelectPicker=0x7f0f02aa;
        public static final int DialogProgressLayout=0x7f0f02ad;
        public static final int DialogProgressBar=0x7f0f02ae;
        public static final int DialogProgressBarTextView=0x7f0f02af;
        public static final int linerlayout_btn=0x7f0f02b1;
        public static final int DialogButton=0x7f0f02b0;
        public static final int DialogButton1=0x7f0f02b2;
        public static final int DialogButton2=0x7f0f02b4;
        public static final int DialogButtonSplitImageView=0x7f0f02b3;
        
        public static final int textView1=0x7f0f0242;
        
        public static final int fullscreen_custom_content=0x7f0f01f5;
        public static final int error_console=0x7f0f01f6;
        
        public static final int cameraLayout=0x7f0f032f;
        public static final int photoLayout=0x7f0f0330;
        public static final int toast_text=0x7f0f03b2;
        public static final int progress_indicator=0x7f0f03b6;
        public static final int reloadLayout=0x7f0f03b7;
        
        // 刷新头
        public static final int pull_to_refresh_header = 0x7f0f0359;
        public static final int pullLeftLayout = 0x7f0f035a;
        public static final int pull_to_refresh_progress= 0x7f0f035f;
        public static final int pull_to_load_progress = 0x7f0f035b;
        public static final int pull_to_load_image= 0x7f0f035c;
        public static final int pull_to_load_text = 0x7f0f035d;
        public static final int pullHeaderLeftLayout = 0x7f0f035e;
        
        public static final int pull_to_refresh_text = 0x7f0f0361;
        public static final int pull_to_refresh_image = 0x7f0f0360;
        public static final int pull_to_refresh_updated_at = 0x7f0f0362;
        public static final int pull_to_refresh_load_progress = 0x7f0f01f3;
        public static final int pull_to_refresh_loadmore_text = 0x7f0f01f4;
    }
    
    public static final class layout{
        public static final int app_image_photo_folder_activity=0x7f040031;
        /*** 如果某个界面需要相册功能，那么只需要设置一个按钮，点击，打开该页面**/
        public static final int app_image_photo_grid_activity=0x7f040032;
        /**裁剪图片界面-纵向**/
        public static final int app_modify_image_activity=0x7f040034;
        /**裁剪图片界面-横向**/
        public static final int app_modify_image_activity2=0x7f040035;
        public static final int app_photofolder_item=0x7f040036;
        public static final int app_photogrid_item=0x7f040037;
        /**
         * 基础布局
         */
        public static final int base=0x7f04003c;
        /**
         * 带标题栏和进度条的webview
         */
        public static final int broswer_view=0x7f04003e;
        /**缓冲框**/
        public static final int buffer_dialog=0x7f04004a;
        /**下拉加载更多，footer**/
        public static final int google_listview_footer=0x7f040071;
        /**自定义进度条-html5视频主界面**/
        public static final int html5_custom_screen=0x7f040072;
        /**封装TopBar，带View加载**/
        public static final int lib_custom_topbar=0x7f04008e;
        /**listview自定义的样式，居中**/
        public static final int list_simple=0x7f040091;
        /**listview自定义的样式，单选或者多选**/
        public static final int list_single_choice=0x7f040092;
        /*
             *   不允许修改大小的对话框;有四个部分：标题，内容区域，布局，按钮区域
             */
        public static final int my_dialog=0x7f04009d;
        /**相机或者照片选择布局**/
        public static final int pop_select_photo_camera=0x7f0400ce;
        /**封装的popupWindow**/
        public static final int pop_util_layout=0x7f0400d0;
        public static final int pull_refresh_footer=0x7f0400e1;
        public static final int pull_refresh_header=0x7f0400e2;
        public static final int toast_bg=0x7f0400fc;
        public static final int video_loading_progress=0x7f0400ff;
        public static final int webview_error_page=0x7f040100;
    }
    
    public static final class dimen{
        public static final int app_modify_image_output_height=0x7f090058;
        public static final int app_modify_image_output_width=0x7f090059;
        
        /** 大圆角 **/
        public static final int lib_corner_big=0x7f09014c;
        /** 中等圆角 **/
        public static final int lib_corner_middle=0x7f09014d;
        /** 小圆角 **/
        public static final int lib_corner_small=0x7f09014e;
        
        public static final int lib_layout_height=0x7f09014f;
        public static final int lib_layout_height_10=0x7f090150;
        public static final int lib_layout_height_big=0x7f090151;
        public static final int lib_layout_height_bigger=0x7f090152;
        public static final int lib_layout_height_default=0x7f090153;
        /** 小高度 **/
        public static final int lib_layout_height_small=0x7f090154;
        public static final int lib_layout_height_smaller=0x7f090155;
        /*** 刷新百分比条的高度**/
        public static final int lib_progressbar_load_size=0x7f09015b;
        /**
         * ListView的分割的高度
         */
        public static final int lib_listview_divider_height=0x7f090156;
        /**
         * 大间隔
         */
        public static final int lib_margin_big=0x7f090157;
        /**
         * 中等间隔
         */
        public static final int lib_margin_medium=0x7f090158;
        /**
         * 小间隔
         */
        public static final int lib_margin_small=0x7f090159;
        /** 底部按钮的高度 **/
        public static final int lib_menubar_height=0x7f09015a;
        /*** 最大的字体**/
        public static final int lib_text_big=0x7f090164;
        /** 中等字体大小 **/
        public static final int lib_text_medium=0x7f090165;
        /**
         * 小的字体
         */
        public static final int lib_text_small=0x7f090166;
        /*** 标题栏的高度**/
        public static final int lib_topbar_height=0x7f090167;
        
        public static final int lib_text_14=0x7f090163;
        public static final int lib_text_13=0x7f090162;
        public static final int lib_text_12=0x7f090161;
        public static final int lib_text_11=0x7f090160;
        public static final int lib_text_10=0x7f09015f;
    }
    
    public static final class color{
        public static final int back_title_text_selector=0x7f0d0207;
        
        public static final int lib_color_background=0x7f0d0112;
        
        /**
         * 黑色
         */
        public static final int lib_color_black=0x7f0d0113;
        
        /** 蓝色 **/
        public static final int lib_color_blue=0x7f0d0114;
        
        /** 百分比进度条 **/
        public static final int lib_color_broswer_progress=0x7f0d0115;
        /** 百分比进度条背景色 **/
        public static final int lib_color_broswer_progress_bg=0x7f0d0116;
        
        /** 取消按钮默认背景色 **/
        public static final int lib_color_btn_cancel_default=0x7f0d0117;
        /** 取消按钮按下时的背景色 **/
        public static final int lib_color_btn_cancel_selected=0x7f0d0118;
        /** 确定按钮默认背景色 **/
        public static final int lib_color_btn_ok_default=0x7f0d0119;
        /** 确定按钮按下时的背景色 **/
        public static final int lib_color_btn_ok_selected=0x7f0d011a;
        /**
         * 缓冲框的颜色提示
         */
        public static final int lib_color_buffer_bg=0x7f0d011b;
        
        /** 输入框的文字颜色 **/
        public static final int lib_color_desheng=0x7f0d011c;
        /** 半透明的黑色 **/
        public static final int lib_color_half_transparent=0x7f0d011d;
        /*** 描述*/
        public static final int lib_color_kider=0x7f0d011e;
        /*** 其它ListView的条目颜色         */
        public static final int lib_color_list_item=0x7f0d011f;
        /*** 其它ListView的条目颜色（选中的时候）         */
        public static final int lib_color_list_item_selected=0x7f0d0120;
        
        /**
         * ListView的分割线的颜色
         */
        public static final int lib_color_listview_divider=0x7f0d0121;
        /**
         * 进度条颜色
         */
        public static final int lib_color_progress=0x7f0d0122;
        /**
         * 进度条带圆圈的颜色
         */
        public static final int lib_color_progress_bg=0x7f0d0123;
        /**
         * 黑色文字
         */
        public static final int lib_color_text_black=0x7f0d0124;
        /**
         * 黑色文字,例如ListView的item的文字
         */
        public static final int lib_color_text_black2=0x7f0d0125;
        /**
         * 暗灰色文字
         */
        public static final int lib_color_text_dark_gray=0x7f0d0126;
        /** 高亮的颜色 **/
        public static final int lib_color_text_highlight=0x7f0d0127;
        /*** ListView选中的文字颜色*/
        public static final int lib_color_text_highlight_selected=0x7f0d0129;
        /**
         * 浅灰色的文字
         */
        public static final int lib_color_text_light_gray=0x7f0d012a;
        /**
         * TextView上的点击事件颜色
         */
        public static final int lib_color_textview_black=0x7f0d012b;
        /**
         * 灰白色的TextView颜色
         */
        public static final int lib_color_textview_gray=0x7f0d012c;
        public static final int lib_color_toast_bg=0x7f0d012d;
        /** ListView上执行某个点击事件时的colorName **/
        public static final int lib_color_topbar_back_bg_selected=0x7f0d012e;
        /** 返回按钮的默认的文字颜色 **/
        public static final int lib_color_topbar_back_title=0x7f0d012f;
        /** 返回按钮的默认的文字颜色 **/
        public static final int lib_color_topbar_back_title_selected=0x7f0d0130;
        /** TopBar的背景色 **/
        public static final int lib_color_topbar_bg=0x7f0d0131;
        /** TopBar的右边文字颜色 **/
        public static final int lib_color_topbar_right_text_color=0x7f0d0132;
        /*** 修改图片页面使用，改变了圆形view的颜色*/
        public static final int lib_color_topbar_title=0x7f0d0133;
        /** 通用的透明色 **/
        public static final int lib_color_transparent=0x7f0d0134;
        
        /** 时间选择的字体颜色 **/
        public static final int lib_color_wheel_item_default=0x7f0d0135;
        /** 时间选择的字体颜色 **/
        public static final int lib_color_wheel_item_selected=0x7f0d0136;
        /**
         * 白色
         * */
        public static final int lib_color_white=0x7f0d0137;
    }
    
    public static final class drawable{
        /**
         * 应用页面图片选择框-普通
         */
        public static final int app_photo_select_normal=0x7f020084;
        /**
         * 应用页面图片选择框-选中
         */
        public static final int app_photo_select_selected=0x7f020085;
        /**
         * 应用页面图片选择框-选择器
         */
        public static final int app_photo_select_selector=0x7f020086;
        /** 状态栏的撞色背景色 **/
        public static final int app_status_bar_bg=0x7f020094;
        /** 状态栏颜色变化 **/
        public static final int app_status_bar_bg_change=0x7f020095;
        /**
         * 应用的页面的上下切换效果的默认背景色
         */
        public static final int app_top_down_custorm_bg=0x7f02009f;
        /**
         * 向下箭头
         */
        public static final int arrow_down=0x7f0200aa;
        /**
         * 向上箭头
         */
        public static final int arrow_up=0x7f0200ad;
        /**
         * 返回键选择器
         */
        public static final int back_image_selector=0x7f0200b2;
        public static final int back_layout_selector=0x7f0200b3;
        /**
         * 缓冲页面背景
         */
        public static final int broswer_progress_bg=0x7f0200d6;
        /**
         * 添加按钮的相机
         */
        public static final int btn_add_camera=0x7f020119;
        /**
         * 添加按钮的关闭
         */
        public static final int btn_add_close=0x7f02011a;
        /**
         * 添加按钮的照片
         */
        public static final int btn_add_photo=0x7f02011b;
        /**
         * 黑色选中框
         */
        public static final int btn_black_selector=0x7f02011d;
        /*** 灰色取消按钮的背景图**/
        public static final int btn_cancel_selector=0x7f02012e;
        /*** 对话框的多选框**/
        public static final int btn_checkboxdefault=0x7f020135;
        /*** 灰色提交按钮的背景图**/
        public static final int btn_highlight_selector=0x7f02013f;
        /*** 黑色提交按钮的背景图**/
        public static final int btn_ok_selector=0x7f020163;
        /*** 单选按钮选中的背景**/
        public static final int btn_singleboxseleted=0x7f020171;
        /*** 单选按钮没有选中的背景**/
        public static final int btn_singleboxseleted_hl=0x7f020172;
        /*** 汽车底部功能下面的 确定取消按钮*/
        public static final int btn_sure_selector=0x7f020178;
        /**
         * 默认的图标,后台没有返回这个图片的时候,就限定这个保底的图标……
         */
        public static final int default_icon_small=0x7f0201f3;
        /**
         * 网络视频加载后的默认的海报
         */
        public static final int default_video_poster=0x7f0201f4;
        public static final int ic_pulltorefresh_arrow=0x7f020259;
        public static final int ic_pulltorefresh_arrow_up=0x7f02025a;
        /*** 联系人的阴影效果**/
        public static final int shadow_left=0x7f0203a3;
        public static final int loading=0x7f02029e;
        public static final int loading2=0x7f02029f;
        /**
         * 加载中的小圆球
         */
        public static final int loading_small=0x7f0202a1;
        /** 通用的缓冲背景 **/
        public static final int progress_buffer_bg=0x7f02035c;
        /*** 自定义的进度条的背景*/
        public static final int progress_upgrade_bg=0x7f02035f;
        public static final int progressbar_load=0x7f020360;
        /**
         * 自定义的通用的选中的列表
         */
        public static final int list_item_selector=0x7f02029d;
        public static final int shape_buffer_bg=0x7f0203a4;
        /**
         * 联系人的barbar的背景色
         */
        public static final int shape_toast_bg=0x7f0203b7;
        /**
         * 联系人的圆点
         */
        public static final int shape_circle=0x7f0203a5;
        public static final int shape_outer_corner_white=0x7f0203ac;
        /*** 搜索框的背景色**/
        public static final int shape_outer_edittext=0x7f0203ad;
        public static final int singlecheckbox=0x7f0203c7;
        
        /**
         * TopBar返回按钮的图片
         */
        public static final int topbar_back=0x7f0203ec;
        /**
         * TopBar返回按钮的图片
         */
        public static final int topbar_back_selected=0x7f0203ed;
        /**
         * TopBar的默认的背景色
         */
        public static final int topbar_bg=0x7f0203ee;
        
        public static final int top=0x7f0203eb;
        public static final int wheel_bg=0x7f0203fc;
        public static final int wheel_middle=0x7f0203fe;
    }
    
    public static final class anim{
        /** 进度条动画 **/
        public static final int lib_broswer_progress=0x7f05001c;
        public static final int lib_push_down_up_in=0x7f05001d;
        public static final int lib_push_down_up_in_back=0x7f05001e;
        public static final int lib_push_down_up_out=0x7f05001f;
        public static final int lib_push_down_up_out_back=0x7f050020;
        /**
         * 动画持的查看状态
         */
        public static final int lib_push_left_right_in=0x7f050021;
        public static final int lib_push_left_right_in_back=0x7f050022;
        public static final int lib_push_left_right_out=0x7f050023;
        public static final int lib_push_left_right_out_back=0x7f050024;
        /**
         * JCVideoPlayer的loadingDialog的旋转动画
         */
        public static final int lib_roate_loading=0x7f050025;
        public static final int lib_scale_alpha_in=0x7f050026;
        public static final int lib_scale_alpha_out=0x7f050027;
        public static final int lib_stay_orig=0x7f05002a;
    }
}
