/*
 * Shows the string passed in the "json" intent extra as plain text in one text view. If the extra
 * is absent, null is passed to setText.
 */
package net.zenvotro.wincrm.frame.debug;

import android.os.Bundle;

import net.zenvotro.winbase.stat.WinStatBaseActivity;

public class DebugDetailInfoActivity extends WinStatBaseActivity {

	private String m398json;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wincrm_acvt_debug_json_info_layout);
		m398json = getIntent().getStringExtra("json");
		setText(R.id.tv398json, m398json);
	}

}
