package net.zenvotro.wincrm.frame.ecommerce.seckkill.protol;

import java.util.ArrayList;
import java.util.List;

import net.zenvotro.component.widget.BuildingArea;
import net.zenvotro.component.widget.BuildingProject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parsed 651 reply: the city areas and the building projects in each. A project's poi is the
 * city code the flash-sale screens store when it is picked.
 */
public class Result651 extends ResultBase {
	public static final String SAREAS = "areas";
	public static final String SAREANAME = "areaname";
	public static final String SAREACODE = "areacode";
	public static final String SPROJECTS = "projects";
	public static final String SNAME = "name";
	public static final String SPOI = "poi";
	/**
	 * The key texts must match the server's JSON exactly, spelling included.
	 */
	public static final String SEFFICTIVE = "effictive";

	public List<BuildingArea> areas = new ArrayList<BuildingArea>();

	/**
	 * A missing areas array, or a project lacking one of its keys, throws and leaves success
	 * false.
	 */
	@Override
	protected void onParse(JSONObject json) throws Exception {
		// Built in a local list and assigned only at the end, so an exception midway leaves the
		// previous areas in place.
		List<BuildingArea> list = new ArrayList<BuildingArea>();
		JSONArray arr = json.getJSONArray(SAREAS);
		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = arr.getJSONObject(i);
			BuildingArea area = new BuildingArea();
			area.areaName = obj.getString(SAREANAME);
			area.areaCode = obj.getString(SAREACODE);
			JSONArray parr = obj.getJSONArray(SPROJECTS);
			for (int j = 0; j < parr.length(); j++) {
				JSONObject pobj = parr.getJSONObject(j);
				BuildingProject project = new BuildingProject();
				project.name = pobj.getString(SNAME);
				project.poi = pobj.getString(SPOI);
				project.effictive = pobj.getString(SEFFICTIVE);
				area.projects.add(project);
			}
			list.add(area);
		}
		this.areas = list;
	}

	/**
	 * The name to show for a stored city code: the project whose poi it is, else the area with
	 * that code; null when code is null or nothing matches.
	 */
	public String getAreaNameByCode(String code) {
		if (code == null) {
			return null;
		}
		// Project pois are searched before area codes. A code that is both resolves to the project
		// name.
		for (BuildingArea area : this.areas) {
			for (BuildingProject project : area.projects) {
				if (code.equals(project.poi)) {
					return project.name;
				}
			}
		}
		for (BuildingArea area : this.areas) {
			if (code.equals(area.areaCode)) {
				return area.areaName;
			}
		}
		return null;
	}
}
