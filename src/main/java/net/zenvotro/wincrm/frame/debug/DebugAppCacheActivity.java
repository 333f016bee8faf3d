/*
 * Debug screen with a title bar whose back button closes it. One button clears the application's
 * data through UtilsApplication and confirms with a toast; the other passes the activity to
 * UtilsApplication.copyFiles.
 */
package net.zenvotro.wincrm.frame.debug;

import android.os.Bundle;
import android.view.View;

import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsApplication;

public class DebugAppCacheActivity extends WinStatBaseActivity {

    private TitleBarView mTitleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 显示实例层View
        setContentView(R.layout.wincrm_acvt_debug_cache_layout);

        // 初始化化标题栏
        initTitleBar();

        // Listeners are bound by view id, so this step has to come after setContentView.
        fillListeners();
    }

    /**
     * 初始化化标题栏
     */
    private void initTitleBar() {

        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);

        // 添加返回按钮的响应事件
        mTitleBarView.setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 返回
                finish();
            }
        });

        mTitleBarView.setTitle(getString(R.string.dbg_clear_cache));
    }

    private void fillListeners() {

        // 清空缓存
        setOnClickListener(R.id.debug_clear_cache, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast is shown as soon as cleanApplicationData returns; nothing it returns
                // is checked.
                UtilsApplication.cleanApplicationData(DebugAppCacheActivity.this);
                WinToast.show(DebugAppCacheActivity.this, R.string.dbg_cache_clear);
            }
        });
        
        // 文件复制
        
        setOnClickListener(R.id.debug_file_copy, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This handler shows no toast of its own.
				UtilsApplication.copyFiles(DebugAppCacheActivity.this);
			}
		});
    }
}
