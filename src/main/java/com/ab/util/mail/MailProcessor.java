/*
 * Sends queued mail over SMTP on a background thread. run pulls MailObject entries from
 * MailRepository one at a time, claims a cached processor through getInstance and hands the
 * entry's sender, recipient, subject and body to its sendRealMail. All processors share the static
 * props loaded from mail.properties by init. Each send builds a Session from them with a
 * MyAuthenticator holding the configured user and password.
 */
package com.ab.util.mail;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Logger;

public class MailProcessor extends Thread {
	private static final String EMAIL_CHARSET = "mail.charset";
	private static final String EMAIL_FROM = "mail.from";


	private static Logger logger = Logger.getLogger(MailSender.class);
	protected static Properties props = null;

	private static List mailSenderCache = new ArrayList();

	public static boolean IsRunning = false;

	public static synchronized MailProcessor getInstance() {
		logger.debug("Cached mailSender size = " + mailSenderCache.size());

		MailProcessor ms = null;

		// Claims the first cached processor whose available flag is still set by clearing the
		// flag.
		for (int i = 0; i < mailSenderCache.size(); i++) {
			ms = (MailProcessor) mailSenderCache.get(i);

			if (ms.isAvailable()) {
				ms.setAvailable(false);
				break;
			}

		}

		// An empty cache leaves ms null, so the first call creates, claims and caches a new
		// processor.
		if (ms == null) {
			ms = getMailSender();
			ms.setAvailable(false);

			mailSenderCache.add(ms);
		}

		return ms;
	}





	private void sendRealMail(String mailFrom, String mailTo,
			String mailSubject, String mailBody) {
		try {
			logger.debug("Sending email to " + mailTo);

			String user = props.getProperty("mail.user");
			String passw = props.getProperty("mail.password");
			String charset = props.getProperty(EMAIL_CHARSET);
			// Without a mail.charset entry the subject and HTML body are encoded as gb2312.
			if (charset == null) {
				charset = "gb2312";
			}
			String from = null;

			// A null, empty or blank sender falls back to the mail.from property, which is what
			// the three-argument sendMail relies on.
			if(mailFrom!=null && !"".equals(mailFrom.trim())){
				from = mailFrom;
			}else{
				from = props.getProperty(EMAIL_FROM);
			}
			sendMailSession = Session.getInstance(props,
					new MyAuthenticator(user, passw));
			MimeMessage newMessage = new MimeMessage(sendMailSession);

			// The same sender address serves as both Reply-To and From.
			Address[] address = { new InternetAddress(from) };

			newMessage.setReplyTo(address);

			newMessage.setRecipient(MimeMessage.RecipientType.TO,
					new InternetAddress(mailTo));


			newMessage.setFrom(new InternetAddress(from));
			newMessage.setSubject(mailSubject, charset);
			newMessage.setSentDate(new Date());
			newMessage.setContent(mailBody, "text/html;charset=" + charset);

			newMessage.saveChanges();

			// connect() without arguments takes host and credentials from the session; the inner
			// finally closes the connection even when sendMessage throws.
			Transport transport = sendMailSession.getTransport("smtp");
			transport.connect();

			try {
				transport.sendMessage(newMessage, newMessage.getAllRecipients());
			} finally {
				transport.close();
			}

		} catch (AddressException e) {
			logger.error("MailSender", e);
			e.printStackTrace();
		} catch (MessagingException e) {
			logger.error("MailSender", e);
			e.printStackTrace();
		}

		logger.debug("Email to " + mailTo + " is sent successfully.");

		setAvailable(true);
	}

	private Session sendMailSession = null;

	/**
	 * Loads the properties on first need, then returns a new instance whose available flag starts
	 * true.
	 */
	private static synchronized MailProcessor getMailSender() {
		if (props == null) {
			init();
		}
		return new MailProcessor();
	}

	/**
	 * Replaces props with the contents of mail.properties from the classpath; load errors are
	 * logged and printed rather than thrown.
	 */
	public static synchronized void init() {
		try {
			props = new Properties();

			InputStream is = MailSender.class.getClassLoader().getResourceAsStream("mail.properties");

			props.load(is);

			// only the keys are logged, the values include the mail password
			logger.debug(props.keySet().toString());
		} catch (FileNotFoundException e) {
			System.out.println(e.getMessage());
			logger.error("MailSender", e);
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println(e.getMessage());
			logger.error("MailSender", e);
			e.printStackTrace();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			logger.error("MailSender", e);
			e.printStackTrace();
		}
	}

	/**
	 * Cleared by getInstance when the processor is claimed and set again as the last step of
	 * sendRealMail.
	 */
	private boolean available = true;

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}






	/**
	 * Never returns: drains the queue with a 10-second pause after each mail, then waits 10
	 * seconds more before polling again.
	 */
	public void run() {
		IsRunning = true;

		while(true){
			MailObject mail = MailRepository.getReadyMailObject();
			while(mail!=null){
				MailProcessor processor = MailProcessor.getInstance();
				processor.sendRealMail(mail.getMailFrom(),mail.getSendTo(), mail.getSubject(), mail.getContent());

				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mail = MailRepository.getReadyMailObject();

			}
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				logger.error("Error when send mail(2).", e);
				e.printStackTrace();
			}
		}
	}



	public class MyAuthenticator extends Authenticator {
		String username = null;
		String password = null;

		public MyAuthenticator(String user, String pass) {
			username = user;
			password = pass;
		}

		protected PasswordAuthentication getPasswordAuthentication() {
			return new PasswordAuthentication(username, password);
		}
	}
}
