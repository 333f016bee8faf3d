/*
 * Wraps a points response whose entries are held in items. success is set outside the mapping and
 * starts false.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;
import java.util.ArrayList;

import net.zenvotro.winbase.json.JsonColumn;
import net.zenvotro.winbase.utils.UtilsCollections;

public class M429Result implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean success = false;
	
	@JsonColumn
	public String type;
	
	@JsonColumn
	public ArrayList<M429ResponseItem> items;
	
	/**
	 * Returns null when success is false or UtilsCollections.isEmpty reports items empty.
	 * Otherwise returns the first entry, and later entries are ignored.
	 */
	public M429ResponseItem firstItem() {
		if (!success || UtilsCollections.isEmpty(items)) {
			return null;
		}
			
		return items.get(0);
	}
}
