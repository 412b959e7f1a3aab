package stubserver;

/** Counsellor leads. */
final class LeadApi {

    private LeadApi() {
    }

    static void register(StubServer server) {
    }
}
