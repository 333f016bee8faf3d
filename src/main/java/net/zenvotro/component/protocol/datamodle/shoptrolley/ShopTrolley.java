/*
 * Process-wide trolley that groups productions by a set key, where each set maps a production id
 * to its production. Adding resets an item's count to 1, and removing drops the item outright and
 * discards any set left empty. The totals and list queries walk both levels and, unless the caller
 * gives another state and type, consider only selected score-exchange items. The list queries
 * merge ids found in several sets and write the number of those sets into the kept item's count,
 * so they change the stored objects they return.
 */
package net.zenvotro.component.protocol.datamodle.shoptrolley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ShopTrolley {
	
	/**
	 * Created on the first getInstance call and returned from then on.
	 */
	private static ShopTrolley sInstance;
	/**
	 * The outer key is the set name and the inner key is the production id.
	 */
	private HashMap<String, HashMap<String, Production>> mProductions;
	
	private ShopTrolley() {
		mProductions = new HashMap<String, HashMap<String, Production>>();
	}
	
	public static ShopTrolley getInstance() {
		if (sInstance == null) {
			sInstance = new ShopTrolley();
		}
		return sInstance;
	}
	
	public void addProduction(String set, Production production) {
		// The passed object's count is overwritten with 1, and an existing entry with the same id
		// in this set is replaced, not incremented.
		production.setProductionCount(1);
		HashMap<String, Production> productionHM;
		if (mProductions.containsKey(set)) {
			productionHM = mProductions.get(set);
			productionHM.put(production.getProductionId(), production);
		} else {
			productionHM = new HashMap<String, Production>();
			productionHM.put(production.getProductionId(), production);
			mProductions.put(set, productionHM);
		}	
	}
	
	public void reduceProduction(String set, String id) {
		if (mProductions.containsKey(set)) {
			HashMap<String, Production> productionHM = mProductions.get(set);
			// Removes the whole entry whatever its count, then drops the set once it is empty, so
			// getPackageNum counts only non-empty sets.
			productionHM.remove(id);
			if (productionHM.size() == 0) {
				mProductions.remove(set);
			}
		}
	}
	
	public void selectProduction(String id) {
	}
	
	public void unselectProduction(String id) {
	}
	
	public void deleteProduction(String id) {
	}
	
	/**
	 * Adds each selected score-exchange entry's score once and ignores its count. An id present in
	 * two sets is counted in both.
	 */
	public int computeProductionTotalScore() {
		int totalscore = 0;
		Iterator<String> iterator = mProductions.keySet().iterator();
		Iterator<String> iterator2;
		while (iterator.hasNext()) {
			HashMap<String, Production> productionHM = mProductions.get(iterator.next());
			iterator2 = productionHM.keySet().iterator();
			while (iterator2.hasNext()) {
				Production production = productionHM.get(iterator2.next());
				if (production.getProductionState() == Production.PRODUCTION_STATE_SELECT && production.getProductionType() == Production.PRODUCTION_TYPE_EXCHANGE_SCORE) {
					totalscore += production.getProductionScore();
				}
			}
		}
		return totalscore;
	}
	
	/**
	 * Sums the counts of selected score-exchange entries. Because addProduction sets each count to
	 * 1, this equals the number of such entries across all sets, unless a count has since been
	 * changed, for example by getProductions.
	 */
	public int computeProductionTotalCount() {
		int totalcount = 0;
		Iterator<String> iterator = mProductions.keySet().iterator();
		Iterator<String> iterator2;
		while (iterator.hasNext()) {
			HashMap<String, Production> productionHM = mProductions.get(iterator.next());
			iterator2 = productionHM.keySet().iterator();
			while (iterator2.hasNext()) {
				Production production = productionHM.get(iterator2.next());
				if (production.getProductionState() == Production.PRODUCTION_STATE_SELECT && production.getProductionType() == Production.PRODUCTION_TYPE_EXCHANGE_SCORE) {
					totalcount += production.getProductionCount();
				}
			}	
		}
		return totalcount;
	}
	
	/**
	 * Merges entries sharing an id across sets; on a duplicate, the kept entry's count is set to
	 * the number of sets holding that id.
	 */
	public ArrayList<Production> getProductions() {
		ArrayList<Production> productions = new ArrayList<Production>();
		HashMap<String, Production> productionHashMap = new HashMap<String, Production>();
		Iterator<String> iterator = mProductions.keySet().iterator();
		Iterator<String> iterator2;
		while (iterator.hasNext()) {
			HashMap<String, Production> productionHM = mProductions.get(iterator.next());
			iterator2 = productionHM.keySet().iterator();
			while(iterator2.hasNext()) {
				Production production = productionHM.get(iterator2.next());
				// The first time an id appears, that set's instance is kept. Each later sighting
				// sets the kept instance's count to the number of sets holding the id, so an id in
				// sets A, B and C ends with count 3.
				if(productionHashMap.containsKey(production.getProductionId())) {
					productionHashMap.get(production.getProductionId()).setProductionCount(countSets(production.getProductionId()));
				} else {
					productionHashMap.put(production.getProductionId(), production);
				}		
			}
		}
		
		// The order of the result follows HashMap iteration and is not fixed.
		iterator = productionHashMap.keySet().iterator();
		while (iterator.hasNext()) {
			Production production = productionHashMap.get(iterator.next());
			if (production.getProductionState() == Production.PRODUCTION_STATE_SELECT && production.getProductionType() == Production.PRODUCTION_TYPE_EXCHANGE_SCORE) {
				productions.add(production);
			}
		}
		return productions;
	}
	
	public ArrayList<Production> getProductions(int state, int type) {
		ArrayList<Production> productions = new ArrayList<Production>();
		HashMap<String, Production> productionHashMap = new HashMap<String, Production>();
		Iterator<String> iterator = mProductions.keySet().iterator();
		Iterator<String> iterator2;
		while (iterator.hasNext()) {
			HashMap<String, Production> productionHM = mProductions.get(iterator.next());
			iterator2 = productionHM.keySet().iterator();
			while(iterator2.hasNext()) {
				Production production = productionHM.get(iterator2.next());
				if(productionHashMap.containsKey(production.getProductionId())) {
					productionHashMap.get(production.getProductionId()).setProductionCount(countSets(production.getProductionId()));
				} else {
					productionHashMap.put(production.getProductionId(), production);
				}		
			}
		}
		
		iterator = productionHashMap.keySet().iterator();
		while (iterator.hasNext()) {
			Production production = productionHashMap.get(iterator.next());
			// Uses the same merge as getProductions(), but filters on the caller's state and type
			// instead of selected score-exchange.
			if (production.getProductionState() == state && production.getProductionType() == type) {
				productions.add(production);
			}
		}
		return productions;
	}
	
	public boolean containProduct(String set, String id) {
		boolean result = false;
		
		if (mProductions.containsKey(set)) {
			HashMap<String, Production> productionHM = mProductions.get(set);
			if (productionHM.containsKey(id)) {
				return true;
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the number of sets, which leaves out emptied sets because reduceProduction removes
	 * them.
	 */
	public int getPackageNum() {
		return mProductions.size();
	}
	
	/**
	 * Counts the sets whose inner map holds the id, giving 0 if none do.
	 */
	private int countSets(String id) {
		int count = 0;
		for (HashMap<String, Production> productionHM : mProductions.values()) {
			if (productionHM.containsKey(id)) {
				count++;
			}
		}
		return count;
	}
	
	public boolean containSpecialPackage(int score) {
		boolean result = false;
		
		Iterator<String> iterator = mProductions.keySet().iterator();
		Iterator<String> iterator2;
		while (iterator.hasNext()) {
			HashMap<String, Production> productionHM = mProductions.get(iterator.next());
			iterator2 = productionHM.keySet().iterator();
			while (iterator2.hasNext()) {
				Production production = productionHM.get(iterator2.next());
				// Matches on the stored score, which setProductionScore has already reduced for
				// values above 3800. The break leaves only the inner loop, but once result is true
				// it stays true.
				if (production.getProductionScore() == score) {
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the live map, so changes made through it alter the trolley directly.
	 */
	public HashMap<String, HashMap<String, Production>> getProductionHashMap() {
		return mProductions;
	}

	public void clear() {
		if (mProductions != null) {
			Iterator<String> iterator = mProductions.keySet().iterator();
			while (iterator.hasNext()) {
				HashMap<String, Production> productionHM = mProductions.get(iterator.next());
				// The inner maps are emptied first, so a caller still holding one from
				// getProductionHashMap sees it empty too.
				productionHM.clear();
			}
			mProductions.clear();
		}
	}
}
