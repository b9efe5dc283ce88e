/*
 * Stand-in for the payment channels behind a top-up (Alipay, WeChat pay): billing services.
 * Every payment answers "unpaid"; only a test's own call to markNextPaid makes the next one "paid".
 */
package paychannel;

public class PayChannel {
	private static boolean nextPaid;

	/** Pays payId through the channel and answers "paid" or "unpaid". */
	public static synchronized String pay(String channel, String payId, String amount) {
		String result = nextPaid ? "paid" : "unpaid";
		nextPaid = false;
		System.out.println("[pay] " + channel + " " + payId + " " + amount + ": " + result);
		return result;
	}

	/** For tests only: the channel answers the next payment as paid. */
	public static synchronized void markNextPaid() {
		nextPaid = true;
	}
}
