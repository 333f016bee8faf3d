package net.zenvotro.component.protocol.p1xx.model.g133;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One member card of the 133 "cardList": its number and name. Fields whose key is missing stay
 * null.
 */
public class MembershipCard {
    /**
     * The keys are case-sensitive; "cardno" would not match.
     */
    private static final String CARD_NO = "cardNo";
    private static final String CARD_NAME = "cardName";

    /**
     * 会员卡号.
     */
    private String cardNo;
    /**
     * 会员卡名称.
     */
    private String cardName;

    /**
     * Malformed input is logged, not thrown, and yields an object with null fields.
     */
    public MembershipCard(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // The has check stops a missing key from throwing. A card with only a name still gets
            // its name, and the number stays null.
            if (jsonObject.has(CARD_NO)) {
                cardNo = jsonObject.getString(CARD_NO);
            }
            if (jsonObject.has(CARD_NAME)) {
                cardName = jsonObject.getString(CARD_NAME);
            }
        } catch (JSONException e) {
            WinLog.e(e);
        }
    }
}
