/*
 * Fragment version of the activity's page-view statistics: an event created on attach is stamped
 * at onResume and onPause and passed to WinStatUtils with the host activity once setPageId has
 * been called.
 */
package net.zenvotro.winbase.stat;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.zenvotro.winbase.stat.event.WinStatEvent;

public class WinStatBaseFragment extends Fragment{
    private boolean mSetPageIdCalled = false;

    private WinStatEvent mEvent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mEvent.setEventStartTime(System.currentTimeMillis());
    }

    @Override
    public void onPause() {
        super.onPause();
        mEvent.setEventEndTime(System.currentTimeMillis());
        if (mSetPageIdCalled) {
            // The host activity is the context, and it is available while the fragment is
            // attached.
            WinStatUtils.AddViewEvent(this.getActivity(), mEvent);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created on attach, before onResume or any setPage call can use it.
        mEvent = new WinStatEvent(1);
    }

    protected void setPageId(String id) {
        // Unlike the activity, any id, even an empty one, turns submission on.
        mSetPageIdCalled = true;
        mEvent.setObjId(id);
    }

    protected void setPageDesp(String desp) {
        mEvent.setDescription(desp);
    }

    protected void setPageTc(String tc) {
        mEvent.setTc(tc);
    }

    protected void setPagePtc(String ptc) {
        mEvent.setPtc(ptc);
    }

    protected void setPageInfo(String pageid, String tc, String ptc) {
        setPageId(pageid);
        setPageTc(tc);
        setPagePtc(ptc);
    }

    protected void setPageInfo(String pageId, String tc, String ptc, String desp) {
        setPageId(pageId);
        setPageTc(tc);
        setPagePtc(ptc);
        setPageDesp(desp);
    }
}
