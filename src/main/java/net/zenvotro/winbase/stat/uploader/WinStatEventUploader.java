/*
 * Base for uploaders that move stored statistics events to a server in batches. doUpLoader picks a
 * subclass by protocol id and calls uploadEvent. Each subclass keeps its own protocol object in
 * mWinProtocol, fills mEvents from a database cursor in initEvents, and receives the server reply
 * through onProtocolResult. The nested UploadStrategy parses a JSON strategy string and decides,
 * on each attempt, whether an upload may run and how many rows to take.
 */
package net.zenvotro.winbase.stat.uploader;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Random;

import net.zenvotro.winbase.protocol.WinProtocolBase;
import net.zenvotro.winbase.stat.event.WinStatBaseEvent;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public abstract class WinStatEventUploader implements
                                          WinProtocolBase.onResultCallback {

    public static final String          TAG = "WinStatEventUploader";
    /**
     * Created only by the three-argument constructor, which is the one doUpLoader uses; every
     * subclass's uploadEvent reads it.
     */
    protected UploadStrategy            mUploadStrategy;
    protected Context                   mContext;
    protected WinProtocolBase           mWinProtocol;
    public int                          mProtocolId;
    /**
     * Holds the batch now being sent; subclasses append to it in initEvents and clear it after
     * each reply.
     */
    protected ArrayList<WinStatBaseEvent> mEvents;

    public class UploadStrategy {
        private static final String DICE     = "dice";
        private static final String AMOUNT   = "amount";
        private static final String NETENV   = "netenv";
        private static final int ALWAYS_UPLOAD = 0;
        private static final int WIFI_UPLOAD   = 1;
        private static final int G3_G4_UPLOAD  = 2;
        int  mDice;
        int mAmount;
        int mNetEnv;

        /**
         * An empty or null string gives dice 100, amount 500 and netenv 0. A non-empty string
         * starts from amount -1 with dice and netenv at 0, then overrides each key that is
         * present: {"dice":2} gives dice 2, amount -1, netenv 0. A parse failure is only logged,
         * and keys read before it keep their values, so text that is not JSON leaves dice 0 and
         * amount -1.
         */
        public UploadStrategy(String strategy) {
            if(TextUtils.isEmpty(strategy)){
                mDice = 100;
                mAmount = 500;
                mNetEnv = ALWAYS_UPLOAD;
            }else{
                mAmount = -1;
                try {
                    JSONObject obj = new JSONObject(strategy);
                    if(obj.has(DICE)){
                        mDice = obj.getInt(DICE);
                    }
                    if(obj.has(AMOUNT)){
                        mAmount = obj.getInt(AMOUNT);
                    }
                    if(obj.has(NETENV)){
                        mNetEnv = obj.getInt(NETENV);
                    }
                } catch (Exception ex) {
                    WinLog.e(ex);
                }
            }
        }

        public int getUploadAmount(){
            return mAmount;
        }

        public boolean readyToUpdaload(){
            // 1, 判断Dice是否满足
            Random random = new Random(System.currentTimeMillis());
            // nextInt(100) yields 0 to 99, which % 101 leaves unchanged. The attempt goes on only
            // if the draw is at most mDice, so dice 100 always passes, dice 0 passes only on a
            // draw of 0, and a negative dice never passes.
            int content = random.nextInt(100) % 101;
            if(content > mDice)
                return false;
            // 3, 判断网络条件是否满足
            if((mNetEnv == WIFI_UPLOAD
                    && !UtilsNetwork.isWifiAvailableConnected(mContext))
                || (mNetEnv == G3_G4_UPLOAD
                        && !UtilsNetwork.isMobileAvailableConnected(mContext)))
                return false;

            return true;
        }

    }

    public WinStatEventUploader(Context context, int protocolid) {
        mProtocolId = protocolid;
        mContext = context;
        mEvents = new ArrayList<WinStatBaseEvent>();
    }

    public WinStatEventUploader(Context context, String protocolid) {
        WinLog.t("create uploader for protocol id: " + protocolid);
        // Integer.valueOf throws NumberFormatException for text that is not a decimal integer.
        mProtocolId = Integer.valueOf(protocolid);
        mContext = context;
        mEvents = new ArrayList<WinStatBaseEvent>();
    }

    public WinStatEventUploader(Context context, int protocolid, String uploadstrategy) {
        WinLog.t("create uploader for protocol id: " + protocolid);
        mProtocolId = protocolid;
        mContext = context;
        mEvents = new ArrayList<WinStatBaseEvent>();
        mUploadStrategy = new UploadStrategy(uploadstrategy);
    }

    public abstract void initEvents(Cursor c);

    /**
     * 433 maps to stat events, 432 to error events and 444 to crash events; any other id creates
     * nothing and uploads nothing.
     */
    public static void doUpLoader(Context context, int protocolid, String uploadstrategy){
    	WinStatEventUploader uploader = null;
    	switch(protocolid){
            case 433:
                uploader = new WinStatEventUploaderFor433(context, protocolid, uploadstrategy);
                break;
            case 432:
                uploader = new WinStatEventUploaderFor432(context, protocolid, uploadstrategy);
                break;
            case 444:
                uploader = new WinStatEventUploaderFor444(context, protocolid, uploadstrategy);
                break;
            default:
    			break;
    	}
    	if(uploader != null){
    		uploader.uploadEvent();
    	}
    }

    public abstract void uploadEvent();

}
