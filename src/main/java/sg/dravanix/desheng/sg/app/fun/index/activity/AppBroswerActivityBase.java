/*
 * Holds the pending WebView file-chooser callbacks and hands the picked file back to the page when
 * the picker returns. On Lollipop and later the array callback is answered for
 * REQUEST_SELECT_FILE; earlier, the single-Uri callback is answered for FILECHOOSER_RESULTCODE.
 */
package sg.dravanix.desheng.sg.app.fun.index.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.Toast;

import com.core.lib.application.BaseFragmentActivity;
import com.core.lib.utils.main.ImageUtilBase;

public class AppBroswerActivityBase extends BaseFragmentActivity{
	public static final int FILECHOOSER_RESULTCODE = 1;
	public static final int REQUEST_SELECT_FILE = 100;
	/**
	 * One of these must be set before the chooser is started with the matching request code; each
	 * is cleared after one delivery.
	 */
	public ValueCallback<Uri> mUploadMessageNew;
	public ValueCallback<Uri[]> mUploadMessageArray;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (requestCode == REQUEST_SELECT_FILE) {
                if (mUploadMessageArray == null)
                    return;
                // parseResult yields null on cancel, which still answers the callback.
                mUploadMessageArray.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                mUploadMessageArray = null;
            }
        } else {
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (mUploadMessageNew == null)
                    return;
                Uri result=null;
                // Cancel or missing data gives a null result; a result that resolves to a local
                // path is rewritten into a file URL.
                if(intent!=null && resultCode == Activity.RESULT_OK) {
                    result = intent.getData();
                }
                String tempUriString = ImageUtilBase.getImageAbsolutePath(this, result);
                if (!TextUtils.isEmpty(tempUriString)) {
                	tempUriString = ImageUtilBase.getFileImageUrl(tempUriString);
                	result = Uri.parse(tempUriString);
				}
                mUploadMessageNew.onReceiveValue(result);
                mUploadMessageNew = null;
            } else {
                // On older versions any other request code only shows this toast.
                Toast.makeText(getApplicationContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
            }
        }

	}

}
