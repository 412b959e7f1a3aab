package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Courses, categories, plans, coupons and payments. Plans are the "packages" of the data file,
 * priced from total_amount less discount_amount; an enrolment ties a user to a course and plan and
 * says whether it was bought. Enrolling, buying or changing course makes it the user's current
 * course (the user's course_* and package_* fields, which userdata hands out). No payment is taken
 * here: an order is paid only when complete_order brings a payment whose Razorpay signature holds,
 * or complete_order_ccavenue brings the result the gateway page showed.
 */
final class CourseApi {

    /** The ids of the gateways in payment_gateways, as a plan's payment_gateway names them. */
    private static final String RAZORPAY = "1";
    private static final String CCAVENUE = "2";

    private CourseApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        // The key pair whose public half rsa_key_url hands out for the CCAvenue request.
        KeyPair rsa = newKeyPair();
        store.list("ccavenue_keys").add(Json.obj("id", "1",
                "public_key", Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()),
                "private_key", Base64.getEncoder().encodeToString(rsa.getPrivate().getEncoded())));

        server.route("course/course_by_category", r -> {
            if (r.user() == null) {
                return Json.status("0", "Invalid auth token");
            }
            JsonArray data = new JsonArray();
            for (JsonElement course : store.list("courses")) {
                if (is(course.getAsJsonObject(), "category_id", r.param("category_id"))) {
                    data.add(course);
                }
            }
            return Json.status("1", data.size() + " courses", "data", data);
        });
        server.route("course/course_data", r -> {
            if (r.user() == null) {
                return Json.status("0", "Invalid auth token");
            }
            JsonObject course = store.find("courses", "id", r.param("course_id"));
            return course == null ? Json.status("0", "Course not found") : Json.status("1", course.get("title").getAsString(), "data", course);
        });
        server.route("course/package_by_course", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            JsonArray data = new JsonArray();
            for (JsonElement element : store.list("packages")) {
                JsonObject pack = element.getAsJsonObject();
                if (is(pack, "course_id", r.param("course_id"))) {
                    data.add(plan(store, user, pack));
                }
            }
            return Json.status("1", data.size() + " plans", "data", data);
        });
        server.route("course/enrol_course", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            JsonObject pack = store.find("packages", "id", r.param("package_id"));
            if (!is(pack, "course_id", r.param("course_id"))) {
                return Json.status("0", "No such plan for this course");
            }
            if (enrolment(store, user, pack) != null) {
                return Json.status("0", "Already enrolled");
            }
            enrol(store, user, pack, false);
            return Json.status("1", "Enrolled in " + course(store, pack).get("title").getAsString());
        });
        server.route("enrol_user", r -> {
            JsonObject user = r.user();
            JsonObject course = store.find("courses", "id", r.param("course_id"));
            if (user == null || course == null) {
                return Json.status("0", user == null ? "Invalid auth token" : "Course not found");
            }
            JsonObject pack = null;
            for (JsonElement element : store.list("packages")) {
                if (pack == null && is(element.getAsJsonObject(), "course_id", r.param("course_id"))) {
                    pack = element.getAsJsonObject();
                }
            }
            if (pack == null || enrolment(store, user, pack) != null) {
                return Json.status("0", pack == null ? "No plan for this course" : "Already enrolled");
            }
            enrol(store, user, pack, false);
            return Json.status("1", "Enrolled in " + course.get("title").getAsString());
        });
        server.route("delete_enrolment", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            boolean removed = false;
            for (int i = store.list("enrolments").size() - 1; i >= 0; i--) {
                JsonObject enrolment = store.list("enrolments").get(i).getAsJsonObject();
                if (is(enrolment, "user_id", id(user)) && is(enrolment, "course_id", r.param("course_id"))) {
                    store.list("enrolments").remove(i);
                    removed = true;
                }
            }
            if (removed && is(user, "course_id", r.param("course_id"))) {
                for (String field : new String[]{"course_id", "course_name", "course_type", "package_id", "package_name"}) {
                    user.addProperty(field, "");
                }
                user.addProperty("is_purchased", false);
            }
            return removed ? Json.status("1", "Enrolment removed") : Json.status("0", "Not enrolled in this course");
        });
        server.route("course/enrolled_courses", r -> enrolledCourses(store, r.user(), false));
        server.route("course/enrolled_courses_instructor", r -> enrolledCourses(store, r.user(), true));
        server.route("course/change_course", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            JsonObject pack = store.find("packages", "id", r.param("package_id"));
            JsonObject enrolment = pack == null ? null : enrolment(store, user, pack);
            if (enrolment == null || !is(pack, "course_id", r.param("course_id"))) {
                return Json.status("0", "Not enrolled in this course");
            }
            setCurrentCourse(store, user, pack, is(enrolment, "is_purchased", "1"));
            return Json.status("1", "Course changed to " + course(store, pack).get("title").getAsString());
        });

        server.route("payment/apply_coupon", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("failed", "Invalid auth token", "valid", "0");
            }
            JsonObject pack = store.find("packages", "id", r.param("package_id"));
            JsonObject coupon = store.find("coupons", "code", r.param("coupon_code"));
            if (pack == null || coupon == null) {
                return Json.status("success", "Invalid coupon code", "valid", "0");
            }
            if (!is(coupon, "package_type", r.param("package_type"))) {
                return Json.status("success", "This coupon is not for this plan", "valid", "0");
            }
            int price = payable(pack);
            String message = "Coupon " + coupon.get("code").getAsString() + " applied";
            if (is(coupon, "is_free", "1")) {
                enrol(store, user, pack, true);
                store.list("orders").add(order(store, user, pack, "coupon", coupon.get("id").getAsString(), "0", "paid"));
                message = "Coupon " + coupon.get("code").getAsString() + " applied: the course is yours for free";
            }
            return Json.status("success", message, "valid", "1", "is_free", coupon.get("is_free").getAsString(),
                    "coupon_id", coupon.get("id").getAsString(), "discount_applied", coupon.get("discount_percent").getAsString(),
                    "price", price, "offer_price", offerPrice(store, pack, coupon.get("id").getAsString()));
        });
        server.route("payment/create_order", r -> createOrder(store, r, RAZORPAY, 100, "id"));
        server.route("payment/create_order_ccavenue", r -> createOrder(store, r, CCAVENUE, 1, "order_id"));
        server.route("payment/complete_order", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            JsonObject order = store.find("orders", "order_id", r.param("razorpay_order_id"));
            String problem = orderProblem(order, user, RAZORPAY, r.param("package_id"));
            if (problem != null) {
                return Json.status("0", problem);
            }
            JsonObject gateway = store.find("payment_gateways", "id", RAZORPAY);
            String signed = hmacSha256(gateway.get("key_secret").getAsString(), r.param("razorpay_order_id") + "|" + r.param("razorpay_payment_id"));
            if (r.param("razorpay_payment_id").isEmpty() || !signed.equals(r.param("razorpay_signature"))) {
                return Json.status("0", "The payment could not be verified");
            }
            JsonObject pack = store.find("packages", "id", r.param("package_id"));
            if (!is(pack, "package_type", r.param("type"))) {
                return Json.status("0", "The plan type does not match the plan");
            }
            return paid(store, user, pack, order, r.param("razorpay_payment_id"));
        });
        server.route("payment/ccavenue_rsa_key", r -> {
            JsonObject gateway = store.find("payment_gateways", "id", CCAVENUE);
            if (!is(gateway, "access_code", r.param("access_code")) || store.find("orders", "order_id", r.param("order_id")) == null) {
                return "!ERROR!Invalid access code or order";
            }
            return store.find("ccavenue_keys", "id", "1").get("public_key").getAsString();
        });
        server.route("payment/complete_order_ccavenue", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            JsonObject order = store.find("orders", "order_id", r.param("order_id"));
            String problem = orderProblem(order, user, CCAVENUE, r.param("package_id"));
            if (problem == null && (!is(order, "amount", r.param("amount")) || !is(order, "coupon_id", r.param("coupon_id")))) {
                problem = "The amount does not match the order";
            }
            if (problem == null && r.param("tracking_id").isEmpty()) {
                problem = "No tracking id from the gateway";
            }
            if (problem != null) {
                return Json.status("0", problem);
            }
            order.addProperty("bank_ref_no", r.param("bank_ref_no"));
            return paid(store, user, store.find("packages", "id", r.param("package_id")), order, r.param("tracking_id"));
        });
    }

    /** A plan as the app reads it: the package, its price, the user's state and the gateway's settings. */
    private static JsonObject plan(Store store, JsonObject user, JsonObject pack) {
        JsonObject plan = pack.deepCopy();
        JsonObject enrolment = enrolment(store, user, pack);
        boolean purchased = enrolment != null && is(enrolment, "is_purchased", "1");
        int total = Integer.parseInt(pack.get("total_amount").getAsString());
        int discount = Integer.parseInt(pack.get("discount_amount").getAsString());
        plan.addProperty("course_name", course(store, pack).get("title").getAsString());
        plan.addProperty("payable_amount", String.valueOf(payable(pack)));
        plan.addProperty("display_amount", "₹ " + payable(pack));
        plan.addProperty("display_discount", discount == 0 ? "" : (discount * 100 / total) + "% OFF");
        plan.addProperty("is_enrolled", enrolment != null ? "1" : "0");
        plan.addProperty("is_purchased", purchased ? "1" : "0");
        plan.addProperty("enrol_text", enrolment != null ? "Enrolled" : "Enrol");
        plan.addProperty("show_enrol", purchased ? "0" : "1");
        plan.addProperty("show_buy_now", payable(pack) > 0 ? "1" : "0");
        plan.addProperty("phone", Json.text(user, "phone"));
        plan.addProperty("email", Json.text(user, "email"));
        JsonObject gateway = store.find("payment_gateways", "id", pack.get("payment_gateway").getAsString());
        for (String field : new String[]{"razorpay_api_key", "merchant_id", "access_code", "currency", "trans_url",
                "rsa_key_url", "redirect_url", "cancel_url", "response_handler_text"}) {
            plan.addProperty(field, Json.text(gateway, field));
        }
        return plan;
    }

    private static JsonObject enrolledCourses(Store store, JsonObject user, boolean instructor) {
        if (user == null) {
            return Json.status("0", "Invalid auth token");
        }
        if (instructor != is(user, "role_id", "3")) {
            return Json.status("0", instructor ? "Only instructors have assigned courses" : "Instructors have assigned courses");
        }
        JsonArray data = new JsonArray();
        for (JsonElement element : store.list("enrolments")) {
            JsonObject enrolment = element.getAsJsonObject();
            if (is(enrolment, "user_id", id(user))) {
                JsonObject pack = store.find("packages", "id", enrolment.get("package_id").getAsString());
                JsonObject course = course(store, pack);
                data.add(Json.obj("course_id", course.get("id").getAsString(), "course_name", course.get("title").getAsString(),
                        "package_id", pack.get("id").getAsString(), "package_name", pack.get("title").getAsString(),
                        "thumbnail", Json.text(course, "thumbnail"), "is_purchased", enrolment.get("is_purchased").getAsString()));
            }
        }
        return Json.status("1", data.size() + " courses", "data", data);
    }

    /** A new order of the plan's price (less the coupon's share) in the gateway's unit: paise for Razorpay, rupees for CCAvenue. */
    private static JsonObject createOrder(Store store, Request r, String gateway, int unit, String idKey) {
        JsonObject user = r.user();
        if (user == null) {
            return Json.status("0", "Invalid auth token");
        }
        JsonObject pack = store.find("packages", "id", r.param("package_id"));
        if (!is(pack, "payment_gateway", gateway)) {
            return Json.status("0", "This plan is paid through another gateway");
        }
        String couponId = r.param("coupon_id").isEmpty() ? "0" : r.param("coupon_id");
        String expected = String.valueOf(Integer.parseInt(offerPrice(store, pack, couponId)) * unit);
        if (!expected.equals(r.param("amount"))) {
            return Json.status("0", "The amount does not match the plan's price");
        }
        JsonObject order = order(store, user, pack, gateway, couponId, expected, "created");
        order.addProperty("currency", r.param("currency"));
        order.addProperty("receipt", r.param("receipt"));
        store.list("orders").add(order);
        return Json.status("1", "Order created", "data", Json.obj(idKey, order.get("order_id").getAsString(),
                "amount", expected, "currency", r.param("currency"), "receipt", r.param("receipt")));
    }

    private static JsonObject order(Store store, JsonObject user, JsonObject pack, String gateway, String couponId, String amount, String status) {
        String id = store.nextId("orders");
        return Json.obj("id", id, "order_id", (gateway.equals(CCAVENUE) ? "CCA" : "order_") + id + Long.toHexString(System.nanoTime()),
                "user_id", id(user), "package_id", pack.get("id").getAsString(), "gateway", gateway, "coupon_id", couponId,
                "amount", amount, "status", status);
    }

    /** Why the order can't be completed by this user for this plan through this gateway, or null. */
    private static String orderProblem(JsonObject order, JsonObject user, String gateway, String packageId) {
        if (order == null || !is(order, "user_id", id(user)) || !is(order, "gateway", gateway) || !is(order, "package_id", packageId)) {
            return "Order not found";
        }
        return is(order, "status", "created") ? null : "This order is already paid";
    }

    private static JsonObject paid(Store store, JsonObject user, JsonObject pack, JsonObject order, String paymentId) {
        order.addProperty("status", "paid");
        order.addProperty("payment_id", paymentId);
        enrol(store, user, pack, true);
        return Json.status("1", "Payment received: you are enrolled in " + course(store, pack).get("title").getAsString());
    }

    /** Enrols the user in the plan (bought or not) and makes it the current course. */
    private static void enrol(Store store, JsonObject user, JsonObject pack, boolean purchased) {
        JsonObject enrolment = enrolment(store, user, pack);
        if (enrolment == null) {
            enrolment = Json.obj("id", store.nextId("enrolments"), "user_id", id(user), "course_id", pack.get("course_id").getAsString(),
                    "package_id", pack.get("id").getAsString(), "is_purchased", "0");
            store.list("enrolments").add(enrolment);
        }
        if (purchased) {
            enrolment.addProperty("is_purchased", "1");
        }
        setCurrentCourse(store, user, pack, is(enrolment, "is_purchased", "1"));
    }

    private static void setCurrentCourse(Store store, JsonObject user, JsonObject pack, boolean purchased) {
        JsonObject course = course(store, pack);
        user.addProperty("course_id", course.get("id").getAsString());
        user.addProperty("course_name", course.get("title").getAsString());
        user.addProperty("course_type", course.get("course_type").getAsString());
        user.addProperty("package_id", pack.get("id").getAsString());
        user.addProperty("package_name", pack.get("title").getAsString());
        user.addProperty("is_purchased", purchased);
    }

    private static JsonObject enrolment(Store store, JsonObject user, JsonObject pack) {
        for (JsonElement element : store.list("enrolments")) {
            JsonObject enrolment = element.getAsJsonObject();
            if (is(enrolment, "user_id", id(user)) && is(enrolment, "package_id", pack.get("id").getAsString())) {
                return enrolment;
            }
        }
        return null;
    }

    private static JsonObject course(Store store, JsonObject pack) {
        return store.find("courses", "id", pack.get("course_id").getAsString());
    }

    private static int payable(JsonObject pack) {
        return Integer.parseInt(pack.get("total_amount").getAsString()) - Integer.parseInt(pack.get("discount_amount").getAsString());
    }

    /** The plan's price in rupees after the coupon of that id ("0": none), rounded down. */
    private static String offerPrice(Store store, JsonObject pack, String couponId) {
        JsonObject coupon = store.find("coupons", "id", couponId);
        int percent = coupon == null ? 0 : Integer.parseInt(coupon.get("discount_percent").getAsString());
        return String.valueOf(payable(pack) * (100 - percent) / 100);
    }

    private static boolean is(JsonObject object, String field, String value) {
        return object != null && object.has(field) && object.get(field).getAsString().equals(value);
    }

    private static String id(JsonObject user) {
        return user.get("id").getAsString();
    }

    /** Razorpay's payment signature: HMAC-SHA256 of "order_id|payment_id" with the key secret, in hex. */
    private static String hmacSha256(String secret, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static KeyPair newKeyPair() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
