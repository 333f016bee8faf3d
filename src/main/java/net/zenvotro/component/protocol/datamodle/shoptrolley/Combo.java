/*
 * Holds one combo's productions keyed by production id, counting repeat additions of an id instead
 * of storing duplicates. Selecting, unselecting and deleting only change a production's state
 * flag, so entries stay in the map until reduceProduction takes their count to zero. The score
 * total reads only entries that are both selected and of the score-exchange type.
 */
package net.zenvotro.component.protocol.datamodle.shoptrolley;

import java.util.HashMap;
import java.util.Iterator;

public class Combo {

	String mId;
	private String mTitle;
	private HashMap<String, Production> mProductions;

	public Combo(String id) {
		mId = id;
		mProductions = new HashMap<String, Production>();
	}
	
	public Combo(String id, String title) {
		mId = id;
		mTitle = title;
		mProductions = new HashMap<String, Production>();
	}
	
	public String getComboTitle() {
		return mTitle;
	}
	
	public boolean containProduction(String id) {
		if (mProductions != null && mProductions.containsKey(id)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Adds each qualifying entry's score once and ignores its count, so an entry with count 3 and
	 * score 50 adds 50.
	 */
	public int computeProductionTotalScore() {
		int totalscore = 0;
		Iterator<String> iterator = mProductions.keySet().iterator();
		while (iterator.hasNext()) {
			Production production = mProductions.get(iterator.next());
			if (production.getProductionState() == Production.PRODUCTION_STATE_SELECT && production.getProductionType() == Production.PRODUCTION_TYPE_EXCHANGE_SCORE) {
				totalscore += production.getProductionScore();
			}
		}
		return totalscore;
	}

	public void addProduction(Production production) {
		// On a repeat id the stored instance gains one and the passed instance is discarded. A new
		// id is stored with whatever count it already carries.
		if (!mProductions.containsKey(production.getProductionId())) {
			mProductions.put(production.getProductionId(), production);
		} else {
			Production prd = mProductions.get(production.getProductionId());
			prd.setProductionCount(prd.getProductionCount()+1);
		}
	}
	
	public void reduceProduction(String id) {
		if (mProductions.containsKey(id)) {
			Production production = mProductions.get(id);
			production.setProductionCount(production.getProductionCount()-1);
			// The entry is removed once its count reaches zero or below. For example, count 1
			// becomes 0 and the id disappears from the map.
			if (production.getProductionCount() <= 0) {
				mProductions.remove(id);
			}
		}
	}
	
	public void selectProduction(String id) {
		if (mProductions.containsKey(id)) {
			mProductions.get(id).setProductionState(Production.PRODUCTION_STATE_SELECT);
		}
	}
	
	public void unselectProduction(String id) {
		if (mProductions.containsKey(id)) {
			mProductions.get(id).setProductionState(Production.PRODUCTION_STATE_UNSELECT);
		}
	}
	
	public void deleteProduction(String id) {
		if (mProductions.containsKey(id)) {
			// The entry is only marked deleted and stays in the map, so containProduction still
			// reports it. The score total skips it because its state is no longer selected.
			mProductions.get(id).setProductionState(Production.PRODUCTION_STATE_DELETED);
		}
	}
	
	public void clear() {
		if (mProductions != null) {
			mProductions.clear();
		}
	}
}
