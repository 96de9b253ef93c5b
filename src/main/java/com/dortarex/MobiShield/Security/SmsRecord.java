/*
 * Holds one parsed message from the backup XML as plain strings, filled by SmsXmlHandler and read
 * by restoreSms. Every field starts as an empty string, so a missing element gives "" rather than
 * null; an item without MsgMailBox, for example, is restored to the sent folder.
 */
package com.dortarex.MobiShield.Security;

public final class SmsRecord {
	private String address = "";
	private String body = "";
	private String date = "";
	private String mailbox = "";
	private String readFlag = "";
	private String sender = "";

	public final String getAddress() {
		return this.address;
	}

	public final String getBody() {
		return this.body;
	}

	public final String getDate() {
		return this.date;
	}

	public final String getMailbox() {
		return this.mailbox;
	}

	public final String getReadFlag() {
		return this.readFlag;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final void setBody(String body) {
		this.body = body;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final void setMailbox(String mailbox) {
		this.mailbox = mailbox;
	}

	public final void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}

	public final void setSender(String sender) {
		this.sender = sender;
	}
}
