package org.apache.cordova;

/**
 * Test stand-in for the cordova.js of a page shown in a CordovaWebView: the page starts loading,
 * then it opens the bridge the way cordova.js does (the gap_init prompt, polling mode) and calls
 * cordova.exec through it.
 * Answers come back in Cordova's encoded message form ("S01 callbackId s..." etc.).
 */
public final class CordovaPage {

    private final CordovaWebView mView;
    private final int mSecret;
    private int mCalls;

    /**
     * @param pageUrl the page's address, also its origin as cordova.js passes it
     */
    public CordovaPage(CordovaWebView view, String pageUrl) {
        mView = view;
        view.viewClient.onPageStarted(view, pageUrl, null);
        // The answer is the bridge secret that every later jsExec and poll must present.
        mSecret = Integer.parseInt(view.bridge.promptOnJsPrompt(pageUrl, "", "gap_init:0"));
    }

    /**
     * cordova.exec(success, error, service, action, args)
     *
     * @return the messages for the page at the end of the call (its answer when it answered at once)
     */
    public String exec(String service, String action, String args) throws Exception {
        // Callback ids are the service plus a running count per page, e.g. "Echo1", then "Echo2".
        String ret = mView.bridge.jsExec(mSecret, service, action, service + (++mCalls), args);
        // Nothing pending (null) comes back as an empty string.
        return ret == null ? "" : ret;
    }

    /**
     * @return the JSON object an answer carries (the first one in the messages)
     */
    public static org.json.JSONObject json(String messages) throws Exception {
        // Without a '{' in the messages, indexOf gives -1 and substring throws.
        return new org.json.JSONObject(messages.substring(messages.indexOf('{'), messages.lastIndexOf('}') + 1));
    }

    /**
     * @return the messages that reached the page since (what cordova.js polls for)
     */
    public String poll() throws Exception {
        String ret = mView.bridge.jsRetrieveJsMessages(mSecret, false);
        return ret == null ? "" : ret;
    }
}
