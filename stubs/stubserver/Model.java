// Stand-in backend support (not app code): the records StubServer keeps in memory, and the loading
// of its seed file (stubserver/seed.json on the classpath) for what the app only reads: car parks
// with coordinates, spaces and hourly rates; teachers with their classes; children; sign-ins; leaves.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Model {

	static final class User {
		int id;
		String phone;
		String token;
		String userName = "";
		String pic = "";          // picture file name, served under /files/
		String password = "";
		String firstSignIn = "0"; // "1" once the user agreement is accepted
		final List<String> cars = new ArrayList<>();
		BigDecimal balance = BigDecimal.ZERO; // income from lent spaces less withdrawals
		final List<Klass> classes = new ArrayList<>(); // a teacher's classes
	}

	static final class Park {
		String id;
		String name;
		String longitude;
		String latitude;
		BigDecimal rate; // yuan per started hour
		final List<Space> spaces = new ArrayList<>();
	}

	static final class Space {
		int id;
		Park park;
		String code;
		User owner; // null: the car park's own space; else a user's approved space, bookable while lent
	}

	/** rentalApplication: a user's request to share a space */
	static final class Application {
		User user;
		String userName;
		String phone;
		String parkName;
		String state;   // 审核通过 / 审核未通过
		String remarks = "";
		Space space;    // the space made on approval
	}

	/** addLend: a window in which the owner lends an approved space */
	static final class Lending {
		int id;
		Space space;
		Date start;
		Date end;
		boolean cancelled;
	}

	/** bookPark: a booking, then a parking, then a paid order */
	static final class Booking {
		static final int CANCELLED = 0, BOOKED = 1, PARKED = 2, PAID = 3;
		String orderNumber;
		User user;
		String vehicleNo;
		Space space;
		Lending lending; // set when the space is a user's lent space
		Date created;
		Date bookIn;
		Date bookOut;
		int hours;
		int state;
		Date parkedAt;
		String pic;      // arrival photo file name
		Date paidAt;
		BigDecimal fee;  // final fee, set by currentParkFinalMoney and payment
		String payType;  // 支付宝 / 微信支付
	}

	/** a payment request made by wechatPay/pay or alipay/pay, confirmed by a payment notification */
	static final class PayOrder {
		String tradeNo;
		Booking booking;
		BigDecimal amount;
		String payType;
	}

	static final class Withdrawal {
		String orderNumber;
		User user;
		String userName;
		String card;
		BigDecimal money;
		Date created;
	}

	static final class Klass {
		int id;
		String name;
	}

	static final class Child {
		String name;
		String phone;
		Klass klass;
		final Map<String, String> signs = new HashMap<>(); // yyyy-MM-dd -> HH:mm of arrival
	}

	static final class Leave {
		long id;
		Child child;
		String guardianName;
		String relation;
		String phone;
		String from;
		String to;
		String reason;
		String status; // 待确认 / 已确认
	}

	/** what a teacher posts to a class: a notice, a class-circle topic, an album */
	static class Post {
		long id;
		Klass klass;
		User author;
		String content;
		Date created;
		final List<String> pics = new ArrayList<>();
	}

	static final class Notice extends Post {
		String title;
	}

	static final class Topic extends Post {
		final List<Reply> replies = new ArrayList<>();
		final List<User> likes = new ArrayList<>();
	}

	static final class Reply {
		long id;
		User author;
		String content;
	}

	static final class Album extends Post {
	}

	/** the seed's "dayOffset" days from today, as yyyy-MM-dd */
	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return StubServer.day(c.getTime());
	}

	/** Loads seed.json into the server's lists. */
	static void loadSeed(StubServer s) throws IOException {
		JsonObject seed;
		try (InputStream in = Model.class.getResourceAsStream("seed.json")) {
			if (in == null) {
				throw new IOException("stubserver/seed.json not on the classpath");
			}
			seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		for (JsonElement e : seed.getAsJsonArray("carParks")) {
			JsonObject o = e.getAsJsonObject();
			Park p = new Park();
			p.id = o.get("parkingId").getAsString();
			p.name = o.get("parkingName").getAsString();
			p.longitude = o.get("longitude").getAsString();
			p.latitude = o.get("latitude").getAsString();
			p.rate = new BigDecimal(o.get("rate").getAsString());
			for (JsonElement code : o.getAsJsonArray("spaces")) {
				Space sp = new Space();
				sp.id = s.nextId();
				sp.park = p;
				sp.code = code.getAsString();
				p.spaces.add(sp);
			}
			s.parks.add(p);
		}
		Map<Integer, Klass> classes = new HashMap<>();
		for (JsonElement e : seed.getAsJsonArray("teachers")) {
			JsonObject o = e.getAsJsonObject();
			User t = s.newUser(o.get("phone").getAsString());
			t.userName = o.get("userName").getAsString();
			for (JsonElement ce : o.getAsJsonArray("classes")) {
				JsonObject c = ce.getAsJsonObject();
				Klass k = new Klass();
				k.id = c.get("classId").getAsInt();
				k.name = c.get("className").getAsString();
				t.classes.add(k);
				s.klasses.add(k);
				classes.put(k.id, k);
			}
		}
		Map<String, Child> children = new HashMap<>();
		for (JsonElement e : seed.getAsJsonArray("children")) {
			JsonObject o = e.getAsJsonObject();
			Child c = new Child();
			c.name = o.get("studentName").getAsString();
			c.phone = o.get("studentPhone").getAsString();
			c.klass = classes.get(o.get("classId").getAsInt());
			s.children.add(c);
			children.put(c.name, c);
		}
		for (JsonElement e : seed.getAsJsonArray("signIns")) {
			JsonObject o = e.getAsJsonObject();
			children.get(o.get("studentName").getAsString()).signs
					.put(day(o.get("dayOffset").getAsInt()), o.get("time").getAsString());
		}
		JsonArray leaves = seed.getAsJsonArray("leaves");
		for (JsonElement e : leaves) {
			JsonObject o = e.getAsJsonObject();
			Leave l = new Leave();
			l.id = s.nextId();
			l.child = children.get(o.get("studentName").getAsString());
			l.guardianName = o.get("guardianName").getAsString();
			l.relation = o.get("relation").getAsString();
			l.phone = o.get("phone").getAsString();
			l.from = day(o.get("fromOffset").getAsInt());
			l.to = day(o.get("toOffset").getAsInt());
			l.reason = o.get("leaveTimeReason").getAsString();
			l.status = o.get("status").getAsString();
			s.leaves.add(l);
		}
	}
}
