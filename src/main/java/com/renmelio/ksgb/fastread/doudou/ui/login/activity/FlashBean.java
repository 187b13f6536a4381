/*
 * Gson target for the register reply: a result code plus the user id and login and new-user flags.
 */
package com.renmelio.ksgb.fastread.doudou.ui.login.activity;

public class FlashBean {

	public SourceBean source;
	public int code;

	public static class SourceBean {

		public int state;
		public String message;
		public int islogin;
		public int is_new;
		public String user_id;
	}
}
