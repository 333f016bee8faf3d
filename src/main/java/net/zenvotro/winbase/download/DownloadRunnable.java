/*
 * Runs one HTTP range download per job on a worker thread and streams the bytes back to a callback
 * in chunks. The thread waits on a semaphore that setDownloadJob releases, then checks isPolicy,
 * then fetches the job's byte range. HTTPS addresses go through an Apache HttpClient and all other
 * addresses through HttpURLConnection. Both paths hand the response stream to doReceiveData. It
 * fills the result buffer chunk by chunk and calls NotifyResult after each full chunk. Failures
 * are reported through the same callback with a failure code and a valid length of 0.
 */
package net.zenvotro.winbase.download;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Semaphore;

import net.zenvotro.winbase.constant.WinBaseConstant;
import net.zenvotro.winbase.utils.UtilsClose;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.winlog.WinLog;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownloadRunnable extends IDownloadRunnable {

    private static final String TAG = DownloadRunnable.class.getSimpleName();

    /**
     * Starts with zero permits, so run blocks until the first job arrives; each setDownloadJob
     * adds exactly one permit.
     */
    private Semaphore mDownloadJobSemaphore;


    DownloadRunnable(IDownloadRunnableCallback cb,
                            String url,
                            int bufferSize) {
        super(cb, url, bufferSize);
        mDownloadJobSemaphore = new Semaphore(0);
    }

    @Override
    public void setDownloadJob(DownloadJob job) {
        super.setDownloadJob(job);
        // The job is stored before the permit is released, so the worker thread sees the new job
        // when it wakes.
        mDownloadJobSemaphore.release();
    }

    @Override
    public void run() {

        try {
            // One pass of this loop handles one job; the loop ends when waitForNewJob returns
            // false.
            while (waitForNewJob()) {

                boolean canDownload = isPolicy();
                // When isPolicy returns true, a policy-pause result is sent and the return ends
                // this worker thread, so no later job is served by it.
                if (true == canDownload) {
                    // can't download , same as rejected
                    mDownloadJobResult.setRespCode(DownloadJobResult.DOWNLOADJOB_RESP_POLICY_PAUSE);

                    // notify
                    mCallback.NotifyResult(mDownloadJobResult);

                    return;

                }

                if (mResURL.startsWith("https://")) {
                    apache_Req_Job();
                } else {
                    jdk_Req_Job();
                }

            }
        } catch (Exception e) {
            // Any exception leaving either request method, such as a malformed URL, ends the
            // thread after a network-failure result is sent.
            WinLog.e(e);
            mDownloadJobResult.setRespCode(DownloadJobResult.DOWNLOADJOB_RESP_FAIL_NETWORK);
            mDownloadJobResult.setValidDataLen(0);
            mCallback.NotifyResult(mDownloadJobResult);
        }
    }

    private void jdk_Req_Job() throws Exception {
        java.net.URL url = new URL(mResURL);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setDoInput(true);
        conn.setConnectTimeout(60000);
        conn.setReadTimeout(60000);
        // The end of the range is inclusive: start 1000 and length 500 give "bytes=1000-1499".
        conn.setRequestProperty(
                "Range",
                "bytes=" + mDownloadJob.getStart() + "-"
                        + (mDownloadJob.getStart() + mDownloadJob.getLength() - 1));
        UtilsNetwork.changeUserAgent(conn);
        InputStream inputStream = null;
        try {
            // Set before connecting so that a failure callback still carries this job's start
            // offset.
            mDownloadJobResult.setStart(mDownloadJob.getStart());
            conn.connect();
            inputStream = conn.getInputStream();
            boolean isDataComplete = doReceiveData(inputStream);
            // Successful chunks were already reported inside doReceiveData, so only the incomplete
            // case needs a callback here.
            if (!isDataComplete) {
                mDownloadJobResult.setRespCode(DownloadJobResult.DOWNLOADJOB_RESP_FAIL_NETWORK);
                mDownloadJobResult.setValidDataLen(0);
                mCallback.NotifyResult(mDownloadJobResult);
            }
        } catch (IOException e) {
            WinLog.e(e);
            mDownloadJobResult.setRespCode(DownloadJobResult.DOWNLOADJOB_RESP_FAIL_ABNORMAL);
            mDownloadJobResult.setValidDataLen(0);
            mCallback.NotifyResult(mDownloadJobResult);
        } finally {
            UtilsClose.close(inputStream);
            UtilsClose.close(conn);
        }
    }

    private void apache_Req_Job() throws Exception {
        HttpGet request = null;
        HttpResponse httpResponse = null;
        HttpClient httpClient = null;
        InputStream inputStream = null;

        try {
        	WinLog.t("get address-------" + mResURL);
            request = new HttpGet(mResURL);
            request.addHeader("Range", "bytes=" + mDownloadJob.getStart() + "-"
                    + (mDownloadJob.getStart() + mDownloadJob.getLength() - 1));
            HttpParams parms = new BasicHttpParams();
            // Stale checking is off and both timeouts are 30 s; the client is built fresh for each
            // job.
            HttpConnectionParams.setStaleCheckingEnabled(parms, false);
            HttpConnectionParams.setConnectionTimeout(parms, 30000);
            HttpConnectionParams.setSoTimeout(parms, 30000);

            httpClient = UtilsNetwork.getHttpsClient(parms);

            httpResponse = httpClient.execute(request);

            mDownloadJobResult.setStart(mDownloadJob.getStart());
            inputStream = httpResponse.getEntity().getContent();

            boolean isDataComplete = doReceiveData(inputStream);
            // The stream is closed here and again in finally, so the finally block closes it a
            // second time.
            if (true == isDataComplete) {
                inputStream.close();
            } else {
                mDownloadJobResult.setRespCode(DownloadJobResult.DOWNLOADJOB_RESP_FAIL_NETWORK);
                mDownloadJobResult.setValidDataLen(0);
                inputStream.close();
                mCallback.NotifyResult(mDownloadJobResult);
            }
        } catch (Exception e) {
            WinLog.e(e);
            mDownloadJobResult.setRespCode(DownloadJobResult.DOWNLOADJOB_RESP_FAIL_ABNORMAL);
            mDownloadJobResult.setValidDataLen(0);
            mCallback.NotifyResult(mDownloadJobResult);
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
            if (httpClient != null) {
                // The connection manager is shut down after every job, so no connection is reused
                // between jobs.
                httpClient.getConnectionManager().closeExpiredConnections();
                httpClient.getConnectionManager().shutdown();
            }
        }
    }


    /**
     * Returns false when the stream ends or fails before a chunk is full, and true when the whole
     * length was delivered or the callback asked to stop.
     */
    private boolean doReceiveData(InputStream inStrm) {
        byte[] buf = mDownloadJobResult.getBuffer();
        boolean ret = true;
        long jobLength = mDownloadJob.getLength();
        int onceWanted = 0;
        int totalHasRead = 0;
        BufferedInputStream bfInStream = new BufferedInputStream(inStrm, WinBaseConstant.DOWNLOADTASK_BUFFER_SIZE * 2);
        do {
            // Chunks are at most buf.length: with a 4096-byte buffer and a length of 10000, the
            // chunks are 4096, 4096 and 1808.
            if (jobLength > totalHasRead) {
                 if (jobLength - totalHasRead > buf.length) {
                     onceWanted = buf.length;
                 }
                 else {
                     onceWanted = (int)(jobLength - totalHasRead);
                 }
            } else {
                break;
            }

            int onceTotalHasRead = 0;
            int onceHasRead = 0;
            int numRead = onceWanted;
            do {
                try {
                    // The offset numRead - onceWanted starts at 0 and grows by each read. For a
                    // 4096-byte chunk, a 1000-byte read makes the next call write at offset 1000
                    // for up to 3096 bytes.
                    onceHasRead = bfInStream.read(buf, numRead - onceWanted, onceWanted - onceTotalHasRead);
                    // End of stream before the chunk is full marks the job incomplete.
                    if (-1 == onceHasRead) {
                        ret = false;
                        break;
                    }

                    onceTotalHasRead += onceHasRead;
                    numRead += onceHasRead;
                } catch (IOException e) {
                    ret = false;
                    WinLog.e(e);
                    break;
                }

            } while (onceTotalHasRead != onceWanted);

            if (onceTotalHasRead != onceWanted) {
               ret = false;
               break;
            } else {
                mDownloadJobResult.setRespCode(DownloadJobResult.DOWNLOADJOB_RESP_OK);
                // totalHasRead is still the byte count before this chunk, so this is the chunk's
                // absolute start offset.
                mDownloadJobResult.setStart(mDownloadJob.getStart() + totalHasRead);
                mDownloadJobResult.setValidDataLen(onceWanted);
                totalHasRead += onceTotalHasRead;
                // A false return stops the job early while ret stays true, so no failure is
                // reported afterwards.
                boolean bcont = mCallback.NotifyResult(mDownloadJobResult);
                if (!bcont) {
                    break;
                }

                // The job's delay throttles between chunks; an interrupted sleep is only logged
                // and reading continues.
                long delay = mDownloadJob.getDelay();
                if (0 != delay) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        WinLog.e(e);
                    }
                }

                ret = true;
            }
        } while (true);

        return ret;
    }

    /**
     * Returns true for START or CONTINUE and false for STOP or when interrupted. Any other action
     * waits for the next permit.
     */
    private boolean waitForNewJob() {
        boolean bret = true;
        boolean bwait = true;
        do {
            if (bwait) {
                try {
                    mDownloadJobSemaphore.acquire();
                } catch (InterruptedException e) {
                    WinLog.e(e);
                    bwait = false;
                    bret = false;
                }
            } else {
                break;
            }

            // Runs even after an interrupted acquire; bwait is already false then, so the loop
            // exits with false.
            switch (mDownloadJob.getAction()) {
                case DownloadJob.DOWNLOADJOB_ACTION_START: {
                    bwait = false;
                    break;
                }
                case DownloadJob.DOWNLOADJOB_ACTION_CONTINUE: {
                    bwait = false;
                    break;
                }
                case DownloadJob.DOWNLOADJOB_ACTION_STOP: {
                    bwait = false;
                    bret = false;
                    break;
                }
            }
        } while (true);

        return bret;
    }
}
