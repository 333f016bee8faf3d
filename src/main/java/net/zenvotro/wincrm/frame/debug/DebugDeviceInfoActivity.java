/*
 * Collects device facts, shows each in its own text view and uploads a subset through
 * WinProtocol446. fillData runs once in onCreate and fills both the views and the shared
 * mdDeviceInfo object, and the submit listener reads that object. Each submit builds a protocol
 * request whose callback maps the response error code to a message for MyHandler. MyHandler shows
 * a toast only while the activity still exists. Gateway, DNS, netmask and CPU type are displayed
 * but are not put into the upload object.
 */
package net.zenvotro.wincrm.frame.debug;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.Locale;

import net.zenvotro.component.protocol.p4xx.WinProtocol446;
import net.zenvotro.component.widget.TitleBarView;
import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.mobileinfo.HardwareInfo;
import net.zenvotro.winbase.parser.Response;
import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.stat.WinStatBaseActivity;

public class DebugDeviceInfoActivity extends WinStatBaseActivity {

    /**
     * These message codes are passed from the protocol callback to MyHandler, which switches on
     * the same values.
     */
    private static final int UPLOAD_SUCCESS = 0;
    private static final int UPLOAD_FAILED = 1;
    private WinProtocol446 mP446;
    private WinProtocol446.DeviceInfo mdDeviceInfo;
    /**
     * The handler is created during field initialisation, so it is bound to the looper of the
     * thread that constructs the activity. The protocol callback posts here instead of touching
     * the UI itself.
     */
    private Handler mhHandler = new MyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wincrm_acvt_debug_deviceinfo_layout);

        initTitleBar();
        
        fillData();

        fillListeners();
    }

    private void initTitleBar() {
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugDeviceInfoActivity.this.finish();
            }
        });

        titleBarView.setTitle(getString(R.string.dbg_hardware_info));
    }

    private void fillData() {

        // The submit listener reads this field, so it sends whatever the last fillData call
        // produced.
        mdDeviceInfo = new WinProtocol446.DeviceInfo();
        // fill IMEI
        setText(R.id.debug_device_id, HardwareInfo.getIMEI(this));
        mdDeviceInfo.setIdentity(HardwareInfo.getIMEI(this));

        // Lang
        String displayLang = Locale.getDefault().getDisplayLanguage();
        String lang = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getDisplayCountry();
        String c = Locale.getDefault().getCountry();
        // The code pair comes first, then the display names, for example "en/US(English/United
        // States)" for a US English locale.
        StringBuilder sb = new StringBuilder(64);
        sb.append(lang).append("/").append(c);
        sb.append("(").append(displayLang).append("/").append(country).append(")");
        setText(R.id.debug_lang, sb.toString());

        mdDeviceInfo.setLang(sb.toString());

        // ip address
        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        String ip = "";
        // With no connection info the IP stays an empty string, and that empty string is both
        // shown and uploaded.
        if (wi != null) {
            String ssid = wi.getSSID();
            String bmac = wi.getMacAddress();

            ip = Formatter.formatIpAddress(wi.getIpAddress());
        }
        setText(R.id.debug_ip, ip);
        mdDeviceInfo.setIpAddress(ip);

        // dns
        // DhcpInfo: ipAddress gateway netmask dns1 dns2 leaseDuration
        DhcpInfo di = wm.getDhcpInfo();
        String dns1 = "";
        String dns2 = "";
        String gateway = "";
        String netmask = "";
        if (di != null) {
            dns1 = Formatter.formatIpAddress(di.dns1);
            dns2 = Formatter.formatIpAddress(di.dns2);
            gateway = Formatter.formatIpAddress(di.gateway);
            netmask = Formatter.formatIpAddress(di.netmask);
        }

        setText(R.id.debug_gateway, gateway);
        setText(R.id.debug_dns_server, dns1 + "/" + dns2);
        setText(R.id.debug_net_mask, netmask);

        HardwareInfo mHardwareInfo = new HardwareInfo(this);

        String romSize = mHardwareInfo.getRomSize();
        String ramSize = mHardwareInfo.getRamSize();
        // Free ROM and available memory go through calcRomSize to become gigabyte text. The totals
        // from getRomSize and getRamSize are shown exactly as returned.
        String calcRomSize = calcRomSize(String.valueOf(mHardwareInfo.getFreeRomSize()));
        String calcRamSize = calcRomSize(String.valueOf(mHardwareInfo.getAvailMemory()));
        String space = "romsize:" + romSize + "\n" + "ramsize:" + ramSize + "\n" + "freeRom:"
                + calcRomSize + "\n" + "freeRam:" + calcRamSize;
        setText(R.id.debug_storeinfo, space);
        
        // The uploaded space value is the same four-line text that is shown on screen.
        mdDeviceInfo.setRemindSpace(space);
        

        String phoneModel = HardwareInfo.getPhoneModel();
        String releaseVersion = android.os.Build.VERSION.RELEASE;

        setText(R.id.debug_mobile_modle, phoneModel);
        setText(R.id.debug_mobile_release, releaseVersion);
        
        mdDeviceInfo.setDeviceType(phoneModel);
        mdDeviceInfo.setOSVersion(releaseVersion);

        String cpuType = HardwareInfo.getCpuType();
        setText(R.id.debug_mobile_cpu, cpuType);
    }

    private void fillListeners() {
        setOnClickListener(R.id.debug_app_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Each tap builds a new request and replaces the previous one in mP446.
            	mP446 = new WinProtocol446(DebugDeviceInfoActivity.this, null, null, mdDeviceInfo, null);
            	mP446.setCallback(new WinProtocolBase.onResultCallback() {
            		
					@Override
					public void onProtocolResult(int type, Response response, String message) {
						// Error 0 leads to the success toast and 44601 to the failed toast. Any
						// other code shows nothing.
						switch (response.mError) {
						case 0:
							Message msg = Message.obtain();
							msg.what = UPLOAD_SUCCESS;
							mhHandler.sendMessage(msg);
							break;
						case 44601:
							Message msgFail = Message.obtain();
							msgFail.what = UPLOAD_FAILED;
							mhHandler.sendMessage(msgFail);
							
							break;
						default:
							break;
						}
					}
				});
            	mP446.sendRequest();
            	
            }
        });
    }
    
    // GB  
	private String calcRomSize(String romSize) {
	    // Divides the byte count by 1024 three times and rounds up to two decimals. For 1610612736
	    // the quotient is 1.5, giving "1.5G". A quotient of 1.234 becomes ceil(123.4)/100 = 1.24,
	    // giving "1.24G". Dividing by 1024 always terminates, so divide without a scale does not
	    // throw here. A non-numeric string makes the BigDecimal constructor throw
	    // NumberFormatException.
	    BigDecimal decimal_1024 = new BigDecimal("1024");  
	    
	    BigDecimal decimal_ret = new BigDecimal(romSize).divide(decimal_1024)
	                            .divide(decimal_1024).divide(decimal_1024);

	    Double r = Math.ceil(Double.valueOf(decimal_ret.toString()) * 100)/100;  
		
		return r.toString() + "G";
	}
	
	/**
	 * The class is static and holds only a weak reference, so queued messages do not keep a
	 * finished activity alive. Messages that arrive after the activity has been collected are
	 * dropped.
	 */
	private static class MyHandler extends Handler {

        private final WeakReference<DebugDeviceInfoActivity> mRefAcvt;

        public MyHandler (DebugDeviceInfoActivity acvt) {
            mRefAcvt = new WeakReference<>(acvt);
        }

        @Override
        public void handleMessage(Message msg) {
            DebugDeviceInfoActivity acvt = mRefAcvt.get();
            if (acvt != null) {
                switch (msg.what) {
                    case UPLOAD_SUCCESS:
                        WinToast.show(acvt, R.string.dbg_upload_success);
                        break;
                    case UPLOAD_FAILED:
                        WinToast.show(acvt, R.string.dbg_upload_failed);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
