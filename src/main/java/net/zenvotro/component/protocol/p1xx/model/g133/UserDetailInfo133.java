/*
 * Parses one JSON text into brand spending, habits, preference, situation, promotion and
 * membership card parts, passing each part as raw text to its own type's constructor. Each
 * top-level key is read only when present, so a missing key leaves its field null. The getters and
 * setters then expose or replace what was parsed. The first JSONException thrown inside the
 * constructor ends parsing and is only logged. Fields filled before that point keep their values,
 * and later ones stay null.
 */
package net.zenvotro.component.protocol.p1xx.model.g133;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailInfo133 {

    private static final String TAG = UserDetailInfo133.class.getSimpleName();
    /**
     * Top-level key whose object holds the two brand keys below; those two are looked up inside
     * that object, not at the top level.
     */
    private static final String CONSUME_BY_BRAND = "consumeByBrand";
    private static final String CONSUME_BY_CURRENT_BRAND = "consumeByCurrentBrand";
    private static final String CONSUME_BY_OTHER_BRAND = "consumeByOtherBrand";
    private static final String CONSUME_HABIT = "consumeHabit";
    /**
     * Looked up inside the consumeHabit object, not at the top level.
     */
    private static final String CONSUME_HABIT_LIST = "habitList";
    private static final String PERSONAL_PREFERENCE = "personalPreference";
    private static final String PERSONAL_SITUATION = "personalSituation";
    private static final String SALES_PROMOTION = "salesPromotion";
    private static final String CARD_LIST = "cardList";
    /**
     * Each of these fields stays null if its key is absent, its text is empty, or parsing stopped
     * before reaching it, so callers must null-check.
     */
    private ConsumeBrand currentBrand;
    private ConsumeBrand otherBrand;
    /**
     * Null rather than an empty list when the array is missing or has no elements; the same holds
     * for cardList.
     */
    private List<ConsumHabit> consumHabits;
    private PersonalPreference personalPreference;
    private PersonalSituation personalSituation;
    private SalesPromotion salesPromotion;
    private List<MembershipCard> cardList;

    /**
     * A malformed packet makes the JSONObject constructor throw, which is caught below, so the
     * object is built with every field null.
     */
    public UserDetailInfo133(String packet) {
        try {
            JSONObject jsonObject = new JSONObject(packet);
            JSONObject jsonConsumeObject;
            String consumeString;

            if (jsonObject.has(CONSUME_BY_BRAND)) {
                // getJSONObject throws if the value is not an object, which skips every later key.
                jsonConsumeObject = jsonObject.getJSONObject(CONSUME_BY_BRAND);
                if (jsonConsumeObject.has(CONSUME_BY_CURRENT_BRAND)) {
                    // getString gives an object value as its JSON text, so ConsumeBrand receives
                    // the nested object serialized.
                    consumeString = jsonConsumeObject.getString(CONSUME_BY_CURRENT_BRAND);
                    // An empty string is skipped, so currentBrand stays null instead of being
                    // built from nothing.
                    if (!TextUtils.isEmpty(consumeString)) {
                        currentBrand = new ConsumeBrand(consumeString);
                    }
                }
                if (jsonConsumeObject.has(CONSUME_BY_OTHER_BRAND)) {
                    consumeString = jsonConsumeObject.getString(CONSUME_BY_OTHER_BRAND);
                    if (!TextUtils.isEmpty(consumeString)) {
                        otherBrand = new ConsumeBrand(consumeString);
                    }
                }
            }
            if (jsonObject.has(CONSUME_HABIT)) {
                jsonConsumeObject = jsonObject.getJSONObject(CONSUME_HABIT);
                JSONArray jsonArray;
                if (jsonConsumeObject.has(CONSUME_HABIT_LIST)) {
                    jsonArray = jsonConsumeObject.getJSONArray(CONSUME_HABIT_LIST);
                    // An empty array leaves consumHabits null, not an empty list.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        consumHabits = new ArrayList<ConsumHabit>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is passed as text in array order; for example, an array
                            // of two objects yields a two-entry list.
                            consumHabits.add(new ConsumHabit(jsonArray.getString(i)));
                        }
                    }
                }

            }

            if (jsonObject.has(PERSONAL_PREFERENCE)) {
                // Taken as a string, so an object value reaches PersonalPreference as its JSON
                // text.
                consumeString = jsonObject.getString(PERSONAL_PREFERENCE);
                if (!TextUtils.isEmpty(consumeString)) {
                    personalPreference = new PersonalPreference(consumeString);
                }
            }

            if (jsonObject.has(PERSONAL_SITUATION)) {
                consumeString = jsonObject.getString(PERSONAL_SITUATION);
                if (!TextUtils.isEmpty(consumeString)) {
                    personalSituation = new PersonalSituation(consumeString);
                }
            }

            if (jsonObject.has(SALES_PROMOTION)) {
                consumeString = jsonObject.getString(SALES_PROMOTION);
                if (!TextUtils.isEmpty(consumeString)) {
                    salesPromotion = new SalesPromotion(consumeString);

                }
            }

            // cardList is a top-level array, unlike habitList, which sits inside consumeHabit.
            if (jsonObject.has(CARD_LIST)) {
                JSONArray jsonArray = jsonObject.getJSONArray(CARD_LIST);
                if (jsonArray != null && jsonArray.length() > 0) {
                    cardList = new ArrayList<MembershipCard>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        cardList.add(new MembershipCard(jsonArray.getString(i)));
                    }
                }
            }

        } catch (JSONException e) {
            // Only logged; the constructor still returns normally with a partly filled object.
            WinLog.e(e);
        }

    }

    /**
     * Getters return the stored references, so changing a returned list changes this object.
     */
    public ConsumeBrand getCurrentBrand() {
        return currentBrand;
    }

    public void setCurrentBrand(ConsumeBrand currentBrand) {
        this.currentBrand = currentBrand;
    }

    public ConsumeBrand getOtherBrand() {
        return otherBrand;
    }

    public void setOtherBrand(ConsumeBrand otherBrand) {
        this.otherBrand = otherBrand;
    }

    public List<ConsumHabit> getConsumHabits() {
        return consumHabits;
    }

    public void setConsumHabits(List<ConsumHabit> consumHabits) {
        this.consumHabits = consumHabits;
    }

    public PersonalPreference getPersonalPreference() {
        return personalPreference;
    }

    public void setPersonalPreference(PersonalPreference personalPreference) {
        this.personalPreference = personalPreference;
    }

    public PersonalSituation getPersonalSituation() {
        return personalSituation;
    }

    public void setPersonalSituation(PersonalSituation personalSituation) {
        this.personalSituation = personalSituation;
    }

    public SalesPromotion getSalesPromotion() {
        return salesPromotion;
    }

    public void setSalesPromotion(SalesPromotion salesPromotion) {
        this.salesPromotion = salesPromotion;
    }

    public List<MembershipCard> getCardList() {
        return cardList;
    }

    public void setCardList(List<MembershipCard> cardList) {
        this.cardList = cardList;
    }

}
