package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * The server stand-in's state, in memory: the lists of stubs/server/data/*.json (users, courses, ...),
 * the OTPs handed out, and the files uploaded. Calls change it; nothing is written back.
 */
public final class Store {

    private static final SecureRandom RANDOM = new SecureRandom();

    private final JsonObject data;
    private final Path files;
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, StubServer.Reply> uploads = new HashMap<>();

    private Store(JsonObject data, Path files) {
        this.data = data;
        this.files = files;
    }

    /** Reads every stubs/server/data/*.json (one an area); their lists of the same name are joined. */
    static Store load() throws IOException {
        Path dir = Paths.get(System.getProperty("stubserver.dir", "stubs/server"));
        JsonObject data = new JsonObject();
        try (DirectoryStream<Path> parts = Files.newDirectoryStream(dir.resolve("data"), "*.json")) {
            for (Path part : parts) {
                String text = new String(Files.readAllBytes(part), StandardCharsets.UTF_8);
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    if (entry.getValue().isJsonArray() && data.has(entry.getKey())) {
                        data.getAsJsonArray(entry.getKey()).addAll(entry.getValue().getAsJsonArray());
                    } else {
                        data.add(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        return new Store(data, dir.resolve("files"));
    }

    /** The named list of the data file, made empty when the file has none. */
    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** The first object of the list whose field has the value, or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement element : list(list)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(field) && object.get(field).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    /** One more than the largest "id" of the list. */
    public String nextId(String list) {
        long max = 0;
        for (JsonElement element : list(list)) {
            max = Math.max(max, element.getAsJsonObject().get("id").getAsLong());
        }
        return String.valueOf(max + 1);
    }

    /** The institute's settings that every user's data carries (contact, privacy policy, app version...). */
    public JsonObject settings() {
        return data.getAsJsonObject("settings");
    }

    public JsonObject userByToken(String token) {
        return token.isEmpty() ? null : find("users", "token", token);
    }

    /** Makes a new four-digit OTP for the user and prints it in the server's log, as an SMS would carry it. */
    public String newOtp(String userId) {
        String otp = String.format("%04d", RANDOM.nextInt(10000));
        otps.put(userId, otp);
        System.out.println("[stub-server] OTP for user " + userId + ": " + otp);
        return otp;
    }

    /** The OTP last made for the user, or null. */
    public String otp(String userId) {
        return otps.get(userId);
    }

    public static String newToken() {
        return Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }

    /** Keeps an uploaded file and gives the URL it is served at. */
    public String saveUpload(Request.Upload upload) {
        String path = "uploads/" + (uploads.size() + 1) + "-" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(path, StubServer.Reply.bytes(upload.contentType, upload.bytes));
        return "https://learnapp.example/" + path;
    }

    /** A file the server serves outside the API: an upload, or one of stubs/server/files; null when there is none. */
    Object file(String path) throws IOException {
        if (uploads.containsKey(path)) {
            return uploads.get(path);
        }
        Path file = files.resolve(path.replaceFirst("^files/", "")).normalize();
        if (!path.startsWith("files/") || !file.startsWith(files) || !Files.isRegularFile(file)) {
            return null;
        }
        String type = Files.probeContentType(file);
        return StubServer.Reply.bytes(type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }
}
