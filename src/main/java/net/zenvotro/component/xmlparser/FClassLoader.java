/*
 * Instantiates classes of type T, given by name or by Class object, through their no-argument
 * constructor and keeps the instances in load order. get returns the first instance and gets
 * returns the whole list. Any class that can't be found or instantiated is logged and rethrown as
 * a RuntimeException, so construction fails on the first bad entry.
 */
package net.zenvotro.component.xmlparser;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

@SuppressWarnings("unchecked")
public class FClassLoader<T> {
	private List<T> aFactorys = new ArrayList<T>();

	public FClassLoader(List<String> factorysName) {
		if(factorysName != null){
			for(String facName : factorysName){
				loadFactoryString(facName);
			}
		}
	}

	/**
	 * Called with no arguments, the varargs array is empty, which gives an empty loader to fill
	 * later through loadFactoryString.
	 */
	public FClassLoader(Class<? extends T>... factorysName) {
		if(factorysName != null){
			for(Class<? extends T> facName : factorysName){
				loadFFactory(facName);
			}
		}
	}
	/**
	 * load the factory class named factoryClassName and add an instance of it.
	 *
	 */
	public void loadFactoryString(String factoryClassName) {
		if(factoryClassName != null) {
			try {
				// The cast is unchecked, so a loaded class is not checked against T here.
				loadFFactory((Class<? extends T>) loadClass(factoryClassName));

			} catch (ClassNotFoundException e) {
				WinLog.e(e);
				throw new RuntimeException(String.format("FVFactory '%s' can NOT found.", factoryClassName), e);
			}
		}
	}

	private Class<?> loadClass(String className) throws ClassNotFoundException{
		Class<?> factoryClass;
		try {
			// Tries the loader of this class first and falls back to Class.forName when that
			// fails.
			factoryClass = this.getClass().getClassLoader().loadClass(className);
		} catch (ClassNotFoundException e) {
			WinLog.e(e);
			getClass().getClassLoader().loadClass(className);
			factoryClass = Class.forName(className);
		}
		return factoryClass;
	}

	private void loadFFactory(Class<? extends T> factoryClass){
		if(factoryClass != null) {
			try {
				// The class needs an accessible no-argument constructor; any failure here becomes
				// a RuntimeException naming the class.
				aFactorys.add(factoryClass.newInstance());
			} catch (Exception e) {
				WinLog.e(e);
				throw new RuntimeException(String.format("FClassLoader '%s' can NOT work", factoryClass.getName()), e);
			}
		}
	}


	/**
	 * get all loaded T
	 */
	public List<T> gets() {
		return aFactorys;
	}
	
	/**
	 * get the first loaded T, or null if none
	 */
	
	public T get()
	{
		// Returns null when nothing was loaded.
		return aFactorys.size() > 0 ? aFactorys.get(0) : null;
	}
}
