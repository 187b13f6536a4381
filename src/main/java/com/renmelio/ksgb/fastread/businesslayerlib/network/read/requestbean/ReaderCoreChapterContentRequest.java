/*
 * Request body for one chapter's content, adding book_id and contentId to BaseRequestParams. Both
 * are plain Strings with no checks and stay null until their setters run.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

public class ReaderCoreChapterContentRequest extends BaseRequestParams {


	private String book_id;
	private String contentId;

	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
}
