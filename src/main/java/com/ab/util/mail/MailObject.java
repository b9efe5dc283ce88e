/*
 * Carries one mail as four text values: sender, recipient, subject and HTML content, each with a
 * plain getter and setter. Nothing here checks or formats them.
 */
package com.ab.util.mail;

/**
 * One queued mail: sender, recipient, subject and HTML content.
 */
public class MailObject {
	private String mailFrom;
	private String sendTo;
	private String subject;
	private String content;

	public String getMailFrom() {
		return mailFrom;
	}
	public void setMailFrom(String mailFrom) {
		this.mailFrom = mailFrom;
	}
	public String getSendTo() {
		return sendTo;
	}
	public void setSendTo(String sendTo) {
		this.sendTo = sendTo;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
