package com.vallelix.learningapp.Activities;

import com.google.gson.JsonObject;
import com.vallelix.learningapp.TestSupport;

import java.util.concurrent.atomic.AtomicLong;

import stubserver.Store;

/** Fresh students in the server stand-in, so no test depends on another's changes. */
final class Users {

    private static final AtomicLong NEXT = new AtomicLong(9500000000L + System.nanoTime() % 10000000L * 10);

    private Users() {
    }

    static String newPhone() {
        return String.valueOf(NEXT.incrementAndGet());
    }

    /** A student the server knows, with an auth token. */
    static JsonObject add() {
        Store store = TestSupport.server().store;
        synchronized (store) {
            JsonObject user = store.find("users", "phone", "9000000002").deepCopy();
            String phone = newPhone();
            user.addProperty("id", store.nextId("users"));
            user.addProperty("name", "Student " + phone);
            user.addProperty("phone", phone);
            user.addProperty("token", "token-" + phone);
            store.list("users").add(user);
            return user;
        }
    }

    /** A fresh student, signed in on this device as OTPActivity leaves it. */
    static JsonObject signedIn() {
        JsonObject user = add();
        TestSupport.signIn(user.get("phone").getAsString());
        return user;
    }
}
