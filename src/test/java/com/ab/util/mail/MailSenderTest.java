package com.ab.util.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

public class MailSenderTest {
	@Test
	public void queuedMailsAreSentOverSmtp() throws Exception {
		GreenMail smtp = new GreenMail(new ServerSetup(3025, "127.0.0.1", "smtp"));
		smtp.start();
		try {
			MailSender.sendMail("user@mail.example", "车位提醒", "<b>text</b>");
			MailSender.sendMail("owner@huiparking.example", "user@mail.example", "second", "text");
			assertTrue(smtp.waitForIncomingEmail(30000, 2));
			MimeMessage[] mails = smtp.getReceivedMessages();
			assertEquals("车位提醒", mails[0].getSubject());
			// Without a sender argument, both From and Reply-To are expected to be the fixed
			// no-reply address, and the body is expected to arrive as HTML.
			assertEquals("noreply@huiparking.example", mails[0].getFrom()[0].toString());
			assertEquals("noreply@huiparking.example", mails[0].getReplyTo()[0].toString());
			assertTrue(mails[0].getContentType().startsWith("text/html"));
			assertEquals("owner@huiparking.example", mails[1].getFrom()[0].toString());
			assertEquals("user@mail.example", mails[1].getAllRecipients()[0].toString());
		} finally {
			smtp.stop();
		}
	}
}
