/*
 * Lets a tester flip two switches and shows each switch's current state in its row label. The node
 * mode is stored as "1" or "0" under the wincrm_debug_flag key in WinBaseShared, and logging is
 * toggled through WinBaseAppConfig. Each tap writes the new state first and then rebuilds the
 * label, so the text reflects the stored value.
 */
package net.zenvotro.wincrm.frame.debug;

import android.os.Bundle;
import android.view.View;

import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.winbase.config.WinBaseAppConfig;
import net.zenvotro.winbase.shared.WinBaseShared;
import net.zenvotro.winbase.stat.WinStatBaseActivity;

public class DebugDiagnoseActivity extends WinStatBaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.wincrm_acvt_debug_diagnose_layout);
        
        initTitleBar();

        fillData();		
        
        fillListeners();
	}

	private void initTitleBar() {
		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
		titleBarView.setBackListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
        		DebugDiagnoseActivity.this.finish();					
			}
		});
		titleBarView.setTitle(getString(R.string.dbg_app_diagnose_man));
	}	
	
	private void fillData() {
		updateNodeDebugText();
		logStatus();
	}
	
	private void fillListeners() {
		setOnClickListener(R.id.debug_node_model, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the stored flag, inverts it and writes it back before the label is
				// refreshed.
				setDebugModel(!isDebugModel());
				updateNodeDebugText(); // 重新填充数据
			}
		});
		
		setOnClickListener(R.id.debug_app_log, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (WinBaseAppConfig.logIsOpen()){
					WinBaseAppConfig.logSwither(false);
				} else {
					WinBaseAppConfig.logSwither(true);
				}
				logStatus();
			}

		});
	}
	
	private boolean isDebugModel() {
		boolean bdebug = false;
		// Only the exact string "1" counts as debug mode. A missing value or any other value reads
		// as false.
		if ("1".equals(WinBaseShared.getShared(this, "wincrm_debug_flag"))) {
			bdebug = true;
		}
		return bdebug;
	}
	
	private void setDebugModel(boolean isdebug) {
		WinBaseShared.setShared(this, "wincrm_debug_flag", isdebug ? "1" : "0");
	}
	
	private void updateNodeDebugText() {
		String s = getString(R.string.dbg_node_model);
		initStatus(s);
	}
	
	private void initStatus(String s) {
		// Appends the net suffix when the flag is on and the local suffix otherwise to the base
		// label passed in.
		s = isDebugModel() ? s + getString(R.string.dbg_node_net) : s
				+ getString(R.string.dbg_node_local);
		setText(R.id.debug_node_model, s);
	}
	private void logStatus() {
		String s = getString(R.string.dbg_log_swith);
		if (WinBaseAppConfig.logIsOpen()){
			s += getString(R.string.dbg_app_log_open);
		}else{
			s += getString(R.string.dbg_app_log_close);
		}
		setText(R.id.debug_app_log, s);
	}
}
