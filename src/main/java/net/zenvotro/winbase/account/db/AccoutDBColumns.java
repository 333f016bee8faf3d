/*
 * Column names of the account table, with _ID taken from BaseColumns. The all-columns array is the
 * projection that both read methods in AccountDBOperator pass to query.
 */
package net.zenvotro.winbase.account.db;

import android.provider.BaseColumns;

public interface AccoutDBColumns extends BaseColumns {

	String TABLE_NAME_ACCOUNT = "account_table";
	
	// Define columns
	String URL = "url";
	String NAME = "name";
	String TOKEN = "token";
	String EXPIRES = "expires";
	String BAID = "baid";
	String CONTACT_ID = "contact_id";
	String ATAG = "atag";
	String CITYCODE = "citycode";

	String[] ACCOUNT_TABLE_ALL_COLUMNS = new String[] { _ID, URL, NAME, TOKEN, EXPIRES, BAID, CONTACT_ID, ATAG, CITYCODE};
}
