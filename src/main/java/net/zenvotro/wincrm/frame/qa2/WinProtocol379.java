/*
 * Builds and parses protocol 379 requests for question lists and answers. A caller constructs it
 * with a user id, calls one of hotQuestion, mineQuestion, searchQuestion or viewAnswer to set
 * opCode and the request arguments, and then sends it. When the JSON arrives, onJsonResult parses
 * it into answer for viewQuestion and into result for any other opCode, and caches hot lists, mine
 * lists and viewed answers in QaDb. getResult and getAnswer each refuse the object that does not
 * match the current opCode.
 */
package net.zenvotro.wincrm.frame.qa2;

import android.text.TextUtils;

import net.zenvotro.component.protocol.Protocol;
import net.zenvotro.component.protocol.datamodle.Result379;
import net.zenvotro.component.protocol.datamodle.Result379ViewAnswer;
import net.zenvotro.winbase.json.Json;
import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONObject;

public class WinProtocol379 extends Protocol {

    /**
     * Sent only by mineQuestion, as userId.
     */
    private String uid;
    /**
     * Set by the operation methods; it decides which result object is filled and which QaDb table
     * is written.
     */
    private String opCode;
    /**
     * Kept by viewAnswer as the key under which the raw answer JSON is saved.
     */
    private String itemId;

    private Result379 result = new Result379();
    private Result379ViewAnswer answer = new Result379ViewAnswer();

    public WinProtocol379(String uid) {
        super(379, false);
        this.uid = uid;
    }

    public Result379 getResult() {
        if (isViewAnswer()) {
            throw new IllegalStateException("Fail : You should call getAnswer() instead of getResult() when query answer." );
        }
        return result;
    }

    public Result379ViewAnswer getAnswer() {
        if (!isViewAnswer()) {
            throw new IllegalStateException("Fail : You should call getResult() instead of getAnswer() when NOT query answer." );
        }
        return answer;
    }

    @Override
    protected void onRequestArgs(JSONObject jObjArgs) throws Exception {
    }

    private boolean isHotQuestion() {
        return TextUtils.equals("hotQuestion", opCode);
    }

    private boolean isMineQuestion() {
        return TextUtils.equals("myQuestion", opCode);
    }

    private boolean isViewAnswer() {
        return TextUtils.equals("viewQuestion", opCode);
    }

    public void hotQuestion() {
        this.opCode = "hotQuestion";
        this.addArg("opCode", opCode);
    }

    public void mineQuestion() {
        this.opCode = "myQuestion";
        this.addArg("opCode", opCode);
        this.addArg("userId", uid);
    }

    public void searchQuestion(String keyword) {
        this.opCode = "searchQuestion";
        this.addArg("opCode", opCode);
        this.addArg("keyWord", keyword);
    }

    public void viewAnswer(String itemid) {
        this.opCode = "viewQuestion";
        this.itemId = itemid;
        this.addArg("opCode", opCode);
        this.addArg("itemId", itemid);
    }

    @Override
    protected void onJsonResult(int errCode, String json, String errMsg) {
        if (isViewAnswer()) {
            // success is reset first, so a failed or unparsable response reads as false even if an
            // earlier response on this object succeeded.
            answer.success = false;
            if (errCode == 0) {
                try {
                    Json.from(json, answer);
                    // The raw JSON string is cached here, not the parsed object.
                    QaDb.Answer.saveAnswer(itemId, json);
                    answer.success = true;
                } catch (Exception e) {
                    WinLog.e(e);
                }
            }
        } else {
            result.success = false;
            if (errCode == 0) {
                try {
                    Json.from(json, result);
                    result.success = true;
                    // A good hot or mine parse replaces the whole table, while searchQuestion
                    // results are parsed but never cached.
                    if (isHotQuestion()) {
                        QaDb.Hot.deleteAll();
                        QaDb.Hot.saveAll(result.items);
                    } else if (isMineQuestion()) {
                        QaDb.Mine.deleteAll();
                        QaDb.Mine.saveAll(result.items);
                    }
                } catch (Exception e) {
                    WinLog.e(e);
                }
            }
        }
    }

}
