/*
 * Shows a product's name in the scan result layout. The name is refreshed both when the base
 * activity asks for a view update and after a successful download, which also hides the progress
 * dialog.
 */
package net.zenvotro.wincrm.frame.ecommerce.activity;

import android.os.Bundle;
import android.text.TextUtils;

import net.zenvotro.component.common.ResourceDownloaderBaseActivity;
import net.zenvotro.wincrm.R;

public class FC_3160_ProductShowDetail extends ResourceDownloaderBaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wincrm_acvt_scan_result);
    }
    private void update(){
    	if(getResourceObj()!=null){
    		String name = getResourceObj().getResData().getName();
			if (!TextUtils.isEmpty(name)) {
				StringBuilder builder = new StringBuilder(name.length() + 2);
				boolean have = false;
				// A line break is inserted before the first digit only, so "Coat88" becomes
				// "Coat\n88"; names without digits stay unchanged.
				for (int i = 0; i < name.length(); i++) {
					char c = name.charAt(i);
					if(!have && Character.isDigit(c)){
						builder.append("\n");
						have = true;
					}
					builder.append(c);
				}
				name = builder.toString();
			}
			setText(R.id.scan_result_type01, name);
    	}
    }
	@Override
	public void updateCurrentView() {
		update();
	}

	@Override
	protected void onResourceDownloadSuccess() {
        hideProgressDialog();
        update();
	}
}
