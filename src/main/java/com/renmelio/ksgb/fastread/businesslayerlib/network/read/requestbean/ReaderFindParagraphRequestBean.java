/*
 * Request body for a paragraph comment query, adding ten String fields to BaseRequestParams, each
 * with a plain getter and setter and no validation. Every value, numeric ones included, is a
 * String, so callers convert numbers themselves. Any field left unset stays null.
 */
package com.renmelio.ksgb.fastread.businesslayerlib.network.read.requestbean;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;

/**
 * desc   :段评查询
 */
public class ReaderFindParagraphRequestBean extends BaseRequestParams {

	private String book_id;
	/**
	 * Kept as a String like pageSize and child_num, so page 2 is set as "2" by the caller, for
	 * example via String.valueOf(2).
	 */
	private String pageNum;
	private String pageSize;
	private String child_num;
	private String comment_type;
	private String parentId;
	private String current_id;
	private String is_book_comment;
	private String paragraph_index;
	/**
	 * Spelled with an underscore here, while ReaderCoreChapterContentRequest names the same kind
	 * of value contentId, so the two beans use different key spellings.
	 */
	private String content_id;

	public String getBook_id() {
		return book_id;
	}

	public void setBook_id(String book_id) {
		this.book_id = book_id;
	}

	public String getPageNum() {
		return pageNum;
	}

	public void setPageNum(String pageNum) {
		this.pageNum = pageNum;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getChild_num() {
		return child_num;
	}

	public void setChild_num(String child_num) {
		this.child_num = child_num;
	}

	public String getComment_type() {
		return comment_type;
	}

	public void setComment_type(String comment_type) {
		this.comment_type = comment_type;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getIs_book_comment() {
		return is_book_comment;
	}

	public void setIs_book_comment(String is_book_comment) {
		this.is_book_comment = is_book_comment;
	}

	public String getCurrent_id() {
		return current_id;
	}

	public void setCurrent_id(String current_id) {
		this.current_id = current_id;
	}

	public String getParagraph_index() {
		return paragraph_index;
	}

	public void setParagraph_index(String paragraph_index) {
		this.paragraph_index = paragraph_index;
	}

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}
}
