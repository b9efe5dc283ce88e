/*
 * Stand-in for the payment channels behind a top-up (Alipay, WeChat pay): billing services.
 * Every payment answers "unpaid"; only a test's own call to markPaid may make one "paid".
 */
package paychannel;

import java.util.HashSet;
import java.util.Set;

public class PayChannel {
	private static final Set<String> paid = new HashSet<String>();

	/** Pays payId through the channel and answers "paid" or "unpaid". */
	public static synchronized String pay(String channel, String payId, String amount) {
		return paid.contains(payId) ? "paid" : "unpaid";
	}

	/** For tests only: the channel answers payId as paid from now on. */
	public static synchronized void markPaid(String payId) {
		paid.add(payId);
	}
}
