/*
 * Only runs the base parse with type 399; mContent and mFile are never filled here.
 */
package net.zenvotro.winbase.parser.model;

public class G399OthersModel extends BaseModel {
	public String mContent;
	public String mFile;
	
	public void instance(String contentFlow) {
		super.instance(contentFlow, 399);
		if (contentFlow != null && mType == 0) {
		}
	}
}
