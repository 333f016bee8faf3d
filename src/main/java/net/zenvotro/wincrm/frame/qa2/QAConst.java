/*
 * Shared constants and helpers for the question-and-answer screens: row and answer-state colours,
 * localized tab titles, and lookups against the ResourceObject that callers store in TempData
 * under INTENT_QA_RES. Each helper reads that object fresh on every call. The right-button helpers
 * act only when its title holds exactly one right-hand object; otherwise they return null or do
 * nothing. toNewQuestion hands that single object to a NaviEngine and runs its action.
 */
package net.zenvotro.wincrm.frame.qa2;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import java.util.List;

import net.zenvotro.component.naviengine.NaviEngine;
import net.zenvotro.component.naviengine.NaviExecuteCallback;
import net.zenvotro.component.resmgr.object.ResourceObject;
import net.zenvotro.winbase.TempData;
import net.zenvotro.wincrm.R;
import net.zenvotro.wincrm.WinCRMApp;

public class QAConst {
    public static final String INTENT_QA_RES = "qa_resourceobj";

    public static final int oddColor = Color.WHITE;
    public static final int evenColor = Color.argb(0xff, 0xf7, 0xf7, 0xf7);

    public static final int answeredColor = Color.rgb(145, 198, 84);
    public static final int noanswerColor = Color.rgb(153, 153, 153);

    /**
     * HOT_Q and MY_Q are resolved from app string resources when the class is first loaded. The
     * application object must exist by then, and the values keep the text of that moment because
     * they are static final.
     */
    public static final String HOT_Q = WinCRMApp.getApplication().getString(R.string.qa_hot_questions);
    public static final String MY_Q  = WinCRMApp.getApplication().getString(R.string.qa_my_questions);

    /**
     * Opens the configured new-question action. It does nothing when no resource is stored or when
     * the title has zero or several right objects.
     */
    public static void toNewQuestion(Activity activity) {
        ResourceObject resobj = (ResourceObject)TempData.get(INTENT_QA_RES);
        if (resobj != null) {
            List<ResourceObject> rojbs = resobj.getTitle().getRightObjs();
            if(rojbs != null && rojbs.size() == 1) {
                NaviEngine naviEngine = new NaviEngine(null, rojbs.get(0), activity);
                naviEngine.doAction();
            }
        }
    }

    /**
     * Same as the one-argument form, but the listener is registered on the engine before doAction,
     * so the caller receives the engine's execute callback.
     */
    public static void toNewQuestion(Activity activity, NaviExecuteCallback listener) {
        ResourceObject resobj = (ResourceObject)TempData.get(INTENT_QA_RES);
        if (resobj != null) {
            List<ResourceObject> rojbs = resobj.getTitle().getRightObjs();
            if(rojbs != null && rojbs.size() == 1) {
                NaviEngine naviEngine = new NaviEngine(null, rojbs.get(0), activity);
                naviEngine.setNaviExecuteCallback(listener);
                naviEngine.doAction();
            }
        }
    }

    /**
     * Label for the right title button: the single right object's center title, or its resource
     * data name when that title is empty. Returns null when there is no usable right object.
     */
    public static String getTitleRightbtn(Activity activity) {
        String strRes = null;
        ResourceObject resobj = (ResourceObject)TempData.get(INTENT_QA_RES);
        if (resobj != null) {
            List<ResourceObject> rojbs = resobj.getTitle().getRightObjs();
            if(rojbs != null && rojbs.size() == 1) {
                ResourceObject robj = rojbs.get(0);
                strRes = robj.getTitle().getCenterTitle();
                if(TextUtils.isEmpty(strRes)) {
                    strRes = rojbs.get(0).getResData().getName();
                }
            }
        }
        return strRes;
    }

    /**
     * Normal-state image URL of the single right object's action. Returns null when the stored
     * resource is missing or has other than exactly one right object.
     */
    public static String getRightbtnNormalUrl(Activity activity) {
        String strRes = null;
        ResourceObject resobj = (ResourceObject)TempData.get(INTENT_QA_RES);
        if (resobj != null) {
            List<ResourceObject> rojbs = resobj.getTitle().getRightObjs();
            if(rojbs != null && rojbs.size() == 1) {
                ResourceObject robj = rojbs.get(0);
                strRes = robj.getAction().getNormalUrl();
            }
        }
        return strRes;
    }

    /**
     * Pressed-state counterpart of getRightbtnNormalUrl, under the same single-right-object
     * condition.
     */
    public static String getRightbtnPressedUrl(Activity activity) {
        String strRes = null;
        ResourceObject resobj = (ResourceObject)TempData.get(INTENT_QA_RES);
        if (resobj != null) {
            List<ResourceObject> rojbs = resobj.getTitle().getRightObjs();
            if(rojbs != null && rojbs.size() == 1) {
                ResourceObject robj = rojbs.get(0);
                strRes = robj.getAction().getPressedUrl();
            }
        }
        return strRes;
    }

    /**
     * Center title of the stored resource itself, with no check on its right objects.
     */
    public static String getTitleCenter(Activity activity) {
        String strRes = null;
        ResourceObject resobj = (ResourceObject)TempData.get(INTENT_QA_RES);
        if (resobj != null) {
            strRes = resobj.getTitle().getCenterTitle();
        }
        return strRes;
    }
}
