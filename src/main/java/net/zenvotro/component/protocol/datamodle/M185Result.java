/*
 * Reads a gift list response: the outer JSON must hold a "giftObject" object, whose "count" string
 * and "items" array become mCount and a list of DeliveryInformation. Each array element's JSON
 * text goes to the nested DeliveryInformation class. That class reads a gift code, a creation
 * value and a nested receiver block whose key names are the public constants declared here. Both
 * constructors log JSONException through WinLog and keep whatever was read before it.
 */
package net.zenvotro.component.protocol.datamodle;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class M185Result {

    /**
     * Public constants naming the keys inside the deliveryInformation block; DeliveryInformation
     * reads each of them by these names.
     */
    public static final String RECEIVERADDRESS = "receiverAddress";

    public static final String RECEIVERCITY = "receiverCity";

    public static final String RECEIVERPROVINCE = "receiverProvince";

    public static final String RECEIVERMOBILE = "receiverMobile";

    public static final String RECEIVERNAME = "receiverName";

    public static final String DELIVERYINFORMATION = "deliveryInformation";

    private static final String COUNT = "count";

    private static final String TAG = M185Result.class.getSimpleName();

    private String mCount;

    private List<DeliveryInformation> mDeliveryInformationList;

    public M185Result(String jsonString) {
        // Allocated before parsing, so getDeliveryInformationList returns an empty list, never
        // null, even when the JSON is invalid.
        mDeliveryInformationList = new ArrayList<DeliveryInformation>();
        try {
            // getJSONObject throws when "giftObject" is missing or is not an object; the catch
            // then leaves count null and the list empty.
            JSONObject jsonObject = new JSONObject(jsonString)
                    .getJSONObject("giftObject");
            if (jsonObject.has(COUNT)) {
                setCount(jsonObject.getString(COUNT));
            }
            if (jsonObject.has("items")) {
                JSONArray jsonArray = jsonObject.getJSONArray("items");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is turned back into text with toString and parsed again by
                    // DeliveryInformation; a non-object element makes getJSONObject throw and
                    // stops the loop, keeping the entries already added.
                    mDeliveryInformationList.add(new DeliveryInformation(
                            jsonArray.getJSONObject(i).toString()));
                }
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }

    /**
     * The count is stored as the raw string from the JSON and is not checked against the number of
     * items.
     */
    public void setCount(String count) {
        this.mCount = count;
    }

    public String getCount() {
        return mCount;
    }

    public List<DeliveryInformation> getDeliveryInformationList() {
        return mDeliveryInformationList;
    }

    /**
     * One gift entry; its constructor parses its own JSON text and sets fields only for keys that
     * are present, so each getter can return null.
     */
    public static class DeliveryInformation {

        private String mGiftCode;

        private String mCreated;

        private String mReceiverAddress;

        private String mReceiverName;

        private String mReceiverProvince;

        private String mReceiverCity;

        private String mReceiverMobile;

        public DeliveryInformation(String jsonString) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                if (jsonObject.has("giftCode")) {
                    setGiftCode(jsonObject.getString("giftCode"));
                }

                if (jsonObject.has("created")) {
                    setCreated(jsonObject.getString("created"));
                }

                // The receiver fields live in a nested deliveryInformation object; when that key
                // is absent, the five receiver fields stay null while giftCode and created may
                // still be set.
                if (jsonObject.has(DELIVERYINFORMATION)) {
                    // getJSONObject throws if deliveryInformation is present but is not an object,
                    // for example JSON null, so the catch below skips every receiver field.
                    JSONObject deliveryInformation = jsonObject
                            .getJSONObject(DELIVERYINFORMATION);
                    if (deliveryInformation.has(RECEIVERADDRESS)) {
                        setReceiverAddress(deliveryInformation
                                .getString(RECEIVERADDRESS));
                    }
                    if (deliveryInformation.has(RECEIVERCITY)) {
                        setReceiverCity(deliveryInformation
                                .getString(RECEIVERCITY));
                    }
                    if (deliveryInformation.has(RECEIVERPROVINCE)) {
                        setReceiverProvince(deliveryInformation
                                .getString(RECEIVERPROVINCE));
                    }
                    if (deliveryInformation.has(RECEIVERMOBILE)) {
                        setReceiverMobile(deliveryInformation
                                .getString(RECEIVERMOBILE));
                    }
                    if (deliveryInformation.has(RECEIVERNAME)) {
                        setReceiverName(deliveryInformation
                                .getString(RECEIVERNAME));
                    }
                }
            } catch (JSONException e) {
                WinLog.e(e);
            }
        }

        public void setGiftCode(String giftCode) {
            this.mGiftCode = giftCode;
        }

        public String getGiftCode() {
            return mGiftCode;
        }

        public void setCreated(String created) {
            this.mCreated = created;
        }

        public String getCreated() {
            return mCreated;
        }

        public void setReceiverAddress(String receiverAddress) {
            this.mReceiverAddress = receiverAddress;
        }

        public String getReceiverAddress() {
            return mReceiverAddress;
        }

        public void setReceiverName(String receiverName) {
            this.mReceiverName = receiverName;
        }

        public String getReceiverName() {
            return mReceiverName;
        }

        public void setReceiverProvince(String receiverProvince) {
            this.mReceiverProvince = receiverProvince;
        }

        public String getReceiverProvince() {
            return mReceiverProvince;
        }

        public void setReceiverCity(String receiverCity) {
            this.mReceiverCity = receiverCity;
        }

        public String getReceiverCity() {
            return mReceiverCity;
        }

        public void setReceiverMobile(String receiverMobile) {
            this.mReceiverMobile = receiverMobile;
        }

        public String getReceiverMobile() {
            return mReceiverMobile;
        }
    }
}
