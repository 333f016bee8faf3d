/*
 * Represents a classroom's state: the classroom number, the point and star counts, and a list of
 * CourseItem entries. parseClassState builds it from a JSONObject and passes each element of items
 * to CourseItem.parseCourseItem; the setters let callers change the result afterwards.
 */
package net.zenvotro.component.protocol.datamodle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassState implements Serializable {
	
	/**
	 * 课堂集合
	 */
	private List<CourseItem> mCourseItemList;
	
	/**
	 * 教室号
	 */
	private String classroomNum;
	/**
	 * 筹码数
	 */
	private String pointNum;
	/**
	 * 星星数
	 */
	private String starNum;
	
    public List<CourseItem> getCourseItemList() {
		return mCourseItemList;
	}

	public void setCourseItemList(List<CourseItem> courseItemList) {
		this.mCourseItemList = courseItemList;
	}

	public String getClassroomNum() {
		return classroomNum;
	}

	public void setClassroomNum(String classroomNum) {
		this.classroomNum = classroomNum;
	}

	public String getPointNum() {
		return pointNum;
	}

	public void setPointNum(String pointNum) {
		this.pointNum = pointNum;
	}

	public String getStarNum() {
		return starNum;
	}

	public void setStarNum(String starNum) {
		this.starNum = starNum;
	}

	/**
	 * The argument must be non-null. On success the course list is never null, and with no items
	 * key it is empty. Any JSONException, including one from a non-object element in items, makes
	 * the method return null instead of a partial object.
	 */
	public static ClassState parseClassState(JSONObject jsonObject) {
		ClassState classState = new ClassState();

		try {
			if (jsonObject.has("classroomNum")) {
				classState.setClassroomNum(jsonObject.getString("classroomNum"));
			}
			
			if (jsonObject.has("pointNum")) {
				classState.setPointNum(jsonObject.getString("pointNum"));
			}
			
			if (jsonObject.has("starNum")) {
				classState.setStarNum(jsonObject.getString("starNum"));
			}
			
			List<CourseItem> courseItemList = new ArrayList<CourseItem>();
			if (jsonObject.has("items")) {
				JSONArray jsonArray = jsonObject.getJSONArray("items");
				for (int index = 0; index < jsonArray.length(); index++) {
					JSONObject object = jsonArray.getJSONObject(index);
					courseItemList.add(CourseItem.parseCourseItem(object));
				}
			}
			classState.setCourseItemList(courseItemList);
			
		} catch (JSONException e) {
			WinLog.e(e);
			classState = null;
		}
		return classState;
	}
}
