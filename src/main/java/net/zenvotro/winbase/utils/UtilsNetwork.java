/*
 * Provides HTTP helpers, connectivity checks and User-Agent tagging. getDataByGet and
 * sendDataByPost first check connectivity, then build a client with getHttpClient (the TLS client
 * from getHttpsClient for https URLs). They return the body bytes only on HTTP 200 and shut the
 * client's connection manager down afterwards. The two download overloads stream a URL through
 * HttpURLConnection, either to a file, while recording total and completed bytes in static maps
 * that callers poll, or into memory with a ProgressUpdate. Clients built on the normal path, and
 * each download connection, pass through a changeUserAgent overload; the rest classifies the
 * active network.
 */
package net.zenvotro.winbase.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import net.zenvotro.widget.WinToast;
import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.network.ProgressUpdate;
import net.zenvotro.winbase.winlog.WinLog;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;

/**
 * Deprecation warnings are suppressed because the HTTP code is built on the Apache HttpClient
 * classes, which Android marks deprecated.
 */
@SuppressWarnings("deprecation")
public class UtilsNetwork {
	
	private static final String TAG = UtilsNetwork.class.getSimpleName();
	/**
	 * Generated once when the class loads, so every multipart body this process sends uses the
	 * same boundary, and CON_TYPE_ embeds that same value; the header and the body delimiters must
	 * match for the server to split the parts.
	 */
	private static String BOUNDARY =  UUID.randomUUID().toString();
	private static String PREFIX = "--";
	private static String LINE_END = "\r\n";
    private static String CONTENT_TYPE = "multipart/form-data";
    private static String CHARSET = "UTF-8";
    
    public static final String CON_TYPE = "Content-Type";
    /**
     * Static initialisers run in textual order, so CONTENT_TYPE and BOUNDARY must stay declared
     * above this field for the header value to contain them.
     */
    public static final String CON_TYPE_ = CONTENT_TYPE +
    		";boundary=" + BOUNDARY;
    public static final String GET_APPEND_TYPE = "?type=";
	public static final String GET_APPEND_INFO = "&info=";
	public static final String CONNECTION = "connection";
	public static final String CHARSERT = "Charsert";
	public static final String KEEP_ALIVE = "keep-alive";
	/**
	 * The caller appends the file name and the closing quote; sendDataByPost uses the payload
	 * length as the name.
	 */
	public static final String CON_TYPE___ = "Content-Disposition: form-data;"
	        + " name=\"file\"; filename=\"";
	/**
	 * Already ends in CRLF, so the extra LINE_END that sendDataByPost adds forms the blank line
	 * separating part headers from part content.
	 */
	public static final String CON_TYPE__ = "Content-Type: application/octet-stream;"
	        + " charset=" + CHARSET + LINE_END;
	
	/**
	 * URL to the Content-Length seen by download(String, String), recorded before writing starts;
	 * the value may be -1 when the server sent no length.
	 */
	private static HashMap<String, Integer> sDirectDownloadMap 
		= new HashMap<String, Integer>();
	/**
	 * URL to the running byte count, rewritten after every chunk so pollers can compute progress
	 * against sDirectDownloadMap.
	 */
	private static HashMap<String, Integer> sDirectDownloadProgressMap 
		= new HashMap<String, Integer>();
	/**
	 * Read once per file download, before its read loop, so a listener registered after the loop
	 * has started is not used for that run.
	 */
	private static HashMap<String, ProgressUpdate> sDirectDownloadListeners 
		= new HashMap<String, ProgressUpdate>();
	
	/**
	 * Gates all three changeUserAgent overloads; when false they leave the User-Agent untouched.
	 */
	private static final Boolean CHANGE_USER_AGENT = true;
	
	/**
	 * 30,000 ms, applied to connect, socket-read and connection-manager wait timeouts on the plain
	 * client, and to connect and read on the default HTTPS parameters.
	 */
	public final static int HTTP_REQUEST_TIMEOUT_MS = 30 * 1000;

    /**
     * The prefix test in getHttpClient is case-sensitive, so an upper-case scheme is routed to the
     * plain-client branch.
     */
    public static final String REUQEST_HTTPS = "https://";

    /**
     * create http or https client
     */
    private static HttpClient getHttpClient(String url) {
        // https URLs get a client from getHttpsClient with null params, so it builds its own
        // default parameters.
        if (url.startsWith(REUQEST_HTTPS)) {
            return getHttpsClient(null);
        } else {
            HttpClient client;
            // Both branches construct the same kind of client, so this setting does not change the
            // result.
            if (UtilsConfigProperties.isParserManagerUseMultithread()) {
                client = new DefaultHttpClient();
            } else {
                client = new DefaultHttpClient();
            }
            // The client's own parameter object is modified in place, so the timeouts apply to
            // this client.
            HttpParams httpParameters = client.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    HTTP_REQUEST_TIMEOUT_MS);
            HttpConnectionParams.setSoTimeout(httpParameters,
                    HTTP_REQUEST_TIMEOUT_MS);
            // Bounds how long a request waits to obtain a connection from the client's connection
            // manager.
            ConnManagerParams.setTimeout(httpParameters,
                    HTTP_REQUEST_TIMEOUT_MS);

            changeUserAgent(httpParameters);
            return client;
        }
    }

    /**
     * Builds a client whose https scheme uses SslSocketFactoryEx with strict hostname
     * verification. Caller-supplied params are used as given apart from the User-Agent tag; null
     * params are replaced by defaults. If setup throws one of the caught exceptions, it is logged
     * and a plain DefaultHttpClient is returned instead.
     */
    public static HttpClient getHttpsClient(HttpParams params) {

        KeyStore trustStore = null;

         {
            try {
                // A failure here is logged and leaves trustStore null, which is still passed to
                // SslSocketFactoryEx.
                trustStore = KeyStore.getInstance("BKS");
            } catch (KeyStoreException e) {
                WinLog.e(e);
            }
        }

        try {
            SSLSocketFactory sf = new SslSocketFactoryEx(trustStore);
            // This verifier is the one createSocket(Socket, String, int, boolean) calls after the
            // TLS layer is created.
            sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);

            if (params == null){ // Set the params
                params = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout (params, HTTP_REQUEST_TIMEOUT_MS);
                HttpConnectionParams.setSoTimeout(params, HTTP_REQUEST_TIMEOUT_MS);
                // With Expect: 100-continue off, request bodies are sent immediately instead of
                // waiting for an interim response.
                HttpProtocolParams.setUseExpectContinue(params, false);
                HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
                HttpProtocolParams.setContentCharset(params, "UTF-8");
            }
            // Register http and https Scheme
            SchemeRegistry registry = new SchemeRegistry();
            // http uses plain sockets on port 80; https on 443 uses the custom factory in place of
            // the default one.
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));  // replace default socketFactory
            // The thread-safe manager lets one client serve several threads; callers in this class
            // shut it down after each request.
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            // The same params object backs both the manager and the client, so the User-Agent set
            // here applies to every request.
            changeUserAgent(params);
            // create client with custom params and schemes
            return new DefaultHttpClient(ccm, params);
        } catch (KeyManagementException e) {
            WinLog.e(e);
        } catch (UnrecoverableKeyException e) {
            WinLog.e(e);
        } catch (NoSuchAlgorithmException e) {
            WinLog.e(e);
        } catch (KeyStoreException e) {
            WinLog.e(e);
        }

        // This fallback gets no timeouts or User-Agent tag from this method.
        return new DefaultHttpClient();
    }

    /**
     * Sockets come from its own TLS SSLContext initialised with the platform default key and trust
     * managers; the trust store handed to the superclass is not used by the overridden methods.
     */
    private static class SslSocketFactoryEx extends SSLSocketFactory {

        /**
         * Field initialisers run after super() returns but before the constructor body, so the
         * context exists by the time init is called; getInstance's NoSuchAlgorithmException
         * propagates through the constructor's throws clause.
         */
        SSLContext mSslContext = SSLContext.getInstance("TLS");

        public SslSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);
            // use the platform default trust managers
            mSslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
            // Wraps an already connected socket in TLS for the given host and port; autoClose
            // decides whether closing the TLS socket also closes the underlying one.
            SSLSocket sslSocket = (SSLSocket) mSslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            // Enables exactly TLSv1, TLSv1.1 and TLSv1.2 on this socket; JSSE throws
            // IllegalArgumentException if the platform does not support one of these names.
            sslSocket.setEnabledProtocols(new String[]{"TLSv1", "TLSv1.1", "TLSv1.2"});
            // Verifying against the socket forces the handshake, and a host mismatch throws, so
            // the socket is returned only after the certificate matches host.
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected socket from the same context; unlike the layered overload, it
            // keeps the context's default protocol list.
            return mSslContext.getSocketFactory().createSocket();
        }
    }

	/**
	 * True only when an active network exists and reports available; a missing ConnectivityManager
	 * or no active network gives false.
	 */
	public static boolean isNetworkConnected(Context context) {
	    
	    boolean isConnected = false;
	    
		ConnectivityManager connectivity =
			(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
			    isConnected = info.isAvailable();
			}
		}
		
		return isConnected;
	}
	
	/**
	 * Looks up the Wi-Fi NetworkInfo whether or not it is the active network, so true means Wi-Fi
	 * is available, not that traffic goes over it; isWifiConnected checks the active network
	 * instead.
	 */
	public static boolean isWifiAvailableConnected(Context context) {
	    
	    final ConnectivityManager connectivity =
	            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    
	    NetworkInfo networkInfo = 
	            connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        
        return false;
	}
	
	/**
	 * Same as the Wi-Fi check but for the mobile NetworkInfo; false when the platform returns no
	 * mobile info.
	 */
	public static boolean isMobileAvailableConnected(Context context) {
	    
	    final ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    
	    NetworkInfo networkInfo = 
	            connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	    
	    if (networkInfo != null) {
            return networkInfo.isAvailable(); 
        }
	    
	    return false;
	}
	
	/**
	 * Returns the response body on HTTP 200 and null on no network, any other status, or an
	 * exception. Under the UAT condition a toast reports each failure kind. Each call builds a
	 * fresh client and shuts its manager down in finally, so no connection outlives the call.
	 */
	public byte[] getDataByGet(Context context, String address) {
	    
	    WinLog.t("get address-------" + address);

	    byte[] responseData = null;
    	
    	// Checking first avoids building a client when there is no usable network.
    	if (!isNetworkConnected(context)) {
    		
    		WinLog.t("no avaliable network, stop trying to send the message");
            
            if (UtilsConfigProperties.isUatCondition()) {
                WinToast.show(context, "无网络连接");
            }
    		return responseData;
    	}
    	
		HttpGet httpGet = null;
        HttpClient httpClient = null;
        HttpResponse response = null;
        
        try {
        	
            httpGet = new HttpGet(address);
            
            WinLog.t();
            
            httpClient = getHttpClient(address);

            WinLog.t();
            
            response = httpClient.execute(httpGet);
            
            WinLog.t();
            
            int status = response.getStatusLine().getStatusCode();
            
            WinLog.t();
            
            if (HttpStatus.SC_OK == status) {
                // EntityUtils returns null when the entity has no content stream, which is the
                // case the toast below reports.
                responseData = EntityUtils.toByteArray(response.getEntity());
                WinLog.t();
                
                if (null == responseData) {
                    if (UtilsConfigProperties.isUatCondition()) {
                        WinToast.show(context, "网络返回正确,解析失败");
                    }
                }
                
            } else {
                WinLog.t();
                if (UtilsConfigProperties.isUatCondition()) {
                    WinToast.show(context, "网络返回失败");
                }
            }
        } catch (Exception e) {
        	// Any exception, including an invalid URL rejected by HttpGet, is logged and
        	// responseData keeps whatever was read before the failure.
        	WinLog.e(e);
        } finally {
        	
            try {
                if (null != response) {
                
                    // Consuming the entity releases its connection; after a successful toByteArray
                    // the stream is already drained, so this mainly matters for non-200 replies
                    // whose body was never read.
                    HttpEntity entity = response.getEntity();
                    if (null != entity) {
	                    WinLog.t();
                        entity.consumeContent();
                    }
                }
            } catch (IOException e) {
                WinLog.e(e);
            }
            
            if (null != httpClient) {
                // Shutdown closes every connection of this client's manager, which makes the
                // client unusable afterwards and is why each call creates its own.
                httpClient.getConnectionManager().shutdown();
            }
        }
        
        return responseData;
	}
	
	/**
	 * Forwards to the three-argument overload only when otherParam is null; any non-null value
	 * returns null without sending anything.
	 */
	public byte[] sendDataByPost(Context context, String url, byte[] postData, String otherParam) {

        byte[] result = null;
        
        if (otherParam == null) {
            result = sendDataByPost(context, url, postData);
        }
        
        return result;
    }
	
	/**
	 * send data by http post in file upload mode
	 */
	public byte[] sendDataByPost(Context context, String url, byte[] postData) {
	    
        // Sends postData as the single part named file in a multipart/form-data body and returns
        // the reply body on HTTP 200; no network, any other status or an exception, including a
        // null postData, yields null.
        if (!isNetworkConnected(context)) {
	        
	        WinLog.t("no avaliable network, stop trying to send the message");
	        return null;
	    }
	    
        HttpPost httpPost = null;
        ByteArrayEntity entity = null;
        HttpClient httpClient = null;
        HttpResponse response = null;
        HttpEntity httpEntity = null;
        byte[] responseData = null;
        
        try {
            httpPost = new HttpPost(url);
            
            // The header's boundary and the body's delimiters both come from BOUNDARY, so they
            // always agree.
            httpPost.setHeader(CON_TYPE, CON_TYPE_);
            httpPost.setHeader(CONNECTION, KEEP_ALIVE);
            httpPost.setHeader(CHARSERT, CHARSET);
            
            // The buffer starts empty and grows as the pieces are appended.
            ByteArrayBuffer container = new ByteArrayBuffer(0);
            
            // For a 5-byte payload the bytes before it are --<boundary> CRLF, the
            // Content-Disposition line ending in filename="5" CRLF, the Content-Type line with its
            // CRLF, then one more CRLF. getBytes() uses the platform default charset.
            byte[] part = (PREFIX + BOUNDARY + LINE_END +
                    CON_TYPE___ + postData.length + "\"" + LINE_END + 
                    CON_TYPE__ + LINE_END).getBytes();
            container.append(part, 0, part.length);
            container.append(postData, 0, postData.length);
            
            // CRLF ends the part content, then --<boundary>-- CRLF closes the whole body.
            part = LINE_END.getBytes();
            container.append(part, 0, part.length);
            part = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
            container.append(part, 0, part.length);
            
            entity = new ByteArrayEntity(container.toByteArray());
            
            httpPost.setEntity(entity);
            
            httpClient = getHttpClient(url);
            
            response = httpClient.execute(httpPost);
            
            if (null == response) {
                return responseData;
            }
            
            int status = response.getStatusLine().getStatusCode();
            
	        WinLog.t();
	        
            // A non-200 reply leaves responseData null; its unread body is discarded when the
            // manager shuts down in finally.
            if (HttpStatus.SC_OK == status) {
                httpEntity = response.getEntity();
                responseData = EntityUtils.toByteArray(httpEntity);
                
                WinLog.t();
            }
            
        } catch (Exception e) {
            WinLog.e(e);
        } finally {
            if (null != httpClient) {
                try {
                    ClientConnectionManager mgr = httpClient.getConnectionManager();
                    if (null != mgr) {
                        // Expired connections are closed before shutdown closes the rest; any
                        // failure here is logged so it cannot replace the return value.
                        mgr.closeExpiredConnections();
                        mgr.shutdown();
                    }
                } catch (Exception e) {
                    WinLog.e(e);
                }
            }
        }
        
        return responseData;
	}

	/**
	 * Returns the live static map itself, so changes by a caller alter the state the download
	 * methods and getters see.
	 */
	public static Map<String, Integer> getDownloadMap() {
		return sDirectDownloadMap;
	}
	
	/**
	 * Copies the keys into a new list; the order follows HashMap iteration and is unspecified, and
	 * the list is empty when nothing has been recorded.
	 */
	public static List<String> getDownloadList() {
		
		List<String> downloadList = new ArrayList<String>();
		
		if(sDirectDownloadMap.size() > 0) {
			
			Set<String> keySet = sDirectDownloadMap.keySet();
			for (Iterator<String> it = keySet.iterator(); it.hasNext();) {
				downloadList.add(it.next());
			}
		}
		
		return downloadList;
	}
	
	/**
	 * -1 when the URL was never recorded; a stored -1 also appears when the server gave no
	 * Content-Length.
	 */
	public static int getDirectDownloadSize(String url) {
		Integer size = sDirectDownloadMap.get(url);
		return null == size ? -1 : size;
	}
	
	/**
	 * 0 when no bytes have been recorded for the URL.
	 */
	public static int getDirectDownloadCompleted(String url) {
		Integer completed = sDirectDownloadProgressMap.get(url);
		return null == completed ? 0 : completed;
	}
	
	/**
	 * One listener per URL; a later call replaces the earlier one.
	 */
	public static void setDirectDownloadCallback(String url, ProgressUpdate progress) {
		sDirectDownloadListeners.put(url, progress);
	}
	
	/**
     * download the pic
     */
	public synchronized static boolean download(String url, String picAddress) {
        
		// Streams url into the file at picAddress, returning true on completion or when the file
		// already matches, and false on a malformed URL or I/O error. Both download overloads are
		// static synchronized and share the class lock, so one transfer blocks every other for its
		// whole duration.
		URL myFileUrl = null;
		boolean rst = true;
		int length = -1;
		int completed = 0;
		InputStream is = null;
		OutputStream os = null;
		HttpURLConnection conn = null;
		// A 512 KiB buffer is allocated on each call.
		byte[] temp = new byte[1024*512];
		ProgressUpdate progressUpdate = null;
		
        try {
			myFileUrl = new URL(url);
			
			File file = new File(picAddress);
			
			// The empty file is created up front; createNewFile throws IOException when the parent
			// directory is missing, which makes the method return false.
			if(!file.exists()) {
				file.createNewFile();
			}
			
			conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			// 300,000 ms is five minutes for both connect and read, far longer than
			// HTTP_REQUEST_TIMEOUT_MS.
			conn.setConnectTimeout(300000);
			conn.setReadTimeout(300000);
			
			changeUserAgent(conn);
			
			conn.connect();
            is = conn.getInputStream();
            length = conn.getContentLength();
            
            // A file of 2048 bytes with a reported length of 2048 returns true without writing or
            // touching the maps. A length of -1 never matches, while an empty new file does match
            // a reported length of 0.
            if(file.length() == length) {
            	is.close();
            	conn.disconnect();
            	rst = true;
            	return rst;
            }
            
            // The total is recorded before any bytes are written so pollers can see it during the
            // transfer.
            sDirectDownloadMap.put(url, length);
            // FileOutputStream truncates the file, so a partial earlier copy is overwritten from
            // the start, not resumed.
            os = new FileOutputStream(file);
            if (null != is) { 
            	progressUpdate = sDirectDownloadListeners.get(url);
                while (true) {
                    int len = is.read(temp);
                    // With a non-empty buffer read returns -1 only at end of stream, which ends
                    // the loop.
                    if (len <= 0) {
                        break;
                    }
                    os.write(temp, 0, len);
                    completed += len;
                    // After chunks of 524288 and 1000 bytes the stored count is 525288, and the
                    // listener receives the same figure with the total.
                    sDirectDownloadProgressMap.put(url, completed);
                    if (null != progressUpdate) {
                    	progressUpdate.updateProgress(url, length, completed);
                    }
                    
                }
            } else {
                return rst;
            }
            
            if (null != progressUpdate) {
            	// endDownload is reached only after the loop finishes normally; on an exception
            	// the listener is not told.
            	progressUpdate.endDownload();
            }
        } catch (MalformedURLException e) {
        	WinLog.e(e);
        	rst = false;
        } catch (IOException e) {
        	WinLog.e(e);
        	rst = false;
        } finally {
        	
        	// finally runs on every return path, including the early ones that already closed the
        	// stream and connection.
        	UtilsClose.close(is);
        	UtilsClose.close(os);
        	UtilsClose.close(conn);
        }
        
        return rst;
	}
	
    /**
     * download the pic
     */
	public synchronized static byte[] download(String url, ProgressUpdate progressUpdate) {
        
		// Reads the whole body into memory and returns it, or null on a malformed URL or I/O
		// error; the listener gets preDownload with the content length and the 512-byte buffer
		// size before reading starts.
		URL myFileUrl = null;
        byte[] imgData = null;
        HttpURLConnection conn = null;
        
        try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			WinLog.e(e);
			return imgData;
		}
        
        try {
			conn = (HttpURLConnection) myFileUrl.openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(300000);
			conn.setReadTimeout(300000);
			
	        changeUserAgent(conn);
			
			conn.connect();
            InputStream is = conn.getInputStream();
            // -1 when the server sent no length; the value goes to the listener unchanged.
            int length = conn.getContentLength();
            byte[] temp = new byte[512];
            
            if(null != progressUpdate) {
        		progressUpdate.preDownload(length, temp.length);
            }
            
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            
            if (null != is) { 
                int completed = 0;
                while (true) {
                    int len = is.read(temp);
                    if (-1 == len) {
                        break;
                    }
                    byteArrayOutputStream.write(temp, 0, len);
                    completed += len;
                    if(null != progressUpdate) {
                		progressUpdate.updateProgress(url, length, completed);
                    }
                }
                imgData = byteArrayOutputStream.toByteArray();
                
                // toByteArray never returns null, so endDownload follows every completed read loop
                // when a listener is present.
                if (null != progressUpdate && null != imgData) {
                	progressUpdate.endDownload();
                }
                
                byteArrayOutputStream.close();
                is.close();
                conn.disconnect();
            }
            
        } catch (IOException e) {
        	WinLog.e(e);
            imgData = null;
        }
        
        return imgData;
	}
	
	/**
	 * get the first non-loopback IPv4 address
	 */
	public static String getPsdnIp() {

		// The empty string is returned when no match is found or the enumeration throws.
		String psdnIp = "";

		try {
			// Interfaces and addresses are scanned in enumeration order and the first non-loopback
			// IPv4 address wins, whichever interface carries it.
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() 
						&& (inetAddress instanceof Inet4Address)) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception e) {
			WinLog.e(e);
		}

		return psdnIp;
	}
	
	/**
	 * True for the listed subtypes, including LTE and 1xRTT, and false for anything else;
	 * getNetworkType instead labels LTE 4G and 1xRTT 2G.
	 */
	public static boolean is3GNetwork(int networkType) {
	    
	    boolean is3G = false;
	    
	    switch (networkType) {

            case TelephonyManager.NETWORK_TYPE_LTE: is3G = true; break;
            
            case TelephonyManager.NETWORK_TYPE_HSDPA: is3G = true; break;
            case TelephonyManager.NETWORK_TYPE_HSPA: is3G = true; break;
            case TelephonyManager.NETWORK_TYPE_HSPAP: is3G = true; break;
            case TelephonyManager.NETWORK_TYPE_HSUPA: is3G = true; break;
            case TelephonyManager.NETWORK_TYPE_UMTS: is3G = true; break;
            case TelephonyManager.NETWORK_TYPE_1xRTT: is3G = true; break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0: is3G = true; break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A: is3G = true; break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B: is3G = true; break;
            case TelephonyManager.NETWORK_TYPE_EHRPD: is3G = true; break;
        }
	    
	    return is3G;
	}
	
	
    /**
     * Wifi网络是否可用
     */
    public static final boolean isWifiConnected(Context context) {
        // 得到网络连接信息
        boolean isConnect = false;
        // Checks only the type of the active network, not whether it is connected.
        final ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        if (null != activeNetwork) {
            // 判断当前网络是否为Wifi网络
            if (ConnectivityManager.TYPE_WIFI == activeNetwork.getType()) {
                isConnect = true;
            }
        }
        return isConnect;

    }

    /**
     * 获取移动网络是否可用
     */
    public static final boolean isMobileConnected(Context context) {
        // 得到网络连接信息
        boolean isConnect = false;
        // Same check as isWifiConnected but against the mobile type.
        final ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        if (null != activeNetwork) {
            // 判断当前网络是否为移动网络
            int type = activeNetwork.getType();
            if (ConnectivityManager.TYPE_MOBILE == type) {
                isConnect = true;
            }
        }
        return isConnect;
    }

    /**
     * 移动网络是否为3G网络
     */
    public static final boolean is3GConnected(Context context) {

        // Requires an active mobile network, then classifies the TelephonyManager network type
        // rather than the NetworkInfo subtype.
        if (isMobileConnected(context)) {
            final TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (is3GNetwork(manager.getNetworkType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 移动网络是否为2G网络
     */
    public static final boolean is2GConnected(Context context) {

        // Any active mobile type not listed in is3GNetwork counts as 2G, including an unknown
        // type.
        if (isMobileConnected(context)) {
            final TelephonyManager manager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (!is3GNetwork(manager.getNetworkType())) {
                return true;
            }
        }
        return false;
    }
    
    private static String getAddedUserAgentString() {
    	
    	// A non-positive id is treated as a missing resource.
    	final int id = UtilsResource.getStringResIdByName("platform_name");
    	
    	String userAgent = "";
    	
    	// The base tag is used alone when the resource is missing or empty; a value abc gives the
    	// base tag followed by ;abc.
    	if(id <= 0) {
    		userAgent = "samplecrm;samplevendor";
    	} else {
    		userAgent = WinBase.getApplication().getString(id);
    		if(TextUtils.isEmpty(userAgent)) {
        		userAgent = "samplecrm;samplevendor";
    		} else {
    			userAgent = "samplecrm;samplevendor;" + userAgent;
    		}
    	}
    	
    	return userAgent;
    }
    
    /**
     * An empty current User-Agent is replaced by the tag; otherwise the tag is appended after a
     * semicolon unless already present, so a second call changes nothing. For example Agent/1
     * becomes Agent/1;<tag>.
     */
    public static void changeUserAgent(HttpParams httpParameters) {
    	if(CHANGE_USER_AGENT) {
    		String currUA = HttpProtocolParams.getUserAgent(httpParameters);
    		WinLog.t();
    		String newUA = getAddedUserAgentString();
    		if(TextUtils.isEmpty(currUA)) {
    			currUA = newUA;
    			HttpProtocolParams.setUserAgent(httpParameters, currUA);
    		} else if(!currUA.contains(newUA)){
    			currUA = currUA + ";" + newUA;
    			HttpProtocolParams.setUserAgent(httpParameters, currUA);
    		}
    	}
    }
    
    public static void changeUserAgent(HttpURLConnection conn) {
    	if(CHANGE_USER_AGENT) {
    		// Request properties must be set before connect(), after which HttpURLConnection
    		// throws IllegalStateException; both download methods call this before connecting.
    		String currUA = conn.getRequestProperty("User-agent");
    		String newUA = getAddedUserAgentString();
    		if(TextUtils.isEmpty(currUA)) {
    			currUA = newUA;
    			conn.setRequestProperty("User-agent", currUA);
    		} else if(!currUA.contains(newUA)){
    			currUA = currUA + ";" + newUA;
    			conn.setRequestProperty("User-agent", currUA);
    		}
    	}
    }
    
    public static void changeUserAgent(WebSettings settings) {
    	
    	if(CHANGE_USER_AGENT) {
    		// Applies the same append rule to a WebView's settings.
    		String currUA = settings.getUserAgentString();
    		String newUA = getAddedUserAgentString();
    		if(TextUtils.isEmpty(currUA)) {
    			currUA = newUA;
    			settings.setUserAgentString(currUA);
    		} else if(!currUA.contains(newUA)){
    			currUA = currUA + ";" + newUA;
    			settings.setUserAgentString(currUA);
    		}
    	}
    }
    
    /**
     * Returns WIFI, 4G, 3G, 2G, a raw subtype name, an empty string for other connected types, or
     * NET_TYPE_NO_NETWORK; with its trailing semicolon when no network is connected.
     */
    public static String getNetworkType(Context context) {
    	// parse network type
        String strNetworkType = "";

        ConnectivityManager sConManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo sNetworkInfo = sConManager.getActiveNetworkInfo();
        if (sNetworkInfo != null && sNetworkInfo.isConnected()) {
            if (sNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                strNetworkType = "WIFI";
            } else if (sNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                String strSubTypeName = sNetworkInfo.getSubtypeName();
                int networkType = sNetworkInfo.getSubtype();
                
                switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_LTE:
                    strNetworkType = "4G";
                    break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD: {
                    strNetworkType = "3G";
                    break;
                }
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    strNetworkType = "2G";
                    break;
                default:
                    // Unlisted subtypes whose name is TD-SCDMA, WCDMA or CDMA2000 (case ignored)
                    // count as 3G; any other name is returned as it stands.
                    if (strSubTypeName.equalsIgnoreCase("TD-SCDMA") 
                            || strSubTypeName.equalsIgnoreCase("WCDMA") 
                                || strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                        strNetworkType = "3G";
                    } else {
                        strNetworkType = strSubTypeName;
                    }
                    break;
                }
            }
        } else {
            strNetworkType = "NET_TYPE_NO_NETWORK;";
        }

        return strNetworkType;
    }
}
