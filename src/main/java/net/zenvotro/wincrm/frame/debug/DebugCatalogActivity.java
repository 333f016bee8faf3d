/*
 * Presents a menu of debug tools. onCreate loads the catalog layout, wires the title bar's back
 * button to close the screen, and then attaches a click listener to each menu row. Most rows build
 * an explicit Intent for one debug screen and hand it to NaviEngine.doJumpForward rather than
 * calling startActivity directly. The BLE row runs its check in place and reports the answer as a
 * toast.
 */
package net.zenvotro.wincrm.frame.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.zenvotro.component.libadapter.winbeacon.WinBeaconHelper;
import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.upgrade.UpgradeUtil;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.stat.WinStatBaseActivity;
import net.zenvotro.winbase.utils.UtilsConfigProperties;
import net.zenvotro.winbase.winlog.WinLog;

public class DebugCatalogActivity extends WinStatBaseActivity {

    private static final String TAG = DebugCatalogActivity.class.getSimpleName();

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wincrm_acvt_debug_catalog_layout);
        
        // Title bar and listeners are set up only after setContentView, because both look up their
        // views by id in the inflated layout.
        initTitleBar();
        
        fillListeners();
    }

	private void initTitleBar() {
	    TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
		titleBarView.setBackListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
        		DebugCatalogActivity.this.finish();					
			}
		});
		
		titleBarView.setTitle(getString(R.string.dbg_title_info));
	}    
    
    private void fillListeners() {
        // All six navigation rows follow the same pattern. Adding a screen means adding a row id
        // to the layout and a listener here that names the target activity.
        setOnClickListener(R.id.debug_appinfo, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DebugCatalogActivity.this, DebugAppInfoActivity.class);
				NaviEngine.doJumpForward(DebugCatalogActivity.this, intent);
			}
		});
        
        setOnClickListener(R.id.debug_boxinfo, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DebugCatalogActivity.this, DebugBoxInfoActivity.class);
				NaviEngine.doJumpForward(DebugCatalogActivity.this, intent);
			}
		});        
        
        setOnClickListener(R.id.debug_hardware_info, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DebugCatalogActivity.this, DebugDeviceInfoActivity.class);
				NaviEngine.doJumpForward(DebugCatalogActivity.this, intent);
			}
		});
        
        setOnClickListener(R.id.debug_download_manager, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DebugCatalogActivity.this, DebugAppDownloadActivity.class);
				NaviEngine.doJumpForward(DebugCatalogActivity.this, intent);				
			}
		});
        
        setOnClickListener(R.id.debug_cache_manager, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DebugCatalogActivity.this, DebugAppCacheActivity.class);
				NaviEngine.doJumpForward(DebugCatalogActivity.this, intent);				
			}
		});
         
        setOnClickListener(R.id.debug_diagnose_manager, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DebugCatalogActivity.this, DebugDiagnoseActivity.class);
				NaviEngine.doJumpForward(DebugCatalogActivity.this, intent);				
			}
		});        

        setOnClickListener(R.id.debug_ble4_support, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag starts as false, so an exception from the helper is only logged and the
                // user is told there is no BLE support.
                boolean bSupportBLE4 = false;

                try {
                    boolean ret = WinBeaconHelper.isBleSupportted(DebugCatalogActivity.this);
                    if (ret) {
                        bSupportBLE4 = true;
                    }
                } catch (Exception e) {
                    WinLog.e(e);
                }

                // When the smart-update config switch is on, tapping this row also starts an
                // upgrade check before the toast is shown.
                if (UtilsConfigProperties.isSmartUpdate()) {
                    UpgradeUtil updateUtil = new UpgradeUtil(DebugCatalogActivity.this);
                    updateUtil.checkUpgrade();
                }

                // The toast text is chosen from two string resources by the result of the check
                // above.
                WinToast.show(getApplicationContext(), getString(
                        bSupportBLE4 ? R.string.dbg_app_ble4_support_yes : R.string.dbg_app_ble4_support_no));

            }
        });
    }
}
