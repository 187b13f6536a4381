/*
 * Public-field request for audio book comments; the constructor sets only book_id, leaving the
 * other two fields null.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean;

public class AudioBookCommentParams{
	public String book_id;
	public String version_name;
	public String __flush_cache;
	
	public AudioBookCommentParams(String book_id){
		this.book_id=book_id;
	}
	
}
