package com.garmetro.ybjk.widget.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.garmetro.ybjk.widget.zxing.camera.ScanSource;
import com.garmetro.ybjkxc.R;

/**
 * 扫一扫。在前台时接收扫码来源给出的文字，扫到后以 RESULT_OK 返回，文字在 extra "result" 里。
 */
public class MipcaActivityCapture extends Activity implements ScanSource.OnDecodedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScanSource.start(this);
    }

    @Override
    protected void onPause() {
        ScanSource.stop(this);
        super.onPause();
    }

    @Override
    public void onDecoded(String text) {
        // 空结果不返回，继续扫
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "扫描失败!", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra("result", text);
        setResult(RESULT_OK, data);
        finish();
    }
}
