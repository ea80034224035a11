package cn.com.talrenor.lib_utils.weight.zxing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import cn.com.talrenor.lib_utils.R;
import cn.com.talrenor.lib_utils.base.BaseActivity;
import cn.com.talrenor.lib_utils.utils.L;
import cn.com.talrenor.lib_utils.utils.T;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.hyphenate.easeui.content.AppContent;
import com.laojiang.camera.JCameraView;
import com.laojiang.camera.lisenter.JCameraLisenter;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫: takes a picture with the camera view and reads the QR code in it. A code found ends the
 * screen with RESULT_ZXING and its text under AppContent.ZXING_RESULT; a picture without a code
 * shows a toast and the camera stays open for another try.
 */
public class ZxingActivity extends BaseActivity {

    /**
     * The request code start uses; callers match it in onActivityResult.
     */
    public static final int REQUEST_ZXING = 234;
    /**
     * The result code when a code was read.
     */
    public static final int RESULT_ZXING = 235;

    private JCameraView cameraView;

    public static void start(Activity context) {
        Intent starter = new Intent(context, ZxingActivity.class);
        context.startActivityForResult(starter, REQUEST_ZXING);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_zxing_scan;
    }

    @Override
    protected void initView(View mContentView, Bundle savedInstanceState) {
        cameraView = (JCameraView) findView(R.id.jcameraview_zxing);
        cameraView.setJCameraLisenter(new JCameraLisenter() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                String text = decode(bitmap);
                if (text == null) {
                    T.showThort(esContext, "未识别到二维码，请重试");
                } else {
                    L.i("扫描结果==", text);
                    Intent data = new Intent();
                    data.putExtra(AppContent.ZXING_RESULT, text);
                    setResult(RESULT_ZXING, data);
                    finish();
                }
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                // A recording is not a picture to read; only captured pictures are decoded.
            }

            @Override
            public void quit() {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClick(View v, int id) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraView != null) {
            cameraView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraView != null) {
            cameraView.onPause();
        }
    }

    /**
     * The text of the QR code in the picture, or null when there is none.
     */
    static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        try {
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)));
            Result result = new MultiFormatReader().decode(binaryBitmap, hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }
}
