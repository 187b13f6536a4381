/*
 * Request body for the highest-ranked paragraph comments, adding book_id and content_id to
 * BaseRequestParams. It uses the same spellings as ReaderFindParagraphRequestBean for these two
 * fields but has none of its paging or filter fields.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * desc   :段评查询-最高的段评
 */
public class ReaderParagraphHighestListRequestBean extends BaseRequestParams {

	private String book_id;
	private String content_id;

	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}
}
