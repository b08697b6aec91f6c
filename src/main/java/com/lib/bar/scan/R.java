package com.lib.bar.scan;

/**
 * 当程序被编译后，编译器会自动生成R.java文件(R.java中的内容是不能被手动修改的),R.java文件利用内部类和静态变量记录
 * 每个资源文件(res目录中的资源文件，例如xml布局文件、字符串、图片资源文件),并为这些记录分配id(整型)
 * @Description: R的内部类和静态变量的名字与res目录中的资源文件的类型(这个所谓的类型实际上就是目录名称)的名称是一致的
 * 例如，layout中的用于放置main.xml布局文件的目录在R.java中会生成一个 static class layout{},每个内部类中的静态成员会
 * 和它所在的目录下的所有文件一一对应,例如在R.java中R.layout.main记录了R.java中的静态类layout中的一个整型常量，这个常量和资源目录
 * 中的main这个布局文件相对应,资源文件中的每个文件在在内部类中都有一条记录
 */
public final class R {
    public static final class color {
        public static final int contents_text = 0x7f0d0099;
        public static final int encode_view = 0x7f0d00da;
        public static final int possible_result_points = 0x7f0d0190;
        public static final int result_minor_text = 0x7f0d01a1;
        public static final int result_points = 0x7f0d01a2;
        public static final int result_text = 0x7f0d01a3;
        public static final int result_view = 0x7f0d01a4;
        public static final int status_text = 0x7f0d01cb;
        public static final int transparent = 0x7f0d01e5;
        public static final int viewfinder_laser = 0x7f0d01ea;
        public static final int viewfinder_mask = 0x7f0d01eb;
    }

    public static final class drawable {
        public static final int qrcode_scan_line = 0x7f020369;
        public static final int flash_default = 0x7f020233;
        public static final int flash_open = 0x7f020234;
    }

    public static final class id {
        public static final int decode = 0x7f0f000a;
        public static final int decode_failed = 0x7f0f000b;
        public static final int decode_succeeded = 0x7f0f000c;
        public static final int launch_product_query = 0x7f0f0012;
        public static final int quit = 0x7f0f0017;
        public static final int restart_preview = 0x7f0f0019;
        public static final int return_scan_result = 0x7f0f001a;
    }
}
