/*
 * Stand-in for the app's API server ("HTCAPI", a server that can't be had): a small working
 * replacement that keeps its state in memory, seeded from stubs/data/seed.json. It answers
 * POST /HTCAPI/ServiceRequest with the app's own protocol, as util/HttpPostUtil sends it and the
 * classes of com.zalteto.huiparking.apiservice read it: "data=" a Message as JSON "&key=" the MD5
 * of that JSON and the salt; the duty is the EBizType in the Message's Head.b, its request the
 * Body field of the same name; the answer is a Message whose resp is the Response. It serves the
 * images it stores under /images/. What people outside the app do is typed on its console, one
 * line each:
 *   approve <application id>     an operator approves a parking-space application
 *   confirm <order id>           a parking attendant confirms a cash order
 *   refuse <order id>            a parking attendant refuses a cash order
 * Check codes and new passwords, which would go out by SMS and mail, are printed on the console.
 * Start: mvn -q compile exec:java -Dexec.mainClass=apiserver.ApiServer [-Dexec.args=PORT]
 */
package apiserver;

import com.ab.util.MD5;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.zalteto.huiparking.apiservice.Body;
import com.zalteto.huiparking.apiservice.CustomerModel;
import com.zalteto.huiparking.apiservice.EBizType;
import com.zalteto.huiparking.apiservice.Message;
import com.zalteto.huiparking.apiservice.Response;
import com.zalteto.huiparking.apiservice.entity.AccountItem;
import com.zalteto.huiparking.apiservice.entity.CarBrand;
import com.zalteto.huiparking.apiservice.entity.MessageModel;
import com.zalteto.huiparking.apiservice.entity.ParkingApplicationModel;
import com.zalteto.huiparking.apiservice.entity.ParkingHistoryModel;
import com.zalteto.huiparking.apiservice.entity.ParkingLot;
import com.zalteto.huiparking.apiservice.entity.ParkingLotComment;
import com.zalteto.huiparking.apiservice.entity.ParkingLotIndex;
import com.zalteto.huiparking.apiservice.entity.ParkingPublish;
import com.zalteto.huiparking.apiservice.entity.Wallet;
import com.zalteto.huiparking.apiservice.entity.newCashin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ApiServer {
	static final String SALT = "API_SALT_PLACEHOLDER";

	/** A user's parking record, with what the reply does not carry. */
	static class History extends ParkingHistoryModel {
		transient String userName;
		String Level3;
	}

	/** A publication, with its type (xqtc residential space, tcjl relay). */
	static class Publication extends ParkingPublish {
		transient String type;
		transient String owner;
	}

	static class Order {
		int id, type, payType, publishId;
		String userName, status = "pending";
		double amount;
	}

	static class Cashin {
		String userName, payMethod, status = "unpaid";
		double amount;
	}

	static class Seed {
		List<ParkingLot> lots;
		List<ParkingLotIndex> index;
		List<CarBrand> brands;
		List<Map<String, String>> users;
	}

	private final Gson gson = new Gson();
	private final HttpServer http;
	private final String base;
	private final Random random = new Random();
	private final Map<String, CustomerModel> users = new LinkedHashMap<String, CustomerModel>();
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> checkCodes = new HashMap<String, String>();
	private final List<ParkingLot> lots;
	private final List<ParkingLotIndex> index;
	private final List<CarBrand> brands;
	private final List<ParkingLotComment> comments = new ArrayList<ParkingLotComment>();
	private final Map<String, List<AccountItem>> moneyItems = new HashMap<String, List<AccountItem>>();
	private final Map<String, List<AccountItem>> pointItems = new HashMap<String, List<AccountItem>>();
	private final Map<String, List<MessageModel>> messages = new HashMap<String, List<MessageModel>>();
	private final Map<String, LinkedList<String>> alerts = new HashMap<String, LinkedList<String>>();
	private final List<History> histories = new ArrayList<History>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private final List<Publication> publications = new ArrayList<Publication>();
	private final Map<Integer, Order> orders = new HashMap<Integer, Order>();
	private final Map<String, Cashin> cashins = new HashMap<String, Cashin>();
	private final Map<Integer, ParkingApplicationModel> applications = new LinkedHashMap<Integer, ParkingApplicationModel>();
	private int nextId = 1;

	public ApiServer(int port) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		Seed seed = gson.fromJson(new String(resource("seed.json"), StandardCharsets.UTF_8), Seed.class);
		lots = seed.lots;
		index = seed.index;
		brands = seed.brands;
		for (ParkingLot lot : lots) {
			images.put("lot" + lot.ParkingLotId + ".png", resource("images/lot" + lot.ParkingLotId + ".png"));
			lot.Pic1 = base + "/images/lot" + lot.ParkingLotId + ".png";
			nextId = Math.max(nextId, lot.ParkingLotId + 1);
		}
		for (Map<String, String> u : seed.users) {
			CustomerModel c = newUser(u.get("UserName"), u.get("password"));
			c.NickName = u.get("NickName");
			c.Email = u.get("Email");
			c.PlateNo = u.get("PlateNo");
			credit(c, Double.parseDouble(u.get("Balance")), "充值");
			if (u.containsKey("BalanceDaysAgo")) list(moneyItems, c.UserName).get(0).Date = daysAgo(Integer.parseInt(u.get("BalanceDaysAgo")));
		}
		http.createContext("/HTCAPI/ServiceRequest", this::serviceRequest);
		http.createContext("/images/", this::image);
	}

	public static void main(String[] args) throws Exception {
		ApiServer server = new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 9001);
		server.start();
		System.out.println("API server at " + server.url() + "; console: approve <application id> | confirm <order id> | refuse <order id>");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			System.out.println(server.command(line));
		}
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public String url() {
		return base + "/HTCAPI/ServiceRequest";
	}

	/** The check code sent to a mobile, as the SMS would carry it. */
	public synchronized String checkCode(String mobile) {
		return checkCodes.get(mobile);
	}

	/** The password of a user, as the reset mail would carry it. */
	public synchronized String password(String userName) {
		return passwords.get(userName);
	}

	/** Holds a relay reminder for the user. */
	public synchronized void remind(String userName, String text) {
		alerts.computeIfAbsent(userName, k -> new LinkedList<String>()).add(text);
	}

	/** One console line; answers what was done. */
	public synchronized String command(String line) {
		String[] w = line.trim().split("\\s+");
		try {
			if (w[0].equals("approve")) {
				ParkingApplicationModel a = applications.get(Integer.parseInt(w[1]));
				if (a == null) return "no application " + w[1];
				a.Status = 2;
				a.ApprovedOn = now();
				a.ParkingLotId = nextId++;
				message(userById(a.SubmittedUserId), "您的车位申请（" + a.ParkingLotName + "）已通过审核");
				return "approved application " + w[1];
			}
			if (w[0].equals("confirm") || w[0].equals("refuse")) {
				Order o = orders.get(Integer.parseInt(w[1]));
				if (o == null || !o.status.equals("pending")) return "no pending order " + w[1];
				if (w[0].equals("confirm")) paid(o);
				else o.status = "refused";
				return "order " + w[1] + " " + o.status;
			}
		} catch (RuntimeException e) {
			return "error: " + e;
		}
		return "commands: approve <application id> | confirm <order id> | refuse <order id>";
	}

	private void serviceRequest(HttpExchange ex) throws java.io.IOException {
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
		Response resp;
		synchronized (this) {
			resp = handle(body);
		}
		JsonObject reply = new JsonObject();
		reply.add("resp", gson.toJsonTree(resp));
		send(ex, 200, "application/json;charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	private void image(HttpExchange ex) throws java.io.IOException {
		byte[] data;
		synchronized (this) {
			data = images.get(ex.getRequestURI().getPath().substring("/images/".length()));
		}
		if (data == null) send(ex, 404, "text/plain", new byte[0]);
		else send(ex, 200, "image/png", data);
	}

	private static void send(HttpExchange ex, int status, String type, byte[] data) throws java.io.IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	Response handle(String body) {
		int k = body.lastIndexOf("&key=");
		if (!body.startsWith("data=") || k < 0) return fail("9999", "请求格式错误");
		String raw = body.substring(5, k);
		if (!new MD5().getEncoding(raw + SALT).equalsIgnoreCase(body.substring(k + 5))) return fail("9999", "签名错误");
		Message m;
		try {
			m = gson.fromJson(URLDecoder.decode(raw, "UTF-8"), Message.class);
		} catch (Exception e) {
			return fail("9999", "请求格式错误");
		}
		try {
			return dispatch(m.h.b, m.b);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return fail("9999", "服务器错误：" + e.getMessage());
		}
	}

	private Response dispatch(int type, Body b) {
		if (type == EBizType.regUser) return regUser(b);
		if (type == EBizType.loginUser) return login(b.loginUser.userName, b.loginUser.password);
		if (type == EBizType.getCheckCode) return getCheckCode(b.getCheckCode.m);
		if (type == EBizType.getUserInfo) return getUserInfo(b.getUserInfo.userName);
		if (type == EBizType.updateUserInfo) return updateUserInfo(b);
		if (type == EBizType.newFeedback) return newFeedback(b);
		if (type == EBizType.resetPassword) return resetPassword(b.resetPassword.userName, b.resetPassword.checkCode);
		if (type == EBizType.searchParkingLot) return searchParkingLot(b);
		if (type == EBizType.getParkingLot) return getParkingLot(b.getParkingLot.id);
		if (type == EBizType.newParkingLotComment) return newComment(b);
		if (type == EBizType.getParkingLotComments) return getComments(b.getParkingLotComment.id);
		if (type == EBizType.getWallet) return wallet(b.getWallet.userName, b.getWallet.days, false);
		if (type == EBizType.getUserPoint) return wallet(b.getUserPoint.userName, b.getUserPoint.days, true);
		if (type == EBizType.newCashin) return newCashin(b.newCashin);
		if (type == EBizType.setCashinResult) return setCashinResult(b);
		if (type == EBizType.orderRequest) return orderRequest(b);
		if (type == EBizType.getOrderStatus) return getOrderStatus(b.getOrderStatus.id);
		if (type == EBizType.newUserParking) return newUserParking(b);
		if (type == EBizType.getUserParkingHistory) return getHistory(b.getUserParkingHistory.userName, b.getUserParkingHistory.top);
		if (type == EBizType.modifyPassword) return modifyPassword(b);
		if (type == EBizType.getCarBrand) return ok(r -> r.getCarBrand = brands);
		if (type == EBizType.getUserMessage) return ok(r -> r.getUserMessage = list(messages, b.getUserMessage.userName));
		if (type == EBizType.getParkingLotIndex) return getIndex(b.getParkingLotIndex.id);
		if (type == EBizType.newParkingPublish) return newParkingPublish(b);
		if (type == EBizType.getParkingPublish) return getParkingPublish(b);
		if (type == EBizType.newParkingSubscribe) return newParkingSubscribe(b);
		if (type == EBizType.getParkingSubscribe) return getParkingSubscribe(b.getParkingSubscribe.userName, b.getParkingSubscribe.type);
		if (type == EBizType.newParkingApply) return newParkingApply(b);
		if (type == EBizType.newImage) return newImage(b);
		if (type == EBizType.getJieLongAlert) return getJieLongAlert(b.getJieLongAlert.uid);
		return fail("1001", "不支持的业务类型 " + type);
	}

	// ---- accounts

	private CustomerModel newUser(String mobile, String password) {
		CustomerModel c = new CustomerModel();
		c.ID = nextId++;
		c.UserName = mobile;
		c.Mobile = mobile;
		c.Balance = 0.0;
		c.ParkingApplication = new ArrayList<ParkingApplicationModel>();
		users.put(mobile, c);
		passwords.put(mobile, password);
		points(c, 10, "注册奖励");
		message(c, "欢迎使用惠停车！");
		return c;
	}

	private Response getCheckCode(String mobile) {
		if (mobile == null || !mobile.matches("1\\d{10}")) return fail("1001", "手机号码格式不正确");
		String code = String.format("%06d", random.nextInt(1000000));
		checkCodes.put(mobile, code);
		System.out.println("[sms] check code for " + mobile + ": " + code);
		return ok(r -> {});
	}

	private Response regUser(Body b) {
		String mobile = b.regUser.userName;
		if (empty(mobile) || empty(b.regUser.password) || empty(b.regUser.checkCode)) return fail("1001", "请填写完整的注册信息");
		if (users.containsKey(mobile)) return fail("1001", "该手机号已注册");
		if (!b.regUser.checkCode.equals(checkCodes.get(mobile))) return fail("1001", "验证码错误");
		checkCodes.remove(mobile);
		CustomerModel c = newUser(mobile, b.regUser.password);
		return ok(r -> r.currentUser = c);
	}

	private Response login(String userName, String password) {
		CustomerModel c = users.get(userName);
		if (c == null || !passwords.get(userName).equals(password)) return fail("1001", "用户名或密码错误");
		c.LastLoginTime = now();
		return ok(r -> r.currentUser = c);
	}

	private Response getUserInfo(String userName) {
		CustomerModel c = users.get(userName);
		if (c == null) return fail("1001", "用户不存在");
		return ok(r -> r.getUserInfo = c);
	}

	private Response updateUserInfo(Body b) {
		com.zalteto.huiparking.apiservice.entity.UpdateUserInfo u = b.updateUserInfo;
		CustomerModel c = users.get(u.userName);
		if (c == null) return fail("1001", "用户不存在");
		if ("deletePlateNo".equals(u.action)) c.PlateNo = "";
		else if (u.plateNo != null) {
			for (String plate : u.plateNo.split(",")) {
				if (!plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{4,6}")) return fail("1001", "车牌格式不正确：" + plate);
			}
			c.PlateNo = u.plateNo;
		}
		if (u.realName != null) c.RealName = u.realName;
		if (u.email != null) {
			if (!u.email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) return fail("1001", "邮箱格式不正确");
			c.Email = u.email;
		}
		if (u.nickName != null) c.NickName = u.nickName;
		if (u.sex != 0) c.Sex = u.sex;
		if (u.brand != null) c.Brand = u.brand;
		if (u.avatar != null) c.Logo = storeImage(u.avatar);
		return ok(r -> r.currentUser = c);
	}

	private Response modifyPassword(Body b) {
		CustomerModel c = userById(b.modifyPassword.uid);
		if (c == null || !passwords.get(c.UserName).equals(b.modifyPassword.oldPassword)) return fail("-1", "原密码错误");
		if (empty(b.modifyPassword.newPassword) || b.modifyPassword.newPassword.length() < 6) return fail("-1", "新密码至少6位");
		passwords.put(c.UserName, b.modifyPassword.newPassword);
		return ok(r -> {});
	}

	private Response resetPassword(String mobile, String email) {
		CustomerModel c = users.get(mobile);
		if (c == null || c.Email == null || !c.Email.equalsIgnoreCase(email)) return fail("1001", "手机号与邮箱不匹配");
		String password = String.format("%06d", random.nextInt(1000000));
		passwords.put(mobile, password);
		System.out.println("[mail] to " + email + ": new password for " + mobile + ": " + password);
		return ok(r -> {});
	}

	private Response newFeedback(Body b) {
		if (empty(b.newFeedback.comment)) return fail("1001", "请输入反馈内容");
		System.out.println("[feedback] " + b.newFeedback.customerId + ": " + b.newFeedback.comment);
		return ok(r -> {});
	}

	private Response getJieLongAlert(int uid) {
		CustomerModel c = userById(uid);
		LinkedList<String> pending = c == null ? null : alerts.get(c.UserName);
		if (pending == null || pending.isEmpty()) return ok(r -> {});
		Response r = ok(x -> {});
		r.code = "1";
		r.msg = pending.removeFirst();
		return r;
	}

	// ---- parking lots

	private Response searchParkingLot(Body b) {
		com.zalteto.huiparking.apiservice.entity.searchParkingLot s = b.searchParkingLot;
		List<ParkingLot> found = new ArrayList<ParkingLot>();
		for (ParkingLot lot : lots) {
			boolean match = "byname".equals(s.type) ? !empty(s.name) && lot.Name.contains(s.name)
					: lot.Lat >= s.y1 && lot.Lat <= s.y2 && lot.Lon >= s.x1 && lot.Lon <= s.x2;
			if (!match) continue;
			lot.Distance = "byname".equals(s.type) ? 0 : Math.round(km(s.lat, s.lon, lot.Lat, lot.Lon) * 1000) / 1000.0;
			found.add(lot);
		}
		found.sort(Comparator.comparingDouble(l -> l.Distance));
		List<ParkingLot> top = found.subList(0, Math.min(found.size(), s.top > 0 ? s.top : found.size()));
		return ok(r -> r.searchParkingLot = new ArrayList<ParkingLot>(top));
	}

	private Response getParkingLot(int id) {
		ParkingLot lot = lot(id);
		if (lot == null) return fail("1001", "停车场不存在");
		return ok(r -> r.getParkingLot = lot);
	}

	private Response getIndex(int lotId) {
		List<ParkingLotIndex> list = new ArrayList<ParkingLotIndex>();
		for (ParkingLotIndex i : index) if (i.ParkingLotId == lotId) list.add(i);
		return ok(r -> r.getParkingLotIndex = list);
	}

	private Response newComment(Body b) {
		com.zalteto.huiparking.apiservice.entity.setParkingLotComment s = b.setParkingLotComment;
		CustomerModel c = userById(s.customerId);
		if (c == null) return fail("1001", "请先登录");
		if (lot(s.parkingLotId) == null) return fail("1001", "停车场不存在");
		if (empty(s.comment)) return fail("1001", "请输入评论内容");
		ParkingLotComment pc = new ParkingLotComment();
		pc.ParkingLotCommentId = nextId++;
		pc.ParkingLotId = s.parkingLotId;
		pc.CustomerId = c.ID;
		pc.Comment = s.comment;
		pc.Rating = s.rating;
		pc.CommentDate = now();
		pc.DisplayName = empty(c.NickName) ? c.UserName : c.NickName;
		comments.add(0, pc);
		return ok(r -> {});
	}

	private Response getComments(int lotId) {
		List<ParkingLotComment> list = new ArrayList<ParkingLotComment>();
		for (ParkingLotComment pc : comments) if (pc.ParkingLotId == lotId) list.add(pc);
		return ok(r -> r.getParkingLotComment = list);
	}

	// ---- wallet, points, top-ups

	private Response wallet(String userName, int days, boolean ofPoints) {
		CustomerModel c = users.get(userName);
		if (c == null) return fail("1001", "用户不存在");
		Wallet w = new Wallet();
		w.Balance = ofPoints ? c.Points : c.Balance;
		w.Items = new ArrayList<AccountItem>();
		String since = daysAgo(days);
		for (AccountItem i : list(ofPoints ? pointItems : moneyItems, userName)) {
			if (days <= 0 || i.Date.compareTo(since) < 0) continue;
			w.Items.add(i);
			if (i.Direction == 1) w.TotalGet += i.Amount;
			else w.TotalPay += i.Amount;
		}
		return ok(r -> {
			if (ofPoints) r.getUserPoint = w;
			else r.getWallet = w;
		});
	}

	private Response newCashin(newCashin n) {
		CustomerModel c = users.get(n.userName);
		if (c == null) return fail("1001", "用户不存在");
		double amount;
		try {
			amount = Double.parseDouble(n.amount);
		} catch (RuntimeException e) {
			return fail("1001", "充值金额不正确");
		}
		if (amount <= 0) return fail("1001", "充值金额不正确");
		Cashin ci = new Cashin();
		ci.userName = n.userName;
		ci.amount = amount;
		ci.payMethod = n.payMethod;
		String payId = "P" + (nextId++);
		cashins.put(payId, ci);
		newCashin reply = new newCashin();
		reply.userName = n.userName;
		reply.payId = payId;
		reply.amount = n.amount;
		reply.payMethod = n.payMethod;
		return ok(r -> r.newCashin = reply);
	}

	private Response setCashinResult(Body b) {
		Cashin ci = cashins.get(b.setCashinResult.payId);
		CustomerModel c = userById(b.setCashinResult.uid);
		if (ci == null || c == null || !c.UserName.equals(ci.userName)) return fail("1001", "充值记录不存在");
		if ("paid".equals(b.setCashinResult.result) && ci.status.equals("unpaid")) {
			ci.status = "paid";
			credit(c, ci.amount, ci.payMethod + "充值");
		}
		return ok(r -> {});
	}

	// ---- orders

	private Response orderRequest(Body b) {
		com.zalteto.huiparking.apiservice.entity.orderRequest q = b.orderRequest;
		CustomerModel c = users.get(q.userName);
		if (c == null) return fail("1001", "用户不存在");
		if (!"create".equals(q.action)) return fail("1001", "不支持的操作");
		if (q.amount <= 0) return fail("1001", "支付金额不正确");
		Publication p = null;
		if (q.orderType == 2) {
			p = publication(q.parkingPublishId);
			if (p == null) return fail("1001", "车位不存在");
			// an open space is booked by this request (the details screen), a booked one paid (the pay screen)
			if (p.Status == 1) {
				if (p.owner.equals(c.UserName)) return fail("1001", "不能预约自己发布的车位");
				reserve(p, c, q.plateNo);
				return ok(r -> r.msg = "预约成功");
			}
			if (p.Status != 4 || !c.UserName.equals(p.Subscriber)) return fail("1001", "该车位当前不可支付");
		} else if (lot(parseInt(q.parkinglotId)) == null) {
			return fail("1001", "停车场不存在");
		}
		Order o = new Order();
		o.id = nextId++;
		o.type = q.orderType;
		o.payType = q.payType;
		o.userName = q.userName;
		o.amount = q.amount;
		o.publishId = q.parkingPublishId;
		orders.put(o.id, o);
		if (q.payType != 2) {
			if (c.Balance < q.amount) {
				o.status = "refused";
				return fail("1001", "余额不足");
			}
			paid(o);
		} else {
			System.out.println("[attendant] cash order " + o.id + ": " + o.amount + " 元 from " + o.userName + "; type confirm " + o.id + " or refuse " + o.id);
		}
		return ok(r -> r.data = o.id);
	}

	private void paid(Order o) {
		CustomerModel c = users.get(o.userName);
		o.status = "paid";
		if (o.payType != 2) debit(c, o.amount, o.type == 2 ? "小区车位费" : "停车费");
		points(c, (int) o.amount, "消费积分");
		message(c, "订单 " + o.id + " 已支付 " + o.amount + " 元");
		if (o.type == 2) {
			Publication p = publication(o.publishId);
			p.Status = 8;
			p.PayPrice = o.amount;
			if (o.payType != 2) credit(users.get(p.owner), o.amount, "车位出租收入");
		}
	}

	private Response getOrderStatus(int id) {
		Order o = orders.get(id);
		if (o == null) {
			Response r = fail("1001", "订单不存在");
			r.data = "unknown";
			return r;
		}
		return ok(r -> r.data = o.status);
	}

	// ---- parking records and images

	private Response newImage(Body b) {
		if (empty(b.newImage.image)) return fail("1001", "图片为空");
		String url = storeImage(b.newImage.image);
		return ok(r -> r.data = url);
	}

	private String storeImage(String base64) {
		String name = "img" + (nextId++) + ".jpg";
		images.put(name, Base64.getMimeDecoder().decode(base64));
		return base + "/images/" + name;
	}

	private Response newUserParking(Body b) {
		com.zalteto.huiparking.apiservice.entity.newUserParking n = b.newUserParking;
		ParkingLot lot = lot(n.ParkingLotId);
		if (!users.containsKey(n.UserName)) return fail("1001", "用户不存在");
		if (lot == null) return fail("1001", "停车场不存在");
		History h = new History();
		h.userName = n.UserName;
		h.ParkingHistoryId = nextId++;
		h.ParkingLotId = lot.ParkingLotId;
		h.ParkingLotName = lot.Name;
		h.ParkingLotAddress = lot.Address;
		h.UnitPrice = lot.UnitPrice;
		h.Lat = lot.Lat;
		h.Lon = lot.Lon;
		h.Level1 = n.Level1;
		h.Level2 = n.Level2;
		h.Level3 = n.Level3;
		h.Level5 = n.Level5 == null ? "" : n.Level5;
		h.Photo1 = n.Photo1;
		histories.add(h);
		return ok(r -> {});
	}

	private Response getHistory(String userName, int top) {
		List<ParkingHistoryModel> list = new ArrayList<ParkingHistoryModel>();
		for (int i = histories.size() - 1; i >= 0; i--) {
			if (histories.get(i).userName.equals(userName) && (top <= 0 || list.size() < top)) list.add(histories.get(i));
		}
		return ok(r -> r.getUserParkingHistory = list);
	}

	// ---- parking-space applications, publications, reservations

	private Response newParkingApply(Body b) {
		com.zalteto.huiparking.apiservice.entity.NewParkingApply n = b.newParkingApply;
		CustomerModel c = users.get(n.userName);
		if (c == null) return fail("1001", "用户不存在");
		if (empty(n.ParkingLotName) || empty(n.Address) || empty(n.ApplicantName) || empty(n.ContactPhone) || empty(n.Level3))
			return fail("1001", "请填写完整的申请信息");
		ParkingApplicationModel a = new ParkingApplicationModel();
		a.ParkingApplicationId = nextId++;
		a.ParkingLotName = n.ParkingLotName;
		a.Address = n.Address;
		a.ApplicantName = n.ApplicantName;
		a.ContactPhone = n.ContactPhone;
		a.PropertyContactPhone = nz(n.PropertyContactPhone);
		a.Level1 = nz(n.Level1);
		a.Level2 = nz(n.Level2);
		a.Level3 = n.Level3;
		a.Photo = n.Photo == null ? "" : storeImage(n.Photo);
		a.Photo2 = n.Photo2 == null ? "" : storeImage(n.Photo2);
		a.Photo3 = n.Photo3 == null ? "" : storeImage(n.Photo3);
		a.Status = 1;
		a.SubmittedUserId = c.ID;
		a.SubmittedOn = now();
		applications.put(a.ParkingApplicationId, a);
		c.ParkingApplication.add(a);
		System.out.println("[operator] parking-space application " + a.ParkingApplicationId + " from " + c.UserName
				+ " (" + a.ParkingLotName + " " + a.Level3 + "); type approve " + a.ParkingApplicationId);
		return ok(r -> {});
	}

	private Response newParkingPublish(Body b) {
		com.zalteto.huiparking.apiservice.entity.newParkingPublish n = b.newParkingPublish;
		CustomerModel c = users.get(n.UserName);
		if (c == null) return fail("1001", "用户不存在");
		if ("cancel".equals(n.ActionName)) {
			Publication p = publication(n.ParkingPublishId);
			if (p == null || !p.owner.equals(n.UserName)) return fail("1001", "发布不存在");
			if (p.Status != 1) return fail("1001", "当前状态不能取消");
			p.Status = -1;
			return ok(r -> r.msg = "已取消");
		}
		Publication p = new Publication();
		p.type = n.Type;
		p.owner = c.UserName;
		p.ParkingPublishId = String.valueOf(nextId++);
		p.UserId = c.ID;
		p.Publisher = c.UserName;
		p.PublisherNickname = nz(c.NickName);
		p.RequestPrice = n.RequestPrice;
		p.Comments = nz(n.Comments);
		p.CreatedTime = now();
		p.RequestTime = now() + ".000";
		p.Status = 1;
		if ("tcjl".equals(n.Type)) {
			if (empty(n.Level5) || empty(n.PublisherPalteNo) || empty(n.DepartureTime)) return fail("1001", "请填写完整的接龙信息");
			p.Address = n.Level5;
			p.Level5 = n.Level5;
			p.PublisherPlateNo = n.PublisherPalteNo;
			p.DepartureTime = n.DepartureTime;
			p.Lat = n.Lat;
			p.Lon = n.Lon;
		} else if ("xqtc".equals(n.Type)) {
			ParkingApplicationModel a = applications.get(n.ParkingApplicationId);
			if (a == null || a.Status != 2 || a.SubmittedUserId != c.ID) return fail("1001", "请先申请车位并通过审核");
			p.ParkingApplicationId = a.ParkingApplicationId;
			p.ParkingLotId = a.ParkingLotId;
			p.ParkingLotName = a.ParkingLotName;
			p.Address = a.Address;
			p.Level1 = nz(n.Level1);
			p.Level2 = nz(n.Level2);
			p.Level3 = nz(n.Level3);
			p.PriceType = n.PriceType;
			p.StartDate = nz(n.StartDate);
			p.EndDate = nz(n.EndDate);
			p.StartTime = nz(n.StartTime);
			p.EndTime = nz(n.EndTime);
			p.DepartureTime = empty(p.StartDate) || empty(p.EndTime) ? p.CreatedTime : p.StartDate + "T" + p.EndTime + ":00";
		} else {
			return fail("1001", "不支持的发布类型");
		}
		publications.add(p);
		return ok(r -> r.msg = "发布成功");
	}

	private Response getParkingPublish(Body b) {
		com.zalteto.huiparking.apiservice.entity.getParkingPublish g = b.getParkingPublish;
		List<ParkingPublish> list = new ArrayList<ParkingPublish>();
		for (Publication p : publications) {
			if (!p.type.equals(g.type)) continue;
			if ("byuser".equals(g.actionName) ? p.owner.equals(g.userName) : p.Status == 1) list.add(p);
		}
		if (!"byuser".equals(g.actionName)) {
			Collections.sort(list, Comparator.comparingDouble(p -> Math.hypot(p.Lat - g.lat, p.Lon - g.lon)));
		}
		return ok(r -> r.getParkingPublish = list);
	}

	private Response newParkingSubscribe(Body b) {
		com.zalteto.huiparking.apiservice.entity.newParkingSubscribe s = b.newParkingSubscribe;
		CustomerModel c = users.get(s.UserName);
		Publication p = publication(s.ParkingPublishId);
		if (c == null || p == null) return fail("1001", "车位不存在");
		if ("new".equals(s.ActionName)) {
			if (p.Status != 1) return fail("1001", "该车位已被预约");
			if (p.owner.equals(c.UserName)) return fail("1001", "不能预约自己发布的车位");
			if ("tcjl".equals(p.type)) {
				if (c.Balance < p.RequestPrice) return fail("1001", "余额不足");
				debit(c, p.RequestPrice, "停车接龙");
			}
			reserve(p, c, s.PlateNo);
			if ("tcjl".equals(p.type)) remind(p.owner, "您发布的停车接龙（" + p.Address + "）已被 " + c.UserName + " 抢单，车牌 " + p.PlateNo);
			return ok(r -> r.msg = "预约成功");
		}
		if (!c.UserName.equals(p.Subscriber)) return fail("1001", "您没有预约该车位");
		if ("cancel".equals(s.ActionName)) {
			if (p.Status != 4) return fail("1001", "当前状态不能取消");
			if ("tcjl".equals(p.type)) credit(c, p.RequestPrice, "停车接龙退款");
			p.Status = 1;
			p.Subscriber = p.SubscriberMobile = p.PlateNo = "";
			return ok(r -> r.msg = "已取消预约");
		}
		if ("confirmjielong".equals(s.ActionName)) {
			if (p.Status != 4) return fail("1001", "当前状态不能确认");
			p.Status = 16;
			p.PayPrice = p.RequestPrice;
			credit(users.get(p.owner), p.RequestPrice, "停车接龙收入");
			return ok(r -> r.msg = "交接完成");
		}
		return fail("1001", "不支持的操作");
	}

	private void reserve(Publication p, CustomerModel c, String plateNo) {
		p.Status = 4;
		p.Subscriber = c.UserName;
		p.SubscriberMobile = c.Mobile;
		p.PlateNo = nz(plateNo);
		p.RequestTime = now() + ".000";
	}

	private Response getParkingSubscribe(String userName, String type) {
		List<ParkingPublish> list = new ArrayList<ParkingPublish>();
		for (Publication p : publications) if (p.type.equals(type) && userName.equals(p.Subscriber)) list.add(p);
		return ok(r -> r.getParkingSubscribe = list);
	}

	// ---- helpers

	private void credit(CustomerModel c, double amount, String remark) {
		c.Balance += amount;
		list(moneyItems, c.UserName).add(0, item(remark, 1, amount));
	}

	private void debit(CustomerModel c, double amount, String remark) {
		c.Balance -= amount;
		list(moneyItems, c.UserName).add(0, item(remark, 2, amount));
	}

	private void points(CustomerModel c, int amount, String remark) {
		c.Points += amount;
		list(pointItems, c.UserName).add(0, item(remark, 1, amount));
	}

	private void message(CustomerModel c, String text) {
		MessageModel m = new MessageModel();
		m.MessageId = nextId++;
		m.UserId = c.ID;
		m.Body = text;
		m.CreatedOn = now();
		list(messages, c.UserName).add(0, m);
	}

	private static AccountItem item(String remark, int direction, double amount) {
		AccountItem i = new AccountItem();
		i.Remark = remark;
		i.Direction = direction;
		i.Amount = amount;
		i.Date = now();
		return i;
	}

	private static <T> List<T> list(Map<String, List<T>> map, String key) {
		return map.computeIfAbsent(key, k -> new ArrayList<T>());
	}

	private CustomerModel userById(int id) {
		for (CustomerModel c : users.values()) if (c.ID == id) return c;
		return null;
	}

	private ParkingLot lot(int id) {
		for (ParkingLot l : lots) if (l.ParkingLotId == id) return l;
		return null;
	}

	private Publication publication(int id) {
		for (Publication p : publications) if (p.ParkingPublishId.equals(String.valueOf(id))) return p;
		return null;
	}

	private static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static String now() {
		return daysAgo(0);
	}

	private static String daysAgo(int days) {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L));
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private static Response ok(java.util.function.Consumer<Response> fill) {
		Response r = new Response();
		r.success = true;
		r.code = "0";
		r.msg = "";
		fill.accept(r);
		return r;
	}

	private static Response fail(String code, String msg) {
		Response r = new Response();
		r.success = false;
		r.code = code;
		r.msg = msg;
		return r;
	}

	private static byte[] resource(String name) throws java.io.IOException {
		InputStream in = ApiServer.class.getClassLoader().getResourceAsStream(name);
		if (in == null) throw new java.io.FileNotFoundException(name);
		return readAll(in);
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}
}
