package sg.dravanix.desheng.sg.app.fun.my.activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import sg.dravanix.desheng.TestSupport;
import sg.dravanix.desheng.app.application.MyApplication;
import sg.dravanix.desheng.sg.app.usercenter.been.LoginInfo;

/** Tests' support: a user logged in through the stub server, as the main screen's login dialog does it. */
final class ServerLogin {

    private ServerLogin() {
    }

    /** sendVerification, Login and acceptProtocol for the phone; the reply saved as the app's login */
    static LoginInfo as(String phone) throws IOException {
        TestSupport.server();
        post("/mobile/shareparking/sendVerification", "userTel", phone);
        LoginInfo info = LoginInfo.parseLoginInfo(post("/mobile/shareparking/Login", "userTel", phone));
        post("/mobile/shareparking/acceptProtocol", "userTel", phone, "token", info.token);
        info.firstSignIn = "1";
        LoginInfo.saveLoginInfo(MyApplication.getInstance(), info);
        return MyApplication.getInstance().getLoginInfo();
    }

    /** a form POST to the stub server; the reply's body */
    static String post(String path, String... kv) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(kv[i], "UTF-8")).append('=')
                    .append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + System.getProperty("desheng.host") + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                b.write(buf, 0, n);
            }
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
