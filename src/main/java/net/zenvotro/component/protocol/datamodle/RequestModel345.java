/*
 * Holds the five string parameters of a topic request, topicid, categoryid, anchorid, direction
 * and requser, as public fields with matching getters and setters. topicid, categoryid and requser
 * start null until set, while anchorid and direction begin with preset values.
 */
package net.zenvotro.component.protocol.datamodle;

public class RequestModel345 {
	
	/**
	 * 话题ID
	 */
    public String topicid;
    /**
	 * 话题分类
	 */
    public String categoryid;
   
    /**
	 * 锚记ID,首次请求默认传0
	 */
    public String anchorid = "0"; 
    
    /**
     * 取前后,默认传2
     */
    public String direction = "2";

    /**
     * 请求人,用来获取点赞状态的
     */
    public String requser;
    
    public String getTopicid() {
		return topicid;
	}
	public void setTopicid(String topicid) {
		this.topicid = topicid;
	}
	public String getCategoryid() {
		return categoryid;
	}
	public void setCategoryid(String categoryid) {
		this.categoryid = categoryid;
	}
	public String getAnchorid() {
		return anchorid;
	}
	public void setAnchorid(String anchorid) {
		this.anchorid = anchorid;
	}
	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	public String getRequser() {
		return requser;
	}
	public void setRequser(String requser) {
		this.requser = requser;
	}


}
