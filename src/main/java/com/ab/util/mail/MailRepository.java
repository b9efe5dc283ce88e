/*
 * Holds mails waiting to be sent in a static first-in, first-out list; both methods lock the
 * class, and taking from an empty list returns null.
 */
package com.ab.util.mail;

import java.util.ArrayList;
import java.util.List;

public class MailRepository {
	private static List waitingMails = new ArrayList();
	
	public static synchronized void addMailObject(MailObject obj){
		waitingMails.add(obj);
	}
	
	public static synchronized MailObject getReadyMailObject(){
		MailObject obj = null;
		if(waitingMails.size()>0){
			obj = (MailObject)waitingMails.get(0);
			waitingMails.remove(0);
		}
		return obj;
	}
	
}
