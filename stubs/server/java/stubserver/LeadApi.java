package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Counsellor leads: the counsellor's own leads by status, the sources and statuses, adding and updating. */
final class LeadApi {

    private LeadApi() {
    }

    static void register(StubServer server) {
        Store store = server.store;
        server.route("crm/counselor_leads", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            JsonArray pending = new JsonArray();
            JsonArray converted = new JsonArray();
            for (JsonElement element : store.list("leads")) {
                JsonObject lead = element.getAsJsonObject();
                if (lead.get("counsellor_id").getAsString().equals(user.get("id").getAsString())) {
                    JsonObject status = store.find("lead_statuses", "id", lead.get("lead_status_id").getAsString());
                    ("1".equals(status.get("converted").getAsString()) ? converted : pending).add(shown(store, lead, status));
                }
            }
            return Json.status("1", "Leads", "data", Json.obj("not_converted", pending, "converted", converted));
        });
        server.route("crm/lead_source_and_status", r -> r.user() == null ? Json.status("0", "Invalid auth token")
                : Json.status("1", "Sources and statuses", "data",
                        Json.obj("source", store.list("lead_sources"), "status", store.list("lead_statuses"))));
        server.route("crm/add_lead", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return Json.status("0", "Invalid auth token");
            }
            if (store.find("lead_sources", "id", r.param("lead_source")) == null || r.param("name").isEmpty()) {
                return Json.status("0", "Please give a name and a lead source");
            }
            store.list("leads").add(Json.obj("id", store.nextId("leads"), "counsellor_id", user.get("id").getAsString(),
                    "name", r.param("name"), "country_code", r.param("country_code"), "phone", r.param("phone"),
                    "lead_source_id", r.param("lead_source"), "lead_status_id", store.list("lead_statuses").get(0).getAsJsonObject().get("id").getAsString(),
                    "followup_date", r.param("followup_date"), "lead_note", r.param("note")));
            return Json.status("1", "Lead added");
        });
        server.route("crm/update_lead_status", r -> {
            JsonObject user = r.user();
            JsonObject lead = store.find("leads", "id", r.param("lead_id"));
            if (user == null || lead == null || !lead.get("counsellor_id").getAsString().equals(user.get("id").getAsString())) {
                return Json.status("0", "No such lead");
            }
            if (store.find("lead_statuses", "id", r.param("lead_status_id")) == null) {
                return Json.status("0", "Please choose a status");
            }
            lead.addProperty("lead_status_id", r.param("lead_status_id"));
            lead.addProperty("followup_date", r.param("followup_date"));
            lead.addProperty("lead_note", r.param("note"));
            return Json.status("1", "Lead updated");
        });
    }

    /** The lead as the app lists it: its fields with the names of its source and status. */
    private static JsonObject shown(Store store, JsonObject lead, JsonObject status) {
        JsonObject shown = lead.deepCopy();
        JsonObject source = store.find("lead_sources", "id", lead.get("lead_source_id").getAsString());
        shown.addProperty("lead_source", source == null ? "" : source.get("source").getAsString());
        shown.addProperty("lead_status", status.get("status").getAsString());
        return shown;
    }
}
