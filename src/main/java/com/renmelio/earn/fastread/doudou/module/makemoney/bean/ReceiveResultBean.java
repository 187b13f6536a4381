/*
 * Holds a claimed reward's amount, type, sign and additional flag, with a toString listing all
 * four fields by name.
 */
package com.renmelio.earn.fastread.doudou.module.makemoney.bean;

// reward_type: 1：金额 0：金豆

public class ReceiveResultBean {
	public String is_additional;
	public String sign;
	public int amount;
	public int reward_type;
	
	@Override
	public String toString() {
		return "ReceiveResultBean{" +
				"is_additional='" + is_additional + '\'' +
				", sign='" + sign + '\'' +
				", amount=" + amount +
				", reward_type=" + reward_type +
				'}';
	}
}
