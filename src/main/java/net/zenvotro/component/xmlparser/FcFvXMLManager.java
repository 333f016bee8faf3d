/*
 * Singleton that maps names from XML configuration resources to class names. fc_activity tags give
 * an fc name and an Activity class name, and nested fv_view tags give an fv name and an IFVView
 * class name, which getFC_FV instantiates. Resource ids are gathered once in a static block (the
 * base configuration_fcfv plus one per library listed in libsName), and more can be added through
 * addSDKResMap. The fc map and the fc+fv maps are parsed on first use and cached, while default-fv
 * lookups re-parse every resource on each call. Each tag's first attribute is read as the name and
 * its second as the class.
 */
package net.zenvotro.component.xmlparser;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.zenvotro.winbase.WinBase;
import net.zenvotro.winbase.utils.UtilsResource;
import net.zenvotro.winbase.winif.IFVView;
import net.zenvotro.winbase.winlog.WinLog;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 功能：读取配置xml文件，获取FC的Activity类名和FV的view实例，以Singleton的方式提供
 * 
 */
public class FcFvXMLManager {
	/**
	 * Created lazily in getInstance.
	 */
	private static FcFvXMLManager parserXMLManager = null;
	private Context mContext = null;
	final static String TAG = FcFvXMLManager.class.getSimpleName();

	/**
	 * One map per fc_activity element, holding the fc name mapped to its Activity class, plus each
	 * nested fv keyed by the fc name concatenated with the fv name.
	 */
	private List<HashMap<String, String>> fcfvInfos = null;
	/**
	 * Flat map from fc name to Activity class across all resources; a later resource overrides an
	 * earlier one that has the same fc name.
	 */
	private HashMap<String, String> fcInfos = null;
	private String startTag = "fc_activity";
	private String startSubTag = "fv_view";
	/**
	 * Resource ids are scanned in list order; zero ids and duplicates are never added.
	 */
	private static List<Integer> SDKList = new ArrayList<Integer>();
	
	//初始化加载fcfv.
	static {
		// A zero id is treated as absent and skipped.
		int componentfcfvresid = UtilsResource.getXmlResIdByName("configuration_fcfv");
		if(componentfcfvresid!=0){
		    SDKList.add(componentfcfvresid);
		}

	    int arrayid = UtilsResource.getArrayResIdByName("libsName");
	    if(arrayid!=0){
	    	String[] libs = WinBase.getApplication().getResources().getStringArray(arrayid);
	    	if(libs!=null){
	    		for(String lib:libs){
	    			// Library names are lowercased, so the entry Foo looks for
	    			// configuration_fcfv_foo.
	    			addLibRes(lib.toLowerCase());
	    		}
	    	}
	    }
		
	}
	
	private static void addLibRes(String libname) {
		
		int libfcfvresid =  UtilsResource.getXmlResIdByName("configuration_fcfv_"+libname);
		if(libfcfvresid!=0){
			
			addSDKResMap(libname, libfcfvresid);		
			
		}
	}
	
	/**
	 * Holds the application context from WinBase, not an Activity.
	 */
	private FcFvXMLManager() {
		
		mContext = WinBase.getApplication();

	}

	/**
	 * add resource id for R.xml
	 */
	public static void addSDKResMap(String sdk, int resid) {

		// Skips ids that are zero or already listed; sdk is only logged. Ids added after a cache
		// has been filled are not seen until that cache is found empty.
		if (!SDKList.contains(resid) && (resid != 0)) {
			SDKList.add(resid);
		}

		WinLog.t(sdk);
	}

	/**
	 * Synchronized, so concurrent first calls create a single instance; the parse methods
	 * themselves are not synchronized.
	 */
	synchronized public static FcFvXMLManager getInstance() {
		if (parserXMLManager == null) {
			parserXMLManager = new FcFvXMLManager();
		}
		return parserXMLManager;
	}

	/**
	 * 
	 * @return   returns map of fc name to Activity class name.
	 */
	private HashMap<String, String> getAllFC() {
		// Re-parses whenever the map is missing or empty, so a configuration with no fc_activity
		// tags is parsed again on every call.
		if ((null == fcInfos) || (fcInfos.size() == 0)) {

			readFCFromXML();

		}
		return fcInfos;
	}


	/**
	 * 
	 * @param fvclass fc片断的标签 如：c_home  
	 * @return 	     返回fc的Activity 类名
	 */
	public String getOneFC(String fvclass) {
		// Returns null when no fc_activity has that name.
		return getAllFC().get(fvclass);
	}

	/**
	 * fv为空时，取该fc标签下第一个fv_view标签的类；否则按fc+fv查找对应的类并加载IFVView实例，找不到时返回null。
	 */
	public IFVView getFC_FV(String metaKey1, String metaKey2) {
		IFVView fv;
		// A null or empty fv name selects the first fv_view under the fc.
		if (TextUtils.isEmpty(metaKey2)) {
			fv = getFC_Default(metaKey1);
		} else {

			if ((fcfvInfos == null) || (fcfvInfos.size() == 0)) {

				readFcFvFromXML();
			}

			// Keys are the trimmed names concatenated, the same way readFcFvFromXML builds them:
			// fc home and fv list give homelist.
			String keyValue = metaKey1.trim() + metaKey2.trim();
			String szClassName = null;
			// Scans every map without stopping, so the last match in resource order wins.
			for (HashMap<String, String> tempInfo : fcfvInfos) {
				if (tempInfo.containsKey(keyValue)) {
					szClassName = tempInfo.get(keyValue);

				}

			}

			if (szClassName == null) {
				fv = null;
			} else {
				// 加载class
				FClassLoader<IFVView> mFactoryManager = new FClassLoader<IFVView>();
				mFactoryManager.loadFactoryString(szClassName);

				fv = mFactoryManager.get();
			}
		}

		return fv;
	}

	private IFVView getFC_Default(String key) {

		List<Bean> fvs = readDefaultFvByFC(key);
		IFVView fv = null;
		if ((null == fvs) || (0 == fvs.size())) {
			return fv;
		} else {
			// Uses the first fv_view found under that fc, in resource order.
			String classnameString = fvs.get(0).value;
			FClassLoader<IFVView> mFactoryManager = new FClassLoader<IFVView>();
			mFactoryManager.loadFactoryString(classnameString);
			fv = mFactoryManager.get();
		}

		return fv;
	}

	/*
	 * description:加载已登记的configuration_fcfv xml文件中的fc_activity标签,包括解析和存储
	 */
	private HashMap<String, String> readFCFromXML() {
		XmlResourceParser parser = null;
		int eventType;
		String tagName = "";
		String fcname = "";
		try {
			// Starts a fresh map on each call and merges the entries of every registered resource
			// into it.
			fcInfos = new HashMap<>();
			for (Integer resid : SDKList) {
				// A resource that can't be opened, or whose first event fails, is logged and
				// skipped.
				try {
					parser = mContext.getResources().getXml(resid);
				} catch (Resources.NotFoundException e) {
					WinLog.e(e);
					continue;
				}

				if (null == parser) {
					continue;
				}

				try {
					eventType = parser.getEventType();
				} catch (XmlPullParserException e) {
					WinLog.e(e);

					continue;
				}
				// Pull loop over parser events; a parse or IO error stops this resource but keeps
				// what was read so far, then moves on to the next resource.
				while (eventType != XmlResourceParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlResourceParser.START_DOCUMENT:
						break;
					case XmlResourceParser.START_TAG:
						tagName = parser.getName();
						if (tagName.equals(startTag)) {
							// The first attribute is the fc name and the second is the Activity
							// class name, both trimmed.
							fcname = parser.getAttributeValue(0).trim();
							String fullclassname = parser.getAttributeValue(1)
									.trim();
							fcInfos.put(fcname, fullclassname);
						}
						break;

					default:
						break;
					}
					try {
						eventType = parser.next();
					} catch (XmlPullParserException e) {
						WinLog.e(e);
						break;
					} catch (IOException e) {
						WinLog.e(e);
						break;
					}

				}
			}

		} catch (Exception e) {
			// Any other exception thrown while parsing ends the scan of all remaining resources
			// and returns the map filled so far.
			WinLog.e(e);
		}
		return fcInfos;
	}

	/*
	 * description:加载已登记的configuration_fcfv xml文件中的fc_activity及fv_view标签,包括解析和存储
	 */
	private List<HashMap<String, String>> readFcFvFromXML() {

		XmlResourceParser parser = null;
		HashMap<String, String> hm = null;
		int eventType;
		String tagName = "";
		String fcname = null;
		
		// Rebuilt from scratch on each call; unlike readFCFromXML, exceptions other than the
		// parser's are not caught here.
		fcfvInfos = new ArrayList<>();	
		
		for(Integer resid : SDKList){
			
			try {
				parser = mContext.getResources().getXml(resid);
			} catch (Resources.NotFoundException e) {
				WinLog.e(e);
				continue;
			}

			if (null == parser) {
				continue;
			}
			// Per-resource state is reset, so state from a previous resource isn't carried over.
			fcname = null;
			hm = null;

			try {
				eventType = parser.getEventType();
			} catch (XmlPullParserException e) {
				WinLog.e(e);

				continue;
			}
			while (eventType != XmlResourceParser.END_DOCUMENT) {

				switch (eventType) {
				case XmlResourceParser.START_DOCUMENT:
					break;
				case XmlResourceParser.START_TAG:
					tagName = parser.getName();
					if (tagName.equals(startTag)) {
						// Each fc_activity starts a new map, so fv entries group under the most
						// recently opened fc.
						hm = new HashMap<>();
						fcname = parser.getAttributeValue(0).trim();
						String fullclassname = parser.getAttributeValue(1).trim();

						hm.put(fcname, fullclassname);
					} else if (tagName.equals(startSubTag)) {
						String fvname = parser.getAttributeValue(0).trim();
						StringBuilder sb = new StringBuilder();
						// The key is the fc name followed by the fv name, e.g. home and list give
						// homelist.
						sb.append(fcname);
						sb.append(fvname);
						String fvclassname = parser.getAttributeValue(1).trim();
						hm.put(sb.toString(), fvclassname);
					}

					break;
				case XmlResourceParser.END_TAG:
					tagName = parser.getName();
					if (tagName.equals(startTag)) {
						// The map is stored only when the closing fc_activity tag is reached.
						fcfvInfos.add(hm);
						hm = null;
					}
					break;
				default:
					break;
				}

				try {
					eventType = parser.next();
				} catch (XmlPullParserException e) {
					WinLog.e(e);
					break;
				} catch (IOException e) {
					WinLog.e(e);
					break;
				}

			}

		}

		return fcfvInfos;
	}

	/**
	 * 
	 * @param fcname
	 *            fcname
	 * @return List<Bean> 返回v  name , v class name
	 */
	private List<Bean> readDefaultFvByFC(String fcname) {
		List<Bean> fvs = new ArrayList<>();
		// A null or empty fc name returns null rather than an empty list; getFC_Default handles
		// both cases.
		if (TextUtils.isEmpty(fcname)) {
			return null;
		}

		XmlResourceParser parser = null;
		int eventType;
		String tagName = "";
		String tagValue = "";

		for (Integer resid : SDKList) {

			
			try {
				parser = mContext.getResources().getXml(resid);
			} catch (Resources.NotFoundException e) {
				WinLog.e(e);

				continue;
			}
			
			if (null == parser) {
				continue;
			}
			// Cleared for each resource, so an fc from a previous file can't match.
			tagValue = null;
			try {
				eventType = parser.getEventType();

			} catch (XmlPullParserException e) {
				WinLog.e(e);
				parser.close();
				continue;
			}

			while (eventType != XmlResourceParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlResourceParser.START_DOCUMENT:
					break;
				case XmlResourceParser.START_TAG:
					tagName = parser.getName();
					if (TextUtils.equals(tagName, startTag)) {
						// The raw, untrimmed attribute, which must equal fcname exactly for
						// fv_view tags to be collected.
						tagValue = parser.getAttributeValue(0);
					} else if (TextUtils.equals(tagName, startSubTag)) {
						if (TextUtils.equals(tagValue, fcname)) {
							String fcattr = parser.getAttributeValue(0).trim();
							String fvattr = parser.getAttributeValue(1).trim();
							// Bean holds the fv name and its class name.
							fvs.add(new Bean(fcattr, fvattr));
						}
					}
					break;
				case XmlResourceParser.END_TAG:
					break;
				default:
					break;
				}

				try {
					eventType = parser.next();
				} catch (XmlPullParserException e) {
					WinLog.e(e);
					break;
				} catch (IOException e) {
					WinLog.e(e);
					break;
				}
			}
			// Each parser is closed after its resource, including after a break caused by an
			// error.
			parser.close();
		}

		return fvs;
	}

	

	/**
	 * Pair of fv name and class name taken from one fv_view tag.
	 */
	private class Bean {
		String name;
		String value;

		public Bean(String name, String value) {
			this.name = name;
			this.value = value;
		}

	}
}
