/*
 * Queues outgoing mail and starts the single sending thread on first use.
 */
package com.ab.util.mail;

import org.apache.log4j.Logger;

/**
 * 发送邮件
 *
 */
public class MailSender {

	private static Logger logger = Logger.getLogger(MailSender.class);

	public static synchronized void sendMail(String mailFrom,String mailTo, String mailSubject, String mailBody){

		MailObject obj = new MailObject();
		obj.setSendTo(mailTo);
		obj.setSubject(mailSubject);
		obj.setContent(mailBody);
		obj.setMailFrom(mailFrom);

		MailRepository.addMailObject(obj);

		// Checking and setting IsRunning inside this synchronized method lets only one sendMail
		// caller start a processor thread.
		if(!MailProcessor.IsRunning){

			MailProcessor.IsRunning = true;
			MailProcessor processor = new MailProcessor();
			processor.start();
		}
	}

	/**
	 * Passes a null sender, so the mail.from property becomes the From address.
	 */
	public static synchronized void sendMail(String mailTo, String mailSubject, String mailBody){
		MailSender.sendMail(null,mailTo, mailSubject, mailBody);
	}

	public static MailSender getInstance(){
		return new MailSender();
	}

	public static void main(String args[])throws InterruptedException{
		getInstance().sendMail("user@mail.example","text我们","text");
		getInstance().sendMail("user@mail.example","text我们1","text");
		getInstance().sendMail("user@mail.example","text我们2","text");
}
}
