package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Chat threads and messages: a student talks with the course's teachers, a teacher with the students. */
final class ChatApi {

    private ChatApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.route("get_my_chat_list", r -> {
            JsonObject user = r.user();
            JsonArray threads = new JsonArray();
            for (JsonElement element : store.list("chat_threads")) {
                JsonObject thread = element.getAsJsonObject();
                JsonObject other = user == null ? null : other(store, thread, user);
                if (other != null) {
                    threads.add(Json.obj("message_thread_code", thread.get("code").getAsString(), "reply_id", other.get("id").getAsString(),
                            "name", Json.text(other, "name"), "photo", Json.text(other, "image"),
                            "thread_type", thread.get("thread_type").getAsString(), "item_type", thread.get("item_type").getAsString()));
                }
            }
            return threads;
        });
        server.route("chat_list_users", r -> {
            JsonObject user = r.user();
            JsonArray people = new JsonArray();
            if (user != null) {
                // students talk with teachers, everybody else with the students
                String wanted = "2".equals(user.get("role_id").getAsString()) ? "3" : "2";
                for (JsonElement element : store.list("users")) {
                    JsonObject person = element.getAsJsonObject();
                    if (wanted.equals(person.get("role_id").getAsString())) {
                        people.add(Json.obj("id", person.get("id").getAsString(), "photo", Json.text(person, "image"),
                                "name", Json.text(person, "name"), "thread_type", "1", "item_type", "course",
                                "item_name", Json.text(person, "course_name")));
                    }
                }
            }
            return people;
        });
        server.route("send_new_message", r -> {
            JsonObject user = r.user();
            JsonObject receiver = store.find("users", "id", r.param("receiver_id"));
            if (user == null || receiver == null) {
                return StubServer.Reply.text(403, "unknown user");
            }
            JsonObject thread = thread(store, user.get("id").getAsString(), receiver.get("id").getAsString(), r);
            String file = r.files.isEmpty() ? "" : store.saveUpload(r.files.get(0));
            store.list("chat_messages").add(Json.obj("id", store.nextId("chat_messages"), "thread", thread.get("code").getAsString(),
                    "sender", user.get("id").getAsString(), "message", r.param("message"), "message_type", r.param("message_type"),
                    "message_file", file, "date_time", new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date()), "read_status", "0"));
            return "\"" + thread.get("code").getAsString() + "\"";
        });
        server.route("get_messages", r -> {
            JsonObject thread = store.find("chat_threads", "code", r.param("message_thread_code"));
            JsonArray messages = new JsonArray();
            for (JsonElement element : store.list("chat_messages")) {
                JsonObject message = element.getAsJsonObject();
                if (thread != null && message.get("thread").getAsString().equals(thread.get("code").getAsString())) {
                    JsonObject sender = store.find("users", "id", message.get("sender").getAsString());
                    messages.add(Json.obj("message_id", message.get("id").getAsString(), "message_thread_code", thread.get("code").getAsString(),
                            "sender", message.get("sender").getAsString(), "sender_name", sender == null ? "" : Json.text(sender, "name"),
                            "date_time", message.get("date_time").getAsString(), "message", message.get("message").getAsString(),
                            "message_type", message.get("message_type").getAsString(), "message_file", message.get("message_file").getAsString(),
                            "thread_type", thread.get("thread_type").getAsString(), "read_status", message.get("read_status").getAsString()));
                }
            }
            return messages;
        });
        server.route("delete_message", r -> {
            JsonObject user = r.user();
            JsonObject message = store.find("chat_messages", "id", r.param("message_id"));
            JsonObject thread = message == null ? null : store.find("chat_threads", "code", message.get("thread").getAsString());
            if (user == null || thread == null || "2".equals(user.get("role_id").getAsString())
                    || !thread.getAsJsonArray("members").toString().contains("\"" + user.get("id").getAsString() + "\"")) {
                return Json.status("0", "You can't delete this message");
            }
            store.list("chat_messages").remove(message);
            return Json.status("1", "Message deleted");
        });
    }

    /** The other member of a thread the user is in, or null. */
    private static JsonObject other(Store store, JsonObject thread, JsonObject user) {
        JsonArray members = thread.getAsJsonArray("members");
        String me = user.get("id").getAsString();
        if (!members.toString().contains("\"" + me + "\"")) {
            return null;
        }
        for (JsonElement member : members) {
            if (!member.getAsString().equals(me)) {
                return store.find("users", "id", member.getAsString());
            }
        }
        return null;
    }

    /** The thread of the two users, made on their first message. */
    private static JsonObject thread(Store store, String sender, String receiver, Request r) {
        for (JsonElement element : store.list("chat_threads")) {
            JsonObject thread = element.getAsJsonObject();
            String members = thread.getAsJsonArray("members").toString();
            if (members.contains("\"" + sender + "\"") && members.contains("\"" + receiver + "\"")) {
                return thread;
            }
        }
        JsonArray members = new JsonArray();
        members.add(sender);
        members.add(receiver);
        JsonObject thread = Json.obj("id", store.nextId("chat_threads"), "code", "mtc-" + sender + "-" + receiver, "members", members,
                "thread_type", r.param("thread_type"), "item_type", r.param("item_type"));
        store.list("chat_threads").add(thread);
        return thread;
    }
}
