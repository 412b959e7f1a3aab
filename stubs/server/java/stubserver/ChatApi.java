package stubserver;

/** Chat threads and messages. */
final class ChatApi {

    private ChatApi() {
    }

    static void register(StubServer server) {
    }
}
