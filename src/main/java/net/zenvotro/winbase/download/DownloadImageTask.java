/*
 * Downloads the thumbnail images of one item into the thumbnail directory and records each saved
 * path in the download database. start() asks mDbHelper which of the item's thumbnails are still
 * uncompleted, queues the ones found in the given URL list and reports the count so far. Each
 * queued Callable either reuses a valid file already on disk or fetches the URL with gzip support
 * and checks the result. On success it updates the database, bumps mCompletedNumber and notifies
 * the listener. All instances share one single-thread executor and one HttpClient, so thumbnails
 * of every item download one after another.
 */
package net.zenvotro.winbase.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.zip.GZIPInputStream;

import net.zenvotro.winbase.constant.DirConstants;
import net.zenvotro.winbase.file.FileHelper;
import net.zenvotro.winbase.utils.UtilsNetwork;
import net.zenvotro.winbase.winlog.WinLog;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownloadImageTask {
	private final static String TAG = DownloadImageTask.class.getSimpleName();
	private List<String> mThumbUrls = null;
	/**
	 * Fixed at construction from the list size. start() compares it with mCompletedNumber and does
	 * nothing once the two match.
	 */
	private int mThumbnailNumber = 0;
	private int mCompletedNumber = 0;
	private String mItemUrl = null;
	private DownloadDBOperator mDbHelper = null;
	private IDownloadImage saveImageExe = null;
	private IThumbnailDownloadTaskCallback mListener = null;
	
	/**
	 * Created by the first instance and shared by all instances. Its single thread runs at
	 * NORM_PRIORITY - 1, one step below normal.
	 */
	private volatile static ExecutorService executor = null;
	/**
	 * Built once from the first instance's URL: an https first item gets the https client,
	 * otherwise the plain one registers the http and https schemes, and later instances reuse whichever
	 * was made.
	 */
	private volatile static HttpClient sHttpClient = null; 
	/**
	 * Holds one Callable per URL, kept until that download succeeds so that repeated start() calls
	 * reuse it. futures holds the matching submitted task so stop() can reach it.
	 */
	private ConcurrentHashMap<ImageUri, Callable<ImageUri>> container;
	private ConcurrentHashMap<ImageUri, Future<ImageUri>> futures;
	
	public DownloadImageTask(String url, List<String> turls, DownloadDBOperator dbHelper) {
		
		this.mItemUrl = url;
		this.mDbHelper = dbHelper;
		this.mThumbUrls = turls;
		this.mThumbnailNumber = turls.size();
		this.saveImageExe = new DownLoadImageImpl();
		container = new ConcurrentHashMap<ImageUri, Callable<ImageUri>>();
		futures = new ConcurrentHashMap<DownloadImageTask.ImageUri, Future<ImageUri>>();
		
		if (null == executor) {			
			executor = Executors.newSingleThreadExecutor(
					new ThreadFactory() {
						
						@Override
						public Thread newThread(Runnable r) {
							Thread t = new Thread(r);
							t.setPriority(Thread.NORM_PRIORITY - 1);
							return t;
						}
					});
		}
		
		if (sHttpClient == null) {
		    HttpParams params = new BasicHttpParams();
		    
			// These settings reach only the client built here by the first instance: 30 s to
			// connect, 10 s of read silence, an 8192-byte socket buffer and no stale-connection
			// check.
			HttpConnectionParams.setStaleCheckingEnabled(params, false);
			HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
			HttpConnectionParams.setSoTimeout(params, 10 * 1000);
			HttpConnectionParams.setSocketBufferSize(params, 8192);
		    
		    if (mItemUrl.startsWith("https://")) {
		    	sHttpClient = UtilsNetwork.getHttpsClient(params);
		    } else {
				sHttpClient = createHttpClient(params);
		    }
		}
	}
	
	public void setListener(IThumbnailDownloadTaskCallback listener) {
		mListener = listener;
	}	
	
	/**
	 * Registers http on port 80 and https on port 443 over a thread-safe connection manager, so
	 * the one shared client can serve requests from the executor thread. The user agent is applied
	 * to params before the client is built from them.
	 */
	private HttpClient createHttpClient(HttpParams params) {
		final SchemeRegistry supportedSchemes = new SchemeRegistry();
	    
        final SocketFactory sf = PlainSocketFactory.getSocketFactory();        
        supportedSchemes.register(new Scheme("http", sf, 80));
        supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        
	    ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, supportedSchemes);
		
	    UtilsNetwork.changeUserAgent(params);
        
        return new DefaultHttpClient(ccm, params);
    }
	
	/**
	 * Example: five thumbnail URLs with two rows still uncompleted in the database set
	 * mCompletedNumber to 3, queue those two if they are in mThumbUrls, and notify (url, 5, 3). An
	 * empty URL list makes both counts 0, so nothing runs and no notification is sent.
	 */
	public void start(){
		if(mThumbnailNumber != mCompletedNumber){
			List<String> dbUris = mDbHelper.getUnCompletedThumbnails(mItemUrl);
			List<ImageUri> mImageRequestUris = new ArrayList<ImageUri>();
			if (dbUris.size()>0){
				for (String uri : dbUris) {
					if (mThumbUrls.contains(uri)) {
						ImageUri mImageUri = new ImageUri();
						mImageUri.imageUri = uri;
						mImageRequestUris.add(mImageUri);
					}
				}
			}
			
			// Every uncompleted row counts against the total, whether or not it was queued above.
			mCompletedNumber = mThumbnailNumber - dbUris.size();
			
			if(mImageRequestUris.size()>0){
				for (ImageUri request : mImageRequestUris) {
					start(request);
				}	
			}
	
			if (null != mListener) {
				mListener.notify(mItemUrl, mThumbnailNumber, mCompletedNumber);
			}
		}	
	}
	
	/**
	 * Reuses the callable already stored for this URL, or stores a new one. Reading it back after
	 * putIfAbsent makes the submitted callable the one held in the map, even if another thread
	 * stored first. stop() sees the first future recorded for the URL.
	 */
	private void start(ImageUri mImageUri){
		Callable<ImageUri> callable = container.get(mImageUri);
		if (callable == null) {
			callable = createCallable(mImageUri);
		}
		container.putIfAbsent(mImageUri, callable);
		
		callable = container.get(mImageUri);
		futures.putIfAbsent(mImageUri, executor.submit(callable));
	}
	
	/**
	 * cancel(false) keeps queued downloads from starting but lets the one on the executor thread
	 * run to completion. Cancelled futures stay in the map.
	 */
	public void stop(){
		if (!futures.isEmpty()) {
			Enumeration<Future<ImageUri>> ems = futures.elements();
			while (ems.hasMoreElements()) {
				Future<ImageUri> future = ems.nextElement();
				if (!future.isDone()) {
					future.cancel(false);
				}
			}
		}
	}
	
	/**
	 * Equality and hash both use the URL string, so two instances for the same URL are the same
	 * map key. imageUri must be set before the object is used as a key.
	 */
	static class ImageUri {
		String imageUri;
		@Override
		public int hashCode() {
		    return imageUri.hashCode();
		}
		@Override
		public boolean equals(Object o) {
		    if (o == null) {
		        return false;
		    }
		    if (o == this) {
		        return true;
		    }
		    if (!(o instanceof ImageUri)) {
		        return false;
		    }
		    return this.imageUri.equals(((ImageUri) o).imageUri);
		}
	}
	
	private Callable<ImageUri> createCallable(final ImageUri mImageUri) {
		return new Callable<ImageUri>() {
			
			@Override
			public ImageUri call() {
								
				WinLog.t(TAG, "start download thumbnail:" + mImageUri.imageUri);
				
				boolean done = false;
				
				// The local path depends only on the file name taken from the URL, so two URLs
				// with the same name map to one file. mkdir creates only the last directory level.
				String fileName = FileHelper.getNameFromUri(mImageUri.imageUri);
				
				File needToDownFile = new File(DirConstants.DEFAULT_TMB_DIR +fileName);
				File mParentFile = needToDownFile.getParentFile();
				if(!mParentFile.exists()){
					mParentFile.mkdir();
				}
				// A valid image already on disk is recorded without any network request.
				if(needToDownFile.exists() && FileHelper.isValidImageFile(needToDownFile.getPath())){
					mDbHelper.updateThumbnails(mImageUri.imageUri, needToDownFile.getAbsolutePath());
					done = true;
				}
				else {
					
				    InputStream in = null;
				    try {
				    	needToDownFile.createNewFile();
				        HttpGet httpGet = new HttpGet(mImageUri.imageUri);
				        httpGet.addHeader("Accept-Encoding", "gzip");
				
				        HttpResponse response = sHttpClient.execute(httpGet);
				        HttpEntity entity = response.getEntity();
				        
				        in = getUngzippedContent(entity);
				
				        saveImageExe.saveImageToFile(needToDownFile, in);

				        // Success is decided by whether the saved file is a valid image. An
				        // invalid file leaves done false, and the URL stays in both container and
				        // futures.
				        if(FileHelper.isValidImageFile(needToDownFile.getAbsolutePath())){
				        	mDbHelper.updateThumbnails(mImageUri.imageUri, needToDownFile.getAbsolutePath());
				        	done = true;
				        }
				    }
				    catch (IOException e) {
				    	WinLog.e(e);
				        // On an I/O failure the URL is not queued again at once: it leaves the futures,
				        // so the next start() (a network change, or its download starting or resuming)
				        // queues it again where stop() can cancel it.
				        futures.remove(mImageUri);
				    }
				    finally {
				    	if (null != in) {
				    		try {
								in.close();
							} catch (IOException e) {
								WinLog.e(e);
							}
				    	}
				    }
				    
				}
				
				// Removing the entries on success means a later start() for the same URL builds a
				// new callable instead of reusing this one.
				if (done) {
					mCompletedNumber++;
					
					container.remove(mImageUri);
					futures.remove(mImageUri);
				}

				if(done && null != mListener){
					mListener.notify(mItemUrl, mThumbnailNumber, mCompletedNumber);
				}
				
				WinLog.t(TAG, "  end download thumbnail:" + mImageUri.imageUri + " result:" + done);
				
				return mImageUri;
			}
		};
	}
	
    /**
     * Wraps the body in a GZIPInputStream when the Content-Encoding value contains gzip, such as
     * gzip or x-gzip; otherwise the raw stream is returned. Closing the wrapper also closes the
     * body stream.
     */
    private InputStream getUngzippedContent(HttpEntity entity) throws IllegalStateException, IOException {
        
    	InputStream is = entity.getContent();
    	
        Header contentEncoding = entity.getContentEncoding();
        
        if (null != contentEncoding) {
        	String encodeValue = contentEncoding.getValue();
        	if (null != encodeValue) {
        		if (encodeValue.contains("gzip")) { 
        			is = new GZIPInputStream(is);
        		}
        	}
        }
        
        return is;
    }
    

}
