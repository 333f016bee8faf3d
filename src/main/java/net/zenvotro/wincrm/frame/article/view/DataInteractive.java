/*
 * Callbacks through which an article list view receives protocol responses and the results of
 * activities it started.
 */
package net.zenvotro.wincrm.frame.article.view;

import android.content.Intent;

import net.zenvotro.winbase.parser.Response;

public  interface DataInteractive{
	public void onProtocolResult(int type,final Response response,String message);
	
	public void onActivityResult(int requestCode, int resultCode, Intent data);
}
